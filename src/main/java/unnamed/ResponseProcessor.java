/*
 * Turns a fetched page into WebView content for a KgouiWebViewActivity. processResponse reads the
 * body, cuts out an embedded JSON block and queues the remaining HTML for loading on the UI
 * thread. It then parses the JSON on the calling thread to update the root site's hashes and call
 * the activity's response callback. The activity and view are held through weak references, so a
 * processor never keeps them alive, and a vanished activity skips processing. Errors and redirects
 * are also sent back through the same activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.welbemex.kurogo.core.activity.ErrorActivity;
import com.welbemex.kurogo.core.error.KurogoError;
import com.welbemex.kurogo.core.webview.KgouiWebView;
import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public final class ResponseProcessor extends PageLoader
{
    final WeakReference viewRef;
    private final WeakReference activityRef;
    /**
     * Matched anywhere in the page with find, so any class attribute that contains
     * kgoui_video_player counts.
     */
    private static final Pattern videoPlayerPattern = Pattern.compile("class=\".*kgoui_video_player.*\"");
    
    public ResponseProcessor(KgouiWebViewActivity activity, KgouiWebView view, String baseUrl)
    {
        super(activity, view, baseUrl);
        this.activityRef = new WeakReference<KgouiWebViewActivity>(activity);
        this.viewRef = new WeakReference<KgouiWebView>(view);
    }

    @Override
    public final String processResponse(HttpRequest request, final NetworkResponse response)
    {
        String rawResponse = StringUtils.readStream(response.body);
        String processedString = null;
        final String processed;
        String jsonString = null;
        
        final KgouiWebViewActivity activity = (KgouiWebViewActivity)activityRef.get();
        // Returns null when the activity is gone, so nothing is loaded or parsed.
        if (activity == null) {
            Logger.logWarning(
            		"KurogoActivity", 
                    "KgouiWebView parent activity not found, response will not be processed");
            return null;
        } else {
            // Markers are searched from the end: first the last end marker, then the last start
            // marker before it. For example, A<!--
            // KUROGO_API_JSON_START\n{...}\nKUROGO_API_JSON_END -->B gives jsonString {...} and
            // processed AB. With only one of the two markers, the page stays whole and no JSON is
            // parsed.
            int endIndex = rawResponse.lastIndexOf("\nKUROGO_API_JSON_END -->");
            int startIndex = -1;
            
            if (endIndex != -1) {
                startIndex = rawResponse.lastIndexOf("<!-- KUROGO_API_JSON_START\n", endIndex);
                
                if (startIndex != -1) {
                    jsonString = rawResponse.substring(
                            startIndex + "<!-- KUROGO_API_JSON_START\n".length(),
                            endIndex);
                    
                    processedString = rawResponse.substring(0, startIndex) + 
                            rawResponse.substring(endIndex + "\nKUROGO_API_JSON_END -->".length());
                }
            }
            
            processed = processedString != null ? processedString : rawResponse;
            
            // Pages without the video player are rendered in a software layer
            boolean useSoftwareLayer = false;
            if (Build.VERSION.SDK_INT >= 10 && !videoPlayerPattern.matcher(processed).find()) {
                useSoftwareLayer = true;
            }
            
            // Copied into a final local so the UI runnable can read it.
            final boolean useSWLayer = useSoftwareLayer; 
            
            activity.runOnUiThread(new Runnable() {
                public final void run() {
                    KgouiWebView view = ((KgouiWebView)viewRef.get());
                    
                    if (Build.VERSION.SDK_INT >= 10) {
                        view.setLayerType(
                                useSWLayer ?
                                View.LAYER_TYPE_SOFTWARE :
                                View.LAYER_TYPE_HARDWARE,
                                null);
                    }
                    // baseUrl is used as both the base URL and the history URL, so relative links
                    // resolve against the requested page.
                    view.loadDataWithBaseURL(
                            baseUrl,
                            processed,
                            response.contentType,
                            response.encoding,
                            baseUrl);
                    // Tells KurogoWebViewClient to leave loads to the WebView until this page
                    // finishes, so loading the processed HTML is not routed back through the
                    // activity.
                    activity.webViewClient.ignoreNextLoad = true;
                    
                    view.markHideAddressBarPending();
                }
            });
            
        
            // This runs right after the UI work is posted, without waiting for it, so the callback
            // can fire before the page is shown.
            if (jsonString != null) {
                ResponseParser parser = new ResponseParser();
                parser.parse(jsonString, activity.getJsonParser());
                
                KurogoSite site = KurogoSite.getRootSite();
                if (site != null) {
                    site.updateStateHash(parser.stateHash, this);
                    site.updateDeployHash(parser.deployHash, this);
                }
                
                // Make the callback
                activity.getResponseCallback().onResult(parser.response, parser.error);
                
            } else if (KurogoSite.getRootSite() != null && KurogoSite.getRootSite().oldVersion) {
                // When there is no JSON, a root site flagged oldVersion makes the activity run
                // OutOfReachRunnable on the UI thread.
                activity.runOnUiThread(new KgouiWebViewActivity.OutOfReachRunnable(activity));
            }
    
        }
        
        // The raw body is returned unstripped, even when a JSON block was removed.
        return rawResponse;
    }
    
    @Override
    public final void reset()
    {
        super.reset();
    }
    
    @Override
    public final void showError(final KurogoError error)
    {
        Activity activity = (Activity)activityRef.get();

        // No-server errors open ErrorActivity. Other errors replace the page with the error's
        // HTML, and only while the activity still exists.
        if (ErrorActivity.isNoServerError(error)) {
            ErrorActivity.startWithError(activity, error);
        } else if (activity != null) {
        	activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    KgouiWebView view = (KgouiWebView)viewRef.get();
                    
                    view.markPageFinished();
                    view.loadData(error.toHtml(), "text/html", "utf-8");
                }
            });
        }
    }
    
    @Override 
    public final void onUrlChanged(HttpRequest request, String oldUrl, String newUrl) {
        super.onUrlChanged(request, oldUrl, newUrl);
        final KgouiWebViewActivity activity = (KgouiWebViewActivity)activityRef.get();
        if (activity == null) {
            return;
        }
        
        final KurogoUrl oldKurogoUrl = KurogoUrl.getInstance(oldUrl);
        final KurogoUrl newKurogoUrl = KurogoUrl.getInstance(newUrl);
        
        // A redirect that gains or changes a navigation parent opens the new URL as a KurogoUrl on
        // the UI thread; for example, an old parent of null and a new parent of home opens it that
        // way. When the parent is unchanged, the page reloads in place through loadUrl.
        if (newKurogoUrl.getNavigationParent() != null && (
                    oldKurogoUrl.getNavigationParent() == null || 
                    !newKurogoUrl.getNavigationParent().equals(oldKurogoUrl.getNavigationParent())
                )) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    newKurogoUrl.open(activity);
                }
            });
        } else {
            activity.loadUrl(newUrl);
        }
    }
}
