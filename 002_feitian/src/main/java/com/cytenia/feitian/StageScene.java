/*
 * Scrolling stage: draws two wrapping parallax image layers and a moving star field, and spawns
 * enemies and a boss from a tile grid read from a stage resource. setStage resets state, loads the
 * grid through loadStageData and loads the layer and boss images, so it must run before update or
 * paint use them. Each update advances the scroll and, every 20 ticks, turns one grid column into
 * spawns. routeInput spawns ordinary enemies and forwardInput spawns the boss. Once a boss is
 * present, its death stops all enemies and turns spawning off, and its completion marks the stage
 * finished.
 */
package com.cytenia.feitian;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.cytenia.control.GameControl;
import com.cytenia.feitian.screen.GameScreen;
import com.cytenia.tools.Animation;
import com.cytenia.tools.GraphicsUtil;

public final class StageScene {

	/**
	 * 怪物层
	 */
	private SpriteList sprites;

	/**
	 * 关卡Id
	 */
	private int stage; // 关数

	/**
	 * 计数器
	 */
	private int tick = 0;
	/**
	 * 前景图
	 */
	private Image frontImage;
	/**
	 * 前景图移动距离
	 */
	private int frontOffset = 0;
	/**
	 * 前景图移动速度
	 */
	private int frontSpeed;
	/**
	 * 背景图
	 */
	private Image backImage = null;
	/**
	 * 背景图移动距离
	 */
	private int backOffset = 0;
	/**
	 * 背景图移动速度
	 */
	private int backSpeed;
	/**
	 * Stays -1 until a boss is spawned; any other value makes update watch the boss.
	 */
	private int pendingState = -1;
	/**
	 * Cleared when the boss dies; routeInput and forwardInput refuse to spawn while it is false.
	 */
	private boolean active = true;
	private boolean finished = false;

	/**
	 * 行数
	 */
	int rows;
	/**
	 * 行高 == 高度/行数
	 */
	int rowHeight;
	/**
	 * 每行的列数
	 */
	int columns;
	/**
	 * Indexed tiles[row][col] and filled row by row from the stage file; values are stored as
	 * signed bytes, so tiles above 127 must be read through getTile.
	 */
	byte[][] tiles;// 地图二位数组，用来存放信息,
	/**
	 * Next grid column to read for spawns; it advances by one column every 20 ticks.
	 */
	int scrollColumn;

	/**
	 * Star positions; paintStars changes starX in place on every paint.
	 */
	private int[] starX = { 5, 59, 32, 155, 80, 169, 54, 37, 83, 100, 131, 9 };
	private int[] starY = { 106, 120, 40, 19, 22, 125, 155, 66, 82, 164, 23, 94 };

	public Enemy game;
	private GameScreen gameScreen;

	/**
	 * 构造方法
	 * 
	 * @param stage
	 *            关卡Id
	 * @param bossTypes
	 * @param sprites
	 *            怪物层
	 * @param boss
	 *            具体的boss
	 * @param bullets
	 */
	public StageScene(int stage, String bossTypes, SpriteList sprites,
			Enemy boss, SpriteList bullets) {
		this.stage = stage;
		this.sprites = sprites;
		this.game = boss;
	}

