/*
 * Player-controlled ship built on Sprite, with weapon setup, respawn, scoring and a timed special
 * burst. setWeapon maps weapon types 1, 2 and 3 to gun types 28, 20 and 33 through setGun. setGun
 * sets bullet size, speed, fire interval and damage for a gun level clamped to 0..4. Each update
 * may call fireWeapon, then counts down the side-gun, missile or burst timers and the respawn
 * cooldown, which slides the ship in from the left and blocks input. paint draws the current pose
 * and drives the death sequence that ends in respawn. As the code uses them, ammo counts remaining
 * lives and lives counts stored special bursts.
 */
package com.cytenia.feitian;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.cytenia.feitian.screen.GameScreen;
import com.cytenia.tools.Animation;
import com.cytenia.tools.GraphicsUtil;

public final class PlayerShip extends Sprite {


//	个人武器状态
	protected int cooldown;//重生后的冷却
	/**
	 * Frames until the next side shots in fireWeapon; update counts it down only while no burst is
	 * active.
	 */
	protected int gunDelay;//固定炮的 发射冷却状态
	protected int missileDelay;//游追导弹状态
	/**
	 * Remaining lives as the code uses them: respawn takes one, and addScore gives one for each
	 * 2000-point boundary crossed.
	 */
	protected int ammo = 10;//剩余生命数
	protected int score; //游戏分数
	
	/**
	 * Counts tickCounter calls from 0 to 29; at 30 it wraps to 0 and grants one special burst.
	 */
	private int frameCounter;//记数器
	/**
	 * Number of special bursts startBurst may still launch; respawn and init set it to 1.
	 */
	private int lives;//无敌炸弹次数，这里默认是一次
	
	/**
	 * Holds the constructor's w argument. It is the step size given to setOrigin and the rightward
	 * drift per frame during respawn cooldown.
	 */
	protected int startX;
	
	private GameScreen gameScreen;

	public Animation animation;
	
	private boolean autoFire;//是否自动发射。
	


	
	private boolean specialActive;//无敌炸弹开关
	protected int burstTimer;//无敌炸弹剩余时间，每隔burstInterval帧发射一次。
	/**
	 * Burst shots fire only when burstTimer is a multiple of this; startBurst sets it per weapon
	 * type.
	 */
	private int burstInterval;
	
	public PlayerShip(int x, int y, int w, int h, int speedX, int speedY,
			int frameCount, int activeCount) {
		super(x, y, w, h, speedX, speedY, frameCount, activeCount);
		this.startX = w;
		Image image = GraphicsUtil
		.loadImage("images/stuffs/player");
		// Three sequences of five 26x27 frames, cut from rows at y 0, 27 and 54 of one sheet;
		// animSet (weapon - 1) selects among them in paint.
		this.animation = new Animation(3);
		Image[] imagesStand = Animation.splitFrames(image,
				0, 0, 5, 1, 26, 27);
		animation.addSequence(imagesStand, 500);
		Image[] imagesUp = Animation.splitFrames(image, 0,
				27, 5, 1, 26, 27);
		animation.addSequence(imagesUp, 500);
		Image[] imagesDown = Animation.splitFrames(image,
				0, 54, 5, 1, 26, 27);
		animation.addSequence(imagesDown, 500);
		// init calls respawn, which decrements ammo, but init then restores ammo to 10, so a new
		// ship starts with 10.
		this.init();
		//设定人物坐标
		bounds.set(speedX, speedY, 8, 10);
	}
	
	/**
	 * 设定武器
	 * @param weapon 武器id
	 */
	public final void setWeapon(int weapon) {
		// Puts the ship at the same entry point with the same 40-frame cooldown as respawn, but
		// leaves ammo and bursts alone. A weapon value other than 1 to 3 leaves gunType unchanged.
		this.state = 1;
		this.cooldown = 40;
		this.gunDelay = 0;
		this.missileDelay = 0;
		this.setPosition(-30, 94);
		this.weaponType = weapon;
		switch (this.weaponType) {
		case 1: // 固定炮，，游追导弹
			this.setGun(28, 0);
			break;
		case 2: // 扇形炮
			this.setGun(20, 0);
			break;

		case 3: // 闪电
			this.setGun(33, 0);
			break;
		}
		this.animSet = weapon - 1;// 根据武器状态设定animSet 为玩家图片坐标用
		this.pose = 1;
	}

