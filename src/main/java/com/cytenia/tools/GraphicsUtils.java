/*
 * Shared drawing and utility helpers: a bounded random number, one-slot-at-a-time array growth
 * used by AnimationFrames, PNG loading from the resource root, outlined text, width-based text
 * wrapping with the default font, and small line-drawn arrows. Nothing is instance state; the one
 * shared object is the Random generator.
 */
package com.cytenia.tools;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsUtils
{
	private static final Random random = new Random();

	public static final int randomInt(int min, int max)
	{
		int rand = Math.abs(random.nextInt());
		// The range is inclusive at both ends: min 2, max 5 gives rand % 4 in 0..3, so 2..5.
		return rand % (max - min + 1) + min;
	}

	public static final int[] resizeIntArray(int[] array, int sizeIncrease)
	{
		// Existing entries are copied to the front. The added slots hold 0, or null in the Image
		// version.
		int[] newArray = new int[array.length + sizeIncrease];
		System.arraycopy(array, 0, newArray, 0, array.length);
		return newArray;
	}

	public static final Image[][] resizeImageArray(Image[][] array, int sizeIncrease)
	{
		Image[][] newArray = new Image[array.length + sizeIncrease][];
		System.arraycopy(array, 0, newArray, 0, array.length);
		return newArray;
	}

	public static final Image loadImage(String name)
	{
		try
		{
			// The name is given without the leading slash or extension. On any failure this
			// returns null rather than throwing, so callers must check.
			return Image.createImage("/" + name + ".png");
		}
		catch (Exception e)
		{
			System.out.println("loading image error! " + name + ".png");
			return null;
		}
	}

	

	public static final void drawOutlinedString(Graphics g, int stringColor, int outlineColor,
			int shadowColor, String s, int x, int y, int anchor)
	{
		// A negative colour turns that layer off. The outline sits up and left, the shadow down
		// and right, and the main string is drawn last so it stays on top. The Graphics colour is
		// left at stringColor.
		if (outlineColor >= 0)
		{
			g.setColor(outlineColor);
			g.drawString(s, x - 1, y, anchor);
			g.drawString(s, x, y - 1, anchor);
			g.drawString(s, x - 1, y - 1, anchor);
		}
		if (shadowColor >= 0)
		{
			g.setColor(shadowColor);
			g.drawString(s, x + 1, y, anchor);
			g.drawString(s, x, y + 1, anchor);
			g.drawString(s, x + 1, y + 1, anchor);
		}
		g.setColor(stringColor);
		g.drawString(s, x, y, anchor);
	}
	
	/**
	 * Lines are appended to result, and an empty string adds nothing. A line ends just before the
	 * character that makes its width reach maxWidth, and that character starts the next line. With
	 * 6-pixel characters and maxWidth 20, characters 0 to 2 (18 px) form a line and the fourth (24
	 * px) starts the next. Reaching maxWidth exactly also breaks.
	 */
	public static final void wrapText(Vector result, String str, int maxWidth)
	{
		int startIndex = 0;
		for ( int i = 0; i < str.length(); i++ )
		{
			// The last character flushes the remaining text. If it would make the line too wide,
			// it goes alone on its own line.
			if ( i == str.length() - 1 )
			{
				int len = Font.getDefaultFont().substringWidth(str, startIndex, i + 1 - startIndex);
				if ( len >= maxWidth )
				{				
					result.addElement(str.substring(startIndex, i));
					result.addElement(str.substring(i, i+1));
				}
				else
				{
					result.addElement(str.substring(startIndex, i + 1) );	
				}
			}			
			else if ( Font.getDefaultFont().substringWidth(str, startIndex, i+1-startIndex) >= maxWidth )
			{
				result.addElement(str.substring(startIndex, i ) );
				startIndex = i;
			}
		}
	}
	
	public static final void drawArrow(Graphics g, int x, int y, int type)//type 0左，1右，2上，3下
	{
		// Each arrow has a 9-pixel shaft from (x, y) and two head strokes that start 5 pixels
		// along, 3 pixels to either side, and meet at the tip. Any other type draws nothing.
		switch (type)
		{
		case 0:
			g.drawLine(x, y, x-9, y );
			g.drawLine(x-5, y+3, x-9, y );
			g.drawLine(x-5, y-3, x-9, y );
			break;
		case 1:
			g.drawLine(x, y, x+9, y );
			g.drawLine(x+5, y+3, x+9, y );
			g.drawLine(x+5, y-3, x+9, y );
			break;
		case 2:
			g.drawLine(x, y, x, y-9 );
			g.drawLine(x+3, y-5, x, y-9 );
			g.drawLine(x-3, y-5, x, y-9 );
			break;
		case 3:
			g.drawLine(x, y, x, y+9 );
			g.drawLine(x+3, y+5, x, y+9 );
			g.drawLine(x-3, y+5, x, y+9 );
			break;
		}
	}
}
