/*
 * Shows a game-over caption, then a page of text revealed one character at a time, then hands
 * control back to the game. The constructor picks the text: the fixed credits if GameControl
 * reports the game as cleared, otherwise one random tip. It wraps that text into lines and sums
 * its length into totalChars. update advances revealedChars while state is 1, paint draws only
 * that many characters and scrolls the page, and handleKey steps the state from 0 to 1 and then to
 * game state 2.
 */
package com.cytenia.feitian.screen;

import java.util.Vector;

import com.cytenia.control.GameControl;
import com.cytenia.control.GameScreen;
import com.cytenia.tools.GraphicsUtil;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 游戏结束画面
 * 
 */
public final class CreditsScreen extends GameScreen {

	/** 状态：0--游戏结束；1--逐字显示文字 */
	private int state = 0;
	/** 文字显示开始X轴 */
	private int textX ;
	/** 文字显示开始Y轴 */
	private int textY ;
	/** 文字：游戏结束 */
	private String title = "游 戏 结 束";
	/** 游戏操作提示 */
	private String hint = "请按任意键继续";
	/** 大标题文字 */
	private String heading ;
	/** 大标题宽度 */
	private short headingWidth ;
	/** 将被裁剪的文字 */
	private String currentText;
	/** 裁剪后的文字列表 */
	private Vector lines ;
	/** 已经显示的文字个数 */
	private int revealedChars ;
	/**字符显示延迟*/
	private int charDelay ;
	/** 字符行高度 */
	private byte lineHeight ;
	/** 文字上移距离 */
	private int scrollOffset;
	/**所有文字个数**/
	private short totalChars;

	/**
	 * 初始化
	 */
	public CreditsScreen() {
		// Centres the caption on the 128-pixel screen: a caption 60 pixels wide starts at 64 - 30
		// = 34.
		textX = 64
				- Font.getDefaultFont().stringWidth(title) / 2;
		textY = 64
				- Font.getDefaultFont().getHeight() / 2;
		lines = new Vector();
		totalChars = 0;
		System.gc();
		// The cleared flag is reset here so the credits show only once per clear; later visits
		// fall through to a tip.
		if (GameControl.isGameCleared()) {
			GameControl.setGameCleared(false);
			heading = "通关说明";
			currentText = "游戏就这样结束了吗……      ";
			// totalChars is the sum of every piece's length, and update stops revealing once
			// revealedChars reaches it.
			totalChars += currentText.length();
			// The wrap width 108 equals the clip width set in paint, so wrapped lines fit between
			// x 10 and x 118.
			GraphicsUtil.splitString(lines, currentText,
					108);
			currentText = "不，你已经做得足够好了……      ";
			totalChars += currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
			currentText = "其实这个故事在打败神龙以后就完结了。你在后面的挑战极限中取的了非常好的成绩";
			totalChars += currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
			currentText = "后面的路还很长，所以现在让我们大家都歇一歇，再精神百倍的去迎接下一个故事吧";
			totalChars += currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
			currentText = "游戏原名： 山海游侠传——飞天伏魔录";
			totalChars += currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
			currentText = "商业化名： 彩晶之三剑客";
			totalChars += currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
			currentText = "游戏版本号：v1.0.0";
			totalChars += currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
			currentText = "制作人员名单:";
			totalChars += currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
			currentText = "游戏总监";
			totalChars += currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
			currentText = "   张三  ";
			totalChars += currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
			currentText = "游戏策划";
			totalChars += currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
			currentText = "   李四  ";
			totalChars += currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
			currentText = "游戏程序";
			totalChars += currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
			currentText = "    张三  ";
			totalChars += currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
			currentText = "游戏美工";
			totalChars += currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
			currentText = "   李四  ";
			totalChars += currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
			currentText = "测试人员";
			totalChars += currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
			currentText = "   SAM  ";
			totalChars += currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
			currentText = "   MAX  ";
			totalChars += currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
			currentText = "   王五  ";
			totalChars += currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
			currentText = "本游戏所有版权归示例软件工作室所有";
			totalChars += currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
			currentText = "THANKS FOR PLAYING & BEST WISHES";
			totalChars += currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
			currentText = "2006.5.28";
			totalChars += currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
		} else {
			heading = "游 戏 小 提 示";
			switch (GraphicsUtil.getRandom(0, 9)) {
			case 0:
				currentText = "灵弹系统是本游戏最独特的系统。每杀死30个敌人修得一颗灵弹，有时候也可能从怪物身上获得。合理的运用灵弹带来的无敌时间才有机会战胜强大的魔物";
				break;
			case 1:
				currentText = "第二关出现的游侠，是相当难缠的敌人。必须在他们发动招式之前，快速的消灭";
				break;
			case 2:
				currentText = "游戏的设计者第一次玩本游戏用了140个人才通关，经过刻苦练习数目缩减至5个。你还可以做的更好";
				break;
			case 3:
				currentText = "用4，5级火力与强大的妖魔作战将会带来质的飞跃";
				break;
			case 4:
				currentText = "与强大的妖魔作战时，前1分钟将十分艰苦";
				break;
			case 5:
				currentText = "在游戏中虽然2000分就可以增加一次机会，但是机会并不算多";
				break;
			case 6:
				currentText = "有时候火力和灵弹真是难以取舍的东西";
				break;
			case 7:
				currentText = "只用上下方向键躲避子弹的玩家坚持不到最后";
				break;
			case 8:
				currentText = "飞天之路并不是人所想象的那样高不可攀";
				break;
			case 9:
				currentText = "一定要注意：只有合理的利用灵弹才是生存之道";
				break;
			// Only reached if getRandom returns a value outside 0..9; the empty text gives
			// totalChars 0, so nothing is revealed.
			default:
				currentText = "";
				break;
			}
			totalChars = (short) currentText.length();
			GraphicsUtil.splitString(lines, currentText,
					108);
		}
		headingWidth = (short) Font.getDefaultFont().stringWidth(
				heading);

		// charDelay starts at 3 so the first character appears on the third update call in state
		// 1.
		revealedChars = 0;
		charDelay = 3;
		lineHeight = (byte) Font.getDefaultFont().getHeight();
		scrollOffset = 0;
	}

