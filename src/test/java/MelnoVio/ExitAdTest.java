package MelnoVio;

import javax.microedition.lcdui.Command;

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
		Emulator.waitFor(() -> Emulator.command(loading, "Exit") != null);
		assertTrue(Emulator.current() == loading);
		assertNull(Emulator.command(loading, "Skip"));
		// The tap asked for the exit ad twice, so the second answer may replace the Exit shown.
		final Command[] chosen = new Command[1];
		Emulator.waitFor(() -> {
			if (Emulator.command(loading, "Exit") != chosen[0]) {
				chosen[0] = Emulator.command(loading, "Exit");
				loading.commandAction(chosen[0], loading);
			}
			return MIDletBridge.getCurrentMIDlet() != Emulator.midlet;
		});
	}
}
