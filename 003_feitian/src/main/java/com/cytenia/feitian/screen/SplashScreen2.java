/*
 * Shows two logo images on a white 128x128 screen and switches to screen 1 once more than 4000 ms
 * have passed since construction. Only slots 2 and 3 of the four-slot array are loaded and drawn.
 */
package com.cytenia.feitian.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.cytenia.control.GameControl;
import com.cytenia.tools.GraphicsUtil;

/**
 * Shows the logo images
 */
public final class SplashScreen2 extends com.cytenia.control.GameScreen
{
	// Array of logo images
	private Image[] logoImages = new Image[4];
	// Start time
	private long startTime;
	long currentTime;

	/**
	 * Constructor
	 */
	public SplashScreen2()
	{
		
		for (int i = 2; i < 4; i++)
		{
			logoImages[i] = GraphicsUtil.loadImage("images/logo/logo" + i);
		}

		startTime = System.currentTimeMillis();
	}

	/**
	 * Updates the splash screen
	 */
	public final void update()
	{
		// currentTime is set only here, so paint skips the logos until the first update stores a
		// time later than startTime.
		currentTime=System.currentTimeMillis();
		if ((currentTime - startTime) > 4000)
			GameControl.setScreen((byte) 1);
	}

	/**
	 * Paints the splash screen
	 */
	public final void paint(Graphics g)
	{
		// Clear
		g.setColor(0xffffff);
		g.fillRect(0, 0, 128, 128);

		// Check if the logos are to be displayed
		if ((currentTime - startTime) <= 0)
			return;
		if ((currentTime - startTime) <= 0)
			return;
		// Draw images at the required position
		g.drawImage(logoImages[2], 44,10, 0);
		g.drawImage(logoImages[3], 15, 68, 0);
		
	}

	/**
	 * Clear memory used for images
	 */
	public final void release()
	{
		// Dropping the array lets the images be collected, so paint must not run after this.
		logoImages = null;
	}
}
