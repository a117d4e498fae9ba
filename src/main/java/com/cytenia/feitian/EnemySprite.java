/*
 * Runs enemy sprites that can be reused. spawn() turns an object into one of kinds 49 to 81 by
 * setting its size, life, score, shot settings, animation group and phase limit. update() then
 * advances it by one step per call, moving it and firing toward the target point it is given.
 * Movement is a small state machine over phase, phaseTick and phaseLimit, and kind 81 adds a timed
 * fire pattern and a vertical patrol. draw() paints the sprite or its explosion and advances the
 * explosion, while recycle() clears inUse so isExpired() can report the object free. All instances
 * share one static frame set, loaded by the first constructor, and update() must run before
 * shoot() because it fetches the GameScreen whose enemy shot list receives the bullets.
 */
package com.cytenia.feitian;

import com.cytenia.feitian.screen.GameScreen;
import com.cytenia.tools.AnimationFrames;
import com.cytenia.tools.GraphicsUtils;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 敌机
 * 
 */
public final class EnemySprite extends Shooter {
	/**
	 * 动画
	 */
	private static AnimationFrames frames;
	
	/**
	 * This class only reads it, for kind 81, and draw() calls bossFrames.drawFrame directly, so it
	 * must hold frames before a boss is drawn.
	 */
	static AnimationFrames bossFrames;
	/**
	 * 阶段
	 */
	protected int phase, phaseLimit, phaseTick, bossTick;
	/**
	 * 击毁得分
	 */
	protected int scoreValue; 
	/**
	 * 爆炸延时
	 */
	protected int explodeDelay;
	/**
	 * A new object starts with this true, so it is not free until recycled; while it is false
	 * draw() paints nothing.
	 */
	protected boolean inUse = true;
	/**
	 * 游戏屏幕
	 */
	private GameScreen screen;

	/**
	 * 构造器
	 */
	public EnemySprite(int kind, int damage, int velocityX, int velocityY, int x, int y, int width, int height) {
		super(kind, damage, velocityX, velocityY, x, y, width, height);
		// frames is static, so the first constructor loads the sheet and every later instance
		// shares those groups.
		if (frames == null) {
			loadFrames();
		}
	}

	/**
	 * 加载图片
	 */
	private void loadFrames() {
		// spawn() picks a group through animIndex, which draw() passes to frames.drawFrame, and
		// groups are numbered by the order of the addFrames calls from 0; that order, not the
		// place on the sheet, fixes each index.
		frames = new AnimationFrames(14);
		Image image;

		image = GraphicsUtils.loadImage("images/stage/enemy");
		Image[] images = AnimationFrames.splitImage(image, 0, 0, 4, 1, 19, 14);
		frames.addFrames(images, 250);

		images = AnimationFrames.splitImage(image, 0, 14, 4, 1, 19, 14);
		frames.addFrames(images, 250);

		images = AnimationFrames.splitImage(image, 0, 56, 4, 1, 19, 14);
		frames.addFrames(images, 250);

		// These cells are 24 by 21, and the next strip starts at x 72, which is 3 × 24, just after
		// these three cells.
		images = AnimationFrames.splitImage(image, 0, 70, 3, 1, 24, 21);
		frames.addFrames(images, 500);

		images = AnimationFrames.splitImage(image, 72, 70, 3, 1, 24, 21);
		frames.addFrames(images, 500);

		images = AnimationFrames.splitImage(image, 0, 120, 4, 1, 14, 16);
		frames.addFrames(images, 500);

		images = AnimationFrames.splitImage(image, 0, 136, 2, 1, 30, 30);
		frames.addFrames(images, 500);

		images = AnimationFrames.splitImage(image, 60, 136, 2, 1, 30, 30);
		frames.addFrames(images, 500);

		images = AnimationFrames.splitImage(image, 120, 136, 2, 1, 30, 30);
		frames.addFrames(images, 500);

		images = AnimationFrames.splitImage(image, 120, 166, 2, 1, 30, 30);
		frames.addFrames(images, 500);

		images = AnimationFrames.splitImage(image, 0, 196, 2, 1, 30, 30);
		frames.addFrames(images, 500);

		// The rows at y 28 and 42 are added after the 30 by 30 strips, so they become groups 11
		// and 12 (kinds 73 to 76) rather than following group 0.
		images = AnimationFrames.splitImage(image, 0, 28, 4, 1, 19, 14);
		frames.addFrames(images, 250);

		images = AnimationFrames.splitImage(image, 0, 42, 4, 1, 19, 14);
		frames.addFrames(images, 250);

		images = AnimationFrames.splitImage(image, 0, 166, 2, 1, 30, 30);
		frames.addFrames(images, 500);

		images = AnimationFrames.splitImage(image, 60, 166, 2, 1, 30, 30);
		frames.addFrames(images, 500);

		// Added last as group 15 for kinds 79 and 80, though it sits at x 56 = 4 × 14, beside the
		// group 5 row at y 120.
		images = AnimationFrames.splitImage(image, 56, 120, 4, 1, 14, 16);
		frames.addFrames(images, 500);
	}

