/*
 * Shows either an end-of-game credits screen or a random gameplay tip, chosen once in the
 * constructor from GameControl's completion flag. It starts in state 0 with a centred title, and
 * any key moves it to state 1. In state 1, tick reveals the prepared text one character every
 * three ticks, and render draws only the revealed prefix inside a clipped box that scrolls up as
 * it fills. A key press in state 1 hands control to screen 2 through GameControl. The constructor
 * fills lines and totalChars, and render and tick then read them together with charsRevealed.
 */
package com.cytenia.feitian.screen;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.cytenia.control.BaseScreen;
import com.cytenia.control.GameControl;
import com.cytenia.tools.GraphicsUtil;

/**
 * 本界面是游戏通关以后和提示的界面。 可以有两种状态
 * 
 */
public final class InfoScreen extends BaseScreen
{
    /**
     * 标题名字
     */
    private String heading;

    /**
     * 标题文字的宽度
     */
    private short headingWidth;

    /**
     * 现在的状态，可以是开始状态和主要状态
     */
    private int state = 0;

    /**
     * 标题文字
     */
    private String titleText = "游 戏 结 束";

    /**
     * 标题文字的X坐标
     */
    private int titleX;

    /**
     * 标题文字的Y坐标
     */
    private int titleY;

    /**
     * 继续游戏的提示文字
     */
    private String continueHint = "请按任意键继续";

    /**
     * Scratch holder for the paragraph being wrapped in the constructor; neither render nor tick
     * reads it.
     */
    private String currentLine;
    /**
     * Wrapped display lines, appended through GraphicsUtil.wrapText in the constructor; render
     * walks them in order and matches their lengths against charsRevealed.
     */
    private Vector lines;
    /**
     * Characters shown so far in state 1; it starts at 0 and tick raises it by one at a time until
     * it reaches totalChars.
     */
    private int charsRevealed;
    /**
     * Countdown between reveals in tick, reset to 3 after each new character.
     */
    private int tickCounter;
    /**
     * Default font height, used as the line spacing, as the gap that puts the heading one line
     * above the text box, and to place the hint on the bottom row.
     */
    private byte lineHeight;
    /**
     * Vertical shift applied to every text line; it starts at 0 and is only ever lowered by
     * lineHeight, so it is zero or negative.
     */
    private int scrollOffset;
    /**
     * Sum of the source paragraph lengths; tick stops revealing once charsRevealed reaches it.
     */
    private short totalChars;

    /**
     * 渲染界面
     * 
     * @param g
     *            Graphics
     */
    public final void render(Graphics g)
    {
        // Clears the whole 208 by 208 area to black each frame, so each state draws on a fresh
        // background.
        g.setColor(0);
        g.fillRect(0, 0, 208, 208);

        // State 0 shows only the centred title; state 1 shows the heading and the gradually
        // revealed text.
        switch (this.state)
        {
            case 0:
                g.setColor(0xFFFFFF);
                g.drawString(this.titleText,
                        this.titleX,
                        this.titleY,
                        0);
                break;
            case 1:
                g.setColor(0xFFFFFF);
                // 104 minus half the measured heading width centres it horizontally; y = 25 -
                // lineHeight puts it one line above the top of the text box.
                g.drawString(this.heading,
                        104 - this.headingWidth / 2,
                        25 - this.lineHeight,
                        0);

                // Limits text to a box from (10,25), 188 wide and 158 high, so its bottom edge is
                // y 183 and lines scrolled past either edge are cut off.
                g.setClip(10, 25, 188, 158);

                // 描绘文本，超出显示区域时向上滚动一行
                int cumulatedChars = 0;
                // Walks the lines, totalling their lengths in cumulatedChars. For example, with
                // two 10-character lines and charsRevealed 12, the first is drawn whole (12 >= 10)
                // and cumulatedChars becomes 10. The second then gets drawSubstring of its first 2
                // characters and the loop stops.
                for (int i = 0; i < this.lines.size(); i++)
                {
                    String line = (String) this.lines.elementAt(i);
                    if (this.charsRevealed >= cumulatedChars + line.length())
                    {
                        g.drawString(line,
                                10,
                                25 + this.lineHeight * i + this.scrollOffset,
                                0);

                        cumulatedChars += line.length();

                        if (25 + this.lineHeight * (i + 1) + this.scrollOffset > 158 + 25)
                        {
                            this.scrollOffset -= this.lineHeight;
                        }
                    }
                    else
                    {
                        g.drawSubstring(line,
                                0,
                                this.charsRevealed - cumulatedChars,
                                10,
                                25 + this.lineHeight * i + this.scrollOffset,
                                0);

                        // Same bottom-edge check for the partly revealed line, so scrolling keeps
                        // pace with the line currently being typed out.
                        if (25 + this.lineHeight * (i + 1) + this.scrollOffset > 158 + 25)
                        {
                            this.scrollOffset -= this.lineHeight;
                        }

                        // Later lines have no revealed characters yet, so nothing after the
                        // partial line is drawn.
                        break;
                    }
                }
                break;
        }

        // Full-screen clip again so the hint on the bottom row, at 208 minus lineHeight, is not
        // cut off by the text box clip.
        g.setClip(0, 0, 208, 208);
        g.drawString(this.continueHint,
                0,
                208 - this.lineHeight,
                0);
    }