	/**
	 * 重生
	 */
	public final void respawn() {
		// Resets the base sprite, then reapplies the current gun type at level 0, so each respawn
		// drops the gun level.
		super.init();
		this.ammo--;// 生命数减一
		this.lives = 1;//无敌炸弹数据为1
		this.autoFire = true;
		this.cooldown = 40;//攻击冷却40
		this.gunDelay = 0;//固定子弹发射间隔重置
		this.missileDelay = 0;
		this.setPosition(-30, 94);//设定重生时玩家的位置。
		this.state = 1;
		// stepX and stepY both take startX, so horizontal and vertical steps are equal.
		this.setOrigin(this.startX);
		setGun(this.gunType, 0);
	}
	
	/**
	 * 初始化游戏设置
	 */
	@Override
	public final void init() {
		// respawn runs first because it decrements ammo and resets gun state; the assignments
		// after it overwrite that for a fresh game.
		this.respawn();//respawn
		this.score = 0;
		this.gunLevel = 0;//武器等级设置为0
		this.ammo = 10;//生命数
		this.lives = 1;
		this.frameCounter = 0;//游戏记数器
	}

	/**
	 * 游戏逻辑
	 */
	@Override
	public final void update() {
		// The screen is fetched lazily here, so fireWeapon needs at least one prior update before
		// it can reach the bullet list.
		if (this.gameScreen == null) {
			this.gameScreen = GameScreen.getInstance();
		}
		if (this.autoFire) {
			this.fireWeapon();
		}
		super.update();
		// 射击延迟
		if (!specialActive) {
			if (gunDelay > 0) {
				gunDelay--;
			}
			if (missileDelay > 0) {
				missileDelay--;
			}
		} else {//特殊子弹 炸弹
			if (burstTimer > 0) {
				burstTimer--;
			}
		}

		// 重生冷却，开始阶段向右移动
		if (this.cooldown > 0) {
			this.cooldown--;
			// With cooldown starting at 40, this branch runs for values 39 down to 31, so the ship
			// drifts right nine times.
			if (this.cooldown > 30) {
				super.moveHorizontally(this.startX);
			}
		}
		if (isDead()) {
			// Calls the superclass move directly so the falling ship is not held by the vertical
			// limit in moveVertically and can reach the respawn check in paint.
			super.moveVertically(getFallSpeed());
		}
	}
	
	/**
	 * 玩家剩余生命数
	 */
	public final int getAmmo() {
		return this.ammo;
	}

	public final int getGunLevel() {
		return this.gunLevel;
	}
	
	public final int getGunType() {
		return gunType;
	}
	
	public final void setGun(int gunType, int gunLevel) {
		// Level is clamped into 0..4 before any damage lookup.
		if (gunLevel > 4) {
			this.gunLevel = 4;
			System.out.println("gunLevel>4");
		} else if (gunLevel < 0) {
			this.gunLevel = 0;
			System.out.println("gunLevel<0");
		} else {
			this.gunLevel = gunLevel;
		}
		this.gunType = gunType;
		switch (gunType) {
		// 游追炮
		case 28:
			this.bulletSpeed = 16;
			this.bulletWidth = 14;
			this.bulletHeight = 20;
			this.fireInterval = 3;
			// 根据武器等级设定伤害值。
			switch (this.gunLevel) {
			case 0:
				this.damage = 5;
				break;
			case 1:
				this.damage = 8;
				break;
			case 2:
				this.damage = 10;
				break;
			case 3:
				this.damage = 10;
				this.gunDelay = 10;
				break;
			case 4:
				this.damage = 20;
				this.missileDelay = 10;
				break;

			default:
				break;
			}
			break;
		// 固定炮
		case 20:
			this.bulletSpeed = 8;
			this.bulletWidth = 8;
			this.bulletHeight = 8;
			this.fireInterval = 7;
			// Only levels 3 and 4 raise damage; levels 0 to 2 deal 5.
			switch (this.gunLevel) {
			case 3:
				this.damage = 10;
				break;
			case 4:
				this.damage = 15;
				break;

			default:
				this.damage = 5;
				break;
			}
			break;

		// 闪电炮 根据等级进行伤害不同
		case 33:
			this.bulletSpeed = 12;
			this.bulletWidth = 13;
			this.bulletHeight = 15;
			this.fireInterval = 2;
			switch (this.gunLevel) {
			case 0:
				this.damage = 5;
				break;
			case 1:
				this.damage = 10;
				break;
			case 2:
				this.damage = 12;
				break;
			case 3:
				this.damage = 12;
				this.gunDelay = 20;
				break;
			case 4:
				this.damage = 12;

				this.missileDelay = 12;
				break;

			default:
				break;
			}
			break;

		}

	}

