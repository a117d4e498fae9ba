/*
 * Shows title artwork with a progress bar while GameLoader works, then moves to screen 2 once
 * loading is done. The constructor loads the images, paint draws a frame and starts loading the
 * first time it runs, update advances the bar until GameLoader.done is set, and release drops the
 * images.
 */
package com.cytenia.feitian.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.cytenia.control.GameControl;
import com.cytenia.control.GameLoader;
import com.cytenia.control.GameScreen;
import com.cytenia.tools.GraphicsUtil;

public final class SplashScreen extends GameScreen {

    private Image backgroundImage;
    private Image foregroundImage;
    private Image gameNameImage;
    /**
     * Bar fill width in pixels, kept between 0 and 100 to match the outline.
     */
    private int progress;
    private boolean loaded;

    public SplashScreen() {
        this.backgroundImage = GraphicsUtil.loadImage(
                "images/title/background");
        this.foregroundImage = GraphicsUtil.loadImage(
                "images/title/foreground");
        this.gameNameImage = GraphicsUtil.loadImage(
                "images/title/gameName");
        this.progress = 5;
    }

    public final void paint(Graphics graphics) {
        graphics.drawImage(this.backgroundImage, 0, 0, 0);
        graphics.drawImage(this.foregroundImage, 0, 0, 0);
        graphics.drawImage(this.gameNameImage, 10, 5, 0);

        // 255 is blue and 16711680 is red in 0xRRGGBB.
        graphics.setColor(255);
        graphics.drawRect(15, 108, 100, 10);
        graphics.setColor(16711680);
        // Inset one pixel inside the outline at (15,108).
        graphics.fillRect(16, 109, this.progress, 9);

        // Loading starts only after the first frame has been drawn
        if (!loaded) {
            // Set before the call so startLoading runs once.
            loaded = true;
            GameLoader.startLoading();
        }

    }

    public final void update() {
        if (GameLoader.done) {
            GameControl.switchScreen((byte) 2);
            return;
        }
        this.progress += 5;
        // The bar loops rather than showing real progress: 100 becomes 105, which resets to 0.
        if (this.progress > 100) {
            this.progress = 0;
        }

    }

    public final void release() {
        // Dropping the references lets the images be garbage collected.
        this.backgroundImage = null;
        this.foregroundImage = null;
        this.gameNameImage = null;
    }

}
