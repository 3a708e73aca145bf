package unnamed;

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

/**
 * /watch answers once with a single position and then stops listening. /unwatch stops listening
 * and acknowledges with an empty callback.
 */
public final class LocationBridgeCommand extends BridgeHandler
    implements LocationListener
{

    protected LocationBridgeCommand(Uri uri, KgouiWebViewActivity kgouiwebviewactivity)
    {
        super(uri, kgouiwebviewactivity);
        watching = false;
    }

    @Override
    public final void execute()
    {
        if(path.equals("/watch"))
        {
            String s = getParam("enableHighAccuracy");
            boolean flag;
            Location location;
            if(s != null && s.equals("true"))
                flag = true;
            else
                flag = false;
            // a recent fix that is accurate enough is answered at once
            location = LocationHelper.getRecentLocation(60000L);
            if(location != null)
            {
                float f = location.getAccuracy();
                // Accuracy under 100 m is always good enough. Under 1000 m it is accepted only
                // when high accuracy was not asked for.
                if(f < 100F || f < 1000F && !flag)
                {
                    onLocationChanged(location);
                    return;
                }
            }
            if(locationManager == null)
                locationManager = (LocationManager)activity.getSystemService("location");
            Criteria criteria = new Criteria();
            criteria.setCostAllowed(true);
            criteria.setBearingRequired(false);
            criteria.setSpeedRequired(false);
            // 1 is Criteria.ACCURACY_FINE and 2 is ACCURACY_COARSE.
            if(flag)
                criteria.setAccuracy(1);
            else
                criteria.setAccuracy(2);
            // Set before registering so both onLocationChanged and the timeout can tell the
            // request is still pending.
            watching = true;
            // Minimum time 0 ms and minimum distance 1000 m. A null looper delivers callbacks on
            // the calling thread.
            locationManager.requestLocationUpdates(0L, 1000F, criteria, this, null);
            // The timeout is in milliseconds, defaults to 15000 and must parse as an int.
            String s1 = getParam("timeout");
            int i;
            if(s1 != null)
                i = Integer.valueOf(s1).intValue();
            else
                i = 15000;
            Handler handler = new Handler();
            Runnable runnable = new LocationTimeoutRunnable(this);
            handler.postDelayed(runnable, i);
        } else
        if(path.equals("/unwatch"))
        {
            watching = false;
            if(locationManager != null)
                locationManager.removeUpdates(this);
            activity.sendApiCallback(statusCallback, null, null);
            return;
        }
    }

    /**
     * The first fix ends the watch. Clearing watching turns the pending timeout into a no-op.
     */
    public final void onLocationChanged(Location location)
    {
        watching = false;
        if(locationManager != null)
            locationManager.removeUpdates(this);
        JSONObject jsonobject = new JSONObject();
        try
        {
            jsonobject.put("latitude", location.getLatitude());
            jsonobject.put("longitude", location.getLongitude());
            activity.sendApiCallback(statusCallback, jsonobject, null);
        }
        catch(JSONException jsonexception)
        {
            KurogoConnectionError kurogoconnectionerror = KurogoConnectionError.fromException(jsonexception);
            activity.sendApiCallback(statusCallback, null, kurogoconnectionerror);
        }
    }

    /**
     * Only logged. The timeout still ends the watch if no fix arrives.
     */
    public final void onProviderDisabled(String s)
    {
        Logger.logWarning("KurogoWebBridge", s);
    }

    public final void onProviderEnabled(String s)
    {
    }

    public final void onStatusChanged(String s, int i, Bundle bundle)
    {
    }

    LocationManager locationManager;
    boolean watching;
}
