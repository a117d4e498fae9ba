/*
 * Sets up, moves and draws the stage's ordinary enemies and its three bosses, chosen by a type
 * number from 49 to 83 that spawn passes to the base set and that updateMovement, shoot and paint
 * later branch on as kind. spawn loads a type's health, points, size, hitbox, animation row and
 * phase timing. updateMovement then runs, once per tick, a small per-kind script built on phase,
 * phaseTimer and phaseLimit that moves the sprite and calls shoot; bosses also fire extra patterns
 * on shotTimer counts. paint draws the sprite or its explosion and also advances the explosion,
 * calling reset at its last frame so the object can be spawned again. shoot and the boss patterns
 * use the screen that updateMovement fetches, so updateMovement must run at least once before
 * shoot is called.
 */
package com.cytenia.feitian;

import com.cytenia.control.GameControl;
import com.cytenia.feitian.screen.GameScreen;
import com.cytenia.tools.Animation;
import com.cytenia.tools.GraphicsUtil;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One instance is reused across many spawns: reset clears per-spawn state and spawn fills it in
 * again, while the frame sets are static and shared by all instances.
 */
public final class StageEnemy extends SpriteBase {
  /**
   * Step of the current movement script; the phased kinds count it from 0 up to 2, and bosses use
   * 0 for the entry and 1 and 2 for the up and down sweep.
   */
  protected int phase;

  /**
   * Ticks the current phase lasts; spawn sets the first value and updateMovement changes it on
   * phase changes (20 for the shooting phase, 1000 once a homing kind has turned toward the
   * player).
   */
  protected int phaseLimit;

  /**
   * Tick counter compared against phaseLimit with a post-increment, so each compare sees the value
   * from before this tick's increment.
   */
  protected int phaseTimer;

  /**
   * Boss tick count that only grows after spawn zeroes it; each boss fires a pattern whenever it
   * hits chosen remainders of a cycle length.
   */
  protected int shotTimer;

  /**
   * Score value set by spawn and read through getPoints: 4 for ordinary kinds and 200 for bosses.
   */
  protected int points;
  /**
   * Shared frames for kinds 81 to 83, drawn by paint; nothing in this class assigns it, so it has
   * to hold frames before a boss is painted.
   */
  static Animation bossFrames;

  /**
   * Shared frames for every other kind, loaded once by the first constructor call and indexed by
   * animId in paint.
   */
  private static Animation enemyFrames;

  /**
   * False after reset and true after spawn; paint draws only while it is true, and isActive
   * combines it with the base class state.
   */
  protected boolean visible;

  /**
   * Fetched from GameScreen.getInstance on the first updateMovement call and used as the target
   * for every bullet this class spawns.
   */
  private GameScreen screen;

  /**
   * Passes its arguments straight to the base class and marks the enemy visible; the first
   * instance built also loads the shared enemy frames.
   */
  public StageEnemy(int id, int type, int maxHealthIn, int bulletTypeIn,
      int initialAnim, int animSpeed, int pointValue, int collisionRadius) {
    super(id, type, maxHealthIn, bulletTypeIn, initialAnim, animSpeed,
        pointValue, collisionRadius);
    this.visible = true;
    // Static check, so the sheet is cut only once however many instances are built.
    if (enemyFrames == null) {
      loadFrames();
    }
  }

  /**
   * Cuts one sheet into sixteen frame sets and appends them in order; spawn assigns animId values
   * 0 to 15, which paint passes to enemyFrames.draw, so inserting or reordering calls changes
   * which picture each kind shows. The last two split arguments of each strip (14x12, 21x16, 11x13
   * or 19x22) match the last two values spawn passes to set for the kinds drawn from it, and
   * addFrames gets 250 for every 14x12 strip and 500 for the rest.
   */
  private void loadFrames() {
    enemyFrames = new Animation(14);
    Image img = GraphicsUtil.loadImage("images/stage/enemy");
    Image[] tbl = Animation.split(img, 0, 0, 4, 1, 14, 12);
    enemyFrames.addFrames(tbl, 250);
    tbl = Animation.split(img, 0, 12, 4, 1, 14, 12);
    enemyFrames.addFrames(tbl, 250);
    tbl = Animation.split(img, 0, 36, 4, 1, 14, 12);
    enemyFrames.addFrames(tbl, 250);
    tbl = Animation.split(img, 0, 48, 3, 1, 21, 16);
    enemyFrames.addFrames(tbl, 500);
    tbl = Animation.split(img, 64, 48, 3, 1, 21, 16);
    enemyFrames.addFrames(tbl, 500);
    tbl = Animation.split(img, 0, 64, 4, 1, 11, 13);
    enemyFrames.addFrames(tbl, 500);
    tbl = Animation.split(img, 0, 77, 2, 1, 19, 22);
    enemyFrames.addFrames(tbl, 500);
    tbl = Animation.split(img, 46, 77, 2, 1, 19, 22);
    enemyFrames.addFrames(tbl, 500);
    tbl = Animation.split(img, 92, 77, 2, 1, 19, 22);
    enemyFrames.addFrames(tbl, 500);
    tbl = Animation.split(img, 0, 121, 2, 1, 19, 22);
    enemyFrames.addFrames(tbl, 500);
    tbl = Animation.split(img, 92, 99, 2, 1, 19, 22);
    enemyFrames.addFrames(tbl, 500);
    tbl = Animation.split(img, 0, 24, 4, 1, 14, 12);
    enemyFrames.addFrames(tbl, 250);
    tbl = Animation.split(img, 0, 36, 4, 1, 14, 12);
    enemyFrames.addFrames(tbl, 250);
    tbl = Animation.split(img, 0, 121, 2, 1, 19, 22);
    enemyFrames.addFrames(tbl, 500);
    tbl = Animation.split(img, 38, 121, 2, 1, 19, 22);
    enemyFrames.addFrames(tbl, 500);
    tbl = Animation.split(img, 44, 64, 4, 1, 11, 13);
    enemyFrames.addFrames(tbl, 500);
  }

