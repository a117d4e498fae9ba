/*
 * Shows a scrollable block of publisher and credit text with a back label. The constructor wraps
 * each string to 220 pixels into a line list and derives the content height from it. render draws
 * those lines through a 220 by 270 clip window shifted by the scroll value, key presses change
 * that value, and the right soft key returns to the previous screen. update only drives a blink
 * that colors the scroll arrows.
 */
package com.cytenia.feitian.screen;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.cytenia.control.GameState;
import com.cytenia.control.Screen;
import com.cytenia.tools.GraphicsUtils;

/**
 * 关于画面
 * 显示制作人员和销售信息
 */
public final class AboutScreen extends Screen
{
	Vector lines;
    private String backLabel;
    private int backLabelWidth;

    private byte lineHeight;
    /**
     * Wrapped line count times line height plus 20 pixels; it is compared with the 270-pixel
     * window to decide whether scrolling is possible.
     */
    private int contentHeight; //内容区域的总高度
    private int scrollY = 0;  //当前画面移动的偏移量
    private int blinkCounter;
    private int highlightColor;
	
	public AboutScreen()
	{
		lines = new Vector();
		
		GraphicsUtils.wrapText(lines, "发行商:样例发行社", 220);
		GraphicsUtils.wrapText(lines, "客服:000-0000000", 220);
		GraphicsUtils.wrapText(lines, "客服EMAIL:service@publisher.example", 220);
		GraphicsUtils.wrapText(lines, "公司网站:http://www.publisher.example", 220);
		GraphicsUtils.wrapText(lines, "手机直接登录:http://wap.publisher.example下载更多精彩游戏", 220);
		GraphicsUtils.wrapText(lines, "版本:Version 1.0.0", 220);
		GraphicsUtils.wrapText(lines, "Copy-right:示例工作室", 220);
		GraphicsUtils.wrapText(lines, "电话:000-1111111", 220);
		
        backLabel = "返回";  
        backLabelWidth = Font.getDefaultFont().stringWidth(backLabel);
        lineHeight = (byte)Font.getDefaultFont().getHeight();
        // Example: a 16-pixel font and 9 wrapped lines give 164, which is below 270, so the scroll
        // value stays pinned at 0.
        contentHeight = lineHeight * lines.size() + 20; 

        blinkCounter = 3;
        highlightColor = 0xffffff;
	}
	
	public final void render(Graphics g)
	{
        //画标题
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(0xffffff);
        g.drawString("==关 于==", 0, 0, Graphics.TOP | Graphics.LEFT);

        //画内容
		int line = 0;
        g.setClip(10, 25, 220, 270);
		for(int i = 0; i < lines.size(); i++)
		{
            g.drawString((String)lines.elementAt(i), 10, 25 + line*lineHeight - scrollY, Graphics.LEFT | Graphics.TOP);
            line++;
		}

        //重新调整画面偏移量
        if(contentHeight - scrollY < 270)
            scrollY = Math.max(contentHeight - 270, 0);

        // Restores the full-screen clip so the arrows and the back label, which lie outside the
        // text window, are not cut off.
        g.setClip(0, 0, 240, 320);
        g.setColor(highlightColor);
        //画滚动箭头
        if(contentHeight - scrollY > 270)
            GraphicsUtils.drawArrow(g, 120, 306, 3);
        // The up arrow at y 14 appears only after scrolling down; both arrows use the blinking
        // highlight color set by update.
        if(scrollY > 0)
            GraphicsUtils.drawArrow(g, 120, 14, 2);
        g.setColor(0xffffff);
		//画按键说明
        g.drawString(backLabel, 240 - backLabelWidth, 320 - lineHeight, Graphics.LEFT | Graphics.TOP);
	}
	
	public final void update()
	{
        // Because the counter is reset to 3, successive calls give white, white, red, so the
        // arrows flash red once every three updates.
        blinkCounter--;

        if(blinkCounter <= 0)
        {
            blinkCounter = 3;
            highlightColor = 0xff0000;
        }
        else
            highlightColor = 0xffffff;
	}
	
	public final void release()
	{
		//清除对象的引用让垃圾回收期把它们销毁
        lines = null;
	}

	protected final void keyPressed(int k)
	{
		switch(k)
		{
        case KEY_RIGHT_SOFT: //右软键
            GameState.restorePrevious();
            break;
        case KEY_UP: //上
            // Each up or down press moves the view 10 pixels; going above the top clamps back to
            // 0.
            scrollY -= 10;
            if(scrollY < 0)
            {
                scrollY = 0;
                return;
            }
            break;
        case KEY_DOWN: //下
            scrollY += 10;
            // Keeps the bottom of the content at the bottom of the 270-pixel window, or the top at
            // the top when the content is shorter.
            if(contentHeight - scrollY < 270)
            {
                scrollY = Math.max(contentHeight - 270, 0);
                return;
            }
            break;
		}
	}
}
