/*
 * Title menu where the player picks one of three characters. A pointer animation marks the current
 * choice. Left and right move the choice, wrapping within 0..2, and confirm stores it in
 * GameControl.playerIndex before switching to game state 4.
 */
package com.cytenia.feitian.screen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.cytenia.control.GameControl;
import com.cytenia.control.GameScreen;
import com.cytenia.tools.Animation;
import com.cytenia.tools.GraphicsUtil;

public final class TitleMenuScreen extends GameScreen {

	/** 标题图片 */
	private Image logo;
	/** 游戏背景图片 */
	private Image background;
	/** 当前选项索引 */
	private int selectedIndex= 0 ;
	/** 当前选项指针 */
	private Animation menu;
	/** 确定 */
	private String okLabel;
	/** 字符行高度 */
	private byte lineHeight;


	/**
	 * 初始化
	 */
	public TitleMenuScreen() {

		/** 加载背景图片 */
		background = GraphicsUtil.loadImage("images/title/playerFore");

		/** 加载标题图片 */
		logo = GraphicsUtil.loadImage("images/title/gameName");

		/** 加载选项指针图片帧数据 */
		Image image = GraphicsUtil.loadImage("images/title/playerSelect");
		/** 创建指针动画 */
		menu = new Animation(1);
		/** 设置指针动画帧 */
		menu.setFrames(Animation
				.createFrames(image, 0, 0, 3, 1, 39, 41), 0);

		/**确定**/
		okLabel = "确定";
		
		/** 取得字符行高度 */
		lineHeight = (byte) Font.getDefaultFont().getHeight();
	}

	/**
	 * 动画逻辑
	 */
	public final void update() {
	}

	/**
	 * 渲染
	 * 
	 * @param g:
	 *            画笔
	 */
	public final void paint(Graphics g) {
		// The background is drawn first so the logo, pointer and label are painted over it.
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(logo, 10, 15, Graphics.TOP | Graphics.LEFT);
		// The frame and x position both follow selectedIndex, giving x 4, 43 and 82 for choices 0,
		// 1 and 2, one 39-pixel frame width apart.
		menu.paint(g, 0, selectedIndex, 4 + 39 * selectedIndex,
				72);
		g.setColor(0x0FFFFFF);
		// The confirm label sits on the bottom line, one font height above the 128-pixel screen
		// edge.
		g.drawString(okLabel, 0, 128 - lineHeight,
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * 处理按键
	 * 
	 * @param key:
	 *            按键
	 */
	protected final void handleKey(int key) {
		switch (key) {
		case -6: // LEFT_SOFT
		case -5: // FIRE
			GameControl.playerIndex = selectedIndex;
			GameControl.changeState((byte) 4);
			break;
		case -3: // LEFT
			// Moving left from choice 0 wraps to 2, and moving right from 2 wraps to 0.
			selectedIndex = selectedIndex - 1;
			if (selectedIndex < 0)
				selectedIndex = 2;
			break;
		case -4: // RIGHT
			selectedIndex = selectedIndex + 1;
			if (selectedIndex > 2)
				selectedIndex = 0;
			break;
		}
	}

	/**
	 * 清除
	 */
	public final void release() {
		background = null;
		menu = null;
	}
}
