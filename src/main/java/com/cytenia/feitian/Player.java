/*
 * Controls the player craft as a Shooter. The move methods shift it inside screen limits, fire()
 * spawns main, side, laser or burst shots into the GameScreen player shot ring, and step() runs
 * auto-fire, the per-update timers and the entry slide. entryDelay is set to 40 by respawn() and
 * setWeapon(). It blocks input and firing while above 28, and it makes draw() show the firing pose
 * while above 0. startBurst() switches fire() from weapon shots to a burst pattern until
 * burstTimer runs out. draw() also runs the death sequence that ends in respawn(), so a dead
 * player comes back only while drawing continues.
 */
package com.cytenia.feitian;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.cytenia.feitian.screen.GameScreen;
import com.cytenia.tools.AnimationFrames;
import com.cytenia.tools.GraphicsUtils;

/**
 * 玩家对象。<br>
 * 负责玩家的操作，如上下左右移动，开火等。<br>
 * get/set类的方法用于在游戏的其他系统中取得此类的信息。
 */
public final class Player extends Shooter {

    /**
     * Step of each move and of the entry slide; respawn() restores it through setVelocity().
     */
    protected int moveStep;
    /**
     * Counts down from 40 once per step(). Above 30 it drives the entry slide, above 28 it blocks
     * moves and firing, and above 0 isFiring() reports true.
     */
    protected int entryDelay;
    /**
     * Lives left: respawn() takes one, addScore() gives one for each 2000-point boundary crossed.
     */
    protected int lives;
    /**
     * Total points. addScore() derives extra lives from it, and reset() clears it to 0.
     */
    protected int score;
    /**
     * Set by startBurst() and cleared by fire() once burstTimer is 0. While it is set, fire()
     * spawns burst shots instead of weapon shots, and the move methods leave the frame unchanged.
     */
    private boolean bursting;
    /**
     * Burst length in step() updates, counted down only while bursting. startBurst() sets it to
     * 40.
     */
    protected int burstTimer;
    /**
     * Spacing of burst shots: fire() shoots when burstTimer is a multiple of it. startBurst() sets
     * 10 for type 2 and 3 for types 1 and 3.
     */
    private int burstInterval;
    /**
     * Kills toward the next charge, kept between 0 and 29 by addKill().
     */
    private int killCount;
    /**
     * Burst charges: startBurst() spends one, and addKill() adds one every 30 kills.
     */
    private int charges;
    /**
     * Fetched lazily by step(); fire() reads the player shot ring from it.
     */
    private GameScreen screen;
    /**
     * When set, step() calls fire() on every update. respawn() turns it on and toggleAutoFire()
     * flips it.
     */
    private boolean autoFire;
    /**
     * Counts draw() calls while firing, so the overlay frame appears on every third one.
     */
    private int frameCounter;
    public AnimationFrames playerFrames;
    /**
     * Reload countdown for side shots. step() lowers it outside bursts, and fire() reloads it to
     * 10 for type 1 or to 20 for type 3.
     */
    protected int sideShotTimer;
    /**
     * Reload countdown for the type 1 level 4 laser pair, reloaded to 10 by fire().
     */
    protected int laserTimer;

    /**
     * velocityX becomes the move step and, through respawn(), both velocities, so the velocityY
     * given to Shooter is replaced by setVelocity().
     */
    public Player(final int kind, final int damage, final int velocityX, final int velocityY, final int x, final int y, final int w, final int h) {
        super(kind, damage, velocityX, velocityY, x, y, w, h);
        this.lives = 10;
        // Must be set before reset(), since respawn() inside it calls setVelocity(moveStep).
        this.moveStep = velocityX;
        // Three rows of five 26x27 frames, at y 0, 27 and 54, one row per player type, chosen by
        // animIndex.
        final Image image = GraphicsUtils.loadImage("images/stuffs/player");
        this.playerFrames = new AnimationFrames(3);
        this.playerFrames.addFrames(AnimationFrames.splitImage(image, 0, 0, 5, 1, 26, 27), 500);
        this.playerFrames.addFrames(AnimationFrames.splitImage(image, 0, 27, 5, 1, 26, 27), 500);
        this.playerFrames.addFrames(AnimationFrames.splitImage(image, 0, 54, 5, 1, 26, 27), 500);
        // Runs after playerFrames exists, and the bounds are set afterwards because respawn()
        // inside reset() moves the corner to (-30, 150). setBounds then puts the player at (x, y)
        // with an 8x10 hit box.
        this.reset();
        this.bounds.setBounds(x, y, 8, 10);
    }

