/*
 * Runs one playfield screen as a two-state machine. State 0 draws the stage title card and waits
 * for the left soft key, which loads the stage and enters state 1. In state 1, update drives
 * updateGame each tick and render draws the scene and HUD. Enemies, player shots, enemy shots and
 * treasures live in fixed SpriteRing pools built once in the constructor; sprites are walked from
 * getRear via getNext and retired by moving them to the ring's tail. Key handlers only set flags
 * or call player methods, which updateGame then applies. The stage object shares the enemy, boss
 * and treasure pools.
 */
package com.cytenia.feitian.screen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.cytenia.control.GameState;
import com.cytenia.control.Screen;
import com.cytenia.feitian.EnemySprite;
import com.cytenia.feitian.Player;
import com.cytenia.feitian.Rect;
import com.cytenia.feitian.Sprite;
import com.cytenia.feitian.SpriteRing;
import com.cytenia.feitian.Stage;
import com.cytenia.tools.AnimationFrames;
import com.cytenia.tools.GraphicsUtils;

public final class GameScreen extends Screen {
	/**
	 * state is 0 for the title card and 1 for play. fontHeight is the default font height narrowed
	 * to a byte, used to place the confirm label on the bottom row.
	 */
	private byte state, fontHeight = (byte) Font.getDefaultFont().getHeight();
	/**
	 * Counts renders of the title card to drive the label blink in render.
	 */
	private int blinkCounter = 3;
	private int textX, textY;
	private String okLabel = "确定";
	Image treasureEffectImage;
	/**
	 * Set by the key handlers and read once per tick in updateGame; at most one direction flag is
	 * true at a time.
	 */
	private boolean upPressed, downPressed, leftPressed, rightPressed, fireHeld;
	private static GameScreen instance;
	
	private AnimationFrames animator;
	private Player player;
	private EnemySprite boss;
	private Stage stage;
	private Image bombImage = GraphicsUtils.loadImage("images/stuffs/bomb");
	private SpriteRing enemies;
	private SpriteRing playerShots;
	private SpriteRing enemyShots;
	private SpriteRing treasures;
	/**
	 * Consecutive ticks the fire key has been held; reset on release or when it reaches 15.
	 */
	private int fireCounter;
	private GameScreen() {
		// The four 2-frame treasure strips (13x13 cells, rows at y 0, 13, 26, 39) are added first
		// and the four 2-frame effect strips (25x15 cells at x 25, 0, 75, 50) after, in the order
		// that animIndex = kind - 6 relies on for kinds 6-9 and 10-13.
		this.animator = new AnimationFrames(8);
        Image img = GraphicsUtils.loadImage("images/stuffs/treasure");
        Image[] images = AnimationFrames.splitImage(img, 0, 0, 2, 1, 13, 13);
        this.animator.addFrames(images, 500);
        
        images = AnimationFrames.splitImage(img, 0, 13, 2, 1, 13, 13);
        this.animator.addFrames(images, 500);
      
        images = AnimationFrames.splitImage(img, 0, 26, 2, 1, 13, 13);
        this.animator.addFrames(images, 500);
        
        images = AnimationFrames.splitImage(img, 0, 39, 2, 1, 13, 13);
        this.animator.addFrames(images, 500);
        
        img = GraphicsUtils.loadImage("images/stuffs/treasureEffect");
        treasureEffectImage = img;
        images = AnimationFrames.splitImage(img, 25, 0, 1, 2, 25, 15);
        this.animator.addFrames(images, 150);
        
        images = AnimationFrames.splitImage(img, 0, 0, 1, 2, 25, 15);
        this.animator.addFrames(images, 150);
        
        images = AnimationFrames.splitImage(img, 75, 0, 1, 2, 25, 15);
        this.animator.addFrames(images, 150);
        
        images = AnimationFrames.splitImage(img, 50, 0, 1, 2, 25, 15);
        this.animator.addFrames(images, 150);
        
        this.player = new Player(3, 1, 5, 5, -30, 89, 28, 28);
        // All eight treasure sprites share the one animator; each draws through paintEffect with
        // its own animIndex and frame.
        final Sprite[] treasureArray = new Sprite[8];
        for (int i = 0; i < treasureArray.length; i++) {
        	treasureArray[i] = new Sprite(0, 80, 5, 5, 171, 89, 10, 10);
        	treasureArray[i].anim = animator;
        }
        
        this.treasures = new SpriteRing(treasureArray);
        // The boss is recycled here, as resetGame also does, before it is handed to the stage.
        this.boss = new EnemySprite(15, 1, 4, 4, 166, 33, 22, 16);
        this.boss.recycle();
        // Twenty enemies are pooled, stacked 30 px apart in y starting at 3.
        final EnemySprite[] enemyArray = new EnemySprite[20];
        for (int i = 0; i < enemyArray.length; ++i) {
            enemyArray[i] = new EnemySprite(15 + i, 1, 4, 4, 166, i * 30 + 3, 22, 16);
        }
        
        this.enemies = new SpriteRing(enemyArray);
        this.stage = new Stage(1, "images/stage/", this.enemies, this.boss, this.treasures);
        // The shot pools hold 25 player shots and 40 enemy shots, all created with zero geometry.
        final Sprite[] playerShotsArray = new Sprite[25];
        for (int i = 0; i < playerShotsArray.length; ++i) {
            playerShotsArray[i] = new Sprite(0, 0, 0, 0, 0, 0, 0, 0);
        }
        
        this.playerShots = new SpriteRing(playerShotsArray);
        final Sprite[] enemyShotsArray = new Sprite[40];
        for (int i = 0; i < enemyShotsArray.length; ++i) {
            enemyShotsArray[i] = new Sprite(0, 0, 0, 0, 0, 0, 0, 0);
        }
        
        this.enemyShots = new SpriteRing(enemyShotsArray);
	}

