/*
 * Shows the title art with a red bar that grows while loading runs in the background, then opens
 * the title menu when loading is done. The constructor loads three images. The first render call
 * makes GameThread.getInstance run, and that starts the loading. After that, update checks
 * GameThread.loaded on every frame. The bar does not measure real progress: it grows by 5 pixels a
 * frame and wraps, until the flag is set.
 */
package com.cytenia.feitian.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.cytenia.control.GameState;
import com.cytenia.control.GameThread;
import com.cytenia.control.Screen;
import com.cytenia.tools.GraphicsUtils;

public final class LoadingScreen extends Screen {
	private Image backgroundImage;
	private Image foregroundImage;
	private Image titleImage;
	private int progress;
	private boolean loaded;

	public LoadingScreen() {
		this.backgroundImage = GraphicsUtils.loadImage("images/title/background");
		this.foregroundImage = GraphicsUtils.loadImage("images/title/foreground");
		this.titleImage = GraphicsUtils.loadImage("images/title/gameName");
		// Starting at 5 means the first frame already shows a short red bar.
		this.progress = 5;
	}

	public final void update() {
		// Leave as soon as the loader thread reports it has finished.
		if (GameThread.loaded) {
			GameState.setScreen(GameState.SCREEN_TITLE_MENU);
		} else {
			this.progress += 5;
			// The bar wraps to 0 once it passes 200, so it never outgrows the 200-pixel frame.
			if (this.progress > 200) {
				this.progress = 0;
			}
		}

	}

	public final void render(Graphics g) {
		g.drawImage(this.backgroundImage, 0, 0, 0);
		g.drawImage(this.foregroundImage, 46, 35, 0);
		g.drawImage(this.titleImage, 30, 40, 0);
		g.setColor(255);
		// A blue 200x10 outline, with the red fill drawn one pixel inside it.
		g.drawRect(20, 270, 200, 10);
		g.setColor(16711680);
		g.fillRect(21, 271, this.progress, 9);
		// start loading only after the first frame has been drawn
		if (!this.loaded) {
			// The flag is set before the call so loading starts only once.
			this.loaded=true;
			GameThread.getInstance();
		}

	}

	public final void release() {
		// References are dropped so the title images can be collected after leaving this screen.
		this.backgroundImage = null;
		this.foregroundImage = null;
		this.titleImage = null;
	}
}
