/*
 * Shows a timed sequence of four logos on a white background, then hands over to the loading
 * screen.
 */
package com.cytenia.feitian.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.cytenia.control.GameState;
import com.cytenia.control.Screen;
import com.cytenia.tools.GraphicsUtils;

/**
 * Shows logo 0 for up to 1 s and logo 1 until 3 s, then logos 2 and 3. After 4 s it switches to
 * the loading screen.
 */
public final class SplashScreen extends Screen
{	
	
	private Image[] logoImages= new Image[4];
	private long startTime;
	/**
	 * Only update refreshes this. Before the first update it is 0, so render sees a negative
	 * elapsed time and shows logo 0.
	 */
	long currentTime;
	
	public SplashScreen()
	{
	
		for (int i = 0; i < 4; i++)
			logoImages[i] = GraphicsUtils.loadImage("images/logo/logo" + i);
		startTime = System.currentTimeMillis(); 
	}
	
	public void update()
	{
		
			currentTime = System.currentTimeMillis();
			// After the 4 s mark, each update call repeats setScreen.
			if (currentTime - startTime > 4000)
			{
				GameState.setScreen(GameState.SCREEN_LOADING);
			}
			
	}
	
	public void render(Graphics g)
	{
		g.setColor(0xffffff);
		g.fillRect(0,0, 240, 320);
		if(currentTime - startTime <= 1000)
			g.drawImage(logoImages[0] ,0, 0, 0);
		else if((currentTime - startTime) > 1000 && (currentTime - startTime) <= 3000)
			g.drawImage(logoImages[1] ,0, 0, 0);
		else 
		{
			g.drawImage(logoImages[2] ,90, 86, 0);
			g.drawImage(logoImages[3] ,72, 174, 0);
		}
	}
	
	public void release()
	{
		logoImages = null;
	}
}
