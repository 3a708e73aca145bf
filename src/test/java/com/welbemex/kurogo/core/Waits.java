/*
 * Test helpers that poll until background work finishes, running queued main-thread tasks on each
 * pass. freshApp resets shared static and preference state between Robolectric tests. It must run
 * before an activity starts, because it first waits for earlier requests to end and detaches stale
 * listeners.
 */
package com.welbemex.kurogo.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welbemex.kurogo.core.kgourl.URLCacheProvider;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import unnamed.AppUtils;
import unnamed.KurogoSite;

/** Waits for work on real threads, idling the main looper meanwhile. */
public final class Waits {
    private Waits() {
    }

    /**
     * Creates the cache provider, as Android does before the application starts (Robolectric
     * leaves manifest providers to the test), forgets the last test's site and points the app at
     * a server the way it remembers one (null: the configured ROOT_SERVER).
     */
    public static void freshApp(String server) throws Exception {
        // the last test's requests end first, so that their answers reach no new listener
        requestsEnded();
        // the last test's activities and providers never stopped: they stop listening, as they
        // would have when the process ended
        try {
            // listeners is a private static field, so it is reached by reflection and cast to a
            // Set. If the field is renamed, the AssertionError fails the test at once.
            java.lang.reflect.Field listeners = KurogoSite.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            // The loop walks a copy, so removing a listener does not disturb the iteration.
            // Listeners that are neither activities nor URLCacheProvider are kept.
            for (Object listener : new java.util.ArrayList<Object>((java.util.Set<?>) listeners.get(null))) {
                if (listener instanceof android.app.Activity || listener instanceof URLCacheProvider) {
                    KurogoSite.removeListener((unnamed.SiteListener) listener);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The provider is registered under the authority the app resolves, so cache lookups reach
        // this fresh instance.
        Robolectric.setupContentProvider(URLCacheProvider.class, "com.pribelia.ualberta.android.URLCacheProvider");
        // the last test's site is cleared, without building a site for that
        if (org.robolectric.util.ReflectionHelpers.getStaticField(KurogoSite.class, "rootSite") != null) {
            KurogoSite.clearRootSite();
        }
        if (server == null) {
            // With the key removed, start-up falls back to its configured root server; otherwise
            // the given string is stored as-is.
            AppUtils.getAppPrefs().edit().remove("LastRootServer").commit();
        } else {
            AppUtils.getAppPrefs().edit().putString("LastRootServer", server).commit();
        }
    }

    /** Waits until no request runs on its own thread. */
    public static void requestsEnded() throws Exception {
        until(() -> {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Only live threads named "HttpRequest" count. A request run on a thread with
                // another name would not be waited for.
                if (thread.getName().equals("HttpRequest") && thread.isAlive()) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Returns the first value that is neither null nor Boolean.FALSE. A check that returns an
     * Intent ends on the first non-null one, and a Boolean check ends on TRUE. Each pass idles the
     * main looper before checking, so posted callbacks run, then sleeps 20 ms. After 15 seconds it
     * throws AssertionError.
     */
    public static <T> T until(Callable<T> check) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
