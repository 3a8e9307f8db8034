/*
 * Copies each target pixel from the source pixel at its proportional place, rounding down, and
 * keeps alpha; the midlet stores a 30x30 close button here.
 */
package MelnoVio;

import javax.microedition.lcdui.Image;

/**
 * Nearest-neighbour resizing that keeps transparency, and the close button every screen draws.
 */
public final class ImageScaler {

	static Image closeButton;

	public static Image scale(final Image source, final int width, final int height) {
		final int sourceWidth = source.getWidth();
		final int sourceHeight = source.getHeight();
		final int[] sourcePixels = new int[sourceWidth * sourceHeight];
		source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		final int[] pixels = new int[width * height];
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				// Row and column are each found by integer division first, so 60 wide scaled to 30
				// maps x=7 to source column 14.
				pixels[y * width + x] = sourcePixels[y * sourceHeight / height * sourceWidth + x * sourceWidth / width];
			}
		}
		return Image.createRGBImage(pixels, width, height, true);
	}
}