	/**
	 * Created on the first call and reused afterwards, so the pools and images are loaded once.
	 */
	public static GameScreen getInstance() {
		if (instance == null) {
			instance = new GameScreen();
		}
		return instance;
	}

	/**
	 * Returns to the title card; play starts only when the left soft key is pressed there.
	 */
	public void startLevel() {
		this.state = 0;
		// GameState.selectedPlayer holds the player selection 0-2, so the weapon is 1-3.
		player.setWeapon(GameState.selectedPlayer + 1);
	}

	/**
	 * Retires every sprite in the four pools. Each loop reads getNext before the remove call,
	 * because that call moves the current sprite to the ring's tail, and the walk must go on from
	 * the old neighbour.
	 */
	private void clearSprites() {
		EnemySprite enemy, nextEnemy;

		for (enemy = (EnemySprite) this.getEnemies().getRear(); enemy != null; enemy = nextEnemy) {
			nextEnemy = (EnemySprite) enemy.getNext();
			removeEnemy(enemy);
		}

		Sprite shot, nextShot;
		for (shot = this.getEnemyShots().getRear(); shot != null; shot = nextShot) {
			nextShot = shot.getNext();
			removeEnemyShot(shot);
		}

		Sprite pShot, nextPShot;
		for (pShot = this.getPlayerShots().getRear(); pShot != null; pShot = nextPShot) {
			nextPShot = pShot.getNext();
			removePlayerShot(pShot);
		}

		Sprite t, nextT;
		for (t = this.getTreasures().getRear(); t != null; t = nextT) {
			nextT = t.getNext();
			removeTreasure(t);
		}
	}

