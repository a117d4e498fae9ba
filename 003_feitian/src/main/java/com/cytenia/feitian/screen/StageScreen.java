/*
 * Runs one play session: a level title card (state 0), then the action loop (state 1) over a
 * shared player, a boss and four pooled sprite lists. The constructor builds every sprite up
 * front; afterwards sprites are only taken from and released back to these pools, so play
 * allocates nothing new. Key presses set movement and fire flags. update calls tick once per
 * frame, and tick moves the player, resolves collisions, advances each pool and then updates the
 * stage. A single instance is shared through getInstance, and restart or resetStage prepares it
 * for a new attempt.
 */
package com.cytenia.feitian.screen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.cytenia.control.BaseScreen;
import com.cytenia.control.GameControl;
import com.cytenia.feitian.Enemy;
import com.cytenia.feitian.Hitbox;
import com.cytenia.feitian.Player;
import com.cytenia.feitian.Sprite;
import com.cytenia.feitian.SpriteList;
import com.cytenia.feitian.Stage;
import com.cytenia.tools.Animation;
import com.cytenia.tools.Utils;

public final class StageScreen extends BaseScreen
{
  /**
   * 0 shows the title card and waits for key -7; 1 runs the stage. update does nothing unless this
   * is 1.
   */
  private byte state = 0;
  private int textX;
  private int textY;
  /**
   * Counts down once per title-card frame and drives the blinking of the confirm label.
   */
  private int blinkCounter = 3;

  private String confirmLabel = "确定";

  private byte fontHeight = (byte)Font.getDefaultFont().getHeight();

  private short confirmWidth = (short)Font.getDefaultFont().stringWidth(this.confirmLabel);

  Image treasureEffectImage = null;

  private boolean movingLeft = false;

  private boolean movingUp = false;

  private boolean movingRight = false;

  private boolean movingDown = false;

  private boolean firing = false;

  private static StageScreen instance = null;
  /**
   * A single animation shared by all item sprites. Sets 0-3 are the 13x13 treasure frames for item
   * types 6-9, and sets 4-7 are the 25x15 pickup effects for types 10-13. Each sprite picks its
   * set through sprite.frame.
   */
  private Animation itemAnimation = null;
  private Player player;
  private Enemy boss;
  private Stage stage;
  private Image bombImage = Utils.loadImage("images/stuffs/bomb");
  private SpriteList enemies;
  /**
   * Projectiles that damage enemies and the boss in checkCollisions.
   */
  private SpriteList hazards;
  /**
   * Projectiles that damage the player in checkCollisions.
   */
  private SpriteList shots;
  private SpriteList items;
  /**
   * Ticks counted while fire is held; it resets to 0 after each shot and whenever fire is
   * released.
   */
  private int fireCounter;

