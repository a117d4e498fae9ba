/*
 * Title screen where the player picks one of three characters on a 176x208 display. The
 * constructor loads images and builds the menu animation, and updateScroll slides a looping
 * background strip. drawScreen paints the background, the artwork, the menu frame and cursor for
 * selectedIndex, and a confirm label. handleKey wraps the selection, or saves it to GameControl
 * and switches state.
 */
package com.cytenia.feitian.screen;

import com.cytenia.control.BaseScreen;
import com.cytenia.control.GameControl;
import com.cytenia.tools.Animation;
import com.cytenia.tools.Utils;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleScreen2 extends BaseScreen {

	private Image gameNameImage;

	private Image playerCursorImage;

	private Image backgroundImage;

	private int scrollOffset;

	private Image playerForeImage = Utils.loadImage("images/title/playerFore");

	private int selectedIndex;

	private Animation menu;

	private String confirmText;

	private int confirmTextWidth;

	private byte fontHeight;

	public TitleScreen2() {
		gameNameImage = Utils.loadImage("images/title/gameName");
		backgroundImage = Utils.loadImage("images/title/background");
		playerCursorImage = Utils.loadImage("images/title/playerCursor");
		Image image = Utils.loadImage("images/title/playerSelect");
		menu = new Animation(1);
		// drawScreen picks a frame from this set by selectedIndex, which stays in 0..2.
		menu.setFrames(Animation.splitFrames(image, 0, 0, 3, 1, 54, 55), 0);
		confirmText = "确定";

		fontHeight = (byte) Font.getDefaultFont().getHeight();
		confirmTextWidth = Font.getDefaultFont().stringWidth(confirmText);
	}

	/**
	 * scrollOffset runs 0, -1, … -176, and the next call resets it to 0, so one cycle is 177
	 * calls.
	 */
	public final void updateScroll() {
		// the background is drawn twice side by side, so wrap after one full width
		if (--scrollOffset < -176)
			scrollOffset = 0;
	}

	public final void drawScreen(Graphics g) {
		// The clip confines the background images to the band y=118..172.
		g.setClip(0, 118, 176, 55);
		g.drawImage(backgroundImage, scrollOffset, 0, 0);
		// The second copy fills the area uncovered as the first slides left.
		g.drawImage(backgroundImage, 176 + scrollOffset, 0, 0);

		g.setClip(0, 0, 176, 208);

		g.drawImage(playerForeImage, 0, 0, 0);

		g.drawImage(gameNameImage, 5, 10, 0);
		// With selectedIndex 2, frame 2 is drawn at x=113.
		menu.drawFrame(g, 0, selectedIndex, 5 + 54 * selectedIndex, 60);
		g.drawImage(playerCursorImage, 10 + 58 * selectedIndex, 122, 0);

		g.setColor(0xffffff);
		// Subtracting the width and height puts the label flush in the bottom-right corner.
		g.drawString(confirmText, 176 - confirmTextWidth,
				208 - fontHeight, 0);

	}

	protected final void handleKey(int key) {
		switch (key) {
		case -5:
		case -7:
			// confirm: remember the chosen player and switch state
			GameControl.selectedPlayer = selectedIndex;
			GameControl.setState((byte) 4);
			break;
		// The selection wraps 2→0 here and 0→2 below.
		case -4:
			if (++selectedIndex > 2)
				selectedIndex = 0;
			break;

		case -3:
			if (--selectedIndex < 0)
				selectedIndex = 2;
			break;
		}

	}

	/**
	 * Nulling these lets the images be garbage collected.
	 */
	public final void releaseResources() {
		playerForeImage = null;
		menu = null;
		playerCursorImage = null;
		backgroundImage = null;
	}

}
