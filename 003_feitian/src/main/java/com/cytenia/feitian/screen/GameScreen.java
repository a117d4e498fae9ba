/*
 * Runs the in-level play screen as a single shared object, with a two-state machine that switches
 * between a level title card and live play. The constructor builds the player, the pet, the
 * StageController and fixed pools of enemies, bullets and items, each held in a SceneLayer list.
 * startLevel resets everything and shows the title card; the -6 key then clears the layers, calls
 * release, loads the stage and enters play. During play each update runs step, which applies held
 * keys, resolves collisions, moves sprites, passes off-screen ones back through the add methods
 * and advances the stage. paint draws the same layers, then a status bar and HUD on top.
 */
package com.cytenia.feitian.screen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.cytenia.control.GameControl;
import com.cytenia.feitian.Bounds;
import com.cytenia.feitian.PlayerPlane;
import com.cytenia.feitian.SceneLayer;
import com.cytenia.feitian.Sprite;
import com.cytenia.feitian.StageController;
import com.cytenia.feitian.StageEnemy;
import com.cytenia.tools.Animation;
import com.cytenia.tools.GraphicsUtil;

public final class GameScreen extends com.cytenia.control.GameScreen
{

	/**
	 * In the title-card state update does nothing and paint shows the level name until the -6 key
	 * starts play.
	 */
	private final static int STATE_START_STAGE = 0;
	private final static int STATE_RUN_STAGE = 1;

	private byte state;			// 游戏菜单当前状态
	/**
	 * Counts down once per title-card paint, so the OK label is white on every third paint and red
	 * otherwise: 3 goes to 2 (red), 2 to 1 (red), then 1 to 0 (white) and back to 3.
	 */
	private int blinkCounter = 3;
	// "确定" 字符串
	private String okLabel = "确定";
	// 字体高度
	private byte fontHeight = (byte)Font.getDefaultFont().getHeight();
	private int titleX, titleY;
	 Image effectImage;

	/**
	 * Direction and fire flags are set by key events and read once per step; key presses set at
	 * most one direction at a time.
	 */
	private boolean keyUp, keyDown, keyLeft, keyRight, firePressed;
	private static GameScreen instance;

	/**
	 * Holds eight frame groups, one per addFrames call in the constructor: groups 0-3 are the four
	 * treasure items and groups 4-7 their pickup effects. A sprite's frame selects the group, so
	 * item type 6 uses group 0, and after pickup it becomes type 10 and uses group 4.
	 */
	private Animation animations;
	// 玩家飞机对象
	private PlayerPlane player;
	// 宠物对象
	private StageEnemy pet;
	// 关卡控制器
	private StageController stage;
	// 玩家飞机炸弹图标
	private Image bombImage = GraphicsUtil.loadImage("images/stuffs/bomb");
	
	//游戏精灵 层
	private SceneLayer enemies, enemyBullets, playerBullets, items;

	
	/**
	 * Counts consecutive steps with fire held; every 15th such step toggles auto-fire, and
	 * releasing fire sets the count back to 0.
	 */
	private int shakeTimer;

