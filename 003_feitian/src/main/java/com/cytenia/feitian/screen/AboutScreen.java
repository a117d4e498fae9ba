/*
 * Shows a fixed block of text inside a clipped window that the up and down keys scroll, with
 * blinking arrows that show where more text lies. The constructor wraps the text into lines and
 * works out totalHeight. handleKey and paint both clamp scrollY against totalHeight, and tick sets
 * the blink colour that paint uses for the arrows. release drops the line list, so paint must not
 * be called after it.
 */
package com.cytenia.feitian.screen;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.cytenia.control.BaseScreen;
import com.cytenia.control.GameControl;
import com.cytenia.tools.Utils;

public final class AboutScreen extends BaseScreen {
	private    byte lineHeight ;
	Vector lines ;//关于内容。

	private int           totalHeight ;
	private int           scrollY   = 0 ;
	private String backLabel ;//软左标示,返回。
	private    int blinkCounter ;
	private    int highlightColor ;

	
	public AboutScreen() {
		lines = new Vector ( );
		// Each call appends this string's lines to lines, with 156 as the width: the same width as
		// the text window that paint clips to.
		Utils.splitLines ( lines, "手机直接登录:http://wap.gamesite.example下载更多精彩游戏", 156 );
		Utils.splitLines ( lines, "版本:Version 1.0.0", 156 );
		Utils.splitLines ( lines, "Copy-right:示例游戏工作室",156 );
		Utils.splitLines ( lines, "电话:000-00000000",156 );
		backLabel = "返回";
		Font.getDefaultFont().stringWidth(backLabel);
		lineHeight = (byte) Font.getDefaultFont().getHeight();
		// Total height is the line count times the line height plus a 20 px margin; with a 16 px
		// font and 6 lines it is 116, under the 158 px window, so scrollY stays at 0.
		totalHeight = lineHeight * lines.size() + 20;
		blinkCounter = 3;
		highlightColor = 0x00ffffff;
	}

	public final void paint(Graphics g) {
		g.setColor(0x00000000);
		g.fillRect(0, 0, 176, 208);
		g.setColor(0x00ffffff);
		g.drawString("==关 于==", 0, 0, 0);

		int offset = 0;

		// Lines are clipped to a 156x158 window at (10,25) and drawn scrollY px higher, so
		// scrolling shifts the text up inside it.
		g.setClip(10, 25, 156, 158);

		for (int i = 0; i < lines.size(); i++) {
			g.drawString((String) lines.elementAt(i), 10, 25 + lineHeight * offset - scrollY, 0);
			offset++;
		}

		// Pulls scrollY back so the end of the text stays at the window bottom, or to 0 when the
		// text is shorter than the window.
		if (totalHeight - scrollY < 158) {
			scrollY = Math.max(totalHeight - 158, 0);
		}

		// The clip is reset to the whole 176x208 screen so the arrows and the label outside the
		// window are drawn.
		g.setClip(0, 0, 176, 208);
		g.setColor(highlightColor);

		if (totalHeight - scrollY > 158) {
			Utils.drawScrollArrow(g, 88, 194, 3);
		}

		if (scrollY > 0) {
			Utils.drawScrollArrow(g, 88, 14, 2);
		}

		g.setColor(0x00ffffff);
		g.drawString(backLabel, 0, 208 - lineHeight, 0);
	}

	/**
	 * The counter counts down from 3, so every third tick paints the arrows red and the other two
	 * paint them white.
	 */
	public final void tick()
    {
		blinkCounter--;

        if (blinkCounter <= 0) {
            blinkCounter = 3;
            highlightColor = 0x00ff0000;
        } else {
            highlightColor = 0x00ffffff;
        }
	}

	public final void release() {
		lines = null;
	}

	protected final void handleKey(int keyCode) {
		switch (keyCode) {
		case -6: //Soft Left
			GameControl.goBack();
			break;
		case -2: //Down
			// Scrolling moves 10 px per key press and is capped at totalHeight - 158, or at 0.
			scrollY += 10;

			if (totalHeight - scrollY < 158) {
				scrollY = Math.max(totalHeight - 158, 0);
			}
			break;
		case -1: //Up
			// Up stops at 0, the top of the text.
			scrollY -= 10;

			if (scrollY < 0) {
				scrollY = 0;
			}
			break;
		}
	}
}
