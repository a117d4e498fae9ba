/*
 * Runs the shooting-game screen as a two-state machine. State 0 shows a level title card until the
 * confirm key starts play, and state 1 steps and draws the level. Each playing tick moves the
 * player from the held-key flags, resolves hits, then updates the player, the ship, the enemy pool
 * and the projectile and pickup pools, and last the stage scene. The four SpriteList pools are
 * filled once in the constructor and reused: sprites leave play by being recycled into their list
 * and come back through obtain. Enemies and the ship are hit only by the bullets pool, while the
 * player is hurt by the shots pool and by touching a live enemy or the ship. One shared instance
 * is handed out by getInstance, and advanceLevel and resetStage return it to a fresh state between
 * levels.
 */
package com.cytenia.feitian.screen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.cytenia.control.BaseScreen;
import com.cytenia.control.GameControl;
import com.cytenia.feitian.Bounds;
import com.cytenia.feitian.Enemy;
import com.cytenia.feitian.PlayerShip;
import com.cytenia.feitian.Sprite2;
import com.cytenia.feitian.SpriteList;
import com.cytenia.feitian.StageScene;
import com.cytenia.tools.Animation;
import com.cytenia.tools.GraphicsUtil;

public final class GameScreen extends BaseScreen {

    /**
     * 0 shows the level title card and 1 runs the level; tick and paint do nothing for any other
     * value.
     */
    private byte state;

    private int textX;

    private int textY;

    /**
     * Counts paints down to the frame where the confirm label turns white, and is set back to 3
     * each time it reaches zero.
     */
    private int blinkCounter = 3;

    private String okText = "确定";

    /**
     * Used to place the confirm label on the last text line of the 208-pixel screen.
     */
    private byte fontHeight = (byte) Font.getDefaultFont().getHeight();

    /**
     * Sheet for the collected-pickup effects; its four 25x15 columns become animation sequences 4
     * to 7.
     */
    Image effectImage;

    /**
     * Key presses here set at most one direction flag through setMoveKeys, and updateFrame reads
     * the flags each tick.
     */
    private boolean moveUp;

    private boolean moveDown;

    private boolean moveLeft;

    private boolean moveRight;

    /**
     * True while key -10 is held; drives the auto-fire counter in updateFrame.
     */
    private boolean fireHeld;

    private static GameScreen instance;
    /**
     * Holds eight sequences: 0 to 3 are pickup icons, indexed by pickup kind minus 6, and 4 to 7
     * are the matching collect effects.
     */
    private Animation animations;
    private PlayerShip player;
    /**
     * A single enemy kept outside the enemy pool; it is updated, painted and hit-tested on its own
     * and is also handed to the StageScene.
     */
    private Enemy ship;
    private StageScene stage;
    private Image bombImage = GraphicsUtil.loadImage("images/stuffs/bomb");
    /**
     * Pool of 20 enemies; enemies that finish are recycled back into it each tick.
     */
    private SpriteList enemies;
    /**
     * Pool of 25 sprites that can damage the pooled enemies and the ship.
     */
    private SpriteList bullets;
    /**
     * Pool of 40 sprites that can damage the player.
     */
    private SpriteList shots;
    /**
     * Pool of 8 pickups, shared with the StageScene and filled by spawnPickup.
     */
    private SpriteList pickups;
    /**
     * Ticks that fire has been held; reaching 15 toggles auto-fire and restarts the count, and
     * releasing fire sets it to 0.
     */
    private int frameCounter;

