package com.pribelia.ualberta.android;

/**
 * Build settings, read by AppUtils through reflection. ROOT_SERVER is the Kurogo server the app
 * starts with: the stand-in server of stubs/ on this machine (README).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String ROOT_SERVER = "http://localhost:8089";
    public static final String GCM_SENDER_ID = "914720365501";
    public static final boolean TABLET_ENABLED = false;
}