	/**
	 * Builds every pool once: 8 item sprites that share one animation, 20 enemies, 25 and 40 blank
	 * bullet sprites. Later levels reuse these objects instead of allocating new ones. split cuts
	 * the treasure sheet into two frames per row at y 0, 7, 16 and 24.
	 */
	private GameScreen() 
	{
		animations = new Animation(8);
		
		
		//物品图片
		Image  treasureImage;
		Image images[];
        images = Animation.split(treasureImage=GraphicsUtil.loadImage("images/stuffs/treasure"), 0, 0, 2, 1, 7, 7);
        animations.addFrames(images,500);
        images = Animation.split(treasureImage, 0, 7, 2, 1, 9, 9);
        animations.addFrames(images,500);
        images = Animation.split(treasureImage, 0, 16, 2, 1, 11, 8);
        animations.addFrames(images,500);
        images = Animation.split(treasureImage, 0, 24, 2, 1, 9, 11);
        animations.addFrames(images,500);
        
        effectImage=GraphicsUtil.loadImage("images/stuffs/treasureEffect");
        images = Animation.split(effectImage, 25, 0, 1, 2, 25, 15);
        animations.addFrames(images,150);
        images = Animation.split(effectImage, 0, 0, 1, 2, 25, 15);
        animations.addFrames(images,150);
        images = Animation.split(effectImage, 75, 0, 1, 2, 25, 15);
        animations.addFrames(images,150);
        images = Animation.split(effectImage, 50, 0, 1, 2, 25, 15);
        animations.addFrames(images,150);
        
		// 初始化玩家对象
		player = new PlayerPlane(3, 1, 4, 3, -30, 89, 28, 28);


		// 初始化道具对象
		Sprite[] itemSprite = new Sprite[8];
		for (int i = 0; i < itemSprite.length; i++)
		{
			itemSprite[i] = new Sprite(0, 80, 5, 5, 171, 89, 10, 10);
			itemSprite[i].animation=animations;
		}

		items = new SceneLayer(itemSprite);

		pet = new StageEnemy(15, 1, 4, 4, 166, 33, 22, 16);
		pet.reset();

		// 初始化敌机对象 - 敌机数目为20

		StageEnemy[] enemy = new StageEnemy[20];
		for (int i = 0; i < enemy.length; i++)
		{
			// Each enemy gets the distinct first argument 15 + i and a start y of i*30+3, so enemy
			// 19 starts at y 573.
			enemy[i] = new StageEnemy(15 + i, 1, 4, 4, 166, i * 30+3, 22, 16);
		}

		enemies = new SceneLayer(enemy);

		// 加载控制器
		stage = new StageController(1, "images/stage/", enemies, pet,
				items);

		// 子弹初始化 - 25个
		Sprite[] s = new Sprite[25];
		for (int i = 0; i < s.length; i++)
		{
			s[i] = new Sprite(0, 0, 0, 0, 0, 0, 0, 0);
		}

		enemyBullets = new SceneLayer(s);

		// 子弹初始化 - 40个
		s = new Sprite[40];
		for (int i = 0; i < s.length; i++)
		{
			s[i] = new Sprite(0, 0, 0, 0, 0, 0, 0, 0);
		}

		playerBullets = new SceneLayer(s);

	}

	/**
	 * Creates the shared instance on the first call only, so images and pools load once and
	 * persist across levels.
	 */
	public final static GameScreen getInstance()
	{
		if (instance == null)
		{
			instance = new GameScreen();
		}
		return instance;
	}

	/**
	 * Puts the screen on the title card and resets the player, stage, layers, pet and keys, then
	 * sets the weapon from GameControl.level+1; call it before each level is shown.
	 */
	public final void startLevel()
	{
		state = STATE_START_STAGE;
		resetGame();
		player.setWeapon(GameControl.level+1);

	}

	/**
	 * Walks all four layers and passes every sprite to that layer's add method. The next link is
	 * read before add because add may relink the sprite and break the walk.
	 */
	private void clearSprites()
	{
		//把 敌机队等精灵 丢入 池子
		Sprite enemyNext;
     	for (Sprite sprite = (StageEnemy) getEnemies().first(); sprite != null; sprite = enemyNext)
     	{
			enemyNext = (StageEnemy) sprite.getNext();
			addEnemy(sprite);
      	}
		
		Sprite playerBulletNext;
		for (Sprite sprite = getPlayerBullets().first(); sprite != null; sprite = playerBulletNext)
		{
			playerBulletNext = sprite.getNext();
			addPlayerBullet(sprite);
		}
		
		Sprite enemyBulletNext;
		for (Sprite sprite = getEnemyBullets().first(); sprite != null; sprite = enemyBulletNext)
		{
			enemyBulletNext = sprite.getNext();
			addEnemyBullet(sprite);
		}
		Sprite itemNext;
		for (Sprite sprite = getItems().first(); sprite != null; sprite = itemNext)
		{
			itemNext = sprite.getNext();
			addItem(sprite);
		}
	}

