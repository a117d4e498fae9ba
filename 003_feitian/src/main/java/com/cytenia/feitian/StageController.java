/*
 * Runs one stage: it scrolls a two-layer background and a star field, reads a tile grid from a
 * /stageN.dat resource, and every 13 ticks turns one column of tiles into enemies placed at the
 * right, top or bottom edge, or into the boss. setStage loads the images, tile data and the shared
 * boss frames, so it must run before update and paint have anything to work with. Once a boss tile
 * has spawned the boss, each update checks the boss's state: when it dies, every enemy in the
 * layer is marked removed and spawning stops.
 */
package com.cytenia.feitian;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.cytenia.control.GameControl;
import com.cytenia.feitian.screen.GameScreen;
import com.cytenia.tools.Animation;
import com.cytenia.tools.GraphicsUtil;

public final class StageController {
	/**
	 * Stage number; setStage treats any value other than 2, 3 or 4 as stage 1.
	 */
	private int state;
	private int tick;
	// 图片背景
	private Image backImage = null;
	private Image frontImage;

	private int backScroll;
	private int backSpeed;
	private int frontScroll;
	private int frontSpeed;
	/**
	 * Set to -1 until a boss tile is read, after which update starts watching the boss.
	 */
	private int pendingAction;
	private boolean running;
	private boolean finished;
	/**
	 * Star positions; the first four stars drift 1 pixel per paint, the next four 3 and the last
	 * four 5.
	 */
	private int[] starX = { 5, 59, 32, 105, 80, 119, 54, 37, 83, 100, 120, 9 };

	private int[] starY = { 86, 95, 40, 19, 22, 85, 105, 66, 82, 109, 23, 94 };

	public StageEnemy boss;
	private GameScreen gameScreen;
	private SceneLayer layers;// 敌人层

	public StageController(int state, String resourcePath, SceneLayer sceneLayer, StageEnemy enemy, SceneLayer animationLayer) {
		this.backScroll = 0;
		this.frontScroll = 0;
		this.tick = 0;
		this.pendingAction = -1;
		this.running = true;
		this.finished = false;
		this.state = state;
		this.layers = sceneLayer;
		this.boss = enemy;
	}

	/**
	 * 设置所在关卡
	 * 
	 */
	public final void setStage(int state) {
		this.state = state;
		this.tick = 0;
		this.pendingAction = -1;
		this.running = true;
		this.finished = false;
		switch (state) {
		// Stage 4 reuses the third boss image but scrolls three times faster.
		default:
			backScroll = 0;
			frontScroll = 0;
			backSpeed = 1;
			frontSpeed = 2;
			loadStageData("1");
			currentColumn = 0;
			backImage = GraphicsUtil.loadImage("images/stage/stageBack1");
			frontImage = GraphicsUtil.loadImage("images/stage/stageFront1");
			// 加载boss动画
			StageEnemy.bossFrames = new Animation(1);
			Image bossImage = GraphicsUtil.loadImage("images/stage/boss1");
			Image bossFrames[] = Animation.splitFrames(bossImage, 0, 0, 1, 1, 33, 50);
			StageEnemy.bossFrames.addSequence(bossFrames, 500);
			break;
		case 2:
			backScroll = 0;
			frontScroll = 0;
			backSpeed = 1;
			frontSpeed = 2;
			loadStageData("2");
			currentColumn = 0;
			backImage = GraphicsUtil.loadImage("images/stage/stageBack2");
			frontImage = GraphicsUtil.loadImage("images/stage/stageFront2");
			// 加载boss2动画
			StageEnemy.bossFrames = new Animation(1);
			Image bossImage2 = GraphicsUtil.loadImage("images/stage/boss2");
			Image bossFrames2[] = Animation.splitFrames(bossImage2, 0, 0, 1, 1, 33, 55);
			StageEnemy.bossFrames.addSequence(bossFrames2, 500);
			break;
		case 3:
			backScroll = 0;
			frontScroll = 0;
			backSpeed = 1;
			frontSpeed = 2;
			loadStageData("3");
			currentColumn = 0;
			backImage = GraphicsUtil.loadImage("images/stage/stageBack3");
			frontImage = GraphicsUtil.loadImage("images/stage/stageFront3");
			// 加载boss3动画
			StageEnemy.bossFrames = new Animation(1);
			Image bossImage3 = GraphicsUtil.loadImage("images/stage/boss3");
			Image bossFrames3[] = Animation.splitFrames(bossImage3, 0, 0, 1, 1, 33, 51);
			StageEnemy.bossFrames.addSequence(bossFrames3, 500);
			break;
		case 4:
			backScroll = 0;
			frontScroll = 0;
			backSpeed = 3;// 飞的更快
			frontSpeed = 6;
			loadStageData("4");
			currentColumn = 0;
			backImage = GraphicsUtil.loadImage("images/stage/stageBack4");
			frontImage = GraphicsUtil.loadImage("images/stage/stageFront4");
			// 加载boss3动画
			StageEnemy.bossFrames = new Animation(1);
			Image bossImage4 = GraphicsUtil.loadImage("images/stage/boss3");
			Image bossFrames4[] = Animation.splitFrames(bossImage4, 0, 0, 1, 1, 33, 51);
			StageEnemy.bossFrames.addSequence(bossFrames4, 500);
			break;
		}
	}

