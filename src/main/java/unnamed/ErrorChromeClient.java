/*
 * Forwards each non-empty page title the WebView reports to the error activity's updateTitle; null
 * and zero-length titles never reach it.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.welbemex.kurogo.core.activity.ErrorActivity;

public final class ErrorChromeClient extends WebChromeClient {
    private ErrorActivity errorActivity;

    public ErrorChromeClient(final ErrorActivity err) {
        errorActivity = err;
    }

    @Override
    public final void onReceivedTitle(final WebView webView, final String title) {
        if (title != null && title.length() > 0) {
            errorActivity.updateTitle(title);
        }
    }
}
