/*
 * Full-screen game canvas that scales its artwork once in the constructor, then paints either the
 * running level (score, overlays, arrow controls) or, in the menu state, whatever LevelView draws,
 * with two ad strips and a close button on top. Keys and taps either steer the player through
 * PlatformLevel's static move calls or move a selection across top ad slot 0, game area
 * middleCount and bottom ad slot middleCount + 1; choosing an ad slot opens a link through the
 * midlet. Pausing and overlays hang on shared static flags that startGame resets, input and
 * onGameOver change, and paint reads. Ad images and links arrive through the AdListener callbacks
 * and are stored in AdState.
 */
package MelnoVio;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdListener;
import unnamed.GameContext;
import unnamed.PlatformLevel;

public final class GameScreen extends Canvas implements AdListener {

	private static Font titleFont;
	private String maxScoreText = "";
	private int screenHeight;
	private int screenWidth;

	/**
	 * Value constants compared against gameState; gameState picks what paint and keyPressed do and
	 * starts as stateRunning.
	 */
	private static int stateRunning;
	private static int stateMenu;
	private static int gameState;
	/**
	 * Selection index of the game area; the ad slots sit just below and above it.
	 */
	private int middleCount;
	/**
	 * Current selection: 0 is the top ad slot, middleCount the game area, middleCount + 1 the
	 * bottom ad slot. Key navigation wraps it between firstIndex and lastIndex.
	 */
	int selectedIndex;
	/**
	 * Bounds of the selection range, fixed in the constructor from adSlotEnabled: with both slots
	 * on the range is 0..2; with slot 0 off it starts at 1.
	 */
	private int firstIndex;
	private int lastIndex;
	/**
	 * Element 0 enables the top strip and element 1 the bottom strip, for both drawing and
	 * selection bounds.
	 */
	private static boolean[] adSlotEnabled;
	/**
	 * False while the canvas size differs from the Layout size; paint then shows only a message
	 * and all input is ignored.
	 */
	private boolean orientationOk;
	public static boolean showReady;
	public static boolean gameOver;
	public static boolean levelComplete;
	/**
	 * True while the game area has control: the hero moves, and an overlay that is up gives way.
	 * With no ready, game-over or next-level overlay up, false means the pause overlay is drawn.
	 * Leaving the game area, hiding the canvas, losing the orientation and opening an ad all clear
	 * it.
	 */
	public static boolean playing;
	private Image menuBackground;
	private Image adBanner;
	private static Image readyImage;
	private static Image gameOverImage;
	private static Image pauseImage;
	public static Image playerImage;
	private static Image leftControl;
	private static Image rightControl;
	private static Image gameBackground;
	public static Image brickImage;
	private static Image nextLevelImage;
	private Sprite playerSprite;
	public static Image wallImage;
	private static Image queenImage;
	/**
	 * 15 on screens shorter than 320 pixels, else 0. It moves the score up and narrows both ad
	 * bands: on a 240-pixel-high screen taps with y < 35 hit the top band and y >= 205 the bottom
	 * band.
	 */
	public static int hudOffset;
	/**
	 * Kept as a double but drawn and stored truncated to int; startGame starts it at 1.0.
	 */
	public static double score;
	/**
	 * Loaded from Prefs key "MAXscore" by startGame and written back by onGameOver when beaten.
	 */
	public static double bestScore;
	private Timer gameTimer;
	ApplicationMidlet midlet;
	private LevelView levelView;
	GameContext engine;
	/**
	 * Shorter and longer screen side; images sized from these get the same size in either
	 * orientation.
	 */
	private int minDimension;
	private int maxDimension;
	public static int BAR_HEIGHT;
	/**
	 * The level being played; startGame resets it to 1. The queen image is drawn once this
	 * exceeds 7.
	 */
	public static int levelNumber;

