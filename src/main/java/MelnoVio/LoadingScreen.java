/*
 * Canvas shown while an ad is fetched: startLoading starts an AdLoader with this canvas as
 * listener and a 500 ms LoadingTimerTask, and paint shows the ad image once one arrives or else a
 * "Loading Data" string. canSkip, set per call, decides where a missing or failed ad leads: the
 * main menu when skipping is allowed, app exit otherwise. With an ad shown, Click goes to the main
 * menu and opens the ad link, Skip goes to the menu and Exit leaves the app.
 */
package MelnoVio;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdListener;
import unnamed.AdLoader;

public final class LoadingScreen extends Canvas implements AdListener, CommandListener {

	private Image adImage;
	private Command clickCommand;
	private Command exitCommand;
	private Command skipCommand;
	private String adLink;
	private String[] loadingMessages;
	/**
	 * Replaced by a new loader on each startLoading call.
	 */
	private static AdLoader adLoader;
	boolean canSkip;
	ApplicationMidlet midlet;
	private int screenHeight;
	private int screenWidth;
	private Timer dotsTimer;
	private Font messageFont;
	/**
	 * paint shows message dotsTick % 3, so ticks 0, 1 and 2 give one, two and three dots;
	 * startLoading resets it to 0.
	 */
	int dotsTick;

	static {
		adLoader = null;
	}

	/**
	 * Keeps paint filling the current canvas size.
	 */
	public final void sizeChanged(final int width, final int height) {
		this.screenHeight = height;
		this.screenWidth = width;
	}

	public LoadingScreen(final ApplicationMidlet midlet) {
		this.adImage = null;
		this.loadingMessages = new String[] { "Loading Data.", "Loading Data..", "Loading Data..." };
		this.canSkip = true;
		this.screenWidth = this.getWidth();
		this.screenHeight = this.getHeight();
		this.messageFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		this.dotsTick = 0;
		this.midlet = midlet;
	}

	public final void startLoading(final boolean skipAllowed) {
		this.dotsTick = 0;
		this.screenWidth = this.getWidth();
		this.screenHeight = this.getHeight();
		this.canSkip = skipAllowed;
		LoadingScreen.adLoader = new AdLoader(this.midlet, Layout.adId, this.screenWidth, this.screenHeight, this, "other", "true");
		LoadingScreen.adLoader.load();
		// A timer is made only while none runs; stopDotsTimer clears the field, so the next
		// startLoading can start a new one.
		if (this.dotsTimer == null) {
			this.dotsTimer = new Timer();
			this.dotsTimer.schedule(new LoadingTimerTask(this), 500L, 500L);
		}
	}

	protected final void paint(final Graphics g) {
		// The two literals never match, so the background is black and the text white.
		if ("other".equals("nokia1")) {
			g.setColor(255, 255, 255);
		} else {
			g.setColor(0, 0, 0);
		}
		g.fillRect(0, 0, this.screenWidth, this.screenHeight);
		g.setFont(this.messageFont);
		if ("other".equals("nokia1")) {
			g.setColor(0, 0, 0);
		} else {
			g.setColor(255, 255, 255);
		}
		if (this.adImage != null) {
			g.drawImage(this.adImage, this.screenWidth / 2, this.screenHeight / 2, 3);
		} else {
			g.drawString(this.loadingMessages[this.dotsTick % 3], this.screenWidth / 2, this.screenHeight / 2, 17);
		}
	}

	final void stopDotsTimer() {
		if (this.dotsTimer != null) {
			this.dotsTimer.cancel();
			this.dotsTimer = null;
		}
	}

	public final void adsReceived(final Vector ads) {
		// Expects element 0 to be the image and element 1 the link.
		this.adImage = (Image) ads.elementAt(0);
		this.adLink = (String) ads.elementAt(1);
		if (this.adImage != null) {
			// Skippable ads get Click and Skip. Otherwise the old commands are removed and Click
			// plus Exit are added.
			if (this.canSkip) {
				this.repaint();
				this.serviceRepaints();
				this.clickCommand = new Command("Click", Command.OK, 1);
				this.skipCommand = new Command("Skip", Command.CANCEL, 2);
				this.addCommand(this.clickCommand);
				this.addCommand(this.skipCommand);
				this.setCommandListener(this);
			} else {
				this.repaint();
				this.serviceRepaints();
				try {
					// Commands left from an earlier ad are removed first; any failure while
					// removing is ignored.
					this.removeCommand(this.clickCommand);
					this.removeCommand(this.skipCommand);
					this.removeCommand(this.exitCommand);
				}
				catch (Exception ex) {
				}
				this.clickCommand = new Command("Click", Command.OK, 1);
				this.exitCommand = new Command("Exit", Command.EXIT, 3);
				this.addCommand(this.clickCommand);
				this.addCommand(this.exitCommand);
				this.setCommandListener(this);
			}
			// The ad replaces the dots, so the animation stops.
			this.stopDotsTimer();
		} else {
			// No image is handled like a failed request.
			if (this.canSkip) {
				this.midlet.showMainMenu();
			} else {
				this.midlet.exitApp();
			}
			this.stopDotsTimer();
		}
	}

	public final void adsReceivedError(final int code) {
		if (this.canSkip) {
			this.midlet.showMainMenu();
		} else {
			this.midlet.exitApp();
		}
		this.stopDotsTimer();
	}

	public final void commandAction(final Command command, final Displayable d) {
		if (command == this.clickCommand) {
			try {
				// The menu is shown before the link opens; a ConnectionNotFoundException is only
				// printed.
				this.midlet.showMainMenu();
				this.midlet.platformRequest(this.adLink);
			}
			catch (ConnectionNotFoundException ex) {
				ex.printStackTrace();
			}
		}
		if (command == this.skipCommand) {
			this.midlet.showMainMenu();
		}
		if (command == this.exitCommand) {
			this.midlet.exitApp();
		}
		// After any command, Click and Skip are removed and the image is cleared, so a later paint
		// shows the loading text again.
		this.removeCommand(this.clickCommand);
		this.removeCommand(this.skipCommand);
		this.adImage = null;
	}
}
