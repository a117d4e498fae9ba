/*
 * Runs a four-page help screen chosen by state: 0 is a two-item menu, 1 and 2 are scrolling text
 * pages for the story and the controls, and 3 sets music on/off and volume. handleKey changes
 * pages only through setState, which raises pendingTransition. The next tick then resets cursor
 * and, on the text pages, scrollY and textHeight, so scrolling on pages 1 and 2 relies on a tick
 * having run after the switch. Sound changes go straight to GameControl, and leaving page 3 saves
 * them only if they differ from the values captured on entry.
 */
package com.cytenia.feitian.screen;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.cytenia.control.BaseScreen;
import com.cytenia.control.GameControl;
import com.cytenia.tools.Utils;

public final class HelpScreen extends BaseScreen
{
    /**
     * Indexed by state, so state must stay within 0..3.
     */
    private String[] titles;
    private String[] menuItems;
    private String storyText;
    private String[] soundOptions;
    private String backLabel;
    private String softRightLabel;
    private int labelX;
    private int menuTop;
    private int settingsTop;
    private byte state = 0;
    private byte cursor;
    /**
     * Set by setState and cleared by tick, which does the per-page reset once.
     */
    private boolean pendingTransition;
    private Vector storyLines;
    private Vector controlLines;
    private byte lineHeight;
    /**
     * When true, the right arrow at x 146 is red and key -4 raises the volume; when false, the
     * left arrow at 121 is red and key -3 lowers it. The first press of the other key only moves
     * the red mark, so changing direction takes two presses.
     */
    private boolean decreaseSelected = true;
    private int scrollY;
    private int textHeight;
    private int blinkCounter;
    private int highlightColor;
    private int softRightWidth;
    /**
     * Snapshot of the sound settings taken when page 3 opens, compared on leaving it.
     */
    private boolean savedMusicOn;
    private int savedVolume;

    public HelpScreen()
    {
        this.storyText =
            "“飞天伏魔录”游戏根据中国古代神话故事改编，游戏火爆程度丝毫不亚于街机大作。故事背景取自山海经。玩家将扮演3个实力非凡的仙人游侠，在众多怪物密集的法术中开拓一条飞天之路。简单实用的操作使玩家很快上手，华丽炫目的灵弹系统将画面渲染的眼花缭乱，人物角色仙法剑技千差万别，玩家每次重新玩都可以找到新意。在最黑暗的边缘世界冒着枪林弹雨前进，发挥勇气和智慧去挑战极限吧。";

        this.titles = new String[] { "==游 戏 帮 助==", "==游 戏 简 介==", "==操 作 说 明==", "==声 音 控 制==" };
        this.menuItems = new String[] { "游 戏 说 明", "声 音 控 制" };
        this.soundOptions = new String[] { "音 乐", "音 量", "开", "关" };
        // Centres the first menu item on x 88, half the 176 px screen width; the second item
        // reuses this x.
        this.labelX = 88 - Font.getDefaultFont().stringWidth(this.menuItems[0]) / 2;
        this.lineHeight = (byte)Font.getDefaultFont().getHeight();
        // Places the menu around the vertical centre 104: with a 16 px font menuTop is 68 and the
        // second item lands at 68 + 36 = 104.
        this.menuTop = 104 - this.lineHeight - 20;
        this.settingsTop = this.menuTop;

        this.storyLines = new Vector();
        Utils.splitLines(this.storyLines, this.storyText, 156);

        this.controlLines = new Vector();
        Utils.splitLines(this.controlLines, "方向键控制角色移动", 156);
        Utils.splitLines(this.controlLines, "2/上，4/左，8/下，6/右", 156);
        Utils.splitLines(this.controlLines, "0键切换普通子弹发射/终止", 156);
        Utils.splitLines(this.controlLines, "1，3键释放大绝招", 156);

        this.backLabel = "返回";
        this.softRightLabel = "";
        // This is the width of backLabel, not of softRightLabel; paint subtracts it from 176 to
        // place softRightLabel at the right edge.
        this.softRightWidth = Font.getDefaultFont().stringWidth(this.backLabel);
        this.blinkCounter = 3;
        this.highlightColor = 0x00ffffff;
    }