	/**
	 * Only the play state advances. A finished stage past level 4 (level+1 > 4) sets cleared and
	 * switches to screen 5; otherwise it bumps the level and returns to the title card. Zero lives
	 * switch to screen 5 with cleared true only on level 4. In every other case one step runs.
	 */
	public final void update()
	{
		switch (state)
		{
		case STATE_START_STAGE:
			break;
		case STATE_RUN_STAGE:
			if (stage.isFinished())
			{
				if (GameControl.getLevel() + 1 > 4)
				{
					GameControl.setCleared(true);
					GameControl.setScreen((byte) 5);
				} else
				{
					GameControl.setLevel(GameControl.getLevel() + 1);
					state = STATE_START_STAGE;
					GameControl.beginLevel();
				}
			} else if (player.getLives() <= 0)
			{
				if (GameControl.getLevel() == 4)
					GameControl.setCleared(true);
				else
					GameControl.setCleared(false);
				GameControl.setScreen((byte) 5);
			} else
			{
				step();
			}
		}
	}

	/**
	 * Draws a 128x128 layout. The title state shows a black screen, the level name for levels 1-4
	 * and a blinking OK label. Play draws the stage, pet, enemies, player, both bullet layers and
	 * items, then the status bar and HUD last, so nothing covers them.
	 */
	public final void paint(Graphics g)
	{

		// 根据当前游戏状态绘制游戏界面
		switch (state)
		{
		case STATE_START_STAGE:
			// 绘制黑屏背景

			g.setColor(0);
			g.fillRect(0, 0, 128, 128);

			// 设置显示文字颜色
			g.setColor(0xdd00);

			titleX = 46;
			titleY = 40;

			// 绘制关卡
			switch (GameControl.getLevel())
			{
			case 1:
				g.drawString("第一关", titleX, titleY, Graphics.TOP
						| Graphics.LEFT);
				g.drawString("华夏", titleX + 15, titleY + 30, Graphics.TOP
						| Graphics.LEFT);
				break;
			case 2:
				g.drawString("第二关", titleX, titleY, Graphics.TOP
						| Graphics.LEFT);
				g.drawString("轩辕", titleX + 15, titleY + 30, Graphics.TOP
						| Graphics.LEFT);
				break;
			case 3:
				g.drawString("第三关", titleX, titleY, Graphics.TOP
						| Graphics.LEFT);
				g.drawString("天宫", titleX + 15, titleY + 30, Graphics.TOP
						| Graphics.LEFT);
				break;
			case 4:
				g.drawString("第四关", titleX, titleY, Graphics.TOP
						| Graphics.LEFT);
				g.drawString("西方极乐", titleX + 15, titleY + 30, Graphics.TOP
						| Graphics.LEFT);
				break;
			default:
				break;
			}

			// 判断对话框闪烁状态
			if (--blinkCounter <= 0)
			{
				blinkCounter = 3;
				g.setColor(0xffffff);
			} else
			{
				g.setColor(0xff0000);
			}
			// In MIDP anchor 0 means TOP|LEFT, so y 128 - fontHeight puts the label one font
			// height above the bottom edge.
			g.drawString(okLabel, 0, 128 - fontHeight, 0);
			break;
		case STATE_RUN_STAGE:
			stage.paint(g);

			// 绘制宠物
			if (!pet.isActive())
				pet.paint(g);

			// 绘制敌机
			StageEnemy enemyValue;
			for (StageEnemy sprite = (StageEnemy) getEnemies().first(); sprite != null; sprite = enemyValue) {
				enemyValue = (StageEnemy) sprite.getNext();
					sprite.paint(g);
			}
       
			// 绘制玩家
			player.paint(g);

			// 绘制子弹
			Sprite nextValue;
			for (Sprite sprite = playerBullets.first(); sprite != null; sprite = nextValue) {
				nextValue = sprite.getNext();
				// Both bullet layers are drawn with the player's drawBullet routine.
				player.drawBullet(g, sprite);
			}

			Sprite enymeyNextValue;
			for (Sprite sprite = enemyBullets.first(); sprite != null; sprite = enymeyNextValue) {
				enymeyNextValue =  sprite.getNext();
				player.drawBullet(g, sprite);
			}

			// 绘制道具
			Sprite itemNextValue;
			for (Sprite sprite = items.first(); sprite != null; sprite = itemNextValue) {
				itemNextValue = sprite.getNext();
				drawSprite(g, sprite);
			}

			// 绘制游戏界面状态条
			g.setColor(0x2d2721);
			// The status bar fills y 0-13, with 2-pixel strips at 14-15 and 126-127; these match
			// the 16 and 126 limits step uses to drop bullets.
			g.fillRect(0, 0, 128, 14);

			g.setColor(0x966e48);
			g.fillRect(0, 14, 128, 2);

			g.setColor(0x966e48);
			g.fillRect(0, 126, 128, 2);
			g.setColor(0xACACAC);
			g.drawString("生命X", 0, 0, 0);
			g.drawString(Integer.toString(player.getLives()), 40, 0,0);
			g.drawString("得分", 65, 0,0);
			g.drawString(Integer.toString(player.getScore()), 95, 0,0);

			drawHud(g);

			break;

		default:
			break;
		}
	}

