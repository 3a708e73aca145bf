/*
 * Points the GCM broadcast receiver at GCMIntentService by its fully qualified class name, so that
 * messages and registration callbacks reach that service.
 */
package com.welbemex.kurogo.core.notifications;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class KurogoGCMBroadcastReceiver extends GCMBroadcastReceiver {
    @Override
    protected final String getGCMIntentServiceClassName(Context context) {
        return "com.welbemex.kurogo.core.notifications.GCMIntentService";
    }

}