  private StageScreen()
  {
    this.itemAnimation = new Animation(8);

    Image[] frames = (Image[])null;
    Image treasureImage = Utils.loadImage("images/stuffs/treasure");
    // Four sets are cut from the treasure sheet at y offsets 0, 13, 26 and 39, one per item type 6
    // to 9, so that frame = type - 6 selects them.
    frames = Animation.splitFrames(treasureImage, 0, 0, 2, 1, 13, 13);
    this.itemAnimation.addFrames(frames, 500);
    frames = Animation.splitFrames(treasureImage, 0, 13, 2, 1, 13, 13);
    this.itemAnimation.addFrames(frames, 500);
    frames = Animation.splitFrames(treasureImage, 0, 26, 2, 1, 13, 13);
    this.itemAnimation.addFrames(frames, 500);
    frames = Animation.splitFrames(treasureImage, 0, 39, 2, 1, 13, 13);
    this.itemAnimation.addFrames(frames, 500);

    this.treasureEffectImage = Utils.loadImage("images/stuffs/treasureEffect");
    // The effect sets are added in sheet x order 25, 0, 75, 50 so that set indexes 4 to 7 line up
    // with picked item types 10 to 13.
    frames = Animation.splitFrames(this.treasureEffectImage, 25, 0, 1, 2, 25, 15);
    this.itemAnimation.addFrames(frames, 150);
    frames = Animation.splitFrames(this.treasureEffectImage, 0, 0, 1, 2, 25, 15);
    this.itemAnimation.addFrames(frames, 150);
    frames = Animation.splitFrames(this.treasureEffectImage, 75, 0, 1, 2, 25, 15);
    this.itemAnimation.addFrames(frames, 150);
    frames = Animation.splitFrames(this.treasureEffectImage, 50, 0, 1, 2, 25, 15);
    this.itemAnimation.addFrames(frames, 150);
    this.player = new Player(3, 1, 5, 5, -30, 89, 28, 28);

    Sprite[] sprites = null;
    int count = 8;
    // Eight item sprites cap how many drops and pickup effects can exist at once; spawnDrop takes
    // from this pool.
    sprites = new Sprite[count];
    for (int j = 0; j < sprites.length; j++)
    {
      sprites[j] = new Sprite(0, 80, 5, 5, 171, 89, 10, 10);
      sprites[j].animation = this.itemAnimation;
    }
    this.items = new SpriteList(sprites);
    // The boss is kept outside the enemy pool, so it is drawn, moved and collided separately, and
    // resetStage reactivates it by hand.
    this.boss = new Enemy(15, 1, 4, 4, 166, 33, 22, 16);
    this.boss.activate();
    Enemy[] enemyPool = null;
    count = 20;
    enemyPool = new Enemy[count];
    for (int k = 0; k < enemyPool.length; k++) {
      enemyPool[k] = new Enemy(15 + k, 1, 4, 4, 166, 3 + k * 30, 22, 16);
    }
    this.enemies = new SpriteList(enemyPool);

    // The stage receives the same enemy pool, boss and item pool that this screen moves, draws and
    // releases, so both sides work on shared sprite objects.
    this.stage = new Stage(1, "images/stage/", this.enemies, this.boss, this.items);

    count = 25;
    sprites = new Sprite[count];
    for (int m = 0; m < sprites.length; m++) {
      // Hazard and shot sprites start blank; whatever acquires one must initialise its position,
      // size and velocity.
      sprites[m] = new Sprite(0, 0, 0, 0, 0, 0, 0, 0);
    }
    this.hazards = new SpriteList(sprites);
    count = 40;
    sprites = new Sprite[count];
    for (int n = 0; n < sprites.length; n++) {
      sprites[n] = new Sprite(0, 0, 0, 0, 0, 0, 0, 0);
    }
    this.shots = new SpriteList(sprites);
  }

  public static final StageScreen getInstance()
  {
    // The first call loads every image and builds every pool, so it is the expensive one.
    if (instance == null) instance = new StageScreen();
    return instance;
  }

  public final void restart()
  {
    this.state = 0;

    resetStage();

    // The player's level is set one above GameControl.level; e.g. a level of 1 gives the player
    // level 2.
    this.player.setLevel(GameControl.level + 1);
  }

  private void clearSprites()
  {
    Object current = getEnemies().getFirst();

    while (current != null)
    {
      Sprite next = null;

      // The next link is read before the release, so the walk never follows the links of a sprite
      // that has just been returned to its pool.
      next = ((Enemy)current).getNext();
      removeEnemy((Sprite)current);
      current = next;
    }

    current = getShots().getFirst();

    while (current != null)
    {
      Sprite next = null;

      next = ((Sprite)current).getNext();
      removeShot((Sprite)current);
      current = next;
    }

    current = getHazards().getFirst();

    while (current != null)
    {
      Sprite next = null;

      next = ((Sprite)current).getNext();
      removeHazard((Sprite)current);
      current = next;
    }

    current = getItems().getFirst();

    while (current != null)
    {
      Sprite next = null;

      next = ((Sprite)current).getNext();
      removeItem((Sprite)current);
      current = next;
    }
  }

  public final void update()
  {
    // This reduces to state != 1: only a running stage is updated.
    if ((this.state == 0) || (this.state != 1)) return;
    // Stage completion is checked before lives, so finishing the stage on the same frame the last
    // life is lost counts as completion.
    if (this.stage.isFinished())
    {
      // Level 4 is the last one. Finishing it marks the game finished and goes to screen 5.
      // Otherwise the level advances, the title card returns and GameControl starts the next
      // stage.
      if (GameControl.getLevel() + 1 > 4) {
        GameControl.setFinished(true);
        GameControl.setScreen((byte)5);
        return;
      }GameControl.setLevel(GameControl.getLevel() + 1);
      this.state = 0;
      GameControl.startStage();
    } else if (this.player.getLives() <= 0)
    {
      // Running out of lives on level 4 still marks the game finished; on any other level it does
      // not.
      if (GameControl.getLevel() == 4) {
        GameControl.setFinished(true);
      } else {
        GameControl.setFinished(false);
      }
      GameControl.setScreen((byte)5);
    } else {
      tick();
    }
  }

