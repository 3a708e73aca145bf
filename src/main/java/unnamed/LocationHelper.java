/*
 * Asks every location provider for its last known fix and picks one, without requesting new
 * updates.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.welbemex.kurogo.core.application.KurogoApplication;

import java.util.Iterator;

public final class LocationHelper
{
  // Most accurate last known location across all providers that is no older than the given age in milliseconds
  public static Location getRecentLocation(long maxAge)
  {
    // Uses the application context, so no activity is needed; the system LocationManager is
    // fetched on each call.
    LocationManager locationManager = (LocationManager)KurogoApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
    Location bestLocation = null;
    Iterator iterator = locationManager.getAllProviders().iterator();
    while (iterator.hasNext())
    {
      // Without location permission for a provider this call throws SecurityException, which
      // nothing here catches.
      Location location = locationManager.getLastKnownLocation((String)iterator.next());
      // Missing or stale fixes are skipped. Returns null when no provider has one young enough.
      if ((location != null) && (System.currentTimeMillis() - location.getTime() <= maxAge)) {
        if (bestLocation == null)
        {
          bestLocation = location;
        }
        else
        {
          // Location.getAccuracy returns 0 for a fix without accuracy, so such a fix beats any
          // measured one. Trace: a 50 fix followed by a 20 fix keeps the 20.
          float accuracy = location.getAccuracy();
          float bestAccuracy = bestLocation.getAccuracy();
          // A smaller accuracy value is a tighter fix. On ties the earlier provider's fix is kept.
          if (accuracy < bestAccuracy) {
            bestLocation = location;
          }
        }
      }
    }
    return bestLocation;
  }
}
