/*
 * Draws a fixed disclaimer wrapped to the screen width, yellow bars for the ad strips and a close
 * button, on behalf of an AdState owner that tracks currentScreen and previousScreen. Key -7 or a
 * tap on the close corner returns the owner to previousScreen; key -5 or a tap in either 50-pixel
 * ad band opens the bottom ad link through the owner's midlet.
 */
package MelnoVio;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class InfoScreen {

	private AdState owner;
	int screenHeight;
	private int screenWidth;
	private int lineIndex;
	private int textY;
	private String disclaimerText;
	private String[] wrappedLines;
	private Font textFont;

	public InfoScreen(final AdState owner) {
		this.disclaimerText = "This app is for fun and entertainment based on Viking Jump. The results are for entertainment purposes only, and as such, they come with no guarantee of accuracy or usability of the information and advice contained within.";
		this.textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		this.screenHeight = Layout.screenHeight;
		this.screenWidth = Layout.screenWidth;
		this.owner = owner;
	}

	final void drawScreen(final Graphics g) {
		g.setColor(255, 255, 255);
		// The text is wrapped again on every paint, and drawing starts at 55 - owner.topOffset,
		// one font height per line.
		this.wrappedLines = wrapText(this.disclaimerText, this.textFont, this.screenWidth);
		this.textY = 55 - this.owner.topOffset;
		this.lineIndex = 0;
		g.setFont(this.textFont);
		while (this.lineIndex < this.wrappedLines.length) {
			g.drawString(this.wrappedLines[this.lineIndex], 2, this.textY, 0);
			this.textY += this.textFont.getHeight();
			++this.lineIndex;
		}
		try {
			// A bar is drawn only for an ad image that has arrived.
			if (AdState.topAdImage != null) {
				g.setColor(246, 234, 46);
				g.fillRect(0, 50 - this.owner.topOffset, this.screenWidth, 2);
			}

			if (AdState.bottomAdImage != null) {
				g.setColor(246, 234, 46);
				g.fillRect(0, this.screenHeight - 50 - 2 + this.owner.topOffset, this.screenWidth, 2);
			}
		}
		catch (Exception ex) {
		}
		g.drawImage(ImageScaler.closeButton, this.screenWidth - ImageScaler.closeButton.getWidth(), this.screenHeight - ImageScaler.closeButton.getHeight(), 20);
	}

	/**
	 * Only -7 and -5 do anything; the other listed keys fall through with no effect.
	 */
	protected final void handleKey(final int key) {
		switch (key) {
		case -7: {
			this.owner.currentScreen = this.owner.previousScreen;
			break;
		}
		case -2: {
			break;
		}
		case -1: {
			break;
		}
		case -5: {
			try {
				// A failed request is only printed; the screen stays as it is.
				this.owner.midlet.platformRequest(AdState.bottomAdLink);
			}
			catch (Exception ex) {
				System.out.println("Add");
			}
			break;
		}
		case -6: {
			return;
		}
		}
	}

	protected final void handlePointer(final int x, final int y) {
		// The bottom band counts as an ad tap everywhere except the close-button corner. The bands
		// use a fixed 50 pixels, not topOffset.
		if ((x > 0 && x < this.screenWidth && y > this.screenHeight - 50 && y < this.screenHeight - ImageScaler.closeButton.getHeight()) || (x > 0 && x < this.screenWidth - ImageScaler.closeButton.getWidth() && y > this.screenHeight - 50 && y < this.screenHeight)) {
			this.handleKey(-5);
		} else if (x > 0 && x < this.screenWidth && y > 0 && y < 50) {
			this.handleKey(-5);
		} else if (x > this.screenWidth - ImageScaler.closeButton.getWidth() && y > this.screenHeight - ImageScaler.closeButton.getHeight()) {
			this.owner.currentScreen = this.owner.previousScreen;
		}
	}

	/**
	 * Greedy word wrap on spaces; maxWidth is the maximum line width in pixels. A word wider than
	 * that gets its own line and is not split. An empty string yields an empty array.
	 */
	public static String[] wrapText(final String str, final Font font, final int maxWidth) {
		String nextChar = "";
		final String lineBreakToken = "!";
		final Vector lines = new Vector();
		final StringBuffer line = new StringBuffer();
		int wordStart = 0;
		int spaceIndex;
		// With no space the whole string is a single word.
		if ((spaceIndex = str.indexOf(' ')) == -1) {
			spaceIndex = str.length();
		}
		int lineWidth = 0;
		final int spaceWidth = font.stringWidth(" ");
		while (spaceIndex != -1) {
			final String nextWord = str.substring(wordStart, spaceIndex);
			// A "!" right after the space ends the line; the marker itself is skipped
			nextChar = "";
			// The marker is looked for only when the space lies before the last three characters.
			// Example: "Hi !there" emits "Hi" as a line, then the next word starts past the "!" at
			// "there".
			if (spaceIndex < str.length() - 3) {
				nextChar = str.substring(spaceIndex + 1, spaceIndex + 2);
			}
			final int wordWidth = font.stringWidth(nextWord);
			lineWidth += wordWidth;
			if (line.length() > 0) {
				lineWidth += spaceWidth;
			}
			// Example with 6-pixel characters and maxWidth 30: "ab cd ef" gives "ab cd" (12 + 12 +
			// 6 = 30, not over), then "ef" overflows (48) and starts a new line, so the result is
			// ["ab cd", "ef"].
			if ((line.length() > 0 && lineWidth > maxWidth) || lineBreakToken.equalsIgnoreCase(nextChar)) {
				if (lineBreakToken.equalsIgnoreCase(nextChar)) {
					line.append(nextWord);
				}
				lines.addElement(line.toString());
				line.setLength(0);
				if (!lineBreakToken.equalsIgnoreCase(nextChar)) {
					line.append(nextWord);
				}
				// The new line now holds just this word, so its width restarts from the word's
				// width.
				lineWidth = wordWidth;
			} else {
				if (line.length() > 0) {
					line.append(' ');
				}
				line.append(nextWord);
			}
			// spaceIndex equals the length only for the last word, once no space remains.
			if (spaceIndex == str.length()) {
				break;
			}
			if (lineBreakToken.equalsIgnoreCase(nextChar)) {
				wordStart = spaceIndex + 2;
			} else {
				wordStart = spaceIndex + 1;
			}
			if ((spaceIndex = str.indexOf(' ', wordStart)) == -1) {
				spaceIndex = str.length();
			}
		}
		// The last line is still in the buffer when the loop ends.
		if (line.length() > 0) {
			lines.addElement(line.toString());
		}
		final String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