	static {
		// The constructor replaces it with a size chosen from the screen height.
		titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		stateRunning = 1;
		stateMenu = 2;
		gameState = GameScreen.stateRunning;
		adSlotEnabled = new boolean[] { true, true };
		GameScreen.showReady = true;
		GameScreen.gameOver = false;
		GameScreen.levelComplete = false;
		GameScreen.playing = false;
		GameScreen.hudOffset = 0;
		GameScreen.score = 0.0;
		GameScreen.bestScore = 0.0;
		GameScreen.BAR_HEIGHT = 50;
		GameScreen.levelNumber = 0;
	}

	// Only the original screen size is supported; any other size pauses the game
	protected final void sizeChanged(final int width, final int height) {
		if (width == Layout.screenWidth&& height == Layout.screenHeight) {
			this.orientationOk = true;
		} else {
			this.orientationOk = false;
		}
	}

	public GameScreen(final ApplicationMidlet midlet) {
		this.middleCount = 1;
		this.selectedIndex = 1;
		this.orientationOk = true;
		this.minDimension = 0;
		this.maxDimension = 0;
		this.screenWidth = Layout.screenWidth;
		this.screenHeight = Layout.screenHeight;
		this.setFullScreenMode(true);
		// A smaller font and a nonzero hudOffset for short screens, so the HUD text and ad strips
		// fit.
		if (this.screenHeight < 320) {
			GameScreen.titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
			GameScreen.hudOffset = 15;
		} else {
			GameScreen.titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
			GameScreen.hudOffset = 0;
		}
		if (this.screenWidth < this.screenHeight) {
			this.minDimension = this.screenWidth;
			this.maxDimension = this.screenHeight;
		} else {
			this.minDimension = this.screenHeight;
			this.maxDimension = this.screenWidth;
		}
		this.midlet = midlet;
		this.levelView = new LevelView(this, midlet);
		this.engine = new GameContext(this);

		// Each asset is loaded in its own try block, so one missing or unreadable resource leaves
		// only its own field unset and loading goes on.
		try {
			GameScreen.gameBackground = ImageScaler.scale(Image.createImage("/res/item/background/bg.png"), this.screenWidth, this.screenHeight);
		}
		catch (Exception e) {
		}

		try {
			GameScreen.leftControl = ImageScaler.scale(Image.createImage("/res/item/controls/left.png"),(int)( 0.16666666666666663 * this.minDimension), (int)(0.103125 * this.maxDimension));
		}
		catch (Exception e) {
		}

		try {
			GameScreen.rightControl = ImageScaler.scale(Image.createImage("/res/item/controls/right.png"), (int)(0.16666666666666663 * this.minDimension), (int)(0.103125 * this.maxDimension));
		}
		catch (Exception e) {
		}

		try {
			// The four overlays share one size, e.g. a 240x320 screen gives 80-pixel-high overlays
			// (0.25 * 320).
			GameScreen.readyImage = ImageScaler.scale(Image.createImage("/res/item/decorator/ready.png"), (int)(0.8333333333333334 * this.screenWidth), (int)(0.25 * this.screenHeight));
		}
		catch (Exception e) {
		}

		try {
			GameScreen.gameOverImage = ImageScaler.scale(Image.createImage("/res/item/decorator/gameover.png"), (int)(0.8333333333333334 * this.screenWidth), (int)(0.25 * this.screenHeight));
		}
		catch (Exception e) {
		}

		try {
			GameScreen.nextLevelImage = ImageScaler.scale(Image.createImage("/res/item/decorator/next_level.png"), (int)(0.8333333333333334 * this.screenWidth), (int)(0.25 * this.screenHeight));
		}
		catch (Exception e) {
		}

		try {
			GameScreen.pauseImage = ImageScaler.scale(Image.createImage("/res/item/decorator/pause.png"), (int)(0.8333333333333334 * this.screenWidth), (int)(0.25 * this.screenHeight));
		}
		catch (Exception e) {
		}

		try {
			this.adBanner = ImageScaler.scale(Image.createImage("/res/add.png"), this.screenWidth, 50);
		}
		catch (Exception e) {
		}

		try {
			this.menuBackground = ImageScaler.scale(Image.createImage("/res/background.png"), this.screenWidth, this.screenHeight);
		}
		catch (Exception e) {
		}

		try {
			GameScreen.brickImage = ImageScaler.scale(Image.createImage("/res/item/gameObjects/brick1.png"),(int)( 0.15000000000000002 * this.minDimension), (int)(0.03125 * this.maxDimension));
		}
		catch (Exception ex) {
		}

		try {
			GameScreen.wallImage = ImageScaler.scale(Image.createImage("/res/item/gameObjects/wall.png"), (int)(0.20833333333333337 * this.screenWidth), this.screenHeight);
		}
		catch (Exception ex) {
		}

		try {
			GameScreen.queenImage = ImageScaler.scale(Image.createImage("/res/item/gameObjects/queen.png"), (int)(0.5833333333333334 * this.minDimension), (int)(0.625 * this.maxDimension));
		}
		catch (Exception ex) {
		}

		// The player image must be loaded before the Sprite is built; the sprite cuts it into four
		// frames, each a quarter of the width and the full height, and the engine's level gets the
		// sprite.
		this.loadPlayerImage();
		this.playerSprite = new Sprite(GameScreen.playerImage,GameScreen.playerImage.getWidth() / 4, GameScreen.playerImage.getHeight());
		this.engine.level.setSprite(this.playerSprite);
		this.orientationOk = true;
		// With both ad slots enabled (the static default) the selection runs 0..middleCount + 1.
		if (GameScreen.adSlotEnabled[0]) {
			this.firstIndex = 0;
		} else {
			this.firstIndex = 1;
		}
		if (GameScreen.adSlotEnabled[1]) {
			this.lastIndex = this.middleCount + 1;
		} else {
			this.lastIndex = this.middleCount;
		}
	}