	/**
	 * 重置关卡
	 * 
	 * @param stageNumber
	 */
	public final void setStage(int stageNumber) {
		stage = stageNumber;
		tick = 0;
		pendingState = -1;
		active = true;
		finished = false;
		switch (stage) {
		// default covers stage 1 and every number other than 2, 3 and 4.
		default:
			frontOffset = 0;
			backOffset = 0;

			backSpeed = 1;
			frontSpeed = 2;

			loadStageData("1");
			scrollColumn = 0;
			// 加载背景图
			backImage = GraphicsUtil.loadImage("images/stage/stageBack1");
			// 加载前景图
			frontImage = GraphicsUtil.loadImage("images/stage/stageFront1");
			// 加载Boss图片
			Enemy.healthBarFrame = new Animation(1);
			Image bossFrames = GraphicsUtil
			.loadImage("images/stage/boss1");
			Enemy.healthBarFrame.addSequence(Animation.splitFrames(
					bossFrames, 0, 0, 1, 1, 58, 88), 500);
			break;
		case 2:
			frontOffset = 0;
			backOffset = 0;

			backSpeed = 1;
			frontSpeed = 2;

			loadStageData("2");
			scrollColumn = 0;
			// 加载背景图
			backImage = GraphicsUtil.loadImage("images/stage/stageBack2");
			// 加载前景图
			frontImage = GraphicsUtil.loadImage("images/stage/stageFront2");
			// 加载Boss图片
			Enemy.healthBarFrame = new Animation(1);
			Image scorpionFrames = GraphicsUtil
			.loadImage("images/stage/boss2");
			Enemy.healthBarFrame.addSequence(Animation.splitFrames(
					scorpionFrames, 0, 0, 1, 1, 52, 86), 500);
			break;

		case 3:
			frontOffset = 0;
			backOffset = 0;

			backSpeed = 1;
			frontSpeed = 2;

			loadStageData("3");
			scrollColumn = 0;
			// 加载背景图
			backImage = GraphicsUtil.loadImage("images/stage/stageBack3");
			// 加载前景图
			frontImage = GraphicsUtil.loadImage("images/stage/stageFront3");
			// 加载Boss图片
			Enemy.healthBarFrame = new Animation(1);
			Image beastFrames = GraphicsUtil
			.loadImage("images/stage/boss3");
			Enemy.healthBarFrame.addSequence(Animation.splitFrames(
					beastFrames, 0, 0, 1, 1, 58, 90), 500);
			break;
		case 4:
			frontOffset = 0;
			backOffset = 0;
			
			// Stage 4 scrolls three times faster than the others and reuses the third boss image.
			backSpeed = 3;
			frontSpeed = 6;
			
			loadStageData("4");
			scrollColumn = 0;
			// 加载背景图
			backImage = GraphicsUtil.loadImage("images/stage/stageBack4");
			// 加载前景图
			frontImage = GraphicsUtil.loadImage("images/stage/stageFront4");
			// 加载Boss图片
			Enemy.healthBarFrame = new Animation(1);
			Image beastFrames1 = GraphicsUtil
			.loadImage("images/stage/boss3");
			Enemy.healthBarFrame.addSequence(Animation.splitFrames(
					beastFrames1, 0, 0, 1, 1, 58, 90), 500);
			
			break;
		}
	}

	/**
	 * 生成怪物
	 * 
	 * @param id
	 * @param x
	 * @param y
	 * @return 是否生成
	 */
	public final boolean routeInput(int id, int x, int y) {
		if (!active)
			return false;
		// Takes an enemy from the shared sprite list and hands it the tile id and position.
		Enemy enemy = (Enemy) this.sprites.obtain();
		enemy.spawn(id, x, y);
		return true;
	}

	/**
	 * 生成boss
	 * 
	 * @param id
	 * @param x
	 * @param y
	 * @return 是否生成
	 */
	public final boolean forwardInput(int id, int x, int y) {
		if (!active)
			return false;
		// Marks the boss as present so that update starts checking its state.
		pendingState = 1;
		game.spawn(id, x, y);
		return true;
	}

	/**
	 * Returns to stage 1 and clears counters and flags, but keeps the loaded grid, the images and
	 * scrollColumn.
	 */
	public final void reset() {
		stage = 1;
		GameControl.setStage(stage);
		tick = 0;
		frontOffset = 0;
		backOffset = 0;
		pendingState = -1;
		active = true;
		finished = false;
	}

	public final boolean isFinished() {
		return finished;
	}

