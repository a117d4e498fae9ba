/*
 * Controls the enemy craft of a stage. An Enemy is brought to life by spawn with a type code from
 * 49 to 83, stepped each frame by update, drawn by paint, and made idle again by reset, so the
 * same object can be spawned again. spawn sets hit points, score, fire delay, hitbox, animation
 * row and a phase timer for the type. update advances the Sprite base, moves the ship through a
 * small per-type phase machine, and either calls fire or spawns shots into the stage's shot list.
 * Types 81 to 83 are bosses with their own animation, a tick-based firing schedule, an up-and-down
 * patrol and a health bar, while other types reset when they leave the 208-pixel area. paint plays
 * the death explosion and resets the enemy when it ends, so paint must keep being called while an
 * enemy is dying.
 */
package com.cytenia.feitian;

import com.cytenia.control.GameControl;
import com.cytenia.feitian.screen.GameScreen;
import com.cytenia.tools.Animation;
import com.cytenia.tools.GraphicsUtil;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 敌人
// 继承Sprite类，用于实现敌人角色的绘制
// 属性：
//      animation：敌人动画，所有敌人共用一张资源图
//      healthBarFrame：Boss 动画
public final class Enemy extends Sprite
{
	/**
	 * Shared by all instances and built once by the first constructor call; its sequence indexes 0
	 * to 15 are the values spawn stores in animSeq for non-boss types.
	 */
	private static Animation animation;	// 敌人动画
	/**
	 * Used instead of animation for types 81 to 83: spawn assigns it to anim, and paint draws its
	 * sequence 0 at the boss position.
	 */
	static Animation healthBarFrame;	// Boss 动画

	/**
	 * Fetched on the first update from GameScreen.getInstance(); fire and the boss branches reach
	 * the stage's shot list through it.
	 */
	private GameScreen gameScreen;	// 游戏关卡界面
	/**
	 * Step of the movement state machine; what 0, 1 and 2 mean depends on the type branch in
	 * update, typically entry move, firing or climbing, then exit, homing or descent.
	 */
	protected int phase;	// 阶段行动类型

	/**
	 * Number of ticks the current phase lasts; update compares phaseTick against it and changes it
	 * when a phase advances, for example to 20 for phase 1 or 1000 for the homing phase.
	 */
	protected int phaseDuration;	// 阶段行动时间
	/**
	 * Ticks spent in the current phase; it is incremented inside each comparison with
	 * phaseDuration and set back to 0 when a timed phase ends.
	 */
	protected int phaseTick;
	/**
	 * Frame counter used only by bosses; their firing schedules fire on its remainders, and spawn
	 * sets it to 0 for types 81 to 83.
	 */
	protected int tick;
	/**
	 * Score for destroying this enemy, returned by getPoints; spawn sets it to 4 for normal types
	 * and 200 for bosses.
	 */
	protected int points;
	/**
	 * Cleared by reset and set by spawn; paint draws the body only while it is true, and isDone
	 * can report true only once it is false.
	 */
	protected boolean visible = true;	// 是否激活显示
	
	// 构造器
	public Enemy(int type, int flag, int maxFireCooldown, int bulletType, int bulletWidth, int bulletHeight, int fireX, int fireY)
	{
		super(type, flag, maxFireCooldown, bulletType, bulletWidth, bulletHeight, fireX, fireY);

		// Loading depends on the static field being null, so the sheet is split only on the first
		// construction and later enemies reuse the result.
		if (animation == null)
		{
			// 加载动画
			loadFrames();
		}
	}
	
