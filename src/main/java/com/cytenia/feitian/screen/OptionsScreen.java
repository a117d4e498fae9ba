/*
 * Runs a four-page help-and-sound screen: a two-item menu (state 0), a scrolling intro text page
 * (1), a scrolling controls page (2) and a sound page (3). keyPressed changes pages through
 * setState, which raises stateChanged so the next update resets the selection, the scroll and the
 * content height for the new page. render draws only the page that state names. On the sound page,
 * music on/off and volume change shared GameState fields directly, and leaving that page writes
 * them back only when they differ from the snapshot taken on entry.
 */
package com.cytenia.feitian.screen;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.cytenia.control.GameState;
import com.cytenia.control.Screen;
import com.cytenia.tools.GraphicsUtils;

/**
 * State, selection and scroll are plain fields, and every change to them comes from keyPressed or
 * update, so input and drawing must run on the same thread.
 */
public final class OptionsScreen extends Screen {
	private String[] menuTitles;
	private String[] menuItems;
	private String gameIntro;
	private String[] soundLabels;
	private String leftLabel;
	private String backLabel;

	private int menuX;
	private int menuY;
	private int optionsY;

	/**
	 * Current page, 0 to 3; it indexes the four menuTitles entries, so any other value fails in
	 * render.
	 */
	private byte state;
	private byte selection;
	private boolean stateChanged;

	/**
	 * Marks which volume arrow is highlighted in red; a press toward the other arrow only moves
	 * the highlight, and later presses change the volume.
	 */
	private boolean volumeOn;

	private Vector introLines;
	private Vector controlLines;

	private byte lineHeight;
	private int scrollOffset;
	private int contentHeight;

	private int blinkCounter;
	private int highlightColor;
	private int backLabelWidth;

	private boolean savedSoundOn;
	private int savedVolume;

	public OptionsScreen() {
		this.volumeOn = true;
		this.state = 0;
		this.gameIntro = "“彩晶之三剑客”游戏根据中国古代神话故事改编，游戏火爆程度丝毫不亚于街机大作。故事背景取自山海经。玩家将扮演3个实力非凡的仙人游侠，在众多怪物密集的法术中开拓一条飞天之路。简单实用的操作使玩家很快上手，华丽炫目的灵弹系统将画面渲染的眼花缭乱，人物角色仙法剑技千差万别，玩家每次重新玩都可以找到新意。在最黑暗的边缘世界冒着枪林弹雨前进，发挥勇气和智慧去挑战极限吧。";
		this.menuTitles = new String[] { "==游 戏 帮 助==", "==游 戏 简 介==", "==操 作 说 明==", "==声 音 控 制==" };
		this.menuItems = new String[] { "游 戏 说 明", "声 音 控 制" };
		this.soundLabels = new String[] { "音 乐", "音 量", "开", "关" };
		// Centres the first menu item horizontally on x 120.
		this.menuX = 120 - Font.getDefaultFont().stringWidth(this.menuItems[0]) / 2;
		this.lineHeight = (byte) Font.getDefaultFont().getHeight();
		// Places the two menu rows so the second one starts at y 160; with a 16-pixel font the
		// rows start at 124 and 160.
		this.menuY = 160 - this.lineHeight - 20;
		this.optionsY = this.menuY;
		this.introLines = new Vector();
		// The 220-pixel wrap width equals the width of the clip that render uses for the text
		// pages.
		GraphicsUtils.wrapText(this.introLines, this.gameIntro, 220);

		this.controlLines = new Vector();
		GraphicsUtils.wrapText(this.controlLines, "方向键控制角色移动", 220);
		GraphicsUtils.wrapText(this.controlLines, "2/上，4/左，8/下，6/右", 220);
		GraphicsUtils.wrapText(this.controlLines, "0键切换普通子弹发射/终止", 220);
		GraphicsUtils.wrapText(this.controlLines, "1，3键释放大绝招", 220);

		this.leftLabel = "";
		this.backLabel = "返回";
		this.backLabelWidth = Font.getDefaultFont().stringWidth(this.backLabel);
		this.blinkCounter = 3;
		this.highlightColor = 16777215;
	}

