/*
 * Stand-in for the ad network SDK's listener, which can't be had here.
 */
package unnamed;

import java.util.Vector;

public interface AdListener {
   /**
    * ads holds the ad image, then its link.
    */
   void adsReceived(Vector ads);

   void adsReceivedError(int code);
}