	/**
	 * Draws a sprite from the shared item animation using its frame group and flag; in this file
	 * only items are drawn this way.
	 */
	public final void drawSprite(Graphics g, Sprite sprite)
	{
		animations.draw(g, sprite.frame, sprite.flag, sprite.getX(), sprite.getY());
	}

	/**
	 * 绘制游戏界面玩家状态
	 * 
	 * @param g
	 *            Graphics
	 */
	private void drawHud(Graphics g)
	{
		// Ammo ticks are 1-pixel bars 2 pixels apart starting at x 4, so 5 ticks fill x 4, 6, 8,
		// 10 and 12. Bombs are icons 6 pixels apart starting at x 65, y 115.
		g.setColor(0xffba00);
		int xPos = 4;
		for (int i = 0; i < player.getAmmoTick(); i++)
		{
			g.fillRect(xPos, 118, 1, 8);
			xPos += 2;
		}

		xPos = 65;
		for (int i = 0; i < player.getBombCount(); i++)
		{
			g.drawImage(bombImage, xPos, 115, 0);
			xPos += 6;
		}
	}

	/**
	 * Key codes are matched by value. In the title state only -6 acts and starts the level. In
	 * play, -10 holds fire, -8 and -9 drop a bomb, -6 switches to screen 8 and -1 to -4 each set
	 * exactly one direction.
	 */
	protected final void keyPressed(int keyCode)
	{
		switch (state)
		{
		case STATE_START_STAGE:
			switch (keyCode)
			{
			case -6:
				clearSprites();
				release();
				stage.setStage(GameControl.getLevel()); 
				// release calls stage.releaseResources before setStage loads the level from
				// GameControl.getLevel().
				state = STATE_RUN_STAGE;
			}
			break;
		case STATE_RUN_STAGE:
			switch (keyCode)
			{

			case -10: // 按下开火键后
				firePressed = true;
				break;
			case -8:
			case -9:
				player.fireBomb();
				break;
			case -6:
				GameControl.setScreen((byte) 8);
				break;
			case -1:
				setKeys(true, false, false, false);
				break;
			case -2:
				setKeys(false, true, false, false);
				break;
			case -3:
				setKeys(false, false, true, false);
				break;
			case -4:
				setKeys(false, false, false, true);
				break;
			default:
				break;
			}
			break;
		}
	}

	/**
	 * Handled in every state. Releasing any direction clears all four flags, so after pressing two
	 * directions, releasing either one stops movement.
	 */
	protected final void keyReleased(int keyCode)
	{
		switch (keyCode)
		{
		case -10: // 按下操作键释放后
			firePressed = false;
			break;
		case -1:
		case -2:
		case -3:
		case -4:
			setKeys(false, false, false, false);
			break;
		}
	}