  /**
   * Returns the enemy to its idle state: the base kill runs first, then the shot type, explosion
   * frame, phase fields and animation frame go back to fixed starting values and the sprite is
   * hidden. Fields spawn doesn't touch, such as phaseLimit for kinds 66, 67, 79 and 80, keep the
   * zero given here; shotTimer is not cleared here.
   */
  public final void reset() {
    // Calls the base version directly, because kill in this class forwards to reset and a plain
    // kill call here would recurse without end.
    super.kill();

    this.bulletType = 10;
    this.frame = 0;
    this.phase = this.phaseLimit = this.phaseTimer = 0;
    this.visible = false;
    this.animFrame = 0;
  }

  /**
   * Routes every kill through reset so the extra fields of this class are cleared along with the
   * base state.
   */
  public final void kill() {
    reset();
  }

  /**
   * Sets the enemy up as the given type with position x, y. Each case passes per-kind values and
   * the frame size to the base set, then fills health, points, animId and, where the kind uses
   * them, fireInterval, the phase fields and a hitbox. A type outside 49 to 83 matches no case, so
   * only visible and animSet change and every other field keeps what reset or the previous spawn
   * left.
   */
  public final void spawn(int type, int x, int y) {
    this.visible = true;
    // Set before the switch so every kind starts with the ordinary frames; the boss cases replace
    // it with bossFrames.
    this.animSet = enemyFrames;

    switch (type) {
      case 49:
        // Kinds 49 to 51 are set up alike and differ only in the direction updateMovement turns
        // after the 32-tick run; 52 and 53 add a second hit point and their own animation rows.
        super.set(type, 1, 3, 3, x, y, 14, 12);

        this.health = 1;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = 32;
        this.phaseTimer = 0;
        this.animId = 0;
        break;

      case 50:
        super.set(type, 1, 3, 3, x, y, 14, 12);

        this.health = 1;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = 32;
        this.phaseTimer = 0;
        this.animId = 0;
        break;

      case 51:
        super.set(type, 1, 3, 3, x, y, 14, 12);

        this.health = 1;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = 32;
        this.phaseTimer = 0;
        this.animId = 0;
        break;

      case 52:
        super.set(type, 1, 3, 3, x, y, 14, 12);

        this.health = 2;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = 32;
        this.phaseTimer = 0;
        this.animId = 1;
        break;

      case 53:
        super.set(type, 1, 3, 3, x, y, 14, 12);

        this.health = 2;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = 32;
        this.phaseTimer = 0;
        this.animId = 2;
        break;

      // Kinds 54 to 65 share the 21x16 size and the three-phase script in updateMovement; they
      // differ in health, fireInterval, first phase length (11 or 16) and hitbox, and the even and
      // odd numbers alternate between animation rows 3 and 4.
      case 54:
        super.set(type, 1, 3, 3, x, y, 21, 16);

        this.health = 3;
        this.fireInterval = 10;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = 11;
        this.phaseTimer = 0;
        this.animId = 3;

        super.setHitbox(17, 1, 8, 8, 3, 3);
        break;

      case 55:
        super.set(type, 1, 3, 3, x, y, 21, 16);

        this.health = 4;
        this.fireInterval = 10;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = 11;
        this.phaseTimer = 0;
        this.animId = 4;

        super.setHitbox(17, 1, 8, 8, 3, 3);
        break;

      case 56:
        super.set(type, 1, 3, 3, x, y, 21, 16);

        this.health = 2;
        this.fireInterval = 10;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = 11;
        this.phaseTimer = 0;
        this.animId = 3;

        super.setHitbox(17, 1, 5, 5, 3, 3);
        break;

      case 57:
        super.set(type, 1, 3, 3, x, y, 21, 16);

        this.health = 2;
        this.fireInterval = 10;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = 11;
        this.phaseTimer = 0;
        this.animId = 4;

        super.setHitbox(17, 1, 5, 5, 3, 3);
        break;

      case 58:
        super.set(type, 1, 3, 3, x, y, 21, 16);

        this.health = 2;
        this.fireInterval = 20;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = 16;
        this.phaseTimer = 0;
        this.animId = 3;

        super.setHitbox(17, 1, 8, 8, 3, 3);
        break;

      case 59:
        super.set(type, 1, 3, 3, x, y, 21, 16);

        this.health = 2;
        this.fireInterval = 20;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = 16;
        this.phaseTimer = 0;
        this.animId = 4;

        super.setHitbox(17, 1, 8, 8, 3, 3);
        break;

      case 60:
        super.set(type, 1, 3, 3, x, y, 21, 16);

        this.health = 2;
        this.fireInterval = 20;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = 16;
        this.phaseTimer = 0;
        this.animId = 3;

        super.setHitbox(17, 1, 5, 5, 3, 3);
        break;

      case 61:
        super.set(type, 1, 3, 3, x, y, 21, 16);

        this.health = 2;
        this.fireInterval = 20;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = 16;
        this.phaseTimer = 0;
        this.animId = 4;

        super.setHitbox(17, 1, 5, 5, 3, 3);
        break;

      case 62:
        super.set(type, 1, 3, 3, x, y, 21, 16);

        this.health = 3;
        this.fireInterval = 20;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = 16;
        this.phaseTimer = 0;
        this.animId = 3;

        super.setHitbox(17, 1, 8, 8, 3, 3);
        break;

      case 63:
        super.set(type, 1, 3, 3, x, y, 21, 16);

        this.health = 3;
        this.fireInterval = 20;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = 16;
        this.phaseTimer = 0;
        this.animId = 4;

        super.setHitbox(17, 1, 8, 8, 3, 3);
        break;

      case 64:
        super.set(type, 1, 3, 3, x, y, 21, 16);

        this.health = 3;
        this.fireInterval = 20;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = 16;
        this.phaseTimer = 0;
        this.animId = 3;

        super.setHitbox(17, 1, 5, 5, 3, 3);
        break;

      case 65:
        super.set(type, 1, 3, 3, x, y, 21, 16);

        this.health = 3;
        this.fireInterval = 20;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = 16;
        this.phaseTimer = 0;
        this.animId = 4;

        super.setHitbox(17, 1, 5, 5, 3, 3);
        break;

      // Kinds 66 and 67 differ only in the third set argument; they never shoot and leave the
      // phase fields at the zeros from reset.
      case 66:
        super.set(type, 1, 4, 0, x, y, 11, 13);

        this.health = 4;
        this.points = 4;
        this.animId = 5;
        break;

      case 67:
        super.set(type, 1, 6, 0, x, y, 11, 13);

        this.health = 4;
        this.points = 4;
        this.animId = 5;
        break;

      case 68:
        super.set(type, 1, 2, 2, x, y, 19, 22);

        this.health = 8;
        this.fireInterval = 10;
        this.points = 4;

        this.phase = 0;
        // A random first phase length per spawn, so enemies of one kind spawned together can reach
        // their shooting phase on different ticks.
        this.phaseLimit = GraphicsUtil.randomInt(14, 42);
        this.phaseTimer = 0;
        this.animId = 6;

        super.setHitbox(17, 1, 8, 8, 3, 3);
        break;

      case 69:
        super.set(type, 1, 2, 2, x, y, 19, 22);

        this.health = 8;
        this.fireInterval = 10;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = GraphicsUtil.randomInt(14, 42);
        this.phaseTimer = 0;
        this.animId = 7;

        super.setHitbox(17, 1, 8, 8, 3, 3);
        break;

      case 70:
        super.set(type, 1, 2, 2, x, y, 19, 22);

        this.health = 8;
        this.fireInterval = 10;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = GraphicsUtil.randomInt(14, 42);
        this.phaseTimer = 0;
        this.animId = 8;

        super.setHitbox(17, 1, 8, 8, 3, 3);
        break;

      case 71:
        super.set(type, 1, 2, 2, x, y, 19, 22);

        this.health = 8;
        this.fireInterval = 10;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = GraphicsUtil.randomInt(14, 42);
        this.phaseTimer = 0;
        this.animId = 9;

        super.setHitbox(17, 1, 5, 5, 3, 3);
        break;

      case 72:
        super.set(type, 1, 2, 2, x, y, 19, 22);

        this.health = 8;
        this.fireInterval = 10;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = GraphicsUtil.randomInt(14, 42);
        this.phaseTimer = 0;
        this.animId = 10;

        super.setHitbox(17, 1, 5, 5, 3, 3);
        break;

      // Kinds 73 to 76 fire whenever their 40-tick fireInterval has run down while flying a single
      // turn; 75 and 76 use a shorter 15-tick run and a separate animation row.
      case 73:
        super.set(type, 1, 4, 4, x, y, 14, 12);

        this.health = 10;
        this.fireInterval = 40;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = 24;
        this.phaseTimer = 0;
        this.animId = 11;

        super.setHitbox(17, 1, 4, 4, 5, 5);
        break;

      case 74:
        super.set(type, 1, 4, 4, x, y, 14, 12);

        this.health = 10;
        this.fireInterval = 40;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = 24;
        this.phaseTimer = 0;
        this.animId = 11;

        super.setHitbox(17, 1, 4, 4, 5, 5);
        break;

      case 75:
        super.set(type, 1, 6, 6, x, y, 14, 12);

        this.health = 10;
        this.fireInterval = 40;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = 15;
        this.phaseTimer = 0;
        this.animId = 12;

        super.setHitbox(17, 1, 4, 4, 5, 5);
        break;

      case 76:
        super.set(type, 1, 6, 6, x, y, 14, 12);

        this.health = 10;
        this.fireInterval = 40;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = 15;
        this.phaseTimer = 0;
        this.animId = 12;

        super.setHitbox(17, 1, 4, 4, 3, 3);
        break;

      case 77:
        super.set(type, 1, 2, 2, x, y, 19, 22);

        this.health = 8;
        this.fireInterval = 12;
        this.points = 4;

        this.phase = 0;
        // A wider random range than kinds 68 to 72, and 78 below gets a shorter fireInterval (6)
        // than 77 (12).
        this.phaseLimit = GraphicsUtil.randomInt(5, 40);
        this.phaseTimer = 0;
        this.animId = 13;

        super.setHitbox(17, 1, 5, 5, 3, 3);
        break;

      case 78:
        super.set(type, 1, 2, 2, x, y, 19, 22);

        this.health = 8;
        this.fireInterval = 6;
        this.points = 4;

        this.phase = 0;
        this.phaseLimit = GraphicsUtil.randomInt(5, 40);
        this.phaseTimer = 0;
        this.animId = 14;

        super.setHitbox(17, 1, 5, 5, 3, 3);
        break;

      case 79:
        super.set(type, 1, 3, 0, x, y, 11, 13);

        this.health = 4;
        this.fireInterval = 30;
        this.points = 4;
        this.animId = 15;

        super.setHitbox(17, 1, 4, 4, 5, 5);
        break;

      case 80:
        super.set(type, 1, 5, 0, x, y, 11, 13);

        this.health = 4;
        this.fireInterval = 30;
        this.points = 4;
        this.animId = 15;

        super.setHitbox(17, 1, 4, 4, 5, 5);
        break;

      // Bosses pass 5 where ordinary kinds pass 1, use a larger frame from bossFrames and get
      // 2000, 5000 or 8000 health, which paint divides by 20, 50 or 80 so a full bar maps to 100.
      // shotTimer is zeroed only in these cases, since reset leaves it alone.
      case 81:
        super.set(type, 5, 2, 2, x, y, 33, 50);

        this.health = 2000;
        this.fireInterval = 10;
        this.points = 200;
        this.phase = 0;
        this.phaseLimit = 20;
        this.phaseTimer = 0;
        this.shotTimer = 0;
        this.animId = 0;
        this.animSet = bossFrames;
        break;

      case 82:
        super.set(type, 5, 2, 2, x, y, 33, 55);

        this.health = 5000;
        this.fireInterval = 10;
        this.points = 200;
        this.phase = 0;
        this.phaseLimit = 20;
        this.phaseTimer = 0;
        this.shotTimer = 0;
        this.animId = 0;
        this.animSet = bossFrames;
        break;

      case 83:
        super.set(type, 5, 2, 2, x, y, 33, 51);

        this.health = 8000;
        this.fireInterval = 10;
        this.points = 200;
        this.phase = 0;
        this.phaseLimit = 20;
        this.phaseTimer = 0;
        this.shotTimer = 0;
        this.animId = 0;
        this.animSet = bossFrames;
        break;
    }
  }