    /**
     * 更新逻辑，每3次调用多显示一个字
     */
    public final void tick()
    {
        // Runs only in state 1, so the reveal begins when the first key leaves the title state and
        // halts once totalChars characters are shown.
        if (state == 1 && this.charsRevealed < this.totalChars)
        {
            this.tickCounter--;
            // Three calls per character: the counter goes 3, 2, 1, 0, then one more character is
            // revealed and the counter is reset to 3.
            if (this.tickCounter <= 0)
            {
                this.charsRevealed++;
                this.tickCounter = 3;
            }
        }
    }

    /**
     * 处理按键
     * 
     * @param key
     *            按键
     */
    protected final void handleKey(int key)
    {
        // The key code itself is not examined; any key advances.
        switch (state)
        {
            case 0:
                state = 1;
                break;
            case 1:
                // A press in state 1 leaves this screen through GameControl with screen id 2.
                GameControl.setScreen((byte) 2);
        }
    }

    /**
     * 构造函数
     */
    public InfoScreen()
    {
        // Default font metrics centre the title on the 208-pixel area, at 104 minus half the text
        // width and 104 minus half the font height. For example, a 90-pixel-wide title gets x =
        // 59.
        Font f = Font.getDefaultFont();
        this.titleX = 104 - f.stringWidth(this.titleText) / 2;
        this.titleY = 104 - f.getHeight() / 2;
        this.lines = new Vector();
        this.totalChars = 0;
        // Asks the VM for a garbage collection before the many strings and wrapped lines below are
        // allocated.
        System.gc();

        // The completion flag is cleared as soon as it is read, so a later InfoScreen shows a tip
        // unless the flag is set again.
        if (GameControl.isGameCompleted())
        {
            // 已经通关了
            GameControl.setGameCompleted(false);
            this.heading = "通关说明";
            this.currentLine =
                "游戏就这样结束了吗……      ";
            // Each paragraph's length is added to totalChars before it is wrapped to 188 pixels,
            // the text clip width (208 minus a 10-pixel margin on each side). Every block below
            // repeats this add-then-wrap pair, and blocks are revealed in the order they are
            // added.
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);
            this.currentLine =
                "不，你已经做得足够好了……      ";
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);

