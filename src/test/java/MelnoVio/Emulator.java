package MelnoVio;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import static org.junit.Assert.assertTrue;

/**
 * Starts the real midlet in the headless emulator, once per test JVM, records the messages that
 * platformRequest shows, and drives the screens as a player does.
 */
final class Emulator {

	static final Vector messages = new Vector();
	static ApplicationMidlet midlet;

	static ApplicationMidlet start(final String adLink) throws Exception {
		if (midlet == null) {
			System.setProperty("ads.link", adLink);
			Message.addListener((level, title, text, throwable) -> messages.addElement(text));
			new Thread(() -> Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320", "MelnoVio.ApplicationMidlet" })).start();
			waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof ApplicationMidlet);
			midlet = (ApplicationMidlet) MIDletBridge.getCurrentMIDlet();
			waitFor(() -> current() != null);
		}
		return midlet;
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	static void waitFor(final Condition condition) throws Exception {
		final long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	static boolean requested(final String link) {
		for (int i = 0; i < messages.size(); ++i) {
			if (((String) messages.elementAt(i)).endsWith(link)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The command that a screen shows under this label, or null.
	 */
	static Command command(final Displayable screen, final String label) throws Exception {
		final Method method = Displayable.class.getDeclaredMethod("getCommands");
		method.setAccessible(true);
		final Vector commands = (Vector) method.invoke(screen);
		for (int i = 0; i < commands.size(); ++i) {
			if (((Command) commands.elementAt(i)).getLabel().equals(label)) {
				return (Command) commands.elementAt(i);
			}
		}
		return null;
	}

	static Object field(final Class type, final String name) throws Exception {
		final Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	/**
	 * Taps a menu item (0 Play, 1 Info, 2 Exit) once the menu has been drawn.
	 */
	static void tapItem(final GameScreen screen, final int item) {
		screen.refresh();
		final int y = Layout.screenHeight / 2 + (2 * item - 2) * Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL).getHeight();
		screen.pointerPressed(Layout.screenWidth / 2, y);
		screen.pointerReleased(Layout.screenWidth / 2, y);
	}

	/**
	 * From the menu, Play, then fire past the ready overlay.
	 */
	static GameScreen play() throws Exception {
		midlet.showMainMenu();
		final GameScreen screen = midlet.gameScreen;
		tapItem(screen, 0);
		screen.keyPressed(-5);
		waitFor(() -> !GameScreen.showReady);
		return screen;
	}
}