	// 加载动画
	private void loadFrames()
	{
		// 创建敌人动画
		animation = new Animation(14);
		Image imgEnemy;
		// All sequences are cut from one sheet; the last two numbers of each splitFrames call
		// match the width and height that spawn passes to configure for types using that row (19
		// by 14, 24 by 21, 14 by 16, 30 by 30).
		Image mp[] = Animation.splitFrames(imgEnemy = GraphicsUtil.loadImage("images/stage/enemy"), 0, 0, 4, 1, 19, 14);
		// Sequences are appended in order, so the number after each call is the index animSeq must
		// hold; inserting a call in the middle would shift every later index.
		animation.addFrames(mp, 250);// 0
		mp = Animation.splitFrames(imgEnemy, 0, 14, 4, 1, 19, 14);
		animation.addFrames(mp, 250);// 1
		mp = Animation.splitFrames(imgEnemy, 0, 56, 4, 1, 19, 14);
		animation.addFrames(mp, 250); // 2
		mp = Animation.splitFrames(imgEnemy, 0, 70, 3, 1, 24, 21);
		animation.addFrames(mp, 500);// 3
		mp = Animation.splitFrames(imgEnemy, 72, 70, 3, 1, 24, 21);
		animation.addFrames(mp, 500);// 4
		mp = Animation.splitFrames(imgEnemy, 0, 120, 4, 1, 14, 16);
		animation.addFrames(mp, 500);// 5
		mp = Animation.splitFrames(imgEnemy, 0, 136, 2, 1, 30, 30);
		animation.addFrames(mp, 500);// 6
		mp = Animation.splitFrames(imgEnemy, 60, 136, 2, 1, 30, 30);
		animation.addFrames(mp, 500);// 7
		mp = Animation.splitFrames(imgEnemy, 120, 136, 2, 1, 30, 30);
		animation.addFrames(mp, 500);// 8
		mp = Animation.splitFrames(imgEnemy, 120, 166, 2, 1, 30, 30);
		animation.addFrames(mp, 500);// 9
		mp = Animation.splitFrames(imgEnemy, 0, 196, 2, 1, 30, 30);
		animation.addFrames(mp, 500);// 10
		// Sequences 11 and 12 are cut from y 28 and 42, between the rows of sequences 1 and 2 on
		// the sheet, yet are appended after sequence 10.
		mp = Animation.splitFrames(imgEnemy, 0, 28, 4, 1, 19, 14);
		animation.addFrames(mp, 250);// 11
		mp = Animation.splitFrames(imgEnemy, 0, 42, 4, 1, 19, 14);
		animation.addFrames(mp, 250);// 12
		mp = Animation.splitFrames(imgEnemy, 0, 166, 2, 1, 30, 30);
		animation.addFrames(mp, 500);// 13
		mp = Animation.splitFrames(imgEnemy, 60, 166, 2, 1, 30, 30);
		animation.addFrames(mp, 500);// 14
		mp = Animation.splitFrames(imgEnemy, 56, 120, 4, 1, 14, 16);
		animation.addFrames(mp, 500);// 15
	}

	// 重新设置
	public final void reset()
	{
		// Calls the base clear directly; calling this class's clear would re-enter reset, because
		// clear only delegates here.
		super.clear();
		// No branch of spawn assigns bulletType, so fire uses this value after the enemy is
		// spawned again.
		bulletType = 10;	// 子弹类型
		frame = 0;
		phase = 0;
		phaseDuration = 0;
		phaseTick = 0;
		// With visible false, paint no longer draws the body and isDone can return true.
		visible = false;
		animFrame = 0;
	}

	// 重新开始
	public final void clear()
	{
		// Overrides the base clear so a caller clearing an Enemy also resets its phase fields and
		// visibility.
		reset();
	}
	