    /**
     * Resets the object so it can be reused.
     */
    public final void recycle() {
        // Shooter's reset is called directly because reset() below delegates here; calling
        // this.reset() instead would recurse forever.
        super.reset();
        shotKind = 10;
        explodeFrame = 0;
        // bossTick, life, animIndex and scoreValue are left as they are; spawn() sets those that
        // its kinds use.
        phase = phaseLimit = phaseTick = 0;
        // Clearing inUse is what lets isExpired() report true, so the object can be handed out
        // again.
        inUse = false;
        // frame returns to 0 so the next spawn starts at the first cell of its animation group.
        frame = 0;
    }

    /**
     * Resets the object so that it can be re-used.
     */
    public final void reset()
    {
        // Because reset() only forwards to the final recycle(), a call through Shooter's reset()
        // gets the same cleanup, including clearing inUse.
        recycle();
    }
    
	/**
	 * 设置参数
	 * 不同的参数对应不同的类型
	 * @param kind the kind
	 * @param x the starting x position
	 * @param y the starting y position
	 */
	public final void spawn( int kind, int x, int y) {
		// inUse and anim are set before the switch, so an unlisted kind gets only these two
		// changes and keeps its previous geometry.
		inUse = true;
		// anim goes back to the shared frames on every spawn because the boss case replaces it
		// with bossFrames.
		anim = frames;
		switch (kind) {
		case 49:
			// Kinds 49, 50 and 51 get identical settings, and update() tells 49 and 50 apart from
			// 51 only by the sign of the later y step.
			super.setup(kind, 1, 3, 3, x, y, 19, 14);// 设置位置
			life = 1;
			scoreValue = 4;
			phase = 0;// 状态
			phaseLimit = 60;// 限制
			phaseTick = 0;
			animIndex = 0;
			break;
		case 50:
			super.setup(kind, 1, 3, 3, x, y, 19, 14);// 设置位置
			life = 1;
			scoreValue = 4;
			phase = 0;// 状态
			phaseLimit = 60;// 限制
			phaseTick = 0;
			animIndex = 0;
			break;
		case 51:
			super.setup(kind, 1, 3, 3, x, y, 19, 14);// 设置位置
			life = 1;
			scoreValue = 4;
			phase = 0;// 状态
			phaseLimit = 60;// 限制
			phaseTick = 0;
			animIndex = 0;
			break;
		case 52:
			super.setup(kind, 1, 3, 3, x, y, 19, 14);
			life = 2;
			scoreValue = 4;
			phase = 0;
			phaseLimit = 60;
			phaseTick = 0;
			animIndex = 1;
			break;
		case 53:
			super.setup(kind, 1, 3, 3, x, y, 19, 14);
			life = 2;
			scoreValue = 4;
			phase = 0;
			phaseLimit = 60;
			phaseTick = 0;
			animIndex = 2;
			break;
		case 54:
			super.setup(kind, 1, 3, 3, x, y, 24, 21);
			life = 3;
			// reloadTime is what shoot() copies into timer: 10 here, against 20 for kinds 58 to
			// 65.
			reloadTime = 10;
			scoreValue = 4;
			phase = 0;
			phaseLimit = 20;
			phaseTick = 0;
			animIndex = 3;
			init(17, 1, 8, 8, 4, 4);
			break;
		case 55:
			super.setup(kind, 1, 3, 3, x, y, 24, 21);
			life = 4;
			reloadTime = 10;
			scoreValue = 4;
			phase = 0;
			phaseLimit = 20;
			phaseTick = 0;
			animIndex = 4;
			init(17, 1, 8, 8, 4, 4);
			break;
		case 56:
			super.setup(kind, 1, 3, 3, x, y, 24, 21);
			life = 2;
			reloadTime = 10;
			scoreValue = 4;
			phase = 0;
			phaseLimit = 20;
			phaseTick = 0;
			animIndex = 3;
			init(17, 1, 5, 5, 4, 4);
			break;
		case 57:
			super.setup(kind, 1, 3, 3, x, y, 24, 21);
			life = 2;
			reloadTime = 10;
			scoreValue = 4;
			phase = 0;
			phaseLimit = 20;
			phaseTick = 0;
			animIndex = 4;
			init(17, 1, 5, 5, 4, 4);
			break;
		case 58:
			super.setup(kind, 1, 3, 3, x, y, 24, 21);
			life = 2;
			reloadTime = 20;
			scoreValue = 4;
			phase = 0;
			// 20 + 18 gives these kinds a first phase of 38 ticks, against 20 for kinds 54 to 57;
			// update() still sets the firing phase to 20.
			phaseLimit = 20 + 18;
			phaseTick = 0;
			animIndex = 3;
			init(17, 1, 8, 8, 4, 4);
			break;
		case 59:
			super.setup(kind, 1, 3, 3, x, y, 24, 21);
			life = 2;
			reloadTime = 20;
			scoreValue = 4;
			phase = 0;
			phaseLimit = 20 + 18;
			phaseTick = 0;
			animIndex = 4;
			init(17, 1, 8, 8, 4, 4);
			break;
		case 60:
			super.setup(kind, 1, 3, 3, x, y, 24, 21);
			life = 2;
			reloadTime = 20;
			scoreValue = 4;
			phase = 0;
			phaseLimit = 20 + 18;
			phaseTick = 0;
			animIndex = 3;
			init(17, 1, 5, 5, 4, 4);
			break;
		case 61:
			super.setup(kind, 1, 3, 3, x, y, 24, 21);
			life = 2;
			reloadTime = 20;
			scoreValue = 4;
			phase = 0;
			phaseLimit = 20 + 18;
			phaseTick = 0;
			animIndex = 4;
			init(17, 1, 5, 5, 4, 4);
			break;
		case 62:
			super.setup(kind, 1, 3, 3, x, y, 24, 21);
			life = 3;
			reloadTime = 20;
			scoreValue = 4;
			phase = 0;
			phaseLimit = 20 + 18;
			phaseTick = 0;
			animIndex = 3;
			init(17, 1, 8, 8, 4, 4);
			break;
		case 63:
			super.setup(kind, 1, 3, 3, x, y, 24, 21);
			life = 3;
			reloadTime = 20;
			scoreValue = 4;
			phase = 0;
			phaseLimit = 20 + 18;
			phaseTick = 0;
			animIndex = 4;
			init(17, 1, 8, 8, 4, 4);
			break;
		case 64:
			super.setup(kind, 1, 3, 3, x, y, 24, 21);
			life = 3;
			reloadTime = 20;
			scoreValue = 4;
			phase = 0;
			phaseLimit = 20 + 18;
			phaseTick = 0;
			animIndex = 3;
			init(17, 1, 5, 5, 4, 4);
			break;
		case 65:
			super.setup(kind, 1, 3, 3, x, y, 24, 21);
			life = 3;
			reloadTime = 20;
			scoreValue = 4;
			phase = 0;
			phaseLimit = 20 + 18;
			phaseTick = 0;
			animIndex = 4;
			init(17, 1, 5, 5, 4, 4);
			break;
		case 66:
			// Kinds 66, 67, 79 and 80 leave the phase fields as recycle() set them, because their
			// update path never reads them.
			super.setup(kind, 1, 4, 0, x, y, 14, 16);
			life = 4;
			scoreValue = 4;
			animIndex = 5;
			break;
		case 67:
			super.setup(kind, 1, 6, 0, x, y, 14, 16);
			life = 4;
			scoreValue = 4;
			animIndex = 5;
			break;
		case 68:
			super.setup(kind, 1, 2, 2, x, y, 30, 30);
			life = 8;
			reloadTime = 10;
			scoreValue = 4;
			phase = 0;
			// Each spawn of kinds 68 to 72 draws its own limit from GraphicsUtils.randomInt(36,
			// 108), so sprites spawned together leave phase 0 at different ticks.
			phaseLimit = GraphicsUtils.randomInt(36, 108);
			phaseTick = 0;
			animIndex = 6;
			init(17, 1, 8, 8, 4, 4);
			break;
		case 69:
			super.setup(kind, 1, 2, 2, x, y, 30, 30);
			life = 8;
			reloadTime = 10;
			scoreValue = 4;
			phase = 0;
			phaseLimit = GraphicsUtils.randomInt(36, 108);
			phaseTick = 0;
			animIndex = 7;
			init(17, 1, 8, 8, 4, 4);
			break;
		case 70:
			super.setup(kind, 1, 2, 2, x, y, 30, 30);
			life = 8;
			reloadTime = 10;
			scoreValue = 4;
			phase = 0;
			phaseLimit = GraphicsUtils.randomInt(36, 108);
			phaseTick = 0;
			animIndex = 8;
			init(17, 1, 8, 8, 4, 4);
			break;
		case 71:
			super.setup(kind, 1, 2, 2, x, y, 30, 30);
			life = 8;
			reloadTime = 10;
			scoreValue = 4;
			phase = 0;
			phaseLimit = GraphicsUtils.randomInt(36, 108);
			phaseTick = 0;
			animIndex = 9;
			init(17, 1, 5, 5, 4, 4);
			break;
		case 72:
			super.setup(kind, 1, 2, 2, x, y, 30, 30);
			life = 8;
			reloadTime = 10;
			scoreValue = 4;
			phase = 0;
			phaseLimit = GraphicsUtils.randomInt(36, 108);
			phaseTick = 0;
			animIndex = 10;
			init(17, 1, 5, 5, 4, 4);
			break;
		case 73:
			super.setup(kind, 1, 4, 4, x, y, 19, 14);
			life = 10;
			reloadTime = 40;
			scoreValue = 4;
			phase = 0;
			phaseLimit = 45;
			phaseTick = 0;
			animIndex = 11;
			init(17, 1, 4, 4, 6, 6);
			break;
		case 74:
			super.setup(kind, 1, 4, 4, x, y, 19, 14);
			life = 10;
			reloadTime = 40;
			scoreValue = 4;
			phase = 0;
			phaseLimit = 45;
			phaseTick = 0;
			animIndex = 11;
			init(17, 1, 4, 4, 6, 6);
			break;
		case 75:
			super.setup(kind, 1, 6, 6, x, y, 19, 14);
			life = 10;
			reloadTime = 40;
			scoreValue = 4;
			phase = 0;
			phaseLimit = 30;
			phaseTick = 0;
			animIndex = 12;
			init(17, 1, 4, 4, 6, 6);
			break;
		case 76:
			super.setup(kind, 1, 6, 6, x, y, 19, 14);
			life = 10;
			reloadTime = 40;
			scoreValue = 4;
			phase = 0;
			phaseLimit = 30;
			phaseTick = 0;
			animIndex = 12;
			init(17, 1, 4, 4, 4, 4);
			break;
		case 77:
			super.setup(kind, 1, 2, 2, x, y, 30, 30);
			life = 8;
			reloadTime = 12;
			scoreValue = 4;
			phase = 0;
			phaseLimit = GraphicsUtils.randomInt(22, 95);
			phaseTick = 0;
			animIndex = 13;
			init(17, 1, 5, 5, 4, 4);
			break;
		case 78:
			super.setup(kind, 1, 2, 2, x, y, 30, 30);
			life = 8;
			reloadTime = 6;
			scoreValue = 4;
			phase = 0;
			phaseLimit = GraphicsUtils.randomInt(22, 95);
			phaseTick = 0;
			animIndex = 14;
			init(17, 1, 5, 5, 4, 4);
			break;
		case 79:
			super.setup(kind, 1, 3, 0, x, y, 14, 16);
			life = 4;
			reloadTime = 30;
			scoreValue = 4;
			animIndex = 15;
			init(17, 1, 4, 4, 6, 6);
			break;
		case 80:
			super.setup(kind, 1, 5, 0, x, y, 14, 16);
			life = 4;
			reloadTime = 30;
			scoreValue = 4;
			animIndex = 15;
			init(17, 1, 4, 4, 6, 6);
			break;
		case 81:// boss
			// The boss passes 5 where every other kind passes 1, has 2000 life and scores 200, and
			// resets bossTick, which drives its timed fire; unlike the other shooting kinds it
			// gets no init() call.
			super.setup(kind, 5, 2, 2, x, y, 58, 88);
			life = 2000;
			reloadTime = 10;
			scoreValue = 200;
			phase = 0;
			phaseLimit = 27;
			phaseTick = 0;
			bossTick = 0;
			animIndex = 0;
			anim = bossFrames;
			break;
		}
	}

