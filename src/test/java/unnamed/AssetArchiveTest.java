/*
 * Tests asset archives end to end against a KurogoServer. Their progress is tracked per archive in
 * the "asset_archive_state_prefs" preferences, keyed by the MD5 of the archive URL. One test waits
 * for the real download to reach INJECTED and then loads a page offline. Another extracts a
 * hand-built tar directly. A third plants an UNARCHIVED directory to check that injection resumes
 * and that old states are pruned.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.welbemex.kurogo.core.SiteTest;
import com.welbemex.kurogo.core.Waits;
import com.welbemex.kurogo.core.activity.ModuleActivity;
import com.welbemex.kurogo.core.kgourl.URLCacheProvider;
import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.KurogoServer;

/** Job 14: asset archives from hello, extracted and injected into the cache; and their rules. */
@RunWith(RobolectricTestRunner.class)
public class AssetArchiveTest {
    private KurogoServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new KurogoServer(0, KurogoServer.defaultSite());
        base = server.baseUrl();
        Waits.freshApp(base);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Mode 0 is MODE_PRIVATE. These are the same preferences AssetArchive writes, so the tests
     * read its states directly.
     */
    private static SharedPreferences states() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("asset_archive_state_prefs", 0);
    }

    @Test
    public void archivePagesShowOfflineWithoutBeingFetched() throws Exception {
        // Starting the app runs the site's start-up, which fetches /assets/about.tar.
        SiteTest.startToHomePage();
        String archive = base + "/assets/about.tar";
        Waits.until(() -> "INJECTED".equals(states().getString(StringUtils.md5(archive), null)));
        // The flush makes sure the injected cache entries are in place before the network is cut.
        URLCacheProvider.flush();

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = ModuleActivity.createIntent(RuntimeEnvironment.getApplication(), KgouiWebViewActivity.class,
                KurogoUrl.getInstance(base + "/about/index"), null);
        KgouiWebViewActivity about = Robolectric.buildActivity(KgouiWebViewActivity.class, intent).setup()
                .windowFocusChanged(true).get();
        Waits.until(() -> shadowOf(about.webView).getLastLoadDataWithBaseURL());
        assertTrue(shadowOf(about.webView).getLastLoadDataWithBaseURL().data.contains("About Sample Campus"));
        // No hit on /about/index shows that the page came from the injected cache, not from the
        // server.
        assertNull(server.hits.get("/about/index"));
    }

    @Test
    public void extractionKeepsLongFilesAndSkipsEscapes() throws Exception {
        // 1500 bytes spans three 512-byte blocks (1024 + 476), so reading it exercises the entry
        // limit and the 36 bytes of padding before the next header.
        byte[] longFile = new byte[1500];
        for (int i = 0; i < longFile.length; i++) {
            longFile[i] = (byte) ('a' + i % 26);
        }
        Map<String, byte[]> entries = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, so the directory entry comes before the file inside
        // it in the archive.
        entries.put("pages/", new byte[0]);
        entries.put("pages/long.html", longFile);
        entries.put("../escape.txt", "out".getBytes(StandardCharsets.UTF_8));
        entries.put("./short.txt", "in".getBytes(StandardCharsets.UTF_8));
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tar-test/inside");
        dir.mkdirs();
        assertTrue(AssetArchive.extractTar(new ByteArrayInputStream(KurogoServer.tar(entries)), dir));
        assertTrue(java.util.Arrays.equals(longFile, Files.readAllBytes(new File(dir, "pages/long.html").toPath())));
        // The "./" prefix is dropped, and the file lands directly in dir.
        assertEquals("in", new String(Files.readAllBytes(new File(dir, "short.txt").toPath()), StandardCharsets.UTF_8));
        // The "../" entry must not be written one level up, next to dir.
        assertFalse(new File(dir.getParentFile(), "escape.txt").exists());

        // The extracted entries include no contents.json, and injection reports false for such a
        // directory.
        assertFalse(AssetArchive.injectFromDirectory(dir));
    }

    @Test
    public void anUnarchivedArchiveResumesWithInjection() throws Exception {
        String archive = base + "/assets/about.tar";
        String key = StringUtils.md5(archive);
        // This directory stands where an interrupted run would have left its extraction:
        // kgo_tmp_asset_archive under the cache dir, named by the archive key.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kgo_tmp_asset_archive/" + key);
        dir.mkdirs();
        // contents.json maps each URL to a relative file path. The file's response headers sit
        // beside it, in the same name plus ".headers".
        Files.write(new File(dir, "contents.json").toPath(),
                ("[{\"url\": \"" + base + "/about/old\", \"relpath\": \"old.html\"}]").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "old.html").toPath(), "<p>old</p>".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "old.html.headers").toPath(),
                "{\"Content-Type\": \"text/html\", \"Cache-Control\": \"max-age=600\"}".getBytes(StandardCharsets.UTF_8));
        states().edit().putString(key, "UNARCHIVED").commit();
        // The root site is built before startArchive runs.
        KurogoSite.getRootSite();

        AssetArchive.startArchive(archive);
        // injection is recorded with its date
        SharedPreferences dates = RuntimeEnvironment.getApplication().getSharedPreferences("asset_archive_date_prefs", 0);
        // The state and the date are checked together, because the date preference shares the same
        // key.
        Waits.until(() -> "INJECTED".equals(states().getString(key, null)) && dates.contains(key));
        // Starting from UNARCHIVED skips the download, so the server never sees the archive
        // request.
        assertNull(server.hits.get("/assets/about.tar"));
        assertTrue(KurogoUrl.getInstance(base + "/about/old").getCacheFile().exists());

        // states older than 45 days are forgotten
        dates.edit().putLong(key, System.currentTimeMillis() - 46L * 24 * 3600 * 1000).commit();
        AssetArchive.pruneOldEntries();
        assertNull(states().getString(key, null));
    }
}