	public void update() {
		// Only the play state advances; on the title card update does nothing.
		if (this.state == 1) {
			if (this.stage.isFinished()) {
				// When the stage reports finished and GameState.getStage() is at least 1, the run
				// pauses and switches to screen 5. Otherwise the pools are cleared, the stage
				// number goes up, and the next stage's title card is shown.
				if (GameState.getStage() + 1 > 1) {
					GameState.setPaused(true);
					GameState.setScreen((byte) 5);
					return;
				}
				clearSprites();
				GameState.setStage(GameState.getStage() + 1);
				this.state = 0;
				return;
			}

			// At zero lives the run goes to the game over screen, with paused set only on stage 4.
			if (this.player.getLives() <= 0) {
				if (GameState.getStage() == 4)
					GameState.setPaused(true);
				else
					GameState.setPaused(false);
				GameState.setScreen((byte) 5);
				return;
			}

			updateGame();
		}
	}

	public void render(Graphics g) {
		final int width = 240;
		final int height = 320;
		// State 0 draws a title for stages 1-4; any other stage number draws only the background
		// and label.
		switch (state) {
		case 0:
			g.setColor(0);
			g.fillRect(0, 0, width, height);
			g.setColor(0x00dd00);

			textX = 102;
			textY = 136;
			switch (GameState.getStage()) {
			case 1:
				g.drawString("第一关", textX, textY, Graphics.LEFT | Graphics.TOP);
				g.drawString("华夏", textX + 15, textY + 30, Graphics.LEFT | Graphics.TOP);
				break;
			case 2:
				g.drawString("第二关", textX, textY, Graphics.LEFT | Graphics.TOP);
				g.drawString("轩辕", textX + 15, textY + 30, Graphics.LEFT | Graphics.TOP);
				break;
			case 3:
				g.drawString("第三关", textX, textY, Graphics.LEFT | Graphics.TOP);
				g.drawString("天宫", textX + 15, textY + 30, Graphics.LEFT | Graphics.TOP);
				break;
			case 4:
				g.drawString("第四关", textX, textY, Graphics.LEFT | Graphics.TOP);
				g.drawString("西方极乐", textX + 15, textY + 30, Graphics.LEFT | Graphics.TOP);
				break;
			}

			// blinkCounter drops on each render and is reset at 0. Starting from 3, the label
			// draws red, red, then white, and repeats.
			if (--blinkCounter <= 0) {
				blinkCounter = 3;
				g.setColor(0xffffff);
			} else {
				g.setColor(0xff0000);
			}
			// Placed at height - fontHeight so the label's bottom sits on the last screen row.
			g.drawString(okLabel, 0, height - fontHeight, Graphics.LEFT | Graphics.TOP);
			break;
		case 1:
			// Draw order is background, boss, enemies, player, shots, treasures, then the
			// HUD bars. Anything under the bars is hidden.
			stage.render(g);

			if (!(boss.isExpired())) {
				boss.draw(g);
			}

			EnemySprite enemy, nextEnemy;
			Sprite treasure, nextTreasure;
			for (enemy = (EnemySprite) this.getEnemies().getRear(); enemy != null; enemy = nextEnemy) {
				nextEnemy = (EnemySprite) enemy.getNext();
				enemy.draw(g);
			}

			player.draw(g);

			Sprite shot, nextShot;
			for (shot = this.getEnemyShots().getRear(); shot != null; shot = nextShot) {
				nextShot = shot.getNext();
				// Both shot pools are drawn through player.draw(g, shot).
				player.draw( g, shot);
			}

			for (shot = this.getPlayerShots().getRear(); shot != null; shot = nextShot) {
				nextShot = shot.getNext();
				player.draw( g, shot);
			}

			for (treasure = this.treasures.getRear(); treasure != null; treasure = nextTreasure) {
				nextTreasure = treasure.getNext();
				paintEffect(g,treasure);
			}
			
			// The top bar fills y 0-23 with an edge line at 24-25. The bottom bar fills y 295-317,
			// with lines at 293-294 and 318-319. This leaves the field at y 26-292, whose edges
			// updateGame uses to cull shots.
			g.setColor(0x2D2721);
			g.fillRect(0, 0, 240, 24);
			g.setColor(0x966E48);
			g.fillRect(0, 24, 240, 2);
			g.setColor(0x2D2721);
			g.fillRect(0, 295, 240, 23);
			g.setColor(0x966E48);
			g.fillRect(0, 318, 240, 2);
			g.setColor(0x966E48);
			g.fillRect(0, 293, 240, 2);
			g.setColor(0xACACAC);
			g.drawString("生命X", 0, 0, Graphics.LEFT | Graphics.TOP);
			g.drawString(Integer.toString(player.getLives()), 65, 0, Graphics.LEFT | Graphics.TOP);
			g.drawString("得分", 110, 0, Graphics.LEFT | Graphics.TOP);
			g.drawString(Integer.toString(player.getScore()), 165, 0, Graphics.LEFT | Graphics.TOP);
			paintHud(g);
			break;
		}
	}