    /**
     * Returns true if the object is ready to be reused.
     * 
     * @return a boolean (true or false)
     */
    public final boolean isExpired()
    {
        // An object is free only when the base object is expired and it is not between spawn() and
        // recycle().
        return super.isExpired() && ! inUse;
    }

	/**
	 * Update.
	 * 更新敌机
	 * @param x the x 目标x坐标
	 * @param y the y 目标y坐标
	 */
	public final void update(int x, int y) {
	    // screen is fetched on the first update(), and shoot() and the boss fire read it without
	    // this check, so an enemy must be updated before it shoots.
	    if(this.screen == null){
	        this.screen = GameScreen.getInstance();
	    }
		int distance;
		// The base step runs first, and the check after it uses Shooter's isExpired() rather than
		// the override, so a sprite stops here once its base state expires, even while inUse is
		// still true.
		super.step();
		if (super.isExpired()) {
			return;
		}
		super.advanceFrame();// 更新动画
		switch (kind) {
		 case 49:
		 case 50:
			// For phaseLimit ticks (60 from spawn()) the step is -velocityX on x only; afterwards
			// it is +velocityX and -velocityY, and kinds 51 to 53 differ only by using +velocityY.
			if (phaseTick++ < phaseLimit) {
				moveBy(-getVelocityX(), 0);// 移动
			} else {
				moveBy(getVelocityX(), -getVelocityY());// 移动
			}
			break;
		 case 51:
		 case 52:
		 case 53:
			if (phaseTick++ < phaseLimit) {
				moveBy(-getVelocityX(), 0);
			} else {
				moveBy(getVelocityX(), getVelocityY());
			}
			break;
		case 54:
		case 55:
		case 56:
		case 57:
			// phaseTick++ compares before counting, so with phaseLimit 20 the calls where
			// phaseTick is 0 to 19 act and the 21st only switches phase. Phase 0 steps by
			// -velocityX, phase 1 fires whenever timer is 0 or below, and phase 2 steps by
			// +velocityX.
			if (phaseTick++ < phaseLimit) {
				switch (phase) {
				case 1:
					if (timer <= 0) {
						shoot(x, y);// 射击
					}
					break;
				case 2:
					moveBy(getVelocityX(), 0);
					break;
				default:
					moveBy(-getVelocityX(), 0);
					break;
				}
			} else {
				// Each switch restarts the count. From phase 2 the increment gives 3, which the
				// clamp turns back to 2, so the sprite keeps its phase 2 step, pausing one call in
				// every 21, until the off-screen check recycles it.
				phaseTick = 0;
				phase++;
				if (phase == 1) {
					phaseLimit = 20;
				}
				if (phase > 2) {
					phase = 2;
				}
			}
			break;
		case 58:
		case 59:
		case 60:
		case 61:
			// These phases match kinds 54 to 57, except that phase 0 steps by +velocityY for the
			// 38 ticks set in spawn().
			if (phaseTick++ < phaseLimit) {
				switch (phase) {
				case 1:
					if (timer <= 0) {
						shoot(x, y);
					}
					break;
				case 2:
					moveBy(getVelocityX(), 0);
					break;
				default:
					moveBy(0, getVelocityY());
					break;
				}
			} else {
				phaseTick = 0;
				phase++;
				if (phase == 1) {
					phaseLimit = 20;
				}
				if (phase > 2) {
					phase = 2;
				}
			}
			break;
		case 62:
		case 63:
		case 64:
		case 65:
			// Same as kinds 58 to 61, but phase 0 steps by -velocityY.
			if (phaseTick++ < phaseLimit) {
				switch (phase) {
				case 1:
					if (timer <= 0) {
						shoot(x, y);
					}
					break;
				case 2:
					moveBy(getVelocityX(), 0);
					break;
				default:
					moveBy(0, -getVelocityY());
					break;
				}
			} else {
				phaseTick = 0;
				phase++;
				if (phase == 1) {
					phaseLimit = 20;
				}
				if (phase > 2) {
					phase = 2;
				}
			}
			break;
		case 66:
		case 67:
			// Kinds 66 and 67 only step by -velocityX and never shoot; spawn() passes 0 in the y
			// velocity position for them.
			moveBy(-getVelocityX(), 0);
			break;
		case 68:
		case 69:
		case 70:
		case 71:
		case 72:
			// Phase 0 steps by +velocityY for the random 36 to 108 ticks, phase 1 fires for 20,
			// and entering phase 2 re-aims the velocity once.
			if (phaseTick++ < phaseLimit) {
				switch (phase) {
				case 1:
					if (timer <= 0) {
						shoot(x, y);
					}
					break;
				case 2:
					// The fields are read directly, so the per-call step is the re-aimed pair,
					// negated.
					moveBy(-velocityX, -velocityY);
					break;
				default:
					moveBy(0, getVelocityY());
					break;
				}
			} else {
				phaseTick = 0;
				if (phase < 2) {
					phase++;
				}
				// On first entry spawn() has left velocity 2, 2, so distance is 4. If the sprite
				// is still on screen 1000 ticks later, this block runs again and re-aims with the
				// length of the current velocity.
				if (phase == 2) {
					phaseLimit = 1000;
					distance = Math.abs(velocityX) + Math.abs(velocityY);
					// Entering phase 2 re-aims the velocity at the target (x, y) from the sprite
					// centre and keeps the old |dx| + |dy| as its length. For example, velocity
					// 3, 4 gives a distance of 7. phaseLimit 1000 makes this dash last until the
					// off-screen check below recycles the sprite.
					velocityX = spawnOffsetX(x, y, bounds.left + bounds.width / 2, bounds.top + bounds.height / 2, distance);
					velocityY = spawnOffsetY(x, y, bounds.left + bounds.width / 2, bounds.top + bounds.height / 2, distance);
				}
				if (phase == 1) {
					phaseLimit = 20;
				}
				if (phase > 2) {
					phase = 2;
				}
			}
			break;
		case 73:
			if (phaseTick++ < phaseLimit) {
				moveBy(-getVelocityX(), 0);
			} else {
				moveBy(getVelocityX(), getVelocityY());
			}
			// Kinds 73 to 76 fire whenever timer is 0 or below, from the first tick and in either
			// movement stage.
			if (timer <= 0) {
				shoot(x, y);
			}
			break;
		case 74:
			if (phaseTick++ < phaseLimit) {
				moveBy(-getVelocityX(), 0);
			} else {
				moveBy(getVelocityX(), getVelocityY());
			}
			if (timer <= 0) {
				shoot(x, y);
			}
			break;
		case 75:
			if (phaseTick++ < phaseLimit) {
				moveBy(-getVelocityX(), 0);
			} else {
				moveBy(getVelocityX(), -getVelocityY());
			}
			if (timer <= 0) {
				shoot(x, y);
			}
			break;
		case 76:
			if (phaseTick++ < phaseLimit) {
				moveBy(-getVelocityX(), 0);
			} else {
				moveBy(getVelocityX(), getVelocityY());
			}
			if (timer <= 0) {
				shoot(x, y);
			}
			break;
		case 77:
		case 78:
			// Kinds 77 and 78 follow kinds 68 to 72, except that phase 0 steps by -velocityY.
			if (phaseTick++ < phaseLimit) {
				switch (phase) {
				case 1:
					if (timer <= 0) {
						shoot(x, y);
					}
					break;
				case 2:
					moveBy(-velocityX, -velocityY);
					break;
				default:
					moveBy(0, -getVelocityY());
					break;
				}
			} else {
				phaseTick = 0;
				// The guard already stops phase at 2, so no clamp follows.
				if (phase < 2) {
					phase++;
				}
				if (phase == 2) {
					phaseLimit = 1000;
					distance = Math.abs(velocityX) + Math.abs(velocityY);
					velocityX = spawnOffsetX(x, y, bounds.left + bounds.width / 2, bounds.top + bounds.height / 2, distance);
					velocityY = spawnOffsetY(x, y, bounds.left + bounds.width / 2, bounds.top + bounds.height / 2, distance);
				}
				if (phase == 1) {
					phaseLimit = 20;
				}
			}
			break;
		case 79:
		case 80:
			moveBy(-getVelocityX(), 0);
			// Kinds 79 and 80 keep a constant -velocityX step while firing whenever timer allows.
			if (timer <= 0) {
				shoot(x, y);
			}
			break;
		// BOSS敌机
		case 81:
			// bossTick counts boss updates from 1. For example, at 200 all three patterns fire, at
			// 204 and 208 only the straight shot fires, at 210 only the aimed one fires, at 240
			// only this arc fires, and before 100 only this arc fires, every 40 ticks.
			if (++bossTick % 40 == 0) {
				spawnArc(screen.getEnemyShots(), 19,
						5, x, y, 3,
						5, bounds.left + bounds.width / 2, bounds.top + bounds.height / 2, 6,
						6);
			}
			if (bossTick >= 100 && (bossTick % 100 == 0 || bossTick % 100 - 10 == 0)) {
				spawnAt(screen.getEnemyShots(), 21, x, y, 3, 7,
						bounds.left + bounds.width / 2, bounds.top + bounds.height / 2, 10, 10);
			}
			if (bossTick >= 100 && (bossTick % 100 == 0 || bossTick % 100 - 4 == 0 || bossTick % 100 - 8 == 0)) {
				// This is a Shooter overload that takes the shot list first, not the
				// three-argument spawn above; it passes a fixed -7, 0 pair and no target, so these
				// shots ignore (x, y).
				spawn(screen.getEnemyShots(), 24, shotDamage, -7, 0,
						bounds.left + bounds.width / 2, bounds.top + bounds.height / 2, 21,
						9);
			}
			
			// Phase 0 steps by -velocityX for 27 ticks and the 28th call sets phase 1. After that,
			// phase changes only at the y limits, while phaseTick still wraps every 27 ticks and
			// each wrap skips one move.
			if (phaseTick++ < phaseLimit) {
				switch (phase) {
				case 1:
					moveBy(0, -getVelocityY());// 移动
					if (getBoundsY() <= 15) {
						phase = 2;
					}
					break;
				case 2:
					moveBy(0, velocityY);// 移动
					// With the boss height of 88 the lower turn point is 267 - 88 - 5 = 174, so
					// the boss patrols between y 15 and 174 and can overshoot either by up to one
					// step.
					if (getBoundsY() >= 267 - getBoundsHeight() - 5) {
						phase = 1;
					}
					break;
				default:
					moveBy(-getVelocityX(), 0);// 移动
					break;
				}
			} else {
				if (phase == 0) {
					phase++;
				}
				phaseTick = 0;
			}
			break;
		}
		// The boss skips this check and is recycled when its explosion in draw() ends.
		if(kind != 81){
		    // 如果超出屏幕范围，则重置敌机对象
	        if ((getBoundsX() + getBoundsWidth() < 0) || (getBoundsX() > 240) ) {
	            recycle();
	        }
	        else
	        {
	            if ((getBoundsY() + getBoundsHeight() < 0) || (getBoundsY() > 320)) {
	                recycle();
	            }
	        }
		}

	}

