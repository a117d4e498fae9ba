/*
 * Shows a purchase prompt panel at the bottom of the 128x128 screen and sends the purchase text
 * messages when the left option is chosen. The constructor word-wraps three notices to 120 pixels
 * and sizes the panel from the line count. paint draws the lines with 是 and 否 labels, and
 * keyPressed acts only on -6 and -7.
 */
package com.cytenia.feitian.screen;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import com.cytenia.control.GameControl;
import com.cytenia.tools.GraphicsUtil;

public final class OrderScreen extends com.cytenia.control.GameScreen
{

	private Vector lines = null;
	private int lineHeight;

	private int panelHeight;

	public OrderScreen()
	{
		lines = new Vector();
		/* 授权信息内容 */
		String copyrightInfo = "COPYRIGHT:\"示例工作室\". 公司信息,请登陆www.studio.example.";
		String orderInfo = "你是否愿意购买该游戏?(RMB:3元,本游戏再无其他任何费用)";
		String tipInfo = "注:游戏将会发送三次消息。请原谅!";

		GraphicsUtil.addWrapped(lines, copyrightInfo, 120);
		GraphicsUtil.addWrapped(lines, orderInfo, 120);
		GraphicsUtil.addWrapped(lines, tipInfo, 120);

		lineHeight = Font.getDefaultFont().getHeight() + 1;

		// The panel gets one line height per text line, plus one for the command labels, plus 2
		// padding; for example, 5 lines of 13 px give 65 + 13 + 2 = 80.
		panelHeight = lineHeight * lines.size() + lineHeight + 2;

		GameControl.setStatus("end");
	}

	public final void paint(Graphics g)
	{

		// Draw menu background 
		g.setColor(0xffffff);
		g.fillRect(0, 128 - panelHeight, 128, panelHeight);
		g.setColor(0);
		g.drawRect(0, 128 - panelHeight, 127,
				panelHeight - 1);

		// Draw text
		for (int i = 0; i < lines.size(); i++)
		{
			g.drawString((String) lines.elementAt(i), 3, 128
					- panelHeight + i * lineHeight + 2, 0);

		}

		// 显示命令文字

		g.drawString("是", 0, 128 - lineHeight, 0);
		g.drawString("否", 128
				- Font.getDefaultFont().stringWidth("否"), 128
				- lineHeight, 0);

	}

	public final void update()
	{
		// updating done by keypress method
	}

	public final void release()
	{
	}

	protected final void keyPressed(int keycode)
	{
		switch (keycode)
		{
		// -6 opens an SMS connection and sends the same message three times, matching the notice.
		// Any exception sets ok false and switches to screen 2; otherwise the status becomes
		// registered and GameControl is notified.
		case -6:

			/* 发送购买短信 */
			boolean ok = true;
			try
			{
				String accessNumber = "sms://000000";
				MessageConnection conn = (MessageConnection) Connector
						.open(accessNumber);

				TextMessage tm = (TextMessage) conn.newMessage("text");
				tm.setPayloadText("PRODUCT_CODE_PLACEHOLDER");
				conn.send(tm);
				conn.send(tm);
				conn.send(tm);

			} catch (Exception e)
			{
				ok = false;
			}

			if (ok)
			{
				// 注册成功
				GameControl.setStatus("registed");

				// 通知游戏已经被订购
				GameControl.onRegistered();

			} else
			{
				GameControl.setScreen((byte) 2);
			}
			break;
		// -7 declines: it sets the status to "end" and switches to screen 2.
		case -7:
			// 用户选择否
			GameControl.setStatus("end");

			GameControl.setScreen((byte) 2);
			break;
		}

	}

	protected final void keyReleased(int keycode)
	{
		// Absorb key release events
	}
}