	/**
	 * Runs one frame of play in this order: apply held keys, count the fire hold, stop horizontal
	 * motion when neither left nor right is held, check collisions, update the player, steer the
	 * pet and enemies, move bullets and items, then advance the stage.
	 */
	public final void step()
	{

		if (keyUp)
		{
			player.moveUp();
		}
		if (keyDown)
		{
			player.moveDown();
		}
		if (keyLeft)
		{
			player.moveLeft();
		}
		if (keyRight)
		{
			player.moveRight();
		}

		if (firePressed)
		{  

		    shakeTimer++;
			if(shakeTimer==15) 
			{
				shakeTimer=0;
				player.toggleAutoFire();
			}
		}
		else
		{
			shakeTimer = 0;
		}

		if (!keyLeft && !keyRight)
		{
			player.stopMoving();
		}

		// check bullet & player & pet collirectangle
		checkCollisions();

		// 更新玩家数据
		player.update();

		// This is the player's centre: x 10 with width 28 gives x0 24. The pet and in-play enemies
		// steer toward it.
		int x0 = player.getX() + player.getWidth() / 2;
		int y0 = player.getY() + player.getHeight() / 2;
		if (!pet.isActive())
		{
			// 更新宠物位置
			pet.updateMovement(x0, y0);
		}

		// Move the enemies towards the player, return the others to the pool
		StageEnemy enemySprite;
		// Enemies whose isActive() is false are moved; the rest go to addEnemy, with the next link
		// read first.
		for (StageEnemy sprite = (StageEnemy) getEnemies().first(); sprite != null; sprite = enemySprite) {
			enemySprite = (StageEnemy) sprite.getNext();
			if(!sprite.isActive())
				sprite.updateMovement(x0, y0);
			else
				addEnemy(sprite);
		}

		// 更新子弹, 离开屏幕的放回池子
		Sprite bulletSprite;
		for (Sprite sprite = playerBullets.first(); sprite != null; sprite = bulletSprite) {
                      bulletSprite = sprite.getNext();
			sprite.move(sprite.getVx(), sprite.getVy());
			sprite.animate();
			// A bullet is passed back once it is wholly left of x 0, past x 128, wholly above y 16
			// or below y 126. For example, a bullet at y 5 with height 8 ends at 13, which is
			// below 16, so it is returned.
			if ((sprite.getX() + sprite.getWidth()) < 0
					|| sprite.getX() > 128)
			{
				addPlayerBullet(sprite);
			} else
			{
				if (sprite.getY() + sprite.getHeight() < 16
						|| sprite.getY() > 126)
				{
					addPlayerBullet(sprite);
				}
			}
		}

		Sprite enemyBulletSprite;
		for (Sprite sprite = enemyBullets.first(); sprite != null; sprite = enemyBulletSprite) {
            enemyBulletSprite= sprite.getNext();
			sprite.move(sprite.getVx(), sprite.getVy());
			sprite.animate();
			if ((sprite.getX() + sprite.getWidth()) < 0
					|| sprite.getX() > 128)
			{
				addEnemyBullet(sprite);
			} else
			{
				if (sprite.getY() + sprite.getHeight() < 16
						|| sprite.getY() > 126)
				{
					addEnemyBullet(sprite);
				}
			}
		}

		//更新道具列表
		Sprite itemSprite;
		// Items bounce instead of leaving. Vertical speed flips outside the 16-126 band, and
		// horizontal speed flips once an item is off the 0-128 width. Picked-up items are returned
		// only after their age exceeds 3, so the effect shows first.
		for (Sprite sprite = getItems().first(); sprite != null; sprite = itemSprite)
		{
			itemSprite = sprite.getNext();
			sprite.update();
			sprite.animate();
			// 检查是否撞墙
			if ((sprite.getX() + sprite.getWidth()) >= 0
					&& sprite.getX() <= 128)
			{
				if (sprite.getY() + sprite.getHeight() < 16
						|| sprite.getY() > 126)
				{
					sprite.setVy(-sprite.getVy());
				}
			} else
			{
				sprite.setVx(-sprite.getVx());
			}
			//如果道具已经吃掉，并且存在超过3帧
			if (sprite.isDead() && sprite.getAge() > 3)
			{
				addItem(sprite);
			}
	}

			// 更新关卡控制器数据
			stage.update();
    }
	