            this.currentLine =
                "其实这个故事在打败神龙以后就完结了。你在后面的挑战极限中取的了非常好的成绩";
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);
            this.currentLine =
                "后面的路还很长，所以现在让我们大家都歇一歇，再精神百倍的去迎接下一个故事吧";
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);

            // 游戏原名
            this.currentLine = "游戏原名： 山海游侠传——飞天伏魔录";
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);
            // 商业化名
            this.currentLine = "商业化名： 彩晶之三剑客";
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);
            // 游戏版本号
            this.currentLine = "游戏版本号：v1.0.0";
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);
            // 制作人员名单
            this.currentLine = "制作人员名单:";
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);

            // 游戏总监
            this.currentLine = "游戏总监";
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);

            // 游戏总监人员
            this.currentLine = "   晨风  ";
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);

            // 游戏策划
            this.currentLine = "游戏策划";
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);

            // 游戏策划人员
            this.currentLine = "   青石  ";
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);

            // 游戏程序
            this.currentLine = "游戏程序";
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);

            // 游戏程序人员
            this.currentLine = "    晨风  ";
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);

            // 游戏美工
            this.currentLine = "游戏美工";
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);

            // 游戏美工人员
            this.currentLine = "   青石  ";
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);

            // 测试人员
            this.currentLine = "测试人员";
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);

            // 测试人员
            this.currentLine = "   ALPHA  ";
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);

            // 测试人员
            this.currentLine = "   BETA  ";
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);

            // 测试人员
            this.currentLine = "   远山的云  ";
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);

            // 版权
            this.currentLine = "本游戏所有版权归示例工作室所有";
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);
            // 感谢游玩
            this.currentLine = "THANKS FOR PLAYING & BEST WISHES";
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);
            // 日期
            this.currentLine = "2006.5.28";
            this.totalChars += this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);
        }
        else
        {
            // 游戏小提示
            this.heading = "游 戏 小 提 示";

            // Ten tips, cases 0 to 9. Any other result falls to the default and leaves an empty
            // string, so totalChars is 0 and nothing is revealed.
            switch (GraphicsUtil.randomInt(0, 9))
            {
                case 0:
                    this.currentLine = "灵弹系统是本游戏最独特的系统。每杀死30个敌人修得一颗灵弹，有时候也可能从怪物身上获得。合理的运用灵弹带来的无敌时间才有机会战胜强大的魔物";
                    break;
                case 1:
                    this.currentLine = "第二关出现的游侠，是相当难缠的敌人。必须在他们发动招式之前，快速的消灭";
                    break;
                case 2:
                    this.currentLine = "游戏的设计者第一次玩本游戏用了140个人才通关，经过刻苦练习数目缩减至5个。你还可以做的更好";
                    break;
                case 3:
                    this.currentLine = "用4，5级火力与强大的妖魔作战将会带来质的飞跃";
                    break;
                case 4:
                    this.currentLine = "与强大的妖魔作战时，前1分钟将十分艰苦";
                    break;
                case 5:
                    this.currentLine = "在游戏中虽然2000分就可以增加一次机会，但是机会并不算多";
                    break;
                case 6:
                    this.currentLine = "有时候火力和灵弹真是难以取舍的东西";
                    break;
                case 7:
                    this.currentLine = "只用上下方向键躲避子弹的玩家坚持不到最后";
                    break;
                case 8:
                    this.currentLine = "飞天之路并不是人所想象的那样高不可攀";
                    break;
                case 9:
                    this.currentLine = "一定要注意：只有合理的利用灵弹才是生存之道";
                    break;
                default:
                    this.currentLine = "";
            }

            // Assignment rather than +=, since this branch shows a single paragraph; the cast
            // narrows the int length to the short field.
            this.totalChars = (short) this.currentLine.length();
            GraphicsUtil.wrapText(this.lines,
                    this.currentLine,
                    208 - 2 * 10);
        }

        // Measured after either branch has set heading, so render can centre it.
        this.headingWidth = (short) f.stringWidth(heading);

        // The reveal starts empty with a full three-tick wait before the first character appears.
        this.charsRevealed = 0;
        this.tickCounter = 3;
        this.lineHeight = (byte) f.getHeight();
        this.scrollOffset = 0;
    }

    /**
     * 卸载资源
     */
    public void releaseResources()
    {
        // Render reads titleText and lines, so it must not be called after this.
        this.titleText = null;
        this.currentLine = null;
        this.lines = null;
    }
}
