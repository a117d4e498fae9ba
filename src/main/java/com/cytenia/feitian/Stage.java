package com.cytenia.feitian;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.cytenia.control.GameState;
import com.cytenia.feitian.screen.GameScreen;
import com.cytenia.tools.AnimationFrames;
import com.cytenia.tools.GraphicsUtils;

/**
 * 关卡类。<br>
 * 根据关卡数据文件生成敌人，并绘制滚动背景。<br>
 * boss的模块也放在这里。<br>
 */
public final class Stage {

    /**
     * current stage number
     */
    private int stageNo;
    /**
     * frame counter of this stage
     */
    private int tick;
    private int backOffset;
    private int frontOffset;
    private int backSpeed;
    private int frontSpeed;
    /**
     * Stays -1 until a cell of value 81 is met. After that, update() watches boss to end the
     * stage.
     */
    private int bossState;
    private boolean running;
    private boolean finished;

    public EnemySprite boss;
    static Image backgroundImage;
    static Image frontImage;
    private SpriteRing enemies;
    int columns;
    int rows;
    int laneHeight;
    byte[][] grid;
    int scrollCol;
    private int[] starX;
    private int[] starY;
    private GameScreen screen;

    public Stage(final int stageNo, final String imagePath, final SpriteRing enemies, final EnemySprite boss, final SpriteRing treasures) {
        this.tick = 0;
        this.frontOffset = 0;
        this.backOffset = 0;
        this.bossState = -1;
        this.running = true;
        this.finished = false;
        this.starX = new int[]{5, 59, 32, 155, 80, 169, 54, 37, 83, 100, 131, 9};
        this.starY = new int[]{106, 120, 40, 19, 22, 125, 155, 66, 82, 164, 23, 94};
        this.stageNo = stageNo;
        this.enemies = enemies;
        this.boss = boss;
    }

    public final void loadStage(final int stageNo) {
        this.stageNo = stageNo;
        this.tick = 0;
        this.bossState = -1;
        this.running = true;
        this.finished = false;
        this.frontOffset = 0;
        this.backOffset = 0;
        this.backSpeed = 1;
        this.frontSpeed = 2;
        this.loadData("1");
        this.scrollCol = 0;
        Stage.backgroundImage = GraphicsUtils.loadImage("images/stage/stageBack1");
        Stage.frontImage = GraphicsUtils.loadImage("images/stage/stageFront1");
        EnemySprite.bossFrames = new AnimationFrames(1);
        EnemySprite.bossFrames.addFrames(AnimationFrames.splitImage(GraphicsUtils.loadImage("images/stage/boss1"), 0, 0, 1, 1, 58, 88), 500);
    }

    public final boolean spawnEnemy(final int kind, final int x, final int y) {
        if (!this.running) {
            return false;
        }
        // Takes a free enemy, or reuses an active one when the pool is exhausted.
        final EnemySprite enemy = (EnemySprite) this.enemies.advance();
        enemy.spawn(kind, x, y);
        return true;
    }

    public final boolean spawnBoss(final int kind, final int x, final int y) {
        if (!this.running) {
            return false;
        }
        this.bossState = 1;
        this.boss.spawn(kind, x, y);
        return true;
    }

    /**
     *  Resets stage properties
     */
    public final void resetStage() {
        this.stageNo = 1;
        GameState.setStage(this.stageNo);
        this.tick = 0;
        this.backOffset = 0;
        this.frontOffset = 0;
        this.bossState = -1;
        this.running = true;
        this.finished = false;
    }

