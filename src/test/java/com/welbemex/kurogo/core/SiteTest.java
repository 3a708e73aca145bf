/*
 * Drives the app from its launcher to the home page in Robolectric, against a KurogoServer serving
 * the sample site. setUp starts that server and resets app state through Waits.freshApp, and
 * tearDown stops it. startToHomePage, copyOfSite and replaceIn are static helpers that other test
 * classes reuse. The test checks the loaded HTML, its base URL, the navigation bar title, and the
 * loader hand-off.
 */
package com.welbemex.kurogo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welbemex.kurogo.core.activity.StartUpActivity;
import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import standin.KurogoServer;
import unnamed.IdResources;

/** Jobs 1 and 2: from the launcher to the site's home page, shown in the web view. */
@RunWith(RobolectricTestRunner.class)
public class SiteTest {
    private KurogoServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed through; the address actually in use is read back with baseUrl().
        server = new KurogoServer(0, KurogoServer.defaultSite());
        Waits.freshApp(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A copy of the sample site, for a test that changes it. */
    public static Path copyOfSite() throws IOException {
        Path site = Files.createTempDirectory("site");
        try (Stream<Path> files = Files.walk(KurogoServer.defaultSite().toPath())) {
            // Files.walk lists a directory before its contents, so each target directory exists
            // before files are copied into it.
            for (Path f : (Iterable<Path>) files::iterator) {
                // The relative path goes through toString() so that it resolves against the
                // temporary directory's file system.
                Path to = site.resolve(KurogoServer.defaultSite().toPath().relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(f, to);
                }
            }
        }
        return site;
    }

    /** Changes a file of a copied site, replacing the text from with to. */
    public static void replaceIn(Path file, String from, String to) throws IOException {
        // String.replace changes every occurrence, not just the first. When from is absent, the
        // file is rewritten unchanged.
        Files.write(file, new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace(from, to)
                .getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the app from its launcher activity and opens the page it launches. */
    public static KgouiWebViewActivity startToHomePage() throws Exception {
        Robolectric.buildActivity(StartUpActivity.class).setup();
        // getNextStartedActivity consumes the intent and returns null until one is started, so
        // until() keeps polling. StartUpActivity may launch only after its network work finishes
        // on other threads.
        Intent intent = Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(KgouiWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Focus is given explicitly because the activity's focus-dependent work does not run from
        // setup() alone.
        KgouiWebViewActivity page = Robolectric.buildActivity(KgouiWebViewActivity.class, intent).setup()
                .windowFocusChanged(true).get();
        // The helper returns only once the web view has been handed HTML, so callers can read
        // getLastLoadDataWithBaseURL without null checks.
        Waits.until(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL());
        return page;
    }

    @Test
    public void startShowsHomePageWithItsConfig() throws Exception {
        KgouiWebViewActivity page = startToHomePage();
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page.webView).getLastLoadDataWithBaseURL();
        assertTrue(loaded.data.contains("<h1>Welcome to Sample Campus</h1>"));
        // The served page must not reach the web view with the KUROGO_API_JSON text still in it.
        assertFalse(loaded.data.contains("KUROGO_API_JSON"));
        assertTrue(loaded.baseUrl.startsWith(server.baseUrl() + "/home/index"));

        TextView title = page.actionBarHelper.actionBar.getCustomView().findViewById(IdResources.navbar_title_textview);
        // The title is polled because it may be set after the page loads.
        Waits.until(() -> "Home".contentEquals(title.getText()));

        // the page's ready signal takes the loader down
        assertEquals(View.GONE, page.webView.getVisibility());
        page.webViewClient.shouldInterceptRequest(page.webView, "kgobridge://page/ready");
        Waits.until(() -> page.webView.getVisibility() == View.VISIBLE);
    }
}