	// 激活敌人
	public final void spawn(int npc, int startX, int startY)
	{
		// Every type, even one outside 49 to 83, is made visible and given the shared animation;
		// the boss cases replace anim further down.
		visible = true;
		anim = animation;
		switch (npc)
		{
			// Types 49 to 53 are 19 by 14 ships that fly left for 45 ticks and then turn away;
			// they differ only in hit points and animation row.
			case 49:
				super.configure(npc, 1, 3, 3, startX, startY, 19, 14);
				hp = 1;
				points = 4;
				phase = 0;
				phaseDuration = 45;
				phaseTick = 0;
				animSeq = 0;
				break;
			case 50:
				super.configure(npc, 1, 3, 3, startX, startY, 19, 14);
				hp = 1;
				points = 4;
				phase = 0;
				phaseDuration = 45;
				phaseTick = 0;
				animSeq = 0;
				break;
			case 51:
				super.configure(npc, 1, 3, 3, startX, startY, 19, 14);
				hp = 1;
				points = 4;
				phase = 0;
				phaseDuration = 45;
				phaseTick = 0;
				animSeq = 0;
				break;
			case 52:
				super.configure(npc, 1, 3, 3, startX, startY, 19, 14);
				hp = 2;
				points = 4;
				phase = 0;
				phaseDuration = 45;
				phaseTick = 0;
				animSeq = 1;
				break;
			case 53:
				super.configure(npc, 1, 3, 3, startX, startY, 19, 14);
				hp = 2;
				points = 4;
				phase = 0;
				phaseDuration = 45;
				phaseTick = 0;
				animSeq = 2;
				break;
			// Types 54 to 65 use 24 by 21 frames and a three-phase routine; 54 to 57 enter for 15
			// ticks, 58 to 65 for 24, and the hitbox size 8 or 5 alternates in pairs.
			case 54:
				super.configure(npc, 1, 3, 3, startX, startY, 24, 21);
				hp = 3;
				fireDelay = 10;
				points = 4;
				phase = 0;
				phaseDuration = 15;
				phaseTick = 0;
				animSeq = 3;
				setHitbox(17, 1, 8, 8, 4, 4);
				break;
			case 55:
				super.configure(npc, 1, 3, 3, startX, startY, 24, 21);
				hp = 4;
				fireDelay = 10;
				points = 4;
				phase = 0;
				phaseDuration = 15;
				phaseTick = 0;
				animSeq = 4;
				setHitbox(17, 1, 8, 8, 4, 4);
				break;
			case 56:
				super.configure(npc, 1, 3, 3, startX, startY, 24, 21);
				hp = 2;
				fireDelay = 10;
				points = 4;
				phase = 0;
				phaseDuration = 15;
				phaseTick = 0;
				animSeq = 3;
				setHitbox(17, 1, 5, 5, 4, 4);
				break;
			case 57:
				super.configure(npc, 1, 3, 3, startX, startY, 24, 21);
				hp = 2;
				fireDelay = 10;
				points = 4;
				phase = 0;
				phaseDuration = 15;
				phaseTick = 0;
				animSeq = 4;
				setHitbox(17, 1, 5, 5, 4, 4);
				break;
			case 58:
				super.configure(npc, 1, 3, 3, startX, startY, 24, 21);
				hp = 2;
				fireDelay = 20;
				points = 4;
				phase = 0;
				phaseDuration = 24;
				phaseTick = 0;
				animSeq = 3;
				setHitbox(17, 1, 8, 8, 4, 4);
				break;
			case 59:
				super.configure(npc, 1, 3, 3, startX, startY, 24, 21);
				hp = 2;
				fireDelay = 20;
				points = 4;
				phase = 0;
				phaseDuration = 24;
				phaseTick = 0;
				animSeq = 4;
				setHitbox(17, 1, 8, 8, 4, 4);
				break;
			case 60:
				super.configure(npc, 1, 3, 3, startX, startY, 24, 21);
				hp = 2;
				fireDelay = 20;
				points = 4;
				phase = 0;
				phaseDuration = 24;
				phaseTick = 0;
				animSeq = 3;
				setHitbox(17, 1, 5, 5, 4, 4);
				break;
			case 61:
				super.configure(npc, 1, 3, 3, startX, startY, 24, 21);
				hp = 2;
				fireDelay = 20;
				points = 4;
				phase = 0;
				phaseDuration = 24;
				phaseTick = 0;
				animSeq = 4;
				setHitbox(17, 1, 5, 5, 4, 4);
				break;
			case 62:
				super.configure(npc, 1, 3, 3, startX, startY, 24, 21);
				hp = 3;
				fireDelay = 20;
				points = 4;
				phase = 0;
				phaseDuration = 24;
				phaseTick = 0;
				animSeq = 3;
				setHitbox(17, 1, 8, 8, 4, 4);
				break;
			case 63:
				super.configure(npc, 1, 3, 3, startX, startY, 24, 21);
				hp = 3;
				fireDelay = 20;
				points = 4;
				phase = 0;
				phaseDuration = 24;
				phaseTick = 0;
				animSeq = 4;
				setHitbox(17, 1, 8, 8, 4, 4);
				break;
			case 64:
				super.configure(npc, 1, 3, 3, startX, startY, 24, 21);
				hp = 3;
				fireDelay = 20;
				points = 4;
				phase = 0;
				phaseDuration = 24;
				phaseTick = 0;
				animSeq = 3;
				setHitbox(17, 1, 5, 5, 4, 4);
				break;
			case 65:
				super.configure(npc, 1, 3, 3, startX, startY, 24, 21);
				hp = 3;
				fireDelay = 20;
				points = 4;
				phase = 0;
				phaseDuration = 24;
				phaseTick = 0;
				animSeq = 4;
				setHitbox(17, 1, 5, 5, 4, 4);
				break;
			// Types 66 and 67 only drift left and never fire, so they set no phase fields; they
			// differ only in the third configure argument.
			case 66:
                super.configure(npc, 1, 4, 0, startX, startY, 14, 16);
				hp = 4;
				points = 4;
				animSeq = 5;
				break;
			case 67:
                super.configure(npc, 1, 6, 0, startX, startY, 14, 16);
				hp = 4;
				points = 4;
				animSeq = 5;
				break;
			// Types 68 to 72 get a random entry time from randomInRange(22, 66), so ships of one
			// wave can leave their entry phase at different moments.
			case 68:
                super.configure(npc, 1, 2, 2, startX, startY, 30, 30);
				hp = 8;
				fireDelay = 10;
				points = 4;
				phase = 0;
				phaseDuration = GraphicsUtil.randomInRange(22, 66);
				phaseTick = 0;
				animSeq = 6;
				setHitbox(17, 1, 8, 8, 4, 4);
				break;
			case 69:
                super.configure(npc, 1, 2, 2, startX, startY, 30, 30);
				hp = 8;
				fireDelay = 10;
				points = 4;
				phase = 0;
				phaseDuration = GraphicsUtil.randomInRange(22, 66);
				phaseTick = 0;
				animSeq = 7;
				setHitbox(17, 1, 8, 8, 4, 4);
				break;
			case 70:
                super.configure(npc, 1, 2, 2, startX, startY, 30, 30);
				hp = 8;
				fireDelay = 10;
				points = 4;
				phase = 0;
				phaseDuration = GraphicsUtil.randomInRange(22, 66);
				phaseTick = 0;
				animSeq = 8;
				setHitbox(17, 1, 8, 8, 4, 4);
				break;
			case 71:
                super.configure(npc, 1, 2, 2, startX, startY, 30, 30);
				hp = 8;
				fireDelay = 10;
				points = 4;
				phase = 0;
				phaseDuration = GraphicsUtil.randomInRange(22, 66);
				phaseTick = 0;
				animSeq = 9;
				setHitbox(17, 1, 5, 5, 4, 4);
				break;
			case 72:
                super.configure(npc, 1, 2, 2, startX, startY, 30, 30);
				hp = 8;
				fireDelay = 10;
				points = 4;
				phase = 0;
				phaseDuration = GraphicsUtil.randomInRange(22, 66);
				phaseTick = 0;
				animSeq = 10;
				setHitbox(17, 1, 5, 5, 4, 4);
				break;
			// Types 73 to 76 have 10 hit points and a 40-tick fire delay; update fires them
			// whenever the cooldown allows, whatever their movement phase.
			case 73:
                super.configure(npc, 1, 4, 4, startX, startY, 19, 14);
				hp = 10;
				fireDelay = 40;
				points = 4;
				phase = 0;
				phaseDuration = 39;
				phaseTick = 0;
				animSeq = 11;
				setHitbox(17, 1, 4, 4, 6, 6);
				break;
			case 74:
                super.configure(npc, 1, 4, 4, startX, startY, 19, 14);
				hp = 10;
				fireDelay = 40;
				points = 4;
				phase = 0;
				phaseDuration = 39;
				phaseTick = 0;
				animSeq = 11;
				setHitbox(17, 1, 4, 4, 6, 6);
				break;
			case 75:
                super.configure(npc, 1, 6, 6, startX, startY, 19, 14);
				hp = 10;
				fireDelay = 40;
				points = 4;
				phase = 0;
				phaseDuration = 27;
				phaseTick = 0;
				animSeq = 12;
				setHitbox(17, 1, 4, 4, 6, 6);
				break;
			case 76:
                super.configure(npc, 1, 6, 6, startX, startY, 19, 14);
				hp = 10;
				fireDelay = 40;
				points = 4;
				phase = 0;
				phaseDuration = 27;
				phaseTick = 0;
				animSeq = 12;
				setHitbox(17, 1, 4, 4, 4, 4);
				break;
			// Types 77 and 78 share the homing routine of 68 to 72 but climb first instead of
			// descending; 78 fires twice as often, with a delay of 6 against 12.
			case 77:
                super.configure(npc, 1, 2, 2, startX, startY, 30, 30);
				hp = 8;
				fireDelay = 12;
				points = 4;
				phase = 0;
				phaseDuration = GraphicsUtil.randomInRange(15, 70);
				phaseTick = 0;
				animSeq = 13;
				setHitbox(17, 1, 5, 5, 4, 4);
				break;
			case 78:
                super.configure(npc, 1, 2, 2, startX, startY, 30, 30);
				hp = 8;
				fireDelay = 6;
				points = 4;
				phase = 0;
				phaseDuration = GraphicsUtil.randomInRange(15, 70);
				phaseTick = 0;
				animSeq = 14;
				setHitbox(17, 1, 5, 5, 4, 4);
				break;
			// Types 79 and 80 fly straight left and fire whenever their 30-tick cooldown allows.
			case 79:
				super.configure(npc, 1, 3, 0, startX, startY, 14, 16);
				hp = 4;
				fireDelay = 30;
				points = 4;
				animSeq = 15;
				setHitbox(17, 1, 4, 4, 6, 6);
				break;
			case 80:
				super.configure(npc, 1, 5, 0, startX, startY, 14, 16);
				hp = 4;
				fireDelay = 30;
				points = 4;
				animSeq = 15;
				setHitbox(17, 1, 4, 4, 6, 6);
				break;
			//以下是boss1
			case 81:
				// Bosses set tick to 0 so the firing schedule in update counts from the first tick
				// after spawning.
				super.configure(npc, 5, 2, 2, startX, startY, 58, 88);
				hp = 2000;
				fireDelay = 10;
				points = 200;
				phase = 0;
				phaseDuration = 27;
				phaseTick = 0;
				tick = 0;
				animSeq = 0;
				anim = Enemy.healthBarFrame;// Boss 使用独立动画
				break;
			//以下是boss2
			case 82:
				// Boss hit points 2000, 5000 and 8000 are what paint divides by 20, 50 and 80, so
				// each health bar starts at its full 170 pixels.
				super.configure(npc, 5, 2, 2, startX, startY, 52, 86);
				hp = 5000;
				fireDelay = 10;
				points = 200;
				phase = 0;
				phaseDuration = 27;
				phaseTick = 0;
				tick = 0;
				animSeq = 0;
				anim = Enemy.healthBarFrame;// Boss 使用独立动画
				break;
			//以下是boss3
			case 83:
				super.configure(npc, 5, 2, 2, startX, startY, 58, 90);
				hp = 8000;
				fireDelay = 10;
				points = 200;
				phase = 0;
				phaseDuration = 27;
				phaseTick = 0;
				tick = 0;
				animSeq = 0;
				anim = Enemy.healthBarFrame;// Boss 使用独立动画
				break;
		}
	}

