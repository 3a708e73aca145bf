/*
 * Shows a Kurogo page in a KgouiWebView and keeps loaders, dialogs and pull-to-refresh in step
 * with its loading. resolvePageMode maps the network state and the URL cache status of currentPage
 * to a navigation type, which loadCurrentPage and onRefreshStarted use to pick a dialog or loader
 * before they hand the URL to a ResponseProcessor and, for newer root sites, to loadPageData. The
 * page reports back through URIs routed by handleInternalUrl: a page/ready URI calls onPageReady,
 * which hides the loaders, and other hosts run BridgeHandlers whose answers go to the page script
 * through sendApiCallback. Activity results go to the chrome client's file chooser callbacks or to
 * handlers kept in pendingResults. Loading starts when the window gains focus, or when the site
 * reports its config if the URL cache is not ready yet.
 */
package com.welbemex.kurogo.core.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welbemex.kurogo.core.activity.ModuleActivity;
import com.welbemex.kurogo.core.application.KurogoApplication;
import com.welbemex.kurogo.core.error.KurogoError;
import com.welbemex.kurogo.core.kgourl.URLCacheProvider;
import com.welbemex.kurogo.core.views.BottomBarLoader;
import com.welbemex.kurogo.core.views.FullScreenLoader;
import com.welbemex.kurogo.core.views.SplashScreenLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshLayout;

import unnamed.AppUtils;
import unnamed.BridgeHandler;
import unnamed.CacheStatus;
import unnamed.Dialogs;
import unnamed.IdResources;
import unnamed.IndicatorMode;
import unnamed.JsBridge;
import unnamed.KgouiChromeClient;
import unnamed.KurogoChromeClient;
import unnamed.KurogoSite;
import unnamed.KurogoUrl;
import unnamed.Layouts;
import unnamed.NavBarController;
import unnamed.NavigationType;
import unnamed.OptionsBuilder;
import unnamed.PageConfig;
import unnamed.RefreshAttacher;
import unnamed.RefreshBuilder;
import unnamed.RefreshListener;
import unnamed.ResponseProcessor;
import unnamed.SiteListener;
import unnamed.Strings;
import unnamed.KurogoWebViewClient;
import unnamed.UriUtils;
import unnamed.ViewTransformer;

/**
 * An activity containing a WebView having features relevant to kgoui pages.
 */
public class KgouiWebViewActivity extends ModuleActivity implements SiteListener,RefreshListener {
    /**
     * Restores the action bar through the held activity when run.
     */
    public static final class OutOfReachRunnable implements Runnable {
        final KgouiWebViewActivity activity;

        public OutOfReachRunnable(KgouiWebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            // Points the action bar at the root site's menu, then shows the bar.
            this.activity.actionBarHelper.setPageConfig(KurogoSite.getRootSite().menu);
            this.activity.setActionBarHidden(false);
        }
    }

    /**
     * Its ignoreNextLoad flag is cleared when the page reports ready, and the JsBridge exposed to
     * the page wraps this same client.
     */
    public KurogoWebViewClient webViewClient;
    /**
     * Holds the file chooser callbacks read in onActivityResult and the custom view state closed
     * by hideCustomView.
     */
    private KgouiChromeClient chromeClient;

    /**
     * Parsed from url in onCreate, setCurrentPageUrl and loadCurrentPage, and from the web view's
     * URL in onRefreshStarted; null when parsing fails, which resolvePageMode treats as
     * NO_CONTENT.
     */
    public KurogoUrl currentPage;
    public KgouiWebView webView;
    public FrameLayout customViewContainer;
    public PullToRefreshLayout pullToRefreshLayout;

    private FullScreenLoader fullScreenLoader;
    private BottomBarLoader bottomBarLoader;
    private PageConfig pageConfig;

    /**
     * Passed to each new ResponseProcessor as its refresh flag; set by markForRefresh,
     * onRefreshStarted and onResume when the page config asks for a refresh on return.
     */
    private boolean refreshRequested = false;
    public boolean keepHistory;
    public ResponseProcessor pendingLoader;
    /**
     * True only after onRefreshStarted; while set, regaining window focus does not reload the
     * page, and onResume checks whether the offline indicator can be hidden.
     */
    public boolean refreshing = false;
    /**
     * When true, online and cached loads show a progress indicator in the bottom bar and keep the
     * web view visible instead of covering it with the full-screen loader.
     */
    public boolean bottomBarEnabled = false;