	public final boolean onPointerPressed(int type, int x, int y) {
		if (!this.running) {
			return false;
		}
		// Takes an enemy from the layer's pool and spawns it as the given tile type at x, y.
		StageEnemy enemy = (StageEnemy) this.layers.obtain();
		enemy.spawn(type, x, y);
		return true;
	}

	public final boolean onPointerDragged(int type, int x, int y) {
		if (!this.running) {
			return false;
		}
		// Marks that the boss is out, so update begins checking whether it has died.
		this.pendingAction = 1;
		this.boss.spawn(type, x, y);
		return true;
	}

	/**
	 * Resets only the stage number, counters and flags; the loaded images, tiles and currentColumn
	 * stay as they were.
	 */
	public final void resetStage() {
		this.state = 1;
		GameControl.setLevel(this.state);
		this.tick = 0;
		this.backScroll = 0;
		this.frontScroll = 0;
		this.pendingAction = -1;
		this.running = true;
		this.finished = false;
	}

	/**
	 * 已经结束
	 * 
	 * @return
	 */
	public final boolean isFinished() {
		return this.finished;
	}

	int currentColumn; // 当前解析到的列

	public final void update() {
		if (gameScreen == null) {
			gameScreen = GameScreen.getInstance();
		}
		if (!this.running && this.finished) {
			return;
		}
		this.tick++;
		// 记录 背景的滚动
		this.backScroll -= this.backSpeed;
		// Values run from 0 down to -127 and reset on reaching -128, so a speed of 1 repeats every
		// 128 ticks and a speed of 2 every 64; paint draws the image again at +127 to cover the
		// gap.
		if (this.backScroll < -127) {
			this.backScroll = 0;
		}
		// 计算前面元素的
		this.frontScroll -= this.frontSpeed;
		if (this.frontScroll < -127) {
			this.frontScroll = 0;
		}
		// Column n is read at tick 13 × (n + 1); after the last column, spawning stops.
		if (this.tick >= 13 && this.tick % 13 == 0) {
			// 判断当前解析到的列
			if (this.currentColumn < this.stageWidth) {
				int row = 0;
				for (row = 0; row < this.stageHeight; row++) {
					// 地图上面加载数据
					if (tileAt(row, this.currentColumn) != 0) {
						// Codes 49 to 80 are ordinary enemies and 81 to 83 are bosses; 0 is empty,
						// and other codes spawn nothing.
						if (tileAt(row, this.currentColumn) >= 49 && tileAt(row, this.currentColumn) < 81) {
							switch (tileAt(row, this.currentColumn)) {
							case 62:
							case 63:
							case 64:
							case 65:
							case 77:
							case 78:
								onPointerPressed(tileAt(row, this.currentColumn), GraphicsUtil.random(44, 84), 113);
								break;
							case 58:
							case 59:
							case 60:
							case 61:
							case 68:
							case 69:
							case 70:
							case 71:
							case 72:
								onPointerPressed(tileAt(row, this.currentColumn), GraphicsUtil.random(44, 84), -3);
								break;
							default:
								// Side spawns enter at x 125, in the band for their row; with 10
								// rows tileHeight is 11, so row 3 spawns at y 49.
								onPointerPressed(tileAt(row, this.currentColumn), 125, this.tileHeight * row + 16);
								break;
							}
						} else {
							if (tileAt(row, this.currentColumn) >= 81 && tileAt(row, this.currentColumn) <= 83) {
								onPointerDragged(tileAt(row, this.currentColumn), 125, this.tileHeight * row);
							}
						}
					}
				}
				this.currentColumn++;
			}
		}
		if (this.pendingAction != -1) {
			if (this.boss.isDead()) {
				// Reads next before marking each enemy removed, so the walk keeps going even if
				// marking changes the links.
				StageEnemy temp = (StageEnemy) this.layers.first();
				while (temp != null) {
					// 下一个
					StageEnemy next = (StageEnemy) temp.next();
					temp.setRemoved(true);
					temp = next;
				}
				this.running = false;
			} else {
				if (this.boss.isActive()) {
					this.finished = true;
				}
			}
		}
	}