	public final void update() {
		switch (this.state) {
		case 0:
			if (this.stateChanged) {
				this.stateChanged = false;
				this.selection = 0;
			}
			break;
		case 1:
			if (this.stateChanged) {
				this.stateChanged = false;
				this.selection = 0;
				this.scrollOffset = 0;
				// Adds 20 pixels of margin below the text; 30 lines of 16 pixels give 500, so the
				// scroll can reach 500 - 270 = 230.
				this.contentHeight = this.lineHeight * this.introLines.size() + 20;
			}
			break;
		case 2:
			if (this.stateChanged) {
				this.stateChanged = false;
				this.selection = 0;
				this.scrollOffset = 0;
				this.contentHeight = this.lineHeight * this.controlLines.size() + 20;
			}
			break;
		case 3:
			if (this.stateChanged) {
				this.stateChanged = false;
				this.selection = 0;
			}
			break;
		default:
			break;
		}

		// scroll arrows flash red every third frame
		--this.blinkCounter;
		if (this.blinkCounter <= 0) {
			this.blinkCounter = 3;
			// highlightColor is read only by the arrow drawing on pages 1 and 2.
			this.highlightColor = 16711680;
		} else {
			this.highlightColor = 16777215;
		}
	}

	public final void render(Graphics g) {

		g.setColor(0);
		g.fillRect(0, 0, 240, 320);

		g.setColor(16777215);
		g.drawString(this.menuTitles[this.state], 0, 0, 0);
		int i;
		switch (this.state) {
		case 0:
			for (i = 0; i < this.menuItems.length; ++i) {
				if (i == this.selection) {
					GraphicsUtils.drawOutlinedString(g, 16777215, 15335187, 15335187, this.menuItems[i], this.menuX,
							this.menuY + i * (this.lineHeight + 20), 0);
				} else {
					g.drawString(this.menuItems[i], this.menuX, this.menuY + i * (this.lineHeight + 20), 0);
				}
			}
			g.setColor(16777215);
			g.drawString(this.leftLabel, 0, 320 - this.lineHeight, 0);
			g.drawString(this.backLabel, 240 - this.backLabelWidth, 320 - this.lineHeight, 0);
			break;
		case 1:
			// Text is clipped to a 220 by 270 box at (10, 25), and each line is drawn at 25 +
			// lineHeight * index - scrollOffset, so scrolled-off lines are cut at the box edges.
			g.setClip(10, 25, 220, 270);
			int currentY = 0;

			int lineIndex;
			for (lineIndex = 0; lineIndex < this.introLines.size(); ++lineIndex) {
				g.drawString((String) this.introLines.elementAt(lineIndex), 10, 25 + this.lineHeight * currentY
						- this.scrollOffset, 0);
				++currentY;
			}

			// Restores a clip over the whole 240 by 320 area before drawing the arrows and labels
			// outside the text box.
			g.setClip(0, 0, 240, 320);
			g.setColor(this.highlightColor);

			// A down arrow shows while more than one viewport of text lies below the scroll
			// position; an up arrow shows once the view has scrolled.
			if (this.contentHeight - this.scrollOffset > 270) {
				GraphicsUtils.drawArrow(g, 120, 306, 3);
			}

			if (this.scrollOffset > 0) {
				GraphicsUtils.drawArrow(g, 120, 14, 2);
			}
			// Side arrow at the right edge, since KEY_RIGHT moves from this page to the controls
			// page.
			GraphicsUtils.drawArrow(g, 226, 160, 1);
			g.setColor(16777215);
			g.drawString(this.backLabel, 240 - this.backLabelWidth, 320 - this.lineHeight, 0);
			break;
		case 2:
			g.setClip(10, 25, 220, 270);
			currentY = 0;

			for (lineIndex = 0; lineIndex < this.controlLines.size(); ++lineIndex) {
				g.drawString((String) this.controlLines.elementAt(lineIndex), 10, 25 + this.lineHeight * currentY
						- this.scrollOffset, 0);
				++currentY;
			}

			g.setClip(0, 0, 240, 320);
			g.setColor(this.highlightColor);

			if (this.contentHeight - this.scrollOffset > 270) {
				GraphicsUtils.drawArrow(g, 120, 306, 3);
			}

			if (this.scrollOffset > 0) {
				GraphicsUtils.drawArrow(g, 120, 14, 2);
			}

			// Side arrow at the left edge, since KEY_LEFT returns from this page to the intro
			// page.
			GraphicsUtils.drawArrow(g, 14, 160, 0);
			g.setColor(16777215);
			g.drawString(this.backLabel, 240 - this.backLabelWidth, 320 - this.lineHeight, 0);
			break;
		case 3:
			for (i = 0; i < 2; ++i) {
				if (i == this.selection) {
					GraphicsUtils.drawOutlinedString(g, 16777215, 15335187, 15335187, this.soundLabels[i], 25,
							this.optionsY + i * (this.lineHeight + 20), 0);
				} else {
					g.drawString(this.soundLabels[i], 25, this.optionsY + i * (this.lineHeight + 20), 0);
				}
			}

			// The on or off label takes the outlined style only while the music row is selected.
			if (GameState.soundEnabled) {
				if (this.selection == 0) {
					GraphicsUtils.drawOutlinedString(g, 16777215, 15335187, 15335187, this.soundLabels[2], 185,
							this.optionsY, 0);
				} else {
					g.drawString(this.soundLabels[2], 185, this.optionsY, 0);
				}
			} else if (this.selection == 0) {
				GraphicsUtils.drawOutlinedString(g, 16777215, 15335187, 15335187, this.soundLabels[3], 185,
						this.optionsY, 0);
			} else {
				g.drawString(this.soundLabels[3], 185, this.optionsY, 0);
			}

			// Both volume arrows are centred on the volume row, which starts at optionsY +
			// lineHeight + 20; adding another half line height gives the vertical middle (with
			// lineHeight 16 that is 8 pixels below the row top). They stay white while the music
			// row is selected, and otherwise the arrow matching volumeOn is red.
			if (this.selection == 0) {
				g.setColor(16777215);
				this.drawArrow(g, 185, this.optionsY + this.lineHeight * 3 / 2 + 20, true);
				g.setColor(16777215);
				this.drawArrow(g, 210, this.optionsY + this.lineHeight * 3 / 2 + 20, false);
			} else if (this.volumeOn) {
				g.setColor(16777215);
				this.drawArrow(g, 185, this.optionsY + this.lineHeight * 3 / 2 + 20, true);
				g.setColor(16711680);
				this.drawArrow(g, 210, this.optionsY + this.lineHeight * 3 / 2 + 20, false);
			} else {
				g.setColor(16711680);
				this.drawArrow(g, 185, this.optionsY + this.lineHeight * 3 / 2 + 20, true);
				g.setColor(16777215);
				this.drawArrow(g, 210, this.optionsY + this.lineHeight * 3 / 2 + 20, false);
			}
			g.setColor(16777215);
			g.drawString(this.leftLabel, 0, 320 - this.lineHeight, 0);
			g.drawString(this.backLabel, 240 - this.backLabelWidth, 320 - this.lineHeight, 0);
		}
	}

