package unnamed;

import javax.microedition.lcdui.Graphics;

import MelnoVio.GameScreen;

/**
 * Holds the level that GameScreen plays and draws.
 */
public final class GameContext {
   public PlatformLevel level;

   public GameContext(final GameScreen screen) {
      this.level = new PlatformLevel(this);
   }

   public final void drawLevel(final Graphics graphics) {
      this.level.paintLevel(graphics);
   }
}
