/*
 * Answers /watch with a single position and /unwatch by stopping updates, reporting through the
 * bridge's status callback. /watch first tries a recent fix; if none is accurate enough, it
 * requests updates from the LocationManager and schedules a LocationTimeoutRunnable. The watching
 * flag is shared with that runnable: onLocationChanged and /unwatch clear it, and the timeout
 * reports an error only while it is still set.
 */
package unnamed;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.welbemex.kurogo.core.error.KurogoConnectionError;
import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationBridgeCommand extends BridgeHandler
    implements LocationListener
{

    protected LocationBridgeCommand(Uri uri, KgouiWebViewActivity activity)
    {
        super(uri, activity);
        watching = false;
    }

    @Override
    public final void execute()
    {
        if(path.equals("/watch"))
        {
            String enableHighAccuracy = getParam("enableHighAccuracy");
            boolean highAccuracy;
            Location location;
            if(enableHighAccuracy != null && enableHighAccuracy.equals("true"))
                highAccuracy = true;
            else
                highAccuracy = false;
            // a recent fix that is accurate enough is answered at once
            location = LocationHelper.getRecentLocation(60000L);
            if(location != null)
            {
                float accuracy = location.getAccuracy();
                // Accuracy is a radius in metres. Under 100 is always accepted and under 1000 only
                // without high accuracy, so a 500 m fix answers a normal watch but makes a
                // high-accuracy one wait.
                if(accuracy < 100F || accuracy < 1000F && !highAccuracy)
                {
                    onLocationChanged(location);
                    return;
                }
            }
            if(locationManager == null)
                locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setCostAllowed(true);
            criteria.setBearingRequired(false);
            criteria.setSpeedRequired(false);
            if(highAccuracy)
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
            else
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            watching = true;
            // Updates are requested with zero minimum time and a 1000 m minimum distance; the null
            // looper makes them arrive on the calling thread's looper.
            locationManager.requestLocationUpdates(0L, 1000F, criteria, this, null);
            String timeoutParam = getParam("timeout");
            int timeout;
            // The timeout is in milliseconds for postDelayed and defaults to 15000; a non-numeric
            // value throws NumberFormatException.
            if(timeoutParam != null)
                timeout = Integer.valueOf(timeoutParam).intValue();
            else
                timeout = 15000;
            Handler handler = new Handler();
            Runnable timeoutTask = new LocationTimeoutRunnable(this);
            handler.postDelayed(timeoutTask, timeout);
        } else
        if(path.equals("/unwatch"))
        {
            watching = false;
            if(locationManager != null)
                locationManager.removeUpdates(this);
            // The page gets a callback with neither a result nor an error, which confirms the
            // stop.
            activity.sendApiCallback(statusCallback, null, null);
            return;
        }
    }

    /**
     * One fix ends the watch: updates are removed and watching is cleared so the pending timeout
     * does nothing, then the latitude and longitude are sent.
     */
    public final void onLocationChanged(Location location)
    {
        watching = false;
        if(locationManager != null)
            locationManager.removeUpdates(this);
        JSONObject result = new JSONObject();
        try
        {
            result.put("latitude", location.getLatitude());
            result.put("longitude", location.getLongitude());
            activity.sendApiCallback(statusCallback, result, null);
        }
        catch(JSONException e)
        {
            KurogoConnectionError error = KurogoConnectionError.fromException(e);
            activity.sendApiCallback(statusCallback, null, error);
        }
    }

    public final void onProviderDisabled(String provider)
    {
        Logger.logWarning("KurogoWebBridge", provider);
    }

    public final void onProviderEnabled(String provider)
    {
    }

    public final void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    LocationManager locationManager;
    boolean watching;
}