  /**
   * True only when the base class reports active and this enemy is hidden; updateMovement tests
   * super.isActive directly, while shoot tests this combined value, so only a hidden enemy with an
   * active base state is kept from firing.
   */
  public final boolean isActive() {
    if ((super.isActive()) && (!this.visible)) {
      return true;
    }
    return false;
  }

  /**
   * Runs one tick for the enemy, taking the player's position as the aim point. Movement, shooting
   * and off-screen removal happen only while the base isActive returns false; the kind then
   * selects a script, most of which count phaseTimer against phaseLimit.
   */
  public final void updateMovement(int playerX, int playerY) {
    // Fetched here rather than in the constructor; shoot and the boss patterns dereference it, so
    // it must be set before their first use.
    if (this.screen == null) {
      this.screen = GameScreen.getInstance();
    }
    // Called before the active check, so it runs on every tick, including ticks where nothing else
    // happens.
    super.updateTimers();

    if (!super.isActive()) {
      super.applyVelocity();

      switch (this.kind) {
        case 49:
        case 50:
          // Post-increment compare: with phaseLimit 32 the ticks where the counter reads 0 to 31,
          // 32 in all, take the leftward branch, and every tick from the 33rd on takes the turn.
          // The counter is never reset for these kinds, so the turn is permanent.
          if (this.phaseTimer++ >= this.phaseLimit) {
            move(getSpeedX(), -getSpeedY());
          } else {
            move(-getSpeedX(), 0);
          }

          break;
        case 51:
        case 52:
        case 53:
          if (this.phaseTimer++ >= this.phaseLimit) {
            move(getSpeedX(), getSpeedY());
          } else {
            move(-getSpeedX(), 0);
          }

          break;
        case 54:
        case 55:
        case 56:
        case 57:
          // Phase 0 moves left for phaseLimit ticks (11 from spawn), phase 1 calls no move and
          // fires whenever fireTimer has run down, phase 2 moves right. Trace: counter values 0 to
          // 10 move left; on the tick the counter reads 11 the else branch runs, zeroing it and
          // entering phase 1 with a 20-tick limit.
          if (this.phaseTimer++ < this.phaseLimit) {
            switch (this.phase) {
              case 1:
                if (this.fireTimer <= 0) {
                  shoot(playerX, playerY);
                }

                break;
              case 2:
                move(getSpeedX(), 0);
                break;
              default:
                move(-getSpeedX(), 0);
            }

          } else {
            // The tick that changes phase does no moving or firing. Phase 2 keeps the 20-tick
            // limit, and each time it runs out the step to 3 is clamped back to 2, so the enemy
            // stays in phase 2 with one idle tick in every 21.
            this.phaseTimer = 0;
            this.phase += 1;
            if (this.phase == 1) {
              this.phaseLimit = 20;
            }
            if (this.phase > 2) {
              this.phase = 2;
            }
          }

          break;
        case 58:
        case 59:
        case 60:
        case 61:
          // Same three phases as 54 to 57, but phase 0 moves along y with a 16-tick limit; 62 to
          // 65 below use the negated y speed.
          if (this.phaseTimer++ < this.phaseLimit) {
            switch (this.phase) {
              case 1:
                if (this.fireTimer <= 0) {
                  shoot(playerX, playerY);
                }

                break;
              case 2:
                move(getSpeedX(), 0);
                break;
              default:
                move(0, getSpeedY());
            }

          } else {
            this.phaseTimer = 0;
            this.phase += 1;
            if (this.phase == 1) {
              this.phaseLimit = 20;
            }
            if (this.phase > 2) {
              this.phase = 2;
            }
          }

          break;
        case 62:
        case 63:
        case 64:
        case 65:
          if (this.phaseTimer++ < this.phaseLimit) {
            switch (this.phase) {
              case 1:
                if (this.fireTimer <= 0) {
                  shoot(playerX, playerY);
                }

                break;
              case 2:
                move(getSpeedX(), 0);
                break;
              default:
                move(0, -getSpeedY());
            }

          } else {
            this.phaseTimer = 0;
            this.phase += 1;
            if (this.phase == 1) {
              this.phaseLimit = 20;
            }
            if (this.phase > 2) {
              this.phase = 2;
            }
          }

          break;
        // Kinds 66 and 67 call move left every tick, with no timers and no shooting.
        case 66:
        case 67:
          move(-getSpeedX(), 0);
          break;
        case 68:
        case 69:
        case 70:
        case 71:
        case 72:
          // Descend, stop and fire for 20 ticks, then home: phase 2 calls move with the negated
          // velocity that the block below turns toward the player.
          if (this.phaseTimer++ < this.phaseLimit) {
            switch (this.phase) {
              case 1:
                if (this.fireTimer <= 0) {
                  shoot(playerX, playerY);
                }

                break;
              case 2:
                move(-this.velX, -this.velY);
                break;
              default:
                move(0, getSpeedY());
            }

          } else {
            this.phaseTimer = 0;
            // Phase stops at 2 here, so the later clamp never changes anything for these kinds;
            // when the 1000-tick limit expires in phase 2 the block below runs again and re-aims
            // at the player's position at that moment.
            if (this.phase < 2) {
              this.phase += 1;
            }
            if (this.phase == 2) {
              this.phaseLimit = 1000;
              // The new heading keeps the current speed as the sum of the absolute velocity parts;
              // for example velX -2 and velY 1 give s 3, which steerX and steerY receive as the
              // speed of the new heading.
              int s = Math.abs(this.velX) + Math.abs(this.velY);
              // The aim starts from the sprite's centre using integer halves: a 19x22 sprite at
              // left 100, top 40 aims from 109, 51.
              this.velX = steerX(playerX, playerY, this.bounds.left
                  + this.bounds.width / 2, this.bounds.top + this.bounds.height
                  / 2, s);
              this.velY = steerY(playerX, playerY, this.bounds.left
                  + this.bounds.width / 2, this.bounds.top + this.bounds.height
                  / 2, s);
            }

            if (this.phase == 1) {
              this.phaseLimit = 20;
            }
            if (this.phase > 2) {
              this.phase = 2;
            }
          }

          break;
        // Kinds 73 to 76 fly left for phaseLimit ticks and then turn, and unlike the phased kinds
        // they fire on every tick whose fireTimer has run down, whatever the direction.
        case 73:
          if (this.phaseTimer++ >= this.phaseLimit) {
            move(getSpeedX(), getSpeedY());
          } else {
            move(-getSpeedX(), 0);
          }
          if (this.fireTimer <= 0) {
            shoot(playerX, playerY);
          }

          break;
        case 74:
          if (this.phaseTimer++ >= this.phaseLimit) {
            move(getSpeedX(), getSpeedY());
          } else {
            move(-getSpeedX(), 0);
          }
          if (this.fireTimer <= 0) {
            shoot(playerX, playerY);
          }

          break;
        case 75:
          // Kind 75 turns with the negated y speed, the opposite vertical direction to 73, 74 and
          // 76.
          if (this.phaseTimer++ >= this.phaseLimit) {
            move(getSpeedX(), -getSpeedY());
          } else {
            move(-getSpeedX(), 0);
          }
          if (this.fireTimer <= 0) {
            shoot(playerX, playerY);
          }

          break;
        case 76:
          if (this.phaseTimer++ >= this.phaseLimit) {
            move(getSpeedX(), getSpeedY());
          } else {
            move(-getSpeedX(), 0);
          }
          if (this.fireTimer <= 0) {
            shoot(playerX, playerY);
          }

          break;
        case 77:
        case 78:
          // Same descend, fire and home script as 68 to 72, except phase 0 moves with the negated
          // y speed and the first phase lasts the random 5 to 40 ticks from spawn.
          if (this.phaseTimer++ < this.phaseLimit) {
            switch (this.phase) {
              case 1:
                if (this.fireTimer <= 0) {
                  shoot(playerX, playerY);
                }

                break;
              case 2:
                move(-this.velX, -this.velY);
                break;
              default:
                move(0, -getSpeedY());
            }

          } else {
            this.phaseTimer = 0;
            if (this.phase < 2) {
              this.phase += 1;
            }
            if (this.phase == 2) {
              this.phaseLimit = 1000;
              int s = Math.abs(this.velX) + Math.abs(this.velY);
              this.velX = steerX(playerX, playerY, this.bounds.left
                  + this.bounds.width / 2, this.bounds.top + this.bounds.height
                  / 2, s);
              this.velY = steerY(playerX, playerY, this.bounds.left
                  + this.bounds.width / 2, this.bounds.top + this.bounds.height
                  / 2, s);
            }

            if (this.phase == 1) {
              this.phaseLimit = 20;
            }
          }

          break;
        // Kinds 79 and 80 move left every tick and fire whenever fireTimer has run down.
        case 79:
        case 80:
          move(-getSpeedX(), 0);

          if (this.fireTimer <= 0) {
            shoot(playerX, playerY);
          }

          break;
        case 81:
          // Low boss health: switch to state 9 unless the command allows play to go on
          if (getHealth() < 500) {
            // Checked on every tick while health is under 500, a quarter of kind 81's 2000, so
            // setState may run on many ticks in a row; a null command is treated the same as the
            // two listed strings.
            String cmd = GameControl.getCommand();
            if (cmd != null) {
              if ((cmd.equals("teunregist")) || (cmd.equals("end"))) {
                GameControl.setState((byte) 9);
              }
            } else {
              GameControl.setState((byte) 9);
            }
          }

          // Incremented before the checks, so the first count tested is 1 and a remainder of 0
          // first occurs at the cycle length itself.
          this.shotTimer += 1;

          // Every 40 ticks (40, 80, 120 and so on) one shot that uses the player's position, from
          // the boss centre.
          if (this.shotTimer % 40 == 0) {
            spawnBullet(this.screen.getPlayerBullets(), 19, 5, playerX, playerY,
                3, 5, this.bounds.left + this.bounds.width / 2, this.bounds.top
                    + this.bounds.height / 2, 5, 5);
          }

          // A remainder minus 10 equal to 0 is the same as a remainder of 10; with the start guard
          // this pair fires at 100 and 110, 200 and 210 and so on, and tick 10 is skipped.
          if ((this.shotTimer >= 100)
              && ((this.shotTimer % 100 == 0) || (this.shotTimer % 100 - 10 == 0))) {
            spawnBullet(this.screen.getPlayerBullets(), 21, playerX, playerY, 3,
                7, this.bounds.left + this.bounds.width / 2, this.bounds.top
                    + this.bounds.height / 2, 8, 8);
          }

          // A burst of three at remainders 0, 4 and 8 from tick 100 (100, 104, 108), built from
          // gunOffsetX and fixed values without the player's position.
          if ((this.shotTimer >= 100)
              && ((this.shotTimer % 100 == 0) || (this.shotTimer % 100 - 4 == 0) || (this.shotTimer % 100 - 8 == 0))) {
            spawnBullet(this.screen.getPlayerBullets(), 23, this.gunOffsetX, -7,
                0, this.bounds.left + this.bounds.width / 2, this.bounds.top
                    + this.bounds.height / 2, 9, 9);
          }

          // Phase 0 enters by moving left for 20 ticks, and the tick the counter reaches the limit
          // moves the boss into phase 1. After that the timer only forces one idle tick in every
          // 21 (counter reset, no move) and never changes phase; phases 1 and 2 swap on position
          // instead.
          if (this.phaseTimer++ < this.phaseLimit) {
            switch (this.phase) {
              case 1:
                move(0, -getSpeedY());
                if (getY() <= 15)
                  this.phase = 2;
                break;
              case 2:
                move(0, this.velY);
                // Phase 2 moves by velY rather than getSpeedY and turns back once y reaches 110
                // minus height minus 5: a 50-pixel-high boss sweeps between about 15 and 55, kind
                // 82 at 55 high between about 15 and 50.
                if (getY() >= 110 - getHeight() - 5)
                  this.phase = 1;
                break;
              default:
                move(-getSpeedX(), 0);
            }
          } else {
            if (this.phase == 0)
              this.phase += 1;
            this.phaseTimer = 0;
          }
          break;
        case 82:
          // Kind 82 has no low-health check and fires two patterns, both using the player's
          // position.
          this.shotTimer += 1;

          // Triple burst every 60 ticks at remainders 0, 4 and 8: 60, 64, 68, 120, 124, 128; the
          // guard stops ticks 4 and 8.
          if ((this.shotTimer >= 60)
              && ((this.shotTimer % 60 == 0) || (this.shotTimer % 60 - 4 == 0) || (this.shotTimer % 60 - 8 == 0))) {
            spawnBullet(this.screen.getPlayerBullets(), 21, playerX, playerY, 3,
                8, this.bounds.left + this.bounds.width / 2, this.bounds.top
                    + this.bounds.height / 2, 9, 9);
          }

          // A second triple on a 40-tick cycle with an extra argument of 3: 40, 44, 48, 80 and so
          // on; at tick 120 both cycles fire.
          if ((this.shotTimer >= 40)
              && ((this.shotTimer % 40 == 0) || (this.shotTimer % 40 - 4 == 0) || (this.shotTimer % 40 - 8 == 0))) {
            spawnBullet(this.screen.getPlayerBullets(), 21, 3, playerX, playerY,
                3, 6, this.bounds.left + this.bounds.width / 2, this.bounds.top
                    + this.bounds.height / 2, 9, 9);
          }

          if (this.phaseTimer++ < this.phaseLimit) {
            switch (this.phase) {
              case 1:
                move(0, -getSpeedY());
                if (getY() <= 15)
                  this.phase = 2;
                break;
              case 2:
                move(0, this.velY);
                if (getY() >= 110 - getHeight() - 5)
                  this.phase = 1;
                break;
              default:
                move(-getSpeedX(), 0);
            }
          } else {
            if (this.phase == 0)
              this.phase += 1;
            this.phaseTimer = 0;
          }
          break;
        case 83:
          this.shotTimer += 1;

          // shotTimer is at least 1 here, so the guard passes from the first tick and this pair,
          // which does not use the player's position, fires at remainders 0 and 4: ticks 4, 40,
          // 44, 80, 84.
          if ((this.shotTimer >= 0)
              && ((this.shotTimer % 40 == 0) || (this.shotTimer % 40 - 4 == 0))) {
            spawnBulletAt(this.screen.getPlayerBullets(), 19, 5, 3, -6,
                this.bounds.left + this.bounds.width / 2, this.bounds.top
                    + this.bounds.height / 2, 5, 5);
          }

          // Triple on a 30-tick cycle at remainders 0, 6 and 12: 30, 36, 42, 60, 66, 72; the guard
          // drops ticks 6 and 12.
          if ((this.shotTimer >= 30)
              && ((this.shotTimer % 30 == 0) || (this.shotTimer % 30 - 6 == 0) || (this.shotTimer % 30 - 12 == 0))) {
            spawnBullet(this.screen.getPlayerBullets(), 21, playerX, playerY, 3,
                8, this.bounds.left + this.bounds.width / 2, this.bounds.top
                    + this.bounds.height / 2, 9, 9);
          }

          // Every 200 ticks a five-shot volley 10 ticks apart (200, 210, 220, 230, 240), built
          // from gunOffsetX and fixed values.
          if ((this.shotTimer >= 200)
              && ((this.shotTimer % 200 == 0) || (this.shotTimer % 200 - 10 == 0)
                  || (this.shotTimer % 200 - 20 == 0)
                  || (this.shotTimer % 200 - 30 == 0) || (this.shotTimer % 200 - 40 == 0))) {
            spawnBullet(this.screen.getPlayerBullets(), 25, this.gunOffsetX,
                -10, 0, this.bounds.left + this.bounds.width / 2,
                this.bounds.top + this.bounds.height / 2, 10, 14);
          }

          if (this.phaseTimer++ < this.phaseLimit) {
            switch (this.phase) {
              case 1:
                move(0, -getSpeedY());
                if (getY() <= 15)
                  this.phase = 2;
                break;
              case 2:
                move(0, this.velY);
                if (getY() >= 110 - getHeight() - 5)
                  this.phase = 1;
                break;
              default:
                move(-getSpeedX(), 0);
            }
          } else {
            if (this.phase == 0)
              this.phase += 1;
            this.phaseTimer = 0;
          }
          break;
        default:
          // Fallback for any kind without its own case: move left until phaseLimit ticks pass,
          // then move with both speeds.
          if (this.phaseTimer++ >= this.phaseLimit) {
            move(getSpeedX(), getSpeedY());
          } else {
            move(-getSpeedX(), 0);
          }
      }

      // Non-boss enemies are removed once they leave the 128x128 screen
      switch (this.kind) {
        case 81:
        case 82:
        case 83:
          break;
        default:
          // Removal needs the sprite fully outside: with width 14, x of -14 still touches (right
          // edge 0) and stays, x of -15 gives -1 and resets; on the right, x 128 stays and 129
          // resets. y is tested the same way with the height.
          if (getX() + getWidth() >= 0 && getX() <= 128) {
            if (getY() + getHeight() >= 0 && getY() <= 128) {
            } else {
              reset();
            }
          } else {
            reset();
          }
      }
    }
  }