    /**
     * Loads all art and builds every pool up front, so play creates no sprites; the order of the
     * addSequence calls fixes the sequence indices later used through animIndex.
     */
    private GameScreen() {

        Image temp;

        animations = new Animation(8);

        // The treasure sheet has four rows of two 13x13 frames; row y=0 becomes sequence 0, y=13
        // sequence 1, y=26 sequence 2 and y=39 sequence 3, each frame shown for 500 ms.
        Image[] localImages = Animation.splitFrames((temp = GraphicsUtil
                .loadImage("images/stuffs/treasure")), 0, 0, 2, 1, 13, 13);
        animations.addSequence(localImages, 500);
        localImages = Animation.splitFrames(temp, 0, 13, 2, 1, 13, 13);
        animations.addSequence(localImages, 500);
        localImages = Animation.splitFrames(temp, 0, 26, 2, 1, 13, 13);
        animations.addSequence(localImages, 500);
        localImages = Animation.splitFrames(temp, 0, 39, 2, 1, 13, 13);
        animations.addSequence(localImages, 500);

        effectImage = GraphicsUtil.loadImage("images/stuffs/treasureEffect");

        // Effect columns are added in the order x=25, 0, 75, 50, so sequence 4 comes from x=25 and
        // sequence 6 from x=75; each column holds two frames changing every 150 ms.
        localImages = Animation.splitFrames(effectImage, 25, 0, 1, 2, 25, 15);
        animations.addSequence(localImages, 150);
        localImages = Animation.splitFrames(effectImage, 0, 0, 1, 2, 25, 15);
        animations.addSequence(localImages, 150);
        localImages = Animation.splitFrames(effectImage, 75, 0, 1, 2, 25, 15);
        animations.addSequence(localImages, 150);
        localImages = Animation.splitFrames(effectImage, 50, 0, 1, 2, 25, 15);
        animations.addSequence(localImages, 150);

        player = new PlayerShip(3, 1, 5, 5, -30, 89, 28, 28);

        // All eight pickups share one Animation and pick their row through animIndex.
        Sprite2[] pickupSprites = new Sprite2[8];
        for (int i = 0; i < pickupSprites.length; i++) {
            pickupSprites[i] = new Sprite2(0, 80, 5, 5, 171, 89, 10, 10);
            pickupSprites[i].animation = animations;
        }
        this.pickups = new SpriteList(pickupSprites);

        ship = new Enemy(15, 1, 4, 4, 166, 33, 22, 16);
        ship.reset();

        Enemy[] enemyArray = new Enemy[20];
        for (int i = 0; i < enemyArray.length; i++) {
            // Each enemy gets its own first argument 15 + i and a y spaced 30 pixels apart, from 3
            // for the first to 573 for the twentieth.
            enemyArray[i] =  new Enemy(15 + i, 1, 4, 4, 166, i * 30 + 3, 22, 16);
        }
        this.enemies = new SpriteList(enemyArray); 

        // The stage scene receives the enemy pool, the separate ship and the pickup pool, so it
        // works on the same sprites this screen updates and draws.
        this.stage = new StageScene(1, "images/stage/", this.enemies, ship,
                this.pickups);

        Sprite2[] bulletSprites = new Sprite2[25];
        for (int i = 0; i < bulletSprites.length; i++) {
            bulletSprites[i] = new Sprite2(0, 0, 0, 0, 0, 0, 0, 0);
        }
        bullets = new SpriteList(bulletSprites);

        Sprite2[] shotSprites = new Sprite2[40];
        for (int i = 0; i < shotSprites.length; i++) {
            shotSprites[i] = new Sprite2(0, 0, 0, 0, 0, 0, 0, 0);

        }

        shots = new SpriteList(shotSprites);

    }

    /**
     * Builds the screen on the first call and returns that same object afterwards, so every level
     * reuses its loaded images and pools.
     */
    public static final GameScreen getInstance() {
        if (instance == null)
            instance = new GameScreen();
        return instance;
    }

    /**
     * Goes back to the title card, resets the stage and sets the weapon to the level plus one, for
     * example weapon 3 on level 2.
     */
    public final void advanceLevel() {
        state = 0;
        this.resetStage();
        player.setWeapon(GameControl.level+1);

    }

