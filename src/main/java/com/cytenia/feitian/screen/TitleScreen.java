/*
 * Shows the layered title artwork and a four-option menu; the selected option is drawn as a frame
 * cut from a strip image. Up and down move the selection with wraparound. The left soft key or
 * fire key starts player selection, opens the options or about screen, or ends the MIDlet.
 */
package com.cytenia.feitian.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.cytenia.control.GameState;
import com.cytenia.control.Screen;
import com.cytenia.tools.AnimationFrames;
import com.cytenia.tools.GraphicsUtils;

/**
 * 开场画面
 */
public final class TitleScreen extends Screen
{
	Image background;
	Image foreground;
	Image gameNameImage;
	Image titleImage;
	
    AnimationFrames menu;
    private int selected;

	public TitleScreen()
	{
		background = GraphicsUtils.loadImage("images/title/background");
		foreground = GraphicsUtils.loadImage("images/title/foreground");
		gameNameImage = GraphicsUtils.loadImage("images/title/gameName");
		titleImage = GraphicsUtils.loadImage("images/title/title");
		Image selectImage = GraphicsUtils.loadImage("images/title/titleSelect");
        menu = new AnimationFrames(1);
        // The selection image is cut into 80 by 31 cells and stored as animation 0; render picks a
        // cell by the selected index.
        menu.addFrames(AnimationFrames.splitImage(selectImage, 0, 0, 1, 4, 80, 31), 0);
        selected = 0;
	}
	
	public final void update()
	{
	}
	
	public final void render(Graphics g)
	{
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(foreground, 46, 35, Graphics.TOP | Graphics.LEFT);
		g.drawImage(gameNameImage, 30, 40, Graphics.TOP | Graphics.LEFT);
		// Each option row is 31 pixels tall, matching the cell height, so the highlight for option
		// n is drawn at y 110 + 31n over this image.
		g.drawImage(titleImage, 80, 110, Graphics.TOP | Graphics.LEFT);
		//画出菜单的选项
		menu.drawFrame(g, 0, selected, 80, 110 + 31 * selected);
	}
	
	protected final void keyPressed(int k)
	{
		{
			switch(k)
			{
			case KEY_LEFT_SOFT: //左软键
			case KEY_FIRE: //确认键
				if(selected == 0)
					GameState.setScreen(GameState.SCREEN_PLAYER_SELECT);
          
				if(selected == 1)
					GameState.setScreen(GameState.SCREEN_OPTIONS);
          
				if(selected == 2)
					GameState.setScreen(GameState.SCREEN_ABOUT);

				if(selected == 3)
					GameState.midlet.notifyDestroyed();
				break;
			case KEY_DOWN: //下
				selected++;
				// The four options wrap: moving down from 3 returns to 0, and moving up from 0
				// goes to 3.
				if(selected > 3)
					selected = 0;
				break;
			case KEY_UP: //上
				selected--;
				if(selected < 0)
					selected = 3;
				break;
			}
		}
	}

	public final void release()
	{
		//清除对象的引用让垃圾回收期把它们销毁
		background = null;
		foreground = null;
		gameNameImage = null;
		titleImage = null;
        menu = null;
	}
}