  /**
   * Fires one bullet from the sprite centre into the screen's getPlayerBullets pool and restarts
   * fireTimer at fireInterval; the callers in this class test fireTimer <= 0 before calling, so
   * fireInterval sets the gap between shots. bulletType (10 after reset), the gun offsets and the
   * bullet size are inherited fields.
   */
  public final void shoot(int playerX, int playerY) {
    if (!isActive()) {
      this.fireTimer = this.fireInterval;

      switch (this.kind) {
        case 56:
        case 57:
        case 60:
        case 61:
        case 64:
        case 65:
          // Kinds 56, 57, 60, 61, 64 and 65 use spawnBulletAt with gunOffsetX and the negated
          // gunOffsetY and no player position.
          spawnBulletAt(this.screen.getPlayerBullets(), this.bulletType, 3,
              this.gunOffsetX, -this.gunOffsetY, this.bounds.left
                  + this.bounds.width / 2, this.bounds.top + this.bounds.height
                  / 2, this.bulletWidth, this.bulletHeight);

          break;
        case 71:
        case 72:
        case 75:
        case 76:
        case 77:
          // Kinds 71, 72 and 75 to 77 use the player's position like the default but pass an extra
          // 3 before it; 78 is not listed and takes the default.
          spawnBullet(this.screen.getPlayerBullets(), this.bulletType, 3,
              playerX, playerY, this.gunOffsetX, this.gunOffsetY,
              this.bounds.left + this.bounds.width / 2, this.bounds.top
                  + this.bounds.height / 2, this.bulletWidth, this.bulletHeight);

          break;
        default:
          // Every other kind, including 73, 74, 78, 79 and 80, takes this call with no extra
          // argument.
          spawnBullet(this.screen.getPlayerBullets(), this.bulletType,
              playerX, playerY, this.gunOffsetX, this.gunOffsetY,
              this.bounds.left + this.bounds.width / 2, this.bounds.top
                  + this.bounds.height / 2, this.bulletWidth, this.bulletHeight);
      }
    }
  }

