/*
 * Keeps a growable list of animations, each an array of equally sized frame images plus one total
 * duration, and draws single frames by animation id and frame index. Ids are the insertion order
 * of addFrames, starting at 0. The static helpers cut a sprite sheet into the frame arrays that
 * addFrames takes.
 */
package com.cytenia.tools;

import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimationFrames
{
	/**
	 * Next free slot. It is also the number of animations added, which can be lower than the
	 * arrays' length.
	 */
	private int frameCount;
	private int[] totalDurations;
	private int[] frameWidths;
	private int[] frameHeights;
	private Image[][] frames;

	public AnimationFrames(int capacity)
	{
		totalDurations = new int[capacity];
		frameWidths = new int[capacity];
		frameHeights = new int[capacity];
		frames = new Image[capacity][];
	}

	public final void addFrames(Image[] animationFrames, int totalDuration)
	{
		// When the slot is past the capacity, each parallel array grows by exactly one, so adding
		// past capacity copies all four arrays on every call.
		int slot = frameCount++;
		if (slot >= frames.length)
		{
			totalDurations = GraphicsUtils.resizeIntArray(totalDurations, 1);
			frameWidths = GraphicsUtils.resizeIntArray(frameWidths, 1);
			frameHeights = GraphicsUtils.resizeIntArray(frameHeights, 1);
			frames = GraphicsUtils.resizeImageArray(frames, 1);
		}
		totalDurations[slot] = totalDuration;
		// Width and height come from the first image, so animationFrames must have at least one
		// element.
		frameWidths[slot] = animationFrames[0].getWidth();
		frameHeights[slot] = animationFrames[0].getHeight();
		frames[slot] = animationFrames;
	}

	public final int getFrameCount(int animationId)
	{
		return frames[animationId].length;
	}

	public final int getTotalDuration(int animationId)
	{
		return totalDurations[animationId];
	}

	public final int getFrameDuration(int animationId)
	{
		// Integer division drops the remainder: 1000 over 3 frames gives 333 per frame.
		return totalDurations[animationId] / frames[animationId].length;
	}

	public final void drawFrame(Graphics g, int animationId, int frameIndex, int x, int y)
	{
		// Null frames are skipped silently.
		if (frames[animationId][frameIndex] != null)
		{
			g.drawImage(frames[animationId][frameIndex], x, y, Graphics.LEFT |
					Graphics.TOP);
		}
	}

	public static final Image cropImage(Image image, int x, int y, int width, int height)
	{
		// The new image starts as ARGB 0, fully transparent. Drawing the source shifted by (-x,
		// -y) puts the requested region at its origin and clips the rest.
		Image copy = DirectUtils.createImage(width, height, 0);
		copy.getGraphics().drawImage(image, -x, -y, Graphics.LEFT | Graphics.TOP);
		return copy;
	}

	public static final Image[] splitImage(Image image, int offsetX, int offsetY, int columns, int rows,
			int frameWidth, int frameHeight)
	{
		// Frames are stored row by row: with 3 columns, index 4 is row 1, column 1, cut at
		// (offsetX + frameWidth, offsetY + frameHeight).
		Image[] frames = new Image[columns * rows];
		int currentFrame = 0;
		for (int line = 0; line < rows; line++)
		{
			for (int column = 0; column < columns; column++)
			{
				frames[currentFrame++] = cropImage(image, offsetX + column * frameWidth, offsetY
						+ line * frameHeight, frameWidth, frameHeight);
			}
		}
		return frames;
	}
}
