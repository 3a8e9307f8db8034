package MelnoVio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdLoader;

/**
 * Builds the screens on the first start, shows the start ad and asks for the in-game banner.
 */
public final class ApplicationMidlet extends MIDlet {

	GameScreen gameScreen;
	LoadingScreen loadingScreen;

	protected final void startApp() {
		if (this.gameScreen != null) {
			return;
		}
		// Every layout is built for the size of a full-screen canvas.
		final Canvas canvas = new Canvas() {
			protected void paint(final Graphics g) {
			}
		};
		canvas.setFullScreenMode(true);
		Layout.screenWidth = canvas.getWidth();
		Layout.screenHeight = canvas.getHeight();
		try {
			ImageScaler.closeButton = ImageScaler.scale(Image.createImage("/res/close.png"), 30, 30);
		}
		catch (Exception e) {
		}
		this.gameScreen = new GameScreen(this);
		this.loadingScreen = new LoadingScreen(this);
		Display.getDisplay(this).setCurrent(this.loadingScreen);
		this.loadingScreen.startLoading(true);
		new AdLoader(this, Layout.adId, Layout.screenWidth, 50, this.gameScreen, "other", "true").load();
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(final boolean unconditional) {
	}

	final void showMainMenu() {
		GameScreen.enterMenu();
		Display.getDisplay(this).setCurrent(this.gameScreen);
	}

	/**
	 * Shows the exit ad, which can't be skipped.
	 */
	final void exitGame() {
		Display.getDisplay(this).setCurrent(this.loadingScreen);
		this.loadingScreen.startLoading(false);
	}

	final void exitApp() {
		this.destroyApp(true);
		this.notifyDestroyed();
	}
}