	/**
	 * Returns the first sprite in enemyBullets whose bounds intersect b, or null; checkCollisions
	 * tests enemies and the pet against this layer.
	 */
	private Sprite findEnemyBullet(Bounds b)
	{
		for (Sprite sprite = enemyBullets.first(); sprite != null; sprite = (Sprite)sprite
				.getNext())
		{
			if (sprite.getBounds().intersects(b))
			{
				return sprite;
			}
		}
		return null;
	}

	/**
	 * Runs the same linear search over playerBullets; checkCollisions tests the player against
	 * this layer.
	 */
	private Sprite findPlayerBullet(Bounds b)
	{
		for (Sprite sprite = playerBullets.first(); sprite != null; sprite = (Sprite)sprite
				.getNext())
		{
			if (sprite.getBounds().intersects(b))
			{
				return sprite;
			}
		}
		return null;
	}

	/**
	 * Checks for collisions between sprites
	 */
	public final void checkCollisions()
	{
		// Check for player bullets hitting enemies or the pet
		Sprite bullet;
		// Enemies whose isActive() is false and that are not dead are tested against enemyBullets.
		// Bullet types 28, 29 and 33 stay in flight after a hit, and other types are passed back.
		StageEnemy ss = null;
		for (StageEnemy spr = (StageEnemy)(getEnemies().first()); spr != null; spr = ss) {
			ss =  (StageEnemy)spr.getNext();
			if (!spr.isActive() && !spr.isDead())
			{
				bullet = findEnemyBullet(spr.getBounds());

				if (bullet != null)
				{
					// 激光类子弹不回收
					if (bullet.getType() != 28
							&& bullet.getType() != 29 
							&& bullet.getType() != 33)
				
					{
						addEnemyBullet(bullet);
					}
					if (spr.hit(bullet.getPower()) <= 0)
					{
						// A hit() result of 0 or less scores the kill, ticks ammo and marks the
						// enemy dead. Type 53 always drops item 8 or 9. Any other enemy drops item
						// 7 when a 0-99 roll is at most 2 (3 in 100), else item 6 when a second
						// roll is at most 8 (9 in 100).
						player.addScore(spr.getPoints());
						player.tickAmmo();
						spr.setDead(true);
						// 随机产生道具
						if (spr.getType() == 53)
						{
							spawnItem (
									   8 + 
									   GraphicsUtil.randomInt(0, 1)
									   ,spr.getX(), spr.getY(), 2, 2);
						} else if (isAtMost(GraphicsUtil.randomInt(0, 99), 2))
						{
							spawnItem(7, spr.getX(), spr.getY(), 2, 2);
						} else if (isAtMost(GraphicsUtil.randomInt(0, 99), 8)) 
						{
							spawnItem(6, spr.getX(), spr.getY(), 2, 2);
						}
					} 
				}
				
			}
		}

		// The pet follows the same hit rules as enemies but drops nothing.
		if (!pet.isActive() && !pet.isDead()
				&& ((bullet = findEnemyBullet(pet.getBounds())) != null))
		{
			if (bullet.getType() != 28
				&& bullet.getType() != 29 
				&& bullet.getType() != 33)
		
			{
				addEnemyBullet(bullet);
			}
			if (pet.hit(bullet.getPower()) <= 0)
			{
				player.addScore(pet.getPoints());
				player.tickAmmo();
				pet.setDead(true);
			}
		}

		// 检查玩家和道具的碰撞
		if (!player.isInvincible())
		{
			// Pickups are skipped while the player is invincible. Type 6 adds 50 points, type 7
			// adds 100, type 8 raises the gun level up to 4 and type 9 adds a bomb.
			Sprite isprite;
			for (Sprite sprite = items.first(); sprite != null; sprite = isprite)
			{
				isprite= sprite.getNext();
				if (!sprite.isDead())
				{
					if (sprite.getBounds().intersects(player.getBounds()))
					{
						switch (sprite.getType())
						{
						case 6:
							player.addScore(50);
							break;
						case 7:
							player.addScore(100);
							break;
						case 8:
							int gun = player.getGunLevel();
							if (gun < 4)
							{
								player.setGun(player.getGunType(), player
										.getGunLevel() + 1);
							}
							break;
						case 9:
							player.addBomb();
							break;
						}

						//显示道具效果 - 效果为+50 ＋100 ,＋枪
						sprite.setType(sprite.getType() + 4); 
						// Adding 4 turns types 6-9 into 10-13, so frame type-6 selects effect
						// groups 4-7, and the sprite drifts upward at vy -2.
						sprite.deactivate();
						sprite.setVx(0);
						sprite.setVy(-2);
						sprite.frame = sprite.getType()-6; 
					}
				}
			}
		}

		// if player has been hit, stop checking for collisions
		if (player.isHit() && !player.isInvincible())
			return;

		// Check for player hitting any active enemies
		StageEnemy enemySprite;
		// From here on the player can take damage. Touching any in-play enemy or the pet calls
		// takeHit, and checking stops once the game is over.
		for (StageEnemy sprite = (StageEnemy) getEnemies().first(); sprite != null; sprite = enemySprite) {
	           enemySprite = (StageEnemy) sprite.getNext();
			if (sprite.isActive() || sprite.isDead())
				continue;

			if (sprite.getBounds().intersects(player.getBounds()))
			{
				player.takeHit(true);
				if (player.isGameOver())
					return;
			}
		}

		// 检查宠物和玩家的碰撞
		if (!pet.isActive() && !pet.isDead()
				&& pet.getBounds().intersects(player.getBounds()))
		{
			player.takeHit(true);
			if (player.isGameOver())
				return;
		}

		// Check for player hit by enemy bullets
		if ((bullet = findPlayerBullet(player.getBounds())) != null)
		{
			// A playerBullets sprite touching the player deals its power, and takeHit runs only
			// when hit() reaches 0 or less. The bullet is passed back in every case.
			if (player.hit(bullet.getPower()) <= 0)
			{
				player.takeHit(true);
			}
			addPlayerBullet(bullet);
			if (player.isGameOver())
				return;
		}
	}