	/**
	 * 游戏逻辑
	 */
	public final void update() {

		if (gameScreen == null) {
			gameScreen = GameScreen.getInstance();
		}
		// Returns early only when spawning is off and the boss has finished; between boss death
		// and finish the scroll keeps running.
		if ((!active) && finished) {
			return;
		}
		tick++;
		backOffset -= backSpeed;
		// Each layer is drawn twice, 206 pixels apart, so jumping the offset back to 0 after -206
		// keeps the strip continuous.
		if (backOffset < -206) {
			backOffset = 0;
		}
		frontOffset -= frontSpeed;
		if (frontOffset < -206) {
			frontOffset = 0;
		}
		// 如果需要生产MapObject
		// 定时间隔多少帧产生新的MapObject，重新生成扫描列
		if ((tick >= 20) && (tick % 20 == 0 && scrollColumn < columns)) {
			for (int row = 0; row < rows; row++) {
				if (getTile(row, scrollColumn) == 0) {
					continue;
				}
				// 49-80 是怪物种类的索引，部分怪物的初始坐标固定为-3或179
				if ((getTile(row, scrollColumn) >= 49)
						&& (getTile(row, scrollColumn) < 81)) {
					switch (getTile(row, scrollColumn)) {
					// 固定地上和天空
					case 62:
					case 63:
					case 64:
					case 65:
					case 77:
					case 78:
						routeInput(getTile(row, scrollColumn), GraphicsUtil
								.random(44, 164), 179);
						break;
					// 固定墙壁
					case 58:
					case 59:
					case 60:
					case 61:
					case 68:
					case 69:
					case 70:
					case 71:
					case 72:
						routeInput(getTile(row, scrollColumn), GraphicsUtil
								.random(44, 164), -3);
						break;

					default:
						// Other enemies enter at x 205 in their own row; with 11 rows rowHeight is
						// 16, so row 2 enters at y 48.
						routeInput(getTile(row, scrollColumn), 205, row
						* rowHeight + 16);
						break;
					}

				}
				// boss
				else if ((getTile(row, scrollColumn) >= 81)
						&& (getTile(row, scrollColumn) <= 83)) {
					// Boss tiles 81 to 83 enter at x 205 without the 16-pixel top offset.
					forwardInput(getTile(row, scrollColumn), 205, row
							* rowHeight);
				}
			}
			scrollColumn++;
		}
		if (pendingState != -1) {
			// While isDead is true, the isDone branch is skipped for that update.
			if (game.isDead()) {
				// 如果boss死了 停止所有怪物
				for (Enemy e = (Enemy) this.sprites.first(); e != null;) {
					Enemy enemy = e;
					e = (Enemy) e.next();
					enemy.setStopped(true);
				}
				active = false;
			} else if (game.isDone()) {
				finished = true;
			}
		}
	}

	/**
	 * 画图
	 * 
	 * @param g
	 */
	public final void paint(Graphics g) {
		// 填充背景图
		g.setClip(0, 16, 208, 130);
		// Back layer is clipped to y 16..146 and front layer to y 51..192, each drawn at offset
		// and offset + 206.
		g.drawImage(backImage, 0 + backOffset, 16, 0);
		g.drawImage(backImage, 206 + backOffset, 16, 0);
		// 填充前景图
		g.setClip(0, 51, 208, 141);
		g.drawImage(frontImage, 0 + frontOffset, 16, 0);
		g.drawImage(frontImage, 206 + frontOffset, 16, 0);
		g.setClip(0, 16, 208, 176);
		// Stars are drawn over both layers, then the clip is reset to the full 208x208 area.
		paintStars(g);
		g.setClip(0, 0, 208, 208);
	}

	/**
	 * 画星星
	 * 
	 * @param g
	 */
	public final void paintStars(Graphics g) {
		g.setColor(0xffffff);
		for (int i = 0; i < this.starX.length; i++) {
			g.drawLine(this.starX[i], this.starY[i], this.starX[i] + 1,
					this.starY[i]);
			// Stars 0-3 move 1 pixel per paint, 4-7 move 3 and 8-11 move 5; a star past the left
			// edge restarts at x 208.
			if (i < 4) {
				starX[i]--;
			} else if (i < 8) {
				starX[i] -= 3;
			} else {
				starX[i] -= 5;
			}

			if (this.starX[i] < 0) {
				this.starX[i] = 208;
			}
		}
	}

	/**
	 * 加载关卡数据
	 * 
	 * @param stageNumber
	 */
	public final void loadStageData(String stageNumber) {
		// 游戏界面的MAP数据，地图数据，可以根据地图数据产生不同的怪物发射样式。
		InputStream is = null;
		try {
			is = getClass().getResourceAsStream("/stage" + stageNumber + ".dat");
			this.columns = is.read() & 0xff;
			this.rows = is.read() & 0xff;
			// Splits a 176-pixel band evenly; a row count of 0 throws here and is caught below.
			this.rowHeight = (176 / rows);
			this.tiles = new byte[this.rows][this.columns];
			for (int row = 0; row < this.rows; row++) {
				for (int col = 0; col < this.columns; col++) {
					this.tiles[row][col] = (byte) is.read();
				}
			}

		} catch (Exception e) {
			System.out.println("载入关卡数据时出错 : " + e);
			e.printStackTrace();
		} finally {
			// Close failures, including on a null stream, are ignored.
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Masks negative bytes back to 0..255, so a stored -127 reads as 129.
	 */
	private int getTile(int row, int col) {
		int tile = this.tiles[row][col];
		if (tile < 0) {
			tile &= 0xff;
		}
		return tile;
	}

	/**
	 * Drops the stage images, the grid and the shared boss animation; setStage must run again
	 * before update or paint.
	 */
	public final void release() {
		this.backImage = null;
		this.frontImage = null;
		this.tiles = null;
		Enemy.healthBarFrame = null;
		System.gc();
	}
}
