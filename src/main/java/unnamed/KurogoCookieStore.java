/*
 * Lets java.net cookie handling share cookies with WebView by translating between HttpCookie
 * objects and the CookieManager's string form. add serialises one cookie into a Set-Cookie style
 * string. get asks the manager for the Cookie string of a URI and parses it back into bare
 * name/value cookies, dropping domain, expiry and other attributes. Listing covers only the root
 * site URL, single removal is not supported, and removeAll clears every WebView cookie.
 */
package unnamed;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A {@link CookieStore} implementation that backs onto the Android {@link CookieManager}.
 */
public final class KurogoCookieStore implements CookieStore {
    /**
     * The process-wide WebView cookie manager, so cookies set here are seen by web views and the
     * reverse.
     */
    private final CookieManager cookieManager = CookieManager.getInstance();

    // Most recently created store; get() reads cookies through it.
    private static KurogoCookieStore instance;
    public KurogoCookieStore() {
        KurogoCookieStore.instance = this;
    }

    /**
     * Splits a Cookie header string on ';' and keeps only tokens containing '='. Example: a=1;
     * b="x y"; flag gives a with value 1 and version 0, b with value x y and version 1 once its
     * quotes are stripped, and drops flag.
     */
    private static List parseCookies(String cookieStrings) {
        StringTokenizer tokenizer = new StringTokenizer(cookieStrings, ";");
        List cookies = new ArrayList();

        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            int eqeqPos = token.indexOf('=');
            if (eqeqPos != -1) {
                String name = token.substring(0, eqeqPos).trim();
                String value = token.substring(eqeqPos + 1).trim();
                int version;
                if (value != null && value.length() > 0 && value.charAt(0) == '"' && value.charAt(value.length() - 1) == '"') {
                    value = value.substring(1, value.length() - 1);
                    version = 1;
                } else {
                    version = 0;
                }

                HttpCookie cookie = new HttpCookie(name, value);
                cookie.setVersion(version);
                // every cookie read here applies to the url it was read for
                cookie.setPath("/");
                cookies.add(cookie);
            }
        }

        return cookies;
    }

    /**
     * An empty value is written as "" so the pair stays well formed, and Domain is added only when
     * it differs from the URI's host. A max-age of 0 counts as expired and gets the 1970 Expires
     * so the manager deletes it; 3600 becomes an Expires one hour from now; a negative max-age
     * adds no Expires, leaving a session cookie.
     */
    public final void add(URI uri, HttpCookie cookie) {
        String urlString = uri.toString();
        String host = uri.getHost();
        StringBuilder sb = new StringBuilder();
        sb.append(cookie.getName()).append("=");
        if (cookie.getValue().length() == 0) {
            sb.append("\"\"");
        } else {
            sb.append(cookie.getValue());
        }

        if (cookie.getDomain() != null && !cookie.getDomain().equals(host)) {
            sb.append("; Domain=").append(cookie.getDomain());
        }

        if (cookie.getPath() != null) {
            sb.append("; Path=").append(cookie.getPath());
        }

        if (cookie.getPortlist() != null) {
            sb.append("; Port=").append(cookie.getPortlist());
        }

        if (cookie.hasExpired()) {
            sb.append("; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
        } else if (cookie.getMaxAge() > 0L) {
            String expires = HttpHeaders.formatDate(new Date(System.currentTimeMillis() + cookie.getMaxAge() * 1000L));
            sb.append("; Expires=").append(expires);
        }

        if (cookie.getSecure()) {
            sb.append("; Secure");
        }

        String cookieString = sb.toString();
        if (AppUtils.debug) {
            sb = new StringBuilder();
            sb.append("adding cookie for uri ").append(urlString).append(":\n").append(cookieString);
        }

        this.cookieManager.setCookie(urlString, cookieString);
    }

    /**
     * Reads through the static instance rather than this; returns an empty list when the manager
     * has no cookies for the URI.
     */
    public final List get(URI uri) {
        if (uri == null) {
            throw new NullPointerException();
        }

        String cookieString = KurogoCookieStore.instance.cookieManager.getCookie(uri.toString());
        if (AppUtils.debug) {
            StringBuilder sb = new StringBuilder();
            sb.append("cookies for uri ").append(uri).append(":\n").append(cookieString);
        }

        return cookieString != null ? parseCookies(cookieString) : new ArrayList();
    }

    /**
     * Returns cookies for the root site's URL only, or null when that URL is not a valid URI.
     */
    public final List getCookies() {
        List cookies;
        String rootUrl = KurogoSite.getRootSite().baseUrl;

        try {
            URI uri = new URI(rootUrl);
            cookies = this.get(uri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            cookies = null;
        }

        return cookies;
    }

    public final List getURIs() {
        List uris = new ArrayList();
        String rootUrl = KurogoSite.getRootSite().baseUrl;

        try {
            uris.add(new URI(rootUrl));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return uris;
    }

    /**
     * Single cookies are not removed; this always returns false.
     */
    public final boolean remove(URI uri, HttpCookie cookie) {
        return false;
    }

    /**
     * Clears every cookie the manager holds, not only this site's, then syncs to storage; always
     * returns true.
     */
    public final boolean removeAll() {
        this.cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        return true;
    }
}