	// 是否播放完毕
	public final boolean isDone()
	{
		// Both conditions must hold, the base sprite done and the enemy hidden; a visible enemy
		// whose base is done still counts as active.
		if (super.isDone() == false || visible == true)
		{
			return false;
		}
		
		return true;
	}


	// 更新敌人
	public final void update(int playerX, int playerY)
	{
		if (gameScreen == null)
		{
			gameScreen = GameScreen.getInstance();	// 获取游戏关卡实例
		}

		// The base sprite advances before the done check, so a finished sprite still gets this
		// call but skips movement and firing below.
		super.advance();
		
		if (super.isDone())
		{
			return;
		}
			
		// applyVelocity runs for every type before the per-type branch below calls move.
		super.applyVelocity();
		
		switch (type)
		{
		    case 49:
			case 50:

				// phaseTick is incremented inside the test, so with phaseDuration 45 the ship
				// moves left on ticks 0 to 44 and turns from then on; phaseTick keeps growing, so
				// the second branch is taken every later tick.
				if (phaseTick++ < phaseDuration)
				{
					move(-getSpeedX(), 0);
				}
				else
				{
					// 49 and 50 turn with a negative Y step, while 51 to 53 below turn with a
					// positive one.
					move(getSpeedX(), -getSpeedY());
				}
				break;
			case 51:
			case 52:
			case 53:

				if (phaseTick++ < phaseDuration)
				{
					move(-getSpeedX(), 0);
				}
				else
				{
					move(getSpeedX(), getSpeedY());
				}
				break;
			case 54:
			case 55:
			case 56:
			case 57:

				// Worked example for type 54: phase 0 moves left for 15 ticks, the 16th tick moves
				// nothing and sets phase 1 with 20 ticks, during which it fires whenever
				// fireCooldown is 0 or less, and then phase 2 moves right.
				if (phaseTick++ < phaseDuration)
				{
					switch (phase)
					{
					case 1:
						if (fireCooldown <= 0)	// 发射子弹冷却值
						{
							fire(playerX, playerY);
						}
						break;
					case 2:
						move(getSpeedX(), 0);
						break;
					default:
						move(-getSpeedX(), 0);
						break;
					}	
					
				}
				else
				{
					phaseTick = 0;// 重置
					++phase;
					if (phase == 1)
					{
						phaseDuration = 20;
					}
					
					// Capping at 2 makes the exit phase repeat: every 21 ticks the timer ends,
					// phase goes to 3 and back to 2, so the ship keeps moving right until the
					// off-screen check resets it.
					if(phase>2)
					{
						phase=2;
					}
				}
				break;
			case 58:
			case 59:
			case 60:
			case 61:

				if (phaseTick++ < phaseDuration)
				{
					switch (phase)
					{
					case 1:
						if (fireCooldown <= 0)	// 发射子弹冷却值
						{
							fire(playerX, playerY);
						}
						break;
					case 2:
						move(getSpeedX(), 0);
						break;
					default:
						// Unlike 54 to 57, these enter by moving down rather than left; phases 1
						// and 2 are the same.
						move(0, getSpeedY());// DOWN
						break;
					}	
					
				}
				else
				{
					phaseTick = 0;// 重置
					++phase;
					if (phase == 1)
					{
						phaseDuration = 20;
					}
					
					if(phase>2)
					{
						phase=2;
					}
				}
				break;
			case 62:
			case 63:
			case 64:
			case 65:

				if (phaseTick++ < phaseDuration)
				{
					switch (phase)
					{
					case 1:
						if (fireCooldown <= 0)	// 发射子弹冷却值
						{
							fire(playerX, playerY);
						}
						break;
					case 2:
						move(getSpeedX(), 0);
						break;
					default:
						// Same routine again, but the entry moves up.
						move(0, -getSpeedY());// UP
						break;
					}	
					
				}
				else
				{
					phaseTick = 0;// 重置
					++phase;
					if (phase == 1)
					{
						phaseDuration = 20;
					}
					
					if(phase>2)
					{
						phase=2;
					}
				}
				break;
				
				case 66:
				case 67:
					
					// No timer and no firing; these types keep moving left until they cross the
					// edge and are reset below.
					move(-getSpeedX(),0);

				break;
			case 68:
			case 69:
			case 70:
			case 71:
			case 72:

				if (phaseTick++ < phaseDuration)
				{
					switch (phase)
					{
					case 1:
						if (fireCooldown <= 0)	// 发射子弹冷却值
						{
							fire(playerX, playerY);
						}
						break;
					case 2:
						// velocityX and velocityY here are the ones computed in the else branch
						// below when phase 2 began.
						move(-velocityX, -velocityY);	//此时反向飞行
						break;
					default:
						move(0, getSpeedY());// DOWN
						break;
					}	
					
				}
				else
				{
					phaseTick = 0;// 重置
					// Phase stops at 2 here, and the phase 2 block runs at each timer expiry in
					// that phase, re-aiming at the player every 1001 ticks.
					if(phase<2)
					{
						++phase;
					}
					if (phase == 2)
					{
						phaseDuration = 1000;
						
						// 当前速度大小
						int reverseUnit = Math.abs(velocityX) + Math.abs(velocityY);

						// 获取速度向量
						velocityX = homeX(playerX, playerY, bounds.x+bounds.width/2, bounds.y+bounds.height/2,
								reverseUnit);

						velocityY = homeY(playerX, playerY, bounds.x+bounds.width/2, bounds.y+bounds.height/2,
								reverseUnit);
					}
					// Checked after the phase 2 block, so only the step from 0 to 1 sets the
					// 20-tick firing window.
					if (phase == 1)
					{
						phaseDuration = 20;
					}
					
					if(phase>2)
					{
						phase=2;
					}
				}
				break;
			case 73:
			
				// Moves like types 49 to 53 but fires on every tick the cooldown has run out,
				// independent of the movement branch.
				if (phaseTick++ < phaseDuration)
				{
					move(-getSpeedX(), 0);
				}
				else
				{
					move(getSpeedX(), getSpeedY());
				}
				
				if (fireCooldown <= 0)	// 发射子弹冷却值
				{
					fire(playerX, playerY);
				}
				break;
			case 74:
			
				if (phaseTick++ < phaseDuration)
				{
					move(-getSpeedX(), 0);
				}
				else
				{
					move(getSpeedX(), getSpeedY());
				}
				
				if (fireCooldown <= 0)	// 发射子弹冷却值
				{
					fire(playerX, playerY);
				}
				break;

			case 75:
				if (phaseTick++ < phaseDuration)
				{
					move(-getSpeedX(), 0);
				}
				else
				{
					move(getSpeedX(), -getSpeedY());
				}
			
				if (fireCooldown <= 0)	// 发射子弹冷却值
				{
					fire(playerX, playerY);
				}
				break;
			case 76:
				if (phaseTick++ < phaseDuration)
				{
					move(-getSpeedX(), 0);
				}
				else
				{
					move(getSpeedX(), getSpeedY());
				}
				
				if (fireCooldown <= 0)	// 发射子弹冷却值
				{
					fire(playerX, playerY);
				}
				break;
			case 77:
			case 78:
			
				// Same homing routine as 68 to 72 with an upward entry; the guarded increment
				// alone keeps phase at 2.
				if (phaseTick++ < phaseDuration)
				{
					switch (phase)
					{
					case 1:
						if (fireCooldown <= 0)	// 发射子弹冷却值
						{
							fire(playerX, playerY);
						}
						break;
					case 2:
						move(-velocityX, -velocityY);	//此时反向飞行
						break;
					default:
						move(0, -getSpeedY());// up
						break;
					}	
					
				}
				else
				{
					phaseTick = 0;// 重置
					if(phase<2)
					{
						++phase;
					}
					
					if (phase == 2)
					{
						phaseDuration = 1000;
						
						// 当前速度大小
						int reverseUnit = Math.abs(velocityX) + Math.abs(velocityY);

						// 获取速度向量
						velocityX = homeX(playerX, playerY, bounds.x+bounds.width/2, bounds.y+bounds.height/2,
								reverseUnit);

						velocityY = homeY(playerX, playerY, bounds.x+bounds.width/2, bounds.y+bounds.height/2,
								reverseUnit);
					}
					if (phase == 1)
					{
						phaseDuration = 20;
					}
					
				}
				break;
			case 79:
			
				move(-getSpeedX(), 0);
				// 发射子弹冷却值
				if (fireCooldown <= 0)
				{
					fire(playerX, playerY);
				}
				break;
			case 80:
			
				move(-getSpeedX(), 0);
			
				if (fireCooldown <= 0)	// 发射子弹冷却值
				{
					fire(playerX, playerY);
				}
				break;
			case 81:	//boss1
				
				// 血量过低时检查命令，必要时切换游戏状态
				if(getHp()<500)
				{
					String cmd;
				   	if((cmd=GameControl.getCommand())!=null)
				   	{
				   		if(cmd.equals("teunregist") || cmd.equals("end"))
				   		{
					    	GameControl.setState((byte) 9);
				   		}
				   	}
				   	else
				   	{
					    GameControl.setState((byte) 9);
				   	}
				}
				
				// tick is incremented before the checks, so the first shot of this schedule comes
				// at tick 40, not tick 0.
				tick++;
			if((tick%40)==0)
			{
				// 发射子弹
				spawnBullet(gameScreen.getShots(), 19, 5, playerX, playerY, 3,
						5, bounds.x+bounds.width/2, bounds.y+bounds.height/2, 6, 6);
			}
			// tick%100-10 is 0 when the remainder is 10, so this pair of shots comes at ticks 100
			// and 110, 200 and 210, and so on.
			if((tick>=100) && ((tick%100)==0 || (tick%100-10)==0))
			{
				// 发射子弹
				spawnBullet(gameScreen.getShots(), 21, playerX, playerY, 3,
						7, bounds.x+bounds.width/2, bounds.y+bounds.height/2, 10, 10);
			}
			// Three-shot burst at remainders 0, 4 and 8 of each hundred from tick 100, for example
			// ticks 100, 104 and 108.
			if((tick>=100) && ((tick%100)==0 || (tick%100-4)==0 || (tick%100-8)==0))
			{
				// 发射子弹
				spawnBullet(gameScreen.getShots(), 24, this.fireX, -7, 0, 
				bounds.x+bounds.width/2, bounds.y+bounds.height/2, 21, 9);
			}
				// 基本移动：先左移进场，再上下往返
			if (phaseTick++ < phaseDuration)
				{
					// Phase 0 moves left for 27 ticks; after that the timer only restarts, and
					// phases 1 and 2 bounce between y 15 and 176 minus height minus 5, which for
					// boss 1 with height 88 is y 83.
					switch (phase)
					{
					case 1:
						move(0, -getSpeedY());// up
						if(this.getY()<=15)
						{
						 phase=2;
						}
						break;
					case 2:
						// The descent steps by velocityY while the climb steps by getSpeedY, so
						// the two speeds can differ.
						move(0, velocityY);
						if(this.getY()>=176-this.getHeight()-5)
						{
						 phase=1;
						}
						break;
					default:
						move(-getSpeedX(), 0);// left
						break;
					}	
					
				}
				else
				{
					// Only the entry phase advances when the timer expires; the patrol phases
					// switch on position, not time.
					if(phase==0)
					{
						phase++;
					}
					phaseTick = 0;// 重置
				}
			break;
			case 82:	//boss2
			
				tick++;
				// Boss 2 fires a three-shot burst at remainders 0, 4 and 8 of every 60 ticks from
				// tick 60, and a second pattern every 40 ticks from tick 40; at tick 120 both
				// fire.
				if((tick>=(60)) && (tick%(60)==0 || (tick%(60)-4)==0 || (tick%(60)-8)==0))
				{
					spawnBullet(gameScreen.getShots(),21, playerX, playerY, 3,
							8, bounds.x+bounds.width/2, bounds.y+bounds.height/2, 13, 13);
				}
				if((tick>=(40)) && (tick%(40)==0 || (tick%(40)-4 )==0 || (tick%(40)-8)==0))
				{
					spawnBullet(gameScreen.getShots(),21, 3, playerX, playerY, 3,
							6, bounds.x+bounds.width/2, bounds.y+bounds.height/2, 13, 13);
				}
				//上下移动。
				if (phaseTick++ < phaseDuration)
					{
						switch (phase)
						{
						case 1:
							move(0, -getSpeedY());// up
							if(this.getY()<=15)
							{
							 phase=2;
							}
							break;
						case 2:
							move(0, velocityY);
							if(this.getY()>=176-this.getHeight()-5)
							{
							 phase=1;
							}
							break;
						default:
							move(-getSpeedX(), 0);// left
							break;
						}	
						
					}
					else
					{
						if(phase==0 )
						{
							phase++;
						}
						phaseTick = 0;// 重置
					}
				break;
				
			case 83:	//boss3
			
				tick++;
				// tick is at least 1 here, so the tick>=0 test always passes, and shots come at
				// remainders 0 and 4 of every 40 ticks, starting at tick 4.
				if((tick>=(0)) && (tick%(40)==0 || (tick%(40)-4 )==0))
				{
					spawnEffect(gameScreen.getShots(), 19, 5, 3, -6, bounds.x+bounds.width/2, bounds.y+bounds.height/2,
							8, 8);
				}
				if((tick>=(30)) && (tick%(30)==0 || (tick%(30)-6)==0 || (tick%(30)-12)==0))
				{
					 spawnBullet(gameScreen.getShots(), 21, playerX, playerY, 3,
								8, bounds.x+bounds.width/2, bounds.y+bounds.height/2, 13, 13);
				}
				// Five-shot salvo every 200 ticks at remainders 0, 10, 20, 30 and 40, starting at
				// tick 200.
				if((tick>=(200)) && (tick%(200)==0 || (tick%(200)-10)==0 || (tick%(200)-20)==0 || (tick%(200)-30)==0 || (tick%(200)-40)==0))
				{
					spawnBullet(gameScreen.getShots(), 28, this.fireX, -10, 0, 
					bounds.x+bounds.width/2, bounds.y+bounds.height/2, 14, 20);
				}
				//上下移动。
				if (phaseTick++ < phaseDuration)
					{
						switch (phase)
						{
						case 1:
							move(0, -getSpeedY());// up
							if(this.getY()<=15)
							{
							 phase=2;
							}
							break;
						case 2:
							move(0, velocityY);
							if(this.getY()>=176-this.getHeight()-5)
							{
							 phase=1;
							}
							break;
						default:
							move(-getSpeedX(), 0);// left
							break;
						}	
						
					}
					else
					{
						if(phase==0 )
						{
							phase++;
						}
						phaseTick = 0;// 重置
					}
				break;
			default:
				// Types without a branch, including any outside 49 to 83, take the plain path of
				// moving left, then turning.
				if (phaseTick++ < phaseDuration)
				{
					move(-getSpeedX(), 0);
				}
				else
				{
					move(getSpeedX(), getSpeedY());
				}
				break;
		}
		
		// 普通敌人离开屏幕后重置，Boss 不受影响
		switch (type)
		{
			case 81:
			case 82:
			case 83:
				break;
			default:
				// A normal enemy is reset once it is wholly past the left or top edge, or beyond
				// 208 on the right or bottom; bosses are exempt, so only the end of their death
				// animation resets them.
				if (getX() + getWidth() < 0 || getX() > 208
						|| getY() + getHeight() < 0
						|| getY() > 208)
					{
						reset();
					}
					break;
		}
		
	}
	
