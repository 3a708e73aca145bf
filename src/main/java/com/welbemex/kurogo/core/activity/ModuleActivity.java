/*
 * Base activity for module pages: it passes a page URL and navigation hints between activities
 * through intent extras, drives the action bar's home and group buttons from them, and fetches the
 * page's menu configuration. createIntent and launchPage write the extras; onCreate reads them,
 * registers the URL and activity in the application's stacks, and sets button modes, title and
 * group link. loadPageData splits the URL path into a module and page name and sends one
 * ApiRequest. Its parser yields a PageConfig, and its callback may replace the site-wide menu,
 * then updates the action bar on the UI thread before calling onDataLoaded. Subclasses must call
 * super.onCreate before setContentLayout, since setContentLayout needs actionBarHelper.
 */
package com.welbemex.kurogo.core.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.fasterxml.jackson.core.JsonParser;
import com.welbemex.kurogo.core.application.KurogoApplication;
import com.welbemex.kurogo.core.error.KurogoError;

import java.io.IOException;
import java.util.HashMap;

import unnamed.ButtonMode;
import unnamed.ApiRequest;
import unnamed.GlobalLayoutListener;
import unnamed.KurogoSite;
import unnamed.KurogoUrl;
import unnamed.Menus;
import unnamed.NavBarController;
import unnamed.NavMenu;
import unnamed.NavMenuItem;
import unnamed.NavMenuListener;
import unnamed.NavSection;
import unnamed.PageConfig;
import unnamed.ResponseCallback;
import unnamed.ValueParser;

public abstract class ModuleActivity extends SherlockActivity implements NavMenuListener {
    /**
     * Both this and responseParser are created on first use by getResponseCallback and
     * getJsonParser, then reused for every request this activity sends.
     */
    private ResponseCallback responseCallback;
    private ValueParser responseParser;
    /**
     * Built in onCreate; setContentLayout, setActionBarHidden, onKeyDown and onStop dereference it
     * without a null check, so they need onCreate to have run.
     */
    public NavBarController actionBarHelper;
    /**
     * Starts from the navGroupId extra and is overwritten by the response callback when the page
     * config names a group home link.
     */
    public String navGroupId;
    /**
     * True when the intent's navigationParent is none; it keeps the group button hidden and lets a
     * loaded response replace the site's root menu.
     */
    public boolean isHomeNavigation;
    private boolean isSiteLevel;
    private Configuration lastConfiguration;
    /**
     * Last target recorded by openPage, normalized when KurogoUrl accepts it; distinct from url,
     * which stays the URL this activity was started with.
     */
    public String currentPageUrl;
    public String url;
    /**
     * Set by the response callback whether or not the response was usable; once true, loadPageData
     * sends nothing, even with refresh true.
     */
    public boolean isDataLoaded = false;
    private View contentView;
    
	/**
	 * Example: with parentGroupId news, the intent gets url, navGroupId news and, if the root site
	 * knows that module, its title as pageTitle. Without a group, a target equal to the site's
	 * homeUrl is marked navigationParent none, which onCreate turns into home navigation.
	 */
	public static Intent createIntent(Context context, Class activityClass, KurogoUrl targetUrl, String parentGroupId) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("url", targetUrl.url);

        KurogoSite site = KurogoSite.getRootSite();
        
        if (parentGroupId != null) {
            intent.putExtra("navGroupId", parentGroupId);
            
            NavMenuItem module = site.getModule(parentGroupId);
            if (module != null) {
                intent.putExtra("pageTitle", module.title);
            }

        } else if (targetUrl.url.equals(site.homeUrl)) {
            intent.putExtra("navigationParent", "none");
        }

        // A navigation parent carried by the URL itself is written last, so it replaces the none
        // set above.
        String navigationParent = targetUrl.getNavigationParent();
        if (navigationParent != null) {
            intent.putExtra("navigationParent", navigationParent);
        }
        
        intent.putExtra("caller", context.getClass().getSimpleName());
        
        if (context instanceof ModuleActivity) {
            ModuleActivity activity = (ModuleActivity)context;
            if (activity.url != null) {
                intent.putExtra("caller_url", activity.url);
            }
        }