    /**
     * Maps request codes from startActivityWithCallback to their BridgeHandlers; created on first
     * use and emptied entry by entry as results arrive.
     */
    private HashMap pendingResults;

    /**
     * Only NOT_CONNECTED and NO_CONTENT show anything. The not-connected dialog appears only when
     * Dialogs.canShowError allows it, and its cancel button just closes it; the no-content dialog
     * always appears.
     */
    private void showDialogForMode(int navigationType) {
        AlertDialog.Builder builder;
        if (navigationType == NavigationType.NOT_CONNECTED) {
            if (Dialogs.canShowError()) {
                builder = Dialogs.createNotConnectedDialog(this);
                builder.setNegativeButton(getString(Strings.common_cancel),
                        new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                Dialogs.showDialog(builder);
            }
        } else if (navigationType == NavigationType.NO_CONTENT) {
                builder = Dialogs.createNotConnectedDialog(this);
                builder.setNegativeButton(getString(Strings.common_cancel),
                        new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, final int which) {
                                dialog.dismiss();
                                // With nothing to show, cancelling finishes this activity with
                                // result 34, except on home navigation, where the dialog only
                                // closes.
                                if (!isHomeNavigation) {
                                    setResult(34);
                                    finish();
                                }
                            }
                        });
                Dialogs.showDialog(builder);
        }
    }

    /**
     * Turns the pull gesture on or off for the whole refresh layout.
     */
    private void setRefreshEnabled(boolean refreshable) {
        pullToRefreshLayout.setEnabled(refreshable);
    }

	/**
	 * Builds a script that creates a plain Event that neither bubbles nor can be cancelled and
	 * dispatches it on the page's window, so page scripts can listen for the lifecycle events
	 * named in onRestart and onStop.
	 */
	private void dispatchWindowEvent(String eventName) {
		String script = 
			"var evt = document.createEvent('Event');\n" +
			"evt.initEvent('" + eventName + "', false, false);\n" +
			"window.dispatchEvent(evt);";
        webView.evaluateScript(script);
	}

    /**
     * Shows the offline mode in the bottom bar and turns off pull-to-refresh; onResume turns it
     * back on once the network returns during a refresh.
     */
    private void showOfflineIndicator() {
        bottomBarLoader.setVisibility(View.VISIBLE);
        bottomBarLoader.setIndicatorMode(IndicatorMode.OFFLINE);
        setRefreshEnabled(false);
    }

    /**
     * Recomputes the mode from currentPage. For example, with the bottom bar enabled, a connection
     * and a FRESH cache entry, the mode is CACHED and only the bottom bar shows UPDATING; with the
     * bottom bar disabled, the full-screen loader appears and the web view is hidden until
     * onPageReady.
     */
    private void showLoaderForMode() {
        int navigationType = resolvePageMode(currentPage);
        if (bottomBarEnabled && (navigationType == NavigationType.ONLINE || navigationType == NavigationType.CACHED)) {
            bottomBarLoader.setVisibility(View.VISIBLE);
            bottomBarLoader.setIndicatorMode(IndicatorMode.UPDATING);
        } else {
            fullScreenLoader.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Examples: no network and cache status UNKNOWN gives NO_CONTENT; no network and any other
     * status gives NOT_CONNECTED; connected with a FRESH entry gives CACHED, unless a
     * pull-to-refresh is running, which gives ONLINE.
     */
    public final int resolvePageMode(KurogoUrl url) {
        // Order matters: offline status is decided before pullToRefreshLayout.isRefreshing(),
        // which forces ONLINE even when a cached copy is available.
        if (url == null) {
            return NavigationType.NO_CONTENT;
        }
        int status = URLCacheProvider.getCacheStatus(url.url);
        if (!isNetworkConnected()) {
            if (status == CacheStatus.UNKNOWN) {
                return NavigationType.NO_CONTENT;
            }
            return NavigationType.NOT_CONNECTED;
        }
        if (pullToRefreshLayout.isRefreshing()) {
            return NavigationType.ONLINE;
        }
        if (status == CacheStatus.FRESH) {
            return NavigationType.CACHED;
        }
        return NavigationType.ONLINE;
    }

    /**
     * Reports the URL the web view itself holds, which after redirects or in-page navigation can
     * differ from url and currentPage.
     */
    @Override
    public final String getCurrentUrl() {
        return webView.getUrl();
    }

    /**
     * The inherited url changes only when parsing succeeds, but currentPage is overwritten either
     * way. Since loadCurrentPage parses url again, loading an unparsable URL reloads the previous
     * page.
     */
    public final void setCurrentPageUrl(String url) {
        currentPage = KurogoUrl.getInstance(url);
        if (currentPage != null) {
            this.url = url;
        }
    }

    // makes url the current page and loads it
    public final void loadUrl(final String url) {
        // Posted to the UI thread so that bridge code on other threads can call it; the web view
        // and the loader views must be touched from that thread.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                setCurrentPageUrl(url);
                loadCurrentPage();
            }
        });
    }

    /**
     * Makes the next load a refresh and clears the inherited isDataLoaded flag; refreshing is
     * cleared so that focus changes can load the page again.
     */
    public final void markForRefresh() {
        refreshing = false;
        refreshRequested = true;
        isDataLoaded = false;
    }

    @Override
    public final void configureActionBar(NavBarController controller) {}

    /**
     * Keeps the page config for onPageReady and onResume, which read its pullToRefresh and
     * refreshOnReturn settings.
     */
    @Override
    public final void onDataLoaded(PageConfig pageConfig) {
        this.pageConfig = pageConfig;
        setRefreshEnabled(pageConfig.pullToRefresh);
    }

    /**
     * Parses url again, shows the dialog or loader for the resolved mode, and then starts loading
     * unless there is no content.
     */
    public final void loadCurrentPage() {
        currentPage = KurogoUrl.getInstance(url);
        if (currentPage != null) {
            int navigationType = resolvePageMode(currentPage);
            switch (navigationType) {
                case NavigationType.NO_CONTENT:
                    showDialogForMode(NavigationType.NO_CONTENT);
                    break;
                case NavigationType.NOT_CONNECTED:
                    showDialogForMode(NavigationType.NOT_CONNECTED);
                    showOfflineIndicator();
                    break;
                case NavigationType.ONLINE:
                case NavigationType.CACHED:
                    showLoaderForMode();
                    break;
            }
            // NOT_CONNECTED still goes on loading, because in that mode the cache status is known.
            if (navigationType != NavigationType.NO_CONTENT) {
                KgouiWebView view = webView;
                String url = currentPage.url;
                Context context = view.getContext();
                // The ResponseProcessor is built only when the web view's context is an activity
                // of this type, which it is when the view was inflated here.
                if (context instanceof KgouiWebViewActivity) {
                    KgouiWebViewActivity activity = (KgouiWebViewActivity) context;
                    ResponseProcessor processor = new ResponseProcessor(activity, view, url);
                    processor.setRefresh(refreshRequested);
                    processor.reset();
                }
                // Page data is fetched only for sites not flagged oldVersion, passing whether a
                // pull-to-refresh is in progress.
                if (!KurogoSite.getRootSite().oldVersion) {
                    loadPageData(pullToRefreshLayout.isRefreshing());
                }
            }
        }
    }

    /**
     * Returns true only if a custom view was showing; it then empties and hides the container,
     * tells the chrome client, and shows the web view again. The back key relies on this result.
     */
    public final boolean hideCustomView() {
        boolean hidden = false;
        if (customViewContainer.getVisibility() != View.GONE) {
            customViewContainer.removeAllViews();
            customViewContainer.setVisibility(View.GONE);
            chromeClient.onHideCustomView();
            webView.setVisibility(View.VISIBLE);
            hidden = true;
        }
        return hidden;
    }

    @Override
    public final void onSwitchStarted(boolean animated) {}

    @Override
    public final void onSiteLoaded(KurogoSite site) {}

    /**
     * Returns true for every error.
     */
    @Override
    public final boolean handleError(KurogoError error) {
        return true;
    }

    /**
     * Undoes showLoaderForMode for the mode recomputed now, so the branch taken matches the loader
     * shown only if the network and cache state have not changed in between. A running
     * pull-to-refresh is marked complete only if the layout is enabled.
     */
    @Override
    public final void onPageReady() {
        int navigationType = resolvePageMode(currentPage);
        if (bottomBarEnabled && (navigationType == NavigationType.ONLINE || navigationType == NavigationType.CACHED)) {
            bottomBarLoader.setVisibility(View.GONE);
            setRefreshEnabled(pageConfig != null && pageConfig.pullToRefresh);
        } else {
            fullScreenLoader.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.requestFocus(View.FOCUS_UP);
        }
        if (pullToRefreshLayout != null && pullToRefreshLayout.isEnabled() && pullToRefreshLayout.isRefreshing()) {
            pullToRefreshLayout.setRefreshComplete();
        }
    }

    /**
     * Called after this activity registers with KurogoSite in onWindowFocusChanged; the load is
     * posted to the UI thread because this callback may arrive on another thread.
     */
    @Override
    public final boolean onSiteConfigLoaded(KurogoSite rootSite) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                loadCurrentPage();
            }
        });
        return true;
    }

    /**
     * Produces kurogo.nativeAPICallback(id, error, result) with JSON literals or null. For
     * example, id 7, result {"a":1} and no error give kurogo.nativeAPICallback(7, null, {"a":1}).
     * The error's detail is written under the key message, and if building the error JSON fails,
     * the page receives null as the error.
     */
    public final void sendApiCallback(int callbackId, JSONObject result, KurogoError error) {
        String jsonResult = (result == null) ? "null" : result.toString();
        String jsonError = "null";
        if (error != null) {
            JSONObject errorToWrite = new JSONObject();
            try {
                errorToWrite.put("code", error.errorCode);
                if (error.title != null) {
                    errorToWrite.put("title", error.title);
                }
                if (error.detail != null) {
                    errorToWrite.put("message", error.detail);
                }
                jsonError = errorToWrite.toString();
            } catch (JSONException e) {
            }
        }
        String script = "kurogo.nativeAPICallback(" + callbackId + ", " + jsonError + ", " + jsonResult + ")";
        webView.evaluateScript(script);
    }

    /**
     * The request code is 256 ORed with the handler's status callback, so 5 gives 261. Because the
     * 0x100 bit is always set, the code can never equal 512, the file chooser code in
     * onActivityResult. A second handler with the same code replaces the first.
     */
    public final void startActivityWithCallback(Intent i, BridgeHandler resultHandler) {
        int requestCode = 256;

        // request codes of bridge handlers carry the 0x100 bit
        requestCode |= resultHandler.getStatusCallback();
        if (pendingResults == null) {
            pendingResults = new HashMap();
        }
 
        pendingResults.put(requestCode, resultHandler);
        startActivityForResult(i, requestCode);
    }

    /**
     * URIs without a host are ignored. For example, host console with path /log and query
     * message=hi logs hi; navigation/back finishes the activity; page/ready clears the client's
     * ignoreNextLoad flag and runs onPageReady. Any other host becomes a BridgeHandler that runs
     * at once, even when the path does not match.
     */
    public final void handleInternalUrl(Uri uri) {
        String host = uri.getHost();
        if (host != null) {
            if (host.equals("console")) {
                String path = uri.getPath();
                if (path != null && path.equals("/log")) {
                    String parsedQuery = uri.getEncodedQuery();
                    Map<String, List<String>> splitParams = UriUtils.parseQuery(parsedQuery);
                    List<String> messages = splitParams.get("message");
                    if (messages != null && messages.size() > 0) {
                        Log.i("KurogoWebBridge", messages.get(0));
                    }
                }
            } else if (host.equals("navigation")) {
                String path = uri.getPath();
                if (path != null && path.equals("/back")) {
                    finish();
                }
            } else if (host.equals("page")) {
                String path = uri.getPath();
                if (path != null && path.equals("/ready")) {
                    webViewClient.ignoreNextLoad = false;
                    onPageReady();
                }
            } else {
                BridgeHandler handler = BridgeHandler.create(uri, this);
                handler.execute();
            }
        }
    }

    /**
     * Request code 512 carries the file chooser result. Any other code is looked up in
     * pendingResults, and codes without a handler go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 512) {
            // result of the chrome client's file chooser
            KurogoChromeClient client = chromeClient;
            Uri result;
            Uri[] results;
            // The picked file comes from the result intent's data first, then from the chrome
            // client's outputFileUri. Cancelled or empty results still send null, so the page's
            // pending file request is always answered.
            if (resultCode == RESULT_OK) {
                if (intent != null && intent.getData() != null) {
                    result = intent.getData();
                    results = new Uri[]{result};
                } else if (client.outputFileUri != null) {
                    result = client.outputFileUri;
                    results = new Uri[]{client.outputFileUri};
                } else {
                    results = null;
                    result = null;
                }
            } else {
                results = null;
                result = null;
            }
            // Both the array callback and the single-URI callback are answered and then cleared,
            // so a later result cannot call them a second time.
            if (client.filePathCallback != null) {
                client.filePathCallback.onReceiveValue(results);
                client.filePathCallback = null;
            }
            if (client.fileUploadCallback != null) {
                client.fileUploadCallback.onReceiveValue(result);
                client.fileUploadCallback = null;
            }
        } else {
            BridgeHandler handler = null;
            if (pendingResults != null) {
                handler = (BridgeHandler) pendingResults.get(requestCode);
            }
            // The entry is removed before the handler runs, so each handler receives one intent at
            // most. The result code is not passed on.
            if (handler != null) {
                pendingResults.remove(requestCode);
                handler.handleIntent(intent);
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    /**
     * Wires the bottom bar's refresh button, the web view, pull-to-refresh, the loader and the web
     * clients in order; the clients must be set before any page loads, and currentPage is parsed
     * last from the inherited url.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(Layouts.activity_webview);

        bottomBarLoader = (BottomBarLoader) findViewById(IdResources.bottomBarLoader);
        bottomBarLoader.setRefreshButtonListener(new View.OnClickListener() {
            public void onClick(View view) {
                onRefreshStarted(view);
            }
        });

        customViewContainer = (FrameLayout) findViewById(IdResources.customViewContainer);
        webView = (KgouiWebView) findViewById(IdResources.boringWebViewWV);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        KurogoChromeClient.configureWebView(this, webView);

        pullToRefreshLayout = (PullToRefreshLayout)findViewById(IdResources.pullToRefreshContainer);
        RefreshBuilder builder = new RefreshBuilder(this);
        OptionsBuilder optionsBuilder = new OptionsBuilder();
        // The pull-to-refresh header is disabled, so progress is shown by the bottom bar or the
        // full-screen loader instead.
        optionsBuilder.options.headerEnabled = false;
        builder.options = optionsBuilder.options;
        // With both lists null, the final branch below registers every direct child of the refresh
        // layout as refreshable.
        builder.refreshableViewIds = null;
        builder.refreshableViews = null;
        builder.refreshListener = this;
        uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout layout = pullToRefreshLayout;
        RefreshAttacher refreshAttacher = layout.createPullToRefreshAttacher(builder.activity, builder.options);
        refreshAttacher.refreshListener = builder.refreshListener;
        if (builder.viewGroup != null) {
            // move the group's children into the refresh layout and put the layout in their place
            ViewGroup viewGroup = builder.viewGroup;
            for (View child = viewGroup.getChildAt(0); child != null; child = viewGroup.getChildAt(0)) {
                viewGroup.removeViewAt(0);
                layout.addView(child);
            }
            viewGroup.addView(layout, -1, -1);
        }
        layout.setPullToRefreshAttacher(refreshAttacher);
        if (builder.refreshableViewIds != null) {
            int[] ids = builder.refreshableViewIds;
            for (int index = 0; index < ids.length; index++) {
                if (layout.findViewById(ids[index]) != null) {
                    layout.addRefreshableView(layout.findViewById(ids[index]));
                }
            }
        } else if (builder.refreshableViews != null) {
            View[] views = builder.refreshableViews;
            for (int index = 0; index < views.length; index++) {
                if (views[index] != null) {
                    layout.addRefreshableView(views[index]);
                }
            }
        } else {
            layout.clearRefreshableViews();
            int childCount = layout.getChildCount();
            for (int index = 0; index < childCount; index++) {
                layout.addRefreshableView(layout.getChildAt(index));
            }
        }
        // For each registered class, refreshable views that are instances of it get that class's
        // transformer in place of their current one.
        if (builder.viewDelegates != null) {
            for (Map.Entry entry : (Set<Map.Entry>) builder.viewDelegates.entrySet()) {
                Class viewClass = (Class) entry.getKey();
                ViewTransformer delegate = (ViewTransformer) entry.getValue();
                for (View view : (Set<View>) refreshAttacher.refreshableViews.keySet()) {
                    if (viewClass.isInstance(view)) {
                        refreshAttacher.refreshableViews.put(view, delegate);
                    }
                }
            }
        }

        // When started from StartUpActivity, a hidden splash loader is laid over the content view
        // and the action bar is hidden; showLoaderForMode then shows the splash instead of the
        // layout's own loader.
        String caller = getIntent().getStringExtra("caller");
        if (caller != null && caller.equals("StartUpActivity")) {
            setActionBarHidden(true);
            ViewGroup vg = (ViewGroup)findViewById(android.R.id.content);
            SplashScreenLoader loader = new SplashScreenLoader(this, null);
            loader.setText(Strings.splashscreen_starting_up);
            loader.setVisibility(View.GONE);
            vg.addView(loader);
            fullScreenLoader = loader;
        } else {
            fullScreenLoader = (FullScreenLoader) findViewById(IdResources.boringWebViewLoader);
        }

        webViewClient = new KurogoWebViewClient(this);
        webView.setWebViewClient(webViewClient);

        // The bridge object is exposed to the page as interception only from API 17, where only
        // methods annotated with JavascriptInterface are reachable from scripts.
        if (Build.VERSION.SDK_INT >= 17) {
            webView.addJavascriptInterface(new JsBridge(webViewClient), "interception");
        }

        chromeClient = new KgouiChromeClient(this);
        webView.setWebChromeClient(chromeClient);

        currentPage = KurogoUrl.getInstance(url);
    }

    /**
     * The client is detached first, so that loading about:blank to stop the page does not reach
     * KurogoWebViewClient callbacks during teardown.
     */
    public void onDestroy() {
        webView.setWebViewClient(null);
        webView.loadUrl("about:blank");
        super.onDestroy();
    }

    /**
     * The back key first closes a custom view if one is showing, and only otherwise goes to the
     * superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && hideCustomView()) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses the web view and stops video playing through the chrome client before the activity
     * itself pauses.
     */
    public void onPause() {
        webView.onPause();
        chromeClient.stopVideo();
        super.onPause();
    }

    /**
     * Runs for both the pull gesture and the bottom bar's refresh button. While the web view has
     * not reported a finished page, its own URL is used and the page is reloaded directly;
     * otherwise the full loadCurrentPage path runs.
     */
    public void onRefreshStarted(View view) {
        refreshRequested = true;
        refreshing = true;

        if (!webView.pageFinished) {
            currentPage = KurogoUrl.getInstance(webView.getUrl());
            int navigationType = resolvePageMode(currentPage);
            switch (navigationType) {
                case NavigationType.NOT_CONNECTED:
                    showDialogForMode(NavigationType.NOT_CONNECTED);
                    // onPageReady clears the loaders and ends the pull animation; for
                    // NOT_CONNECTED the offline indicator is shown after it, so that it stays
                    // visible.
                    onPageReady();
                    showOfflineIndicator();
                    break;
                case NavigationType.NO_CONTENT:
                    showDialogForMode(NavigationType.NO_CONTENT);
                    onPageReady();
                    break;
                case NavigationType.ONLINE:
                case NavigationType.CACHED:
                    showLoaderForMode();
                    webView.reload();
                    if (!KurogoSite.getRootSite().oldVersion) {
                        loadPageData(pullToRefreshLayout.isRefreshing());
                    }
                    break;
            }
        } else {
            loadCurrentPage();
        }

    }

    /**
     * Page scripts get a pageshow event when the activity comes back from being stopped.
     */
    public void onRestart() {
        super.onRestart();
        dispatchWindowEvent("pageshow");
    }

    /**
     * With refreshOnReturn set, refreshing is cleared so that the focus gain after resuming
     * reloads the page as a refresh.
     */
    public void onResume() {
        super.onResume();
        webView.onResume();
        if (pageConfig != null && pageConfig.refreshOnReturn) {
            refreshRequested = true;
            refreshing = false;
        }
        if (refreshing) { 
            // If the network has come back while the offline indicator from a refresh is showing,
            // the bar is hidden and pull-to-refresh is set again from the page config.
            if (bottomBarLoader.getIndicatorMode() == IndicatorMode.OFFLINE && isNetworkConnected()) {
                bottomBarLoader.setVisibility(View.GONE);
                setRefreshEnabled(pageConfig != null && pageConfig.pullToRefresh);
            }
        }
    }

    /**
     * When the app has left the foreground and AppUtils.isEnabled allows it, the shared web view
     * cache is cleared; the page then receives pagehide.
     */
    public void onStop() {
        if (!KurogoApplication.isAppInForeground() && AppUtils.isEnabled()) {
            KurogoApplication.clearWebViewCache();
        }
		dispatchWindowEvent("pagehide");
        super.onStop();
    }

    /**
     * Each focus gain outside a refresh reloads the current page. If the URL cache is not ready,
     * the activity waits for onSiteConfigLoaded instead.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !refreshing) {
            // load now if the URL cache is ready, otherwise wait for the site
            if (URLCacheProvider.isReady()) {
                loadCurrentPage();
            } else {
                KurogoSite.addListener(this);
            }
        }
    }
}