  public final void draw(Graphics graphics)
  {
    switch (this.state) {
      case 0:
        graphics.setColor(0);
        graphics.fillRect(0, 0, 176, 208);
        graphics.setColor(56576);
        // The level name is drawn at (70,80) and its subtitle 15 px right and 30 px lower; anchor
        // 20 is TOP|LEFT.
        this.textX = 70;
        this.textY = 80;

        switch (GameControl.getLevel()) {
          case 1:
            graphics.drawString("第一关", this.textX, this.textY, 20);
            graphics.drawString("华夏", this.textX + 15, this.textY + 30, 20);

            break;
          case 2:
            graphics.drawString("第二关", this.textX, this.textY, 20);
            graphics.drawString("轩辕", this.textX + 15, this.textY + 30, 20);

            break;
          case 3:
            graphics.drawString("第三关", this.textX, this.textY, 20);
            graphics.drawString("天宫", this.textX + 15, this.textY + 30, 20);

            break;
          case 4:
            graphics.drawString("第四关", this.textX, this.textY, 20);
            graphics.drawString("西方极乐", this.textX + 15, this.textY + 30, 20);

            break;
        }

        // Blink the confirm label between white and red
        if (--this.blinkCounter <= 0) {
          // Starting from 3, the frames go red, red, then white with a reset, so the label is
          // white one frame in three.
          this.blinkCounter = 3;
          graphics.setColor(16777215);
        } else {
          graphics.setColor(16711680);
        }
        graphics.drawString(this.confirmLabel, 176 - this.confirmWidth, 208 - 
          this.fontHeight, 0);

        return;
      case 1:
        // Drawing order is background, boss, enemies, player, projectiles, items, then the bars.
        // The bars are painted last over rows 0-16 and 191-208, hiding sprites in the same margins
        // that tick uses as play-area bounds.
        this.stage.draw(graphics);

        if (!this.boss.isDead()) {
          this.boss.draw(graphics);
        }
        Enemy nextEnemy = (Enemy)getEnemies().getFirst();

        while (nextEnemy != null) {
          Sprite next = null;

          next = nextEnemy.getNext();
          nextEnemy.draw(graphics);
          nextEnemy = (Enemy)next;
        }

        this.player.draw(graphics);

        Sprite current = this.shots.getFirst();

        while (current != null) {
          Sprite next = null;

          next = current.getNext();
          // Shots and hazards are both drawn through player.drawBullet.
          this.player.drawBullet(graphics, current);

          current = next;
        }

        current = this.hazards.getFirst();

        while (current != null) {
          Sprite next = null;

          next = current.getNext();
          this.player.drawBullet(graphics, current);

          current = next;
        }

        current = this.items.getFirst();

        while (current != null) {
          Sprite next = null;

          next = current.getNext();
          drawSprite(graphics, current);

          current = next;
        }

        graphics.setColor(2959137);
        graphics.fillRect(0, 0, 176, 14);
        graphics.setColor(9858632);
        graphics.fillRect(0, 14, 176, 2);
        graphics.setColor(2959137);
        graphics.fillRect(0, 193, 176, 13);
        graphics.setColor(9858632);
        graphics.fillRect(0, 206, 176, 2);
        graphics.setColor(9858632);
        graphics.fillRect(0, 191, 176, 2);
        graphics.setColor(11316396);
        graphics.drawString("生命X", 0, 0, 0);
        graphics.drawString(Integer.toString(this.player.getLives()), 
          56, 0, 0);
        graphics.drawString("得分", 80, 0, 0);
        graphics.drawString(
          Integer.toString(this.player.getScore()), 125, 0, 0);

        drawHud(graphics);
        return;
    }
  }

  public final void drawSprite(Graphics graphics, Sprite sprite)
  {
    // sprite.frame chooses the item's animation set and sprite.phase the position within it.
    this.itemAnimation.draw(graphics, sprite.frame, sprite.phase, sprite.getX(), 
      sprite.getY());
  }