    /**
     * Selects the player type (1 to 3), its base weapon and animation row.
     */
    public final void setWeapon(final int type) {
        // Player types 1, 2 and 3 start with weapon types 28, 20 and 33 at level 0.
        this.life = 1;
        // Restarts the entry slide from (-30, 150) as respawn() does, but leaves lives, score and
        // charges alone.
        this.entryDelay = 40;
        this.sideShotTimer = 0;
        this.laserTimer = 0;
        this.setBoundsOrigin(-30, 150);
        // kind picks the main-shot pattern in fire() and the burst pattern in startBurst().
        this.kind = type;
        // Any other type skips setWeaponLevel(), so the previous shot parameters stay.
        switch (type) {
            case 1: {
                this.setWeaponLevel(28, 0);
                break;
            }
            case 2: {
                this.setWeaponLevel(20, 0);
                break;
            }
            case 3: {
                this.setWeaponLevel(33, 0);
                break;
            }
        }
        // Maps type 1 to 3 onto rows 0 to 2 of playerFrames. Frame 1 is the straight pose, since
        // moveLeft uses 0 and moveRight uses 2.
        this.animIndex = type - 1;
        this.frame = 1;
    }

    /**
     * Restarts the player after losing a life.
     */
    public final void respawn() {
        // Calls the superclass reset directly, because this class's reset() calls respawn() and
        // would recurse.
        super.reset();
        // One life is taken on each respawn. reset() overrides this by setting 10 afterwards.
        --this.lives;
        // Each new life starts with exactly one burst charge, replacing any saved ones.
        this.charges = 1;
        this.autoFire = true;
        this.entryDelay = 40;
        this.sideShotTimer = 0;
        this.laserTimer = 0;
        // Starts off the left edge. An entryDelay of 40 drives the entry slide in step()
        // and blocks input while it is above 28.
        this.setBoundsOrigin(-30, 150);
        // Shooter.reset() left life at 0, which makes isExpired() true. Restoring 1 re-enables
        // moving and firing.
        this.life = 1;
        this.setVelocity(this.moveStep);
        // Keeps the weapon type but drops its level to 0, and reloads the shot parameters for that
        // type.
        this.setWeaponLevel(this.shotKind, 0);
    }

    /**
     * Restores player to initial conditions.
     */
    public final void reset() {
        this.respawn();
        // These run after respawn(), so they override its lives decrement.
        this.score = 0;
        this.gunLevel = 0;
        this.lives = 10;
        this.charges = 1;
        this.killCount = 0;
    }

    /**
     * Per-frame update of the player: auto-fire, timers and forced movement.
     */
    public final void step() {
        // fire() reads screen, so it has to be fetched before the auto-fire call below.
        if (this.screen == null) {
            this.screen = GameScreen.getInstance();
        }
        if (this.autoFire) {
            this.fire();
        }
        // Shooter.step() lowers timer after fire() has run. With reloadTime 3, a shot on one
        // update leaves timer at 2, then 1, then 0, so the next shot comes three updates later.
        super.step();
        if (!this.bursting) {
            // Side-shot and laser timers pause during a burst, and only burstTimer counts then.
            if (this.sideShotTimer > 0) {
                --this.sideShotTimer;
            }
            if (this.laserTimer > 0) {
                --this.laserTimer;
            }
        } else if (this.burstTimer > 0) {
            --this.burstTimer;
        }
        // entryDelay drops once per update. From 40 the player slides right by moveStep while it
        // reads 39 down to 31, which is 9 steps. That uses super.shiftX, because the centre starts
        // at -30 + 4 = -26, which this class's shiftX would refuse.
        if (this.entryDelay > 0 && --this.entryDelay > 30) {
            super.shiftX(this.moveStep);
        }
        if (this.isActive()) {
            // super.shiftY skips the 26 to 293 limit, so the sprite can drift down to the bottom
            // edge that draw() waits for before calling respawn().
            super.shiftY(this.getVelocityY());
        }
    }