    /**
     * Gets the finished status of this stage.
     * @return true if stage finished, else false.
     */
    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Updates the scrolling background and spawns enemies.
     */
    public final void update() {
        if (this.screen == null) {
            this.screen = GameScreen.getInstance();
        }
        if (this.running || !this.finished) {
            ++this.tick;
            this.backOffset -= this.backSpeed;
            // render() draws two copies 375 apart, so the offset returns to 0 after a full width
            // has scrolled.
            if (this.backOffset < -375) {
                this.backOffset = 0;
            }
            this.frontOffset -= this.frontSpeed;
            if (this.frontOffset < -375) {
                this.frontOffset = 0;
            }
            // One grid column is read every 20 ticks until all columns are used. Cell 0 is empty,
            // 49 to 80 spawn from the pool and 81 spawns the boss.
            if (this.tick >= 20 && this.tick % 20 == 0 && this.scrollCol < this.columns) {
                for (int i = 0; i < this.rows; ++i) {
                    if (this.getCell(i, this.scrollCol) != 0) {
                        if (this.getCell(i, this.scrollCol) >= 49 && this.getCell(i, this.scrollCol) < 81) {
                            switch (this.getCell(i, this.scrollCol)) {
                                case 58:
                                case 59:
                                case 60:
                                case 61:
                                case 68:
                                case 69:
                                case 70:
                                case 71:
                                case 72: {
                                    // These kinds enter at a random x. This group starts at y -3
                                    // and the next group at y 270.
                                    this.spawnEnemy(this.getCell(i, this.scrollCol), GraphicsUtils.randomInt(44, 196), -3);
                                    break;
                                }
                                case 62:
                                case 63:
                                case 64:
                                case 65:
                                case 77:
                                case 78: {
                                    this.spawnEnemy(this.getCell(i, this.scrollCol), GraphicsUtils.randomInt(44, 196), 270);
                                    break;
                                }
                                default: {
                                    // The rest enter at the right edge in lanes starting at y 26,
                                    // one lane per row.
                                    this.spawnEnemy(this.getCell(i, this.scrollCol), 237, 26 + this.laneHeight * i);
                                    break;
                                }
                            }
                        } else if (this.getCell(i, this.scrollCol) >= 81 && this.getCell(i, this.scrollCol) <= 81) {
                            this.spawnBoss(this.getCell(i, this.scrollCol), 237, this.laneHeight * i);
                        }
                    }
                }
                ++this.scrollCol;
            }
            if (this.bossState != -1) {
                if (this.boss.isActive()) {
                    // take the next link before finishing, as finishing may relink the sprite
                    EnemySprite next;
                    for (EnemySprite enemy = (EnemySprite) this.enemies.getRear(); enemy != null; enemy = next) {
                        next = (EnemySprite) enemy.getNext();
                        enemy.setFinished(true);
                    }
                    // Once the boss is active, every pooled sprite is finished and no more spawns
                    // are accepted.
                    this.running = false;
                } else if (this.boss.isExpired()) {
                    this.finished = true;
                }
            }
        }
    }

    /**
     * Renders the scrolling background and the stars.
     * @param g Graphics handler
     */
    public final void render(final Graphics g) {
        // The back layer is clipped to y 26 to 259 and the front layer to y 91 to 314.
        g.setClip(0, 26, 240, 233);
        g.drawImage(Stage.backgroundImage, this.backOffset, 26, 0);
        g.drawImage(Stage.backgroundImage, 375 + this.backOffset, 26, 0);
        g.setClip(0, 91, 240, 223);
        g.drawImage(Stage.frontImage, this.frontOffset, 26, 0);
        g.drawImage(Stage.frontImage, 375 + this.frontOffset, 26, 0);
        g.setClip(0, 26, 240, 267);
        this.drawStars(g);
        // Restores the full 240x320 clip so later drawing is not cut.
        g.setClip(0, 0, 240, 320);
    }

    /**
     * Draws the starry background.
     * @param g Graphics handler
     */
    public final void drawStars(final Graphics g) {
        g.setColor(16777215);
        // Three layers of four stars move 1, 3 and 5 pixels per call and wrap to x 240 when they
        // pass 0.
        for (int i = 0; i < this.starX.length; ++i) {
            g.drawLine(this.starX[i], this.starY[i], this.starX[i] + 1, this.starY[i]);
            if (i < 4) {
                --this.starX[i];
            } else if (i < 8) {
                this.starX[i] -= 3;
            } else {
                this.starX[i] -= 5;
            }
            if (this.starX[i] < 0) {
                this.starX[i] = 240;
            }
        }
    }

    /**
     * Loads the stage grid from its data file.
     * @param suffix suffix of the stage data file name
     */
    public final void loadData(final String suffix) {
        InputStream resourceAsStream = null;
        try {
            resourceAsStream = this.getClass().getResourceAsStream("/stage" + suffix + ".dat");
            // The file holds a column count byte, a row count byte, then rows times columns cell
            // bytes stored row by row.
            this.columns = (resourceAsStream.read() & 0xFF);
            this.rows = (resourceAsStream.read() & 0xFF);
            // For example, 10 rows give 267 / 10 = 26 pixels per lane. A row count of 0 throws
            // here and lands in the catch.
            this.laneHeight = 267 / this.rows;
            this.grid = new byte[this.rows][this.columns];
            for (int i = 0; i < this.rows; ++i) {
                for (int j = 0; j < this.columns; ++j) {
                    this.grid[i][j] = (byte) resourceAsStream.read();
                }
            }
        } catch (Exception ex) {
            System.out.println("载入关卡数据时出错 : " + ex);
            ex.printStackTrace();
        } finally {
            try {
                resourceAsStream.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Returns the cell's value located at row i, column j of the stage data file.
     * @param i The i-th row in the array
     * @param j The j-th column in the array
     * @return  the unsigned value at that location
     */
    private int getCell(final int i, final int j) {
        int cell = this.grid[i][j];
        // Bytes are signed, so values from 128 up are masked back. For example, byte -56 gives
        // 200.
        if (cell < 0) {
            cell &= 0xFF;
        }
        return cell;
    }
}