  private void drawHud(Graphics graphics)
  {
    int i = 0;
    int x = 4;

    graphics.setColor(16759296);

    // The gauge draws one 1-px bar every 2 px from x 4; e.g. a gauge of 5 fills x = 4, 6, 8, 10,
    // 12.
    for (; i < this.player.getGauge(); i++) {
      graphics.fillRect(x, 183, 1, 8);
      x += 2;
    }
    i = 0;
    x = 65;

    // Bomb icons are spaced 11 px apart starting at x 65.
    for (; i < this.player.getBombs(); i++) {
      graphics.drawImage(this.bombImage, x, 180, 0);
      x += 11;
    }
  }

  protected final void handleKey(int key) {
    switch (this.state)
    {
      case 1:
        switch (key) {
        case -6:
          GameControl.setScreen((byte)8);
          break;
        case -8:
        // Keys -8 and -9 both use a bomb.
        case -9:
          this.player.useBomb();
          break;
        case -10:
          // This only sets the flag; tick turns it into shots.
          this.firing = true;

          break;
        case -1:
          // Each direction key overwrites all four flags, so only one direction is held at a time
          // and diagonals cannot happen.
          setMoveKeys(true, false, false, false);
          break;
        case -2:
          setMoveKeys(false, true, false, false);
          break;
        case -3:
          setMoveKeys(false, false, true, false);
          break;
        case -4:
          setMoveKeys(false, false, false, true);
        }

        break;
      case 0:
        switch (key) {
        case -7:
          // Leftover sprites are cleared before the stage starts and loads the current level; only
          // then does state switch to 1, so update never runs on an unloaded stage.
          clearSprites();
          begin();

          this.stage.load(GameControl.getLevel());
          this.state = 1;
        }
      default:
        break;
    }
  }

  protected final void handleKeyReleased(int key) {
    switch (key) {
    case -1:
    case -2:
    case -3:
    case -4:
      // Releasing any direction key clears all four flags; this matches the
      // one-direction-at-a-time rule in handleKey.
      setMoveKeys(false, false, false, false);

      break;
    case -10:
      this.firing = false;
    }
  }

  public final void tick() { if (this.movingLeft)
      this.player.moveLeft();
    if (this.movingUp)
      this.player.moveUp();
    if (this.movingRight)
      this.player.moveRight();
    if (this.movingDown)
      this.player.moveDown();
    // Holding fire shoots once every 15 ticks
    if (this.firing)
    {
      // The first shot comes after 15 held ticks, not on the press; e.g. holding from tick 0 fires
      // at ticks 15, 30, 45 and so on.
      this.fireCounter += 1;
      if (this.fireCounter == 15) {
        this.fireCounter = 0;
        this.player.fire();
      }
    }
    else
    {
      this.fireCounter = 0;
    }
    // The pose is reset unless right or down is held.
    if ((!this.movingRight) && (!this.movingDown)) {
      this.player.resetPose();
    }
    // Collisions are resolved before the player thinks and before any pooled sprite moves this
    // tick.
    checkCollisions();
    this.player.think();
    // The centre of the player is the target that the boss and enemies follow.
    int i = this.player.getX() + this.player.getWidth() / 2;
    int j = this.player.getY() + this.player.getHeight() / 2;

    if (!this.boss.isDead()) {
      this.boss.follow(i, j);
    }
    Enemy nextEnemy = (Enemy)getEnemies().getFirst();

    Sprite next;
    while (nextEnemy != null) {
      next = null;

      next = nextEnemy.getNext();

      if (!nextEnemy.isDead()) {
        nextEnemy.follow(i, j);
      }
      else {
        // Enemies killed in checkCollisions stay in the pool until this pass releases them.
        removeEnemy(nextEnemy);
      }

      nextEnemy = (Enemy)next;
    }

    Sprite sprite = this.shots.getFirst();

    while (sprite != null) {
      next = null;

      next = sprite.getNext();
      sprite.move(sprite.getVx(), sprite.getVy());

      sprite.animate();

      // A projectile is released once it is fully left of x 0, past x 176, fully above the top bar
      // at y 16, or below y 191.
      if ((sprite.getX() + sprite.getWidth() < 0) || 
        (sprite.getX() > 176)) {
        removeShot(sprite);
      }
      else if ((sprite.getY() + sprite.getHeight() < 16) || 
        (sprite.getY() > 191)) {
        removeShot(sprite);
      }

      sprite = next;
    }

    sprite = this.hazards.getFirst();

    while (sprite != null) {
      next = null;

      next = sprite.getNext();
      sprite.move(sprite.getVx(), sprite.getVy());

      sprite.animate();

      if ((sprite.getX() + sprite.getWidth() < 0) || 
        (sprite.getX() > 176)) {
        removeHazard(sprite);
      }
      else if ((sprite.getY() + sprite.getHeight() < 16) || 
        (sprite.getY() > 191)) {
        removeHazard(sprite);
      }

      sprite = next;
    }

    sprite = getItems().getFirst();

    while (sprite != null) {
      next = null;

      next = sprite.getNext();
      sprite.think();

      sprite.animate();

      // Items bounce off the play area edges
      if ((sprite.getX() + sprite.getWidth() < 0) || 
        (sprite.getX() > 176))
        sprite.setVx(-sprite.getVx());
      else if ((sprite.getY() + sprite.getHeight() < 16) || 
        (sprite.getY() > 191))
        sprite.setVy(-sprite.getVy());

      // An item is released only when it reports removed and has bounced more than 3 times;
      // otherwise it keeps moving.
      if ((sprite.isRemoved()) && (sprite.getBounces() > 3)) {
        removeItem(sprite);
      }

      sprite = next;
    }

    // The stage updates last, after every pool has moved.
    this.stage.update();
  }

