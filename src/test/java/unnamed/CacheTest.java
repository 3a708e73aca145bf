package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welbemex.kurogo.core.SiteTest;
import com.welbemex.kurogo.core.Waits;
import com.welbemex.kurogo.core.activity.ModuleActivity;
import com.welbemex.kurogo.core.kgourl.URLCacheProvider;
import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.KurogoServer;

/** Jobs 6 and 7: the offline cache and refreshing; and the cache's rules. */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {
    /**
     * Content URI of the provider's response table; the same authority with any other path is
     * rejected, as the last block of the provider test checks.
     */
    private static final Uri RESPONSES = Uri.parse("content://com.pribelia.ualberta.android.URLCacheProvider/response");
    private KurogoServer server;
    private Path site;
    private String base;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        // A new copy per test, because the refresh test rewrites story.html on disk and must not
        // change what later tests see.
        site = SiteTest.copyOfSite();
        // Port 0 lets the system pick a free port, which baseUrl() then reports.
        server = new KurogoServer(0, site.toFile());
        base = server.baseUrl();
        Waits.freshApp(base);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @After
    public void tearDown() {
        // Stops the server so its port and thread do not carry over into the next test.
        server.stop();
    }

    /**
     * Offline is simulated by clearing the active network info. Passing true re-sets whatever is
     * active now, so it cannot bring back a network already cleared; the tests here only go
     * offline.
     */
    private void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(online ? connectivity.getActiveNetworkInfo() : null);
    }

    /**
     * Builds the same intent ModuleActivity uses for a page and runs the activity to resumed with
     * window focus. The controller is returned so a test can later take the activity through a
     * stop and restart.
     */
    private static ActivityController<KgouiWebViewActivity> opened(String url) {
        KurogoUrl page = KurogoUrl.getInstance(url);
        Intent intent = ModuleActivity.createIntent(RuntimeEnvironment.getApplication(), KgouiWebViewActivity.class, page, null);
        return Robolectric.buildActivity(KgouiWebViewActivity.class, intent).setup().windowFocusChanged(true);
    }

    private static KgouiWebViewActivity open(String url) {
        return opened(url).get();
    }

    @Test
    public void pagesAreSavedAndShownOfflineFromTheCache() throws Exception {
        KgouiWebViewActivity home = SiteTest.startToHomePage();
        String url = home.currentPage.url;
        // The page-end hook is called by hand, and the cached copy is checked after it.
        home.webViewClient.onPageFinished(home.webView, url);
        // Flushes pending cache writes so the static status and row lookups below see them.
        URLCacheProvider.flush();
        assertEquals(CacheStatus.FRESH, URLCacheProvider.getCacheStatus(url));
        ContentValues row = URLCacheProvider.getCachedValues(url);
        // The stored row keeps the page's type, encoding and a 300-second max age.
        assertEquals(Arrays.asList("text/html", "utf-8", 300), Arrays.asList(row.get("contentType"), row.get("encoding"), row.get("maxAge")));
        assertTrue(URLCacheProvider.getCacheFile(url, null).getParentFile().getPath().endsWith("KGOURLCache"));
        assertTrue(URLCacheProvider.getCacheFile(url, ".headers").exists());

        // offline with a copy: the page, the offline text and the refresh button
        setOnline(false);
        // Hit count taken before the offline open; it must be unchanged afterwards, which shows
        // the page came from the cache and not the server.
        int served = server.hits.get("/home/index");
        KgouiWebViewActivity offline = open(url);
        // Waits.until polls until the lambda yields a value and returns it.
        Waits.until(() -> shadowOf(offline.webView).getLastLoadDataWithBaseURL());
        assertTrue(shadowOf(offline.webView).getLastLoadDataWithBaseURL().data.contains("Welcome to Sample Campus"));
        assertEquals(served, (int) server.hits.get("/home/index"));
        View bottomBar = offline.findViewById(IdResources.bottomBarLoader);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(Strings.showing_offline_content),
                ((TextView) offline.findViewById(IdResources.bottomBarLoaderText)).getText().toString());
        assertEquals(View.VISIBLE, offline.findViewById(IdResources.bottomBarRefreshButton).getVisibility());

        // offline without one: the not-connected dialog
        ShadowAlertDialog.reset();
        open(base + "/news/story");
        AlertDialog dialog = Waits.until(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(RuntimeEnvironment.getApplication().getString(Strings.error_not_connected), shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void pullToRefreshAndRefreshOnReturnReload() throws Exception {
        SiteTest.startToHomePage();
        ActivityController<KgouiWebViewActivity> controller = opened(base + "/news/story");
        KgouiWebViewActivity story = controller.get();
        Waits.until(() -> shadowOf(story.webView).getLastLoadDataWithBaseURL());
        // Ends the first load so the story is cached as fresh before the refresh is tried.
        story.webViewClient.onPageFinished(story.webView, story.currentPage.url);

        // a downward drag from the top of the page starts a refresh, which asks the server for the
        // changed page past the fresh cached copy; the next page end ends it
        Path html = site.resolve("news/story.html");
        // The file is changed on disk while the cached copy is still fresh. Seeing the new text
        // together with exactly one more hit proves that the refresh went past the cache.
        SiteTest.replaceIn(html, "opens late", "opens early");
        int before = server.hits.get("/news/story");
        long now = SystemClock.uptimeMillis();
        int height = story.pullToRefreshLayout.getHeight();
        assertTrue(height > 0);
        // Down at y=5, then a move by half the layout height; with a height of 800 the move lands
        // at y=405, far enough for the layout to report a refresh.
        story.pullToRefreshLayout.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5, 0));
        story.pullToRefreshLayout.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 5 + height / 2, 0));
        assertTrue(story.pullToRefreshLayout.isRefreshing());
        assertEquals(View.VISIBLE, story.findViewById(IdResources.bottomBarLoader).getVisibility());
        Waits.until(() -> shadowOf(story.webView).getLastLoadDataWithBaseURL().data.contains("opens early"));
        assertEquals(before + 1, (int) server.hits.get("/news/story"));
        story.webViewClient.onPageFinished(story.webView, story.currentPage.url);
        // Refreshing stops only at the next page end, not when the data arrives.
        assertFalse(story.pullToRefreshLayout.isRefreshing());

        // so does the bottom bar's refresh button
        SiteTest.replaceIn(html, "opens early", "opens at noon");
        story.findViewById(IdResources.bottomBarRefreshButton).performClick();
        Waits.until(() -> shadowOf(story.webView).getLastLoadDataWithBaseURL().data.contains("opens at noon"));
        story.webViewClient.onPageFinished(story.webView, story.currentPage.url);

        // the story's config asks for a refresh on return: the page is fetched again, past the cache
        int served = server.hits.get("/news/story");
        // Goes through restart rather than recreation, so the same activity instance comes back to
        // resume.
        controller.pause().stop().restart().start().resume().windowFocusChanged(true);
        // Only an increase is required, not an exact count.
        Waits.until(() -> server.hits.get("/news/story") > served);
    }

    @Test
    public void providerQueriesInsertsUpdatesAndDeletesItsTable() {
        ContentValues values = new ContentValues();
        values.put("url", "http://a/x");
        values.put("maxAge", 60);
        // The column is spelled "udpated" in the table, as in the version-2 schema below.
        values.put("udpated", 1L);
        Uri inserted = resolver.insert(RESPONSES, values);
        // The returned row URI is the table URI followed by "/" and the new row id.
        assertTrue(inserted.toString().startsWith(RESPONSES.toString() + "/"));
        ContentValues more = new ContentValues();
        more.put("url", "http://a/y");
        // A row with only a url is still accepted; bulkInsert returns the number of rows inserted.
        assertEquals(1, resolver.bulkInsert(RESPONSES, new ContentValues[] {more}));

        ContentValues update = new ContentValues();
        update.put("maxAge", 120);
        assertEquals(1, resolver.update(RESPONSES, update, "url = ?", new String[] {"http://a/x"}));
        Cursor c = resolver.query(RESPONSES, new String[] {"maxAge"}, "url = ?", new String[] {"http://a/x"}, null);
        assertTrue(c.moveToFirst());
        assertEquals(120, c.getInt(0));
        c.close();
        // The LIKE pattern matches both rows inserted above, so two rows are deleted.
        assertEquals(2, resolver.delete(RESPONSES, "url LIKE ?", new String[] {"http://a/%"}));

        Uri other = Uri.parse("content://com.pribelia.ualberta.android.URLCacheProvider/other");
        // Any path other than the response table gives null from insert and query and 0 from
        // delete.
        assertNull(resolver.insert(other, values));
        assertNull(resolver.query(other, null, null, null, null));
        assertEquals(0, resolver.delete(other, null, null));
    }

    /**
     * Stores a row whose update time lies ageMillis before now, so freshness depends only on age
     * versus maxAge.
     */
    private void row(String url, int maxAge, long ageMillis) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("maxAge", maxAge);
        values.put("udpated", System.currentTimeMillis() - ageMillis);
        resolver.insert(RESPONSES, values);
    }

    @Test
    public void cacheStatusFollowsMaxAge() {
        // Max age is in seconds and age in milliseconds: 290,000 ms is 290 s, which is under 300
        // and so fresh; 310 s is stale.
        row("http://a/fresh", 300, 290000L);
        row("http://a/stale", 300, 310000L);
        // Thirty days is 2,592,000 seconds, or 2,592,000,000 ms, which is above the int limit of
        // 2,147,483,647. A row 10 days old must still count as fresh. The 10L keeps the test's own
        // arithmetic in long.
        row("http://a/month", 30 * 24 * 3600, 10L * 24 * 3600 * 1000);
        assertEquals(CacheStatus.FRESH, URLCacheProvider.getCacheStatus("http://a/fresh"));
        assertEquals(CacheStatus.STALE, URLCacheProvider.getCacheStatus("http://a/stale"));
        assertEquals(CacheStatus.FRESH, URLCacheProvider.getCacheStatus("http://a/month"));
        // A URL with no row reports UNKNOWN rather than STALE.
        assertEquals(CacheStatus.UNKNOWN, URLCacheProvider.getCacheStatus("http://a/none"));

        // NetworkResponse.isFresh obeys the same seconds-versus-milliseconds rule, with the same
        // month-long max age.
        NetworkResponse response = new NetworkResponse(null, null);
        response.maxAge = 30 * 24 * 3600;
        response.timestamp = System.currentTimeMillis() - 10L * 24 * 3600 * 1000;
        assertTrue(response.isFresh());
    }

    @Test
    public void cacheabilityAndFileNamesFollowTheHeaders() {
        KurogoUrl url = KurogoUrl.getInstance(base + "/news/index");
        // "no-cache" beside max-age=120 still counts as cacheable, and maxAge takes the 120.
        assertTrue(url.isCacheable(Collections.singletonMap("Cache-Control", Arrays.asList("no-cache, max-age=120"))));
        assertEquals(120, url.maxAge);
        // A max-age of 0, or no Cache-Control header at all, makes the response not cacheable and
        // leaves the earlier maxAge of 120 untouched.
        assertFalse(url.isCacheable(Collections.singletonMap("Cache-Control", Arrays.asList("max-age=0"))));
        assertFalse(url.isCacheable(new HashMap()));
        assertEquals(120, url.maxAge);

        File file = URLCacheProvider.getCacheFile(url.url, ".headers");
        // The file name is the MD5 of the URL plus the suffix, and the body and headers files
        // share one directory.
        assertEquals(StringUtils.md5(url.url) + ".headers", file.getName());
        assertEquals(URLCacheProvider.getCacheFile(url.url, null).getParentFile(), file.getParentFile());
    }

    @Test
    public void failedWriteRemovesTheCopy() throws Exception {
        KurogoUrl url = KurogoUrl.getInstance(base + "/news/failed");
        Map headers = Collections.singletonMap("Cache-Control", Arrays.asList("max-age=60"));
        // First save succeeds and, after the flush, leaves a body file on disk.
        assertTrue(url.saveResponse(new ByteArrayInputStream("old".getBytes()), headers, "text/html", "utf-8"));
        URLCacheProvider.flush();
        assertTrue(url.getCacheFile().exists());

        // A stream that fails on its first read, so a second save breaks partway.
        InputStream broken = new InputStream() {
            public int read() throws IOException {
                throw new IOException("connection lost");
            }
        };
        // The save still returns true, but the earlier body, the headers file and the row are all
        // removed, so no partial or outdated copy remains.
        assertTrue(url.saveResponse(broken, headers, "text/html", "utf-8"));
        assertFalse(url.getCacheFile().exists());
        assertFalse(URLCacheProvider.getCacheFile(url.url, ".headers").exists());
        assertNull(URLCacheProvider.getCachedValues(url.url));
    }

    @Test
    public void databaseUpgradesFromVersionTwo() throws Exception {
        // a site this app has never stored anything for
        Waits.freshApp("http://upgrade.invalid");
        KurogoSite site = KurogoSite.getRootSite();
        // its hello, which fails, reads the cache first
        Waits.requestsEnded();
        String path = site.getSiteFile(new String[0]) + File.separator + "KGOURLCache.db";
        // Deleted so openOrCreateDatabase builds the version-2 layout from nothing.
        SQLiteDatabase.deleteDatabase(new File(path));
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // Version-2 layout of the response table, including the "udpated" column.
        old.execSQL("CREATE TABLE ResponseEntry (_id INTEGER, url TEXT NOT NULL, contentType TEXT, encoding TEXT,"
                + " maxAge INTEGER, type TEXT, size INTEGER, udpated INTEGER)");
        old.execSQL("INSERT INTO ResponseEntry (url, maxAge) VALUES ('http://a/kept', 60)");
        old.setVersion(2);
        old.close();

        // Opening through CacheDatabase upgrades the file from version 2 to 3, and the old row
        // must survive with its maxAge.
        SQLiteDatabase upgraded = new CacheDatabase(RuntimeEnvironment.getApplication(), site).getReadableDatabase();
        assertEquals(3, upgraded.getVersion());
        Cursor c = upgraded.rawQuery("SELECT maxAge FROM ResponseEntry WHERE url = ?", new String[] {"http://a/kept"});
        assertTrue(c.moveToFirst());
        assertEquals(60, c.getInt(0));
        c.close();
        upgraded.close();
    }
}