	/**
	 * Draws from the shared animator using the sprite's own animIndex and frame, at its bounds
	 * origin.
	 */
	public void paintEffect(Graphics g, Sprite e) {
		this.animator.drawFrame(g, e.animIndex, e.frame, e.getBoundsX(), e.getBoundsY());
	}
	private void paintHud(Graphics g)
	{
		g.setColor(0xffba00);
		
		// One 1x8 bar per kill, 2 px apart. For example, 3 kills draw at x = 4, 6 and 8.
		for (int x = 4, i = 0; i < this.player.getKillCount(); i++) {
			g.fillRect(x, 285, 1, 8);
			x += 2;
		}

		
		// Draws one bomb image per charge, 11 px apart from x 65; two charges draw at 65 and 76.
		for (int x = 65, j = 0; j < this.player.getCharges(); j++) {
			g.drawImage(bombImage, x, 282, Graphics.LEFT | Graphics.TOP);
			x += 11;
		}
	}

	protected void keyPressed(int i) {
		switch (state) {
		// On the title card only the left soft key acts: it enters play and loads the current
		// stage's data.
		case 0:
			switch (i) {
			case KEY_LEFT_SOFT:
				state = 1;
				stage.loadStage(GameState.getStage());
				break;
			}
			break;

		case 1:
			// Each direction key maps through setDirections' argument order. Each press replaces
			// the previous direction, so diagonals never occur.
			switch (i) {
			case KEY_UP:
				this.setDirections(true, false, false, false);
				break;

			case KEY_DOWN:
				this.setDirections(false, true, false, false);
				break;

			case KEY_LEFT:
				this.setDirections(false, false, true, false);
				break;

			case KEY_RIGHT:
				this.setDirections(false, false, false, true);
				break;

			// updateGame counts how long this key is held; see fireCounter.
			case KEY_NUM0:
				this.fireHeld = true;
				break;

			// In play, the left soft key opens the pause menu. In the intro it loads the stage
			// instead.
			case KEY_LEFT_SOFT:
				GameState.setScreen(GameState.SCREEN_PAUSE);
				break;

			// Keys 1 and 3 both start a burst.
			case KEY_NUM1:
			case KEY_NUM3:
				this.player.startBurst();
				break;
			}
			break;
		}
	}

	protected void keyReleased(int i) {
		// Releasing any direction key clears all four flags, so the player stops even if another
		// direction key is still down.
		switch (i) {
		case KEY_UP:
		case KEY_DOWN:
		case KEY_LEFT:
		case KEY_RIGHT:
			this.setDirections(false, false, false, false);
			break;

		case KEY_NUM0:
			this.fireHeld = false;
			break;

		}
	}

