/*
 * Base for every game screen: GameCanvas calls update and render each frame and release when the
 * screen is dropped, and passes keys already mapped to the constants below. Key handlers ignore
 * input by default.
 */
package com.cytenia.control;

import javax.microedition.lcdui.Graphics;

public abstract class Screen {

	public static final int KEY_UP = -1;
	public static final int KEY_LEFT = -3;
	public static final int KEY_FIRE = -5;
	public static final int KEY_RIGHT = -4;
	public static final int KEY_DOWN = -2;
	public static final int KEY_LEFT_SOFT = -6;
	public static final int KEY_RIGHT_SOFT = -7;
	public static final int KEY_NUM1 = -8;
	public static final int KEY_NUM3 = -9;
	public static final int KEY_NUM0 = -10;

	public abstract void render(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	public abstract void update();

	public abstract void release();

}