	/**
	 * Shoot.
	 * 发射子弹
	 * @param x the x 目标x坐标
	 * @param y the y 目标y坐标
	 */
	public final void shoot(int x, int y) {
		// This calls the overridden isExpired(), so it returns early only when the base object is
		// expired and inUse is false.
		if (isExpired()) {
			return;
		}
		// reloadTime is the reload count, and update() fires again once timer is back at 0 or
		// below.
		timer = reloadTime;
		// Kinds 56, 57, 60, 61, 64 and 65 use spawnSpread with -shotSpeed and no target, so their
		// shots ignore (x, y). Kinds 71, 72, 75, 76 and 77 use spawnArc toward (x, y), and every
		// other kind, including 78, goes through spawnAt toward (x, y). All of them start at the
		// sprite centre.
		switch (kind) {
		case 56:
		case 57:
		case 60:
		case 61:
		case 64:
		case 65:
			spawnSpread(screen.getEnemyShots(), shotKind, 3, shotDamage,
					-shotSpeed, bounds.left + bounds.width / 2, bounds.top + bounds.height / 2, shotWidth, shotHeight);
			break;
		case 71:
		case 72:
		case 75:
		case 76:
		case 77:
			spawnArc(screen.getEnemyShots(), shotKind, 3, x, y, shotDamage, shotSpeed,
					bounds.left + bounds.width / 2, bounds.top + bounds.height / 2, shotWidth, shotHeight);
			break;
		default:
			spawnAt(screen.getEnemyShots(), shotKind, x, y, shotDamage, shotSpeed,
					bounds.left + bounds.width / 2, bounds.top + bounds.height / 2, shotWidth, shotHeight);
			break;
		}
	}

