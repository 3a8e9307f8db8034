package MelnoVio;

import java.util.TimerTask;

/**
 * Moves the loading dots on every run.
 */
final class LoadingTimerTask extends TimerTask {

	private LoadingScreen screen;

	LoadingTimerTask(final LoadingScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		++this.screen.dotsTick;
		this.screen.repaint();
	}
}
