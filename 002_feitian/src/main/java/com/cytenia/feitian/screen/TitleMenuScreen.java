/*
 * Title menu where the player picks one of three characters with left and right keys, then
 * confirms to store the choice in GameControl and switch to screen 4. Tick scrolls a background
 * strip that render draws twice inside a clipped band. Render also draws the logo, the portrait
 * frame, the animated frame for the selected index, a cursor and a confirm label.
 */
package com.cytenia.feitian.screen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.cytenia.control.BaseScreen;
import com.cytenia.control.GameControl;
import com.cytenia.tools.Animation;
import com.cytenia.tools.GraphicsUtil;

/**
 * 标题画面
 * 
 */
public final class TitleMenuScreen extends BaseScreen
{
    private Image logoImage;

    private Image cursorImage;

    private Image backgroundImage;

    /**
     * Lowered by one each tick from 0 to -208, then wrapped back to 0.
     */
    private int backgroundOffset;

    /**
     * Loaded by the field initializer, which runs before the constructor body loads the other
     * images.
     */
    private Image playerImage = GraphicsUtil.loadImage("images/title/playerFore");

    private int selectedIndex;

    private Animation playerFrames;

    // 确定菜单提示
    private String confirmLabel;

    // 提示文字的高度
    private byte labelHeight;

    // //////////////////////////////////////////////////////////////////////
    // /////////////////////// 析构函数 ///////////////////////
    // //////////////////////////////////////////////////////////////////////
    public void releaseResources()
    {
        // 释放玩家头像和动画
        playerImage = null;
        playerFrames = null;

        cursorImage = null;
        backgroundImage = null;
    }

    protected final void handleKey(int key)
    {
        switch (key)
        {
            // 右
            case -4:
                // selectedIndex cycles through 0, 1 and 2: right past 2 wraps to 0, and left below
                // 0 wraps to 2.
                selectedIndex++;
                if (selectedIndex > 2)
                {
                    selectedIndex = 0;
                }
                break;

            // 左
            case -3:
                selectedIndex--;
                if (selectedIndex < 0)
                {
                    selectedIndex = 2;
                }
                break;
            // 确定
            case -6:
            case -5:
                // The choice is stored before the screen change.
                GameControl.selectedPlayer = selectedIndex;

                GameControl.setScreen((byte) 4);
                break;
        }
    }

    public final void tick()
    {
        backgroundOffset--;
        if (backgroundOffset < -208)
            backgroundOffset = 0;
    }

    public final void render(Graphics g)
    {
        // Background is drawn only in the band from y 118 to 172. The copy at 208 + offset fills
        // the gap the first copy leaves as it moves left.
        g.setClip(0, 118, 208, 55);

        // 先刷新背景的动画
        g.drawImage(backgroundImage, backgroundOffset, 0, 0);
        g
                .drawImage(backgroundImage, 208 + backgroundOffset, 0,
                        0);

        // Full clip for the rest of the frame. For index i, the selected frame is drawn at x = 21
        // + 54i and the cursor at x = 26 + 58i; for example, index 2 gives 129 and 142.
        g.setClip(0, 0, 208, 208);

        // 画三个玩家图像方框
        g.drawImage(playerImage, 0, 0, 0);

        // 矫正Logo的位置
        g.drawImage(logoImage, 21, 10, 0);

        // 绘制选中的玩家图像
        playerFrames.draw(g, 0, this.selectedIndex,
                (selectedIndex * 54) + 21, 60);

        // 绘制光标
        g.drawImage(cursorImage, 26 + (selectedIndex * 58), 122, 0);

        g.setColor(0xffffff);
        g.drawString(confirmLabel, 0, 208 - labelHeight, 0);
    }

    /* 初始化显示资源 */
    // 使用滚动背景
    public TitleMenuScreen()
    {
        // Logo
        logoImage = GraphicsUtil.loadImage("images/title/gameName");

        // 滚动背景
        backgroundImage = GraphicsUtil.loadImage("images/title/background");

        // 光标
        cursorImage = GraphicsUtil.loadImage("images/title/playerCursor");

        // 选中状态的玩家图像
        Image playerImage2 = GraphicsUtil.loadImage("images/title/playerSelect");

        playerFrames = new Animation(1);
        // Render passes selectedIndex, 0 to 2, as the frame number to draw.
        playerFrames.setFrames(Animation.splitFrames(playerImage2, 0, 0, 3, 1, 54, 55), 0);

        confirmLabel = "确定";
        // The confirm label sits on the bottom row, at 208 minus this font height.
        labelHeight = (byte) Font.getDefaultFont().getHeight();
    }
}
