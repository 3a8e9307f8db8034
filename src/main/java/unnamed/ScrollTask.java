package unnamed;

import java.util.TimerTask;

/**
 * Moves the hero and scrolls the level on every run.
 */
final class ScrollTask extends TimerTask {
   private PlatformLevel level;

   ScrollTask(final PlatformLevel level) {
      this.level = level;
   }

   public final void run() {
      this.level.update();
   }
}
