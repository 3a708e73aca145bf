/*
 * Holds process-wide state: a singleton set in onCreate, a cached connectivity manager and a
 * cached WebView user agent. urlStack and activityStack are parallel lists, where index i holds
 * the URL and the module activity of one screen. pushModule, popStackTo and removeFinishedActivity
 * trim both lists together, and getCurrentModule indexes one list by the size of the other, so the
 * two must stay the same length. onCreate sets up cookies and HTTP authentication for URL
 * connections and tracks activity lifecycles on API 14 and up. It also reads plugin components
 * from the manifest, clears all data when the root server differs from the last built site, and
 * loads the manifest archives. The static helpers depend on onCreate having run.
 */
package com.welbemex.kurogo.core.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.welbemex.kurogo.core.activity.ModuleActivity;
import com.welbemex.kurogo.core.activity.StartUpActivity;
import com.welbemex.kurogo.core.kgourl.URLCacheProvider;
import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

import dalvik.system.PathClassLoader;

import java.net.Authenticator;
import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CredentialAuthenticator;
import unnamed.ActivityLifecycleTracker;
import unnamed.BackgroundHandler;
import unnamed.SiteCookieManager;
import unnamed.KurogoCookieStore;
import unnamed.AssetArchive;
import unnamed.KurogoUrl;
import unnamed.ActivityPlugin;
import unnamed.PluginComponent;
import unnamed.ServicePlugin;
import unnamed.KurogoSite;
import unnamed.Logger;

public class KurogoApplication extends Application {

	private static KurogoApplication instance;
    private static String userAgent;
    private static ConnectivityManager connectivityManager;
    
    /**
     * Evaluated once, when the class loads: true on API 14 and up.
     */
    public static final boolean isIcsOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    /**
     * URLs of the screens, in push order, with the same indexes as activityStack.
     */
    public ArrayList urlStack;

    public ArrayList activityStack;
    
	// most recently resumed module activity
	public ModuleActivity currentModule;
	
    /**
     * Created on first use by getModuleClassLoader.
     */
    private PathClassLoader moduleClassLoader = null;
    
    // plugin name -> activity plugin
    public HashMap activityPlugins = new HashMap();
    // plugin name -> service plugin
    private HashMap servicePlugins = new HashMap();
    
    public static KurogoApplication getInstance() {
        return instance;
    }
    
    public static void restartToStartUp (Activity activity) {
    	Intent intent = new Intent(activity, StartUpActivity.class);
		// If StartUpActivity is already in the task, the activities above it are finished and it
		// comes back to the top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
    }
    
    public static boolean isNetworkAvailable() {
        // A null active network means no connection, and connectivityManager is set only in
        // onCreate.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
    
    /**
     * The app counts as in the foreground when any running process named after this package has
     * IMPORTANCE_FOREGROUND; a null process list gives false.
     */
    public static boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager)instance.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            final String packageName = instance.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * A throwaway WebView is created only to clear the shared cache, disk files included.
     */
    public static void clearWebViewCache() {
    	(new WebView(instance)).clearCache(true);
    }
    
    public static void onActivityCreated() {
    	
    }
    
    public static void onActivityStarted() {
    	
    }
    
    public static void onActivityPaused() {
    	// Each pause hands off to BackgroundHandler to schedule its foreground check.
    	BackgroundHandler.scheduleForegroundCheck();
    }
    
    public static void onActivityStopped() {
    	
    }
    
    public static void onActivityRestarted() {
    	
    }
    
    public static void onActivitySaveInstanceState() {
    	
    }
    
