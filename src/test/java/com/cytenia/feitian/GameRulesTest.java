/*
 * Tests game rules directly on sprites, shooters, the player and a stage, mostly without stepping
 * frames: aimed and ring bullet velocities, enemy shot patterns and off-screen recycling, extra
 * lives, clamping of the weapon level and position, and stage spawning from a grid up to the boss.
 * Boot runs once, because the enemies fire into the GameScreen singleton's shot ring. ring builds
 * a small SpriteRing of blank sprites for the shooter to fill.
 */
package com.cytenia.feitian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.cytenia.control.Game;
import com.cytenia.feitian.screen.GameScreen;

public class GameRulesTest {

	@BeforeClass
	public static void boot() throws Exception {
		Game.boot();
	}

	private static SpriteRing ring(int size) {
		Sprite[] sprites = new Sprite[size];
		for (int i = 0; i < size; i++) {
			sprites[i] = new Sprite(0, 0, 0, 0, 0, 0, 0, 0);
		}
		return new SpriteRing(sprites);
	}

	@Test
	public void bulletsAimAtTheTargetAndARingFansTwelveWays() {
		Shooter shooter = new Shooter(0, 0, 0, 0, 0, 0, 0, 0);
		// A target at 45 degrees splits speed 6 into 3 on each axis. Reversing the direction flips
		// the signs.
		assertEquals(3, shooter.spawnOffsetX(0, 0, 10, 10, 6));
		assertEquals(3, shooter.spawnOffsetY(0, 0, 10, 10, 6));
		assertEquals(-3, shooter.spawnOffsetX(10, 10, 0, 0, 6));
		assertEquals(-3, shooter.spawnOffsetY(10, 10, 0, 0, 6));
		// A target straight above or below takes the whole speed on Y.
		assertEquals(0, shooter.spawnOffsetX(5, 5, 5, 0, 7));
		assertEquals(-7, shooter.spawnOffsetY(5, 5, 5, 0, 7));
		assertEquals(7, shooter.spawnOffsetY(5, 5, 5, 9, 7));

		SpriteRing ring = ring(20);
		shooter.spawnRing(ring, 36, 10, 5, 100, 100, 8, 8);
		String steps = "";
		for (Sprite s = ring.getRear(); s != null; s = s.getNext()) {
			assertEquals(3, s.animIndex);
			steps += s.getVelocityX() + "," + s.getVelocityY() + " ";
		}
		// The twelve velocities all have speed 5. They run from 5,0 to -5,0 in mirrored pairs
		// above and below the horizontal, and every bullet uses animation frame 3.
		assertEquals("5,0 4,-2 4,2 2,-4 2,4 0,-5 0,5 -2,-4 -2,4 -4,-2 -4,2 -5,0 ", steps);
	}

	@Test
	public void enemiesShootTheirOwnBulletsAndAreRecycledOffScreen() {
		SpriteRing shots = GameScreen.getInstance().getEnemyShots();
		EnemySprite e = new EnemySprite(15, 1, 4, 4, 166, 33, 22, 16);
		e.spawn(54, 200, 100);
		// After one update, kind 54 fires a single shot at the target straight to its left, giving
		// -8,0. Respawned as kind 56, it fires a spread of three at speed 5.
		e.update(20, 100);
		e.shoot(20, 100);
		e.spawn(56, 200, 100);
		e.shoot(20, 100);
		String fired = "";
		for (Sprite s = shots.getRear(); s != null; s = s.getNext()) {
			fired += s.getKind() + "/" + s.getDamage() + " " + s.getVelocityX() + "," + s.getVelocityY() + " "
					+ s.getBoundsWidth() + "x" + s.getBoundsHeight() + "; ";
		}
		// One aimed shot, then a spread of three: kind 17, damage 1, 4x4.
		assertEquals("17/1 -8,0 4x4; 17/1 -5,0 4x4; 17/1 -5,1 4x4; 17/1 -5,-1 4x4; ", fired);

		// Spawned at x = -12, beyond the left edge, a single update recycles it.
		e.spawn(66, -12, 100);
		e.update(20, 100);
		assertTrue(e.isExpired());
	}