	/**
	 * Resets every overlay and pause flag to show the ready overlay, reloads the best score,
	 * restarts the level at 1 with score 1.0, then starts the level timer.
	 */
	final void startGame() {
		GameScreen.playing = false;
		GameScreen.levelNumber = 1;
		GameScreen.gameState = GameScreen.stateRunning;
		GameScreen.gameOver = false;
		GameScreen.levelComplete = false;
		GameScreen.showReady = true;
		this.selectedIndex = 1;
		this.maxScoreText = Prefs.read("MAXscore");
		// An empty stored value means 0; text that Integer.parseInt rejects leaves bestScore at
		// its earlier value.
		if (this.maxScoreText.length() == 0) {
			GameScreen.bestScore = 0.0;
		} else {
			try {
				GameScreen.bestScore = Integer.parseInt(this.maxScoreText);
			}
			catch (Exception ex) {
			}
		}
		GameScreen.score = 1.0;
		// The level is initialised before its timer starts.
		this.engine.level.initLevel();
		this.engine.level.startTimer();
		// The game timer is made only on the first call, so later restarts reuse the running 10 ms
		// task instead of adding a second one.
		if (this.gameTimer == null) {
			this.gameTimer = new Timer();
			this.gameTimer.schedule(new GameTimerTask(this), 10L, 10L);
		}
	}

	/**
	 * Losing visibility pauses the game, so the pause overlay shows when the canvas comes back.
	 */
	protected final void hideNotify() {
		super.hideNotify();
		GameScreen.playing = false;
	}

	private void loadPlayerImage() {
		try {
			// The player image holds four animation frames side by side
			int newWidth = (int)(this.minDimension * 0.13333333333333333) << 2;
			int newHeight = (int)(this.maxDimension * 0.096875);
			if (newWidth % 4 != 0) {
				newWidth -= newWidth % 4;
			}
			GameScreen.playerImage = ImageScaler.scale(Image.createImage("/res/item/gameObjects/player.png"), newWidth, newHeight);
		}
		catch (Exception ex) {}
	}