	public void updateGame() {
		// Each tick runs movement, fire-hold counting and collisions, then the player step, and
		// then the boss, enemies, shots, treasures and stage.
		if (this.upPressed) {
			this.player.moveUp();
		}

		if (this.downPressed) {
			this.player.moveDown();
		}

		if (this.leftPressed) {
			this.player.moveLeft();
		}

		if (this.rightPressed) {
			this.player.moveRight();
		}

		// The fire key must be held 15 ticks in a row to toggle auto fire. Holding longer toggles
		// it again every 15 ticks, and releasing restarts the count.
		if (!this.fireHeld) {
			this.fireCounter = 0;
		} else {
			++this.fireCounter;
			if (this.fireCounter == 15) {
				this.fireCounter = 0;
				this.player.toggleAutoFire();
			}
		}

		// releaseTrigger runs on every tick where neither left nor right is held.
		if (!(this.leftPressed) && !(this.rightPressed)) {
			this.player.releaseTrigger();
		}

		checkCollisions();

		this.player.step();
		// The player's centre is taken after its step. For example, bounds x 100 and width 28 give
		// x = 114. The boss and enemies receive this point.
		int x = this.player.getBoundsX() + (this.player.getBoundsWidth() / 2);
		int y = this.player.getBoundsY() + (this.player.getBoundsHeight() / 2);

		if (!(this.boss.isExpired())) {
			this.boss.update(x, y);
		}
		EnemySprite enemy, nextEnemy;
		Sprite enemyShot, nextEnemyShot, shot, nextShot, t, nextT;
		// Expired enemies are returned to the pool during the walk instead of being updated.
		for (enemy = (EnemySprite) getEnemies().getRear(); enemy != null; enemy = nextEnemy) {
			nextEnemy = (EnemySprite) enemy.getNext();
			if (!(enemy.isExpired()))
				enemy.update(x, y);
			else {
				removeEnemy(enemy);
			}
		}

		for (enemyShot = getEnemyShots().getRear(); enemyShot != null; enemyShot = nextEnemyShot) {
			nextEnemyShot = enemyShot.getNext();
			enemyShot.moveBy(enemyShot.getVelocityX(), enemyShot.getVelocityY());
			enemyShot.advanceFrame();
			// A shot is retired once it is fully left of x 0, past x 240, fully above y 26 or
			// below y 293, the playfield edges between the HUD bars.
			if ((enemyShot.getBoundsX() + enemyShot.getBoundsWidth() < 0)
					|| (enemyShot.getBoundsX() > 240)) {
				removeEnemyShot(enemyShot);
			} else if ((enemyShot.getBoundsY() + enemyShot.getBoundsHeight() < 26)
					|| (enemyShot.getBoundsY() > 293)) {
				removeEnemyShot(enemyShot);
			}
		}

		// Player shots use the same movement and culling as enemy shots.
		for (shot = getPlayerShots().getRear(); shot != null; shot = nextShot) {
			nextShot = shot.getNext();
			shot.moveBy(shot.getVelocityX(), shot.getVelocityY());
			shot.advanceFrame();
			if ((shot.getBoundsX() + shot.getBoundsWidth() < 0)
					|| (shot.getBoundsX() > 240)) {
				removePlayerShot(shot);
			} else if ((shot.getBoundsY() + shot.getBoundsHeight() < 26)
					|| (shot.getBoundsY() > 293)) {
				removePlayerShot(shot);
			}
		}

		for (t = getTreasures().getRear(); t != null; t = nextT) {
			nextT = t.getNext();
			t.step();
			t.advanceFrame();
			// Treasures bounce by negating the matching velocity component. Because of the else-if,
			// only one axis flips per tick.
			if ((t.getBoundsX() + t.getBoundsWidth() < 0)
					|| (t.getBoundsX() > 240)) {
				t.setVelocityX(-t.getVelocityX());
			} else if ((t.getBoundsY() + t.getBoundsHeight() < 26)
					|| (t.getBoundsY() > 293)) {
				t.setVelocityY(-t.getVelocityY());
			}
			// A treasure flagged active is recycled once getLoops exceeds 3; spawnEffect creates
			// treasures inactive.
			if (t.isActive()) {
				if (t.getLoops() > 3) {
					removeTreasure(t);
				}
			}
		}
		this.stage.update();
	}

