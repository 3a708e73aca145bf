/*
 * Runs the app's start-up and error paths under Robolectric against local KurogoServer instances.
 * It covers the error page and its kgonative links, moving or switching the root site, reloading
 * on changed deploy and state hashes, sending a location with hello, and errors as parcels. Unlike
 * the other tests, setUp only starts the server; each test resets the app itself, so it can pick
 * the url or change server settings such as needsLocation first. Launched activities are read back
 * with started and built by hand from their intents.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.webkit.WebView;
import android.widget.TextView;

import com.welbemex.kurogo.core.SiteTest;
import com.welbemex.kurogo.core.Waits;
import com.welbemex.kurogo.core.activity.ErrorActivity;
import com.welbemex.kurogo.core.activity.StartUpActivity;
import com.welbemex.kurogo.core.error.KurogoConnectionError;
import com.welbemex.kurogo.core.error.KurogoError;
import com.welbemex.kurogo.core.error.KurogoHttpError;
import com.welbemex.kurogo.core.error.KurogoServerError;
import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

import java.nio.file.Path;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.KurogoServer;

/** Jobs 10, 11, 15 and 22: the error page, the site's state, location for hello, errors as parcels. */
@RunWith(RobolectricTestRunner.class)
public class SiteStateTest {
    private KurogoServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new KurogoServer(0, KurogoServer.defaultSite());
        base = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call takes the next launched intent, waiting until there is one.
     */
    private static Intent started() throws Exception {
        return Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static ErrorActivity errorPage(KurogoError error) throws Exception {
        // A StartUpActivity only serves as the context for the launch; the ErrorActivity is then
        // built from the captured intent.
        ErrorActivity.startWithError(Robolectric.buildActivity(StartUpActivity.class).create().get(), error);
        return Robolectric.buildActivity(ErrorActivity.class, started()).setup().get();
    }

    private static String html(ErrorActivity page) {
        return shadowOf((WebView) page.findViewById(IdResources.errorActivityDescriptionWebView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void errorPagesAndTheNoServerFormSwitchServers() throws Exception {
        Waits.freshApp("");
        assertTrue(html(errorPage(new KurogoHttpError(410, "Gone", "gone"))).contains("kgonative://resetserver"));
        // A server error's detail goes into the page as HTML, unescaped.
        ErrorActivity other = errorPage(new KurogoServerError(7, "Broken", "<b>broken</b>"));
        assertTrue(html(other).contains("<b>broken</b>"));
        // the page's own title goes to the title view
        shadowOf((WebView) other.findViewById(IdResources.errorActivityDescriptionWebView)).getWebChromeClient()
                .onReceivedTitle(null, "Page title");
        assertEquals("Page title", ((TextView) other.findViewById(IdResources.errorActivityTitleText)).getText().toString());

        // the no-server page's form sets the server and starts again, through to its home page
        Robolectric.buildActivity(StartUpActivity.class).setup();
        ErrorActivity noServer = Robolectric.buildActivity(ErrorActivity.class, started()).setup().get();
        WebView form = (WebView) noServer.findViewById(IdResources.errorActivityDescriptionWebView);
        // Handling the setserver link with base plus a slash restarts StartUpActivity; the stored
        // server and the site url then both equal base without the trailing slash.
        shadowOf(form).getWebViewClient().shouldOverrideUrlLoading(form, "kgonative://setserver?root_server=" + base + "/");
        assertEquals(StartUpActivity.class.getName(), started().getComponent().getClassName());
        Waits.until(() -> base.equals(KurogoSite.getRootSite().baseUrl));
        assertEquals(base, AppUtils.getAppPrefs().getString("LastRootServer", null));
        // With the server set, a normal start reaches the home page on that server.
        KgouiWebViewActivity home = SiteTest.startToHomePage();
        assertTrue(home.url.startsWith(base + "/home/index"));
    }

    @Test
    public void helloRootUrlMovesTheSite() throws Exception {
        Path site = SiteTest.copyOfSite();
        // A rootURL field pointing at the default server is inserted ahead of appURL in the copied
        // hello response, so the moving server's hello sends the app there.
        SiteTest.replaceIn(site.resolve("kurogo/hello.json"), "\"appURL\"", "\"rootURL\": \"" + base + "/\", \"appURL\"");
        KurogoServer moving = new KurogoServer(0, site.toFile());
        try {
            Waits.freshApp(moving.baseUrl());
            Robolectric.buildActivity(StartUpActivity.class).setup();
            // the site moves, and remembers the new server
            Waits.until(() -> base.equals(KurogoSite.getRootSite().baseUrl)
                    && base.equals(AppUtils.getAppPrefs().getString("LastRootServer", null)));
        } finally {
            // The extra server is stopped even if the wait fails, since tearDown stops only the
            // default one.
            moving.stop();
        }
    }

    @Test
    public void changedHashesReloadTheSiteOrItsPages() throws Exception {
        Waits.freshApp(base);
        KgouiWebViewActivity page = SiteTest.startToHomePage();
        // The page-finished callback is delivered by hand because no real page loads under
        // Robolectric; the test then waits for the site config to be fetched.
        page.webViewClient.onPageFinished(page.webView, page.currentPage.url);
        Waits.until(() -> server.hits.get("/kurogo/siteconfig.json") != null);
        // Hello's count before the change, so that the wait below can detect a new hello.
        int hellos = server.hits.get("/kurogo/hello.json");

        // a new deploy, seen on a page config: hello and siteconfig again
        server.deployHash = "deploy-2";
        // Clearing isDataLoaded lets loadPageData(true) fetch the page config again, and that
        // response carries the new deploy hash.
        page.isDataLoaded = false;
        page.loadPageData(true);
        Waits.until(() -> server.hits.get("/kurogo/hello.json") > hellos);

        // a new state: the web views load again
        server.stateHash = "state-2";
        page.isDataLoaded = false;
        page.loadPageData(true);
        int pages = server.hits.get("/home/index");
        // Each poll re-delivers window focus while the page has it, and the wait ends when the
        // server sees another /home/index request.
        Waits.until(() -> {
            if (page.hasWindowFocus()) {
                page.onWindowFocusChanged(true);
            }
            return server.hits.get("/home/index") > pages;
        });
    }

    @Test
    public void siteSwitchLinksMoveToTheNamedSite() throws Exception {
        Waits.freshApp(base);
        KgouiWebViewActivity page = SiteTest.startToHomePage();
        page.webViewClient.onPageFinished(page.webView, page.currentPage.url);
        KurogoServer other = new KurogoServer(0, KurogoServer.defaultSite());
        try {
            // A url with _kgourl_siteswitch is intercepted, so the call returns true, and the app
            // restarts on the named site.
            assertTrue(page.webViewClient.shouldOverrideUrlLoading(page.webView, other.baseUrl() + "/?_kgourl_siteswitch=1"));
            assertEquals(StartUpActivity.class.getName(), started().getComponent().getClassName());
            Waits.until(() -> other.baseUrl().equals(KurogoSite.getRootSite().baseUrl));
        } finally {
            other.stop();
        }
        // The next switch is tried only after the first has ended, and old dialogs are cleared so
        // that the latest one belongs to this switch.
        Waits.until(() -> !KurogoSite.isSwitching());
        ShadowAlertDialog.reset();
        // A target without a scheme fails, and the failure shows as an alert titled
        // error_site_switch_failed.
        KurogoSite.getRootSite().switchSite("no-scheme/site", page, false);
        assertEquals(page.getString(Strings.error_site_switch_failed),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void helloAsksForTheLocationAndIsSentItAgain() throws Exception {
        server.needsLocation = true;
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(53.5);
        fix.setLongitude(-113.5);
        fix.setTime(System.currentTimeMillis());
        // The last known GPS fix is set before the app starts, so it is available when the server
        // asks hello for a location.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Waits.freshApp(base);
        SiteTest.startToHomePage();
        // The coordinates are sent as the _kgourl_lat and _kgourl_lon query parameters.
        assertTrue(server.queries.get("/kurogo/hello.json").contains("_kgourl_lat=53.5"));
        assertTrue(server.queries.get("/kurogo/hello.json").contains("_kgourl_lon=-113.5"));
    }

    @Test
    public void withoutAFixHelloGetsPlaceholdersAfterTheTimeout() throws Exception {
        server.needsLocation = true;
        Waits.freshApp(base);
        Robolectric.buildActivity(StartUpActivity.class).setup();
        // The first hello must have been sent before the clock is moved on.
        Waits.until(() -> server.hits.get("/kurogo/hello.json"));
        Waits.until(() -> {
            // Each poll moves the main looper's clock on by a second, until the location wait
            // gives up and hello is sent again with placeholder coordinates.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return server.queries.get("/kurogo/hello.json").contains("_kgourl_lat=%40");
        });
    }

    @Test
    public void errorsTravelAsParcels() {
        for (KurogoError error : new KurogoError[] {new KurogoServerError(9, "T", "D"), KurogoConnectionError.create(111, "d")}) {
            Parcel parcel = Parcel.obtain();
            // The parcel is rewound to position 0 after writing; without that, createFromParcel
            // would read from the end of the written data.
            error.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            // The shared CREATOR restores the concrete subclass, not just KurogoError.
            KurogoError copy = (KurogoError) KurogoError.CREATOR.createFromParcel(parcel);
            assertEquals(error.getClass(), copy.getClass());
            assertEquals(error.errorCode, copy.errorCode);
            assertEquals(error.title, copy.title);
            assertEquals(error.detail, copy.detail);
        }
    }

    @Test
    public void siteIdsAndErrorTitles() throws Exception {
        Waits.freshApp("http://example.org:8443/kurogo/");
        // Host, port and path all go into the site id: example.org:8443/kurogo/ becomes
        // example.org-8443_-kurogo.
        assertEquals("example.org-8443_-kurogo", KurogoSite.getRootSite().siteId);
        Context app = RuntimeEnvironment.getApplication();
        // A null title is filled from a string resource chosen by the error code.
        assertEquals(app.getString(Strings.error_too_many_redirects), KurogoConnectionError.create(25235, null).title);
        assertEquals(app.getString(Strings.error_not_connected), KurogoConnectionError.create(113, null).title);
        assertEquals(app.getString(Strings.server_not_configured_title), KurogoConnectionError.create(114, null).title);
        assertEquals(app.getString(Strings.http_error_bad_request), new KurogoHttpError(404, null, null).title);
        assertEquals(app.getString(Strings.http_error_internal_server_error), new KurogoHttpError(503, null, null).title);
        assertEquals(app.getString(Strings.http_error_server_gone), new KurogoHttpError(410, null, null).title);
    }

    @Test
    public void onlyOtherRequestsChangeTheHashes() throws Exception {
        Waits.freshApp(base);
        KgouiWebViewActivity page = SiteTest.startToHomePage();
        KurogoSite site = KurogoSite.getRootSite();
        // The test waits for hello, then for every request to end, then for the main looper to
        // drain, so that no start-up response can still update the hashes.
        Waits.until(() -> !site.helloPending);
        // the start's own requests (the page config among them) have answered
        Waits.requestsEnded();
        shadowOf(Looper.getMainLooper()).idle();
        int hellos = server.hits.get("/kurogo/hello.json");
        // A request that the site itself sends is not treated as another request, so new hashes
        // arriving on it trigger no new hello.
        ApiRequest own = new SiteRequest(site, site, "hello");
        site.updateDeployHash("deploy-3", own);
        site.updateStateHash("state-3", own);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hellos, (int) server.hits.get("/kurogo/hello.json"));
        // the site's own hello recorded the deploy hash: another request with it changes nothing
        site.updateDeployHash("deploy-3", new ApiRequest("news", "index"));
        shadowOf(Looper.getMainLooper()).idle();
        // The deploy hash recorded by the site's own hello is repeated on an ordinary request,
        // which causes no reload and leaves the page open.
        assertEquals(hellos, (int) server.hits.get("/kurogo/hello.json"));
        assertFalse(page.isFinishing());
    }
}