	/**
	 * Draws back to front: backdrop, the state's content, the ad strips, then the close button
	 * last so it stays on top.
	 */
	public final void paint(final Graphics g) {
		// Clearing playing here means the game stays paused after the size is restored.
		if (!this.orientationOk) {
			GameScreen.playing = false;
			final int screenWidth = this.getWidth();
			final int screenHeight = this.getHeight();
			g.setColor(25, 25, 25);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setColor(255, 255, 255);
			g.drawString("screen orientation change", screenWidth / 2, 55, 17);
			g.drawString("is not supported", screenWidth / 2, 75, 17);
			g.drawString("Please switch back to", screenWidth / 2, 95, 17);
			g.drawString("previous screen orientation", screenWidth / 2, 115, 17);
			return;
		}
		g.setColor(25, 25, 25);
		g.fillRect(0, 0, this.screenWidth, this.screenHeight);
		g.drawImage(this.menuBackground, this.screenWidth / 2, this.screenHeight / 2, 3);
		g.setClip(0, 0, this.screenWidth, this.screenHeight);
		g.setColor(255, 255, 255);

		if (GameScreen.gameState == GameScreen.stateRunning) {
			g.drawImage(GameScreen.gameBackground, this.screenWidth / 2, this.screenHeight / 2, 3);
			this.engine.drawLevel(g);
			g.setFont(GameScreen.titleFont);
			g.setColor(255, 255, 255);
			g.drawString("SCORE :" + (int) GameScreen.score + "", 2, 50 - GameScreen.hudOffset, 20);
			// Only one overlay is drawn, chosen in this order: ready wins over everything; pause
			// needs none of the other three flags set; then game over; then next level.
			if (GameScreen.showReady) {
				g.drawImage(GameScreen.readyImage, this.screenWidth / 2, this.screenHeight / 2 - GameScreen.gameOverImage.getHeight() / 2, 3);
			} else if (!GameScreen.showReady && !GameScreen.playing && !GameScreen.gameOver && !GameScreen.levelComplete) {
				g.drawImage(GameScreen.pauseImage, this.screenWidth / 2, this.screenHeight / 2 - GameScreen.pauseImage.getHeight() / 2, 3);
			} else if (GameScreen.gameOver) {
				g.drawImage(GameScreen.gameOverImage, this.screenWidth / 2, this.screenHeight / 2 - GameScreen.gameOverImage.getHeight() / 2, 3);
			} else if (GameScreen.levelComplete) {
				g.drawImage(GameScreen.nextLevelImage, this.screenWidth / 2, this.screenHeight / 2 - GameScreen.nextLevelImage.getHeight() / 2, 3);
			}
			// Drawn above the overlays from level 8 onward.
			if (GameScreen.levelNumber > 7) {
				g.drawImage(GameScreen.queenImage, this.screenWidth / 2, this.screenHeight / 2, 3);
			}
			// The arrow controls sit in the bottom corners, their lower edge on the top edge of
			// the bottom ad strip.
			g.drawImage(GameScreen.leftControl, 0, this.screenHeight - 50 + GameScreen.hudOffset - GameScreen.leftControl.getHeight(), 20);
			g.drawImage(GameScreen.rightControl, this.screenWidth - GameScreen.rightControl.getWidth(), this.screenHeight - 50 + GameScreen.hudOffset - GameScreen.rightControl.getHeight(), 20);
			g.setColor(255, 255, 255);
		} else if (GameScreen.gameState == GameScreen.stateMenu) {
			this.levelView.drawScreen(g);
		}

		// An exception while drawing the strips skips the rest of them but not the close button
		// below.
		try {
			// A yellow bar marks whichever ad slot is selected.
			if (this.selectedIndex == 0) {
				g.setColor(246, 234, 46);
				g.fillRect(0, 50 - GameScreen.hudOffset, AdState.topAdImage.getWidth(), 2);
			}
			if (this.selectedIndex == this.middleCount + 1) {
				g.setColor(246, 234, 46);
				g.fillRect(0, this.screenHeight - 50 - 2 + GameScreen.hudOffset, AdState.bottomAdImage.getWidth(), AdState.bottomAdImage.getHeight());
			}
			if (GameScreen.adSlotEnabled[0]) {
				g.drawImage(AdState.bottomAdImage, 0, 50 - GameScreen.hudOffset, 36);
			}
			if (GameScreen.adSlotEnabled[1]) {
				g.drawImage(AdState.topAdImage, 0, this.screenHeight - 50 + GameScreen.hudOffset, 20);
			}
		}
		catch (Exception ex) {
		}

		g.drawImage(ImageScaler.closeButton,this.screenWidth - ImageScaler.closeButton.getWidth(),this.screenHeight - ImageScaler.closeButton.getHeight(), 20);
	}

