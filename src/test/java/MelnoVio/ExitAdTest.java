package MelnoVio;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Starts with an ad served, skips it, and leaves a round by the close button.
 */
public class ExitAdTest {

	@Test
	public void theExitAdHasClickAndExitAndExitEndsTheMidlet() throws Exception {
		Emulator.start("http://ads.test/exit");
		final LoadingScreen loading = Emulator.midlet.loadingScreen;
		Emulator.waitFor(() -> Emulator.command(loading, "Skip") != null);
		loading.commandAction(Emulator.command(loading, "Skip"), loading);
		Emulator.waitFor(() -> Emulator.current() instanceof GameScreen);
		final GameScreen screen = Emulator.play();
		screen.pointerPressed(Layout.screenWidth - 1, Layout.screenHeight - 1);
		screen.pointerReleased(Layout.screenWidth - 1, Layout.screenHeight - 1);
		// The tap asked for the exit ad twice: the second answer follows the first at once.
		Emulator.waitFor(() -> Emulator.command(loading, "Exit") != null);
		Thread.sleep(300);
		assertTrue(Emulator.current() == loading);
		assertNull(Emulator.command(loading, "Skip"));
		loading.commandAction(Emulator.command(loading, "Exit"), loading);
		Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Emulator.midlet);
	}
}
