/*
 * Controls the player's plane: its entry after each life, movement limits, firing patterns for
 * three plane types and five gun levels, timed charge attacks, score, lives and bombs, and death
 * and respawn. The game screen calls update once per tick, and update runs fire when autofire is
 * on, counts down the cooldown and charge timers, and moves the plane during entry or its fall
 * after death. paint draws the plane from the sprite sheet loaded in the constructor, plays the
 * explosion frame by frame, and calls respawn once the falling wreck reaches the bottom. Gun
 * settings written by setGun feed the bullet size, speed, damage and rate used by fire.
 */
package com.cytenia.feitian;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.cytenia.feitian.screen.GameScreen;
import com.cytenia.tools.Animation;
import com.cytenia.tools.GraphicsUtil;

public final class PlayerPlane extends SpriteBase {

	// 自身状态
	protected int lives = 10;// 目前机甲数
	/**
	 * Per-tick step used both for movement keys (through setStartX) and for the plane's flight in
	 * from the left edge while invincibleTimer is above 30.
	 */
	protected int startX;
	/**
	 * Set to 40 on each respawn or weapon change; above 28 it blocks movement and firing, and
	 * while positive isFiring reports true.
	 */
	protected int invincibleTimer;// 无敌时间计时器
	/**
	 * Ticks left in a charge attack, counted down by update only while shooting is true; fire ends
	 * the charge when it reaches 0.
	 */
	protected int chargeTimer;
	protected int score;
	// 枪支冷却时间
	protected int shotCooldown;
	protected int missileCooldown;
	/**
	 * Number of ticks between charge shots, set by fireBomb for the current plane type.
	 */
	private int chargeInterval;
	/**
	 * True while a charge attack started by fireBomb is running; it replaces normal fire and
	 * freezes the cooldown countdowns.
	 */
	private boolean shooting;
	private GameScreen gameScreen;
	/**
	 * Counts tickAmmo calls; every 30th call adds a bomb and resets it to 0.
	 */
	private int ammoTick;
	private int bombCount;
	private boolean autoFire;
	/**
	 * Counts paints while firing, so the extra overlay frame is drawn on every third paint.
	 */
	private int animTick;// 闪烁计数
	public Animation gunAnimation;

	public PlayerPlane(int frameCount, int hitLeft, int startX, int hitTop, int spriteX, int spriteY, int spriteWidth,
			int spriteHeight) {
		super(frameCount, hitLeft, startX, hitTop, spriteX, spriteY, spriteWidth, spriteHeight);
		this.startX = startX;
		// The sheet holds three rows of five 20 by 22 frames, one row per plane type; setWeapon
		// selects the row through animSequence.
		Image owenImage = GraphicsUtil.loadImage("images/stuffs/player");
		this.gunAnimation = new Animation(3);
		//5张图片
		Image gun_images[] = Animation.splitFrames(owenImage, 0, 0, 5, 1, 20, 22);
		this.gunAnimation.addSequence(gun_images, 500);

		gun_images = Animation.splitFrames(owenImage, 0, 22, 5, 1, 20, 22);
		this.gunAnimation.addSequence(gun_images, 500);

		gun_images = Animation.splitFrames(owenImage, 0, 44, 5, 1, 20, 22);
		this.gunAnimation.addSequence(gun_images, 500);

		// initPlayer runs respawn and then resets score, lives and bombs, so all counters start
		// fresh.
		initPlayer();
		// 碰撞区域
		super.bounds.set(spriteX, spriteY, 4, 6);
	}

	/**
	 * Picks the plane type (1, 2 or 3), matches it to gun 25, 20 or 30 at level 0, and restarts
	 * the entry sequence from x = -30.
	 */
	public final void setWeapon(int weapon) {
		hitPoints = 1;
		invincibleTimer = 40;
		shotCooldown = 0;
		missileCooldown = 0;
		super.setPosition(-30, 54);
		planeType = weapon;
		switch (planeType) {
		case 1:
			setGun(25, 0);
			break;
		case 2:
			setGun(20, 0);
			break;
		case 3:
			setGun(30, 0);
			break;
		}
		// Plane types start at 1 and animation rows at 0, so type 2 draws with sequence 1.
		animSequence = weapon - 1;
		animFrame = 1;
	}

