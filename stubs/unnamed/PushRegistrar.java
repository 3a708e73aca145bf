/*
 * Stand-in for the GCM client library's registrar, and for Google's push service, which can't be
 * had here (see README). It keeps the registration id and the sender ids (for a retry) in the
 * app's preferences; register plays the push service's part and hands an id made from the sender
 * ids and the package back through the app's own receiver, as a REGISTRATION intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gcm.GCMBaseIntentService;

public final class PushRegistrar {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("PushRegistrar", Context.MODE_PRIVATE);
    }

    public static void prepare(Context context) {
    }

    public static String getRegistrationId(Context context) {
        // Returns the stored id as is; the library's getRegistrationId also clears it after an app
        // version change.
        return prefs(context).getString("registrationId", "");
    }

    public static void setRegistrationId(Context context, String registrationId) {
        prefs(context).edit().putString("registrationId", registrationId).commit();
    }

    // the sender ids of the last registration, for a retry
    public static String[] getSenderIds(Context context) {
        return prefs(context).getString("senderIds", "").split(",");
    }

    public static void reset(Context context) {
        prefs(context).edit().remove("registrationId").commit();
    }

    public static void register(Context context, String[] senderIds) {
        prefs(context).edit().putString("senderIds", TextUtils.join(",", senderIds)).commit();
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra("registration_id", "APA91-" + TextUtils.join("-", senderIds) + "-"
                + Integer.toHexString(context.getPackageName().hashCode()));
        context.sendBroadcast(intent);
    }
}
