/*
 * Draws the title images and a four-entry menu whose highlight is frame selected of an Animation,
 * drawn 25 px lower for each row. Up and down wrap selected between 0 and 3. The left soft key or
 * fire acts on the selected entry: entry 0 chooses screen id 9 or 3 depending on
 * GameControl.getFlag, entries 1 and 2 switch to screen ids 7 and 6, and entry 3 ends the MIDlet.
 */
package com.cytenia.feitian.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import com.cytenia.control.BaseScreen;
import com.cytenia.control.GameControl;
import com.cytenia.tools.Animation;
import com.cytenia.tools.GraphicsUtil;

public final class TitleScreen extends BaseScreen
{

    Image background;
    Image foreground;
    Image gameName;
    Image title;
    Animation menu;
    
    /**
     * Row index from 0 to 3; it selects both the highlight frame and its y position.
     */
    private int selected;


    public final void release()
    {
        background = null;
        foreground = null;
        gameName = null;
        title = null;
        menu = null;
    }
    
    public TitleScreen()
    {
        background = GraphicsUtil.loadImage("images/title/background");
        foreground = GraphicsUtil.loadImage("images/title/foreground");
        gameName = GraphicsUtil.loadImage("images/title/gameName");
        title = GraphicsUtil.loadImage("images/title/title");
        
        Image selectWordPic = GraphicsUtil.loadImage("images/title/titleSelect");
        menu = new Animation(1);
        // Frames are cut from selectWordPic and stored as frame set 0, which paint draws with
        // frame index selected.
        menu.setFrame(Animation.createFrames(selectWordPic, 0, 0, 1, 4, 64, 25), 0);
        
        selected = 0;
    }
    
    public final void update()
    {
    }
    
    public final void paint(Graphics g)
    {
        g.drawImage(background, 0, 0, 0);
        g.drawImage(foreground, 46, 20, 0);
        g.drawImage(gameName, 21, 30, 0);
        g.drawImage(title, 66, 70, 0);
        
        // The highlight for row n is drawn at y = 70 + 25*n over the title image; for example, row
        // 2 is drawn at y 120.
        menu.draw(g, 0, selected, 66, 70 + 25 * selected);
    }
    
    protected final void onKey(int key)
    {
        switch(key)
        {
        case -6: // left soft key
        case -5: // fire
            if (selected == 0)
            {
                String resumeString = GameControl.getFlag();

                // The null check is made before equals, so a missing flag leads to screen id 3.
                if (resumeString != null && resumeString.equals("end"))
                {
                    GameControl.switchScreen((byte) 9);
                }
                else
                {
                    GameControl.switchScreen((byte) 3);
                }
            }
            
            // These are separate ifs, not an else-if chain, but only one can match because
            // selected does not change inside this case.
            if (selected == 1)
            {
                GameControl.switchScreen((byte) 7);
            }
            
            if (selected == 2)
            {
                GameControl.switchScreen((byte) 6);
            }
            
            if (selected == 3)
            {
                ((MIDlet)(GameControl.midlet)).notifyDestroyed();
            }
            break;
        case -1: // up
            // Wraps, so up from 0 selects entry 3 and down from 3 selects 0.
            selected--;

            if(selected < 0)
            {
                selected = 3;
            }
            break;
        case -2: // down
            selected++;

            if(selected > 3)
            {
                selected = 0;
            }
            break;
        default:
            break;
        }
    }
}
