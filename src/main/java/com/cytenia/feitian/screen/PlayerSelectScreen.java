/*
 * Lets the player pick one of three characters. update slides a background band one pixel left per
 * frame. render draws that band through a clip, then the fixed art, the highlighted character and
 * the cursor. The arrow keys move the selection and a confirm key starts the game. selectedIndex
 * is the only state that keys and drawing share, and it always stays between 0 and 2.
 */
package com.cytenia.feitian.screen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.cytenia.control.GameState;
import com.cytenia.control.Screen;
import com.cytenia.tools.AnimationFrames;
import com.cytenia.tools.GraphicsUtils;

/**
 * Player select screen. Confirming stores selectedIndex in GameState.selectedPlayer, which
 * GameScreen.startLevel turns into weapon 1-3.
 */
public final class PlayerSelectScreen extends Screen {
	private Image gameNameImage;
	private Image cursorImage;
	private Image backgroundImage;
	private Image playerForeImage;
	private AnimationFrames playerSelectAnimation;
	private int scrollX;
	private int selectedIndex;
	private String okLabel;

	private byte fontHeight;

	public PlayerSelectScreen() {
		super();
		playerForeImage = GraphicsUtils.loadImage("images/title/playerFore");
		this.gameNameImage = GraphicsUtils.loadImage("images/title/gameName");
		this.backgroundImage = GraphicsUtils.loadImage("images/title/background");
		this.cursorImage = GraphicsUtils.loadImage("images/title/playerCursor");
		Image selectImage = GraphicsUtils.loadImage("images/title/playerSelect");
		this.playerSelectAnimation = new AnimationFrames(1);
		// The sheet is cut into separate frames so that drawFrame can pick the frame for the
		// selected character by index.
		Image[] selectFrames = AnimationFrames.splitImage(selectImage, 0, 0, 3, 1, 72, 73);
		this.playerSelectAnimation.addFrames(selectFrames, 0);
		okLabel = "确定";
		// The font height is cached once so the OK label can sit flush against the 320-pixel
		// bottom edge.
		fontHeight = (byte) Font.getDefaultFont().getHeight();
	}

	public void update() {
		--this.scrollX;
		// The background is drawn twice, 240 px apart. It wraps after passing -240, so the second
		// copy covers the gap.
		if (this.scrollX < -180 - 60) {
			// At scrollX = -240 the second copy already sits at x = 0. The reset to 0 on the next
			// frame therefore shows the same picture, and there is no visible jump.
			this.scrollX = 0;
		}
	}

	public void render(Graphics g) {
		// Only the 240x76 band from y = 183 scrolls. The full clip is restored before the other
		// images are drawn.
		g.setClip(0, 183, 240, 76);
		g.drawImage(this.backgroundImage, this.scrollX, 0, 0);
		g.drawImage(this.backgroundImage, 180 + 60 + this.scrollX, 0, 0);
		g.setClip(0, 0, 240, 320);
		g.drawImage(this.playerForeImage, 0, 0, 0);
		g.drawImage(this.gameNameImage, 20, 20, 0);
		// Frames sit 72 px apart (x = 13, 85, 157), while the cursor steps 78 px (x = 14, 92,
		// 170).
		this.playerSelectAnimation.drawFrame(g, 0, this.selectedIndex, this.selectedIndex * 72 + 13, 103);
		g.drawImage(this.cursorImage, 14 + this.selectedIndex * 78, 186, 0);
		g.setColor(0xffffff);
		g.drawString(okLabel, 0, 320 - fontHeight, Graphics.LEFT | Graphics.TOP);
	}

	protected void keyPressed(int i) {
		switch (i) {
		// The centre key and the left soft key both confirm the choice.
		case KEY_FIRE:
		case KEY_LEFT_SOFT:
			// The index is stored before the switch, so the game screen finds it when it starts.
			GameState.selectedPlayer = this.selectedIndex;
			GameState.setScreen(GameState.SCREEN_GAME);
			break;
		case KEY_LEFT:
			// Selection wraps within 0-2 in both directions.
			if (--this.selectedIndex < 0)
				this.selectedIndex = 2;
			break;
		case KEY_RIGHT:
			if (++this.selectedIndex > 2)
				this.selectedIndex = 0;
			break;
		}
	}

	public void release() {
		this.playerForeImage = null;
		this.playerSelectAnimation = null;
		this.cursorImage = null;
		this.backgroundImage = null;
		
	}
}