	public final void paint(Graphics graphics) {
		// Clips the back layer to rows 16 to 100, the front layer to 39 to 125 and the stars to 16
		// to 125, then restores the full 128 by 128 screen.
		graphics.setClip(0, 16, 128, 85);
		graphics.drawImage(this.backImage, this.backScroll, 16, 0);
		graphics.drawImage(this.backImage, this.backScroll + 127, 16, 0);
		// 前景
		graphics.setClip(0, 39, 128, 87);
		graphics.drawImage(this.frontImage, this.frontScroll, 16, 0);
		graphics.drawImage(this.frontImage, this.frontScroll + 127, 16, 0);
		graphics.setClip(0, 16, 128, 110);
		paintStars(graphics);
		graphics.setClip(0, 0, 128, 128);
	}

	public final void paintStars(Graphics graphics) {
		// Draws each star as a two-pixel white dash and moves it on every paint, so star speed
		// follows the repaint rate; a star that passes x 0 wraps to 128.
		graphics.setColor(16777215);
		for (int i = 0; i < this.starX.length; i++) {
			graphics.drawLine(this.starX[i], this.starY[i], this.starX[i] + 1, this.starY[i]);
			if (i < 4) {
				this.starX[i]--;
			} else if (i < 8) {
				this.starX[i] -= 3;
			} else {
				this.starX[i] -= 5;
			}
			if (this.starX[i] < 0) {
				this.starX[i] = 128;
			}
		}
	}

	/**
	 * 地图数据
	 */
	int stageWidth;// 最大列数
	int stageHeight;// 最大行数
	int tileHeight;

	/**
	 * The file holds a width byte, a height byte, then height × width tile bytes row by row. A
	 * missing resource or a bad height is caught and printed, and any tiles read before the error
	 * stay in place.
	 */
	public final void loadStageData(String fileName) {
		InputStream data = null;
		try {
			String path = "/stage" + fileName + ".dat";
			data = getClass().getResourceAsStream(path);
			this.stageWidth = data.read() & 255;
			this.stageHeight = data.read() & 255;
			// Splits the 110-pixel play height evenly among the rows, rounding down.
			this.tileHeight = 110 / this.stageHeight;
			this.tiles = new byte[this.stageHeight][this.stageWidth];
			for (int row = 0; row < this.stageHeight; row++) {
				for (int col = 0; col < this.stageWidth; col++) {
					this.tiles[row][col] = (byte) data.read();
				}
			}
		} catch (Exception e) {
			System.out.println("载入关卡数据时出错 : " + e);
			e.printStackTrace();
		} finally {
			try {
				data.close();
			} catch (Exception e) {
			}
		}
	}

	byte[][] tiles;

	/**
	 * The first argument is the row and the second the column; stored bytes are signed, so values
	 * above 127 come back negative and are masked back to 0..255, for example -2 becomes 254.
	 */
	private int tileAt(int x, int y) {
		int i = this.tiles[x][y];
		if (i < 0) {
			i &= 255;
		}
		return i;
	}

	/**
	 * Drops the stage images, tiles and shared boss frames; setStage must run again before the
	 * next paint.
	 */
	public final void releaseResources() {
		this.backImage = null;
		this.frontImage = null;
		this.tiles = (byte[][]) null;
		StageEnemy.bossFrames = null;
		System.gc();
	}
}
