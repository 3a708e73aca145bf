/*
 * Shows one web page in a WebView, with browser-style back, forward, refresh and open-externally
 * menu actions. onCreate connects the WebView to its chrome and page clients, then loads the
 * activity's url through loadPage, which shows a full-screen loader until onPageReady hides it.
 * The four menu items are captured only in onCreateOptionsMenu and are null before that, so every
 * enable call goes through setItemEnabled, which skips nulls. onShow disables all four items, and
 * onHide enables them again, with back and forward following the WebView history. displayedUrl
 * follows the address the WebView reports after each navigation step.
 */
package com.welbemex.kurogo.core.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.welbemex.kurogo.core.views.FullScreenLoader;

import unnamed.IdResources;
import unnamed.Layouts;
import unnamed.Menus;
import unnamed.UrlWebViewClient;
import unnamed.NavBarController;
import unnamed.KurogoChromeClient;
import unnamed.PageLoader;

public class UrlActivity extends ModuleActivity {

    private WebView webView;
    private FullScreenLoader loader;

    private MenuItem backItem;
    private MenuItem forwardItem;
    private MenuItem refreshItem;
    private MenuItem externalItem;
    
    private String displayedUrl;

    /**
     * Shows the loader before the load starts; onPageReady hides it again. The requested URL is
     * kept in displayedUrl until the page reports its own.
     */
    public final void loadPage(WebView webView, String url) {
        loader.setVisibility(View.VISIBLE);
        this.displayedUrl = url;
        new PageLoader(this, webView, url).start();
    }

    /**
     * A disabled item's icon is drawn at alpha 128 of 255, about half opacity, and an enabled one
     * at full 255.
     */
    private static void setItemEnabled(MenuItem item, boolean enabled) {
        if (item != null) {
            item.setEnabled(enabled);
            item.getIcon().setAlpha(enabled ? 255 : 128);
        }
    }

    /**
     * Called once the menu exists and again after each back or forward step, so the buttons follow
     * the WebView history.
     */
    public final void updateNavButtons() {
        setItemEnabled(backItem, webView.canGoBack());
        setItemEnabled(forwardItem, webView.canGoForward());
    }

    @Override
    public final String getPageTitle() {
        // The title is the WebView's current address, not a document title, and asking for it also
        // updates displayedUrl.
        displayedUrl = webView.getUrl();
        return displayedUrl;
    }

    @Override
    public final void configureActionBar(NavBarController navBarController) {
        super.configureActionBar(navBarController);
        // Runs after the superclass setup, so these nulls replace whatever title and group URL it
        // set.
        navBarController.setTitle((String)null);
        navBarController.setGroupUrl(null);
    }

    @Override
    public final void onPageReady() {
        loader.setVisibility(View.GONE);
    }

    @Override
    protected final int getMenuResource() {
        return Menus.menu_url_activity;
    }

    @Override
    public final void onShow() {
        setItemEnabled(backItem, false);
        setItemEnabled(forwardItem, false);
        setItemEnabled(refreshItem, false);
        setItemEnabled(externalItem, false);
    }

    @Override
    public final void onHide() {
        updateNavButtons();
        setItemEnabled(refreshItem, true);
        setItemEnabled(externalItem, true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // The layout must be in place before the findViewById lookups below, or they would find
        // nothing.
        this.setContentLayout(Layouts.activity_url);
        
        loader = (FullScreenLoader)findViewById(IdResources.urlLoader);
        webView = (WebView)findViewById(IdResources.urlWebView);
        registerForContextMenu(webView);
        // The WebView is configured and given both clients before loadPage, so the clients receive
        // the callbacks for the first page.
        KurogoChromeClient.configureWebView(this, webView);
        webView.setWebChromeClient(new KurogoChromeClient(this));
        webView.setWebViewClient(new UrlWebViewClient(this));
        // url is the field inherited from ModuleActivity that holds the address this screen was
        // opened for.
        loadPage(webView, url);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        boolean result = super.onCreateOptionsMenu(menu);

        backItem = menu.findItem(IdResources.action_browser_back);
        forwardItem = menu.findItem(IdResources.action_browser_forward);
        refreshItem = menu.findItem(IdResources.action_refresh);
        externalItem = menu.findItem(IdResources.action_open_external);
        
        // The items exist now, so back and forward are synced with the WebView; refresh and
        // external keep their menu defaults.
        updateNavButtons();
        
        return result;
    }
    
    @Override
    public void onDestroy()
    {
        // Swapping in an empty page before teardown stops the current page's content from running
        // on.
        this.webView.loadUrl("about:blank");
        super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;
        
        int id = item.getItemId();
        if (id == IdResources.action_browser_back && this.webView.canGoBack()) {
            this.webView.goBack();
            // The address the WebView reports after the step is recorded, and the buttons are
            // re-checked because the history position moved.
            displayedUrl = webView.getUrl();
            this.updateNavButtons();
        } else
        if (id == IdResources.action_browser_forward && this.webView.canGoForward()) {
            this.webView.goForward();
            displayedUrl = webView.getUrl();
            this.updateNavButtons();
        } else
        if (id == IdResources.action_refresh) {
            // clearCache(true) also deletes the disk cache, so the reload fetches fresh content,
            // and going through loadPage shows the loader again.
            this.webView.clearCache(true);
            this.loadPage(this.webView, this.webView.getUrl());
        } else
        if (id == IdResources.action_open_external) {
            // An ACTION_VIEW intent carrying the current address lets another app on the device
            // open the page.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            displayedUrl = webView.getUrl();
            Uri uri = Uri.parse(displayedUrl);
            intent.setData(uri);
            this.startActivity(intent);
        } else {
            // Unrecognised ids, and back or forward when there is no history, report the item as
            // not handled.
            result = false;
        }
        
        return result;
    }

    @Override
    public  void onPause() {
        // The WebView is paused before the activity pauses and resumed only after the activity
        // resumes, so it runs only while the screen is active.
        this.webView.onPause();
    	super.onPause();
    }
    
    @Override
    public  void onResume() {
        super.onResume();
        this.webView.onResume();
    }
    
}
