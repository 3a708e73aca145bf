/*
 * Ends a location watch that got no fix in time. If watching is still set, it clears the flag,
 * removes updates, shows the timeout error's title and detail, and sends that error through the
 * status callback.
 */
package unnamed;

import com.welbemex.kurogo.core.error.KurogoLocationError;

final class LocationTimeoutRunnable
    implements Runnable
{

    LocationTimeoutRunnable(LocationBridgeCommand command)
    {
        bridge = command;
    }

    public final void run()
    {
        if(bridge.watching)
        {
            KurogoLocationError error = KurogoLocationError.createTimeout();
            bridge.watching = false;
            if(bridge.locationManager != null)
                bridge.locationManager.removeUpdates(bridge);
            Dialogs.showAlert(bridge.activity, error.title, error.detail);
            bridge.activity.sendApiCallback(bridge.statusCallback, null, error);
        }
    }

    final LocationBridgeCommand bridge;
}
