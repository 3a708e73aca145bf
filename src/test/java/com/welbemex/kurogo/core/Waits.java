package com.welbemex.kurogo.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welbemex.kurogo.core.kgourl.URLCacheProvider;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import unnamed.KurogoSite;

/** Waits for work on real threads, idling the main looper meanwhile. */
public final class Waits {
    private Waits() {
    }

    /**
     * Creates the cache provider, as Android does before the application starts (Robolectric
     * leaves manifest providers to the test), and forgets the last test's site.
     */
    public static void freshApp() {
        Robolectric.setupContentProvider(URLCacheProvider.class, "com.pribelia.ualberta.android.URLCacheProvider");
        KurogoSite.getRootSite();
        KurogoSite.clearRootSite();
    }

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
