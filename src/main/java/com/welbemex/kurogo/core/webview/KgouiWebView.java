package com.welbemex.kurogo.core.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that supports hiding the Android address bar.
 */
public class KgouiWebView extends WebView {
    private boolean hideAddressBarPending = false;
    /**
     * Static, so one setShouldHideAddressBar call switches hiding on or off for every KgouiWebView
     * at once.
     */
    private static boolean shouldHideAddressBar = false;
    private boolean addressBarHidden = false;
    public KgouiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void markHideAddressBarPending() {
        hideAddressBarPending = true;
    }

    boolean pageFinished;

    public final void markPageFinished() {
        pageFinished = true;
    }

    public static void setShouldHideAddressBar(boolean shouldHide) {
        shouldHideAddressBar = shouldHide;
    }

    /**
     * Asks the page script to hide the address bar.  Does nothing if hiding is disabled or this
     * has already been done once.
     */
    final public void hideAddressBarIfNeeded() {
        if (shouldHideAddressBar && !addressBarHidden) {
            // Set before the script runs, so each view asks the page at most once even though the
            // pending flag stays set.
            addressBarHidden = true;
            evaluateScript("kurogo.getPageObject().hideAddressBarIfNeeded();");
        }
    }

    final public void evaluateScript(String script) {
        // evaluateJavascript exists from API 19 on; older versions run the script as a javascript:
        // URL and get no result back.
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript: " + script);
        }
    }

    @Override
    public void onPause() {
        if (Build.VERSION.SDK_INT >= 11) {
            super.onPause();
        } else {
            try {
                // the hidden method is looked up first, then called on the superclass, since
                // invoking it reflectively would dispatch back to this override
                Class.forName("android.webkit.WebView").getMethod("onPause");
                super.onPause();
            } catch (ClassNotFoundException e) {
            } catch (NoSuchMethodException e) {
            }
        }
    }

    @Override
    public void onResume() {
        if (Build.VERSION.SDK_INT >= 11) {
            super.onResume();
        } else {
            try {
                // the hidden method is looked up first, then called on the superclass, since
                // invoking it reflectively would dispatch back to this override
                Class.forName("android.webkit.WebView").getMethod("onResume");
                super.onResume();
            } catch (ClassNotFoundException e) {
            } catch (NoSuchMethodException e) {
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // Hiding waits for a size change after markHideAddressBarPending; without that mark,
        // resizes never trigger it.
        if (hideAddressBarPending) {
            hideAddressBarIfNeeded();
        }
    }

}
