/*
 * Tests the menu on the shared emulator with no ad served: choosing Play by tap or by keys, the
 * disclaimer page's ad link and its way back, and how InfoScreen.wrapText breaks text into lines.
 */
package MelnoVio;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MenuTest {

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start("");
		Emulator.waitFor(() -> Emulator.current() instanceof GameScreen);
	}

	@Test
	public void aTapOrKeysChooseTheItems() throws Exception {
		final GameScreen screen = Emulator.midlet.gameScreen;
		Emulator.midlet.showMainMenu();
		// Clearing score first lets the assertion show the tap reached Play, since a new round
		// sets it to 1.
		GameScreen.score = 0;
		Emulator.tapItem(screen, 0);
		assertEquals(1.0, GameScreen.score, 0);
		assertTrue(GameScreen.showReady);
		Emulator.midlet.showMainMenu();
		screen.refresh();
		// From Play: down to Info, Exit, round to Play, up to Exit, Info.
		screen.keyPressed(-2);
		screen.keyPressed(-2);
		screen.keyPressed(-2);
		screen.keyPressed(-1);
		screen.keyPressed(-1);
		screen.keyPressed(-5);
		// Fire on the disclaimer page opens the bottom ad.
		Emulator.messages.removeAllElements();
		// The messages were cleared just before, so only a request made by this fire can end the
		// wait.
		screen.keyPressed(-5);
		Emulator.waitFor(() -> Emulator.requested(AdState.bottomAdLink));
	}

	@Test
	public void theDisclaimerPageOpensItsAdAndGoesBackToTheMenu() throws Exception {
		final GameScreen screen = Emulator.midlet.gameScreen;
		Emulator.midlet.showMainMenu();
		Emulator.tapItem(screen, 1);
		Emulator.messages.removeAllElements();
		// Any tap here, near the top-left corner, is enough for the disclaimer page to open the
		// bottom ad.
		screen.pointerPressed(10, 10);
		Emulator.waitFor(() -> Emulator.requested(AdState.bottomAdLink));
		// Key -7 leaves the disclaimer page; the Play tap that follows proves the menu takes taps
		// again.
		screen.keyPressed(-7);
		GameScreen.score = 0;
		Emulator.tapItem(screen, 0);
		assertEquals(1.0, GameScreen.score, 0);
	}

	@Test
	public void wrapTextBreaksGreedilyKeepsLongWordsWholeAndGivesNothingForEmpty() {
		final Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		// The limit fits only "ab cd", so "ef" moves to the next line.
		assertArrayEquals(new String[] { "ab cd", "ef" }, InfoScreen.wrapText("ab cd ef", font, font.stringWidth("ab cd")));
		// The limit fits "a b", so a wider word stays whole on a line of its own.
		assertArrayEquals(new String[] { "a", "longword", "b" }, InfoScreen.wrapText("a longword b", font, font.stringWidth("a b")));
		// A "!" after a space breaks the line there, also just before the last words.
		assertArrayEquals(new String[] { "aa", "b c" }, InfoScreen.wrapText("aa !b c", font, 1000));
		// Empty text gives no lines at all.
		assertEquals(0, InfoScreen.wrapText("", font, 100).length);
	}
}
