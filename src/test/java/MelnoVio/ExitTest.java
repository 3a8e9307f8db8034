package MelnoVio;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertTrue;

/**
 * Starts with no ad served, so the exit ad fails too.
 */
public class ExitTest {

	@Test
	public void exitInTheMenuWithNoAdEndsTheMidlet() throws Exception {
		Emulator.start("");
		Emulator.waitFor(() -> Emulator.current() instanceof GameScreen);
		Emulator.tapItem(Emulator.midlet.gameScreen, 2);
		assertTrue(Emulator.current() instanceof LoadingScreen);
		Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Emulator.midlet);
	}
}