	// 发射子弹
	public final void fire(int playerX, int playerY)
	{
		// Uses this class's isDone, which needs both the base sprite done and the enemy hidden.
		if (this.isDone())
		{
			return;
		}
		
		// The cooldown is reloaded before the shot, so update's fireCooldown<=0 checks stay false
		// until it drops back to 0.
		fireCooldown = fireDelay;

		switch (type)
		{
			case 56:
			case 57:
			case 60:
			case 61:
			case 64:
			case 65:
				// These six types, the ones spawned with the smaller hitbox, use spawnEffect with
				// fireY negated instead of an aimed bullet.
				spawnEffect(gameScreen.getShots(), bulletType, 3, fireX, -fireY,
						bounds.x+bounds.width/2, bounds.y+bounds.height/2, bulletWidth, bulletHeight);
				break;
			case 71:
			case 72:
			case 75:
			case 76:
			case 77:
				// These types pass an extra 3 ahead of the player position, which the default call
				// below does not.
				spawnBullet(gameScreen.getShots(), bulletType, 3, playerX, playerY, fireX,
						fireY, bounds.x+bounds.width/2, bounds.y+bounds.height/2, bulletWidth, bulletHeight);
				break;
			default:
				spawnBullet(gameScreen.getShots(), bulletType, playerX, playerY, fireX,
						fireY, bounds.x+bounds.width/2, bounds.y+bounds.height/2, bulletWidth, bulletHeight);
				break;
		}
	}
	