	private Sprite findHitPlayerShot(Rect bounds) {
		for (Sprite shot = this.playerShots.getRear(); shot != null; shot = shot.getNext()) {
			if (shot.getBounds().intersects(bounds)) {
				return shot;
			}
		}
		return null;
	}

	private Sprite findHitEnemyShot(Rect bounds) {
		for (Sprite shot = this.enemyShots.getRear(); shot != null; shot = shot.getNext()) {
			if (shot.getBounds().intersects(bounds)) {
				return shot;
			}
		}
		return null;
	}

	/**
	 * Checks run in order: player shots against enemies, then against the boss, then treasure
	 * pickups, then hits on the player. The checks on the player return early once the player is
	 * expired.
	 */
	public void checkCollisions() {
		EnemySprite enemy, nextEnemy;
		Sprite shot;
		Sprite enemyShot;
		int chance;
		for (enemy = (EnemySprite) getEnemies().getRear(); enemy != null; enemy = nextEnemy) {
			nextEnemy = (EnemySprite) enemy.getNext();
			// Only enemies that are neither expired nor active can be hit. Only the first
			// overlapping player shot in the ring counts, per enemy per tick.
			if (!(enemy.isExpired()) && !(enemy.isActive()))
				if ((shot = findHitPlayerShot(enemy.getBounds())) != null) {
					// Shot kinds 31, 32 and 36 survive a hit and can damage more targets; any
					// other kind is retired.
					if ((shot.getKind() == 31) || (shot.getKind() == 32) || (shot.getKind() == 36))
						;
					else
						removePlayerShot(shot);
					// consume returns what is left after the damage. At zero or below, the enemy
					// scores, counts as a kill and is marked finished.
					if (enemy.consume(shot.getDamage()) <= 0) {					
						this.player.addScore(enemy.getScoreValue());
						this.player.addKill();
						enemy.setFinished(true);
						/** SPAWN ITEMS **/
						if (enemy.getKind() == 53) {
							spawnEffect(8 + GraphicsUtils.randomInt(0, 1),
									enemy.getBoundsX(), enemy.getBoundsY(),
									2, 2);
							continue;
						}
						/* ELSE, check for other items */
						chance = GraphicsUtils.randomInt(0, 99);
						if (isNotAbove(chance, 2)) {
							spawnEffect(7, enemy.getBoundsX(),
									enemy.getBoundsY(), 2, 2);
						} else {
							chance = GraphicsUtils.randomInt(0, 99);
							if (isNotAbove(chance, 8)) {
								spawnEffect(6, enemy.getBoundsX(),
										enemy.getBoundsY(), 2, 2);
							}
						}
					}
				}
		}
		
		/* check boss against player shots */
		if (!(boss.isExpired()) && !(boss.isActive()))
			if ((shot = findHitPlayerShot(boss.getBounds())) != null) {
				if ((shot.getKind() == 31) || (shot.getKind() == 32) || (shot.getKind() == 36))
					;
				else
					removePlayerShot(shot);
				if (this.boss.consume(shot.getDamage()) <= 0) { 
					this.player.addScore(this.boss.getScoreValue());
					this.player.addKill();
					this.boss.setFinished(true);
				}
			}
		/* check treasures against player */
		if (!(player.isActive())) {
			Sprite treasure, nextTreasure;
			
			for (treasure = this.treasures.getRear(); treasure != null; treasure = nextTreasure) {
				nextTreasure = treasure.getNext();

				
				if (!(treasure.isActive())) {
					if (treasure.getBounds().intersects(this.player.getBounds())) {
						switch (treasure.getKind()) {
						case 6:
							player.addScore(50);
							break;
						case 7:
							player.addScore(100);
							break;
						case 8:
							// Kind 8 raises the gun level by one, up to 4, and keeps the weapon
							// type.
							if (player.getGunLevel() < 4) {
								player.setWeaponLevel(player.getWeaponType(),
										player.getGunLevel() + 1);
							}
							break;
						case 9:
							player.addCharge();
							break;
						}
						// Kinds 6-9 become 10-13, drifting up at velocityY -2 with effect
						// animations 4-7.
						treasure.setKind(treasure.getKind() + 4);
						treasure.reset();
						treasure.setVelocityX(0);
						treasure.setVelocityY(-2);
						treasure.animIndex = treasure.getKind() - 6;
					}
				}
			}
		}
		// Damage to the player is checked only when the player is not firing or is active.
		if (!(this.player.isFiring()) || this.player.isActive()) {
			/* check enemy against player */
			for (enemy = (EnemySprite) getEnemies().getRear(); enemy != null; enemy = nextEnemy) {
				nextEnemy = (EnemySprite) enemy.getNext();
				if (!(enemy.isExpired()) && !(enemy.isActive()))
					if (enemy.getBounds().intersects(this.player.getBounds())) {
						// Touching an enemy or the boss marks the player finished outright;
						// checking goes on only while the player is not yet expired.
						this.player.setFinished(true);
						if (this.player.isExpired())
							return;
					}
			}

			/* check boss against player */
			if (!(boss.isExpired()) && !(boss.isActive()))
				if (boss.getBounds().intersects(player.getBounds())) {
					player.setFinished(true);
					if (player.isExpired())
						return;
				}

			/* check enemy shot against player */
			if ((enemyShot = findHitEnemyShot(this.player.getBounds())) != null) {
				// An enemy shot costs its damage and marks the player finished at zero or below.
				// The shot is retired either way.
				if (this.player.consume(enemyShot.getDamage()) <= 0) {
					this.player.setFinished(true);
				}
				removeEnemyShot(enemyShot);
				if (this.player.isExpired())
					return;
			}
		}
	}

