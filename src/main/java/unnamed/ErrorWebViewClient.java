/*
 * Handles navigation inside the error page. A kgonative URL with host setserver switches the root
 * site to the URL in its root_server query parameter, and one with host resetserver resets the
 * root server; both go through the error activity.
 */
package unnamed;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welbemex.kurogo.core.activity.ErrorActivity;

public final class ErrorWebViewClient extends WebViewClient {
    private final ErrorActivity errorActivity;

    public ErrorWebViewClient(final ErrorActivity err) {
        errorActivity = err;
    }

    // Only kgonative links are acted on; every other navigation is swallowed.
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String urlStr) {
        Uri uri = Uri.parse(urlStr);
        String scheme = uri.getScheme();
        if (scheme != null && scheme.equals("kgonative")) {
            final String action = uri.getHost();
            if (action.equals("setserver")) {
                String url = uri.getQueryParameter("root_server");
                if (url != null) {
                    url = StringUtils.trimChars(url, "/");
                    KurogoSite.getRootSite().switchSite(url, errorActivity, false);
                }
            } else if (action.equals("resetserver")) {
                KurogoSite.resetRootServer(errorActivity);
            }
        }
        // Returning true for every URL stops the WebView from loading anything itself, so ordinary
        // links on the error page do nothing.
        return true;
    }
}