	/**
	 * Takes an item from the pool and places it at the given location with
	 * the given speed.
	 */
	public final boolean spawnItem(int chance, int x, int y, int vx, int vy)
	{

		// Takes a sprite from the items layer and sets it up as item type chance with frame group
		// chance-6, so chance must be 6-9; the method always returns true.
		Sprite sprite= items.obtain();

		sprite.init(chance, 1, vx, vy, x + 5, y, 13, 13);
		sprite.frame = chance - 6;
		sprite.flag = 0;
		sprite.kind = 1;
		sprite.setActive(false);
		return true;
	}

	private boolean isAtMost(int val, int max)
	{
		if (val <= max)
			return true;
		return false;
	}

	public final void setKeys(final boolean up, final boolean down,
			final boolean left, final boolean right)
	{
		keyUp = up;
		keyDown = down;
		keyLeft = left;
		keyRight = right;
	}

	public final SceneLayer getEnemies()
	{
		return enemies;
	}

	public final void addEnemy(Sprite enemy)
	{
		enemies.add(enemy);
	}

	public final SceneLayer getPlayerBullets()
	{
		return playerBullets;
	}

	public final void addPlayerBullet(Sprite bullet)
	{
		playerBullets.add(bullet);
	}

	public final SceneLayer getEnemyBullets()
	{
		return enemyBullets;
	}

	public final void addEnemyBullet(Sprite bullet)
	{
		enemyBullets.add(bullet);
	}

	public final SceneLayer getItems()
	{
		return items;
	}

	public final void addItem(Sprite sprite)
	{
		items.add(sprite);
	}
	
	/**
	 * Resets the game (e.g. sprite positions) for the next level
	 */
	public final void resetGame()
	{
		// Resets in this order: player and stage, then the four layers, then the pet and all held
		// keys, so no movement or fire carries into the next level.
		player.initPlayer();
		stage.resetStage();
		clearSprites();
		pet.reset();
		resetKeys();
	}

	public final void release()
	{
		// Only the stage controller's resources are released; the sprite pools stay alive for
		// reuse.
		stage.releaseResources();
	}


	private void resetKeys()
	{
		setKeys(false, false, false, false);
		firePressed=false;
	}
}
