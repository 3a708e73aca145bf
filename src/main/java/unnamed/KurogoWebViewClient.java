/*
 * WebViewClient that decides, for every navigation and resource request, whether the app or the
 * WebView loads it. Page JavaScript reports link clicks, AJAX calls and form submissions through
 * WebBridgeListener, which sets httpMethod, pendingUrl and expectGetNavigation.
 * shouldOverrideUrlLoading reads these to tell user navigation apart from in-page loads.
 * ignoreNextLoad lets loads pass to the WebView until onPageFinished clears it and resets the
 * method to GET. shouldInterceptRequest answers kgobridge calls and serves cached pages, and
 * onPageFinished re-injects the page script and resets the refresh state.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welbemex.kurogo.core.activity.ModuleActivity;
import com.welbemex.kurogo.core.application.KurogoApplication;
import com.welbemex.kurogo.core.kgourl.URLCacheProvider;
import com.welbemex.kurogo.core.webview.KgouiWebView;
import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressWarnings({"deprecation", "unused"})
public final class KurogoWebViewClient extends WebViewClient implements WebBridgeListener
{
    private String httpMethod = "GET";
    // Public because ResponseProcessor sets it after loading processed HTML, so the WebView's
    // following loads are not rerouted.
    public boolean ignoreNextLoad = false;
    private boolean expectGetNavigation = false;
    private String pendingUrl = null;

    KgouiWebViewActivity activity;

    private String postData = null;
    
    public KurogoWebViewClient(KgouiWebViewActivity activity) {
        this.activity = activity;
    }
    
    private static Object buildResponse(final String mimeType, final String encoding, final InputStream data) 
    {
        if (Build.VERSION.SDK_INT >= 11) {
            return new WebResourceResponse(mimeType, encoding, data);
        } else {
            return new LegacyWebResponse(mimeType, encoding, data);
        }
    }
    
    // Bridge listeners
    private synchronized boolean isPost()
    {
        // Case-insensitive, so a method reported as post counts as POST.
        return httpMethod.toUpperCase().equals("POST");
    }

    // The bridge callbacks arrive on the JavaScript thread, so they and isPost synchronize on this
    // client.
    @Override
    public final synchronized void onLinkClick(String url)
    {
        // Kept until overwritten; shouldOverrideUrlLoading treats a load of exactly this URL as
        // expected navigation.
        pendingUrl = url;
    }
    
    @Override
    public final synchronized void onAjaxRequest(AjaxRequest request)
    {
        // Only the method is kept. A POST here makes shouldOverrideUrlLoading and onPageStarted
        // leave loads to the WebView until onPageFinished resets the method.
        httpMethod = request.method;
    }

    @Override
    public final synchronized void onFormSubmit(FormSubmission formData)
    {
        httpMethod = formData.method;
        postData = formData.data;
        // A GET form submission sets a one-shot flag, which the next shouldOverrideUrlLoading uses
        // up as expected navigation.
        if (httpMethod.toUpperCase().equals("GET")) {
            expectGetNavigation = true;
        }
    }
    
    //
    // WebViewClient callbacks
    //
    
    @Override
    public final void onLoadResource(WebView view, String url)
    {
    }
    
    @Override
    public final void onPageFinished(WebView view, String url)
    {
        // Both resets end the per-page state: later loads are checked again and counted as GET.
        ignoreNextLoad = false;
        // reset the http method
        httpMethod = "GET";
        
        activity.onPageReady();
        
        activity.refreshing = true;
        if (activity.pullToRefreshLayout.isRefreshing()) {
            activity.pullToRefreshLayout.setRefreshComplete();
        }
        
        // Enable bottom bar
        activity.bottomBarEnabled = true;
        
        // For address bar 
   		if (view instanceof KgouiWebView) {
   		    KgouiWebView kgoView = (KgouiWebView)view;
            kgoView.markPageFinished();
            kgoView.hideAddressBarIfNeeded();
            
            if (Build.VERSION.SDK_INT >= 11) {
                // The raw post_interceptor script is read once into the shared static field and
                // then evaluated after every finished page, because each new document starts
                // without it.
                if (JsBridge.cachedScript == null) {
                    InputStream is = KurogoApplication.getInstance().getResources().openRawResource(RawResources.post_interceptor);
                    JsBridge.cachedScript = StringUtils.readStream(is);
                }
                kgoView.evaluateScript(JsBridge.cachedScript);
            }
   		}
   		
   		BackgroundHandler.postOnBackground(new Runnable() {
            @Override
            public void run() {
                URLCacheProvider.flush();
            }
        }, 30 * 1000);
   		
        CookieSyncManager.getInstance().sync();
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        // A site switch stops the load. Otherwise, a non-POST load whose URL differs from the
        // known current page goes to activity.loadUrl; for example, current page .../a starting
        // .../b reloads through the activity. POSTs, and pages with no known current URL, are left
        // to the WebView.
        if (KurogoUrl.handleSiteSwitch(url, activity)) {
            view.stopLoading();
        } else if (!isPost()) {
            if (activity.currentPage.url != null && !url.equals(activity.currentPage.url)) {
                activity.loadUrl(url);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url)
    {
        // Runs on a WebView worker thread, so bridge calls are handed to the UI thread. Returning
        // null lets the WebView fetch the URL itself.
        Object result = null;
        final Uri uri = Uri.parse(url);
        final String scheme = uri.getScheme();
        final String contentType = "text/html";
        final String encoding = "utf-8";
        if (scheme.equals("kgobridge")) {        
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.handleInternalUrl(uri);
                }
            });
            // An empty text/html body answers the kgobridge request, so the WebView shows nothing
            // for it.
            result = buildResponse(contentType, encoding, new ByteArrayInputStream(new byte[] {}));
        } else {
            final KurogoUrl kurogoUrl = KurogoUrl.getInstance(url);
            
            int navigationType = activity.resolvePageMode(kurogoUrl);
            
            // NO_CONTENT pages and external or api URLs are never intercepted and load normally.
            if (navigationType != NavigationType.NO_CONTENT && 
                    !kurogoUrl.type.equals("external") && !kurogoUrl.type.equals("api")) {
                try {
                    // Online pages still return null, so the WebView loads them as usual. A GET
                    // HttpRequest is only queued alongside, with forceRefresh set for web URLs.
                    if (navigationType == NavigationType.ONLINE) {
                        URL myUrl = new URL(url);
                        HttpRequest request = new HttpRequest(myUrl);
                        if (kurogoUrl.type.equals("web")) {
                            request.forceRefresh = true;
                        }
                        if (request.method.equals("GET")) {
                            // Only GET requests are loaded here
                            BackgroundHandler.postOnBackground(new HttpRequest.LoadRunnable(request), 0);
                        }
                    } else if (navigationType == NavigationType.NOT_CONNECTED || navigationType == NavigationType.CACHED) {
                        // Offline or cached mode serves the stored response. If none exists, the
                        // result stays null and the WebView loads the URL itself.
                        NetworkResponse response = kurogoUrl.getResponse(true);
                        if (response != null) {
                            result = buildResponse(response.contentType, response.encoding, response.body);
                        }
                    }
                    
                } catch (MalformedURLException e) {
                    // URL and read failures are only printed, and the request falls back to a
                    // normal WebView load.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return (WebResourceResponse) result;
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // true means the app handled the URL; false lets the WebView load it.
        boolean returnValue = true;
        // While ignoreNextLoad is set, every URL goes straight to the WebView; only onPageFinished
        // clears the flag.
        if (ignoreNextLoad) {
            returnValue = false;
        } else {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // A URL without a scheme is loaded by the WebView, and later loads pass through until
            // the page finishes.
            if (scheme == null) {
                ignoreNextLoad = true;
                returnValue = false;
            } else if (scheme.equals("kgobridge")) {
                
                activity.handleInternalUrl(uri);
                
            } else if (scheme.equals("kgonative") && uri.getHost().equals("resetserver")) {
                KurogoSite.resetRootServer((ModuleActivity)activity);
            } else if (scheme.equals("tel") || scheme.equals("mailto") || scheme.equals("sms")) {
                UriUtils.openExternalApp(activity, url);
            } else if (KurogoUrl.handleSiteSwitch(url, activity)) {
                // do nothing 
            } else {
                // If the user did something that we expect to load a new page, load a new page
                boolean expectNavigation = expectGetNavigation || 
                            (pendingUrl != null && url.equals(pendingUrl)); 
                // expectGetNavigation is used up here whichever branch follows. pendingUrl is
                // kept, so a later load of the same URL still counts as expected.
                expectGetNavigation = false;
                
                KurogoUrl kurogoUrl = KurogoUrl.getInstance(url);
                // POST loads stay in the WebView, so the submitted form is sent by it.
                if (isPost()) {
                    ignoreNextLoad = true;
                    returnValue = false;
                } else if (!expectNavigation || url.equals(activity.currentPage.url) || KurogoUrl.sameUrl(url, activity.currentPage.url)) {
                    // Loads not tied to a user action, or aimed at the current page, are opened as
                    // a KurogoUrl that inherits the current page's navigation parent. For example,
                    // a current parent of home and none on the URL adds
                    // _kgourl_navigationparent=home. If neither has a parent, the WebView loads
                    // the URL itself.
                    ignoreNextLoad = true;
                    String navigationParent = kurogoUrl.getNavigationParent();
                    String currentPageParent = activity.currentPage.getNavigationParent();
                    if (navigationParent == null && currentPageParent != null) {
                        kurogoUrl.params.put("_kgourl_navigationparent", currentPageParent);
                    } else if (navigationParent == null && currentPageParent == null) {
                        return false;
                    }
                    kurogoUrl.open(activity);
                } else if (KurogoUrl.isInternal(url)) {
                    // Expected navigation to an internal URL returns whatever openUrlAndProcess
                    // reports; other expected URLs open through KurogoUrl and return true.
                    returnValue = UriUtils.openUrlAndProcess(activity, url);
                } else {
                    kurogoUrl.open(activity);
                }
            }
        }
        
        return returnValue;
    }

}