    /**
     * Loads plugin info for the activities and services declared in the manifest.
     */
    private void loadPlugins() {
        // activityPlugins is replaced on every call, while servicePlugins is only added to.
        activityPlugins = new HashMap();
        
        try {
            // A single lookup requests activities, services and metadata together.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_META_DATA);
            
            Bundle metaData = packageInfo.applicationInfo.metaData;
            
            for (ActivityInfo activityInfo : packageInfo.activities) {
                // Components for which createPlugin gives null are skipped, and a later plugin
                // with the same pluginName replaces the earlier one in the map.
                PluginComponent plugin = (ActivityPlugin)PluginComponent.createPlugin(activityInfo);
                if (plugin != null) {
                    activityPlugins.put(plugin.pluginName, plugin);
                }
            }
            
            // services is null when the manifest declares none, hence the check.
            if (packageInfo.services != null) {
                for (ServiceInfo serviceInfo : packageInfo.services) {
                    PluginComponent plugin = (ServicePlugin)PluginComponent.createPlugin(serviceInfo);
                    if (plugin != null) {
                        servicePlugins.put(plugin.pluginName, plugin);
                    }
                }
            }
            
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the failure is only logged and the plugin maps stay as
            // they are.
            e.printStackTrace();
        }
    }    

    /**
     * A URL whose last occurrence is at index 0 is the root, so the stack is popped back to it;
     * for example, with [home, news, article], pushing home finishes article and news. Any other
     * URL starts a new task holding only that module, but only when a current module exists to
     * launch it from; otherwise nothing happens.
     */
    public final void pushModule(KurogoUrl kurogoUrl, Class activityClass) {
        if (urlStack.lastIndexOf(kurogoUrl.url) == 0) {
            // the url is already the root of the stack: pop back to it
            this.popStackTo(kurogoUrl.url, true);
        } else {
            ModuleActivity activity = this.getCurrentModule();
            if (activity != null) {
                Intent intent = ModuleActivity.createIntent(this, activityClass, kurogoUrl, null);
                // CLEAR_TASK exists from API 11; older versions fall back to CLEAR_TOP.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                intent.putExtra("url", kurogoUrl.url);
                intent.putExtra("navigationParent", "none");
                // Both stacks are emptied before the launch, so the new task starts with no
                // recorded screens.
                urlStack = new ArrayList();
                activityStack = new ArrayList();
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Pops back to the home URL if it is on the stack, and otherwise pushes it fresh; without a
     * root site or home URL nothing happens.
     */
    public final void navigateHome(boolean animated) {
        KurogoSite rootSite = KurogoSite.getRootSite();
        
        if (rootSite != null && rootSite.hasHomeUrl()) {
            KurogoUrl url = KurogoUrl.getInstance(rootSite.homeUrl);
            if (!this.popStackTo(url.url, animated)) {
                
                url = KurogoUrl.getInstance(rootSite.homeUrl);
                this.pushModule(url, url.getActivityClass());
            }
        }
    }

    /**
     * Finds the topmost entry for the URL and finishes every activity above it. It returns true
     * whenever the URL is found, even when nothing sits above it, and false when the URL is
     * absent.
     */
    public final boolean popStackTo(String url, boolean animated) {
        boolean success = false;
        int index = urlStack.lastIndexOf(url);
        if (index != -1) {
            // The loop runs from the top down, so removing entry i never shifts the lower indexes
            // still to be visited; an entry holding null is left in both lists.
            for (int i = urlStack.size() - 1; i > index; i--) {
                ModuleActivity activity = (ModuleActivity)activityStack.get(i);
                if (activity != null) {
                    urlStack.remove(i);
                    activityStack.remove(i);
                    activity.finish();
                }
            }
            
            // refresh the web view that is now on top
            if (animated) {
                // With animated set, the web view screen now on top is marked for refresh.
                ModuleActivity activity = (ModuleActivity)activityStack.get(index);
                if (activity != null && activity instanceof KgouiWebViewActivity) {
                    ((KgouiWebViewActivity)activity).markForRefresh();
                }
            }
            
            success = true;
        }
            
        return success;
    }
    
    public final PathClassLoader getModuleClassLoader() {
        // Built once over the app's own APK path, with the system class loader as parent; failing
        // to find the app's own package is turned into a RuntimeException.
        if (moduleClassLoader == null) {
            try {
                String apkSourcePath = getPackageManager().getApplicationInfo(getPackageName(), 0).sourceDir;
                moduleClassLoader = new PathClassLoader(apkSourcePath, ClassLoader.getSystemClassLoader());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                throw new RuntimeException("Failed to load class loader and therefore the application will no longer work properly");
            }
        }
        return moduleClassLoader;
    }

    public final void setCurrentActivity(Activity activity) {

        // Only module activities replace currentModule, but pending background tasks resume on
        // every call.
        if (activity instanceof ModuleActivity) {
            currentModule = (ModuleActivity)activity;
        } 
        
        BackgroundHandler.resumePendingTasks();
        
    }
    
    public final ModuleActivity getCurrentModule() {
        ModuleActivity result = null;
        
    	// activityStack is indexed by urlStack's size, so with three URLs the result is
    	// activityStack.get(2); an empty stack logs an error and gives null.
    	if (activityStack.size() > 0)
    	    result = (ModuleActivity) activityStack.get(this.urlStack.size()-1);
    	else
    	    Log.e("KurogoActivity", "No activities recorded in KurogoApplication activity stack!");
    	
        return result;
    }
    
    /**
     * lastIndexOf finds the topmost entry for the URL. The entry is removed only when that position
     * is the top of the stack; otherwise the stacks are kept and a warning is logged.
     */
    public final void removeFinishedActivity(Activity newActivity) {
        // Activities destroyed without finishing keep their entries. For example, with [a, b, c],
        // finishing c removes index 2, while finishing b only logs a warning.
        if (newActivity instanceof ModuleActivity && newActivity.isFinishing()) {
            String url = ((ModuleActivity)newActivity).url;
            int index = urlStack.lastIndexOf(url);
            if (index == -1){
                Logger.logWarning("KurogoActivity", "activity not found for url " + url);
            } else {
                // only remove the entry when the finishing activity is the top one
                if (index == (activityStack.size() - 1)) {
                    urlStack.remove(index);
                    activityStack.remove(index);
                } else {
                    Logger.logWarning("KurogoActivity", "activity is not at the top of the stack: " + url);
                }
            
            }
        }
    }
    
    /**
     * Every web view screen on the stack is marked for refresh, not just the top one.
     */
    public final void refreshWebViews() {
        Iterator iter = activityStack.iterator();
        while (iter.hasNext()) {
            ModuleActivity activity = (ModuleActivity)iter.next();
            if (activity != null && activity instanceof KgouiWebViewActivity) {
                ((KgouiWebViewActivity)activity).markForRefresh();
            }
        }
    }
    
    public final String getUserAgent() {
        // The first call creates a WebView to read the default user agent string, and the static
        // field serves later calls.
        if (userAgent == null) {
            WebView webView = new WebView(this);
            userAgent = webView.getSettings().getUserAgentString();
        }
        return userAgent;
    }
    
    @Override 
    public void onCreate() {
    	
    	super.onCreate();
    	  	
    	// instance is set first, because the static helpers and later setup steps reach the
    	// application through it.
    	instance = this;
        
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        
        URLCacheProvider.registerTables();

        // cookie handling for WebView and URL connections
        CookieSyncManager.createInstance(this);
        // ACCEPT_ORIGINAL_SERVER accepts a cookie only for the server that sent it.
        CookieHandler.setDefault(new SiteCookieManager(new KurogoCookieStore(), CookiePolicy.ACCEPT_ORIGINAL_SERVER));
        // HTTP authentication challenges of URL connections are answered with saved or asked
        // credentials.
        Authenticator.setDefault(CredentialAuthenticator.getInstance());
        
        // enable WebView debugging in debug builds on KitKat and up
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && AppUtils.debug) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        
        getUserAgent(); // caches the user agent

        if (KurogoApplication.isIcsOrLater) {
            // Lifecycle callbacks exist only from API 14, which is what isIcsOrLater checks.
            registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
        }
        
        // The stacks are created here, so navigation can use them once the application has
        // started.
        urlStack = new ArrayList();
        activityStack = new ArrayList();
        
    	this.loadPlugins();
    	String rootServer = KurogoSite.getRootServer();
    	String lastServer = KurogoSite.getLastBuiltSite();
      	// When the root server differs from the site last built, all stored app data is cleared
      	// before the archives load.
      	if (!lastServer.equals(rootServer)) {
      		AppUtils.clearAllData();
      	}
        AssetArchive.loadManifestArchives();
    	
    }
    
}
