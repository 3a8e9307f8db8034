package MelnoVio;

import java.util.TimerTask;

import unnamed.PlatformLevel;

/**
 * Moves past an overlay once the player has pressed fire or tapped, ends the round when the hero
 * falls below the screen, and refreshes the screen.
 */
final class GameTimerTask extends TimerTask {

	private GameScreen screen;

	GameTimerTask(final GameScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		if (GameScreen.playing) {
			if (GameScreen.showReady) {
				GameScreen.showReady = false;
			} else if (GameScreen.levelComplete) {
				++GameScreen.levelNumber;
				this.screen.engine.level.initLevel();
				GameScreen.levelComplete = false;
				GameScreen.showReady = true;
				GameScreen.playing = false;
			} else if (GameScreen.gameOver) {
				GameScreen.playing = false;
				GameScreen.enterMenu();
			} else if (PlatformLevel.playerY > Layout.screenHeight) {
				this.screen.onGameOver();
			}
		}
		this.screen.refresh();
	}
}