	public final void release() {
	}

	protected final void keyPressed(int keyCode) {
		switch (keyCode) {
		case KEY_RIGHT_SOFT:
			switch (this.state) {
			case 0:
				// Leaves this screen from the menu page.
				GameState.restorePrevious();
				return;
			case 3:
				// Writes settings only if music or volume differ from the values captured when
				// this page was entered.
				if (this.savedSoundOn != GameState.soundEnabled || this.savedVolume != GameState.volume) {
					GameState.saveSettings();
				}

				this.setState((byte) 0);
				return;
			default:
				this.setState((byte) 0);
				return;
			}
		case KEY_LEFT_SOFT:
		case KEY_FIRE:
			switch (this.state) {
			case 0:
				switch (this.selection) {
				case 0:
					this.setState((byte) 1);
					return;
				case 1:
					// Snapshots the current sound settings so the right soft key can tell whether
					// anything changed.
					this.savedSoundOn = GameState.soundEnabled;
					this.savedVolume = GameState.volume;
					this.setState((byte) 3);
					return;
				default:
					return;
				}
			case 3:
				if (this.selection != 0) {
					return;
				}

				// Toggles the music flag and starts or stops playback to match it at once.
				GameState.soundEnabled = !GameState.soundEnabled;
				if (!GameState.soundEnabled) {
					GameState.stopMusic();
				} else {
					GameState.resumeMusic();
				}
				return;
			default:
				return;
			}
		case KEY_RIGHT:
			switch (this.state) {
			case 1:
				this.setState((byte) 2);
				break;
			case 3:
				if (this.selection != 1) {
					return;
				}

				if (!this.volumeOn) {
					this.volumeOn = true;
				} else {
					GameState.increaseVolume();
				}
			}

			return;
		case KEY_LEFT:
			switch (this.state) {
			// Falls through into the empty case 1 and default, which only break.
			case 2:
				this.setState((byte) 1);
			case 1:
			default:
				break;
			case 3:
				if (this.selection != 1) {
					return;
				}

				if (this.volumeOn) {
					this.volumeOn = false;
				} else {
					GameState.decreaseVolume();
				}
			}

			return;
		case KEY_DOWN:
			switch (this.state) {
			case 0:
				++this.selection;
				if (this.selection > 1) {
					this.selection = 0;
				}
				break;
			case 1:
			case 2:
				// Scrolls 10 pixels per press.
				this.scrollOffset += 10;
				// Clamp so the bottom of the content stops at the bottom of the 270-pixel
				// viewport, or the top stays at the top when the content is shorter.
				if (this.contentHeight - this.scrollOffset < 270) {
					this.scrollOffset = Math.max(this.contentHeight - 270, 0);
				}
				break;
			case 3:
				++this.selection;
				if (this.selection > 1) {
					this.selection = 0;
				}
				break;
			}

			return;
		case KEY_UP:
			switch (this.state) {
			case 1:
			case 2:
				// Falls through to default after clamping at the top.
				this.scrollOffset -= 10;
				if (this.scrollOffset < 0) {
					this.scrollOffset = 0;
				}
			default:
				break;
			case 3:
				// Selection is a byte that wraps between the two sound rows, 0 and 1.
				--this.selection;
				if (this.selection < 0) {
					this.selection = 1;
				}
			}

			return;
		default:
		}
	}

	/**
	 * Only records the new page; the per-page reset happens in the next update, after which render
	 * can use the new contentHeight.
	 */
	public final void setState(byte state) {
		this.state = state;
		this.stateChanged = true;
	}

	// draws a filled triangle, 8 pixels wide, opening to the right or to the left
	public final void drawArrow(Graphics g, int centerX, int centerY, boolean pointRight) {
		// With pointRight true the apex is at centerX and the 15-pixel base is 7 pixels to the
		// right, so the tip faces left; false mirrors it so the tip faces right.
		for (int i = 0; i < 8; ++i) {
			if (pointRight) {
				g.drawLine(centerX + i, centerY - i, centerX + i, centerY + i);
			} else {
				g.drawLine(centerX - i, centerY - i, centerX - i, centerY + i);
			}
		}
	}
}