	/**
	 * Gets the score for destroying this enemy.
	 * 
	 * @return the score
	 */
	public final int getScoreValue() {
		// Every kind handled by spawn() sets 4 and the boss 200, and recycle() leaves the value as
		// it was.
		return scoreValue;
	}

	/**
	 * Paints the sprite to the graphics buffer.
	 * 
	 * @param g
	 *            the graphics
	 */
	public final void draw(Graphics g) {
		int x, y, width, height, i, xx, yy;
		x = bounds.left;
		y = bounds.top;
		width = bounds.width;
		height = bounds.height;
		// Nothing is drawn once recycle() has cleared inUse.
		if (inUse) {
			switch (kind) {
			case 81:
				// While isActive() is false the boss is drawn from frame 0 of bossFrames group 0,
				// with a health bar at fixed screen coordinates rather than ones relative to the
				// sprite.
				if(!isActive()){
					bossFrames.drawFrame(g,  0, 0, x, y);
					// 血条
					g.setColor(0xFFFFFF);
					g.drawRect(11, 282, 218, 9);
					g.setColor(0x00FF00);
					switch (kind) {
						case 81:
							// Integer steps scale life to the 218-pixel bar: 2000 gives 2000 / 20
							// = 100 and the full 218 pixels, 1000 gives 109, and any life below 20
							// gives 0.
							g.fillRect(12, 283, getLife() / 20 * 218 / 100, 8);
							break;
							
						default:
					}
				}else{// 爆炸动画
					// Eight copies of the current explosion frame go at random points over the 58
					// by 88 box, shifted by -16 and -17, and new points are picked on each draw.
					for (i = 0; i < 8; i++) {
						xx = x + GraphicsUtils.randomInt(0, width) - 16;
						yy = y + GraphicsUtils.randomInt(0, height) - 17;
						explodeAnims.drawFrame(g,  0, explodeFrame, xx, yy);
					}
					anim = frames;
				}
				break;

			default:
				// Other kinds draw a single explosion frame at the top-left corner, with no
				// offset.
				if (!isActive()) {
					frames.drawFrame(g, animIndex, frame, x, y);
				} else {
					// 爆炸动画
					explodeAnims.drawFrame(g,  0, explodeFrame,  x, y);
				}
				break;
			}
		}

		// The explosion advances here rather than in update(), so its pace follows draw calls.
		if (isActive()) {
			// explodeDelay is forced to 0 after the first step, so the explosion then advances one
			// frame per draw. Reaching the frame count recycles the object through recycle().
			if (explodeDelay-- <= 0) {
				// explodeFrame rises after the frame is drawn, so the last index shown is
				// getFrameCount(0) - 1, and recycle() then puts explodeFrame back to 0 for the
				// next explosion.
				if (++explodeFrame >= explodeAnims.getFrameCount(0)) {
					recycle();
				}
				explodeDelay = 0;
			}
		}
	}
}
