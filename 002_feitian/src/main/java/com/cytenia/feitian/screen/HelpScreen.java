/*
 * Runs a help screen as a four-state machine: a two-row menu (state 0), two scrolled text pages
 * (states 1 and 2), and a sound settings page (state 3). onKey changes state only through
 * setState, which raises pendingSwitch. The next update then resets cursor and, for the text
 * pages, resets scrollY and computes contentHeight, so these values lag one update behind a
 * switch. paint draws the title helpTitles[state] and then the body for that state. When the
 * settings page is entered, the current sound flag and option are copied so that leaving it writes
 * settings only if they changed.
 */
package com.cytenia.feitian.screen;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.cytenia.control.BaseScreen;
import com.cytenia.control.GameControl;
import com.cytenia.tools.GraphicsUtil;

public final class HelpScreen extends BaseScreen
{
    /**
     * Highlighted row; kept at 0 or 1 in states 0 and 3, and ignored on the text pages.
     */
    private byte cursor;
    // 0 help menu, 1 game intro, 2 controls, 3 sound settings
    private byte state;
    /**
     * Set by setState and cleared by the next update, which performs the per-state reset once.
     */
    private boolean pendingSwitch;
    /**
     * Indexed directly by state, so it needs one entry for each of the four states.
     */
    private String[] helpTitles;
    /**
     * Rows of the state 0 menu; the down key wraps cursor over its length.
     */
    private String[] helpTexts;
    /**
     * Entries 0 and 1 label the settings rows; entry 2 is shown beside row 0 when sound is on and
     * entry 3 when it is off.
     */
    private String[] optionLabels;
    private int titleX;
    /**
     * Row 0 sits at 104-lineHeight-20 and row 1, one lineHeight+20 lower, at exactly 104; with
     * lineHeight 16 that is 68 and 104. optionY reuses the same start for the settings rows.
     */
    private int firstY;
    private int optionY;
    private Vector introLines;
    private Vector controlLines;
    private byte lineHeight;
    private String intro;
    /**
     * Only valid after the update that follows entering state 1 or 2.
     */
    private int contentHeight;
    private int scrollY;
    private String softLeft;
    private String softRight;
    private int rightLabelWidth;
    private int blinkColor;
    private int blinkTimer;
    /**
     * Snapshot taken when the settings page is opened from the menu, compared when it is closed
     * with the right soft key.
     */
    private boolean savedSound;
    private int savedOption;
    /**
     * Chooses which arrow on the second settings row is red, and whether the next left or right
     * press only moves that highlight or calls GameControl.
     */
    private boolean toggleOn = true;
    
