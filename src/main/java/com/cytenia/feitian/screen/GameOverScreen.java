/*
 * Runs a two-step end-of-game screen: first a centered caption, then, after any key, a header and
 * a message revealed one character at a time, and a further key press switches to the title menu.
 * The constructor picks the message: when the game's paused flag is set it clears that flag and
 * uses a fixed multi-line text, and otherwise it picks one of ten tips at random. Either way the
 * text is wrapped to 220 pixels and its character total is kept. update advances the revealed
 * count, and render walks the wrapped lines against that count, scrolling up when text passes the
 * bottom of its window.
 */
package com.cytenia.feitian.screen;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.cytenia.control.GameState;
import com.cytenia.control.Screen;
import com.cytenia.tools.GraphicsUtils;

/**
 * 游戏结束画面，按键后逐字显示提示文字
 */
public final class GameOverScreen extends Screen
{
	/**
	 * 0 shows the caption and 1 shows the revealed message; keyPressed moves from 0 to 1.
	 */
	private int state = 0; //画面状态
	
	private String gameOverText;
    private int titleX;
    private int titleY;

    private String continueHint;
    
	private String header;
	private short headerWidth;
    private String currentLine;
	private Vector lines; //切割后的内容文字区域
    /**
     * Sum of the lengths of the unwrapped strings; update stops revealing once the shown count
     * reaches it.
     */
    private short totalChars; //文本的总长度
    private int charsShown;
    private int frameCounter;
    private byte lineHeight;
    private int scrollOffset;
	
	public GameOverScreen()
	{
		gameOverText = "游 戏 结 束";
        // Centers the caption on the 240 by 320 screen around the point (120, 160).
        titleX = 120 - Font.getDefaultFont().stringWidth(gameOverText) / 2;
        titleY = 160 - Font.getDefaultFont().getHeight() / 2;

        continueHint = "请按任意键继续";
        
		lines = new Vector();
		totalChars = 0;
        // The paused flag is reset here, so a later instance of this screen shows a random tip
        // unless the flag is set again.
        if(GameState.isPaused())
        {
            GameState.setPaused(false);
            
            header = "试玩说明";
            currentLine = "游戏就这样结束了吗……      ";
            totalChars += currentLine.length();
            GraphicsUtils.wrapText(lines, currentLine, 220);
            currentLine = "不……      ";
            totalChars += currentLine.length();
            GraphicsUtils.wrapText(lines, currentLine, 220);
            currentLine = "后面的路还很长，所以现在让我们大家都歇一歇，再精神百倍的去迎接下一个故事吧";
            totalChars += currentLine.length();
            GraphicsUtils.wrapText(lines, currentLine, 220);
            currentLine = "示例工作室非常感谢您试玩此游戏并祝您玩得愉快";
            totalChars += currentLine.length();
            GraphicsUtils.wrapText(lines, currentLine, 220);
            currentLine = "2006.7.14";
            totalChars += currentLine.length();
            GraphicsUtils.wrapText(lines, currentLine, 220);
        }
        else
        {
            //随机取出一句游戏帮助语言进行显示
            header = "游 戏 小 提 示";
            // Cases 0 to 9 each pick a tip; any other value leaves an empty message with no
            // characters to reveal.
            switch(GraphicsUtils.randomInt(0, 9))
            {
            case 0:
                currentLine = "灵弹系统是本游戏最独特的系统。每杀死30个敌人修得一颗灵弹，有时候也可能从怪物身上获得。合理的运用灵弹带来的无敌时间才有机会战胜强大的魔物";
                break;
            case 1:
                currentLine = "第二关出现的游侠，是相当难缠的敌人。必须在他们发动招式之前，快速的消灭";
                break;
            case 2:
                currentLine = "游戏的设计者第一次玩本游戏用了140个人才通关，经过刻苦练习数目缩减至5个。你还可以做的更好";
                break;
            case 3:
                currentLine = "用4，5级火力与强大的妖魔作战将会带来质的飞跃";
                break;
            case 4:
                currentLine = "与强大的妖魔作战时，前1分钟将十分艰苦";
                break;
            case 5:
                currentLine = "在游戏中虽然2000分就可以增加一次机会，但是机会并不算多";
                break;
            case 6:
                currentLine = "有时候火力和灵弹真是难以取舍的东西";
                break;
            case 7:
                currentLine = "只用上下方向键躲避子弹的玩家坚持不到最后";
                break;
            case 8:
                currentLine = "飞天之路并不是人所想象的那样高不可攀";
                break;
            case 9:
                currentLine = "一定要注意：只有合理的利用灵弹才是生存之道";
                break;
            default:
                currentLine = "";
                break;
            }
            totalChars = (short) currentLine.length();
            GraphicsUtils.wrapText(lines, currentLine, 220);
        }
		headerWidth = (short) Font.getDefaultFont().stringWidth(header);
		charsShown = 0;
        frameCounter = 3;
        lineHeight = (byte)Font.getDefaultFont().getHeight();
        scrollOffset = 0;
	}
	
