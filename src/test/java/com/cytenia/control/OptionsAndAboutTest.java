/*
 * Tests the options screen and the about screen, starting from a new title menu in each test. It
 * pages through the help text and sets the music switch and volume on the sound page, both from
 * the title menu and from the pause menu during a stage. It then reloads the saved settings, and
 * checks that the about text scrolls only within its bounds. Screen state is read through Game.get
 * on private fields.
 */
package com.cytenia.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

import com.cytenia.feitian.screen.AboutScreen;
import com.cytenia.feitian.screen.OptionsScreen;

public class OptionsAndAboutTest {

	@Before
	public void boot() throws Exception {
		Game.boot();
		Game.titleMenu();
	}

	@Test
	public void helpPagesScrollAndSwitchAndTheSoundPageSetsMusicAndVolumeAndSaves() throws Exception {
		// -2 moves the title cursor to the second item, and -5 opens it.
		Game.press(-2, -5);
		Screen options = GameState.getScreen();
		assertTrue(options instanceof OptionsScreen);
		Game.press(-5);
		Game.frames(1);
		assertEquals((byte) 1, Game.get(options, "state"));
		// The intro is shorter than the 270-pixel window: down leaves it at the top.
		Game.press(-2);
		assertEquals(0, Game.get(options, "scrollOffset"));
		Game.press(-1, -1);
		assertEquals(0, Game.get(options, "scrollOffset"));
		Game.press(-4);
		assertEquals((byte) 2, Game.get(options, "state"));
		Game.press(-3);
		assertEquals((byte) 1, Game.get(options, "state"));

		// The sound page from the title menu, where no music plays: the volume still changes.
		SoundManager sound = SoundManager.getInstance();
		Game.press(-7);
		Game.frames(1);
		Game.press(-2, -5);
		Game.frames(1);
		// One step down reaches the volume row. -4 raises the volume from 30 to 35, which shows
		// the step is 5.
		Game.press(-2, -4);
		assertNull(sound.current);
		assertEquals(35, GameState.volume);
		Game.press(-3, -3);
		assertEquals(30, GameState.volume);
		Game.press(-7, -7);

		// The sound page, opened from the pause menu while the stage music plays.
		Game.startStage(0);
		// -6 pauses, -2 and -5 open the options, and -2 and -5 again open the sound page, which is
		// state 3.
		Game.press(-6, -2, -5, -2, -5);
		Game.frames(1);
		assertEquals((byte) 3, Game.get(GameState.getScreen(), "state"));
		// Turning the sound off stops the music altogether, so current is null. Turning it back on
		// restarts the stage track.
		Game.press(-5);
		assertFalse(GameState.soundEnabled);
		assertNull(sound.current);
		Game.press(-5);
		assertTrue(GameState.soundEnabled);
		assertEquals(Player.STARTED, sound.current.getState());

		Game.press(-2, -4);
		assertEquals(35, GameState.volume);
		// The first press the other way only moves the marker.
		Game.press(-3, -3);
		assertEquals(30, GameState.volume);
		GameState.volume = 97;
		// Here too the first -4 only moves the marker. The second -4 takes one step: 97 + 5 is
		// clamped to 100, and later 3 - 5 is clamped to 0.
		Game.press(-4, -4);
		assertEquals(100, GameState.volume);
		GameState.volume = 3;
		Game.press(-3, -3);
		assertEquals(0, GameState.volume);

		// Leaving the page saves the settings. The values in memory are then overwritten, so the
		// reload proves the saved 0 and true come back.
		Game.press(-7);
		GameState.volume = 50;
		GameState.soundEnabled = false;
		GameState.loadSettings();
		assertEquals(0, GameState.volume);
		assertTrue(GameState.soundEnabled);
	}

	@Test
	public void aboutScrollsWithinItsBoundsAndTheRightSoftKeyReturns() throws Exception {
		Screen title = GameState.getScreen();
		Game.press(-2, -2, -5);
		Screen about = GameState.getScreen();
		assertTrue(about instanceof AboutScreen);
		// bottom is the largest scroll offset, the content height minus the 270-pixel window. 40
		// presses are enough to reach it.
		int bottom = ((Integer) Game.get(about, "contentHeight")).intValue() - 270;
		for (int i = 0; i < 40; i++) {
			Game.press(-2);
		}
		// Text shorter than the window stays at the top.
		assertEquals(Math.max(bottom, 0), Game.get(about, "scrollY"));
		for (int i = 0; i < 40; i++) {
			Game.press(-1);
		}
		assertEquals(0, Game.get(about, "scrollY"));
		// The right soft key brings back the same title instance, not a new one.
		Game.press(-7);
		assertSame(title, GameState.getScreen());
	}
}
