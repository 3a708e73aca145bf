/*
 * Drives the app in Robolectric against a local KurogoServer to check the navigation bar, its
 * slide-out menu, the site theme and remote image loading. Each test gets a fresh server on a free
 * port and an app reset to that server's url. Most tests then reach the home page through
 * homePage, which waits for the bar title so the page config has been applied. Launches are read
 * back through startedUrl, and the server's hit counts show which fetches really happened. The
 * remaining tests call NavMenuAdapter, SiteTheme.parseTheme, LruMap and the group button directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.fasterxml.jackson.core.JsonFactory;
import com.welbemex.kurogo.core.SiteTest;
import com.welbemex.kurogo.core.Waits;
import com.welbemex.kurogo.core.views.AsyncRemoteImageView;
import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.KurogoServer;

/** Jobs 3, 12 and 16: the bar and menu, the site's theme, remote images; and their rules. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * A new server is created in setUp and stopped in tearDown, so its hits and queries only ever
     * hold one test's requests.
     */
    private KurogoServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, and the base url is read from it afterwards, so
        // no test depends on a fixed port.
        server = new KurogoServer(0, KurogoServer.defaultSite());
        base = server.baseUrl();
        // This must come after the server starts, because the app is reset to this base url before
        // any page opens.
        Waits.freshApp(base);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The bar title reading Home is the sign that the home page's config has reached the bar;
     * tests that inspect the bar or the menu depend on that.
     */
    private KgouiWebViewActivity homePage() throws Exception {
        KgouiWebViewActivity page = SiteTest.startToHomePage();
        TextView title = page.actionBarHelper.actionBar.getCustomView().findViewById(IdResources.navbar_title_textview);
        Waits.until(() -> "Home".contentEquals(title.getText()));
        return page;
    }

    private static String startedUrl() throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // launch; its url extra is the page the app opened.
        Intent intent = Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return intent.getStringExtra("url");
    }

    @Test
    public void menuListsSectionsOpensLinksSearchesAndCloses() throws Exception {
        KgouiWebViewActivity page = homePage();
        NavMenu menu = page.actionBarHelper.navMenu;
        // Tapping the bar's menu button is what shows the menu, and its list window must take the
        // width the menu computes.
        page.actionBarHelper.actionBar.getCustomView().findViewById(IdResources.navmenu_button).performClick();
        assertTrue(menu.isShowing());
        assertEquals(menu.menuWidth(), menu.listWindow.getWidth());

        ListView list = (ListView) menu.listWindow.getContentView();
        // The list wraps the menu adapter with a search header at position 0 and a footer web view
        // in the last position, so list rows and adapter positions differ.
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        NavMenuAdapter adapter = (NavMenuAdapter) rows.getWrappedAdapter();
        // heading, Home, News, an empty heading for the second section, Top story
        assertEquals(Arrays.asList("Campus", "Home", "News", "", "Top story"), Arrays.asList(adapter.getItem(0),
                ((NavMenuItem) adapter.getItem(1)).title, ((NavMenuItem) adapter.getItem(2)).title, adapter.getItem(3),
                ((NavMenuItem) adapter.getItem(4)).title));
        // Row 2 of the wrapped adapter is the News link; its view shows the subtitle from the page
        // config, and clicking it launches the news index.
        View news = adapter.getView(2, null, list);
        assertEquals("Stories from campus", ((TextView) news.findViewById(IdResources.navmenuItemSubtitle)).getText().toString());
        news.performClick();
        assertTrue(startedUrl().startsWith(base + "/news/index"));

        // the search form sends the query under the configured name
        SearchView search = (SearchView) rows.getView(0, null, list);
        // Passing true submits the query; the parameter name filter comes from the page config's
        // search input name, giving /news/search?filter=library.
        search.setQuery("library", true);
        assertTrue(startedUrl().startsWith(base + "/news/search?filter=library"));

        // The last row of the header adapter is the footer web view, loaded with the footer HTML
        // from the config.
        View footer = rows.getView(rows.getCount() - 1, null, list);
        assertTrue(shadowOf((android.webkit.WebView) footer).getLastLoadDataWithBaseURL().data.contains("Sample Campus stand-in"));

        // the scrim closes the menu, and so does back
        menu.scrimWindow.getContentView().performClick();
        assertFalse(menu.isShowing());
        menu.show();
        // While the menu is open, back returns true (the key is handled) and the menu closes.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(menu.isShowing());
    }

    @Test
    public void siteThemeReachesTheBarAndIsRestored() throws Exception {
        KgouiWebViewActivity page = homePage();
        // Waiting for the SiteTheme preference means the site's theme has been fetched and stored
        // before its values are read.
        Waits.until(() -> AppUtils.getAppPrefs().getString("SiteTheme", null));
        SiteTheme theme = SiteTheme.getInstance();
        assertEquals(0xff275d38, theme.navbarBackgroundColor);
        assertEquals(20, theme.navbarTextSize);
        assertEquals(12, theme.standardPadding);
        assertTrue(theme.homelinkShowBorder);
        TextView title = page.actionBarHelper.actionBar.getCustomView().findViewById(IdResources.navbar_title_textview);
        assertEquals(0xffffffff, title.getCurrentTextColor());

        // the next start reads the saved theme
        java.lang.reflect.Field instance = SiteTheme.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertEquals(0xff275d38, SiteTheme.getInstance().navbarBackgroundColor);
        assertEquals(0xb0b0b0b0, SiteTheme.getInstance().navmenuSecondaryTextColor);
    }

    @Test
    public void remoteImagesLoadIntoTheCachesOrShowPhotoMissing() throws Exception {
        KgouiWebViewActivity page = homePage();
        // the page config's menu image, on the bar's menu button
        ImageView menuButton = page.actionBarHelper.actionBar.getCustomView().findViewById(IdResources.navmenu_button);
        // the placeholder shows centred, the loaded image fitted
        Waits.until(() -> menuButton.getScaleType() == ImageView.ScaleType.FIT_CENTER);
        // The image is cached on disk under the url as KurogoUrl normalises it, type parameter
        // included; the 32-pixel width shows that the decoded bitmap reached the button.
        assertTrue(KurogoUrl.getInstance(base + "/images/menu.png?_kgourl_type=web").getCacheFile().exists());
        assertEquals(32, ((BitmapDrawable) menuButton.getDrawable()).getBitmap().getWidth());

        // The view is built by hand and attached to the page's container before its url is set.
        AsyncRemoteImageView missing = new AsyncRemoteImageView(page, Robolectric.buildAttributeSet().build());
        page.customViewContainer.addView(missing);
        // The server has no such image, so the view ends on the photo_missing drawable.
        missing.setImageUrl(base + "/images/none.png");
        Waits.until(() -> shadowOf(missing.getDrawable()).getCreatedFromResId() == DrawableResources.photo_missing);
        // so does an image from a server that cannot be reached
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        missing.setImageUrl("http://127.0.0.1:" + closed.getLocalPort() + "/images/none.png");
        Waits.until(() -> shadowOf(missing.getDrawable()).getCreatedFromResId() == DrawableResources.photo_missing);
    }

    @Test
    public void themeValuesParse() throws Exception {
        SiteTheme theme = SiteTheme.getInstance();
        // The input covers each value form: short and long hex, with and without #, an invalid
        // colour, px, em and percent sizes, and a 0 flag.
        theme.parseTheme(new JsonFactory().createParser("{\"navbar_background_color\": \"#f80\","
                + " \"navbar_border_color\": \"8f80\", \"navbar_text_color\": \"#11223344\","
                + " \"navmenu_link_color\": \"#zzz\", \"base_font_size\": \"10.7px\", \"navbar_text_size\": \"1.5em\","
                + " \"standard_padding\": \"50%\", \"homelink_show_border\": \"0\"}"), true);
        // The short form #f80 doubles each digit and gets opaque alpha, giving 0xffff8800; 8f80
        // takes its first digit as alpha, giving 0x88ff8800; #zzz cannot be parsed, which leaves
        // white.
        assertEquals(0xffff8800, theme.navbarBackgroundColor);
        assertEquals(0x88ff8800, theme.navbarBorderColor);
        assertEquals(0x11223344, theme.navbarTextColor);
        assertEquals(0xffffffff, theme.navmenuLinkColor);
        // 10.7px truncates to 10; the expected em and percent sizes are scaled from that base
        // (1.5em gives 15, 50% gives 5), and the string 0 reads as false.
        assertEquals(10, theme.baseFontSize);
        assertEquals(15, theme.navbarTextSize);
        assertEquals(5, theme.standardPadding);
        assertFalse(theme.homelinkShowBorder);
    }

    @Test
    public void menuRowsFlattenSectionsDroppingEmptyOnes() throws Exception {
        // The adapter is built on the application, not an activity, so only the flattening and the
        // data-set notifications are checked.
        NavMenuAdapter adapter = new NavMenuAdapter(RuntimeEnvironment.getApplication());
        ArrayList sections = new ArrayList();
        // The middle section has a heading but no links, and it disappears entirely. The first
        // section's null heading adds no row, while the third's adds an empty heading row. That
        // gives a, b, blank, c: four rows with types 0, 0, 1, 0.
        sections.add(new NavSection(null, new ArrayList(Arrays.asList("a", "b"))));
        sections.add(new NavSection("Empty", new ArrayList()));
        sections.add(new NavSection(null, new ArrayList(Arrays.asList("c"))));
        adapter.setSections(sections);
        assertEquals(4, adapter.getCount());
        assertEquals(Arrays.asList(0, 0, 1, 0), Arrays.asList(adapter.getItemViewType(0),
                adapter.getItemViewType(1), adapter.getItemViewType(2), adapter.getItemViewType(3)));
        assertEquals("", adapter.getItem(2));
        // rows of the same count reach the list, and a row without a url opens nothing
        int[] changes = {0};
        // A one-element array lets the anonymous observer raise a count that the test reads
        // afterwards.
        adapter.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        NavMenuItem plain = NavMenuItem.parse(new JsonFactory().createParser("{\"title\": \"Plain\"}"));
        sections.set(2, new NavSection(null, new ArrayList(Arrays.asList(plain))));
        adapter.setSections(sections);
        // The row count is the same but the contents are new, and setSections still notifies
        // exactly once so the list redraws.
        assertEquals(1, changes[0]);
        // The click has no assertion; the test passes as long as a link without a url can be
        // clicked without throwing.
        adapter.getView(3, null, new android.widget.FrameLayout(RuntimeEnvironment.getApplication())).performClick();
    }

    @Test
    public void groupButtonFollowsItsModeAndImage() throws Exception {
        KgouiWebViewActivity page = homePage();
        NavBarController bar = page.actionBarHelper;
        // Visibility needs both a url and a mode other than HIDDEN: ENABLED with no url stays
        // GONE, and DISABLED shows the button but turns it off.
        bar.setGroupUrl(null);
        bar.setGroupButtonMode(ButtonMode.ENABLED);
        assertEquals(View.GONE, bar.groupButton.getVisibility());
        bar.setGroupUrl(base + "/images/news.png");
        assertEquals(View.VISIBLE, bar.groupButton.getVisibility());
        assertTrue(bar.groupButton.isEnabled());
        bar.setGroupButtonMode(ButtonMode.DISABLED);
        assertEquals(View.VISIBLE, bar.groupButton.getVisibility());
        assertFalse(bar.groupButton.isEnabled());
        bar.setGroupButtonMode(ButtonMode.HIDDEN);
        assertEquals(View.GONE, bar.groupButton.getVisibility());
        // an image still downloading when the url goes away is delivered to a view without a url
        bar.setGroupButtonMode(ButtonMode.ENABLED);
        // Hits are keyed by path without the query, so the count before the change is kept to
        // detect the new fetch.
        int served = server.hits.getOrDefault("/images/news.png", 0);
        // The extra query makes this url differ from the one already loaded, and clearing it at
        // once means the download completes for a view that no longer has a url.
        bar.setGroupUrl(base + "/images/news.png?unfetched");
        bar.setGroupUrl(null);
        Waits.until(() -> server.hits.getOrDefault("/images/news.png", 0) > served);
        // Only after every request has ended and the main looper has drained is the button
        // checked, so a late image had every chance to show it again.
        Waits.requestsEnded();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.groupButton.getVisibility());
    }

    @Test
    public void lruMapEvictsTheLeastRecentlyUsed() {
        // With capacity 2, reading a makes b the oldest entry, so adding c evicts b and keeps a
        // and c.
        LruMap map = new LruMap(2);
        map.put("a", 1);
        map.put("b", 2);
        map.get("a");
        map.put("c", 3);
        assertEquals(1, map.get("a"));
        assertEquals(null, map.get("b"));
        assertNotNull(map.get("c"));
    }

    @Test
    public void groupButtonGoesBackToTheGroupPage() throws Exception {
        KgouiWebViewActivity home = homePage();
        com.welbemex.kurogo.core.application.KurogoApplication app =
                com.welbemex.kurogo.core.application.KurogoApplication.getInstance();
        // The news url goes through KurogoUrl so it matches the form in which the stack holds
        // urls.
        String newsUrl = KurogoUrl.getInstance(base + "/news/index").url;
        // Opening news before the story puts its url on the app's url stack between home and the
        // story.
        Robolectric.buildActivity(KgouiWebViewActivity.class, com.welbemex.kurogo.core.activity.ModuleActivity.createIntent(
                home, KgouiWebViewActivity.class, KurogoUrl.getInstance(newsUrl), null)).setup();
        KgouiWebViewActivity story = Robolectric.buildActivity(KgouiWebViewActivity.class,
                com.welbemex.kurogo.core.activity.ModuleActivity.createIntent(home, KgouiWebViewActivity.class,
                        KurogoUrl.getInstance(base + "/news/story"), null)).setup().windowFocusChanged(true).get();
        // the story's config names the news page as its group
        Waits.until(() -> story.actionBarHelper.groupButton.isEnabled());
        // The click finishes the story and pops the stack back to its group page, leaving home and
        // then news.
        story.actionBarHelper.groupButton.performClick();
        assertTrue(story.isFinishing());
        assertEquals(Arrays.asList(home.url, newsUrl), new ArrayList(app.urlStack));
    }
}
