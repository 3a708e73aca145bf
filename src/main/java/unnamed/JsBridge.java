/*
 * Exposes three methods to page JavaScript and forwards each one to the WebBridgeListener,
 * wrapping the arguments in a value object where needed. These methods run on the WebView's
 * JavaScript thread, not the UI thread.
 */
package unnamed;

import android.webkit.JavascriptInterface;

public final class JsBridge
{
    private WebBridgeListener listener;
    /**
     * Shared by all instances; KurogoWebViewClient.onPageFinished fills it once from a raw
     * resource.
     */
    static String cachedScript;
    
    public JsBridge(WebBridgeListener listener) {
        this.listener = listener;
    }
    
    @JavascriptInterface
    public final void customAjax(String url, String method)
    {
        listener.onAjaxRequest(new AjaxRequest(url, method));
    }
    @JavascriptInterface
    public final void customLinkClick(String url)
    {
        listener.onLinkClick(url);
    }
    @JavascriptInterface
    public final void customSubmit(String url, String method, String data, String enctype)
    {
        listener.onFormSubmit(new FormSubmission(url, method, data, enctype));
    }

}
