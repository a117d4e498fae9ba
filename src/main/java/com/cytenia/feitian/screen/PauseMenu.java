/*
 * Draws a pop-up list of five actions centered on the screen. The list unrolls downward over
 * several updates before its labels appear. Up and down move a wrapping selection. The left soft
 * key or fire key acts on the selected label by comparing its text, and it can resume play, switch
 * screens, or exit.
 */
package com.cytenia.feitian.screen;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.cytenia.control.GameState;
import com.cytenia.control.Screen;
import com.cytenia.tools.GraphicsUtils;

/**
 * 游戏暂停时弹出来的简单菜单
 */
public final class PauseMenu extends Screen
{
    private Vector items = new Vector();
    private int selected;
    private int menuWidth;
    private int menuHeight;
    private int itemHeight;
    private boolean opened;

    public PauseMenu()
    {
        items.addElement("返 回 游 戏");
        items.addElement("游 戏 帮 助");
        items.addElement("回 主 菜 单");
        items.addElement("回 主 画 面");
        items.addElement("离 开 游 戏");

        // Width comes from the first label only, plus 5 pixels of padding on each side; the other
        // labels are not measured.
        menuWidth = Font.getDefaultFont().stringWidth("返 回 游 戏") + 5 + 5; //预留两边空白
        itemHeight = Font.getDefaultFont().getHeight() + 3; //预留上下空白
        opened = false;
    }

	public final void update()
	{
        // The box grows 4 pixels per update toward the item rows plus 3 pixels above and below;
        // with itemHeight 19 the target is 101, passed at 104 after 26 updates, and the next
        // update sets opened.
        if(menuHeight < items.size() * itemHeight + 3 + 3) //预留上下空白
            menuHeight += 4;
        else
            opened = true;
	}
	
	public final void render(Graphics g)
	{
        g.setColor(0);
		// The top edge is placed by centering the item rows alone, so the box grows downward from
		// that edge as menuHeight increases.
		g.fillRect(120 - menuWidth / 2, 160 - items.size() * itemHeight / 2, menuWidth, menuHeight);
        g.setColor(0xffffff);
        g.drawRect(120 - menuWidth / 2, 160 - items.size() * itemHeight / 2, menuWidth, menuHeight);
        // Labels are drawn only after the box has fully opened.
        if(opened)
        {
            for(int i = 0; i < items.size(); i++)
            {
                if(selected == i)
                    GraphicsUtils.drawOutlinedString(g, 0xffffff, 0xff0000, 255, (String)items.elementAt(i), 120 - menuWidth / 2 + 5, 160 - items.size() * itemHeight / 2 + i * itemHeight + 3, 0);
                else
                {
                    g.setColor(0xffffff);
                    g.drawString((String)items.elementAt(i), 120 - menuWidth / 2 + 5, 160 - items.size() * itemHeight / 2 + i * itemHeight + 3, 0);
                }
            }
        }
	}
	
	protected final void keyPressed(int k)
	{
        switch(k)
        {
        case KEY_DOWN: //下
            selected++;
            if(selected >= items.size())
                selected = 0;
            break;
        case KEY_UP: //上
            selected--;
            if(selected < 0)
                selected = items.size() -1;
            break;
        case KEY_LEFT_SOFT: //左软键
        case KEY_FIRE: //确认键
            // Actions are chosen by label text, so any label change must be made both here and in
            // the constructor.
            if(items.elementAt(selected).equals("返 回 游 戏"))
            {
                //播放音效、背景音多
                if(GameState.soundEnabled)
                    GameState.resumeMusic();

                //返回到上一个画面
                GameState.restorePrevious();
            }
            else if(items.elementAt(selected).equals("游 戏 帮 助"))
            {
                // The help entry opens the same screen as the title screen's second option.
                GameState.setScreen(GameState.SCREEN_OPTIONS);
            }
            else if(items.elementAt(selected).equals("回 主 菜 单"))
            {
                GameState.setScreen(GameState.SCREEN_TITLE_MENU);
            }
            else if(items.elementAt(selected).equals("回 主 画 面"))
            {
                GameState.setScreen(GameState.SCREEN_PLAYER_SELECT);
            }
            else if(items.elementAt(selected).equals("离 开 游 戏"))
            {
                GameState.midlet.exit();
            }
            break;
        }
	}

	public final void release()
	{
		//清除对象的引用让垃圾回收期把它们销毁
        items = null;
	}
}
