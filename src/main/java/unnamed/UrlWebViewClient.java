/*
 * Serves the URL activity's WebView. After each page finishes, it asks the activity to refresh its
 * navigation buttons. It answers HTTP authentication from credentials the WebView has stored, or
 * else shows a BasicAuthPrompt. tel, mailto and sms links go to an outside app, and other links
 * with a scheme go through loadPage.
 */
package unnamed;

import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welbemex.kurogo.core.activity.UrlActivity;

public final class UrlWebViewClient extends WebViewClient {
    final UrlActivity activity;

    public UrlWebViewClient(final UrlActivity uac) {
        activity = uac;
    }

    @Override
    public final void onPageFinished(final WebView webView, final String url) {
        activity.updateNavButtons();
    }

    @Override
    public final void onReceivedHttpAuthRequest(final WebView webView, final HttpAuthHandler authHandler, final String host,
                                                final String realm) {
        // Gives a username-then-password pair stored for this host and realm, or null when none
        // exists, in which case the user is prompted.
        final String[] credentials = webView.getHttpAuthUsernamePassword(host, realm);
        if (credentials != null) {
            authHandler.proceed(credentials[0], credentials[1]);
        } else {
            final BasicAuthPrompt basicAuthPrompt = new BasicAuthPrompt(webView.getUrl(), host, realm);
            basicAuthPrompt.authHandler = authHandler;
            basicAuthPrompt.showDialog(activity);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String urlStr) {
        Uri uri = Uri.parse(urlStr);
        String scheme = uri.getScheme();
        // Returning false lets the WebView load a scheme-less URL on its own.
        if (scheme == null)
            return false;
        else {
            if (!(scheme.equals("tel") || scheme.equals("mailto") || scheme.equals("sms"))) {
                activity.loadPage(webView, urlStr);
            } else {
                UriUtils.openExternalApp(activity, urlStr);
            }
            // Returning true stops the WebView navigating itself, since loadPage or the external
            // app has taken the URL.
            return true;
        }
    }
}