	@Test
	public void playerGainsALifeEach2000PointsClampsItsWeaponLevelAndStaysOnScreen() {
		Player p = new Player(3, 1, 5, 5, -30, 89, 28, 28);
		p.setWeapon(1);
		int lives = p.getLives();
		// A life is added each time the total score passes a multiple of 2000: 1900 adds none,
		// 2200 adds one, 3999 adds none, and 4000 adds the next.
		p.addScore(1900);
		assertEquals(lives, p.getLives());
		p.addScore(300);
		assertEquals(lives + 1, p.getLives());
		p.addScore(1799);
		assertEquals(lives + 1, p.getLives());
		p.addScore(1);
		assertEquals(lives + 2, p.getLives());

		// Levels above 4 become 4, and levels below 0 become 0.
		p.setWeaponLevel(28, 7);
		assertEquals(4, p.getGunLevel());
		p.setWeaponLevel(28, -2);
		assertEquals(0, p.getGunLevel());

		// The 8x10 box's centre must stay strictly inside x 0-240 and y 26-293.
		p.setBoundsOrigin(228, 278);
		// Each move is refused as a whole once it would reach a limit. At x = 233 the centre is
		// 237, and another +5 would put it at 242. At y = 283 the centre is 288, and +5 would put
		// it at 293. At the top left, a centre x of 0 or a centre y of 26 is refused in the same
		// way.
		p.shiftX(5);
		p.shiftY(5);
		assertEquals(233, p.getBoundsX());
		assertEquals(283, p.getBoundsY());
		p.shiftX(5);
		p.shiftY(5);
		assertEquals(233, p.getBoundsX());
		assertEquals(283, p.getBoundsY());
		p.setBoundsOrigin(-3, 26);
		p.shiftX(-1);
		p.shiftY(-5);
		assertEquals(-3, p.getBoundsX());
		assertEquals(26, p.getBoundsY());
	}

	@Test
	public void stageSpawnsEachCellOfItsGridAndFinishesOnceTheBossIsGone() {
		// Twenty enemies with distinct sizes form the pool the stage spawns into.
		EnemySprite[] pool = new EnemySprite[20];
		for (int i = 0; i < pool.length; i++) {
			pool[i] = new EnemySprite(15 + i, 1, 4, 4, 166, i * 30 + 3, 22, 16);
		}
		SpriteRing enemies = new SpriteRing(pool);
		EnemySprite boss = new EnemySprite(15, 1, 4, 4, 166, 33, 22, 16);
		// The boss starts recycled, so only the stage's own spawn brings it out.
		boss.recycle();
		Stage stage = new Stage(1, "images/stage/", enemies, boss, null);
		// Stage 1's grid has 15 columns and 10 rows, with 26-pixel lanes.
		stage.loadStage(1);
		assertEquals(15, stage.columns);
		assertEquals(10, stage.rows);
		assertEquals(26, stage.laneHeight);

		// Columns 0 to 3, one every 20 updates: lanes at the right edge, then kind 58 from the
		// top and 62 from the bottom.
		for (int i = 0; i < 80; i++) {
			stage.update();
		}
		String spawned = "";
		for (Sprite s = enemies.getRear(); s != null; s = s.getNext()) {
			spawned += s.getKind() + "@" + (s.getKind() < 58 ? s.getBoundsX() + "," : "") + s.getBoundsY() + " ";
		}
		assertEquals("49@237,78 50@237,156 51@237,234 52@237,52 53@237,182 54@237,104 55@237,208 58@-3 62@270 ",
				spawned);

		for (int i = 80; i < 300; i++) {
			stage.update();
		}
		// By update 300 the stage has brought out the boss at 237,104.
		assertFalse(boss.isExpired());
		assertEquals(237, boss.getBoundsX());
		assertEquals(104, boss.getBoundsY());

		// Marking the boss finished is not enough to end the stage. The stage ends only once the
		// boss has been recycled.
		boss.setFinished(true);
		stage.update();
		assertTrue(((EnemySprite) enemies.getRear()).isActive());
		assertFalse(stage.isFinished());
		boss.recycle();
		stage.update();
		assertTrue(stage.isFinished());
	}
}