	/**
	 * Costs one life and brings the plane back at x = -30 with one bomb, autofire on and 40 ticks
	 * of invincibility, keeping the gun type but dropping it to level 0.
	 */
	public final void respawn() {
		super.initPlayer();
		// 减运命
		lives--;
		bombCount = 1;
		autoFire = true;// 设置自动射击
		invincibleTimer = 40;
		shotCooldown = 0;
		missileCooldown = 0;
		super.setPosition(-30, 54);
		hitPoints = 1;
		// Restores the movement step to the value passed in at construction.
		setStartX(this.startX);
		// 重置当前枪支等级
		setGun(gunType, 0);
	}

	/**
	 * respawn must come first, because it takes a life away and this method then sets lives back
	 * to 10.
	 */
	public final void initPlayer() {
		this.respawn();
		this.score = 0;
		this.gunLevel = 0;
		this.lives = 10;
		this.bombCount = 1;
		this.ammoTick = 0;
	}

	public final void update() {
		// Fetched lazily before fire runs, since every fire path adds bullets through gameScreen.
		if (gameScreen == null) {
			gameScreen = GameScreen.getInstance();
		}
		if (autoFire) {
			fire();
		}
		super.update();
		if (!shooting) {
			if ((shotCooldown > 0))
				shotCooldown--;

			if ((missileCooldown > 0))
				missileCooldown--;
		} else {
			if ((chargeTimer > 0))
				chargeTimer--;
		}
		// 无敌时间
		if (invincibleTimer > 0) {
			// Calls super.moveX directly, bypassing the edge check in this class's moveX, so the
			// plane can fly in from x = -30; this lasts for 9 ticks (39 down to 31).
			if ((--invincibleTimer) > 30)
				super.moveX(startX);
		}
		// 死亡动画播放
		if (isDead())
			super.moveY(getFallSpeed());
	}

	public final int getLives() {
		return lives;
	}

	public final int getGunLevel() {
		return gunLevel;
	}

	public final int getGunType() {
		return gunType;
	}

	/**
	 * Clamps the level to 0..4, then sets bullet speed, size, fire interval and damage for the gun
	 * type; at some levels it also primes shotCooldown or missileCooldown, which delays the first
	 * side shots.
	 */
	public final void setGun(int gunType, int gunLevel) {
		if (gunLevel > 4) {
			this.gunLevel = 4;
			System.out.println("gunLevel>4");
		} else {
			if (gunLevel < 0) {
				this.gunLevel = 0;
				System.out.println("gunLevel<0");
			} else {
				this.gunLevel = gunLevel;
			}
		}
		this.gunType = gunType;
		switch (gunType) {
		case 20:
			bulletSpeed = 8;
			bulletWidth = 5;
			bulletHeight = 5;
			fireInterval = 7;
			switch (this.gunLevel) {
			case 3:
				gunDamage = 10;
				break;
			case 4:
				gunDamage = 15;
				break;
			default:
				gunDamage = 5;
			}
			break;
		case 25:
			bulletSpeed = 16;
			bulletWidth = 10;
			bulletHeight = 14;
			fireInterval = 3;
			switch (this.gunLevel) {
			case 0:
				gunDamage = 5;
				break;
			case 1:
				gunDamage = 8;
				break;
			case 2:
				gunDamage = 10;
				break;
			case 3:
				gunDamage = 10;
				shotCooldown = 10;
				break;
			case 4:
				missileCooldown = 10;
				gunDamage = 20;
				break;
			}
			break;
		case 30:
			bulletSpeed = 12;
			bulletWidth = 10;
			bulletHeight = 10;
			fireInterval = 2;
			switch (this.gunLevel) {
			case 0:
				gunDamage = 5;
				break;
			case 1:
				gunDamage = 10;
				break;
			case 2:
				gunDamage = 12;
				break;
			case 3:
				gunDamage = 12;
				shotCooldown = 20;
				break;
			case 4:
				gunDamage = 12;
				missileCooldown = 12;
				break;
			}
			break;
		}
	}

	public final boolean isFiring() {
		if (invincibleTimer > 0 || shooting)
			return true;
		return false;
	}

	public final void setStartX(int step) {
		stepX = step;
		stepY = step;
	}

	public final void addScore(int score) {
		int oldScore = this.score;
		this.score += score;
		// 每满2000分加一条命
		this.lives += this.score / 2000 - oldScore / 2000;
	}

	public final int getScore() {
		return score;
	}

	public final int getAmmoTick() {
		return ammoTick;
	}

	public final void tickAmmo() {
		++ammoTick;
		if (ammoTick == 30) {
			ammoTick = 0;
			bombCount++;
		}
	}