	// 获取分数
	public final int getPoints()
	{
		return points;
	}
	
	// 绘制
	public final void paint(Graphics g)
	{
		// Position and size are read before drawing so the boss explosion below can spread over
		// the whole body.
		int x = bounds.x;
		int y = bounds.y;
		int w = bounds.width;
		int h = bounds.height;
		if(visible==true)
		{
            switch (type)
			{
			case 81:
			case 82:
			case 83:
			    // While a boss is alive, the health bar is drawn and the case ends here; once it
			    // is dying, it goes on to the explosion code.
			    if(!isDying())
			    {
			    	healthBarFrame.draw(g, 0, 0, x, y);
			    	g.setColor(0xffffff);	//白框
		        	g.drawRect(11, 170, 170, 9);
		        	g.setColor(0x00ff00);	//绿块
		        	switch (type)
		        	{
		        	case 81:
		        		// Integer division floors hp/20 first: 2000 hit points fill 100*170/100 =
		        		// 170 pixels, 1999 fill 99*170/100 = 168, and 1000 fill 85.
		        		g.fillRect(12, 171, (getHp()/20)*170/100, 8);
			    	    break;
		        	case 82:
		        		g.fillRect(12, 171, (getHp()/50)*170/100, 8);
		        		break;
		        	case 83:
		        		g.fillRect(12, 171, (getHp()/80)*170/100, 8);
		        		break;
		        	default:
		        		break;
		        	}
		        	break;
			    }
			    // 死亡动画：在随机位置绘制爆炸效果
			    int i0=0,i1=0,i2=0,i3=0;
				// Eight explosions at random points over the boss body, all showing the same
				// effect frame, each shifted by -16 and -17 from its random point.
				for (int i = 0; i < 8; i++)
				{
					int effectX = x + GraphicsUtil.randomInRange(0, w) - 16;
					int effectY = y + GraphicsUtil.randomInRange(0, h) - 17;
					Sprite.effects.draw(g, 0, frame, effectX, effectY);
				}
				anim = animation;
			    break;
			default:
				// A normal enemy draws its own sequence and frame while alive, and only the effect
				// frame at its corner while dying.
				if (!isDying())
				{
					animation.draw(g, animSeq, animFrame, x, y);
					break;
				}
				// 死亡动画
				Sprite.effects.draw(g, 0, frame, x, y);
				break;
			}
		}
		// Runs even when visible is false, so a dying enemy keeps advancing its explosion.
		if (isDying())
		{
			// 杀死敌人或游戏失败时，死亡动画逐帧播放
			if(deathTimer-- <= 0)
			{
				// After the last frame of effect sequence 0, the enemy is reset, which hides it so
				// isDone can return true.
				if (++frame >= effects.getFrameCount(0))
				{
					reset();
				}
				deathTimer = 0;
			}
			
		}
	}
}
