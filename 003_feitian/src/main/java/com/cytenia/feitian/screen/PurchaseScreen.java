/*
 * Shows a purchase offer dialog at the bottom of a 176x208 screen and, on the left soft key, pays
 * for the game by sending text messages. The constructor wraps three notices into lines once and
 * derives the dialog height from the line count, so draw only reads these fields. The constructor
 * also sets the status to "end" up front. handleKey then either sends the messages and marks the
 * game registered, or returns to screen 2 with that status unchanged.
 */
package com.cytenia.feitian.screen;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import com.cytenia.control.BaseScreen;
import com.cytenia.control.GameControl;
import com.cytenia.tools.Utils;

public final class PurchaseScreen extends BaseScreen
{
  /**
   * Wrapped dialog lines, filled once in the constructor; dialogHeight is computed from its size,
   * so the two must stay in step.
   */
  private Vector filedText = null;

  private int lineHeight;
  private int dialogHeight;

  public PurchaseScreen()
  {
    this.filedText = new Vector();

    String copyrightText = "COPYRIGHT:\"示例软件公司\". 公司信息,请登陆www.game-studio.example.";

    String offerText = "你是否愿意购买该游戏?(RMB:3元,本游戏再无其他任何费用)";

    String noticeText = "注:游戏将会发送三次消息。请原谅!";

    Utils.addWrappedText(this.filedText, copyrightText, 168);
    Utils.addWrappedText(this.filedText, offerText, 168);
    Utils.addWrappedText(this.filedText, noticeText, 168);
    this.lineHeight = (Font.getDefaultFont().getHeight() + 1);
    // One extra line is reserved for the yes/no labels, plus 2 pixels of padding; e.g. a font
    // height of 12 gives lineHeight 13, and 6 wrapped lines give 13*6 + 13 + 2 = 93.
    this.dialogHeight = (this.lineHeight * this.filedText.size() + this.lineHeight + 2);

    GameControl.setStatus("end");
  }

  public final void draw(Graphics graphics)
  {
    graphics.setColor(16777215);

    graphics.fillRect(0, 208 - this.dialogHeight, 176, this.dialogHeight);
    graphics.setColor(0);
    // Width 175 and height minus 1 keep the one-pixel border inside the filled area.
    graphics.drawRect(0, 208 - this.dialogHeight, 175, 
      this.dialogHeight - 1);

    for (int i = 0; i < this.filedText.size(); i++)
      graphics.drawString((String)this.filedText.elementAt(i), 3, 
        208 - this.dialogHeight + i * this.lineHeight + 2, 0);
    // The left label answers key -6 and the right label key -7, matching handleKey.
    graphics.drawString("是", 0, 208 - this.lineHeight, 0);
    graphics.drawString("否", 176 - Font.getDefaultFont().
      stringWidth("否"), 208 - this.lineHeight, 
      0);
  }

  protected final void handleKey(int key)
  {
    switch (key) {
    case -6:
      // The purchase is paid by sending the same text message three times
      boolean sent;
      try {
        String address = "sms://10000";

        MessageConnection connection = (MessageConnection)Connector.open(address);
        TextMessage message = (TextMessage)connection.newMessage("text");

        String payload = "SERVICE_CODE";
        message.setPayloadText(payload);
        connection.send(message);
        connection.send(message);
        connection.send(message);

        sent = true;
      } catch (Exception e) {
        // A failure while opening or during any of the three sends counts as not sent, even if
        // earlier sends in the same block went through.
        sent = false;
      }
      if (sent) {
        GameControl.setStatus("registed");

        GameControl.markRegistered();
      } else {
        // On failure the status stays "end", as set in the constructor.
        GameControl.setScreen((byte)2);
      }
      break;
    case -7:
      GameControl.setStatus("end");
      GameControl.setScreen((byte)2);
      break;
    }
  }

  protected final void handleKeyReleased(int key)
  {
  }

  public final void update()
  {
  }

  public final void begin()
  {
  }
}
