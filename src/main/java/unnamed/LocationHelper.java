package unnamed;

import android.location.Location;
import android.location.LocationManager;

import com.welbemex.kurogo.core.application.KurogoApplication;

import java.util.Iterator;

public final class LocationHelper
{
  // Most accurate last known location across all providers that is no older than the given age in milliseconds
  public static Location getRecentLocation(long paramLong)
  {
    LocationManager localLocationManager = (LocationManager)KurogoApplication.getInstance().getSystemService("location");
    Location localLocation1 = null;
    Iterator localIterator = localLocationManager.getAllProviders().iterator();
    while (localIterator.hasNext())
    {
      Location localLocation2 = localLocationManager.getLastKnownLocation((String)localIterator.next());
      // Missing or stale fixes are skipped. Returns null when no provider has one young enough.
      if ((localLocation2 != null) && (System.currentTimeMillis() - localLocation2.getTime() <= paramLong)) {
        if (localLocation1 == null)
        {
          localLocation1 = localLocation2;
        }
        else
        {
          float f1 = localLocation2.getAccuracy();
          float f2 = localLocation1.getAccuracy();
          // A smaller accuracy value is a tighter fix. On ties the earlier provider's fix is kept.
          if (f1 < f2) {
            localLocation1 = localLocation2;
          }
        }
      }
    }
    return localLocation1;
  }
}