    /**
     * Performs the reset that setState asked for, once, then advances the blink colour.
     */
    public final void tick()
    {
        switch (this.state)
        {
        case 0:
            if (this.pendingTransition) {
                this.pendingTransition = false;
                this.cursor = 0;
            }
            break;
        case 1:
            if (this.pendingTransition) {
                this.pendingTransition = false;
                this.cursor = 0;
                this.scrollY = 0;
                // The text height is the line count times the line height plus a 20 px margin, the
                // bound that the down key clamps scrollY to.
                this.textHeight = (this.lineHeight * this.storyLines.size() + 20);
            }
            break;
        case 2:
            if (this.pendingTransition) {
                this.pendingTransition = false;
                this.cursor = 0;
                this.scrollY = 0;
                this.textHeight = (this.lineHeight * this.controlLines.size() + 20);
            }
            break;
        case 3:
            if (this.pendingTransition) {
                this.pendingTransition = false;
                this.cursor = 0;
            }
            break;
        }

        // Same three-tick blink as the arrows elsewhere: red on every third tick, white otherwise.
        this.blinkCounter -= 1;

        if (this.blinkCounter <= 0) {
            this.blinkCounter = 3;
            this.highlightColor = 0x00ff0000;
        } else {
            this.highlightColor = 0x00ffffff;
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0x00000000);
        g.fillRect(0, 0, 176, 208);
        g.setColor(0x00ffffff);

        g.drawString(this.titles[this.state], 0, 0, 0);

        switch (this.state) {
        case 0:
            for (int i = 0; i < this.menuItems.length; i++)
            {
                if (i == this.cursor) {
                    // The item under the cursor is drawn through drawHighlightedString; the other
                    // item is drawn as plain white text.
                    Utils.drawHighlightedString(g, 0x00ffffff, 15335187,

                            15335187, this.menuItems[i], this.labelX, this.menuTop + i * (this.lineHeight + 20), 0);
                }
                else {
                    g.drawString(this.menuItems[i], this.labelX, this.menuTop + i * (this.lineHeight + 20), 0);
                }

            }

            g.setColor(0x00ffffff);
            g.drawString(this.backLabel, 0, 208 - this.lineHeight, 0);
            g.drawString(this.softRightLabel, 176 - this.softRightWidth, 208 - this.lineHeight, 0);
            break;
        case 1:
        {
            int i = 0;

            // Story lines are clipped to the 156x158 window at (10,25) and shifted up by scrollY.
            g.setClip(10, 25, 156, 158);

            for (int t = 0; t < this.storyLines.size(); t++)
            {
                g.drawString((String)this.storyLines.elementAt(t), 10, 25 + this.lineHeight * i - this.scrollY, 0);

                i++;
            }

            g.setClip(0, 0, 176, 208);
            g.setColor(this.highlightColor);

            if (this.textHeight - this.scrollY > 158) {
                Utils.drawScrollArrow(g, 88, 194, 3);
            }

            if (this.scrollY > 0) {
                Utils.drawScrollArrow(g, 88, 14, 2);
            }

            // This extra arrow at the right edge marks that key -4 leads on to the controls page;
            // page 2 draws its counterpart at x 14.
            Utils.drawScrollArrow(g, 162, 104, 1);

            g.setColor(0x00ffffff);
            g.drawString(this.softRightLabel, 176 - this.softRightWidth, 208 - this.lineHeight, 0);

            break;
        }
        case 2:
        {
            int i = 0;

            g.setClip(10, 25, 156, 158);

            for (int t = 0; t < this.controlLines.size(); t++)
            {
                g.drawString((String)this.controlLines.elementAt(t), 10, 25 + this.lineHeight * i - this.scrollY, 0);

                i++;
            }

            g.setClip(0, 0, 176, 208);
            g.setColor(this.highlightColor);

            if (this.textHeight - this.scrollY > 158) {
                Utils.drawScrollArrow(g, 88, 194, 3);
            }

            if (this.scrollY > 0) {
                Utils.drawScrollArrow(g, 88, 14, 2);
            }

            Utils.drawScrollArrow(g, 14, 104, 0);

            g.setColor(0x00ffffff);
            g.drawString(this.softRightLabel, 176 - this.softRightWidth, 208 - this.lineHeight, 0);

            break;
        }
        case 3:
            // Only the first two soundOptions are row labels; entries 2 and 3 are the on/off
            // values drawn beside the music row.
            for (int i = 0; i < 2; i++) {
                if (i == this.cursor) {
                    Utils.drawHighlightedString(g, 0x00ffffff, 15335187,

                            15335187, this.soundOptions[i], 25, this.settingsTop + i * (this.lineHeight + 20), 0);
                }
                else {
                    g.drawString(this.soundOptions[i], 25, this.settingsTop + i * (this.lineHeight + 20), 0);
                }
            }

            // Shows the current music state at x 121 on row 0, highlighted while the cursor is on
            // that row.
            if (GameControl.musicOn)
            {
                if (this.cursor == 0) {
                    Utils.drawHighlightedString(g, 0x00ffffff, 15335187,

                            15335187, this.soundOptions[2], 121, this.settingsTop, 0);
                }
                else
                {
                    g.drawString(this.soundOptions[2], 121, this.settingsTop, 0);
                }
            }
            else
            {
                if (this.cursor == 0) {
                    Utils.drawHighlightedString(g, 0x00ffffff, 15335187,

                            15335187, this.soundOptions[3], 121, this.settingsTop, 0);
                }
                else
                {
                    g.drawString(this.soundOptions[3], 121, this.settingsTop, 0);
                }
            }

            // The volume arrows sit half a line into row 1, which starts at settingsTop +
            // lineHeight + 20; with a 16 px font that is settingsTop + 44. With the cursor on
            // music both arrows stay white.
            if (this.cursor == 0) {
                g.setColor(16777215);
                drawArrow(g, 121, this.settingsTop + this.lineHeight * 3 / 2 + 20, true);
                g.setColor(16777215);
                drawArrow(g, 146, this.settingsTop + this.lineHeight * 3 / 2 + 20, false);
            } else if (this.decreaseSelected) {
                g.setColor(16777215);
                drawArrow(g, 121, this.settingsTop + this.lineHeight * 3 / 2 + 20, true);
                g.setColor(16711680);
                drawArrow(g, 146, this.settingsTop + this.lineHeight * 3 / 2 + 20, false);
            } else {
                g.setColor(16711680);
                drawArrow(g, 121, this.settingsTop + this.lineHeight * 3 / 2 + 20, true);
                g.setColor(16777215);
                drawArrow(g, 146, this.settingsTop + this.lineHeight * 3 / 2 + 20, false);
            }

            g.setColor(16777215);
            g.drawString(this.backLabel, 0, 208 - this.lineHeight, 0);
            g.drawString(this.softRightLabel, 176 - this.softRightWidth, 208 - this.lineHeight, 0);
        }
    }

