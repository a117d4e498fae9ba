/*
 * Runs the game loop on its own thread, which the constructor starts. Each pass updates the
 * current GameState screen, repaints, waits for the paint to finish, then sleeps to hold about 50
 * ms per frame until running is cleared. Device key codes are mapped to the Screen constants
 * before they reach the screen. Hiding or re-showing the canvas opens the pause menu.
 */
package com.cytenia.control;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends FullCanvas implements Runnable {

	public static boolean running = true;

	public GameCanvas() {
		startLoop();
	}

	public final void update() {
		if (GameState.getScreen() != null) {
			GameState.getScreen().update();
		}
	}

	public final void paint(Graphics graphics) {
		if (GameState.getScreen() != null) {
			// Exceptions while rendering are swallowed so one bad frame does not stop painting.
			try {
				GameState.getScreen().render(graphics);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 开始循环
	 */
	public final void startLoop() {
		Thread t = new Thread(this);
		t.start();
	}

	public final void run() {
		try {
			while (running) {
				long start = System.currentTimeMillis();

				update();
				repaint();
				// Blocks until paint finishes, so the elapsed time covers both the update and the
				// render.
				serviceRepaints();

				long elapsed = System.currentTimeMillis() - start;
				// A 30 ms frame sleeps 20 ms, while a frame of 50 ms or more still sleeps 5 ms to
				// give other threads time.
				if (elapsed < 50L) {
					Thread.sleep(50L - elapsed);
				} else {
					Thread.sleep(5L);
				}
			}
		} catch (Exception e) {

		}
	}

	protected final void keyPressed(int keyCode) {
		if (GameState.getScreen() != null) {
			// Game actions are tested before number keys, so a digit the device reports as a
			// direction arrives as that direction, and codes matching nothing pass through
			// unchanged.
			int gameAction = getGameAction(keyCode);
			if (gameAction == Canvas.UP) {
				keyCode = Screen.KEY_UP;
			} else if (gameAction == Canvas.DOWN) {
				keyCode = Screen.KEY_DOWN;
			} else if (gameAction == Canvas.LEFT) {
				keyCode = Screen.KEY_LEFT;
			} else if (gameAction == Canvas.RIGHT) {
				keyCode = Screen.KEY_RIGHT;
			} else if (gameAction == Canvas.FIRE) {
				keyCode = Screen.KEY_FIRE;
			} else if (keyCode == Canvas.KEY_NUM1) {
				keyCode = Screen.KEY_NUM1;
			} else if (keyCode == Canvas.KEY_NUM3) {
				keyCode = Screen.KEY_NUM3;
			} else if (keyCode == Canvas.KEY_NUM0) {
				keyCode = Screen.KEY_NUM0;
			} else if (isLeftSoftKey(keyCode)) {
				keyCode = Screen.KEY_LEFT_SOFT;
			} else if (isRightSoftKey(keyCode)) {
				keyCode = Screen.KEY_RIGHT_SOFT;
			}

			GameState.getScreen().keyPressed(keyCode);
		}
	}

	protected final void keyReleased(int keyCode) {
		if (GameState.getScreen() != null) {
			int gameAction = getGameAction(keyCode);
			if (gameAction == Canvas.UP) {
				keyCode = Screen.KEY_UP;
			} else if (gameAction == Canvas.DOWN) {
				keyCode = Screen.KEY_DOWN;
			} else if (gameAction == Canvas.LEFT) {
				keyCode = Screen.KEY_LEFT;
			} else if (gameAction == Canvas.RIGHT) {
				keyCode = Screen.KEY_RIGHT;
			} else if (gameAction == Canvas.FIRE) {
				keyCode = Screen.KEY_FIRE;
			} else if (keyCode == Canvas.KEY_NUM1) {
				keyCode = Screen.KEY_NUM1;
			} else if (keyCode == Canvas.KEY_NUM3) {
				keyCode = Screen.KEY_NUM3;
			} else if (keyCode == Canvas.KEY_NUM0) {
				keyCode = Screen.KEY_NUM0;
			} else if (isLeftSoftKey(keyCode)) {
				keyCode = Screen.KEY_LEFT_SOFT;
			} else if (isRightSoftKey(keyCode)) {
				keyCode = Screen.KEY_RIGHT_SOFT;
			}

			GameState.getScreen().keyReleased(keyCode);
		}
	}

	/**
	 * 是否左软键
	 */
	private boolean isLeftSoftKey(int keyCode) {
		// Because keyPressed and keyReleased test this before isRightSoftKey, -21 is reported as
		// the left soft key.
		if (keyCode == -6 || keyCode == 6 || keyCode == -21 || keyCode == 21
				|| keyCode == -20) {
			return true;
		}
		return false;
	}

	/**
	 * 是否右软键
	 */
	private boolean isRightSoftKey(int keyCode) {
		if (keyCode == -7 || keyCode == 7 || keyCode == -22 || keyCode == 22
				|| keyCode == -21) {
			return true;
		}
		return false;
	}

	/**
	 * 显示此场局布时执行
	 */
	public final void showNotify() {
		// The first notification, at startup, only sets the flag, and every later one opens the
		// pause menu.
		if (!GameState.firstShown) {
			GameState.firstShown = true;
			return;
		}
		GameState.setScreen(GameState.SCREEN_PAUSE);
	}

	/**
	 * 场局隐藏时执行
	 */
	public final void hideNotify() {
		GameState.stopMusic();
		GameState.setScreen(GameState.SCREEN_PAUSE);
	}
}