  private Sprite findHazardHitting(Hitbox hitbox) {
    // Returns the first overlapping hazard in list order, or null, so each target takes at most
    // one hazard per tick.
    Sprite sprite = this.hazards.getFirst();

    while (sprite != null) {
      if (sprite.getHitbox().overlaps(hitbox)) {
        return sprite;
      }
      sprite = sprite.getNext();
    }

    return (Sprite)null;
  }

  private Sprite findShotHitting(Hitbox hitbox) {
    Sprite sprite = this.shots.getFirst();

    while (sprite != null) {
      if (sprite.getHitbox().overlaps(hitbox)) {
        return sprite;
      }
      sprite = sprite.getNext();
    }

    return (Sprite)null;
  }

  /**
   * Four passes run in order: hazards against enemies, hazards against the boss, items against the
   * player, then enemies, boss and shots against the player.
   */
  public final void checkCollisions() { Sprite hit = null;

    Enemy enemy = (Enemy)getEnemies().getFirst();

    Enemy nextEnemy = null;

    while (enemy != null) {
      nextEnemy = null;

      nextEnemy = (Enemy)enemy.getNext();
      if ((!enemy.isDead()) && (!enemy.isRemoved()))
      {
        hit = findHazardHitting(enemy.getHitbox());

        if (hit != null)
        {
          // Types 31, 32 and 36 go on after a hit
          if ((hit.getType() != 31) && (hit.getType() != 32) && 
            (hit.getType() != 36)) {
            removeHazard(hit);
          }if (enemy.takeDamage(hit.getDamage()) <= 0) {
            this.player.addScore(enemy.getScore());
            this.player.countKill();
            enemy.kill(true);

            // Type 53 always drops type 8 or 9, others drop 7 or 6 by chance
            if (enemy.getType() == 53)
            {
              spawnDrop(8 + Utils.randomInt(0, 1), enemy.getX(), 
                enemy.getY(), 2, 2);
            }
            else if (rollSucceeds(Utils.randomInt(0, 99), 2))
            {
              spawnDrop(7, enemy.getX(), 
                enemy.getY(), 2, 2);
            }
            else if (rollSucceeds(Utils.randomInt(0, 99), 8))
            {
              spawnDrop(6, enemy.getX(), 
                enemy.getY(), 2, 2);
            }
          }
        }
      }
      enemy = nextEnemy;
    }

    if ((!this.boss.isDead()) && 
      (!this.boss.isRemoved())) {
      hit = findHazardHitting(this.boss.getHitbox());

      if (hit != null)
      {
        if ((hit.getType() != 31) && (hit.getType() != 32) && 
          (hit.getType() != 36)) {
          removeHazard(hit);
        }if (this.boss.takeDamage(hit.getDamage()) <= 0) {
          this.player.addScore(this.boss.getScore());
          this.player.countKill();
          this.boss.kill(true);
        }
      }
    }

    // Items cannot be picked up while the player is respawning.
    if (!this.player.isRespawning()) {
      Sprite item = this.items.getFirst();
      Sprite nextItem = null;

      while (item != null) {
        nextItem = null;

        nextItem = item.getNext();
        if ((!item.isRemoved()) && (item.getHitbox().overlaps(this.player.getHitbox())))
        {
          switch (item.getType())
          {
          case 6:
            this.player.addScore(50);

            break;
          case 7:
            this.player.addScore(100);

            break;
          case 8:
            int power = this.player.getPower();
            // Weapon power rises by one per type 8 pickup and stops at 4.
            if (power < 4) {
              this.player.setWeapon(this.player.getWeaponType(), this.player.getPower() + 1);
            }
            break;
          case 9:
            this.player.addBomb();
          }

          // Turn the picked item into its pickup effect floating upwards
          item.setType(item.getType() + 4);
          item.reset();
          item.setVx(0);
          item.setVy(-2);
          item.frame = item.getType() - 6;
        }

        item = nextItem;
      }
    }

    // Contact damage applies whenever the player is not invulnerable, and also while respawning.
    if ((!this.player.isInvulnerable()) || (this.player.isRespawning())) {
      enemy = (Enemy)getEnemies().getFirst();

      while (enemy != null) {
        nextEnemy = null;

        nextEnemy = (Enemy)enemy.getNext();
        if ((!enemy.isDead()) && (!enemy.isRemoved()))
        {
          if (enemy.getHitbox().overlaps(this.player.getHitbox())) {
            this.player.hit(true);

            if (this.player.isDead()) {
              // Once the player dies the remaining checks are skipped for this tick.
              return;
            }
          }
        }
        enemy = nextEnemy;
      }

      if ((!this.boss.isDead()) && (!this.boss.isRemoved()))
      {
        if (this.boss.getHitbox().overlaps(this.player.getHitbox())) {
          this.player.hit(true);

          if (this.player.isDead()) {
            return;
          }
        }
      }

      Sprite shot = findShotHitting(this.player.getHitbox());

      if (shot != null) {
        // A hitting shot is always released. player.hit is called only when the damage drops the
        // result to zero or below.
        if (this.player.takeDamage(shot.getDamage()) <= 0) {
          this.player.hit(true);
        }
        removeShot(shot);

        if (this.player.isDead())
          return;
      }
    }
  }

