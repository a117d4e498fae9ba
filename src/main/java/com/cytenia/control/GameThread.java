/*
 * Loads the game screen and the sound manager on its own thread, started when getInstance first
 * creates it, and sets loaded once both exist.
 */
package com.cytenia.control;

import com.cytenia.feitian.screen.GameScreen;

public final class GameThread extends Thread {
	private static GameThread instance;

	public static boolean loaded;

	private GameThread() {
		start();
	}

	public static final GameThread getInstance() {
		if (instance == null) {
			instance = new GameThread();
		}
		return instance;
	}

	public final void run() {
		GameScreen.getInstance();
		SoundManager.getInstance();
		loaded = true;
	}
}