	/**
	 * Vibrates for 1000 ms, pauses, and writes a beaten best score as an int under the key
	 * startGame reads.
	 */
	public final void onGameOver() {
		Display.getDisplay(this.midlet).vibrate(1000);
		GameScreen.gameOver = true;
		GameScreen.playing = false;
		if (GameScreen.score > GameScreen.bestScore) {
			GameScreen.bestScore = GameScreen.score;
			Prefs.write("MAXscore", "" + (int) GameScreen.bestScore);
		}
	}

	/**
	 * From here paint and keyPressed defer to LevelView until startGame sets the running state
	 * again.
	 */
	static void enterMenu() {
		GameScreen.gameState = GameScreen.stateMenu;
	}

	/**
	 * serviceRepaints blocks until the repaint is done, so callers see the screen updated on
	 * return.
	 */
	public final void refresh() {
		this.repaint();
		this.serviceRepaints();
	}

	protected final void keyPressed(final int keyCode) {
		if (!this.orientationOk) {
			return;
		}
		if (GameScreen.gameState == GameScreen.stateRunning) {
			// In the running state, -3 and -4 unpause and start movement; -2 and -1 step the
			// selection; -5 activates it; -7 exits.
			switch (keyCode) {
			case -3: {
				GameScreen.playing = true;
				PlatformLevel.startMovingLeft();
				break;
			}
			case -4: {
				GameScreen.playing = true;
				PlatformLevel.startMovingRight();
				break;
			}
			// Moving the selection pauses unless it lands on the game area. Example: from 2,
			// pressing -2 gives 3, which pauses and wraps to firstIndex 0; pressing it again gives
			// 1, the game area, which resumes.
			case -2: {
				this.selectedIndex++;
				if (this.selectedIndex != this.middleCount) {
					GameScreen.playing = false;
				}
				if (this.selectedIndex == this.middleCount) {
					GameScreen.playing = true;
				}
				if (this.selectedIndex > this.lastIndex) {
					this.selectedIndex = this.firstIndex;
				}
				break;
			}
			case -1: {
				this.selectedIndex--;
				if (this.selectedIndex != this.middleCount) {
					GameScreen.playing = false;
				}
				if (this.selectedIndex == this.middleCount) {
					GameScreen.playing = true;
				}

				if (this.selectedIndex < this.firstIndex) {
					this.selectedIndex = this.lastIndex;
				}
				break;
			}
			case -5: {
				this.activateSelection();
				break;
			}
			case -7: {
				GameScreen.playing = false;
				this.midlet.exitGame();
				break;
			}
			}
		} else {
			this.levelView.handleKey(keyCode);
		}
		this.refresh();
	}

	protected final void keyReleased(final int keyCode) {
		if (!this.orientationOk) {
			return;
		}
		// Movement is stopped only while playing; a release after a pause leaves the player as it
		// was.
		if (GameScreen.playing) {
			PlatformLevel.stopMoving();
		}
	}

	/**
	 * Both ad slots go through openAdLink, which always opens the top link; any other index just
	 * resumes play.
	 */
	private void activateSelection() {
		if (this.selectedIndex == 0) {
			GameScreen.playing = false;
			this.openAdLink();
		} else if (this.selectedIndex == this.middleCount + 1) {
			GameScreen.playing = false;
			this.openAdLink();
		} else {
			GameScreen.playing = true;
		}
	}