	/**
	 * 判断玩家是否处于冷却或无敌炸弹状态
	 */
	public final boolean isFiring() {
		// True during respawn cooldown or an active burst; paint uses it to choose the flashing
		// frames.
		if (this.cooldown > 0 || specialActive) {
			return true;
		}
		return false;
	}

	public final void setOrigin(int x) {
		this.stepX = x;
		this.stepY = x;
	}
	
	/**
	 * 增加分数，每2000分生命数加一
	 */
	public final void addScore(int i) {
		int oldScore = this.score;
		this.score += i;
		// Grants one ammo for each 2000 boundary crossed; for example, 1950 + 100 gives 1 - 0 = 1,
		// and 1999 + 2002 gives 2.
		this.ammo += this.score / 2000 - oldScore / 2000;
	}
	
	/**
	 * 获取分数
	 * @return
	 */
	public final int getScore() {
		return this.score;
	}
	
	/**
	 * 游戏记数器
	 * @return
	 */
	public final int getCounter() {
		return this.frameCounter;
	}

	public final void tickCounter() {
		this.frameCounter++;
		// With one call per frame, a burst is granted every 30 calls.
		if (this.frameCounter == 30) {
			this.frameCounter = 0;
			this.lives++;
		}
	}

	public final int getLives() {
		return this.lives;
	}
	
	/**
	 * 无敌炸弹次数加一
	 */
	public final void addLife() {
		this.lives++;
	}

	/**
	 * 上移
	 */
	public final void moveUp() {
		// Ignored once the sprite is done or while cooldown is above 28, which covers the slide-in
		// after respawn.
		if (isDone() || (this.cooldown > 28)) {
			return;
		}
		moveVertically(-this.stepY);
	}

	/**
	 * 下移
	 */
	public final void moveDown() {
		if (isDone() || (this.cooldown > 28)) {
			return;
		}
		moveVertically(this.stepY);
	}

	/**
	 * 左移
	 */
	public final void moveLeft() {
		if (isDone() || (this.cooldown > 28)) {
			return;
		}
		// During a burst the pose set by startBurst is kept, so steering does not change it.
		if (!this.specialActive) {
			this.pose = 0;
		}
		moveHorizontally(-this.stepX);
	}

	/**
	 * 右移
	 */
	public final void moveRight() {
		if (isDone() || (this.cooldown > 28)) {
			return;
		}
		if (!this.specialActive) {
			this.pose = 2;
		}
		moveHorizontally(this.stepX);
	}

	/**
	 * 切换自动发射
	 */
	public final void toggleAutoFire() {
		this.autoFire = !this.autoFire;
	}

	/**
	 * 恢复正常姿势
	 */
	public final void stopFiring() {
		// Pose is left alone during a burst or death, because startBurst, fireWeapon and paint
		// manage it there.
		if (this.specialActive) {
			return;
		}
		if (isDead()) {
			return;
		}
		this.pose = 1;
	}

