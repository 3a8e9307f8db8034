/*
 * Plays rounds on the emulator that the test classes share, checking the hero's bounce, sideways
 * movement and wrap, the pause while a bar is selected, six level changes in a row, the saved best
 * score, the fallback banner and taps at another screen size. Timers move the game on their own
 * threads, so each check polls shared static state with waitFor instead of reading it once.
 */
package MelnoVio;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.PlatformLevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Rounds on a 240x320 screen with no ad served.
 */
public class RoundTest {

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start("");
		Emulator.waitFor(() -> Emulator.current() instanceof GameScreen);
	}

	/**
	 * playerX is private in PlatformLevel, so it is read by reflection.
	 */
	private static int playerX() throws Exception {
		return ((Integer) Emulator.field(PlatformLevel.class, "playerX")).intValue();
	}

	@Test
	public void theHeroBouncesMovesWrapsAndTheLevelScrolls() throws Exception {
		GameScreen screen = Emulator.play();
		final int startY = PlatformLevel.playerY;
		// A smaller y means higher on the screen, so this wait sees the hero rise from its start.
		Emulator.waitFor(() -> PlatformLevel.playerY < startY);
		// Past one edge it comes back in at the other.
		screen.keyPressed(-4);
		Emulator.waitFor(() -> playerX() < 0);
		screen.keyReleased(-4);
		screen.keyPressed(-3);
		Emulator.waitFor(() -> playerX() > Layout.screenWidth / 2);
		screen.keyReleased(-3);
		screen = Emulator.play();
		// A fresh round starts at score 1, so a higher score shows the level has scrolled.
		Emulator.waitFor(() -> GameScreen.score > 1);
	}

	@Test
	public void aSideKeyLetGoOnTheReadyOverlayLeavesTheHeroStill() throws Exception {
		final GameScreen screen = Emulator.midlet.gameScreen;
		Emulator.midlet.showMainMenu();
		Emulator.tapItem(screen, 0);
		// The side key is pressed and let go while the ready overlay is still up, before fire
		// starts play.
		screen.keyPressed(-3);
		screen.keyReleased(-3);
		screen.keyPressed(-5);
		Emulator.waitFor(() -> !GameScreen.showReady);
		final int x = playerX();
		final int y = PlatformLevel.playerY;
		// Waiting for y to change proves the round runs before x is compared.
		Emulator.waitFor(() -> PlatformLevel.playerY != y);
		assertEquals(x, playerX());
	}

	@Test
	public void aBarSelectedPausesAndFireOpensItsLink() throws Exception {
		final GameScreen screen = Emulator.play();
		// During a round key -2 selects a bar and stops play; fire then opens that bar's link,
		// here the top one.
		screen.keyPressed(-2);
		assertFalse(GameScreen.playing);
		Emulator.messages.removeAllElements();
		screen.keyPressed(-5);
		Emulator.waitFor(() -> Emulator.requested(AdState.topAdLink));
		final int y = PlatformLevel.playerY;
		// With play stopped, y must stay the same over 200 ms.
		Thread.sleep(200);
		assertEquals(y, PlatformLevel.playerY);
		// Key -1 leaves the bar and play goes on.
		screen.keyPressed(-1);
		assertTrue(GameScreen.playing);
		Emulator.waitFor(() -> PlatformLevel.playerY != y);
	}

	@Test
	public void everyMapCanBeFinishedAndFireLoadsTheNext() throws Exception {
		final GameScreen screen = Emulator.play();
		for (int level = 1; level <= 6; ++level) {
			Emulator.waitFor(() -> GameScreen.levelComplete);
			assertFalse(GameScreen.playing);
			// Fire sets play going; GameTimerTask then sees levelComplete, loads the next level
			// and shows the ready overlay with play stopped, so the second fire starts it.
			screen.keyPressed(-5);
			Emulator.waitFor(() -> GameScreen.showReady);
			assertEquals(level + 1, GameScreen.levelNumber);
			assertFalse(GameScreen.levelComplete);
			screen.keyPressed(-5);
		}
	}

	@Test
	public void fallingEndsTheRoundAndOnlyAHigherScoreIsKeptForTheNext() throws Exception {
		GameScreen screen = Emulator.play();
		GameScreen.score = 42;
		// Putting the hero below the screen makes the timer task call onGameOver on its next run.
		PlatformLevel.playerY = Layout.screenHeight + 100;
		Emulator.waitFor(() -> GameScreen.gameOver);
		assertEquals("42", Prefs.read("MAXscore"));
		screen.keyPressed(-5);
		// Waits for the private gameState to reach 2 before the next round.
		Emulator.waitFor(() -> Integer.valueOf(2).equals(Emulator.field(GameScreen.class, "gameState")));
		// bestScore is cleared in memory, so 42 after the next start can only come from the record
		// store.
		GameScreen.bestScore = 0;
		screen = Emulator.play();
		assertEquals(42.0, GameScreen.bestScore, 0);
		GameScreen.score = 10;
		PlatformLevel.playerY = Layout.screenHeight + 100;
		Emulator.waitFor(() -> GameScreen.gameOver);
		// The lower score of 10 leaves the stored 42 in place.
		assertEquals("42", Prefs.read("MAXscore"));
	}

	@Test
	public void aFailedOrEmptyAdFillsBothBarsWithTheLocalBannerAndATapOpensIt() throws Exception {
		Emulator.waitFor(() -> AdState.topAdImage != null);
		assertSame(AdState.topAdImage, AdState.bottomAdImage);
		assertEquals("http://www.ads.example/", AdState.bottomAdLink);
		final GameScreen screen = Emulator.play();
		Emulator.messages.removeAllElements();
		screen.pointerPressed(10, 10);
		screen.pointerReleased(10, 10);
		Emulator.waitFor(() -> Emulator.requested("http://www.ads.example/"));
		final Vector ads = new Vector();
		ads.addElement(null);
		ads.addElement("http://ads.test/none");
		// An answer with a null image still leaves an image in the bars and keeps the fallback
		// link.
		screen.adsReceived(ads);
		assertNotNull(AdState.topAdImage);
		assertEquals("http://www.ads.example/", AdState.topAdLink);
	}

	@Test
	public void anotherScreenSizeIgnoresTapsUntilItIsBack() throws Exception {
		final GameScreen screen = Emulator.midlet.gameScreen;
		Emulator.midlet.showMainMenu();
		// At 320x240 the layout built for 240x320 ignores the tap, so score stays 0 until the size
		// is back.
		screen.sizeChanged(320, 240);
		GameScreen.score = 0;
		Emulator.tapItem(screen, 0);
		assertEquals(0.0, GameScreen.score, 0);
		screen.sizeChanged(240, 320);
		Emulator.tapItem(screen, 0);
		assertEquals(1.0, GameScreen.score, 0);
	}
}
