/*
 * Stand-in for the GCM client library's intent service, which no registry serves (see README).
 * It hands the registration and message intents to the app's service: a registration id to
 * onRegistered (kept by PushRegistrar), a message to onMessage, a recoverable error
 * (SERVICE_NOT_AVAILABLE) to onRecoverableError, which says whether to retry, and any other error
 * to onError.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import unnamed.PushRegistrar;

public abstract class GCMBaseIntentService extends IntentService {
    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    protected GCMBaseIntentService() {
        super("GCMIntentService");
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onRegistered(Context context, String registrationId);

    // a recoverable error: returns whether to try again
    protected abstract boolean onRecoverableError(Context context, String errorId);

    protected abstract void onError(Context context, String errorId);

    @Override
    protected final void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            String registrationId = intent.getStringExtra("registration_id");
            String error = intent.getStringExtra("error");
            if (registrationId != null) {
                PushRegistrar.setRegistrationId(context, registrationId);
                onRegistered(context, registrationId);
            } else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
                if (onRecoverableError(context, error)) {
                    // Retries at once, where the GCM library schedules the retry with a growing
                    // backoff.
                    PushRegistrar.register(context, PushRegistrar.getSenderIds(context));
                }
            } else {
                // An unregistration reply also lands here, with a null error; the library calls
                // onUnregistered instead.
                onError(context, error);
            }
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            onMessage(context, intent);
        }
    }
}
