/*
 * Reads constants from the app's BuildConfig class by reflection and caches the values it finds.
 * Preferences are stored in files named after the package name: one application file plus one file
 * per site id. The application file also holds a JSON object whose keys are the site ids passed to
 * getSitePrefs, which lets clearAllData find and wipe each site's file before wiping the
 * application file. The class also builds a cached user agent from the build, OS and screen size,
 * and deletes the app's data directory apart from lib and databases. Most methods reach the
 * running application through KurogoApplication.getInstance().
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.welbemex.kurogo.core.application.KurogoApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the BuildConfig fields of the current application through reflection
 * and manages the application and site specific preferences.
 */
public final class AppUtils {
    private static boolean enabled = false;
    // value of the DEBUG field of the application's BuildConfig
    public static final boolean debug;
    // provides a single place for the kurogo libraries to access the current application's package name
    private static String packageName = null;
    // suffix of the application wide shared preferences
    private static final String APP_PREFS = "AppPrefs";
    // key under which the known site ids are stored in the application preferences
    private static final String SITE_IDS_PREF = "SiteIdsList";
    // used to namespace site specific preferences and differentiate them from the default
    private static final String SITE_PREFS_DELIMITER = ".";
    private static boolean initialized = false;
    /**
     * Built once by getUserAgent and reused for the life of the process.
     */
    private static String userAgent;
    /**
     * Either large or small, chosen once from the screen configuration.
     */
    private static String layoutName;
    private static HashMap siteIdsCache;

    // a cache of all the string markups
    private static HashMap stringCache = null;
    // a cache of all the boolean markups
    private static HashMap booleanCache = null;

    static {
        // debug is fixed once at class load: false unless the DEBUG field is found and readable as
        // a boolean.
        boolean debugValue = false;
        Field debugField = findBuildConfigField("DEBUG");
        if (debugField != null) {
            try {
                debugValue = debugField.getBoolean(null);
            } catch (IllegalAccessException ex) {
            }
        }
        debug = debugValue;
    }

    // accessors for calculating the enabled state
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * compares the version string against v2.0.0
     */
    public static boolean isSupportedVersion(String deployHash) {
        // Returns true unless compareVersions reports 1 for this hash against v2.0.0.
        return StringUtils.compareVersions(deployHash, "v2.0.0") != 1;
    }

