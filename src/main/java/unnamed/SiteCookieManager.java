package unnamed;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * adds the cookies of the Set-Cookie headers whose domain is empty or a parent
 * domain of the request host to the cookie store, then applies the default handling.
 */
public final class SiteCookieManager extends CookieManager {
    public SiteCookieManager(CookieStore cookieStore, CookiePolicy cookiePolicy) {
        super(cookieStore, cookiePolicy);
    }

    @Override
    public void put(URI uri, Map headers) throws IOException {
        // Only the exact "Set-Cookie" key is read.
        List setCookies = (List) headers.get("Set-Cookie");
        if (setCookies != null) {
            String host = uri.getHost();
            CookieStore cookieStore = getCookieStore();
            HttpCookie rfcCookie;
            for (Iterator it = setCookies.iterator(); it.hasNext(); ) {
                List cookies = HttpCookie.parse((String) it.next());
                for (Iterator cookieIt = cookies.iterator(); cookieIt.hasNext(); ) {
                    rfcCookie = (HttpCookie) cookieIt.next();
                    boolean sameSite = false;
                    String cookieDomain = rfcCookie.getDomain();
                    // Cookies with a null domain aren't added here; only super.put handles them.
                    // An empty domain is always added.
                    if (cookieDomain != null) {
                        if (cookieDomain.isEmpty()) {
                            sameSite = true;
                        } else {
                            if (host.endsWith(cookieDomain)) {
                                // The host must be longer than the domain, which starts with a dot
                                // or has one just before it. Host a.b.c with domain b.c or .b.c is
                                // added; host xb.c with domain b.c is not.
                                if (host.length() > cookieDomain.length() && (cookieDomain.charAt(0) == '.'
                                        || host.charAt(host.length() - cookieDomain.length() - 1) == '.')) {
                                    sameSite = true;
                                }
                            }
                        }
                    }
                    if (sameSite) {
                        cookieStore.add(uri, rfcCookie);
                    }
                }
            }
        }
        // All headers still go through the default handling, including cookies already added
        // above.
        super.put(uri, headers);
    }
}
