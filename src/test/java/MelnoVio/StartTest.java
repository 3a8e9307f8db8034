/*
 * Starts the emulator with an empty ad link, so the stub loader reports an error, and checks that
 * the loading screen gives way to the game screen then and also when an answer carries no image.
 */
package MelnoVio;

import java.util.Vector;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Starts with no ad served.
 */
public class StartTest {

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start("");
	}

	@Test
	public void loadingDotsMoveUntilTheFailedAdGivesTheMenu() throws Exception {
		Emulator.waitFor(() -> Emulator.current() instanceof GameScreen);
		// The dots timer ran while the ad loaded, then stopped.
		assertTrue(Emulator.midlet.loadingScreen.dotsTick >= 2);
	}

	@Test
	public void anAdWithNoImageGivesTheMenu() throws Exception {
		Emulator.waitFor(() -> Emulator.current() instanceof GameScreen);
		// Showing the loading screen again lets adsReceived be tried on it directly.
		Display.getDisplay(Emulator.midlet).setCurrent(Emulator.midlet.loadingScreen);
		Emulator.waitFor(() -> Emulator.current() instanceof LoadingScreen);
		final Vector ads = new Vector();
		ads.addElement(null);
		ads.addElement("http://ads.test/none");
		Emulator.midlet.loadingScreen.adsReceived(ads);
		Emulator.waitFor(() -> Emulator.current() instanceof GameScreen);
	}
}
