/*
 * Checks the start-up sequence and the stage music. Booting must show exactly the splash, the
 * loading screen and the title menu, in that order. By then the loader has finished and the first
 * track has loaded. The second test follows the music through a stage, the title menu, game over
 * and stage 2. It checks each track's Player state and the emulator's MIDI sequencer behind it.
 */
package com.cytenia.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;
import javax.sound.midi.Sequencer;

import org.junit.Test;

import com.cytenia.feitian.screen.SplashScreen;
import com.cytenia.feitian.screen.TitleScreen;
import com.cytenia.feitian.screen.LoadingScreen;

public class StartTest {

	@Test
	public void startShowsSplashThenLoadingBarThenTitleMenu() throws Exception {
		Game.boot();
		// shown records only distinct screens in turn, so three means no other screen appeared
		// between them.
		assertEquals(3, Game.shown.size());
		assertTrue(Game.shown.get(0) instanceof SplashScreen);
		assertTrue(Game.shown.get(1) instanceof LoadingScreen);
		assertTrue(Game.shown.get(2) instanceof TitleScreen);
		// The loader built the game screen and the sound manager, whose track loaded.
		assertTrue(GameThread.loaded);
		assertTrue(SoundManager.getInstance().loaded[0]);
	}

	@Test
	public void stageMusicLoopsAndTitleAndGameOverStopIt() throws Exception {
		Game.boot();
		SoundManager sound = SoundManager.getInstance();
		Game.startStage(0);
		// Stage 1 uses players[0] as its track.
		assertSame(sound.players[0], sound.current);
		assertEquals(Player.STARTED, sound.current.getState());
		// The emulator's MIDI sequencer really plays, looping.
		assertTrue(((Sequencer) Game.get(sound.current, "sequencer")).isRunning());
		// A loop count of -1 makes an MMAPI Player repeat indefinitely.
		assertEquals(-1, Game.get(sound.current, "iLoopCount"));

		GameState.setScreen(GameState.SCREEN_TITLE_MENU);
		assertNull(sound.current);
		// Stopping the music returns the player to REALIZED, so it stays loaded and can start
		// again.
		assertEquals(Player.REALIZED, sound.players[0].getState());

		Game.startStage(0);
		assertEquals(Player.STARTED, sound.current.getState());
		GameState.setScreen(GameState.SCREEN_GAMEOVER);
		assertNull(sound.current);

		// Stage 2 plays the second track.
		GameState.setStage(2);
		GameState.setScreen(GameState.SCREEN_GAME);
		assertSame(sound.players[1], sound.current);
		assertEquals(Player.STARTED, sound.current.getState());
		// Stage 1 is set back because the booted game is shared with later tests.
		GameState.setStage(1);
	}
}