	public boolean spawnEffect(int kind, int x, int y, int velX, int velY) {
		// Reuses the sprite that advance returns. It is placed 5 px right of x with 13x13 bounds,
		// first frame, life 1 and inactive. The method always returns true.
		Sprite e = this.treasures.advance();
		e.setup(kind, 1, velX, velY, x + 5, y, 13, 13);
		e.animIndex = kind - 6;
		e.frame = 0;
		e.life = 1;
		e.setActive(false);
		return true;
	}

	/**
	 * True when the roll is at most value: chance 2 with value 2 gives true, chance 3 gives false.
	 */
	private boolean isNotAbove(int chance, int value) {
		if (chance <= value) {
			return true;
		}
		return false;
	}

	public void setDirections(boolean up, boolean down, boolean left, boolean right) {
		this.upPressed = up;
		this.downPressed = down;
		this.leftPressed = left;
		this.rightPressed = right;
	}

	public SpriteRing getEnemies() {
		return this.enemies;
	}

	/**
	 * Retiring moves the sprite to the ring's tail; the other remove methods do the same on their
	 * own pools.
	 */
	public void removeEnemy(Sprite sprite) {
		this.enemies.moveToTail(sprite);
	}

	public SpriteRing getEnemyShots() {
		return this.enemyShots;
	}

	public void removeEnemyShot(Sprite sprite) {
		this.enemyShots.moveToTail(sprite);
	}

	public SpriteRing getPlayerShots() {
		return this.playerShots;
	}

	public void removePlayerShot(Sprite sprite) {
		this.playerShots.moveToTail(sprite);
	}

	public SpriteRing getTreasures() {
		return this.treasures;
	}

	public void removeTreasure(Sprite t) {
		this.treasures.moveToTail(t);
	}

	/**
	 * Resets the player and stage, empties all pools, recycles the boss and clears the input
	 * flags, so no held key carries into the next run.
	 */
	public void resetGame() {
		this.player.reset();
		this.stage.resetStage();
		clearSprites();
		this.boss.recycle();
		resetInput();
	}

	/**
	 * The singleton is kept, so release only resets the game and keeps its pools.
	 */
	public void release() {
		resetGame();
	}

	private void resetInput() {
		this.setDirections(false, false, false, false);
		this.fireHeld = false;
	}
}
