/*
 * Shows a prompt box at the bottom of the screen and, on the confirm key, sends one text message
 * three times through the wireless messaging API, then records the result with
 * GameControl.saveRecord. The constructor wraps the prompt text once and sizes the box from the
 * line count, and paint only draws from that state.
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
import com.cytenia.tools.GraphicsUtil;

public final class RegisterScreen extends BaseScreen {
    private Vector messages = null;

    /**
     * One font line plus one pixel of spacing.
     */
    private int lineHeight;

    private int boxHeight;

    public RegisterScreen() {

        messages= new Vector();

        GraphicsUtil.wrapText(this.messages, "COPYRIGHT:\"示例工作室\". 公司信息,请登陆www.studio.example.", 200);
        GraphicsUtil.wrapText(this.messages, "你是否愿意购买该游戏?(RMB:3元,本游戏再无其他任何费用)", 200);
        GraphicsUtil.wrapText(this.messages, "注:游戏将会发送三次消息。请原谅!", 200);
        this.lineHeight = (Font.getDefaultFont().getHeight() + 1);
        // The box fits every wrapped line, one more line for the two key labels and 2 pixels of
        // padding; 5 lines at a line height of 13 give 80, so the box starts at y=128.
        this.boxHeight = (this.lineHeight * this.messages.size()
                + this.lineHeight + 2);
        // "end" is recorded as soon as the screen is built, before any key is pressed.
        GameControl.saveRecord("end");
    }

    @Override
    public final void paint(Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(0, 208 - this.boxHeight, 208,
                this.boxHeight);
        graphics.setColor(0);
        graphics.drawRect(0, 208 - this.boxHeight, 207,
                this.boxHeight - 1);
        for (int i = 0; i < this.messages.size(); i++) {
            graphics.drawString((String) this.messages.elementAt(i),
                    3,
                    208 - this.boxHeight + i * this.lineHeight
                            + 2, 0);
        }
        // Both labels sit on the last line, one at the left edge and one right-aligned by
        // measuring its width.
        graphics.drawString("是",
                0, 208 - this.lineHeight, 0);
        graphics
                .drawString(
                        "否",
                        208 - Font.getDefaultFont()
                                .stringWidth("否"),
                        208 - this.lineHeight, 0);
    }

    @Override
    public final void tick() {
    }

    @Override
    public final void release() {
    }

    @Override
    protected final void handleKeyPress(int keyCode) {
        switch (keyCode) {
        // Key -7 records "end" and returns to screen 2.
        case -7:
            GameControl.saveRecord("end");
            GameControl.setScreen((byte) 2);
            break;
        case -6:
            // One connection sends the same message three times; any exception, even after one or
            // two sends, counts as failure and returns to screen 2 without saving "registed",
            // while success saves it and calls afterRegistration.
            boolean sent;
            // the purchase message is sent three times
            try {
                String address = "sms://000000";
                MessageConnection connection = (MessageConnection) Connector
                        .open(address);
                TextMessage message = (TextMessage) connection
                        .newMessage("text");
                message.setPayloadText("YOUR_APP_CODE");
                connection.send(message);
                connection.send(message);
                connection.send(message);
                sent = true;
            } catch (Exception e) {
                sent = false;
            }
            if (sent) {
                GameControl.saveRecord("registed");
                GameControl.afterRegistration();
            } else {
                GameControl.setScreen((byte) 2);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected final void handleKeyRelease(int keyCode) {
    }
}
