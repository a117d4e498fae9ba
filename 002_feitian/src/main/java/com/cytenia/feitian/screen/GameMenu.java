/*
 * Shows a pop-up menu of five text items centred near (104,104). The box opens from zero height,
 * growing 4 px per update, and the items appear only once it reaches full size. The up and down
 * keys move a wrapping selection, and the left soft key or fire acts on the selected item by
 * comparing its text with the literals added in the constructor. Renaming an item therefore means
 * changing both places. Keys are not blocked while the box is still growing.
 */
package com.cytenia.feitian.screen;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.cytenia.control.BaseScreen;
import com.cytenia.control.GameControl;
import com.cytenia.tools.GraphicsUtil;

public final class GameMenu extends BaseScreen
{
    /**
     * Index into items, kept between 0 and items.size()-1 by the wraparound in onKey.
     */
    private int selected;
    private int width;
    private int itemHeight;
    /**
     * Current drawn height of the box; it starts at 0 and only update changes it.
     */
    private int height;
    private boolean opened;
    private Vector items = new Vector();
    
    public GameMenu()
    {
        items.addElement("\u8fd4 \u56de \u6e38 \u620f");
        items.addElement("\u6e38 \u620f \u5e2e \u52a9");
        items.addElement("\u56de \u4e3b \u83dc \u5355");
        items.addElement("\u56de \u4e3b \u753b \u9762");
        items.addElement("\u79bb \u5f00 \u6e38 \u620f");

        
        // Only the first item is measured; every row gets the same 5 px left padding and the same
        // box width, plus 5 px on the right.
        width = Font.getDefaultFont().stringWidth("\u8fd4 \u56de \u6e38 \u620f") + 5 + 5;
        itemHeight = Font.getDefaultFont().getHeight() + 3;
        
        opened = false;
    }

    public final void release()
    {
        items = null;
    }
    
    public final void update()
    {
        // Example: 5 items with itemHeight 17 give a target of 91. height climbs 0, 4, … 88, 92,
        // and the next call finds 92 not below 91 and sets opened, so the box ends 1 px taller
        // than the target.
        if(height < items.size() * itemHeight + 3 + 3)
        {
            height += 4;
        }
        else
        {
            opened = true;
        }
    }
    
    public final void paint(Graphics g)
    {
        g.setColor(0);
        // The top edge is 104 minus half the item block. With 5 items of 17 px that is 104-42=62,
        // so the fill and the outline both start there.
        g.fillRect(100 + 4 - width / 2, 104 - items.size() * itemHeight / 2, width, height);

        g.setColor(0xffffff);
        g.drawRect(100 + 4 - width / 2, 104 - items.size() * itemHeight / 2, width, height);
        
        if(opened)
        {
            // Each row is placed i*itemHeight below the box top plus 3 px of padding, and 5 px in
            // from the left edge.
            for(int i = 0; i < items.size(); i ++)
            {
                if(selected == i)
                {
                    GraphicsUtil.drawText(g, 0xffffff, 0xff0000, 0xff, (String)items.elementAt(i), 100 + 4 - width / 2 + 5, 104 - items.size() * itemHeight / 2 + i * itemHeight + 3, 0);
                }
                else
                {
                    g.setColor(0xffffff);
                    g.drawString((String)items.elementAt(i), 100 + 4 - width / 2 + 5, 104 - items.size() * itemHeight / 2 + i * itemHeight + 3, 0);
                }
            }
        }
    }
    
    protected final void onKey(int key)
    {
        switch(key)
        {
        case -6: // left soft key
        case -5: // fire
            // Matching by text instead of by index means the five branches must use exactly the
            // constructor strings; a selected item that matches none does nothing.
            if(items.elementAt(selected).equals("\u8fd4 \u56de \u6e38 \u620f"))
            {
                // Music is restarted only when sound is enabled, before returning to the previous
                // screen.
                if(GameControl.soundOn)
                {
                    GameControl.playMusic();
                }

                GameControl.goBack();
            }
            else if(items.elementAt(selected).equals("\u6e38 \u620f \u5e2e \u52a9"))
            {
                GameControl.switchScreen((byte) 7);
            }
            else if(items.elementAt(selected).equals("\u56de \u4e3b \u83dc \u5355"))
            {
                // Requests a collection before switching to screen id 2; the same happens before
                // screen id 3 below.
                System.gc();
                GameControl.switchScreen((byte) 2);
            }
            else if(items.elementAt(selected).equals("\u56de \u4e3b \u753b \u9762"))
            {
                System.gc();
                GameControl.switchScreen((byte) 3);
            }
            else if(items.elementAt(selected).equals("\u79bb \u5f00 \u6e38 \u620f"))
            {
                GameControl.midlet.exitGame();
            }
            break;
        case -1: // up
            // Both directions wrap, so up from 0 selects the last item and down from the last
            // selects 0.
            selected --;

            if(selected < 0)
            {
                selected = items.size() - 1;
            }
            break;
        case -2: // down
            selected ++;

            if(selected >= items.size())
            {
                selected = 0;
            }
            break;
        default:
            break;
        }
    }
}