	public final void render(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		switch(state)
		{
		case 0:
			//画出Game Over 字样
			g.setColor(0xffffff);
            g.drawString(gameOverText, titleX, titleY, Graphics.LEFT | Graphics.TOP);
			break;
		case 1:
			//画标题
            g.setColor(0xffffff);			
			// The header sits one line height above the text window's top at y 25 and is centered
			// on x 120.
			g.drawString(header, 120 - headerWidth / 2, 25 - lineHeight, Graphics.LEFT | Graphics.TOP);
			//画内容
            int lastLineCharsDrawed = 0;
            g.setClip(10, 25, 220, 270);
			for(int i = 0; i < lines.size(); i++)
			{
				String line = (String)lines.elementAt(i);
				// Example: with 40 characters shown and wrapped lines of 14, 14 and 14 characters,
				// the first two are drawn whole (28 characters) and the third gets a 12-character
				// substring.
				if(charsShown >= lastLineCharsDrawed + line.length())
				{
					g.drawString(line, 10, 25 + lineHeight * i + scrollOffset, Graphics.LEFT | Graphics.TOP);
                    lastLineCharsDrawed += line.length();
                    //防止文字画到超过显示区域的范围
                    if(25 + lineHeight * (i + 1)  + scrollOffset > 295)
                        scrollOffset -= lineHeight;
				}
				else //逐字画出文本
				{
					int charsToShow = charsShown - lastLineCharsDrawed;
					g.drawSubstring(line, 0, charsToShow, 10, 25 + lineHeight * i + scrollOffset, Graphics.LEFT | Graphics.TOP);
                    //防止文字画到超过显示区域的范围
                    if(25 + lineHeight * (i + 1)  + scrollOffset > 295)
                        scrollOffset -= lineHeight;
                    // Stops at the partly revealed line, so the lines after it stay hidden.
                    break;
				}
			}
			break;
		}

        // Resets the clip so the bottom hint, which lies outside the text window, is drawn in both
        // states.
        g.setClip(0, 0, 240, 320);
		//画提示文字
		g.drawString(continueHint, 0 , 320 - lineHeight, Graphics.LEFT | Graphics.TOP);
	}
	
	public final void update()
	{
		//若文字动画还未结束
		if(state == 1 && charsShown < totalChars)
		{
			// One more character appears every third update while in state 1; in state 0 the count
			// stays at zero.
			frameCounter--;
            if(frameCounter <= 0)
            {
                charsShown++;
                frameCounter = 3;
            }
		}
	}
	
	public final void release()
	{
		//清除对象的引用让垃圾回收期把它们销毁
		gameOverText = null;
		currentLine = null;
		lines = null;
	}

	protected final void keyPressed(int k)
	{
		switch(state)
		{
		case 0: //将画面切换为显示游戏提示
			state = 1; 
			break;
		case 1: //在下一画面中按下按键则返回菜单
			GameState.setScreen(GameState.SCREEN_TITLE_MENU);
			break;
		}
	}
}