	public final int getBombCount() {
		return bombCount;
	}

	public final void addBomb() {
		bombCount++;
	}

	/**
	 * Every movement method ignores input while isActive() returns true or during the first 12
	 * ticks of invincibility.
	 */
	public final void moveUp() {
		if (isActive() || invincibleTimer > 28)
			return;
		moveY(-stepY);
	}

	public final void moveDown() {
		if (isActive() || invincibleTimer > 28)
			return;
		moveY(stepY);
	}

	public final void moveLeft() {
		if (isActive() || invincibleTimer > 28)
			return;
		// Frames 0, 1 and 2 are banking left, level and banking right; during a charge, frame 2 is
		// left alone.
		if (!shooting)
			animFrame = 0;
		moveX(-stepX);
	}

	public final void moveRight() {
		if (isActive() || invincibleTimer > 28)
			return;
		if (!shooting)
			animFrame = 2;
		moveX(stepX);
	}

	public final void toggleAutoFire() {
		autoFire = !autoFire;
	}

	public final void stopMoving() {
		if (!shooting && !isDead())
			animFrame = 1;
	}

	/**
	 * Outside a charge, one call may fire the main gun, the side guns and the missiles, each on
	 * its own cooldown. During a charge it fires one special shot whenever chargeTimer is a
	 * multiple of chargeInterval, and when the timer hits 0 it ends the charge.
	 */
	public final void fire() {
		if (isActive() || invincibleTimer > 28)
			return;
		// 表明没开始冲刺
		if (!shooting) {
			if (!(fireCooldown > 0)) {
				fireCooldown = fireInterval;
				switch (planeType) {
				case 1:
				case 3:
					// The bullet starts at the hitbox's right edge, pulled back by one step of its
					// own speed, and is centred vertically on the plane.
					fireBullet(gameScreen.getEnemyBullets(), gunType, gunDamage, bulletSpeed, 0, bounds.x + bounds.width - bulletSpeed, bounds.y + bounds.height / 2 - bulletHeight / 2, bulletWidth, bulletHeight);
					break;
				case 2:
					switch (gunLevel) {
					case 0:
						fireBullet(gameScreen.getEnemyBullets(), gunType, gunDamage, bulletSpeed, 0, bounds.x + bounds.width - bulletSpeed, bounds.y + bounds.height / 2 - bulletHeight / 2, bulletWidth, bulletHeight);
						break;
					case 1:
						// Type 2 fans out 3 bullets at level 1 and 5 at levels 2 to 4.
						fireSpread(gameScreen.getEnemyBullets(), gunType, 3, gunDamage, bulletSpeed, bounds.x + bounds.width - bulletSpeed, bounds.y + bounds.height / 2 - bulletHeight / 2, bulletWidth, bulletHeight);
						break;
					case 2:
					case 3:
					case 4:
						fireSpread(gameScreen.getEnemyBullets(), gunType, 5, gunDamage, bulletSpeed, bounds.x + bounds.width - bulletSpeed, bounds.y + bounds.height / 2 - bulletHeight / 2, bulletWidth, bulletHeight);
						break;
					}
					break;
				default:
					break;
				}
			}

			if (shotCooldown <= 0)
				switch (planeType) {
				case 1:
					// The cooldown is restarted on each pass even at levels below 3, where no side
					// shot fires.
					shotCooldown = 10;
					if (gunLevel == 3 || gunLevel == 4) {
						fireBullet(gameScreen.getEnemyBullets(),
								26,
								5,
								5,
								0,
								bounds.x + bounds.width,
								bounds.y - 3,
								18,
								6);
						fireBullet(gameScreen.getEnemyBullets(),
								26,
								5,
								5,
								0,
								bounds.x + bounds.width,
								bounds.y + bounds.height + 3,
								18,
								6);
					}
					break;
				case 3:
					shotCooldown = 20;
					switch (gunLevel) {
					case 3:
						fireBullet(gameScreen.getEnemyBullets(),
								22,
								10,
								5,
								0,
								bounds.x + bounds.width,
								bounds.y - 4,
								9,
								9);
						break;
					case 4:
						fireBullet(gameScreen.getEnemyBullets(),
								22,
								10,
								5,
								0,
								bounds.x + bounds.width,
								bounds.y - 4,
								9,
								9);
						fireBullet(gameScreen.getEnemyBullets(),
								22,
								10,
								5,
								0,
								bounds.x + bounds.width,
								bounds.y + bounds.height + 4,
								9,
								9);
						break;
					}
					break;
				}
			if (missileCooldown <= 0 && planeType == 1 && gunLevel == 4) {
				// 玩家发射两枚导弹
				missileCooldown = 10;
				fireBullet(gameScreen.getEnemyBullets(),
						27,
						10,
						5,
						0,
						bounds.x + bounds.width,
						bounds.y + 3,
						18,
						6);
				fireBullet(gameScreen.getEnemyBullets(),
						27,
						10,
						5,
						0,
						bounds.x + bounds.width,
						bounds.y + bounds.height - 3,
						18,
						6);
			}
		} else {
			// 玩家开始冲刺
			if (chargeTimer != 0) {
				// Because update counts the timer down after fire runs, a charge of 40 with an
				// interval of 3 fires at 39, 36 and so on down to 3, which is 13 shots; with an
				// interval of 10 it fires at 40, 30, 20 and 10, which is 4 shots.
				if (chargeTimer % chargeInterval == 0) {
					switch (planeType) {
					case 1:
						fireBullet(gameScreen.getEnemyBullets(),
								28,
								10,
								8,
								0,
								GraphicsUtil.random(0, 30),
								GraphicsUtil.random(0, 110),
								18,
								6);

						break;
					case 2:
						fireBulletAt(gameScreen.getEnemyBullets(),
								33,
								10,
								9,
								bounds.x + bounds.width / 2,
								bounds.y + bounds.height / 2, // 中间高度
								5,
								5
						);
						break;
					case 3:
						fireBullet(gameScreen.getEnemyBullets(),
								29,
								30,
								5,
								0,
								bounds.x + bounds.width - 5,
								bounds.y + bounds.height / 2 - 5,
								10,
								10);
						break;
					}
					return;
				}
			} else { // 结束冲刺状态
				shooting = false;
				animFrame = 1;
				return;
			}
		}
	}