    public HelpScreen()
    {
        state = 0;
        
        intro = "\u201c\u98de\u5929\u4f0f\u9b54\u5f55\u201d\u6e38\u620f\u6839\u636e\u4e2d\u56fd\u53e4\u4ee3\u795e\u8bdd\u6545\u4e8b\u6539\u7f16\uff0c\u6e38\u620f\u706b\u7206\u7a0b\u5ea6\u4e1d\u6beb\u4e0d\u4e9a\u4e8e\u8857\u673a\u5927\u4f5c\u3002\u6545\u4e8b\u80cc\u666f\u53d6\u81ea\u5c71\u6d77\u7ecf\u3002\u73a9\u5bb6\u5c06\u626e\u6f143\u4e2a\u5b9e\u529b\u975e\u51e1\u7684\u4ed9\u4eba\u6e38\u4fa0\uff0c\u5728\u4f17\u591a\u602a\u7269\u5bc6\u96c6\u7684\u6cd5\u672f\u4e2d\u5f00\u62d3\u4e00\u6761\u98de\u5929\u4e4b\u8def\u3002\u7b80\u5355\u5b9e\u7528\u7684\u64cd\u4f5c\u4f7f\u73a9\u5bb6\u5f88\u5feb\u4e0a\u624b\uff0c\u534e\u4e3d\u70ab\u76ee\u7684\u7075\u5f39\u7cfb\u7edf\u5c06\u753b\u9762\u6e32\u67d3\u7684\u773c\u82b1\u7f2d\u4e71\uff0c\u4eba\u7269\u89d2\u8272\u4ed9\u6cd5\u5251\u6280\u5343\u5dee\u4e07\u522b\uff0c\u73a9\u5bb6\u6bcf\u6b21\u91cd\u65b0\u73a9\u90fd\u53ef\u4ee5\u627e\u5230\u65b0\u610f\u3002\u5728\u6700\u9ed1\u6697\u7684\u8fb9\u7f18\u4e16\u754c\u5192\u7740\u67aa\u6797\u5f39\u96e8\u524d\u8fdb\uff0c\u53d1\u6325\u52c7\u6c14\u548c\u667a\u6167\u53bb\u6311\u6218\u6781\u9650\u5427\u3002";
        

        helpTitles = new String[] {
                "==\u6e38 \u620f \u5e2e \u52a9==" ,
                "==\u6e38 \u620f \u7b80 \u4ecb==" ,
                "==\u64cd \u4f5c \u8bf4 \u660e==" , 
                "==\u58f0 \u97f3 \u63a7 \u5236==" ,
        };

        helpTexts = new String[] {
                "\u6e38 \u620f \u8bf4 \u660e" , 
                "\u58f0 \u97f3 \u63a7 \u5236" ,
        };
        
        optionLabels = new String[] {
                "\u97f3 \u4e50" ,
                "\u97f3 \u91cf" ,
                "\u5f00",
                "\u5173",
        };

        // One x position, centred on the width of the first menu text, is shared by both menu
        // rows.
        titleX = 104 - Font.getDefaultFont().stringWidth(helpTexts[0])/2;
        lineHeight = (byte) Font.getDefaultFont().getHeight();
        firstY = 104 - lineHeight - 20;
        optionY = firstY;

        introLines = new Vector();
        // Wrapped at 188 px, the width of the clip window used for the text pages.
        GraphicsUtil.wrapText(introLines, intro, 188);

        controlLines = new Vector();
        GraphicsUtil.wrapText(controlLines, "\u65b9\u5411\u952e\u63a7\u5236\u89d2\u8272\u79fb\u52a8", 188);
        GraphicsUtil.wrapText(controlLines, "2/\u4e0a\uff0c4/\u5de6\uff0c8/\u4e0b\uff0c6/\u53f3", 188);
        GraphicsUtil.wrapText(controlLines, "0\u952e\u5207\u6362\u666e\u901a\u5b50\u5f39\u53d1\u5c04/\u7ec8\u6b62", 188);
        GraphicsUtil.wrapText(controlLines, "1\uff0c3\u952e\u91ca\u653e\u5927\u7edd\u62db", 188);
        
        softLeft = "";
        softRight = "\u8fd4\u56de";
        rightLabelWidth = Font.getDefaultFont().stringWidth("\u8fd4\u56de");
        
        // Same blink cycle as the markers use: red on every third update.
        blinkTimer = 3;
        blinkColor = 0xffffff;
    }

    public final void release()
    {
    }

    public final void update()
    {
        // Each case runs its reset only when pendingSwitch is set, so scrolling done after
        // entering a page is not undone on later updates.
        switch(state)
        {
        case 0:
            if (pendingSwitch)
            {
                pendingSwitch = false;
                cursor = 0;
            }

            break;
            
        case 1:
            
            if (pendingSwitch)
            {

                pendingSwitch = false;
                cursor = 0;
                scrollY = 0;
                // Example: 12 wrapped lines at 16 px give 20+192=212, more than the 158 px window,
                // so the down marker appears and scrolling can go up to 54.
                contentHeight = 20 + lineHeight * introLines.size();
            }
            
            break;
            
        case 2:
            
            if (pendingSwitch)
            {
                pendingSwitch = false;
                cursor = 0;
                scrollY = 0;

                contentHeight = 20 + lineHeight * controlLines.size();
            }
            break;
            
        case 3:
            
            if (pendingSwitch)
            {
                pendingSwitch = false;
                cursor = 0;

            }
            break;
        default:
            break;
        }

        // Counts 3, 2, 1: the two white updates are followed by one red update that resets the
        // counter.
        blinkTimer--;
        
        if(blinkTimer <= 0)
        {
            blinkTimer = 3;
            blinkColor = 0xff0000;
        }
        else
        {
            blinkColor = 0xffffff;
        }
    }
    
    public final void paint(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, 208, 208);
        g.setColor(0xffffff);
        g.drawString(helpTitles[state], 0, 0, 0);

