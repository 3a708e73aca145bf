/*
 * Acts as the RequestListener for one web page: start builds an HttpRequest for baseUrl and runs
 * it on a background thread, which calls back here. accepts lets only HTML, XHTML and plain text
 * through. processResponse reads the body to a string and posts the WebView load to the UI thread,
 * and failures become an error page through showError. HttpRequest calls onUrlChanged before
 * delivering, so a redirect updates baseUrl in time for the page to load with the final URL as its
 * base.
 */
package unnamed;

import android.app.Activity;
import android.webkit.WebView;

import com.welbemex.kurogo.core.activity.ModuleActivity;
import com.welbemex.kurogo.core.error.KurogoConnectionError;
import com.welbemex.kurogo.core.error.KurogoError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads a page through HttpRequest and shows it in a WebView. baseUrl is the page's url, and the
 * base of the HTML handed to the WebView; it follows redirects.
 */
public class PageLoader implements RequestListener {
    // content types that are shown as pages
    public static final Set webContentTypes = new HashSet(Arrays.asList(
            "text/html", "application/xhtml+xml", "text/plain"));

    protected final Activity activity;
    protected final WebView webView;
    protected String baseUrl;
    /**
     * Stays set across later start and reset calls until setRefresh changes it.
     */
    private boolean refresh = false;

    public PageLoader(Activity activity, WebView webView, String url) {
        this.activity = activity;
        this.webView = webView;
        this.baseUrl = url;
    }

    // a refresh skips the cached copy
    public final void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public final void start() {
        // start itself never throws; a bad URL or a failure to start shows an error page in the
        // WebView instead.
        try {
            HttpRequest request = new HttpRequest(new URL(baseUrl));
            request.forceRefresh = refresh;
            request.listener = this;
            request.start();
        } catch (MalformedURLException e) {
            showError(KurogoConnectionError.create(51345, e.getMessage()));
        } catch (HttpErrorException e) {
            showError(KurogoConnectionError.create(e.errorCode, null));
        } catch (IOException e) {
            showError(KurogoConnectionError.create(111, e.getMessage()));
        }
    }

    // starts the load again from baseUrl
    public void reset() {
        // Uses baseUrl as it is now, which after a redirect is the final URL, together with the
        // current refresh flag.
        start();
    }

    public String processResponse(HttpRequest request, final NetworkResponse response) {
        // Runs on the request thread, so the full body is read before anything is posted to the UI
        // thread.
        final String body = StringUtils.readStream(response.body);
        activity.runOnUiThread(new Runnable() {
            public final void run() {
                webView.loadDataWithBaseURL(baseUrl, body, response.contentType, response.encoding, baseUrl);
                if (activity instanceof ModuleActivity) {
                    ((ModuleActivity) activity).onPageReady();
                }
            }
        });
        return body;
    }

    public void showError(final KurogoError error) {
        activity.runOnUiThread(new Runnable() {
            public final void run() {
                webView.loadData(error.toHtml(), "text/html", "utf-8");
            }
        });
    }

    public void onUrlChanged(HttpRequest request, String oldUrl, String newUrl) {
        baseUrl = newUrl;
    }

    @Override
    public boolean accepts(String mimeType) {
        // Trace: "text/html; charset=UTF-8" strips to "text/html" and is accepted; a null type
        // stays null and is rejected.
        return webContentTypes.contains(HttpHeaders.stripParameters(mimeType));
    }

    @Override
    public final String handleResponse(HttpRequest request, NetworkResponse response) {
        return processResponse(request, response);
    }

    @Override
    public final void onError(KurogoError error) {
        showError(error);
    }

    @Override
    public void onProgress(HttpRequest request, String progress, String total) {
    }
}