	public final void moveX(int i) {
		// Checks the plane's centre after the step and moves only if it stays between 1 and 127.
		int j = bounds.x + getWidth() / 2 + i;
		if (j < 128 && j > 0) {
			super.moveX(i);
		}
	}

	public final void moveY(int i) {
		int j = bounds.y + getHeight() / 2 + i;
		// The vertical limit of 17 to 125 keeps the plane below a 16-pixel top strip.
		if (j < 126 && j > 16) {
			super.moveY(i);
		}
	}

	public final void paint(Graphics graphics) {
		// The sprite is drawn offset from the small hitbox so the 20 by 22 frame sits around it.
		int x = bounds.x - 9;
		int y = bounds.y - 8;
		// 绘画
		if (this.isFiring()) {
			gunAnimation.draw(graphics, animSequence, 2, x, y);
			this.animTick++;
			if (this.animTick >= 3) {
				this.animTick = 0;
				gunAnimation.draw(graphics, animSequence, 4, x, y);
			}
		} else {
			// 常态动画
			gunAnimation.draw(graphics, animSequence, animFrame, x, y);
		}
		if (isDead()) {
			// 死亡爆炸动画
			if (explosionFrame < SpriteBase.explosion.getFrameCount(0)) {
				SpriteBase.explosion.draw(graphics, 0, explosionFrame, x, y);
				this.explosionFrame++;
				return;
			}
			// 摧毁动画播放完毕后开始下落
			if (animFrame != 3) {
				// Runs once after the explosion: it shows the wreck frame and starts the fall that
				// update applies each tick.
				animFrame = 3;
				setFallSpeed(5);
				return;
			}
			if (bounds.y + getHeight() / 2 >= 126) {
				// 复活
				this.respawn();
			}
		}
	}

	public final void fireBomb() {
		// Starts a charge only when the plane is alive, not already charging and has at least one
		// bomb; each plane type gets 40 ticks, with a shot every 3 ticks for types 1 and 3 and
		// every 10 for type 2.
		if (!(isDead() || shooting) && this.bombCount > 0) {
			animFrame = 2;
			shooting = true;
			this.bombCount--;
			switch (planeType) {
			case 1:
				chargeTimer = 40;
				chargeInterval = 3;
				return;
			case 2:
				chargeTimer = 40;
				chargeInterval = 10;
				break;
			case 3:
				chargeTimer = 40;
				chargeInterval = 3;
				return;
			}
		}

	}
}
