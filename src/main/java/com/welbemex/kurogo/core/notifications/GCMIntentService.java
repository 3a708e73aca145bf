/*
 * Turns each GCM push message into a status-bar notification, and passes the registration id it
 * receives from GCM on to the push notification settings. onMessage reads the title, body, sound,
 * url and id extras, then picks the activity to open: the url's activity, else the current module,
 * else the start-up screen. It wraps that activity in a pending intent keyed by the notification
 * id and posts the notification under the same id. onRegistered posts the new id to the main
 * thread, and the two error callbacks only log.
 */
package com.welbemex.kurogo.core.notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.welbemex.kurogo.core.activity.ModuleActivity;
import com.welbemex.kurogo.core.activity.StartUpActivity;
import com.welbemex.kurogo.core.application.KurogoApplication;

import java.util.zip.CRC32;

import unnamed.DrawableResources;
import unnamed.KurogoUrl;
import unnamed.AppUtils;
import unnamed.Strings;
import unnamed.Logger;
import unnamed.PushNotifications;

/** Handles pushed messages from Google Cloud Messaging (GCM) servers */
@SuppressLint("Registered")
public class GCMIntentService extends GCMBaseIntentService {
    @Override
    protected final void onMessage(Context context, Intent intent) {
        String title        = intent.getStringExtra("title");
        String message      = intent.getStringExtra("body");
        String soundResName = intent.getStringExtra("sound");
        String url          = intent.getStringExtra("url");
        // -1 marks a message that was sent without an id extra.
        int    notificationId = intent.getIntExtra("id", -1);

        if (notificationId == -1) {
            // compute an int id based on the text and url
            String baseString = (message != null ? message : "") + (url != null ? url : "");
            CRC32 crc = new CRC32();
            crc.update(baseString.getBytes());
            // getValue is an unsigned 32-bit value held in a long, and the cast keeps its low 32
            // bits, so ids can be negative. Two messages with the same body and url get the same
            // id, so the later one replaces the earlier notification instead of adding a new one.
            notificationId = (int) crc.getValue();
        }

        String appName = String.format(context.getResources().getString(Strings.new_message_from),
                AppUtils.getAppNameWithVersion());

        int iconId = DrawableResources.ic_launcher;

        Intent msgIntent = new Intent();
        // The url extra is set in every case, null included, so each target activity receives the
        // same extra.
        msgIntent.putExtra("url", url);

        if(url != null){
            msgIntent.setClass(context, KurogoUrl.getInstance(url).getActivityClass());
            msgIntent.setFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP 
                        | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        } else {
            // Without a url, the notification reopens the module that is current when the message
            // arrives, not the one current when it is tapped.
            ModuleActivity module = KurogoApplication.getInstance().currentModule;
            if (module != null) {
                msgIntent.setClass(context, module.getClass());
                msgIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                msgIntent.setClass(context, StartUpActivity.class);
            }
        }

        // Intents that differ only in extras count as equal here, so each notification's id is
        // its request code: a new message keeps the url of any other showing notification.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, notificationId, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // If both title and body are missing, the title is null.
        if (title != null) {
            builder.setContentTitle(title);
        } else {
            builder.setContentTitle(message);
        }
        builder.setSmallIcon(iconId);
        builder.setTicker(appName);
        if (soundResName != null) {
            builder.setSound(Uri.parse(soundResName));
        }
        builder.setContentIntent(contentIntent);

        // The body is never set as plain content text, so below API 16 it does not appear on the
        // notification at all.
        if (android.os.Build.VERSION.SDK_INT >= 16) { // Jelly bean and above
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }

        Notification note = builder.build();
        // This replaces any flags the builder set; auto-cancel dismisses the notification once it
        // is tapped.
        note.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, note);
    }

    @Override
    protected final void onRegistered(Context context, final String registrationId) {

        // hand the registration id to the push notification settings on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                PushNotifications pushNotifications = PushNotifications.getInstance();
                pushNotifications.registrationId = registrationId;
                // A null or empty id is still stored, but registerAll runs only for a non-empty
                // one.
                if (pushNotifications.registrationId != null && pushNotifications.registrationId.length() > 0) {
                    pushNotifications.registerAll();
                }
            }
        });
        
    }

    @Override
    protected final boolean onRecoverableError(Context context, String error) {
        Logger.logWarning("KurogoNotifications", "Recoverable error registering device: error " + error);
        // Returning true lets the GCM base service go on retrying the registration.
        return true;
    }

    @Override
    protected final void onError(Context context, String error) {
        // recoverable errors are handled separately
        Log.e("KurogoNotifications", "Error registering device: error " + error);
    }
}
