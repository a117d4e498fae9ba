/*
 * Holds global game state in static fields and switches screens. Moving to a full screen releases
 * the old screens. The pause, about and options overlays instead keep the screen beneath in
 * previous, so restorePrevious can return to it with state and previousState swapped back. It also
 * starts and stops music per screen and saves the sound settings in a record store.
 */
package com.cytenia.control;

import com.cytenia.feitian.screen.AboutScreen;
import com.cytenia.feitian.screen.GameOverScreen;
import com.cytenia.feitian.screen.GameScreen;
import com.cytenia.feitian.screen.OptionsScreen;
import com.cytenia.feitian.screen.PauseMenu;
import com.cytenia.feitian.screen.SplashScreen;
import com.cytenia.feitian.screen.TitleScreen;
import com.cytenia.feitian.screen.LoadingScreen;
import com.cytenia.feitian.screen.PlayerSelectScreen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class GameState {
	private static Screen current = null;

	public static Screen previous = null;

	public static TE midlet = null;

	public static final byte SCREEN_SPLASH = 0; // Logo

	public static final byte SCREEN_LOADING = 1; // 标题

	public static final byte SCREEN_TITLE_MENU = 2; // 标题

	public static final byte SCREEN_PLAYER_SELECT = 3;

	public static final byte SCREEN_GAME = 4;

	public static final byte SCREEN_GAMEOVER = 5;
	public static final byte SCREEN_ABOUT = 6;
	public static final byte SCREEN_OPTIONS = 7;
	public static final byte SCREEN_PAUSE = 8;

	/**
	 * Id of the shown screen, and setState copies the old value into previousState.
	 */
	public static byte state = -1;

	public static byte previousState = -1;

	public static boolean soundEnabled = true;

	public static int volume = 30;

	public static boolean firstShown = false;

	public static int selectedPlayer = 0;

	public static int stage = 1;

	public static final void setScreen(byte screenId) {
		// Requesting the screen already shown does nothing, so repeated pause requests do not
		// stack menus.
		if (screenId != state) {
			if (current != null && screenId != SCREEN_PAUSE
					&& screenId != GameState.SCREEN_ABOUT
					&& screenId != GameState.SCREEN_OPTIONS) {
				current.release();
				current = null;

				if (previous != null) {
					previous.release();
					previous = null;
				}
				System.gc();
			}
			switch (screenId) {
			case SCREEN_SPLASH:
				current = new SplashScreen();
				break;
			case SCREEN_LOADING:
				current = new LoadingScreen();
				break;
			case SCREEN_TITLE_MENU:
				stopMusic();
				current = new TitleScreen();
				break;
			case SCREEN_PLAYER_SELECT:
				stopMusic();
				current = new PlayerSelectScreen();
				break;
			case SCREEN_GAME:
				// The game screen is one shared instance restarted with startLevel rather than
				// built anew.
				GameScreen.getInstance().startLevel();
				current = GameScreen.getInstance();
				playStageMusic();
				break;
			case SCREEN_GAMEOVER:
				stopMusic();
				current = new GameOverScreen();
				break;
			case SCREEN_ABOUT:
				previous = current;
				current = new AboutScreen();
				break;
			case SCREEN_OPTIONS:
				// From the pause menu, the menu is dropped and state is rolled back so that
				// previousState names the screen beneath it: GAME, then PAUSE, then OPTIONS leaves
				// previous as the game screen and previousState 4, so restorePrevious returns to
				// the game.
				if (state != SCREEN_PAUSE) {
					previous = current;
				} else {
					current.release();
					current = null;

					state = previousState;
				}
				current = new OptionsScreen();
				break;
			case SCREEN_PAUSE:
				// Pausing over about or options replaces that overlay instead of stacking on it,
				// with the same state rollback.
				if (state == SCREEN_ABOUT || state == SCREEN_OPTIONS) {
					current.release();
					current = null;

					state = previousState;
				} else {
					previous = current;
				}
				current = new PauseMenu();
				break;
			}
			setState(screenId);
		}
	}

	public static final Screen getScreen() {
		return current;
	}

	/**
	 * Needs a non-null current, and leaves current null if nothing is held in previous.
	 */
	public static final void restorePrevious() {
		current.release();
		current = null;

		current = previous;
		setState(previousState);
		previous = null;
	}

	public static final void setState(byte newState) {
		previousState = state;
		state = newState;
	}

	public static final void playMusic(int idx, int loops) {
		if (soundEnabled) {
			SoundManager.getInstance().play(idx, loops);
		}
	}

	public static final void resumeMusic() {
		// Only a return to the game screen restarts music.
		switch (previousState) {
		case SCREEN_GAME:
			playStageMusic();
			break;
		}
	}

	private static void playStageMusic() {
		// Stages 1 to 3 play tracks 0 to 2 and stage 4 reuses track 0, and a loop count of -1
		// repeats until stopped.
		switch (stage) {
		case 4:
			playMusic(0, -1);
			break;
		default:
			playMusic(stage - 1, -1);
		}
	}

	public static final void stopMusic() {
		SoundManager.getInstance().stop();
	}

	public static final void increaseVolume() {
		if (soundEnabled) {
			int vol = SoundManager.getInstance().getVolume();
			// Steps of 5 clamped to 0..100, so 98 becomes 100, and nothing changes while sound is
			// off.
			vol += 5;
			if (vol > 100)
				vol = 100;
			SoundManager.getInstance().setVolume(vol);
		}
	}

	public static final void decreaseVolume() {
		if (soundEnabled) {
			int vol = SoundManager.getInstance().getVolume();
			vol -= 5;
			if (vol < 0)
				vol = 0;
			SoundManager.getInstance().setVolume(vol);
		}
	}

	public static final int getStage() {
		return stage;
	}

	public static final void setStage(int n) {
		stage = n;
	}

	private static boolean paused;

	public static final boolean isPaused() {
		return paused;
	}

	public static final void setPaused(boolean b) {
		paused = b;
	}

	public static final void loadSettings() {
		RecordStore rsMusic = null;
		try {
			// A missing store throws RecordStoreNotFoundException, leaving the defaults of sound
			// on and volume 30.
			rsMusic = RecordStore.openRecordStore("music", false);
			if (rsMusic == null) {
				saveSettings();
				return;
			}
			// Record 1 holds a boolean then an int, in the order saveSettings writes them.
			ByteArrayInputStream bs = new ByteArrayInputStream(rsMusic
					.getRecord(1));
			DataInputStream ds = new DataInputStream(bs);

			soundEnabled = ds.readBoolean();
			volume = ds.readInt();

			ds.close();
			bs.close();
			rsMusic.closeRecordStore();
			rsMusic = null;

		} catch (RecordStoreNotFoundException e) {
			try {
				// rsMusic is still null when the store was not found, and the exception from this
				// call is swallowed too.
				rsMusic.closeRecordStore();
			} catch (Exception ex) {
			}
		} catch (Exception e) {
			try {
				rsMusic.closeRecordStore();
			} catch (Exception ex) {
			}
		}
	}

	public static final void saveSettings() {
		RecordStore rsMusic = null;
		try {
			try {
				// Deleting first means the one record added below gets id 1 in the new store, the
				// id loadSettings reads.
				RecordStore.deleteRecordStore("music");
			} catch (Exception ex) {
			}

			rsMusic = RecordStore.openRecordStore("music", true);
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			DataOutputStream ds = new DataOutputStream(bs);

			ds.writeBoolean(soundEnabled);
			ds.writeInt(volume);

			rsMusic.addRecord(bs.toByteArray(), 0, bs.toByteArray().length);

			ds.close();
			bs.close();
			rsMusic.closeRecordStore();
			rsMusic = null;
		} catch (Exception e) {
			try {
				rsMusic.closeRecordStore();
			} catch (Exception ex) {
			}
		}
	}
}
