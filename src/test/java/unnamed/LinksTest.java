package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.actionbarsherlock.view.MenuItem;
import com.welbemex.kurogo.core.SiteTest;
import com.welbemex.kurogo.core.Waits;
import com.welbemex.kurogo.core.activity.StartUpActivity;
import com.welbemex.kurogo.core.activity.UrlActivity;
import com.welbemex.kurogo.core.application.KurogoApplication;
import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.KurogoServer;

/** Jobs 4, 5, 17, 18 and 19: links in a page, outside pages, cookies, downloads, plugins. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    private KurogoServer server;
    private String base;
    /**
     * Home page activity opened in setUp; follow() and several tests act on it.
     */
    private KgouiWebViewActivity page;

    @Before
    public void setUp() throws Exception {
        server = new KurogoServer(0, KurogoServer.defaultSite());
        base = server.baseUrl();
        Waits.freshApp(base);
        page = SiteTest.startToHomePage();
        // The home page's load is ended here so later links are followed from a loaded page.
        page.webViewClient.onPageFinished(page.webView, page.currentPage.url);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls the shadow application until an activity start is recorded, then removes it, so each
     * call returns the next start.
     */
    private static Intent started() throws Exception {
        return Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Ends the current load again before every link. A true result from shouldOverrideUrlLoading
     * means the app handled the link itself instead of letting the WebView load it.
     */
    private boolean follow(String url) {
        page.webViewClient.onPageFinished(page.webView, page.currentPage.url);
        return page.webViewClient.shouldOverrideUrlLoading(page.webView, url);
    }

    @Test
    public void pageLinksGoWhereTheirKindSays() throws Exception {
        // phone links go to the app that takes them
        Intent dial = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("tel:5551234"));
        // A fake dialer is registered so the tel: intent resolves to an activity that can be
        // started.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        assertTrue(follow("tel:5551234"));
        assertEquals("tel:5551234", started().getDataString());

        // a link the user clicked opens as a page, after its content type is checked
        JsBridge interception = (JsBridge) shadowOf(page.webView).getJavascriptInterface("interception");
        interception.customLinkClick(base + "/news/story");
        assertTrue(follow(base + "/news/story"));
        Intent story = started();
        assertEquals(KgouiWebViewActivity.class.getName(), story.getComponent().getClassName());
        // Only a prefix is checked, since the url extra may carry added query parameters.
        assertTrue(story.getStringExtra("url").startsWith(base + "/news/story"));

        // an outside link marked for the browser leaves the app
        Intent browse = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://example.org/"));
        // The fake dialer is reused only so that the browser intent resolves to something.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(browse, dialer);
        interception.customLinkClick("http://example.org/?_kgourl_type=external&_kgourl_externalbrowser=1");
        assertTrue(follow("http://example.org/?_kgourl_type=external&_kgourl_externalbrowser=1"));
        assertEquals(Intent.ACTION_VIEW, started().getAction());

        // a navigation parent of "current" loads the link in this page
        int served = server.hits.getOrDefault("/news/index", 0);
        assertTrue(follow(base + "/news/index?_kgourl_navigationparent=current"));
        Waits.until(() -> server.hits.getOrDefault("/news/index", 0) > served);
        // The link loads into this same activity, whose url changes, instead of starting a new
        // one.
        assertTrue(page.url.startsWith(base + "/news/index"));

        // resetserver goes back to the configured server and starts again
        assertTrue(follow("kgonative://resetserver"));
        assertEquals(StartUpActivity.class.getName(), started().getComponent().getClassName());
        // Idles the main looper so the posted site reset runs before the root site's URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://localhost:8089", KurogoSite.getRootSite().baseUrl);
    }

    @Test
    public void contentTypePicksPageDownloadOrChooser() throws Exception {
        // A PDF becomes a DownloadManager request that carries the app's User-Agent and the
        // session cookie from hello.
        assertTrue(UriUtils.openUrlAndProcess(page, base + "/files/guide.pdf"));
        DownloadManager downloads = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        Waits.until(() -> shadowOf(downloads).getRequestCount() > 0);
        // The most recent request is the last index, count minus one.
        DownloadManager.Request request = shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1);
        assertEquals(base + "/files/guide.pdf", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getRequestHeaders().contains(Pair.create("User-Agent", AppUtils.getUserAgent())));
        // The header list's text shows each pair as its name, a space and its value, so "Cookie
        // kgo_session=" finds the cookie header.
        assertTrue(shadowOf(request).getRequestHeaders().toString().contains("Cookie kgo_session="));
        Waits.until(() -> ShadowToast.getTextOfLatestToast());
        assertEquals(page.getString(Strings.toast_starting_download), ShadowToast.getTextOfLatestToast());

        // A CSV is neither shown as a page nor downloaded; it goes to a chooser.
        assertTrue(UriUtils.openUrlAndProcess(page, base + "/files/rooms.csv"));
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
    }

    @Test
    public void outsidePageFollowsItsHistory() throws Exception {
        // The external type routes the story to UrlActivity instead of the app's page activity.
        Intent intent = new Intent(page, UrlActivity.class).putExtra("url", base + "/news/story?_kgourl_type=external");
        UrlActivity outside = Robolectric.buildActivity(UrlActivity.class, intent).setup().get();
        WebView web = (WebView) outside.findViewById(IdResources.urlWebView);
        Waits.until(() -> shadowOf(web).getLastLoadDataWithBaseURL());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Top story"));

        // The shadow reports back history as available, so updateNavButtons enables the back item.
        shadowOf(web).setCanGoBack(true);
        outside.updateNavButtons();
        MenuItem back = findItem(outside, IdResources.action_browser_back);
        assertTrue(back.isEnabled());
        outside.onOptionsItemSelected(back);
        // Choosing back calls goBack on the WebView exactly once.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        MenuItem forward = findItem(outside, IdResources.action_browser_forward);
        assertFalse(forward.isEnabled());
        // The disabled forward item's icon is drawn at alpha 128 out of 255.
        assertEquals(128, forward.getIcon().getAlpha());
    }

    /**
     * The menu items are private fields read by reflection; any id other than the back id selects
     * forwardItem.
     */
    private static MenuItem findItem(UrlActivity activity, int id) throws Exception {
        java.lang.reflect.Field field = UrlActivity.class.getDeclaredField(
                id == IdResources.action_browser_back ? "backItem" : "forwardItem");
        field.setAccessible(true);
        return (MenuItem) field.get(activity);
    }

    @Test
    public void cookiesFromTheServerReachTheWebViewAndTheConnections() throws Exception {
        // The session cookie from the hello request reaches the WebView's CookieManager.
        assertTrue(CookieManager.getInstance().getCookie(base + "/kurogo/hello.json").contains("kgo_session="));
        // the store that the app's URL connections read hands it back for the site
        java.net.CookieStore store = ((java.net.CookieManager) java.net.CookieHandler.getDefault()).getCookieStore();
        // The default CookieHandler here is a java.net CookieManager, and its store is the one the
        // app's connections use.
        assertEquals("kgo_session", ((java.net.HttpCookie) store.get(new java.net.URI(base + "/news/index")).get(0)).getName());
        // and the app's next request after hello takes it back to the server
        assertTrue(server.cookies.get("/home/index").contains("kgo_session="));
        // a cookie for a parent domain, written with its leading dot, is kept for a deeper host
        java.net.URI deep = new java.net.URI("http://www.news.example.org/");
        // Stored through the default handler, as a response header would be.
        java.net.CookieHandler.getDefault().put(deep, java.util.Collections.singletonMap("Set-Cookie",
                Arrays.asList("campus=1; Domain=.example.org")));
        assertEquals("campus", ((java.net.HttpCookie) store.get(deep).get(0)).getName());
        // Clearing all data also empties the WebView cookie store, so the lookup returns null.
        AppUtils.clearAllData();
        assertNull(CookieManager.getInstance().getCookie(base + "/kurogo/hello.json"));
    }

    @Test
    public void pluginActivityOpensWhenItsVersionAllows() {
        // A plugin is built from activity metadata, the same shape as a manifest entry, naming
        // "maps" at version 2.0.
        ActivityInfo info = new ActivityInfo();
        info.name = UrlActivity.class.getName();
        info.metaData = new Bundle();
        info.metaData.putString("com.welbemex.PluginName", "maps");
        info.metaData.putString("com.welbemex.PluginVersion", "2.0");
        PluginComponent plugin = PluginComponent.createPlugin(info);
        // Registered by plugin name in the application's map, where link resolution looks it up.
        KurogoApplication.getInstance().activityPlugins.put(plugin.pluginName, plugin);
        // The nested plugin path is encoded so its own query survives inside the outer URL; the
        // needed version is appended after it.
        String link = base + "/maps/index?_kgourl_nativeplugin=" + android.net.Uri.encode("/maps?_kgourl_version=");
        // the link names the version it needs; the plugin's must be as new
        assertEquals(UrlActivity.class, new KurogoUrl(link + "1.9").getActivityClass());
        assertEquals(KgouiWebViewActivity.class, new KurogoUrl(link + "2.1").getActivityClass());
    }

    @Test
    public void queriesParseAndBuild() {
        // Repeated keys collect their values in order, a key with no "=" is dropped, "+" decodes
        // to a space and %21 to "!".
        HashMap query = UriUtils.parseQuery("http://h/p?a=1&a=2&b&c=x+y%21");
        assertEquals(Arrays.asList("1", "2"), query.get("a"));
        assertFalse(query.containsKey("b"));
        assertEquals(Arrays.asList("x y!"), query.get("c"));
        // An empty query gives null, not an empty map.
        assertNull(UriUtils.parseQuery("http://h/p?"));
    }

    @Test
    public void redirectsAreLimitedAndMustStayOnTheWeb() throws Exception {
        // A one-thread server on a free port that answers every request with a 302 and records the
        // User-Agent of each request.
        java.net.ServerSocket loop = new java.net.ServerSocket(0);
        String self = "http://127.0.0.1:" + loop.getLocalPort() + "/";
        java.util.List<String> agents = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        Thread answer = new Thread(() -> {
            try {
                while (true) {
                    try (java.net.Socket s = loop.accept()) {
                        java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream()));
                        String line = in.readLine();
                        String agent = "none", header;
                        // Reads headers up to the blank line; 12 is the length of the "User-Agent:
                        // " prefix that is cut off.
                        while ((header = in.readLine()).length() > 0) {
                            agent = header.startsWith("User-Agent: ") ? header.substring(12) : agent;
                        }
                        agents.add(agent);
                        // Paths with /ftp are redirected to an ftp URL; every other request is
                        // redirected back to this same server, making an endless chain.
                        String to = line.contains("/ftp") ? "ftp://127.0.0.1/x" : self;
                        s.getOutputStream().write(("HTTP/1.1 302 Found\r\nLocation: " + to + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes());
                    }
                }
            } catch (Exception ended) {
            }
        });
        answer.start();
        try {
            // The self-redirecting chain must stop with an HttpErrorException whose code is
            // compared here, not loop forever.
            assertEquals(25235, redirectError(self));
            // each request of the chain carries the app's User-Agent
            assertEquals(java.util.Collections.singleton(AppUtils.getUserAgent()), new java.util.HashSet<>(agents));
            // A redirect to a non-web scheme is refused with a different error code.
            assertEquals(51345, redirectError(self + "ftp"));
        } finally {
            loop.close();
        }
    }

    /**
     * Returns the response code on success or the exception's errorCode, so both outcomes compare
     * as one int.
     */
    private static int redirectError(String url) throws Exception {
        try {
            HttpURLConnection connection = UriUtils.openConnectionFollowingRedirects(url);
            return connection.getResponseCode();
        } catch (HttpErrorException e) {
            return e.errorCode;
        }
    }

    @Test
    public void basicAuthAsksOnceAndIsReused() throws Exception {
        Intent intent = new Intent(page, UrlActivity.class).putExtra("url", base + "/news/story?_kgourl_type=external");
        UrlActivity outside = Robolectric.buildActivity(UrlActivity.class, intent).setup().get();
        WebView web = (WebView) outside.findViewById(IdResources.urlWebView);
        // Captures the username and password the dialog passes to proceed.
        String[] answer = new String[2];
        android.webkit.HttpAuthHandler handler = new android.webkit.HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                answer[0] = username;
                answer[1] = password;
            }
        };
        shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, handler, "127.0.0.1", "Staff");
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) dialog.findViewById(IdResources.basic_auth_username_text)).setText("ada");
        ((android.widget.EditText) dialog.findViewById(IdResources.basic_auth_password_text)).setText("secret");
        // The positive button submits the fields; idling again runs proceed.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ada", "secret"), Arrays.asList(answer));

        // URL connections get the same answer for the same host and prompt, twice, then ask again
        java.net.PasswordAuthentication first = java.net.Authenticator.requestPasswordAuthentication("127.0.0.1", null, 80,
                "http", "Staff", "basic", new java.net.URL(base + "/private"), java.net.Authenticator.RequestorType.SERVER);
        assertEquals("ada", first.getUserName());
        assertEquals("secret", new String(java.net.Authenticator.requestPasswordAuthentication("127.0.0.1", null, 80,
                "http", "Staff", "basic", new java.net.URL(base + "/private"), java.net.Authenticator.RequestorType.SERVER).getPassword()));
        // A Basic Authorization header is also built for requests to the site.
        assertTrue(CredentialAuthenticator.getAuthHeaders(base + "/private").get("Authorization").toString().contains("Basic "));
        // the third challenge in a row drops the answer and asks the user, here with no page open
        KurogoApplication.getInstance().currentModule = null;
        // With no module open no dialog can be shown, so the request returns null.
        assertNull(java.net.Authenticator.requestPasswordAuthentication("127.0.0.1", null, 80,
                "http", "Staff", "basic", new java.net.URL(base + "/private"), java.net.Authenticator.RequestorType.SERVER));
    }

    @Test
    public void backFromAPageThatRepeatsAnEarlierOneLeavesTheStackInStep() throws Exception {
        KurogoApplication app = KurogoApplication.getInstance();
        // Opens news and then the home URL again on top of it, so the URL stack holds home, news
        // and home.
        Intent news = com.welbemex.kurogo.core.activity.ModuleActivity.createIntent(page, KgouiWebViewActivity.class,
                KurogoUrl.getInstance(base + "/news/index"), null);
        Robolectric.buildActivity(KgouiWebViewActivity.class, news).setup();
        Intent homeAgain = com.welbemex.kurogo.core.activity.ModuleActivity.createIntent(page, KgouiWebViewActivity.class,
                KurogoUrl.getInstance(page.url), null);
        org.robolectric.android.controller.ActivityController<KgouiWebViewActivity> top =
                Robolectric.buildActivity(KgouiWebViewActivity.class, homeAgain).setup();
        assertEquals(3, app.urlStack.size());
        // Finishing and destroying the top activity removes exactly one entry.
        top.get().finish();
        top.pause().stop().destroy();
        assertEquals(2, app.urlStack.size());
        assertEquals(app.urlStack.size(), app.activityStack.size());
        // Index 1 still being news shows that the top entry was removed, not the earlier entry
        // with the same home URL.
        assertTrue(((String) app.urlStack.get(1)).startsWith(base + "/news/index"));
    }
}
