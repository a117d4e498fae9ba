/*
 * Entry point of the MIDlet: the first start builds the canvas, shows the splash screen and
 * publishes itself in GameState.midlet. Later starts and pauses go to the canvas show and hide
 * handlers.
 */
package com.cytenia.control;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class TE extends MIDlet {
	GameCanvas canvas;

	public final void startApp() {
		if (canvas == null) {
			canvas = new GameCanvas();
			GameState.setScreen(GameState.SCREEN_SPLASH);
			Display.getDisplay(this).setCurrent(canvas);
			GameState.midlet = this;
		} else {
			canvas.showNotify();
		}
	}

	protected final void pauseApp() {
		if (canvas != null) {
			canvas.hideNotify();
		}
	}

	protected final void destroyApp(boolean unconditional) {
		GameCanvas.running = false;
	}

	public final void exit() {
		try {
			destroyApp(false);
			notifyDestroyed();
		} catch (Exception e) {
			
		}
	}

}