  public final int getPoints() {
    return this.points;
  }

  /**
   * Draws the enemy or its explosion when visible, then, visible or not, steps the explosion, so
   * explosion timing depends on how often paint is called and the last explosion frame ends in
   * reset.
   */
  public final void paint(Graphics g) {
    int x = this.bounds.left;
    int y = this.bounds.top;
    int w = this.bounds.width;
    int h = this.bounds.height;

    // Hidden enemies draw nothing here but still reach the explosion step below.
    if (this.visible) {
      switch (this.kind) {
        case 81:
        case 82:
        case 83:
          // A living boss draws its first bossFrames frame and a health bar in a fixed box near
          // the bottom of the screen, then breaks out; an exploding boss falls through to the
          // explosion loop.
          if (!isExploding()) {
            bossFrames.draw(g, 0, 0, x, y);
            g.setColor(16777215);
            g.drawRect(5, 103, 118, 5);
            g.setColor(65280);
            switch (this.kind) {
              case 81:
                // health/20 turns 2000 into 100, and *118/100 scales that to the 118-pixel box:
                // 1000 health gives 50, then 59 pixels, and under 20 health integer division draws
                // an empty bar. Kinds 82 and 83 do the same with 50 and 80.
                g.fillRect(6, 104, getHealth() / 20 * 118 / 100, 4);
                break;
              case 82:
                g.fillRect(6, 104, getHealth() / 50 * 118 / 100, 4);
                break;
              case 83:
                g.fillRect(6, 104, getHealth() / 80 * 118 / 100, 4);
            }
            break;
          }
          x = y = w = h = 0;
          for (int i = 0; i < 8; i++) {
            // Eight copies of the same explosion frame at random points inside the boss bounds,
            // shifted by 9 and 11, chosen again on each paint.
            x = this.bounds.left + GraphicsUtil.randomInt(0, this.bounds.width) - 9;
            y = this.bounds.top + GraphicsUtil.randomInt(0, this.bounds.height) - 11;
            SpriteBase.explosionFrames.draw(g, 0, this.frame, x, y);
          }

          // Set on each exploding paint, so while the boss explodes animSet no longer points at
          // bossFrames.
          this.animSet = enemyFrames;
          break;
        default:
          if (!isExploding()) {
            enemyFrames.draw(g, this.animId, this.animFrame, x, y);
          } else {
            SpriteBase.explosionFrames.draw(g, 0, this.frame, x, y);
          }
      }
    }

    // explodeDelay is compared before its decrement: a value of 3 holds the frame for three paints
    // and advances on the fourth; after each advance it is set to 0, so from then on the frame
    // moves on every paint.
    if ((isExploding()) && (this.explodeDelay-- <= 0)) {
      this.frame += 1;
      // After the last explosion frame, reset hides the enemy and zeroes frame, ending the
      // explosion.
      if (this.frame >= SpriteBase.explosionFrames.getFrameCount(0))
        reset();
      this.explodeDelay = 0;
    }
  }
}
