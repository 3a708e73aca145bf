/*
 * Checks the low-level rules that loading the site rests on, using a local KurogoServer: how
 * KurogoUrl splits off its control parameters and normalises urls, how ApiRequest names a module
 * page, how ResponseParser and NetworkResponse turn bodies into values or KurogoError objects, and
 * how PageConfig reads a page config file. Each test starts its own server and resets the app to
 * its url, then calls these classes directly without any activity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.core.JsonFactory;
import com.welbemex.kurogo.core.Waits;
import com.welbemex.kurogo.core.error.KurogoConnectionError;
import com.welbemex.kurogo.core.error.KurogoError;
import com.welbemex.kurogo.core.error.KurogoHttpError;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.KurogoServer;

/** The rules that loading the site and its pages rest on: urls, the API envelope, errors. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRulesTest {
    private KurogoServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new KurogoServer(0, KurogoServer.defaultSite());
        base = server.baseUrl();
        Waits.freshApp(base);
        // The root site for this base url is created once, before any test builds a request
        // against it.
        KurogoSite.getRootSite();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void kurogoUrlParsesControlParametersAndRebuildsTheUrl() {
        // The url holds a plain query parameter, two _kgourl_ control parameters and a fragment,
        // so this one input shows every rewrite.
        KurogoUrl page = new KurogoUrl(base + "/news?x=1&_kgourl_navigationparent=none&_kgourl_type=web#top");
        assertEquals("web", page.type);
        // The navigation parent is read into its own value and, as the rebuilt url shows, removed
        // from the url, while x=1 keeps its place.
        assertEquals("none", page.getNavigationParent());
        // a bare module gets its index page; the type comes back after the query, then the fragment
        assertEquals(base + "/news/index?x=1&_kgourl_type=web#top", page.url);
        // the key leaves out type and fragment
        assertTrue(KurogoUrl.sameUrl(base + "/news/index?x=1", base + "/news/index?x=1&_kgourl_type=api#a"));
        // Any difference in the query still makes the keys differ.
        assertFalse(KurogoUrl.sameUrl(base + "/news/index?x=1", base + "/news/index?x=2"));

        // A tel: url is typed phone and kept as it is, with no index page or type added.
        KurogoUrl phone = new KurogoUrl("tel:5551234");
        assertEquals("phone", phone.type);
        assertEquals("tel:5551234", phone.url);
        KurogoUrl outside = new KurogoUrl("http://example.org/a?_kgourl_url=http%3A%2F%2Fexample.org%2Fb");
        // A _kgourl_url parameter replaces the whole url with its decoded value.
        assertEquals("http://example.org/b", outside.url);
    }

    @Test
    public void apiRequestAsksForModulePageJson() {
        // The module and page become /news/story.json under the site's base, marked with the api
        // type.
        assertEquals(base + "/news/story.json?_kgourl_type=api", new ApiRequest("news", "story").toString());
    }

    @Test
    public void responseParserReadsTheEnvelopeAndTheErrorObject() {
        ResponseParser ok = new ResponseParser();
        // The callback reads the response value itself; parse returns true and also keeps both
        // hashes from the envelope.
        assertTrue(ok.parse("{\"response\": \"x\", \"stateHash\": \"s1\", \"deployHash\": \"d1\"}",
                p -> p.nextTextValue()));
        assertEquals("x", ok.response);
        assertEquals("s1", ok.stateHash);
        assertEquals("d1", ok.deployHash);
        assertNull(ok.error);

        ResponseParser failed = new ResponseParser();
        // With an error object, parse returns false and message becomes detail; only the string
        // entry of data reaches the payload, so n, a number, is dropped.
        assertFalse(failed.parse("{\"error\": {\"code\": 9, \"title\": \"T\", \"message\": \"M\", \"data\": {\"k\": \"v\", \"n\": 1}}}", null));
        assertEquals(9, failed.error.errorCode);
        assertEquals("T", failed.error.title);
        assertEquals("M", failed.error.detail);
        assertEquals(Collections.singletonMap("k", "v"), failed.error.payload);

        ResponseParser broken = new ResponseParser();
        // Truncated JSON makes parse return false with a connection error, not an exception.
        assertFalse(broken.parse("{\"response\": ", null));
        assertTrue(broken.error instanceof KurogoConnectionError);
    }

    @Test
    public void networkResponseErrors() {
        Map headers = new HashMap();
        // A 404 with a JSON content type takes its code, title and message from the body's error
        // object.
        NetworkResponse notFound = new NetworkResponse(new ByteArrayInputStream(
                "{\"error\": {\"code\": 404, \"title\": \"Not found\", \"message\": \"gone\"}}".getBytes(StandardCharsets.UTF_8)), headers);
        notFound.statusCode = 404;
        notFound.contentType = "application/json";
        KurogoError error = notFound.getError();
        assertTrue(error instanceof KurogoHttpError);
        assertEquals(404, error.errorCode);
        assertEquals("Not found", error.title);
        assertEquals("gone", error.detail);
        // the body is read once; the same error comes back
        assertTrue(error == notFound.getError());
        // an error object without a message keeps an empty detail
        NetworkResponse forbidden = new NetworkResponse(new ByteArrayInputStream(
                "{\"error\": {\"title\": \"Forbidden\"}}".getBytes(StandardCharsets.UTF_8)), headers);
        forbidden.statusCode = 403;
        forbidden.contentType = "application/json";
        assertEquals("Forbidden", forbidden.getError().title);
        assertEquals("", forbidden.getError().detail);

        // With no status code set, the response gives error code 112 and the raw body text as
        // detail.
        NetworkResponse noStatus = new NetworkResponse(new ByteArrayInputStream("down".getBytes(StandardCharsets.UTF_8)), headers);
        assertEquals(112, noStatus.getError().errorCode);
        assertEquals("down", noStatus.getError().detail);

        // A 200 response has no error, even with an empty body.
        NetworkResponse good = new NetworkResponse(new ByteArrayInputStream(new byte[0]), headers);
        good.statusCode = 200;
        assertNull(good.getError());
    }

    @Test
    public void pageConfigParsesTheStandInsPageConfig() throws Exception {
        // The config file holds ${base} placeholders, which are replaced with this server's url so
        // the parsed links can be compared with base.
        String json = new String(Files.readAllBytes(new File("stubs/site/news/story.json").toPath()), StandardCharsets.UTF_8)
                .replace("${base}", base);
        PageConfig config = PageConfig.parse(new JsonFactory().createParser(json));
        assertEquals("Top story", config.title);
        assertFalse(config.navigationHidden);
        assertTrue(config.refreshOnReturn);
        assertEquals(2, config.sections.size());
        NavSection campus = (NavSection) config.sections.get(0);
        assertEquals("Campus", campus.heading);
        // Index 1 of the Campus section is News; Home comes before it.
        NavMenuItem news = (NavMenuItem) campus.links.get(1);
        assertEquals(Arrays.asList("News", "Stories from campus", base + "/news/index"), Arrays.asList(news.title, news.subtitle, news.url));
        // The second section has no heading, which NavMenuAdapter turns into an empty heading row.
        assertNull(((NavSection) config.sections.get(1)).heading);
        assertEquals(base + "/news/index", config.navigationGroupHomeLink.url);
        assertEquals("filter", config.searchInputName);
        assertTrue(config.footerHtml.contains("footer"));
        assertEquals(base + "/images/menu.png?_kgourl_type=web", config.menuImageLink.url);
    }
}
