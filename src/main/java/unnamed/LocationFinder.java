/*
 * Gets a device location for a site's hello request. KurogoSite.requestLocation either hands a
 * recent fix to deliverLocation or calls findLocation, which asks LocationManager for one update
 * on the main looper. A real fix through onLocationChanged ends the wait, and so does a 15-second
 * timer if no fix arrives. Either way sendHello is posted with the site's stored callback, which
 * is then cleared. The locating flag, set by the request and cleared by stopLocating, keeps the
 * timer from acting after a real fix.
 */
package unnamed;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.welbemex.kurogo.core.application.KurogoApplication;

import java.util.ArrayList;
import java.util.HashMap;

public final class LocationFinder implements LocationListener {

    /**
     * Rebound by KurogoSite.requestLocation on every request.
     */
    KurogoSite site;
    ResponseCallback callback;
    boolean locating = false;
    LocationManager locationManager;
    LocationFinder(KurogoSite site) {
        this.site = site;
        locationManager = (LocationManager)KurogoApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }

    void findLocation() {
        final LocationFinder finder = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Criteria criteria = new Criteria();
                criteria.setCostAllowed(true);
                finder.locating = true;
                // A null looper makes the update arrive on the calling thread's looper, here the
                // main one.
                locationManager.requestSingleUpdate(criteria, finder, null);

                // This Handler binds to the main looper because the code is already running there.
                // The timer waits 15,000 ms before the fallback.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (finder.locating) {
                            finder.stopLocating();

                            // no location in time: send placeholder coordinates
                            final HashMap queryParams = new HashMap();
                            ArrayList aPair = new ArrayList();
                            aPair.add(String.valueOf("@"));
                            queryParams.put("_kgourl_lat", aPair);
                            // Gets a copy of the list, so each key holds its own list.
                            queryParams.put("_kgourl_lon", new ArrayList(aPair));
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    finder.site.sendHello(callback, queryParams);
                                    // The callback is cleared only after the hello is sent, so a
                                    // later request starts with the callback requestLocation
                                    // binds.
                                    finder.callback = null;
                                }
                            });
                        }
                    }
                }, 15000);
            }
        });
    }

    final void stopLocating() {
        locating = false;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    final void deliverLocation(Location location) {
        // Stopping first clears locating, so a pending 15-second timer does nothing.
        stopLocating();
        final HashMap locationQuery = new HashMap();
        ArrayList values = new ArrayList();
        // Each coordinate becomes a one-element string list; for example, a latitude of 42.37
        // becomes ["42.37"].
        values.add(String.valueOf(location.getLatitude()));
        locationQuery.put("_kgourl_lat", values);
        values = new ArrayList();
        values.add(String.valueOf(location.getLongitude()));
        locationQuery.put("_kgourl_lon", values);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                site.sendHello(callback, locationQuery);
                callback = null;
            }
        });
    }

    @Override
    public void onLocationChanged(Location location) {
        deliverLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
