/*
 * A single test walks the pause menu from inside a running stage, using the stage's tick count to
 * show that play stops and resumes where it was. It resumes from a key press and from the MIDlet's
 * own pauseApp, which also stops and restarts the music. It then opens Options and returns to the
 * game, and checks that the remaining items lead to the title menu, to player select, and finally
 * end the MIDlet.
 */
package com.cytenia.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.cytenia.feitian.screen.GameScreen;
import com.cytenia.feitian.screen.OptionsScreen;
import com.cytenia.feitian.screen.PauseMenu;
import com.cytenia.feitian.screen.TitleScreen;
import com.cytenia.feitian.screen.PlayerSelectScreen;

public class PauseMenuTest {

	@Test
	public void pauseResumesTheSameGameAndEachItemDoesWhatItSays() throws Exception {
		Game.boot();
		SoundManager sound = SoundManager.getInstance();
		Game.startStage(0);
		GameScreen game = GameScreen.getInstance();
		Object stage = Game.get(game, "stage");
		Game.frames(30);
		Object tick = Game.get(stage, "tick");

		Game.press(-6);
		assertTrue(GameState.getScreen() instanceof PauseMenu);
		Game.frames(5);
		// The tick stays the same over five frames, so the stage does not advance while the menu
		// is open.
		assertEquals(tick, Game.get(stage, "tick"));
		Game.press(-5);
		assertSame(game, GameState.getScreen());
		assertEquals(GameState.SCREEN_GAME, GameState.state);

		GameState.midlet.pauseApp();
		assertTrue(GameState.getScreen() instanceof PauseMenu);
		assertNull(sound.current);
		Game.press(-5);
		assertSame(game, GameState.getScreen());
		assertEquals(Player.STARTED, sound.current.getState());
		assertEquals(tick, Game.get(stage, "tick"));

		// Each menu item is reached by pressing -2 that many times from the top, then confirmed
		// with -5.
		Game.press(-6, -2, -5);
		assertTrue(GameState.getScreen() instanceof OptionsScreen);
		Game.press(-7);
		assertSame(game, GameState.getScreen());

		Game.press(-6, -2, -2, -5);
		assertTrue(GameState.getScreen() instanceof TitleScreen);

		Game.startStage(0);
		Game.press(-6, -2, -2, -2, -5);
		assertTrue(GameState.getScreen() instanceof PlayerSelectScreen);

		// Confirm the character, leave the intro, pause, and move down to the fifth item. running
		// is set first, so that the assertion shows the exit item cleared it.
		Game.press(-5, -6, -6, -2, -2, -2, -2);
		GameCanvas.running = true;
		Game.press(-5);
		assertFalse(GameCanvas.running);
		assertNotSame(GameState.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