	public final void fireWeapon() {
		if (isDone() || (this.cooldown > 28)) {
			return;
		}
		if (!this.specialActive) {
			// fireDelay is reset to fireInterval on each main shot: 3 for gun type 28, 7 for 20
			// and 2 for 33.
			if (fireDelay <= 0) {//射击延迟结束
				fireDelay = fireInterval;//重置射击延迟
				switch (this.weaponType) {
				case 1: // 固定炮 / 游追光弹
				case 3:

					// The main shot starts at the right edge minus one bullet speed and is centred
					// vertically on the bounds.
					fireBullet(this.gameScreen.getBullets(), this.gunType, this.damage, this.bulletSpeed, 0,
							bounds.x + bounds.width - this.bulletSpeed, bounds.y + bounds.height / 2 - this.bulletHeight / 2,
							this.bulletWidth, this.bulletHeight);
					break;

				case 2:
					// Gun type 20 spreads into 3 bullets at level 1 and into 5 at levels 2 to 4.
					switch (this.gunLevel) {
					case 0:// 只射中间
						fireBullet(this.gameScreen.getBullets(), this.gunType, this.damage,
								this.bulletSpeed, 0, bounds.x + bounds.width - this.bulletSpeed, bounds.y + bounds.height / 2
										- this.bulletHeight / 2, this.bulletWidth, this.bulletHeight);
						break;
					case 1:// 扇子 展开3发子弹
						fireFan(this.gameScreen.getBullets(), this.gunType, 3,
								this.damage, this.bulletSpeed, bounds.x + bounds.width - this.bulletSpeed, bounds.y + bounds.height
										/ 2 - this.bulletHeight / 2, this.bulletWidth, this.bulletHeight);
						break;

					case 2:// 扇子 展开5发子弹

					case 3:
					case 4:// 扇子 展开5发子弹
						fireFan(this.gameScreen.getBullets(), this.gunType, 5,
								this.damage, this.bulletSpeed, bounds.x + bounds.width - this.bulletSpeed, bounds.y + bounds.height
										/ 2 - this.bulletHeight / 2, this.bulletWidth, this.bulletHeight);
						break;

					}
					break;
				}
			}
			// Only weapon types 1 and 3 have cases here, so for type 2 this block fires nothing
			// and leaves gunDelay as it is.
			if (gunDelay <= 0) {//如果 子弹射击冷却结束
				switch (this.weaponType) {
				case 1:// 3级以上，上下各发一颗
					gunDelay = 10;
					if ((this.gunLevel == 3) || (this.gunLevel == 4)) {
						fireBullet(this.gameScreen.getBullets(), 29, 5, 5, 0,
								bounds.x + bounds.width, bounds.y - 3, 21, 6);
						fireBullet(this.gameScreen.getBullets(), 29, 5, 5, 0,
								bounds.x + bounds.width, bounds.y + bounds.height + 3, 21, 6);
					}
					break;
				case 3:// 升级可以放星星
					gunDelay = 20;
					switch (this.gunLevel) {
					case 3: // 右手发射
						fireBullet(this.gameScreen.getBullets(), 22, 10, 5, 0,
								bounds.x + bounds.width, bounds.y - 6, 13, 13);
						break;
					case 4: // 左右手各一颗
						fireBullet(this.gameScreen.getBullets(), 22, 10, 5, 0,
								bounds.x + bounds.width, bounds.y - 6, 13, 13);
						fireBullet(this.gameScreen.getBullets(), 22, 10, 5, 0,
								bounds.x + bounds.width, bounds.y + bounds.height + 6, 13, 13);
						break;

					}
				}
			}
			// Missile pair fires only for weapon type 1 at level 4, every 10 frames, one above and
			// one below centre.
			if (missileDelay <= 0 && this.weaponType == 1 && this.gunLevel == 4) {
				missileDelay = 10;
				fireBullet(this.gameScreen.getBullets(), 30, 10, 5, 0, bounds.x + bounds.width,
						bounds.y + 3, 21, 6);
				fireBullet(this.gameScreen.getBullets(), 30, 10, 5, 0, bounds.x + bounds.width,
						bounds.y + bounds.height - 3, 21, 6);
			}
		} else {// 无敌炸弹
			// Example with timer 40 and interval 3: when update calls fireWeapon before
			// decrementing, shots fall at 39, 36 and so on down to 3, which is 13 shots. With
			// interval 10 they fall at 40, 30, 20 and 10.
			if (burstTimer == 0) {
				this.specialActive = false;
				this.pose = 1;
			} else if (burstTimer % burstInterval == 0) {
				switch (this.weaponType) {
				case 1:
					// Weapon type 1 bursts place bullets at random points near the left edge
					// across the play height.
					fireBullet(this.gameScreen.getBullets(), 31, 10, 8, 0, GraphicsUtil.random(0, 30),
							GraphicsUtil.random(0, 176), 21, 6);
					break;
				case 2:
					fireCenteredBullet(this.gameScreen.getBullets(), 36, 10, 9, bounds.x + bounds.width / 2, bounds.y + bounds.height / 2, 8, 8);
					break;
				case 3:
					fireBullet(this.gameScreen.getBullets(), 32, 30, 5, 0, bounds.x + bounds.width - 5, bounds.y + bounds.height / 2 - 7, 13, 15);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 水平移动
	 * @param i X pitch
	 */
	@Override
	public final void moveHorizontally(int i) {
		// Checks the sprite centre after the move, and drops the whole move if that centre would
		// leave the open range 0 to 208.
		int x = bounds.x + getWidth() / 2 + i;
		if ((x < 208) && (x > 0)) {
			super.moveHorizontally(i);
		}
	}

	/**
	 * 垂直移动
	 * @param i Y pitch
	 */
	@Override
	public final void moveVertically(int i) {
		// Same rule vertically, with the open range 16 to 191.
		int y = bounds.y + getHeight() / 2 + i;
		if ((y < 191) && (y > 16)) {
			super.moveVertically(i);
		}
	}

	/**
	 * Counts paints while isFiring is true; every third one also draws frame 4 over frame 2.
	 */
	private int count = 0;

	/**
	 * 画图
	 * 
	 * @param g
	 */
	public final void paint(Graphics g) {
		// Frames are drawn 9 pixels left of and 8 pixels above the bounds, which are smaller than
		// the 26x27 images.
		int posX = bounds.x - 9;
		int posY = bounds.y - 8;
		if (isFiring()) {
			// 射击动画
			this.animation.draw(g, this.animSet, 2,
					posX, posY);
			this.count++;
			if (this.count >= 3) {
				this.count = 0;
				this.animation.draw(g, this.animSet, 4,
						posX, posY);
			}
		} else {//运动动画
			this.animation.draw(g, this.animSet, this.pose,
					posX, posY);
		}

		if (isDead()) {//被打死：播放死亡动画后下落，落出屏幕后重生
			// Death runs over successive paints: one death frame per paint, then pose 3 with fall
			// speed 5, then respawn once the centre reaches 191.
			if (this.deathFrame < Sprite.deathAnimation
					.getFrameCount(0)) {
				Sprite.deathAnimation.draw(
						g, 0, this.deathFrame,
						posX,
						posY);
				this.deathFrame++;
			} else if (this.pose != 3) {
				this.pose = 3;
				setFallSpeed(5);
			} else {
				int y = bounds.y + getHeight() / 2;
				if (y >= 191) {
					respawn();
				}
			}
		}
	}

	/**
	 * Needs a living ship, no burst already running and at least one stored burst. Every known
	 * weapon type runs for 40 frames, shooting every 3 frames for types 1 and 3 and every 10 for
	 * type 2; any other type keeps the earlier timer values.
	 */
	public final void startBurst() {
		if (isDead())
			return;
		if (this.specialActive)
			return;
		if (this.lives > 0) {
			this.pose = 2;
			this.specialActive = true;
			this.lives--;
			switch (this.weaponType) {
			case 1:
				this.burstTimer = 40;
				this.burstInterval = 3;
				break;
			case 2:
				this.burstTimer = 40;
				this.burstInterval = 10;
				break;
			case 3:
				this.burstTimer = 40;
				this.burstInterval = 3;
				break;
			}
		}
	}
}
