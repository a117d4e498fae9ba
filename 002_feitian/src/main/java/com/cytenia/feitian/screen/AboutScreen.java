/*
 * Shows a fixed block of wrapped text lines in a scrolling window 188 px wide and 158 px tall at
 * (10,25) on a 208x208 screen. The constructor builds the lines and measures them once, paint
 * draws them shifted up by scrollY, and the up and down keys move scrollY in 10 px steps. Both
 * paint and the down key clamp scrollY to the same limit. update sets the colour the scroll
 * markers blink in, and the right soft key returns through GameControl.goBack.
 */
package com.cytenia.feitian.screen;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.cytenia.control.BaseScreen;
import com.cytenia.control.GameControl;
import com.cytenia.tools.GraphicsUtil;

public final class AboutScreen extends BaseScreen
{
    /**
     * Filled in order by GraphicsUtil.wrapText; each entry is drawn one wordHeight below the one
     * before it. release sets it to null, so paint must not run after release.
     */
    Vector lines;
    private int scrollY = 0;
    private String menuWord;
    private int wordWidth;
    private int blinkTimer;
    private int selectColor;
    private byte wordHeight;
    private int contentHeight;

    
    public AboutScreen()
    {
        lines = new Vector();
        // Every call appends to the same vector using a 188 px wrap width, which matches the width
        // of the clip window in paint.
        GraphicsUtil.wrapText(lines, "\u624b\u673a\u76f4\u63a5\u767b\u5f55:http://wap.game.example\u4e0b\u8f7d\u66f4\u591a\u7cbe\u5f69\u6e38\u620f", 188);
        GraphicsUtil.wrapText(lines, "\u7248\u672c:Version 1.0.0", 188);
        GraphicsUtil.wrapText(lines, "Copy-right:\u793a\u4f8b\u5de5\u4f5c\u5ba4", 188);
        GraphicsUtil.wrapText(lines, "\u7535\u8bdd:000-00000000", 188);
        menuWord = "\u8fd4\u56de";
        wordWidth = Font.getDefaultFont().stringWidth(menuWord);
        wordHeight = (byte) Font.getDefaultFont().getHeight();
        // Total text height plus a 20 px margin. For example, 5 lines at 16 px give 100, which is
        // below 158, so scrollY stays 0 and no down marker is drawn.
        contentHeight = wordHeight * lines.size() + 20;
        // Counting down from 3 makes update pick red on one call in three.
        blinkTimer = 3;
        selectColor = 0xffffff;
    }

    public final void release()
    {
        lines = null;
    }

    
    public final void paint(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, 208, 208);
        g.setColor(0xffffff);
        g.drawString("==\u5173 \u4e8e==", 0, 0, 0);
        
        g.setClip(10, 25, 188, 158);

        int x = 10;
        int y = 25;
        int mark = 0;
        for (int i = 0; i < lines.size(); i++)
        {
            // Line i is drawn at 25 + i*wordHeight - scrollY; lines pushed outside the window are
            // cut off by the clip.
            g.drawString((String)lines.elementAt(i), x, y + wordHeight * mark - scrollY, 0);
            mark ++;
        }
        
        // Keeps the bottom of the content level with the window bottom, or the top at the top when
        // the content is shorter, the same limit the down key applies.
        if(contentHeight - scrollY < 158)
        {
            scrollY = Math.max(contentHeight - 158, 0);
        }

        // The clip is widened back to the full screen so the markers and the soft key label, which
        // sit outside the text window, are drawn.
        g.setClip(0, 0, 208, 208);
        
        g.setColor(selectColor);
        
        // scroll markers: 3 points down, 2 points up
        if(contentHeight - scrollY > 158)
        {
            GraphicsUtil.drawMarker(g, 100 + 4, 190 + 4, 3);
        }
        
        if(scrollY > 0)
        {
            GraphicsUtil.drawMarker(g, 100 + 4, 10 + 4, 2);
        }
        
        g.setColor(0xffffff);

        g.drawString(menuWord, 208 - wordWidth, 208 - wordHeight, 0);
    }

    public final void update()
    {
        // Cycle: 3 to 2 white, 2 to 1 white, 1 to 0 red and reset to 3.
        blinkTimer --;
        if(blinkTimer <= 0)
        {
            blinkTimer = 3;
            selectColor = 0xff0000;
        }
        else
        {
            selectColor = 0xffffff;
        }
    }

    protected final void onKey(int key)
    {
        switch(key)
        {
            case -7: // right soft key
            {
                GameControl.goBack();
            }break;
            
            case -2: // down
            {
                // Example: with contentHeight 220 and scrollY at 60, a press gives 70; 220-70=150
                // is below 158, so scrollY is clamped to 62.
                scrollY += 10;

                if(contentHeight - scrollY < 158)
                {
                    scrollY = Math.max(contentHeight - 158, 0);
                }
            }break;
            
            case -1: // up
            {
                scrollY -= 10;

                if(scrollY < 0)
                {
                    scrollY = 0;
                }
            }break;
            
            default:break;
        }
    }
}
