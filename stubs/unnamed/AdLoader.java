/*
 * Stand-in for the ad network SDK's loader: no ad network is reachable, so it serves a blank image
 * of the asked size with the link in the system property ads.link, or an error when that is unset.
 * It answers on a thread of its own after a network's delay, one answer at a time.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class AdLoader implements Runnable {
   private int width;
   private int height;
   private AdListener listener;

   public AdLoader(final MIDlet midlet, final String adId, final int width, final int height, final AdListener listener, final String platform, final String skippable) {
      this.width = width;
      this.height = height;
      this.listener = listener;
   }

   public final void load() {
      new Thread(this).start();
   }

   public final void run() {
      try {
         Thread.sleep(1500L);
      } catch (InterruptedException ex) {
      }
      synchronized (AdLoader.class) {
         final String link = System.getProperty("ads.link");
         if (link == null || link.length() == 0) {
            this.listener.adsReceivedError(0);
            return;
         }
         final Vector ads = new Vector();
         ads.addElement(Image.createImage(this.width, this.height));
         ads.addElement(link);
         this.listener.adsReceived(ads);
      }
   }
}
