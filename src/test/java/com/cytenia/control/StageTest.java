/*
 * Plays stages through the real GameScreen singleton, starting from a new title menu in each test.
 * It checks the character choice and weapon, the first enemy column, bursts, the auto-fire toggle,
 * damage from enemy shots and from contact, game over after the boss or the last life, and
 * treasure pickups. Private fields are read and written with Game.get and Game.set. hittablePlayer
 * steps frames until the player is neither firing nor active, and then hits can be staged.
 */
package com.cytenia.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import com.cytenia.feitian.EnemySprite;
import com.cytenia.feitian.Player;
import com.cytenia.feitian.Sprite;
import com.cytenia.feitian.screen.GameOverScreen;
import com.cytenia.feitian.screen.GameScreen;
import com.cytenia.feitian.screen.TitleScreen;

public class StageTest {
	private GameScreen screen;

	@Before
	public void boot() throws Exception {
		Game.boot();
		screen = GameScreen.getInstance();
		Game.titleMenu();
	}

	private Player player() throws Exception {
		return (Player) Game.get(screen, "player");
	}

	/** Steps frames until the player is alive and can be hit, and returns it. */
	private Player hittablePlayer() throws Exception {
		Player player = player();
		// The lambda captures the player object, so it sees changes to it as frames go by. The
		// wait fails after 500 frames.
		Game.framesUntil(500, () -> !player.isFiring() && !player.isActive());
		return player;
	}

	@Test
	public void playerSelectWrapsAndConfirmOpensTheIntroWithThatCharacter() throws Exception {
		// -5 opens player select. -3 goes left from index 0 and wraps to 2, then -4 wraps back to
		// 0.
		Game.press(-5);
		Screen select = GameState.getScreen();
		Game.press(-3);
		assertEquals(2, Game.get(select, "selectedIndex"));
		Game.press(-4);
		assertEquals(0, Game.get(select, "selectedIndex"));

		// Characters 0, 1 and 2 get weapon types 28, 20 and 33. After confirming, the game screen
		// waits in its intro, state 0.
		int[] weapons = { 28, 20, 33 };
		for (int i = 0; i < 3; i++) {
			Game.pickCharacter(i);
			assertSame(screen, GameState.getScreen());
			assertEquals((byte) 0, Game.get(screen, "state"));
			assertEquals(weapons[i], player().getWeaponType());
		}
	}

	@Test
	public void stageSpawnsFromItsGridShotsScoreAndKeysAct() throws Exception {
		Game.startStage(2);
		assertEquals((byte) 1, Game.get(screen, "state"));
		Player player = player();
		// The first column spawns within 40 frames.
		Game.framesUntil(40, () -> screen.getEnemies().getRear() != null);
		// Column 0 of stage1.dat: kinds 49, 50 and 51 at the right edge, in lanes 2, 5 and 8.
		String spawned = "";
		for (Sprite s = screen.getEnemies().getRear(); s != null; s = s.getNext()) {
			spawned += s.getKind() + "@" + s.getBoundsX() + "," + s.getBoundsY() + " ";
		}
		assertEquals("49@237,78 50@237,156 51@237,234 ", spawned);

		// 1 starts a burst, which spends a charge.
		Game.press(Canvas.KEY_NUM1);
		assertEquals(0, player.getCharges());
		assertEquals(true, Game.get(player, "bursting"));
		// Waits until the burst has scored and firing has stopped, so the next steps start from a
		// quiet player.
		Game.framesUntil(300, () -> player.getScore() > 0 && !player.isFiring());

		// Holding 0 for 15 frames turns auto-fire off.
		Game.canvas.keyPressed(Canvas.KEY_NUM0);
		// The key is held down across 15 frames. Game.press would release it before any frame ran.
		Game.frames(15);
		Game.canvas.keyReleased(Canvas.KEY_NUM0);
		assertEquals(false, Game.get(player, "autoFire"));

		int lives = player.getLives();
		hittablePlayer();
		Sprite shot = screen.getEnemyShots().advance();
		// An enemy bullet like the ones EnemySprite fires (kind 17, damage 1, 4x4), placed on the
		// player's box with no movement, so it hits on the next frame.
		shot.setup(17, 1, 0, 0, player.getBoundsX(), player.getBoundsY(), 4, 4);
		Game.frames(1);
		// The hit makes the player active at once. The life is taken off later, within 200 frames.
		assertTrue(player.isActive());
		Game.framesUntil(200, () -> player.getLives() == lives - 1);
	}

	@Test
	public void destroyingTheBossOpensGameOverWithTheTrialTextThenTheTitleMenu() throws Exception {
		Game.startStage(2);
		EnemySprite boss = (EnemySprite) Game.get(screen, "boss");
		// Waits for the boss to appear. Setting its life to 1 then lets the ongoing fire destroy
		// it quickly.
		Game.framesUntil(400, () -> !boss.isExpired());
		boss.life = 1;
		Game.framesUntil(1000, () -> GameState.getScreen() instanceof GameOverScreen);
		Screen over = GameState.getScreen();
		assertEquals("试玩说明", Game.get(over, "header"));
		Game.press(-5);
		Game.frames(30);
		// Thirty frames after the first press, ten characters of the text are showing. The second
		// press then returns to the title menu.
		assertEquals(10, Game.get(over, "charsShown"));
		Game.press(-5);
		assertTrue(GameState.getScreen() instanceof TitleScreen);
	}

	@Test
	public void losingTheLastLifeOpensGameOverWithATip() throws Exception {
		Game.startStage(0);
		Game.set(player(), "lives", Integer.valueOf(1));
		// Contact with an enemy costs the last life.
		Player player = hittablePlayer();
		((EnemySprite) screen.getEnemies().advance()).spawn(66, player.getBoundsX(), player.getBoundsY());
		Game.framesUntil(500, () -> GameState.getScreen() instanceof GameOverScreen);
		assertEquals("游 戏 小 提 示", Game.get(GameState.getScreen(), "header"));
		// Game over must not leave the game marked as paused.
		assertFalse(GameState.isPaused());
	}

	@Test
	public void treasuresGiveScoreAWeaponLevelAndACharge() throws Exception {
		Game.startStage(0);
		Player player = player();
		int score = player.getScore();
		int level = player.getGunLevel();
		int charges = player.getCharges();
		for (int kind = 6; kind <= 9; kind++) {
			// Treasures of kinds 6 to 9 are spawned 5 pixels left of the player with no velocity,
			// so one frame collects them all. Together they give +150 score, one gun level and one
			// charge.
			screen.spawnEffect(kind, player.getBoundsX() - 5, player.getBoundsY(), 0, 0);
		}
		Game.frames(1);
		assertEquals(score + 150, player.getScore());
		assertEquals(level + 1, player.getGunLevel());
		assertEquals(charges + 1, player.getCharges());
		// A picked treasure turns into its effect, kind + 4.
		assertEquals(10, screen.getTreasures().getRear().getKind());
	}
}
