package MelnoVio;

import javax.microedition.lcdui.Image;

/**
 * The ad shown in the two bars, and the owner that InfoScreen is drawn and driven by.
 */
public class AdState {

	static Image topAdImage;
	static Image bottomAdImage;
	static String topAdLink;
	static String bottomAdLink;
	/**
	 * The same shift as GameScreen.hudOffset.
	 */
	int topOffset;
	int currentScreen;
	int previousScreen;
	ApplicationMidlet midlet;
}
