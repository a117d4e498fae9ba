/*
 * Nokia's own createImage keeps the alpha this drops.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Nokia UI API's DirectUtils, which no registry serves.
 */
public class DirectUtils {

	/**
	 * A mutable image of the given size filled with the given colour. The emulator's mutable
	 * images have no alpha channel, so only the colour's RGB is used.
	 */
	public static Image createImage(int width, int height, int argb) {
		Image image = Image.createImage(width, height);
		Graphics g = image.getGraphics();
		g.setColor(argb & 0xFFFFFF);
		g.fillRect(0, 0, width, height);
		return image;
	}
}
