package MelnoVio;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import static org.junit.Assert.assertTrue;

/**
 * Starts the real midlet in the headless emulator, once per test JVM, and records the links that
 * it hands to platformRequest.
 */
final class Emulator {

	static final Vector requests = new Vector();
	private static ApplicationMidlet midlet;

	static ApplicationMidlet start(final int width, final int height) {
		if (midlet == null) {
			Message.addListener((level, title, text, throwable) -> requests.addElement(text));
			new Thread(() -> Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--resizableDevice", "" + width, "" + height, "MelnoVio.ApplicationMidlet" })).start();
			waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof ApplicationMidlet);
			midlet = (ApplicationMidlet) MIDletBridge.getCurrentMIDlet();
		}
		return midlet;
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	static void waitFor(final BooleanSupplier condition) {
		final long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			}
			catch (InterruptedException ex) {
			}
		}
	}
}