  // Takes a sprite from the item pool and sets it up as a drop
  public final boolean spawnDrop(int type, int x, int y, int speedX, int speedY)
  {
    // The drop is placed 5 px right of the given x and sized 13x13. frame = type - 6 picks its
    // treasure set, and phase 0 starts it at the first frame of that set.
    Sprite drop = getItems().acquire();

    drop.init(type, 1, speedX, speedY, x + 5, y, 13, 13);

    drop.frame = type - 6;
    drop.phase = 0;
    drop.mode = 1;
    drop.setActive(false);
    // Always returns true; the callers in checkCollisions ignore the result.
    return true;
  }

  private boolean rollSucceeds(int roll, int chance) {
    boolean bool = false;

    if (roll <= chance) {
      bool = true;
    }
    return bool;
  }

  public final void setMoveKeys(boolean left, boolean up, boolean right, boolean down)
  {
    this.movingLeft = left;
    this.movingUp = up;
    this.movingRight = right;
    this.movingDown = down;
  }

  public final SpriteList getEnemies() {
    return this.enemies;
  }

  public final void removeEnemy(Sprite sprite) {
    this.enemies.release(sprite);
  }

  public final SpriteList getShots() {
    return this.shots;
  }

  public final void removeShot(Sprite sprite) {
    this.shots.release(sprite);
  }

  public final SpriteList getHazards() {
    return this.hazards;
  }

  public final void removeHazard(Sprite sprite) {
    this.hazards.release(sprite);
  }

  public final SpriteList getItems() {
    return this.items;
  }

  public final void removeItem(Sprite sprite) {
    this.items.release(sprite);
  }

  public final void resetStage()
  {
    // Player and stage are reset first, then the pools are emptied and the boss is reactivated,
    // since it is not in any pool. Input is cleared last so keys held from the previous attempt do
    // not carry over.
    this.player.reset();

    this.stage.reset();

    clearSprites();

    this.boss.activate();

    clearInput();
  }

  public final void begin() {
    // handleKey calls this before stage.load when leaving the title card.
    this.stage.start();
  }

  private void clearInput() {
    setMoveKeys(false, false, false, false);
    this.firing = false;
  }
}
