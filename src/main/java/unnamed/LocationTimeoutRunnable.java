package unnamed;

import android.app.Activity;

import com.welbemex.kurogo.core.error.KurogoLocationError;

/**
 * Does nothing if a fix already came in or /unwatch ran. Otherwise it stops updates, shows the
 * timeout alert and sends the error to the page.
 */
final class LocationTimeoutRunnable
    implements Runnable
{

    LocationTimeoutRunnable(LocationBridgeCommand locationbridgecommand)
    {
        bridge = locationbridgecommand;
    }

    public final void run()
    {
        if(bridge.watching)
        {
            KurogoLocationError kurogolocationerror = KurogoLocationError.createTimeout();
            bridge.watching = false;
            if(bridge.locationManager != null)
                bridge.locationManager.removeUpdates(bridge);
            Activity context = bridge.activity;
            String s = kurogolocationerror.title;
            String s1 = kurogolocationerror.detail;
            Dialogs.showAlert(context, s, s1);
            bridge.activity.sendApiCallback(bridge.statusCallback, null, kurogolocationerror);
        }
    }

    final LocationBridgeCommand bridge;
}