	protected final void pointerPressed(final int x, final int y) {
		if (!this.orientationOk) {
			return;
		}
		// Taps are handled here only while running with no ready, game-over or next-level overlay
		// up; those taps, like all menu taps, go to LevelView.
		if (GameScreen.gameState == GameScreen.stateRunning && !GameScreen.gameOver && !GameScreen.showReady && !GameScreen.levelComplete) {

			// Regions are tested in order: close-button corner, top band, bottom band, then right
			// or left half of the middle area. A tap exactly on x = screenWidth / 2 matches
			// neither half.
			if (x > this.screenWidth - ImageScaler.closeButton.getWidth() && y > this.screenHeight - ImageScaler.closeButton.getHeight()) {
				GameScreen.playing = false;
				this.midlet.exitGame();
			} else if (y < 50 - GameScreen.hudOffset) {
				System.out.println("Top ADS");
				this.selectedIndex = 0;
				this.activateSelection();
			} else if (y >= this.screenHeight - 50 + GameScreen.hudOffset) {
				System.out.println("Bottum ADS");
				this.selectedIndex = this.middleCount + 1;
				this.activateSelection();
			} else if (x > this.screenWidth / 2 && y > 50 - GameScreen.hudOffset && y < this.screenHeight - 50 + GameScreen.hudOffset) {
				System.out.println("We are in calculate handle left");
				GameScreen.playing = true;
				this.selectedIndex = 1;
				PlatformLevel.startMovingRight();
			} else if (x < this.screenWidth / 2 && y > 50 - GameScreen.hudOffset && y < this.screenHeight - 50 + GameScreen.hudOffset) {
				GameScreen.playing = true;
				this.selectedIndex = 1;
				PlatformLevel.startMovingLeft();
			}
			this.refresh();
		} else {
			this.levelView.handlePointer(x, y);
		}
	}

	protected final void pointerReleased(final int x, final int y) {
		if (!this.orientationOk) {
			return;
		}
		// The close-button corner exits on release in every state, not only while running.
		if (x > this.screenWidth - ImageScaler.closeButton.getWidth() && y > this.screenHeight - ImageScaler.closeButton.getHeight()) {
			GameScreen.playing = false;
			this.midlet.exitGame();
		} else if (GameScreen.playing) {
			PlatformLevel.stopMoving();
		}
	}

	protected final void pointerDragged(final int x, final int y) {
	}

	/**
	 * Both slots get the same entry: element 0 as the image and element 1 as the link. A null
	 * image falls back to the bundled banner with a fixed link.
	 */
	public final void adsReceived(final Vector ads) {
		AdState.topAdImage = (Image) ads.elementAt(0);
		AdState.topAdLink = (String) ads.elementAt(1);
		AdState.bottomAdImage = (Image) ads.elementAt(0);
		AdState.bottomAdLink = (String) ads.elementAt(1);
		if (AdState.topAdImage == null) {
			AdState.topAdImage = this.adBanner;
			AdState.topAdLink = "http://www.ads.example/";
		}
		if (AdState.bottomAdImage == null) {
			AdState.bottomAdImage = this.adBanner;
			AdState.bottomAdLink = "http://www.ads.example/";
		}
		this.refresh();
	}

	/**
	 * On a failed ad request both slots show the bundled banner with the fixed link.
	 */
	public final void adsReceivedError(final int code) {
		try {
			AdState.bottomAdImage = (AdState.topAdImage = this.adBanner);
			AdState.topAdLink = "http://www.ads.example/";
			AdState.bottomAdLink = "http://www.ads.example/";
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A failed platform request is ignored and the game stays paused.
	 */
	private void openAdLink() {
		try {
			this.midlet.platformRequest(AdState.topAdLink);
		}
		catch (Exception ex) {
		}
	}
}