    /**
     * Walks each of the four pools and recycles every sprite found, reading the next link before
     * recycling so the walk can continue after the sprite is handed back.
     */
    private void clearAllSprites() {
        Enemy nextEnemy;
        for (Enemy enemy = (Enemy) this.getEnemies().first(); enemy != null; enemy = nextEnemy) {
            nextEnemy = (Enemy) enemy.getNext();
            this.addEnemy(enemy);
        }
        Sprite2 nextShot;
        for (Sprite2 shot = this.getShots().first(); shot != null; shot = nextShot) {
            nextShot = shot.getNext();
            this.addShot(shot);
        }
        Sprite2 nextBullet;
        for (Sprite2 bullet = this.getBullets().first(); bullet != null; bullet = nextBullet) {
            nextBullet = bullet.getNext();
            this.addBullet(bullet);
        }
        Sprite2 nextPickup;
        for (Sprite2 pickup = this.getPickups().first(); pickup != null; pickup = nextPickup) {
            nextPickup = pickup.getNext();
            this.addPickup(pickup);
        }

    }

    @Override
    public final void tick() {
        // A finished stage moves to the next level unless that would pass 4; finishing level 4
        // gives 5 > 4, so the game is marked cleared and screen 5 is shown instead of starting a
        // level.
        if (state == 1) {
            if (this.stage.isFinished()) {
                if (GameControl.getLevel() + 1 > 4) {
                    GameControl.setCleared(true);
                    GameControl.setScreen((byte) 5);
                    return;
                }
                GameControl.setLevel(1 + GameControl.getLevel());
                state = 0;
                GameControl.startLevel();
                return;
            }
            // Ammo at zero or below ends the game on screen 5, and it still counts as cleared when
            // it happens on level 4.
            if (this.player.getAmmo() <= 0) {

                if (GameControl.getLevel() == 4) {
                    GameControl.setCleared(true);
                }else {
                    GameControl.setCleared(false);                    
                }
                GameControl.setScreen((byte) 5);
                return;
            }
            // The frame is stepped only after both end checks pass, so nothing moves on the tick a
            // level ends.
            updateFrame();
        }

    }

    @Override
    public final void paint(Graphics graphics) {
        switch (state) {
        case 0:
            graphics.setColor(0);
            graphics.fillRect(0, 0, 208, 208);
            graphics.setColor(56576);
            this.textX = 86;
            this.textY = 80;
            switch (GameControl.getLevel()) {
            case 1:
                graphics.drawString("第一关", this.textX, this.textY, 20);
                graphics.drawString("华夏", this.textX + 15,
                        this.textY + 30, 20);
                break;
            case 2:
                graphics.drawString("第二关", this.textX, this.textY, 20);
                graphics.drawString("轩辕", this.textX + 15,
                        this.textY + 30, 20);
                break;
            case 3:
                graphics.drawString("第三关", this.textX, this.textY, 20);
                graphics.drawString("天宫", this.textX + 15,
                        this.textY + 30, 20);
                break;
            case 4:
                graphics.drawString("第四关", this.textX, this.textY, 20);
                graphics.drawString("西方极乐", this.textX + 15,
                        this.textY + 30, 20);
                break;
            }
            // the confirm label blinks between white and red
            blinkCounter--;
            // Counting down from 3, the first two paints use red and every third paint uses white
            // before the counter restarts.
            if (blinkCounter <= 0) {
                blinkCounter = 3;
                graphics.setColor(16777215);
            } else {
                graphics.setColor(16711680);
            }
            // Anchor 0 acts as TOP|LEFT in MIDP, so subtracting the font height puts the label on
            // the bottom line.
            graphics.drawString(okText, 0, 208 - this.fontHeight,
                    0);
            break;
        case 1:
            // Layers go back to front: stage, ship, pooled enemies, player, both projectile pools
            // drawn through the player's bullet drawing, then pickups.
            this.stage.paint(graphics);
            if (!this.ship.isDone()) {
                this.ship.paint(graphics);
            }
            Enemy enemy;
            for (enemy = (Enemy) this.getEnemies().first(); enemy != null; enemy = (Enemy) enemy
                    .getNext()) {
                enemy.paint(graphics);
            }
            this.player.paint(graphics);
            Sprite2 sprite;
            for (sprite = this.getShots().first(); sprite != null; sprite = sprite
                    .getNext()) {
                this.player.drawBullet(graphics, sprite);
            }
            for (sprite = this.getBullets().first(); sprite != null; sprite = sprite
                    .getNext()) {
                this.player.drawBullet(graphics, sprite);
            }
            for (sprite = this.getPickups().first(); sprite != null; sprite = sprite
                    .getNext()) {
                this.drawSprite(graphics, sprite);
            }
            // The bars are painted after the sprites so they cover anything at the edges: a dark
            // strip on rows 0 to 13 with a border on 14 and 15, and at the bottom a border on 191
            // and 192, a dark strip on 193 to 205 and a border on 206 and 207.
            graphics.setColor(2959137);
            graphics.fillRect(0, 0, 208, 14);
            graphics.setColor(9858632);
            graphics.fillRect(0, 14, 208, 2);
            graphics.setColor(2959137);
            graphics.fillRect(0, 193, 208, 13);
            graphics.setColor(9858632);
            graphics.fillRect(0, 206, 208, 2);
            graphics.setColor(9858632);
            graphics.fillRect(0, 191, 208, 2);
            graphics.setColor(11316396);
            graphics.drawString("生命X", 0, 0, 0);
            graphics.drawString(Integer.toString(this.player.getAmmo()),
                    65, 0, 0);
            graphics.drawString("得分", 95, 0, 0);
            graphics.drawString(Integer.toString(this.player.getScore()),
                    145, 0, 0);
            drawHud(graphics);
            break;
        default:
            break;
        }
    }