    public final void release()
    {
    }

    protected final void handleKey(int keyCode)
    {
        // Key codes -7 and -5 act as select: they open a page from the menu or toggle music on
        // page 3.
        switch (keyCode) {
        case -7:
        case -5:
            switch (this.state) {
            case 0:
                switch (this.cursor) {
                case 0:
                    setState((byte)1);
                    return;
                case 1:
                    // The snapshot is taken before entering page 3 so the soft-left handler can
                    // tell whether anything changed.
                    this.savedMusicOn = GameControl.musicOn;
                    this.savedVolume = GameControl.volume;
                    setState((byte)3);
                    return;
                default:
                    return;
                }
            case 3:
                if (this.cursor == 0) {
                    // Toggling the music also starts or stops playback at once.
                    GameControl.musicOn = !GameControl.musicOn;

                    if (!GameControl.musicOn) {
                        GameControl.stopMusic();
                    } else {
                        GameControl.playMusic();
                    }
                }
                break;
            }
            return;
        case -6: //Soft Left
            switch (this.state) {
            case 0:
                GameControl.goBack();
                return;
            case 3:
                // Persist the sound settings only if they changed on this screen.
                if (this.savedMusicOn != GameControl.musicOn || this.savedVolume != GameControl.volume) {
                    GameControl.saveSettings();
                }

                setState((byte)0);
                return;
            // Pages 1 and 2 return straight to the menu.
            default:
                setState((byte)0);
                return;
            }
        case -4:
            switch (this.state) {
            case 1:
                setState((byte)2);
                break;
            case 3:
                // Volume keys act only while the cursor is on the volume row.
                if (this.cursor == 1) {
                    if (!this.decreaseSelected) {
                        this.decreaseSelected = true;
                    } else {
                        GameControl.volumeUp();
                    }
                }
                break;
            }
            return;
        case -3:
            switch (this.state) {
            case 2:
                setState((byte)1);
                break;
            case 3:
                if (this.cursor == 1) {
                    if (this.decreaseSelected) {
                        this.decreaseSelected = false;
                    } else {
                        GameControl.volumeDown();
                    }
                }
                break;
            }
            return;
        case -2:
            switch (this.state) {
            case 0:
                // The menu cursor wraps over its two items.
                this.cursor++;
                if (this.cursor > 1) {
                    this.cursor = 0;
                }
                break;
            case 1:
            case 2:
                this.scrollY += 10;
                // Down scrolls 10 px and stops where the end of the text meets the window bottom,
                // at textHeight - 158, or at 0 when the text is shorter than the window.
                if (this.textHeight - this.scrollY < 158) {
                    this.scrollY = Math.max(this.textHeight - 158, 0);
                }
                break;
            case 3:
                this.cursor++;
                if (this.cursor > 1) {
                    this.cursor = 0;
                }
                break;
            }
            return;
        case -1:
            switch (this.state) {
            case 1:
            case 2:
                this.scrollY -= 10;
                if (this.scrollY < 0) {
                    this.scrollY = 0;
                }
                break;
            case 3:
                // cursor is a byte, so going below 0 wraps it to the last row, 1.
                this.cursor--;
                if (this.cursor < 0) {
                    this.cursor = 1;
                }
                break;
            }
            return;
        }
    }

    /**
     * Only sets the page and flags the reset; cursor, scrollY and textHeight change on the next
     * tick.
     */
    public final void setState(byte state)
    {
        this.state = state;
        this.pendingTransition = true;
    }

    /**
     * Fills a triangle from eight vertical lines of height 2i+1 whose tip is at (x, y); with left
     * true they widen to the right, so the tip points left, and with false they widen to the left.
     */
    public final void drawArrow(Graphics g, int x, int y, boolean left) {
        for (int i = 0; i < 8; i++) {
            if (left)
                g.drawLine(x + i, y - i, x + i, y + i);
            else
                g.drawLine(x - i, y - i, x - i, y + i);
        }
    }
}