    /**
     * Gets the number of lives the player has left.
     */
    public final int getLives() {
        return this.lives;
    }

    /**
     * Gets the weapon level of the player, in the range 0 to 4.
     */
    public final int getGunLevel() {
        return this.gunLevel;
    }

    /**
     * Returns the kind given to main shots, which respawn() reuses to keep the weapon.
     */
    public final int getWeaponType() {
        return this.shotKind;
    }

    /**
     * Loads the shot speed, size, reload time and damage for weapon kind 28, 20 or 33 at the given
     * level. An unknown kind is still stored in shotKind, but the other shot fields keep their
     * earlier values.
     */
    public final void setWeaponLevel(final int type, final int level) {
        // gunLevel is clamped to 0 to 4, and the switches below use the clamped value.
        if (level > 4) {
            this.gunLevel = 4;
            System.out.println("gunLevel>4");
        } else if (level < 0) {
            this.gunLevel = 0;
            System.out.println("gunLevel<0");
        } else {
            this.gunLevel = level;
        }
        this.shotKind = type;
        switch (type) {
            case 28: {
                this.shotSpeed = 16;
                this.shotWidth = 14;
                this.shotHeight = 20;
                // reloadTime is the gap between main shots: fire() reloads timer from it after
                // each main shot.
                this.reloadTime = 3;
                switch (this.gunLevel) {
                    case 0: {
                        this.shotDamage = 5;
                        break;
                    }
                    case 1: {
                        this.shotDamage = 8;
                        break;
                    }
                    case 2: {
                        this.shotDamage = 10;
                        break;
                    }
                    case 3: {
                        this.shotDamage = 10;
                        // Delays the first side shot at this level by 10 counts of sideShotTimer.
                        this.sideShotTimer = 10;
                        break;
                    }
                    case 4: {
                        // Delays the first laser pair at this level by 10 counts.
                        this.laserTimer = 10;
                        this.shotDamage = 20;
                        break;
                    }
                }
                break;
            }
            // Damage stays 5 up to level 2. The extra shots at levels 1 and 2 come from the spread
            // in fire().
            case 20: {
                this.shotSpeed = 8;
                this.shotWidth = 8;
                this.shotHeight = 8;
                this.reloadTime = 7;
                switch (this.gunLevel) {
                    default: {
                        this.shotDamage = 5;
                        break;
                    }
                    case 3: {
                        this.shotDamage = 10;
                        break;
                    }
                    case 4: {
                        this.shotDamage = 15;
                        break;
                    }
                }
                break;
            }
            case 33: {
                this.shotSpeed = 12;
                this.shotWidth = 13;
                this.shotHeight = 15;
                this.reloadTime = 2;
                switch (this.gunLevel) {
                    case 0: {
                        this.shotDamage = 5;
                        break;
                    }
                    case 1: {
                        this.shotDamage = 10;
                        break;
                    }
                    case 2: {
                        this.shotDamage = 12;
                        break;
                    }
                    case 3: {
                        this.shotDamage = 12;
                        // Type 3 side shots reload every 20 counts, so the first one waits a full
                        // reload.
                        this.sideShotTimer = 20;
                        break;
                    }
                    case 4: {
                        this.shotDamage = 12;
                        this.laserTimer = 12;
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * True while the respawn delay runs or a burst is active.
     */
    public final boolean isFiring() {
        // draw() uses this to pick the firing frames, so the entry slide after respawn also shows
        // them.
        return this.entryDelay > 0 || this.bursting;
    }

    /**
     * Sets both velocityX and velocityY to <tt>x</tt>
     * @param x new value
     */
    public final void setVelocity(final int x) {
        // Both axes share one speed. respawn() calls this with moveStep, which undoes the downward
        // drift of 5 set during death.
        this.velocityX = x;
        this.velocityY = x;
    }

    /**
     * Adds points; every 2000 points gives one more life.
     */
    public final void addScore(final int score) {
        final int oldScore = this.score;
        this.score += score;
        // Grants a life for each multiple of 2000 crossed. For example, 1900 + 300 = 2200 gives
        // 1 - 0 = 1, and 1900 + 4300 = 6200 gives 3.
        this.lives += this.score / 2000 - oldScore / 2000;
    }

    public final int getScore() {
        return this.score;
    }

    public final int getKillCount() {
        return this.killCount;
    }

    public final void addKill() {
        // Every 30th kill resets the counter and adds a burst charge.
        if (++this.killCount == 30) {
            this.killCount = 0;
            ++this.charges;
        }
    }

    public final int getCharges() {
        return this.charges;
    }

    /**
     * Adds a charge outside the kill count, with no upper limit.
     */
    public final void addCharge() {
        ++this.charges;
    }

    /**
     * Moves by velocityY within the centre limits of shiftY(). It is ignored once the player is
     * expired, which includes the death sequence when finished is set.
     */
    public final void moveUp() {
        if (!this.isExpired()) {
            // Movement is ignored while entryDelay is above 28, during the entry slide after
            // respawn.
            if (this.entryDelay > 28) {
                return;
            }
            this.shiftY(-this.velocityY);
        }
    }

    public final void moveDown() {
        if (!this.isExpired()) {
            if (this.entryDelay > 28) {
                return;
            }
            this.shiftY(this.velocityY);
        }
    }

    /**
     * Frame 0 is the leftward pose, and releaseTrigger() returns it to 1.
     */
    public final void moveLeft() {
        if (!this.isExpired()) {
            if (this.entryDelay > 28) {
                return;
            }
            // During a burst the frame is left alone, because draw() shows burst frames instead.
            if (!this.bursting) {
                this.frame = 0;
            }
            this.shiftX(-this.velocityX);
        }
    }

    public final void moveRight() {
        if (!this.isExpired()) {
            if (this.entryDelay > 28) {
                return;
            }
            if (!this.bursting) {
                this.frame = 2;
            }
            this.shiftX(this.velocityX);
        }
    }

    public final void toggleAutoFire() {
        this.autoFire = !this.autoFire;
    }

    /**
     * Restores the straight frame 1 unless a burst or the death sequence controls the frame.
     */
    public final void releaseTrigger() {
        if (!this.bursting && !this.isActive()) {
            this.frame = 1;
        }
    }

    /**
     * Fires the current weapon, or continues an active burst.
     */
    public final void fire() {
        if (!this.isExpired()) {
            if (this.entryDelay > 28) {
                return;
            }
            if (!this.bursting) {
                // Main shot leaves the right edge, inset by shotSpeed and centred on shotHeight.
                // For example, with bounds at top 150, height 10 and shotHeight 20, y is
                // 150 + 5 - 10 = 145.
                if (this.timer <= 0) {
                    this.timer = this.reloadTime;
                    // Types 1 and 3 fire one straight shot, and type 2 picks its pattern by
                    // gunLevel.
                    switch (this.kind) {
                        case 1:
                        case 3: {
                            this.spawn(this.screen.getPlayerShots(), this.shotKind, this.shotDamage, this.shotSpeed, 0, this.bounds.left + this.bounds.width - this.shotSpeed, this.bounds.top + this.bounds.height / 2 - this.shotHeight / 2, this.shotWidth, this.shotHeight);
                            break;
                        }
                        case 2: {
                            // Type 2 fans out: 3 shots at level 1, and 5 at levels 2 to 4.
                            switch (this.gunLevel) {
                                case 0: {
                                    this.spawn(this.screen.getPlayerShots(), this.shotKind, this.shotDamage, this.shotSpeed, 0, this.bounds.left + this.bounds.width - this.shotSpeed, this.bounds.top + this.bounds.height / 2 - this.shotHeight / 2, this.shotWidth, this.shotHeight);
                                    break;
                                }
                                case 1: {
                                    this.spawnSpread(this.screen.getPlayerShots(), this.shotKind, 3, this.shotDamage, this.shotSpeed, this.bounds.left + this.bounds.width - this.shotSpeed, this.bounds.top + this.bounds.height / 2 - this.shotHeight / 2, this.shotWidth, this.shotHeight);
                                    break;
                                }
                                case 2:
                                case 3:
                                case 4: {
                                    this.spawnSpread(this.screen.getPlayerShots(), this.shotKind, 5, this.shotDamage, this.shotSpeed, this.bounds.left + this.bounds.width - this.shotSpeed, this.bounds.top + this.bounds.height / 2 - this.shotHeight / 2, this.shotWidth, this.shotHeight);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
                // Side shots reload on a separate timer and fire only from level 3 up.
                // sideShotTimer is set again even when nothing is spawned.
                if (this.sideShotTimer <= 0) {
                    switch (this.kind) {
                        case 1: {
                            this.sideShotTimer = 10;
                            if (this.gunLevel == 3 || this.gunLevel == 4) {
                                // Two kind 29 shots leave the right edge, 3 pixels above and 3
                                // below the hit box.
                                this.spawn(this.screen.getPlayerShots(), 29, 5, 5, 0, this.bounds.left + this.bounds.width, this.bounds.top - 3, 21, 6);
                                this.spawn(this.screen.getPlayerShots(), 29, 5, 5, 0, this.bounds.left + this.bounds.width, this.bounds.top + this.bounds.height + 3, 21, 6);
                                break;
                            }
                            break;
                        }
                        case 3: {
                            this.sideShotTimer = 20;
                            switch (this.gunLevel) {
                                case 3: {
                                    // Level 3 adds one kind 22 shot above the craft, and level 4
                                    // adds a second one below it.
                                    this.spawn(this.screen.getPlayerShots(), 22, 10, 5, 0, this.bounds.left + this.bounds.width, this.bounds.top - 6, 13, 13);
                                    break;
                                }
                                case 4: {
                                    this.spawn(this.screen.getPlayerShots(), 22, 10, 5, 0, this.bounds.left + this.bounds.width, this.bounds.top - 6, 13, 13);
                                    this.spawn(this.screen.getPlayerShots(), 22, 10, 5, 0, this.bounds.left + this.bounds.width, this.bounds.top + this.bounds.height + 6, 13, 13);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
                // The laser pair needs type 1 at level 4 and has its own 10-count reload, apart
                // from the side shots.
                if (this.laserTimer <= 0 && this.kind == 1 && this.gunLevel == 4) {
                    this.laserTimer = 10;
                    this.spawn(this.screen.getPlayerShots(), 30, 10, 5, 0, this.bounds.left + this.bounds.width, this.bounds.top + 3, 21, 6);
                    this.spawn(this.screen.getPlayerShots(), 30, 10, 5, 0, this.bounds.left + this.bounds.width, this.bounds.top + this.bounds.height - 3, 21, 6);
                }
            } else if (this.burstTimer != 0) {
                // burstTimer counts down in step() after fire(). If fire() runs once per
                // count from 40, interval 3 shoots at 39, 36 and so on down to 3, which is 13
                // times. Interval 10 shoots at 40, 30, 20 and 10.
                if (this.burstTimer % this.burstInterval == 0) {
                    switch (this.kind) {
                        case 1: {
                            // Type 1 bursts place each shot at a position drawn from
                            // GraphicsUtils.randomInt, with x bounds of 0 to 30 and y bounds of 0
                            // to 267.
                            this.spawn(this.screen.getPlayerShots(), 31, 10, 8, 0, GraphicsUtils.randomInt(0, 30), GraphicsUtils.randomInt(0, 267), 21, 6);
                            break;
                        }
                        case 2: {
                            // Type 2 bursts send a ring of kind 36 bullets at speed 9 from the
                            // craft's centre.
                            this.spawnRing(this.screen.getPlayerShots(), 36, 10, 9, this.bounds.left + this.bounds.width / 2, this.bounds.top + this.bounds.height / 2, 8, 8);
                            break;
                        }
                        case 3: {
                            // Type 3 bursts fire one heavy kind 32 shot forward, with damage 30.
                            this.spawn(this.screen.getPlayerShots(), 32, 30, 5, 0, this.bounds.left + this.bounds.width - 5, this.bounds.top + this.bounds.height / 2 - 7, 13, 15);
                            break;
                        }
                    }
                }
            } else {
                // The burst ends on the first call after burstTimer reaches 0.
                this.bursting = false;
                // Returns to the straight frame after the burst's frame 2.
                this.frame = 1;
            }
        }
    }

    /**
     * Starts a burst only outside the death sequence and when no burst is running.
     */
    public final void startBurst() {
        if (!this.isActive() && !this.bursting) {
            // Each burst spends one charge and is refused with none left.
            if (this.charges > 0) {
                // Frame 2 is the firing pose kept for the whole burst.
                this.frame = 2;
                this.bursting = true;
                --this.charges;
                switch (this.kind) {
                    case 2: {
                        this.burstTimer = 40;
                        this.burstInterval = 10;
                        break;
                    }
                    case 1:
                    case 3: {
                        this.burstTimer = 40;
                        this.burstInterval = 3;
                        break;
                    }
                }
            }
        }
    }

    /**
     * shifts the player's position by the specified x amount,
     * only while the centre stays inside the screen.
     *
     * @param x the horizontal change to player's position
     */
    public final void shiftX(final int x) {
        // Moves only if the new centre stays strictly between 0 and 240. For example, left 230
        // with width 8 gives a centre of 234, and a shift of +10 would reach 244, so it is
        // refused.
        final int centreX = this.bounds.left + this.getBoundsWidth() / 2 + x;
        if (centreX < 240 && centreX > 0) {
            super.shiftX(x);
        }
    }

    /**
     * shifts the player's position by the specified y amount,
     * only while the centre stays inside the play area.
     *
     * @param y the vertical change to player's position
     */
    public final void shiftY(final int y) {
        // Same rule vertically: the new centre must stay strictly between 26 and 293.
        final int centreY = this.bounds.top + this.getBoundsHeight() / 2 + y;
        if (centreY < 293 && centreY > 26) {
            super.shiftY(y);
        }
    }

    /**
     * draws the player on the display
     * @param g graphics handler
     */
    public final void draw(final Graphics g) {
        // Centres a 26x27 frame on the 8x10 bounds: (26 - 8) / 2 = 9 and (27 - 10) / 2 = 8 after
        // truncation.
        final int x = this.bounds.left - 9;
        final int y = this.bounds.top - 8;
        if (this.isFiring()) {
            // Frame 2 is the base pose while firing, and frame 4 is drawn over it.
            this.playerFrames.drawFrame(g, this.animIndex, 2, x, y);
            // Overlays frame 4 on every third draw while firing.
            if (++this.frameCounter >= 3) {
                this.frameCounter = 0;
                this.playerFrames.drawFrame(g, this.animIndex, 4, x, y);
            }
        } else {
            this.playerFrames.drawFrame(g, this.animIndex, this.frame, x, y);
        }
        // Drawing drives the death sequence: one explosion frame per draw, then frame 3 with a
        // downward step of 5, then respawn once the centre reaches 293.
        if (this.isActive()) {
            if (this.explodeFrame < Shooter.explodeAnims.getFrameCount(0)) {
                Shooter.explodeAnims.drawFrame(g, 0, this.explodeFrame, x, y);
                // One explosion frame per draw call, so the explosion lasts as many draws as
                // animation 0 of explodeAnims has frames.
                ++this.explodeFrame;
            } else if (this.frame != 3) {
                this.frame = 3;
                // From now on, step() moves the sprite down 5 per update through super.shiftY,
                // which skips the bounded shiftY.
                this.setVelocityY(5);
            } else if (this.bounds.top + this.getBoundsHeight() / 2 >= 293) {
                // respawn() takes a life, clears finished through Shooter.reset() and restores the
                // velocity.
                this.respawn();
            }
        }
    }
}