    /**
     * Draws the sprite's current sequence and frame at its position through the shared Animation.
     */
    public final void drawSprite(Graphics graphics, Sprite2 sprite) {

        animations.draw(graphics, sprite.animIndex, sprite.animFrame, sprite.getX(), sprite
                .getY());
    }

    /**
     * Draws one 1x8 bar per counter unit, two pixels apart from x=4, then one bomb image per life
     * every 11 pixels from x=65; three lives land at x=65, 76 and 87.
     */
    private void drawHud(Graphics graphics) {
        graphics.setColor(16759296);
        int i = 4;
        for (int j = 0; j < this.player.getCounter(); j++) {

            graphics.fillRect(i, 183, 1, 8);
            i += 2;
        }


        i = 65;
        for (int j = 0; j < this.player.getLives(); j++) {

            graphics.drawImage(this.bombImage, i, 180, 0);
            i += 11;
        }
    }

    @Override
    protected final void handleKeyPress(int keyCode) {
        // In state 0 only key -6 acts: it empties the pools, releases the stage, loads the current
        // level into it and starts play.
        switch (state) {
        case 0:
            switch (keyCode) {
            case -6:
                this.clearAllSprites();
                this.release();
                this.stage.setStage(GameControl.getLevel());
                state = 1;
                break;

            }
            break;
        case 1:
            // During play each direction key replaces all four flags with its own direction alone,
            // so pressing a second direction cancels the first; key -6 leaves for screen 8.
            switch (keyCode) {
            case -10:
                this.fireHeld = true;
                break;
            case -9:
            case -8:
                this.player.startBurst();
                break;
            case -6:
                GameControl.setScreen((byte) 8);
                break;
            case -4:
                this.setMoveKeys(false, false, false, true);
                break;
            case -3:
                this.setMoveKeys(false, false, true, false);
                break;
            case -2:
                this.setMoveKeys(false, true, false, false);
                break;
            case -1:
                this.setMoveKeys(true, false, false, false);
                break;
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected final void handleKeyRelease(int keyCode) {
        // Releasing any direction key clears all four flags even if another direction is still
        // held, and the fire flag is cleared whatever the state.
        switch (keyCode) {
        case -10:
            this.fireHeld = false;
            break;
        case -4:
        case -3:
        case -2:
        case -1:
            this.setMoveKeys(false, false, false, false);
        }
    }

    /**
     * Collisions are checked after the movement calls but before player.update, and the ship and
     * enemies then steer toward the player's centre as it stands after that update.
     */
    public final void updateFrame() {
        if (this.moveUp) {
            this.player.moveUp();
        }
        if (this.moveDown) {
            this.player.moveDown();
        }
        if (this.moveLeft) {
            this.player.moveLeft();
        }
        if (this.moveRight) {
            this.player.moveRight();
        }
        // Holding fire toggles auto-fire once every 15 ticks, so a continuous hold toggles it on
        // ticks 15, 30, 45 and so on.
        if (this.fireHeld) {
            this.frameCounter += 1;
            if (this.frameCounter == 15) {
                this.frameCounter = 0;
                this.player.toggleAutoFire();
            }
        } else {
            this.frameCounter = 0;
        }
        // stopFiring runs on every tick without left or right held.
        if ((!this.moveLeft) && (!this.moveRight)) {
            this.player.stopFiring();
        }
        this.resolveCollisions();
        this.player.update();
        int i = this.player.getX() + this.player.getWidth() / 2;
        int j = this.player.getY() + this.player.getHeight() / 2;
        if (!this.ship.isDone()) {
            this.ship.update(i, j);
        }
        Enemy nextEnemy;
        // Finished enemies go back to the pool instead of being updated; next is read first, as in
        // clearAllSprites.
        for (Enemy enemy = (Enemy) this.getEnemies().first(); enemy != null; enemy = nextEnemy) {
            nextEnemy = (Enemy) enemy.getNext();
            if (!enemy.isDone()) {
                enemy.update(i, j);
            } else {
                this.addEnemy(enemy);
            }
        }
        Sprite2 nextBullet;

        Sprite2 next = null;

        for (Sprite2 sprite = this.getShots().first(); sprite != null; sprite = next) {
            next = sprite.getNext();
            sprite.moveBy(sprite.getVelocityX(), sprite.getVelocityY());
            sprite.advanceFrame();
            // A shot is recycled when it is wholly outside the play area: x + width below 0, x
            // past 208, y + height above the top bar at 16, or y past 191. For example a
            // 4-pixel-tall shot at y=12 ends at 16 and is kept, while at y=11 it ends at 15 and is
            // dropped.
            if ((sprite.getX() + sprite.getWidth() < 0) || (sprite.getX() > 208)) {
                this.addShot(sprite);
            } else if ((sprite.getY() + sprite.getHeight() < 16) || (sprite.getY() > 191)) {
                this.addShot(sprite);
            }
        }
        for (Sprite2 sprite = this.getBullets().first(); sprite != null; sprite = nextBullet) {
            nextBullet = sprite.getNext();
            sprite.moveBy(sprite.getVelocityX(), sprite.getVelocityY());
            sprite.advanceFrame();
            // Bullets leave play at the same bounds as shots.
            if ((sprite.getX() + sprite.getWidth() < 0) || (sprite.getX() > 208)) {
                this.addBullet(sprite);
            } else if ((sprite.getY() + sprite.getHeight() < 16) || (sprite.getY() > 191)) {
                this.addBullet(sprite);
            }
        }
        // pickups bounce off the play area edges
        for (Sprite2 sprite = this.getPickups().first(); sprite != null; sprite = next) {
            next = sprite.getNext();
            sprite.move();
            sprite.advanceFrame();
            // A pickup that is out horizontally flips only its x velocity; the vertical check runs
            // only when it is inside horizontally.
            if ((sprite.getX() + sprite.getWidth() < 0) || (sprite.getX() > 208)) {
                sprite.setVelocityX(-sprite.getVelocityX());
            } else if ((sprite.getY() + sprite.getHeight() < 16) || (sprite.getY() > 191)) {
                sprite.setVelocityY(-sprite.getVelocityY());
            }
            // A destroyed pickup is recycled once its frame count passes 3.
            if ((sprite.isDestroyed()) && (sprite.getFrameCount() > 3)) {
                this.addPickup(sprite);
            }
        }
        stage.update();
    }

    /**
     * Returns the first bullet in list order whose bounds overlap, or null, so at most one bullet
     * hits a given target per tick.
     */
    private Sprite2 findEnemyBulletAt(Bounds bounds) {
        for (Sprite2 sprite = bullets.first(); sprite != null; sprite = sprite
                .getNext()) {
            if (sprite.getBounds().intersects(bounds)) {
                return sprite;
            }
        }

        return null;
    }

    /**
     * Same search over the shots pool, used only against the player.
     */
    private Sprite2 findPlayerShotAt(Bounds bounds) {
        for (Sprite2 sprite = this.shots.first(); sprite != null; sprite = sprite
                .getNext()) {
            if (sprite.getBounds().intersects(bounds)) {
                return sprite;
            }
        }
        return null;

    }

    /**
     * Checks in order: bullets against pooled enemies, bullets against the ship, pickups against
     * the player, then contact and shots against the player; that last group runs only while the
     * player is not firing or is already destroyed.
     */
    public final void resolveCollisions() {
        Enemy enemy;
        for (enemy = (Enemy) this.getEnemies().first(); enemy != null; enemy = (Enemy) enemy
                .getNext()) {
            if ((!enemy.isDone()) && (!enemy.isDestroyed())) {
                Sprite2 bullet = findEnemyBulletAt(enemy.getBounds());
                if (bullet != null) {
                    // Bullet types 31, 32 and 36 stay in flight after a hit; all other types are
                    // recycled.
                    if ((bullet.getType() != 31)
                            && (bullet.getType() != 32)
                            && (bullet.getType() != 36))
                        this.addBullet(bullet);
                    // takeDamage gives what is left; zero or below destroys the enemy, awards its
                    // points and ticks the player's counter.
                    if (enemy.takeDamage(bullet.getPower()) <= 0) {
                        this.player.addScore(enemy.getPoints());
                        this.player.tickCounter();
                        enemy.setDestroyed(true);
                        // Type 53 enemies drop kind 8 plus random(0, 1); others draw random(0, 99)
                        // once for kind 7 on 2 or less and, failing that, draw again for kind 6 on
                        // 8 or less.
                        if (enemy.getType() == 53) {
                            spawnPickup(8 + GraphicsUtil.random(0, 1), enemy.getX(), enemy
                                    .getY(), 2, 2);
                        } else if (rollChance(GraphicsUtil.random(0, 99), 2)) {
                            spawnPickup(7, enemy.getX(), enemy.getY(), 2, 2);
                        } else if (rollChance(GraphicsUtil.random(0, 99), 8)) {
                            spawnPickup(6, enemy.getX(), enemy.getY(), 2, 2);
                        }
                    }
                }
            }
        }
        if ((!this.ship.isDone()) && (!this.ship.isDestroyed())) {
            Sprite2 bullet = findEnemyBulletAt(this.ship.getBounds());
            if (bullet != null) {
                if ((bullet.getType() != 31)
                        && (bullet.getType() != 32)
                        && (bullet.getType() != 36))
                    this.addBullet(bullet);
                if (this.ship.takeDamage(bullet.getPower()) <= 0) {
                    this.player.addScore(this.ship.getPoints());
                    this.player.tickCounter();
                    this.ship.setDestroyed(true);
                }
            }
        }
        Sprite2 nextPickup;
        if (!this.player.isDestroyed()) {
            for (Sprite2 sprite = this.getPickups().first(); sprite != null; sprite = nextPickup) {
                nextPickup = sprite.getNext();
                // Only pickups not yet destroyed and overlapping the player are collected.
                if ((!sprite.isDestroyed())
                        && (sprite.getBounds().intersects(this.player.getBounds()))) {
                    switch (sprite.getType()) {
                    case 6:
                        this.player.addScore(50);
                        break;
                    case 7:
                        this.player.addScore(100);
                        break;
                    case 8:
                        {
                            int weaponLevel;
                            // The weapon type stays the same and its level rises by one, up to a
                            // maximum of 4.
                            if ((weaponLevel = this.player.getWeaponLevel()) < 4) {
                                this.player.equip(player.getWeaponType(),
                                        this.player.getWeaponLevel() + 1);
                            }
                            break;
                        }
                    case 9:
                        this.player.addLife();
                        break;
                    default:
                        break;
                    }
                    // a collected pickup switches to its effect animation and floats upwards
                    sprite.setType(sprite.getType() + 4);
                    sprite.expire();
                    sprite.setVelocityX(0);
                    sprite.setVelocityY(-2);
                    // Adding 4 to the kind and subtracting 6 selects the effect sequence: kind 8
                    // becomes type 12 and sequence 6, the effect for icon sequence 2.
                    sprite.animIndex = (sprite.getType() - 6);
                }
            }
        }
        if ((!this.player.isFiring()) || (this.player.isDestroyed())) {
            for (enemy = (Enemy) this.getEnemies().first(); enemy != null; enemy = (Enemy) enemy
                    .getNext()) {
                if ((!enemy.isDone())
                        && (!enemy.isDestroyed())
                        && (enemy.getBounds().intersects(this.player.getBounds()))) {
                    // Each way the player can be hit returns early once the player reports done,
                    // skipping the remaining checks.
                    this.player.setDestroyed(true);
                    if (this.player.isDone()) {
                        return;
                    }
                }
            }
            if ((!this.ship.isDone()) && (!this.ship.isDestroyed())
                    && (this.ship.getBounds().intersects(this.player.getBounds()))) {
                this.player.setDestroyed(true);
                if (this.player.isDone()) {
                    return;
                }
            }
            Sprite2 shot;
            if ((shot = this.findPlayerShotAt(this.player.getBounds())) != null) {
                if (this.player.takeDamage(shot.getPower()) <= 0)
                    this.player.setDestroyed(true);
                // The shot is recycled whether or not its damage was fatal.
                this.addShot(shot);
                if (this.player.isDone()) {
                    return;
                }
            }
        }


    }

    /**
     * Takes a pickup from the pool, places it 5 pixels right of (x, y) as a 13x13 sprite and
     * points it at icon sequence kind minus 6, e.g. kind 7 uses sequence 1; it always returns
     * true.
     */
    public final boolean spawnPickup(int kind, int x, int y, int w, int h) {
        Sprite2 p;
        (p = getPickups().obtain()).setup(kind, 1, w, h, x + 5, y, 13,
                13);
        p.animIndex = (kind - 6);
        p.animFrame = 0;
        p.motionType = 1;
        p.setExpired(false);
        return true;
    }

    private boolean rollChance(int roll, int chance) {
        // The check passes when the roll is at most chance, so chance 8 accepts rolls 0 through 8.
        if (roll <= chance) {
            return true;
        }
        return false;
    }

    public final void setMoveKeys(boolean up, boolean down, boolean left,
            boolean right) {
        this.moveUp = up;
        this.moveDown = down;
        this.moveLeft = left;
        this.moveRight = right;
    }

    public final SpriteList getEnemies() {
        return this.enemies;
    }

    /**
     * Each add method hands the sprite back to its pool through recycle instead of adding a new
     * entry.
     */
    public final void addEnemy(Sprite2 sprite) {
        this.enemies.recycle(sprite);
    }

    public final SpriteList getShots() {
        return this.shots;
    }

    public final void addShot(Sprite2 sprite) {
        this.shots.recycle(sprite);
    }

    public final SpriteList getBullets() {
        return this.bullets;
    }

    public final void addBullet(Sprite2 sprite) {
        this.bullets.recycle(sprite);
    }

    public final SpriteList getPickups() {
        return this.pickups;
    }

    public final void addPickup(Sprite2 sprite) {
        this.pickups.recycle(sprite);
    }

    /**
     * Reinitialises the player, resets the stage, empties the pools and resets the ship, then
     * clears input so no key held in the last level carries over.
     */
    public final void resetStage() {
        this.player.init();
        this.stage.reset();
        this.clearAllSprites();
        this.ship.reset();
        this.clearInput();
    }

    @Override
    public final void release() {

        // Only the stage's resources are released; the pools and images stay loaded for the shared
        // instance to reuse.
        this.stage.release();
    }

    private void clearInput() {
        this.setMoveKeys(false, false, false, false);
        this.fireHeld = false;
    }

}
