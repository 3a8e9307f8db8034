/*
 * With an ad link served, checks that the start ad offers Click and Skip, and that Click shows the
 * game screen, opens the link and leaves that link and a full-width, 50-pixel banner in the bars.
 */
package MelnoVio;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Starts with an ad served.
 */
public class StartAdTest {

	@Test
	public void clickOnTheStartAdShowsTheMenuAndOpensTheLink() throws Exception {
		Emulator.start("http://ads.test/start");
		final LoadingScreen loading = Emulator.midlet.loadingScreen;
		assertTrue(Emulator.current() == loading);
		// The loader stub answers after 1.5 s, so the command is polled for.
		Emulator.waitFor(() -> Emulator.command(loading, "Click") != null);
		assertNotNull(Emulator.command(loading, "Skip"));
		loading.commandAction(Emulator.command(loading, "Click"), loading);
		Emulator.waitFor(() -> Emulator.current() instanceof GameScreen);
		Emulator.waitFor(() -> Emulator.requested("http://ads.test/start"));
		// The in-game banner was served to both bars.
		Emulator.waitFor(() -> "http://ads.test/start".equals(AdState.bottomAdLink));
		assertTrue(AdState.topAdImage.getWidth() == Layout.screenWidth && AdState.topAdImage.getHeight() == 50);
	}
}