    /**
     * readability improvement for getting the default shared preferences of the application
     */
    public static SharedPreferences getAppPrefs() {
        // For a package com.example.app the file is com.example.app.AppPrefs.
        String prefsName = getPackageName() + SITE_PREFS_DELIMITER + APP_PREFS;
        return KurogoApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Also records the site id in the application preferences the first time it is seen, so
     * clearAllData can later reach this site's file; the file is returned even when that recording
     * fails.
     */
    public static SharedPreferences getSitePrefs(String siteId) {
        // namespace the site specific preferences to separate them from the default
        String prefsName = getPackageName() + SITE_PREFS_DELIMITER + siteId;
        boolean siteExists;

        // A missing or unparsable list comes back as an empty object, in which case the new id is
        // written as the only entry and earlier ids drop out of the list.
        JSONObject siteIds = getSiteIdsJson();

        // The write only happens for a new id, and commit is synchronous, so the id is stored
        // before the preferences are returned.
        siteExists = siteIds.has(siteId);
        if (!siteExists) {
            try {
                siteIds.put(siteId, true);

                SharedPreferences.Editor editor = getAppPrefs().edit();
                editor.putString(SITE_IDS_PREF, siteIds.toString());
                editor.commit();
            } catch (JSONException ex) {
                ex.printStackTrace();
                Logger.logWarning("KurogoApplication", "no preferences will be saved for " + siteId);
            }
        }

        return KurogoApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * access to the string markups the kurogo libraries depend on.
     */
    public static String getConfigString(String fieldName) {
        // Found values are cached per field name; a missing field or a null value isn't cached, so
        // each later call repeats the reflection and its warning.
        if (stringCache == null) {
            stringCache = new HashMap();
        }
        String build_config = (String) stringCache.get(fieldName);
        if (build_config == null) {
            Field config_field = findBuildConfigField(fieldName);
            if (config_field != null) {
                try {
                    build_config = (String) config_field.get(null);
                    stringCache.put(fieldName, build_config);
                } catch (IllegalAccessException ex) { /* already null*/ }
            }
        }
        return build_config;
    }

    /**
     * clears the cookies, the application's data files and all preferences
     */
    public static void clearAllData() {
        // Cookies are cleared only when a default cookie handler has been installed.
        CookieManager cookieManager = (CookieManager) CookieHandler.getDefault();
        if (cookieManager != null) {
            CookieStore cs = cookieManager.getCookieStore();
            if (cs != null) {
                cs.removeAll();
            }
        }
        // The parent of the cache directory is the app's data directory, so this removes
        // everything the app stored there except the lib and databases entries.
        String cacheDir = KurogoApplication.getInstance().getCacheDir().getParent();
        File cacheDirFile = new File(cacheDir);
        if (cacheDirFile.exists()) {
            // make sure we don't delete lib and databases
            String[] children = cacheDirFile.list();
            for (int i = 0; i < children.length; i++) {
                // Every other entry, files and folders alike, is removed depth first, and a failed
                // delete is ignored here.
                if (!children[i].equals("lib") && !children[i].equals("databases")) {
                    deleteRecursively(new File(cacheDirFile, children[i]));
                }
            }
        }

        // clear the preferences for each site
        SharedPreferences sharedPrefs;
        SharedPreferences.Editor editor;
        // Site files must be cleared before the application file, because the list of site ids
        // lives in the application file and is wiped with it.
        HashSet<String> siteIds = getSiteIds();
        for (String id : siteIds) {
            // The id is already listed, so getSitePrefs does no write here.
            sharedPrefs = getSitePrefs(id);
            editor = sharedPrefs.edit();
            editor.clear();
            editor.commit();
        }

        // clear the app preferences
        sharedPrefs = getAppPrefs();
        editor = sharedPrefs.edit();
        editor.clear();
        editor.commit();

    }

    /**
     * @return the actual package name of the current android package
     */
    public static String getPackageName() {
        // Cached after the first call.
        if (packageName == null) {
            packageName = KurogoApplication.getInstance().getPackageName();
        }
        return packageName;
    }

    /**
     * @return the field of the application's BuildConfig class with the given name, or null
     */
    private static Field findBuildConfigField(String field) {
        // Loads <package>.BuildConfig through the application's module class loader; getField only
        // finds public fields, and each caught failure ends as null plus a logged warning.
        Field result = null;
        try {
            KurogoApplication app = KurogoApplication.getInstance();
            ClassLoader cl = app.getModuleClassLoader();
            String className = getPackageName() + ".BuildConfig";
            Class klass = cl.loadClass(className);
            result = klass.getField(field);
        } catch (ClassNotFoundException ex) {
            result = null;
            ex.printStackTrace();
        } catch (SecurityException ex) {
            result = null;
        } catch (NoSuchFieldException ex) {
            result = null;
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            result = null;
        }

        if (result == null) {
            Logger.logWarning("KurogoApplication", "cannot find field for " + field);
        }

        return result;
    }

    public static String getAppName() {
        Context context = KurogoApplication.getInstance();
        Resources resources = context.getResources();
        return resources.getString(Strings.app_name);
    }

    /**
     * Cached like getConfigString; a missing field isn't cached, so each call retries the
     * reflection.
     */
    private static boolean getBooleanConfig(String fieldName) {
        if (booleanCache == null) {
            booleanCache = new HashMap();
        }
        Boolean build_config = (Boolean) booleanCache.get(fieldName);
        if (build_config == null) {
            Field config_field = findBuildConfigField(fieldName);
            if (config_field != null) {
                try {
                    build_config = config_field.getBoolean(null);
                    booleanCache.put(fieldName, build_config);
                } catch (IllegalAccessException ex) {
                }
            }
        }
        // A missing or unreadable field reads as false.
        return build_config != null && build_config;
    }

    public static String getAppNameWithVersion() {
        Context context = KurogoApplication.getInstance();
        Resources resources = context.getResources();
        return resources.getString(Strings.app_name) + " " + getVersionName();
    }

    public static String getUserAgent() {
        // The string is built once, so later changes to the screen configuration or app version
        // are not picked up.
        if (userAgent == null) {
            KurogoApplication app = KurogoApplication.getInstance();
            // determine the layout name once
            if (layoutName == null) {
                int layoutSize = ScreenSize.SMALL;

                // Only API levels above 11 with TABLET_ENABLED set to true can get the large
                // layout; all others stay small.
                if (Build.VERSION.SDK_INT > 11 && getBooleanConfig("TABLET_ENABLED")) {
                    KurogoApplication context = KurogoApplication.getInstance();
                    Resources resources = context.getResources();
                    Configuration config = resources.getConfiguration();
                    // The size bits overlap the extra-large constant only for extra-large screens,
                    // so large and normal screens still count as small.
                    if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) > 0) {
                        layoutSize = ScreenSize.LARGE;
                    } else {
                        layoutSize = ScreenSize.SMALL;
                    }
                }

                if (layoutSize == ScreenSize.LARGE) {
                    AppUtils.layoutName = "large";
                } else if (layoutSize == ScreenSize.SMALL) {
                    AppUtils.layoutName = "small";
                }
            }
            // With base agent B, version 1.2 and package com.example.app on a tablet, the result
            // reads B KurogoVersion/2.3.9 (Kurogo Android Tablet) KurogoOSVersion/<release>
            // KurogoAppVersion/1.2 (com.example.app).
            String userAgent = app.getUserAgent()
                    + " KurogoVersion/2.3.9"
                    + " (Kurogo Android" + (layoutName.equals("large") ? " Tablet" : "") + ")"
                    + " KurogoOSVersion/" + android.os.Build.VERSION.RELEASE
                    + " KurogoAppVersion/" + getVersionName()
                    + " (" + getPackageName() + ")";
            AppUtils.userAgent = userAgent;
        }
        return userAgent;
    }

    private static HashSet<String> getSiteIds() {
        // Copies the keys of the stored JSON object into a set; the values are ignored.
        HashSet<String> siteIds = new HashSet();
        Iterator<String> ids = getSiteIdsJson().keys();
        while (ids.hasNext()) {
            siteIds.add(ids.next());
        }
        return siteIds;
    }

    private static JSONObject getSiteIdsJson() {
        // attempt to parse the internal json
        String siteIdsJson = getAppPrefs().getString(AppUtils.SITE_IDS_PREF, "{}");
        JSONObject siteIds;
        try {
            siteIds = new JSONObject(siteIdsJson);
        } catch (JSONException ex) {
            siteIds = new JSONObject();
        }
        return siteIds;
    }

    private static String getVersionName() {
        Context context = KurogoApplication.getInstance();
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();

        String versionName;
        try {
            // Flags 0 asks only for basic package info; an unknown package name yields the text
            // Unknown.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            versionName = "Unknown";
        }

        return versionName;
    }

    /**
     * Deletes children before the directory itself and stops at the first failure, returning false
     * and leaving the rest in place.
     */
    private static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(fileOrDirectory, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        return fileOrDirectory.delete();
    }
}
