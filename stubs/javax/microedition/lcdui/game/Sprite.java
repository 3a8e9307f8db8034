/*
 * Stand-in for MIDP 2.0's Sprite, first on the class path so that it shadows the emulator's, whose
 * pixel-level collidesWith finds a frame's place from the row count instead of the column count.
 * It holds only the members the project calls; frames run left to right, then top to bottom.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {

	private Image image;
	private int frameWidth;
	private int frameHeight;
	private int columns;
	private int frameCount;
	private int frame;
	private int x;
	private int y;

	public Sprite(final Image image, final int frameWidth, final int frameHeight) {
		if (frameWidth < 1 || frameHeight < 1 || image.getWidth() % frameWidth != 0 || image.getHeight() % frameHeight != 0) {
			throw new IllegalArgumentException();
		}
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.columns = image.getWidth() / frameWidth;
		this.frameCount = this.columns * (image.getHeight() / frameHeight);
	}

	public void setFrame(final int frame) {
		if (frame < 0 || frame >= this.frameCount) {
			throw new IndexOutOfBoundsException();
		}
		this.frame = frame;
	}

	public void setPosition(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

	public final void paint(final Graphics g) {
		g.drawRegion(this.image, this.frame % this.columns * this.frameWidth, this.frame / this.columns * this.frameHeight, this.frameWidth, this.frameHeight, 0, this.x, this.y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * With pixelLevel, the frames must also have a pixel that isn't fully transparent at the same
	 * place in their overlap.
	 */
	public final boolean collidesWith(final Sprite s, final boolean pixelLevel) {
		final int left = Math.max(this.x, s.x);
		final int top = Math.max(this.y, s.y);
		final int width = Math.min(this.x + this.frameWidth, s.x + s.frameWidth) - left;
		final int height = Math.min(this.y + this.frameHeight, s.y + s.frameHeight) - top;
		if (width <= 0 || height <= 0) {
			return false;
		}
		if (!pixelLevel) {
			return true;
		}
		final int[] own = this.pixels(left, top, width, height);
		final int[] other = s.pixels(left, top, width, height);
		for (int i = 0; i < own.length; ++i) {
			if ((own[i] >>> 24) != 0 && (other[i] >>> 24) != 0) {
				return true;
			}
		}
		return false;
	}

	private int[] pixels(final int left, final int top, final int width, final int height) {
		final int[] pixels = new int[width * height];
		this.image.getRGB(pixels, 0, width, this.frame % this.columns * this.frameWidth + left - this.x, this.frame / this.columns * this.frameHeight + top - this.y, width, height);
		return pixels;
	}
}