        switch(state)
        {
        case 0:
            for(int i = 0; i < helpTexts.length; i++)
            {
                if(i == cursor)
                {
                    // The highlighted row is drawn through GraphicsUtil.drawText; the other row
                    // uses the current colour, white.
                    GraphicsUtil.drawText(g, 0xffffff, 0xE9FF13, 0xE9FF13, helpTexts[i], titleX, firstY + i * (lineHeight + 20), 0);
                }
                else
                {
                    g.drawString(helpTexts[i],titleX, firstY + i * (lineHeight + 20), 0);
                }
            }

            g.setColor(0xffffff);
            g.drawString(softLeft, 0, 208 - lineHeight, 0);
            g.drawString(softRight, 208 - rightLabelWidth, 208 - lineHeight, 0);
            break;
            
        case 1:
            // Text is clipped to the 188x158 window at (10,25), and each line is drawn at 25 +
            // i*lineHeight - scrollY.
            g.setClip(10, 25, 188, 158);
            int x = 10;
            int y = 25;
            int mark = 0;
            for (int i = 0; i < introLines.size(); i++)
            {
                g.drawString((String)introLines.elementAt(i), x, y + lineHeight * mark - scrollY, 0);
                mark++;
            }

            g.setClip(0, 0, 208, 208);

            // markers: 3 down, 2 up, 1 right, 0 left
            g.setColor(blinkColor);
            // The down marker shows while content still extends below the window, and the up
            // marker shows once the page is scrolled at all.
            if(contentHeight - scrollY > 158)
            {
                GraphicsUtil.drawMarker(g, 100 + 4, 190 + 4, 3);
            }
            
            if(scrollY > 0)
            {
                GraphicsUtil.drawMarker(g, 100 + 4, 10 + 4, 2);
            }
            
            // The intro page always shows a right-pointing marker at the right edge, because the
            // right key moves on to the controls page.
            GraphicsUtil.drawMarker(g, 186 + 8, 100 + 4, 1);
            
            g.setColor(0xffffff);
            g.drawString(softRight, 208 - rightLabelWidth, 208 - lineHeight, 0);
            break;
            
        case 2:
            g.setClip(10, 25, 188, 158);
            x = 10;
            y = 25;
            mark = 0;
            for (int i = 0; i < controlLines.size(); i++)
            {
                g.drawString((String)controlLines.elementAt(i), x, y + lineHeight * mark - scrollY, 0);
                mark++;
            }

            g.setClip(0, 0, 208, 208);

            g.setColor(blinkColor);
            if(contentHeight - scrollY > 158)
            {
                GraphicsUtil.drawMarker(g, 100 + 4, 190 + 4, 3);
            }
            
            if(scrollY > 0)
            {
                GraphicsUtil.drawMarker(g, 100 + 4, 10 + 4, 2);
            }
            
            // The controls page shows a left-pointing marker instead, because the left key goes
            // back to the intro page.
            GraphicsUtil.drawMarker(g, 10 + 4, 100 + 4, 0);
            
            g.setColor(0xffffff);
            g.drawString(softRight, 208 - rightLabelWidth, 208 - lineHeight, 0);
            break;
            
        case 3:
            // Only the first two labels are drawn as rows; entries 2 and 3 are the on/off value
            // beside row 0 at x 153.
            for (int i = 0; i < 2; i++)
            {
                if (i == cursor)
                {
                    GraphicsUtil.drawText(g, 0xffffff, 0xE9FF13, 0xE9FF13, optionLabels[i], 25, optionY + i * (lineHeight + 20), 0);
                }
                else
                {
                    g.drawString(optionLabels[i], 25, optionY + i * (lineHeight + 20),0);
                }
            }
                    
            if (GameControl.soundOn)
            {
                if (cursor == 0)
                {
                    GraphicsUtil.drawText(g, 0xffffff, 0xE9FF13, 0xE9FF13, optionLabels[2], 153, optionY, 0);
                }
                else
                {
                    g.drawString(optionLabels[2], 153, optionY, 0);
                }
            }
            else
            {
                if (cursor == 0)
                {
                    GraphicsUtil.drawText(g, 0xffffff, 0xE9FF13, 0xE9FF13, optionLabels[3], 153, optionY, 0);
                }
                else
                {
                    g.drawString(optionLabels[3], 153, optionY, 0);
                }
            }

            // With row 0 selected both arrows stay white. On row 1, toggleOn makes the right arrow
            // red and its absence makes the left arrow red.
            if (cursor == 0)
            {
                g.setColor(0xffffff);
                // y = optionY + 1.5*lineHeight + 20 is the middle of row 1, whose top is
                // optionY+lineHeight+20; with lineHeight 16 that is optionY+44.
                drawArrow(g, 153, optionY + lineHeight * 3 / 2 + 20, true);
                g.setColor(0xffffff);
                drawArrow(g, 153 + 25, optionY + lineHeight * 3 / 2 + 20, false);
            }
            else
            {
                if (toggleOn)
                {
                    g.setColor(0xffffff);
                    drawArrow(g, 153, optionY + lineHeight * 3 / 2 + 20, true);
                    g.setColor(0xff0000);
                    drawArrow(g, 153 + 25, optionY + lineHeight * 3 / 2 + 20, false);
                }
                else
                {
                    g.setColor(0xff0000);
                    drawArrow(g, 153, optionY + lineHeight * 3 / 2 + 20, true);
                    g.setColor(0xffffff);
                    drawArrow(g, 153 + 25, optionY + lineHeight * 3 / 2 + 20, false);
                }
            }

            g.setColor(0xffffff);
            g.drawString(softLeft, 0, 208 - lineHeight, 0);
            g.drawString(softRight, 208 - rightLabelWidth, 208 - lineHeight, 0);
            break;
        default:
            break;
        }
    }

    protected final void onKey(int key)
    {
        switch(key)
        {
        case -2: // down
            switch(state)
            {
            case 0:
                // The menu cursor wraps, so down from the last row returns to 0; up is not handled
                // in state 0.
                cursor++;
                if(cursor > helpTexts.length - 1)
                {
                    cursor = 0;
                }
                break;
                
            case 1:
            case 2:
                // The text pages scroll 10 px per press, clamped so the window does not run past
                // the content's end; the clamp keeps 0 when the content is shorter than the
                // window.
                scrollY += 10;
                // Keeps the last 158 px of content filling the window, or the top at the top when
                // the content is shorter.
                if(contentHeight - scrollY < 158)
                {
                    scrollY = Math.max(contentHeight - 158, 0);
                }
                break;
                
            case 3:

                // The settings page has two rows, and both down and up wrap between 0 and 1.
                cursor++;
                if(cursor > 1)
                {
                    cursor = 0;
                }
                break;
                
            default:
                break;
            }
            break;
            
        case -1: // up
            switch(state)
            {
            case 3:

                cursor--;
                if(cursor < 0)
                {
                    cursor = 1;
                }
                break;
                
            case 1:
            case 2:

                scrollY -= 10;
                if(scrollY < 0)
                {
                    scrollY = 0;
                }
                break;
                
            default:
                break;
            }
            break;
        // The right soft key leaves the help screen only from the menu; every other state returns
        // to the menu.
        case -7: // right soft key
            switch(state)
            {
            case 0:

                GameControl.goBack();
                break;
                
            case 3:
                // persist only when the sound settings were changed
                if(savedSound != GameControl.soundOn || savedOption != GameControl.option)
                {
                    GameControl.saveSettings();
                }
                setState((byte) 0);
                break;
                
            default:
                setState((byte) 0);
                break;
            }
            break;
        case -6: // left soft key
        case -5: // fire
            switch(state)
            {
            case 0:

                // Row 0 opens the intro page. Row 1 first snapshots the sound flag and option so
                // the exit check on the settings page has something to compare against.
                switch(cursor)
                {
                case 0:
                    setState((byte) 1);
                    break;
                    
                case 1:

                    savedSound = GameControl.soundOn;
                    savedOption = GameControl.option;

                    setState((byte) 3);
                    break;
                    
                default:
                    break;
                }
                break;

            case 3:
                // Fire on row 0 flips the sound flag and starts or stops music at once; fire on
                // row 1 does nothing.
                if (cursor == 0)
                {
                    GameControl.soundOn = !GameControl.soundOn;
                    
                    if(GameControl.soundOn)
                    {
                        GameControl.playMusic();
                    }
                    else
                    {
                        GameControl.stopMusic();
                    }
                }
                
                break;

            default:break;
            }
            break;

        case -3: // left
            switch(state)
            {
            case 2:
                setState((byte) 1);
                break;
                
            case 3:

                // On row 1, the first left press only moves the red highlight to the left arrow;
                // further left presses call disableOption. The right key mirrors this with
                // enableOption.
                if(cursor == 1)
                {
                    if(toggleOn)
                    {
                        toggleOn = false;
                    }
                    else
                    {
                        GameControl.disableOption();
                    }
                }
                break;
                
            default:
                break;
            }
            break;
        case -4: // right
            switch(state)
            {
            case 1:
                // Right on the intro page opens the controls page, which resets scrolling and
                // recomputes contentHeight on the next update.
                setState((byte) 2);
                break;
                
            case 3:
                if(cursor == 1)
                {
                    if(!toggleOn)
                    {
                        toggleOn = true;
                    }
                    else
                    {
                        GameControl.enableOption();
                    }
                }
                break;
                
            default:
                break;
            }
            break;
        default:
            break;
        }
    }

    /**
     * state changes immediately, but cursor and scrollY keep their old values until the next
     * update consumes pendingSwitch. A paint in between draws the new state with those old values.
     */
    public final void setState(byte s)
    {
        state = s;
        pendingSwitch = true;
    }

    /**
     * Draws 8 vertical lines from i=0 to 7, each 2i+1 px tall, giving a filled triangle with its
     * tip at (x,y). left=true grows rightward so it points left, and false grows leftward so it
     * points right.
     */
    public final void drawArrow(Graphics g, int x, int y, boolean left)
    {
        for(int i = 0; i < 8; i++)
        {
            if(left)
            {
                g.drawLine(x + i, y - i, x  + i, y + i);
            }
            else
            {
                g.drawLine(x - i, y - i, x - i, y + i);
            }
        }
    }

}