        return intent;
	}

	public String getPageTitle() {
        return null;
	}
	
    public static void launchPage(Context context, KurogoUrl module) {
        Intent intent = createIntent(context, module.getActivityClass(), module, null);
        context.startActivity(intent);
    }

    public final void setActionBarHidden(boolean hidden) {
        if (hidden) {
            actionBarHelper.actionBar.hide();
        } else {
            actionBarHelper.actionBar.show();
        }
    }
    
    /**
     * Home navigation disables the home button and hides the group button; leaving it enables the
     * home button and leaves the group button for updateSiteState to set. Before onCreate builds
     * actionBarHelper, only the flag changes.
     */
    private void updateHomeState(boolean isHomeNavigation_) {
        isHomeNavigation = isHomeNavigation_;
        if (actionBarHelper != null) {
            if (isHomeNavigation) {
                actionBarHelper.setHomeButtonMode(ButtonMode.DISABLED);
                actionBarHelper.setGroupButtonMode(ButtonMode.HIDDEN);
            } else {
                actionBarHelper.setHomeButtonMode(ButtonMode.ENABLED);
            }
        }
    }
	
    /**
     * isHomeNavigation wins over the site level: with isHomeNavigation true and isSiteLevel false
     * the group button is still hidden; otherwise site level disables it and any other page
     * enables it.
     */
    private void updateSiteState(boolean isSiteLevel_) {
        isSiteLevel = isSiteLevel_;
        if (actionBarHelper != null) {
            if (isHomeNavigation) {
                actionBarHelper.setGroupButtonMode(ButtonMode.HIDDEN);
            } else if (isSiteLevel) {
                actionBarHelper.setGroupButtonMode(ButtonMode.DISABLED);
            } else {
                actionBarHelper.setGroupButtonMode(ButtonMode.ENABLED);
            }
        }
    }
    
    /**
     * The target is normalized through KurogoUrl, and the raw string is kept if that yields null.
     * Only a change of URL, or a null on either side, updates state. The group button is then
     * disabled when this activity's url and the target share the same getPath().
     */
    protected final void openPage(String url_) {
        KurogoUrl targetUrl = KurogoUrl.getInstance(url_);
        url_ = targetUrl != null ? targetUrl.url : url_;
        
        if (currentPageUrl == null || url_ == null || !currentPageUrl.equals(url_)) {
            currentPageUrl = url_;
            KurogoUrl currentUrl = KurogoUrl.getInstance(url);
            
            if (currentUrl != null && targetUrl != null) {
                // Example: if this activity's url and the group link both resolve to path
                // /news/index, the result is true, so the group button is disabled unless home
                // navigation hides it; differing paths enable it. If either URL fails to parse,
                // the mode stays unchanged.
                updateSiteState(currentUrl.getPath().equals(targetUrl.getPath()));
            }
        }
    }

    /**
     * Anchors the nav menu to the window's content view and registers this activity as its
     * NavMenuListener; it reads actionBarHelper, so it is valid only after super.onCreate.
     */
    public final void setContentLayout(int layoutResId) {
        setContentView(layoutResId);

        contentView = findViewById(android.R.id.content);

        if (actionBarHelper.navMenu != null) {
            actionBarHelper.navMenu.anchorView = contentView;
        }
        if (actionBarHelper.navMenu != null) {
            actionBarHelper.navMenu.listener = this;
        }
    }
    
    /**
     * Overloads rather than overrides Activity.setTitle: a String argument selects this version,
     * which writes to the action bar and ignores null or a call made before actionBarHelper
     * exists.
     */
    public final void setTitle(String title) {
        if (title != null && actionBarHelper != null) {
            actionBarHelper.setTitle(title);
        }
    }
    
    /**
     * Called from onCreate right after actionBarHelper is built and before any intent extras are
     * read; the default loads the root site menu into the bar and shows it.
     */
    public void configureActionBar(NavBarController bar) {
        bar.setPageConfig(KurogoSite.getRootSite().menu);
        setActionBarHidden(false);
    }

    /**
     * Hook run on the UI thread after the action bar has taken the loaded page config; it is
     * skipped when no home link is known.
     */
    public void onDataLoaded(PageConfig menu) {
    }
    
    public void onPageReady() {
    }
    
    /**
     * Example: with basePath /site, url path /site/news/story yields module news and page story,
     * and /site/news yields news and index. Only the first slash splits, so a/b/c gives module a
     * and page b/c. An empty remainder leaves both null, and the request is still sent. Nothing is
     * sent when url fails to parse.
     */
    public final void loadPageData(boolean refresh) {
        if (!isDataLoaded) {
            KurogoUrl urlo = KurogoUrl.getInstance(url);
            if (urlo != null) {
                String module = null;
                String path = urlo.getPath();
                
                String basePath = KurogoSite.getRootSite().basePath;
                if (basePath != null && path.startsWith(basePath)) {
                    path = path.substring(basePath.length());
                }
                if (path.startsWith("/")) {
                    path = path.substring(1);
                }
                
                String page = null;
                int i = path.indexOf('/');
                if (i != -1) {
                    module = path.substring(0, i);
                    page = path.substring(i+1);
                } else if (path.length() > 0) {
                    module = path;
                    page = "index";
                } 
                
                ApiRequest request = new ApiRequest(module, page);
                // refresh only turns the request cache off; it does not get past the isDataLoaded
                // check above.
                request.cacheEnabled = !refresh;
                request.parser = getJsonParser();
                request.callback = getResponseCallback();
                request.execute();
            }
        }
    }
    
    protected int getMenuResource() {
        return Menus.menu_module_activity;
    }
    
    /**
     * Counts a network that is still connecting as connected.
     */
    public final boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
     
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    
    public final ValueParser getJsonParser() {
        if (responseParser == null) {
            responseParser = new ValueParser() {
                public final Object parseValue(JsonParser jparser) throws IOException {
                    return PageConfig.parse(jparser);
                }
            };
        }
        return responseParser;
    }
    
    public final ResponseCallback getResponseCallback() {
        if (responseCallback == null) {
            responseCallback = new ResponseCallback() {
                public final void onResult(Object response, KurogoError error) {
                    PageConfig pageConfig = null;
                    NavMenuItem home = null;
                    isDataLoaded = true;
                    
                    if (response != null && response instanceof PageConfig) {
                        pageConfig = (PageConfig)response;
                        home = pageConfig.siteHomeLink;
    
                        // Only home-navigation pages rewrite site-wide state: a copy of the config
                        // flagged as the root menu becomes site.menu, and its home link becomes
                        // site.homeModule.
                        if (isHomeNavigation) {
                            KurogoSite site = KurogoSite.getRootSite();
                            if (pageConfig.sections != null) {
                                PageConfig rootMenu = new PageConfig(pageConfig);
                                rootMenu.isModulePage = false;
                                rootMenu.isRootMenu = true;
                                rootMenu.isGroupMenu = false;
                                site.menu = rootMenu;

                                // index every menu item so it can be looked up by its key
                                for (NavSection section : (java.util.List<NavSection>) site.menu.sections) {
                                    // The map is created once and not cleared here, so entries
                                    // from earlier menus stay, and an item whose url repeats
                                    // replaces the earlier one.
                                    if (site.modules == null) {
                                        site.modules = new HashMap<String, NavMenuItem>();
                                    }
                                    for (NavMenuItem item : (java.util.List<NavMenuItem>) section.links) {
                                        site.modules.put(item.url, item);
                                    }
                                }
                            }
    
                            if (home != null) {
                                site.homeModule = home;
                            }
                        }
                    }
                    
                    // Falls back to the site's stored home module and menu when the response
                    // supplies none, so a failed request can still refresh the bar from earlier
                    // data.
                    if (home == null) {
                        home = KurogoSite.getRootSite().homeModule;
                    }
                    
                    if (pageConfig == null || pageConfig.sections == null) {
                        pageConfig = KurogoSite.getRootSite().menu;
                    }
                    
                    // With no home link from either source, the UI update below is skipped
                    // entirely, including onDataLoaded.
                    if (home != null) {
                        final KurogoUrl homeImage = home.image;
                        final PageConfig pageConfig_ = pageConfig;
                        
                        // Views are touched only through runOnUiThread, which runs the block at
                        // once when already on the UI thread and posts it otherwise.
                        runOnUiThread(new Runnable() {
                            public final void run() {
                                if (homeImage != null) {
                                    actionBarHelper.setHomeUrl(homeImage.url);
                                }
                                
                                NavMenuItem group = pageConfig_.navigationGroupHomeLink;
    
                                if (group != null) {
                                    navGroupId = group.url;
                                    // A group home link replaces navGroupId and goes through
                                    // openPage, which may switch the group button mode.
                                    openPage(group.link.url);
                                }
                                
                                actionBarHelper.setPageConfig(pageConfig_);
    
                                // Causes the options menu to be rebuilt through
                                // onCreateOptionsMenu with the new state.
                                invalidateOptionsMenu();
                                
                                onDataLoaded(pageConfig_);
                            }
                        });
                    }
                }
            };
        }
        return responseCallback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Compares with the stored snapshot. From API 13 a change in screenWidthDp or screenHeightDp
     * also counts, so resizing without rotation qualifies; older versions check only orientation.
     * The snapshot is replaced afterwards, so each change is compared with the previous one.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        boolean orientationChanged = false;
        if (Build.VERSION.SDK_INT >= 13) {
            orientationChanged = (newConfig.orientation != lastConfiguration.orientation ||
                    newConfig.screenWidthDp != lastConfiguration.screenWidthDp ||
                    newConfig.screenHeightDp != lastConfiguration.screenHeightDp);
        } else {
            orientationChanged = newConfig.orientation != lastConfiguration.orientation;
        }

        if (orientationChanged) {
            registerLayoutListener();
        }
        
        lastConfiguration = new Configuration(newConfig);
    }
    
    /**
     * Acts only on an open menu with an anchor; the listener goes on the anchor's
     * ViewTreeObserver, which calls it on layout passes after the change.
     */
    private void registerLayoutListener() {
        NavMenu navMenu = actionBarHelper.navMenu;
        if (navMenu != null && navMenu.isShowing()) {
            if (navMenu.anchorView != null) {
                ViewTreeObserver observer = navMenu.anchorView.getViewTreeObserver();
                if (observer != null) {
                    observer.addOnGlobalLayoutListener(new GlobalLayoutListener(navMenu));
                }
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before ICS the application is told of each lifecycle step through these direct calls; on
        // ICS or later all of them are skipped.
        if (!KurogoApplication.isIcsOrLater) {
            KurogoApplication.onActivityCreated();
        }
        
        // Taken before anything else so onConfigurationChanged always has a snapshot to compare
        // against.
        lastConfiguration = new Configuration(getResources().getConfiguration());
        
        actionBarHelper = new NavBarController(this, getSupportActionBar());
        configureActionBar(actionBarHelper);
        
        Intent intent = getIntent();
        url = intent.getStringExtra("url");

        if (url != null) {
            KurogoUrl urlo = KurogoUrl.getInstance(url);

            KurogoApplication kurogoApp = KurogoApplication.getInstance();
            
            // The normalized URL, not the raw extra, is pushed onto urlStack together with this
            // activity.
            kurogoApp.urlStack.add(urlo.url);
            kurogoApp.activityStack.add(this);

        }

        // Defaults are not home navigation and site level, so the home button is enabled and the
        // group button disabled; a navigationParent of none then switches to home navigation.
        updateHomeState(false);
        updateSiteState(true);
        
        String navigationParent = intent.getStringExtra("navigationParent");
        if (navigationParent != null) {
            if (navigationParent.equals("none")) {
                updateHomeState(true);
                
            } else if (navigationParent.equals("site")) {
                updateSiteState(true);
            }
        }

        navGroupId = intent.getStringExtra("navGroupId");
        String title = intent.getStringExtra("pageTitle");
        KurogoSite site = KurogoSite.getRootSite();
        
        // The root site may be absent here, so each use is guarded; the home image comes from the
        // site's stored home module.
        NavMenuItem homeModule = site != null ? site.homeModule : null;
        if (homeModule != null) {
            KurogoUrl homeImage = homeModule.image;
            if (homeImage != null) {
                actionBarHelper.setHomeUrl(homeImage.url);
            }
        }
        
        NavMenuItem groupModule = null;
        if (navGroupId != null) {
            groupModule = site != null ? site.getModule(navGroupId) : null;
        }

        // A known group supplies the title when pageTitle is absent, marks the page through
        // openPage, and gives the bar its link and group image.
        if (groupModule != null) {
            if (title == null) {
                title = groupModule.title;
            }

            openPage(groupModule.link.url);

            actionBarHelper.setLink(groupModule.link);

            KurogoUrl groupImage = groupModule.image;
            if (groupImage != null) {
                actionBarHelper.setGroupUrl(groupImage.url);
            }
        }
        
        setTitle(title);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(getMenuResource(), menu);

        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        if (!KurogoApplication.isIcsOrLater) {
            KurogoApplication.getInstance().removeFinishedActivity(this);
        }
        
        super.onDestroy();
    }

    /**
     * Back first closes an open nav menu and consumes the key; otherwise normal back handling
     * applies.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NavMenu navMenu = actionBarHelper.navMenu;
            if (navMenu != null && navMenu.isShowing()) {
                navMenu.hide();
                handled = true;
            }
        }
        
        return handled ? true : super.onKeyDown(keyCode, event);
    }

    public void onPause() {
        if (!KurogoApplication.isIcsOrLater) {
            KurogoApplication.onActivityPaused();
        }
        
        super.onPause();
    }

    public void onRestart() {
        super.onRestart();
        if (!KurogoApplication.isIcsOrLater) {
            KurogoApplication.onActivityRestarted();
        }
    }

    public void onResume() {
        super.onResume();
        if (!KurogoApplication.isIcsOrLater) {
            KurogoApplication.getInstance().setCurrentActivity(this);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!KurogoApplication.isIcsOrLater) {
            KurogoApplication.onActivitySaveInstanceState();
        }
    }

    public void onStart() {
        super.onStart();
        if (!KurogoApplication.isIcsOrLater) {
            KurogoApplication.onActivityStarted();
        }
    }

    public void onStop() {
        // Closes the nav menu before the activity leaves the screen.
        actionBarHelper.hideMenu();

        if (!KurogoApplication.isIcsOrLater) {
            KurogoApplication.onActivityStopped();
        }
        super.onStop();
    }
}
