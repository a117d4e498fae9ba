/*
 * Shows the title art and a looping red bar until GameLoader.loaded becomes true, then switches to
 * screen id 2. Loading is started from the first paint rather than the constructor, so one frame
 * is drawn before any loading begins. The bar grows 5 px per update and restarts at 0 once it
 * passes the 168 px frame width, so it shows activity rather than real progress.
 */
package com.cytenia.feitian.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.cytenia.control.BaseScreen;
import com.cytenia.control.GameControl;
import com.cytenia.control.GameLoader;
import com.cytenia.tools.GraphicsUtil;

public final class LoadingScreen extends BaseScreen
{
    private Image background;
    private Image foreground;
    private Image gameName;
    private int barWidth;
    private boolean loaded;

    public final void release()
    {
        background = null;
        foreground = null;
        gameName = null;
    }

    
    public LoadingScreen()
    {
        background = GraphicsUtil.loadImage("images/title/background");
        foreground = GraphicsUtil.loadImage("images/title/foreground");
        gameName = GraphicsUtil.loadImage("images/title/gameName");
        barWidth = 5;
    }
    
    public final void update()
    {
        if(GameLoader.loaded)
        {
            GameControl.switchScreen((byte) 2);
        }
        else
        {
            barWidth += 5;
            if(barWidth > 168)
            {
                barWidth = 0;

            }
        }
    }
    
    public final void paint(Graphics g)
    {
        g.drawImage(background, 0, 0, 0);
        g.drawImage(foreground, 46, 20, 0);
        g.drawImage(gameName, 21, 30, 0);

        g.setColor(0x0000ff);
        // The 168x10 frame sits at (20,158), and the fill is inset 1 px inside it.
        g.drawRect(20, 158, 168, 10);
        g.setColor(0xff0000);
        g.fillRect(20 + 1, 158 + 1, barWidth, 10 - 1);

        // start loading once the first frame has been drawn
        if(!loaded)
        {
            loaded = true;
            GameLoader.startLoading();
        }
    }

}