	/**
	 * 渲染
	 * 
	 * @param g
	 *            画笔
	 */
	public final void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 128, 128);

		// The heading, lines and clip are drawn only in state 1; state 0 shows just the centred
		// caption.
		switch (state) {

		case 0:
			g.setColor(0x0FFFFFF);
			g.drawString(title, textX, textY, Graphics.TOP | Graphics.LEFT);
			break;
		case 1:

			g.setColor(0x0FFFFFF);
			// The heading sits one line height above the clip top at y 25, so the clip never cuts
			// it off.
			g.drawString(heading, 64 - (headingWidth >> 1)
					, 25 - lineHeight, Graphics.TOP | Graphics.LEFT);

			g.setClip(10,
					25, 108,
					78);

			// totalRevealedChars counts the characters of lines already drawn in full, to find how
			// much of the current line is revealed.
			int totalRevealedChars = 0;
			/* 显示所有行 */

			for (int i = 0; i < lines.size(); i++) {
				String str = (String) lines.elementAt(i);
				// Lines of 7 and 7 characters with revealedChars 10 draw the first line whole and
				// 10 - 7 = 3 characters of the second.
				if (revealedChars >= totalRevealedChars + str.length()) {
					/* 显示全部字符 */
					g.drawString(str, 10, 25
							+ lineHeight * i + scrollOffset,
							Graphics.LEFT | Graphics.TOP);
					totalRevealedChars += str.length();
					/* 新行超出 */
					if (25
							+ lineHeight * (i + 1) + scrollOffset > 103) {
						/* 上移一行 */
						scrollOffset = scrollOffset - lineHeight;
					}
				} else {//若没有全显示，就只显示部分字符，显示完后就跳出循环
					/* 显示部分字符 */
					g.drawSubstring(str, 0, revealedChars
							- totalRevealedChars, 10, 25
							+ lineHeight * i + scrollOffset,
							Graphics.LEFT | Graphics.TOP);

					/* 新行超出 */
					if (25
							+ lineHeight * (i + 1) + scrollOffset > 103) {
						/* 上移一行 */
						scrollOffset = scrollOffset - lineHeight;
					}
					// Lines after a partly revealed one are not drawn yet.
					break;
				}
			}
			break;
		default:
			break;
		}

		/* 渲染操作提示 */
		g.setClip(0, 0, 128,
				128);
		// The clip is reset to the full screen first; otherwise the state-1 clip would hide this
		// bottom line.
		g.drawString(hint, 0, 128
				- lineHeight, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * 游戏结束画面动画逻辑
	 */
	public final void update() {
		/* 若所有字符未显示，则每charDelay帧显示一个字符 */
		if (state == 1) {
			// One character is revealed per 3 update calls, so 30 characters take 90 calls.
			if (revealedChars < totalChars) {
				charDelay--;
				if (charDelay <= 0) {
					revealedChars++;
					charDelay = 3;
				}
			}
		}
	}

	/**
	 * 清除
	 */
	public final void release() {
		// paint reads lines, so it must not run after release.
		title = null;
		currentText = null;
		lines = null;
	}

	/**
	 * 处理按键
	 * 
	 * @param keyCode
	 *            : 按键
	 */
	protected final void handleKey(int keyCode) {
		// The key code is ignored, so any key advances the screen.
		switch (state) {
		/* 显示Game Over画面 */
		case 0:
			state = 1;
			break;
		/* 显示文字画面 */
		case 1:
			GameControl.changeState((byte) 2);
			break;
		default:
			break;
		}
	}
}
