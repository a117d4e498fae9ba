/*
 * Shows two logos on a white screen and switches to screen 1 once more than 4000 ms have passed
 * since the screen was built.
 */
package com.cytenia.feitian.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.cytenia.control.BaseScreen;
import com.cytenia.control.GameControl;
import com.cytenia.tools.GraphicsUtil;

public final class SplashScreen extends BaseScreen {

    /**
     * Only slots 2 and 3 are loaded; slots 0 and 1 stay null and are never drawn.
     */
    private Image[] logoImages = new Image[4];

    private long startTime;

    public SplashScreen() {
        Image[] images;
        (images = this.logoImages)[2] = GraphicsUtil.loadImage("images/logo/logo2");
        images[3] = GraphicsUtil.loadImage("images/logo/logo3");
        startTime = System.currentTimeMillis();
    }

    /**
     * Set only by tick; before the first tick it is 0, so the elapsed time is negative.
     */
    long currentTime;

    @Override
    public final void tick() {
        currentTime = System.currentTimeMillis();
        if (currentTime
                - startTime > 4000L) {
            GameControl.setScreen((byte) 1);
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, 208, 208);
        // The logos are skipped until tick has stored a time, leaving a plain white frame.
        if (currentTime
                - startTime <= 0L)
            return;
        if (currentTime
                - startTime <= 0L)
            return;
        graphics.drawImage(this.logoImages[2], 74, 30, 0);
        graphics.drawImage(this.logoImages[3], 56, 118,
                0);
    }

    @Override
    public final void release() {
        // Drops the logo references.
        this.logoImages = null;
    }
}
