/*
 * Plays the three MIDI tracks through MMAPI players, keeping at most one current. Creation loads
 * every track and then the saved sound settings. Volume is kept in GameState.volume, so it
 * survives player changes.
 */
package com.cytenia.control;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

final class SoundManager {

	private static SoundManager instance;

	private static final String[] trackNames = { "game1", "game2", "game3" };

	public Player[] players;

	public boolean[] loaded;

	public Player current;

	public int currentIndex = -1;

	private SoundManager() {
		loadAll();
		GameState.loadSettings();
	}

	public static final SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	public final void loadAll() {
		players = new Player[trackNames.length];
		loaded = new boolean[trackNames.length];

		for (int i = 0; i < trackNames.length; i++) {
			loadPlayer(i);
		}
	}

	public final void loadPlayer(int index) {
		try {
			loaded[index] = false;

			// A track that fails to load keeps loaded false, so play skips it.
			InputStream is = getClass().getResourceAsStream("/sound/" + trackNames[index] + ".mid");
			players[index] = Manager.createPlayer(is, "audio/midi");
			players[index].realize();

			loaded[index] = true;
		} catch (Exception e) {
			System.out.println("加裁声音资源出错!");
		}
	}

	public final synchronized void play(int index, int loopCount) {
		try {
			if (!loaded[index]) {
				return;
			}
			// A repeated request for the track already playing does nothing. Switching tracks
			// stops and frees the old player first, while the same track, once stopped, is started
			// again.
			if (current != null && this.currentIndex == index
					&& current.getState() == Player.STARTED) {
				return;
			} else if (this.currentIndex != index) {
				stop();
			}

			this.current = players[index];
			current.setLoopCount(loopCount);
			// Applies the stored level to this player before it starts.
			setVolume(GameState.volume);
			current.start();
			this.currentIndex = index;
		} catch (Exception e) {
			System.out.println("播放声音出错!");
		}
	}

	public final synchronized void stop() {
		try {
			if (current != null) {
				current.stop();
				// Frees the player's resources, and a later start on it acquires them again.
				current.deallocate();
				current = null;
			}
		} catch (Exception e) {
			System.out.println("停止当前播放的声音时出错!");
		}
	}

	/**
	 * The level is recorded in GameState, and set on the player only while one is current. play
	 * applies the recorded level later.
	 */
	public final void setVolume(int level) {
		if (current != null) {
			VolumeControl vc = (VolumeControl) current.getControl("VolumeControl");
			vc.setLevel(level);
		}
		GameState.volume = level;
	}

	public final int getVolume() {
		return GameState.volume;
	}
}
