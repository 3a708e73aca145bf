/*
 * Holds the process-wide root site. Its state is the base URL with the scheme, host, path and site
 * id derived from it, the app URL, home URL, version and hashes the server reports, and a per-site
 * SharedPreferences store. getRootSite builds the site lazily: first from the last saved root
 * server, then from the configured ROOT_SERVER, and otherwise as an empty site. A site built from
 * a URL is then loaded through reloadSite. reloadSite and changeBaseUrl set the static switching
 * flag and notify the registered SiteListeners under siteLock. The hello and siteconfig
 * SiteRequests then stream-parse their replies into the fields, persist them with saveSiteInfo and
 * notify the listeners again. Hash values carried by other requests trigger web view cache clears
 * and refreshes posted to the main looper.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.welbemex.kurogo.core.activity.ModuleActivity;
import com.welbemex.kurogo.core.application.KurogoApplication;
import com.welbemex.kurogo.core.error.KurogoError;
import com.welbemex.kurogo.core.kgourl.URLCacheProvider;
import com.welbemex.kurogo.core.webview.KgouiWebView;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public final class KurogoSite {

    /**
     * Guards listeners; every add, remove and iteration of listeners in this class happens inside
     * synchronized(siteLock).
     */
    static final Object siteLock = new Object();
    /**
     * Raw set of SiteListener objects, so a listener registered twice is stored once; each element
     * is cast back when notified.
     */
    static HashSet listeners = new HashSet();
    /**
     * Set when a load or switch begins, and cleared once the site loads, a hello fails, or there
     * is no base URL; switchSite ignores calls while it is set. It is volatile because posted
     * runnables write it and isSwitching may read it from another thread.
     */
    static volatile boolean switching = false;

    /**
     * Starts as the saved SiteInfo value, is replaced by buildAppUrl when the root site is built
     * or switched, and is replaced again by the appURL field of a hello reply.
     */
    public String appUrl;
    public PageConfig menu;
    public HashMap modules;
    public NavMenuItem homeModule;

    public String baseUrl;
    public String siteId;
    public String homeUrl;
    /**
     * True from sendHello until its callback runs; while true, updateStateHash records new state
     * hashes without refreshing anything.
     */
    public boolean helloPending;
    public boolean oldVersion = false;

    public String basePath = "";
    private String host;
    private String scheme;
    private String title = "";
    private String appVersion;
    /**
     * Null until the first hash arrives, and that first hash is only recorded, never treated as a
     * change.
     */
    private String stateHash;
    /**
     * Persisted in SiteInfo; only the site's own requests set it directly, through
     * updateDeployHash.
     */
    private String deployHash;
    /**
     * Store chosen by siteId; it is replaced whenever setBaseUrl sees a different base URL.
     */
    private SharedPreferences prefs;

    /**
     * The single shared instance handed out by getRootSite; clearRootSite nulls it so the next
     * call rebuilds it.
     */
    private static KurogoSite rootSite;
    /**
     * Created by the first requestLocation and reused, rebound to the requesting site each time.
     */
    private static LocationFinder locationFinder;

    public static KurogoSite getRootSite() {
        if (rootSite == null) {
            // First choice is the server last saved by saveRootServer. A malformed stored URL
            // makes the constructor throw before rootSite is assigned, so control falls through to
            // the configured server.
            String lastRootServer = AppUtils.getAppPrefs().getString("LastRootServer", null);
            if (lastRootServer != null) {
                try {
                    rootSite = new KurogoSite(lastRootServer);
                    // Replaces any appURL the constructor restored from SiteInfo with scheme plus
                    // host; the next hello reply can set it again.
                    rootSite.appUrl = rootSite.buildAppUrl();
                    URLCacheProvider.attachStorage(rootSite);
                    rootSite.reloadSite(false);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

            }

            // Second choice is the ROOT_SERVER config value; a null or empty value skips this
            // branch.
            if (rootSite == null) {
                String rootServer = getRootServer();
                if (rootServer != null && rootServer.length() > 0) {
                    SharedPreferences.Editor editor = AppUtils.getAppPrefs().edit();
                    // Written only here, before the URL is validated, and read back by
                    // getLastBuiltSite.
                    editor.putString("LastBuiltSite", rootServer);
                    editor.apply();

                    try {
                        rootSite = new KurogoSite(rootServer);
                        rootSite.appUrl = rootSite.buildAppUrl();
                        saveRootServer(rootServer);
                        URLCacheProvider.attachStorage(rootSite);
                        rootSite.reloadSite(false);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Last resort: setBaseUrl(null) runs clearFields, giving an instance with no base URL,
            // site id or prefs.
            if (rootSite == null) {
                try {
                    rootSite = new KurogoSite(null);
                } catch (MalformedURLException e) { }
            }
        }

        return rootSite;
    }

    private static void saveRootServer(String rootServer) {
        SharedPreferences.Editor editor = AppUtils.getAppPrefs().edit();
        editor.putString("LastRootServer", rootServer);
        editor.apply();
    }

    /**
     * Precondition: a root site must exist, because rootSite is dereferenced. Every field of the
     * old instance is nulled, so code still holding it sees an empty site; the next getRootSite
     * builds a fresh one.
     */
    public static void clearRootSite() {
        rootSite.clearFields();
        rootSite = null;
    }

    public static String getLastBuiltSite() {
        return AppUtils.getAppPrefs().getString("LastBuiltSite", "");
    }

    /**
     * setBaseUrl must run first, because it computes siteId, which selects the preferences file
     * read below.
     */
    private KurogoSite(String baseUrl) throws MalformedURLException {
        setBaseUrl(baseUrl);

        // get site info last saved
        SharedPreferences sitePrefs = AppUtils.getSitePrefs(siteId);
        // SiteInfo is the JSON written by saveSiteInfo. appURL, title and version are required,
        // read with getString in that order; a missing one throws and stops the restore. For
        // example, with no title key, appUrl is restored, title keeps its "" default, and version,
        // deployHash and homeURL are skipped.
        String siteInfo = sitePrefs.getString("SiteInfo", null);
        if (siteInfo != null) {
            try {
                JSONObject jsinfo = new JSONObject(siteInfo);
                appUrl = jsinfo.getString("appURL");
                title = jsinfo.getString("title");
                setVersion(jsinfo.getString("version"));
                deployHash = jsinfo.optString("deployHash");
                setHomeUrl(jsinfo.optString("homeURL", null));
            } catch (JSONException e) { }
        }
    }

    /**
     * Registered listeners are notified by changeBaseUrl and reloadSite. A listener that returns
     * true from handleError or onSiteConfigLoaded is removed after that callback.
     */
    public static void addListener(SiteListener listener) {
        synchronized(siteLock) {
            listeners.add(listener);
        }
    }

    public static void removeListener(SiteListener listener) {
        synchronized(siteLock) {
            listeners.remove(listener);
        }
    }

    /**
     * One LocationFinder per process; each call binds it to the requesting site and its callback.
     */
    static void requestLocation(KurogoSite site, ResponseCallback callback) {
        // A mismatch is only logged, and the location is still fetched for the given site.
        // Building the message calls getRootSite, which builds a root site if none exists.
        if (site != rootSite) {
            Logger.logWarning("KurogoSite", "site requesting location is not currently registered site!"
                    + "\ncurrent site: " + getRootSite().toString() + "requested site: " + site.toString());
        }
        if (locationFinder == null) {
            locationFinder = new LocationFinder(site);
        }
        // Rebinding on every call means the next delivered location goes to the latest site and
        // callback.
        locationFinder.site = site;
        locationFinder.callback = callback;

        // A fix no older than ten minutes (10 × 60,000 = 600,000 ms) is used at once. Otherwise a
        // single fresh update is requested, with a 15-second fallback in LocationFinder.
        Location recentLocation = LocationHelper.getRecentLocation(DateUtils.MINUTE_IN_MILLIS * 10);
        if (recentLocation != null) {
            locationFinder.deliverLocation(recentLocation);
        } else {
            locationFinder.findLocation();
        }
    }

    public static String getRootServer() {
        return AppUtils.getConfigString("ROOT_SERVER");
    }

    public static boolean isSwitching() {
        return switching;
    }

    public void switchSite(String baseUrl, final ModuleActivity activity, boolean animated) {
        // Ignored while a switch or load is running.
        if (switching) { return; }

        // On success the app restarts to its start-up screen while the reload posted by
        // changeBaseUrl is still pending. An invalid URL shows an alert instead.
        if (changeBaseUrl(baseUrl, animated)) {
            // go back to root
            KurogoApplication.restartToStartUp(activity);
        } else {
            Resources resources = activity.getResources();
            Dialogs.showAlert(activity, resources.getString(Strings.error_site_switch_failed),
                    resources.getString(Strings.error_site_switch_failed_description));
        }
    }

    /**
     * Forgets the saved server and switches back to ROOT_SERVER. If the site already uses that
     * URL, changeBaseUrl returns true at once and the app only restarts.
     */
    public static void resetRootServer(ModuleActivity activity) {
        SharedPreferences.Editor editor = AppUtils.getAppPrefs().edit();
        editor.remove("LastRootServer");
        editor.apply();
        if (rootSite != null) {
            rootSite.switchSite(getRootServer(), activity, true);
        }
    }

    private boolean changeBaseUrl(final String baseUrl, final boolean animated) {

        // Asking for the current base URL counts as success and starts no reload.
        if (this.baseUrl != null && this.baseUrl.equals(baseUrl)) {
            return true;
        }

        // The URL is parsed only to validate it. A null or empty URL skips the check and later
        // clears the site through setBaseUrl.
        if (baseUrl != null && baseUrl.length() > 0) {
            try {
                URL url = new URL(baseUrl);
            } catch (MalformedURLException e) {
                return false;
            }
        }

        // Set before the listeners are notified, so isSwitching already reads true inside
        // onSwitchStarted.
        switching = true;

        synchronized(siteLock) {
            for (Object listener : listeners) {
                ((SiteListener)listener).onSwitchStarted(animated);
            }
        }

        // The new URL is applied on a later main-looper pass, so this method returns true before
        // any field changes. The string already passed the URL check above, so the inner
        // setBaseUrl parses the same value.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    setBaseUrl(baseUrl);
                } catch (MalformedURLException e) {
                }
                // Must follow setBaseUrl, because buildAppUrl reads the new scheme and host.
                appUrl = buildAppUrl();
                reloadSite(animated);
            }
        });

        return true;
    }

    public void updateDeployHash(String newHash, RequestListener requestListener) {
        if (newHash == null || newHash.length() == 0) { return; }

        // Replies to the site's own hello and siteconfig requests only record and persist the
        // hash.
        if (requestListener instanceof SiteRequest) {
            deployHash = newHash;
            saveSiteInfo();

        } else if (deployHash != null && !deployHash.equals(newHash)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    KurogoApplication.clearWebViewCache();
                    KurogoSite.this.sendHello(new ResponseCallback() {
                        @Override
                        public void onResult(Object result, KurogoError error) {
                            KurogoApplication.getInstance().refreshWebViews();
                            KurogoSite.this.loadSiteConfig(null);
                        }
                    }, null);
                }
            });
        }
    }

    public void updateStateHash(String newHash, RequestListener requestListener) {
        if (newHash == null || newHash.length() == 0) { return; }
        // Hashes from the site's own requests trigger nothing and are not recorded.
        if (requestListener instanceof SiteRequest) {
            return;

        } else if (!helloPending && stateHash != null && !stateHash.equals(newHash)) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    KurogoApplication.clearWebViewCache();
                    PushNotifications.getInstance().startGcmRegistration();
                    KurogoApplication.getInstance().refreshWebViews();
                }
            });

        }
        // Recorded even while a hello is pending, so the next comparison uses the newest value.
        stateHash = newHash;
    }

    public void loadSiteConfig(final ResponseCallback callback) {
        final ApiRequest request = new SiteRequest(this, this, "siteconfig");
        // Streams the reply and hands only the top-level theme field to SiteTheme; every other
        // value, nested or not, is skipped whole. Returns true unless the parser throws.
        request.parser = new ValueParser() {
            @Override
            public Object parseValue(JsonParser p) throws IOException {
                JsonToken nextToken = p.nextToken();
                if (nextToken == JsonToken.START_OBJECT) {
                    while (p.nextToken() != JsonToken.END_OBJECT) {
                        String name = p.getCurrentName();
                        if (name.equals("theme")) {
                            SiteTheme.getInstance().parseTheme(p, false);
                        } else {
                            p.skipChildren();
                        }
                    }
                } else {
                    p.skipChildren();
                }

                return true;
            }
        };
        // The wrapper lets callers pass null, as updateDeployHash does, or their own handler, as
        // reloadSite does.
        request.callback = new ResponseCallback() {
            @Override
            public void onResult(Object result, KurogoError error) {
                if (callback != null) {
                    callback.onResult(result, error);
                }
            }
        };

        request.execute();
    }

    public void sendHello(final ResponseCallback callback, HashMap locationQuery) {
        helloPending = true;
        final ApiRequest request = new SiteRequest(this, this, "hello");
        // Null for a plain hello; LocationFinder passes single-element lists under _kgourl_lat and
        // _kgourl_lon.
        request.queryParams = locationQuery;

        request.parser = new ValueParser() {
            @Override
            public Object parseValue(JsonParser p) throws IOException {
                // Most fields are applied as their tokens arrive, so appUrl, version and the base
                // URL can change even if a later token fails. The home URL and navigation wait
                // until the whole object is read.
                boolean changedBaseUrl = false;
                String newHomeUrl = null;
                JsonToken nextToken = p.nextToken();
                if (nextToken == JsonToken.START_OBJECT) {
                    while (p.nextToken() != JsonToken.END_OBJECT) {
                        String name = p.getCurrentName();
                        if (name.equals("appURL")) {
                            appUrl = JsonStrings.readStringValue(p);

                        } else if (name.equals("rootURL")) {
                            String rootUrl = JsonStrings.readStringValue(p);
                            if (rootUrl != null && rootUrl.length() > 0) {
                                // A non-empty rootURL moves the site to a new base after
                                // StringUtils.trimEnd with "/". setBaseUrl also saves it as the
                                // root server.
                                setBaseUrl(StringUtils.trimEnd(rootUrl, "/"));
                                changedBaseUrl = true;
                            }

                        } else if (name.equals("homeURL")) {
                            newHomeUrl = JsonStrings.readStringValue(p);

                        } else if (name.equals("version")) {
                            setVersion(JsonStrings.readStringValue(p));

                        } else if (name.equals("modules")) {
                            // Reads parentId, id and payload.assets[].url from each module object.
                            // Each asset url goes to AssetArchive.startArchive as soon as it is
                            // read, before the module's other fields are checked.
                            nextToken = p.nextToken();
                            if (nextToken == JsonToken.START_ARRAY) {
                                while (p.nextToken() != JsonToken.END_ARRAY) {
                                    if (p.getCurrentToken() == JsonToken.START_OBJECT) {
                                        String parentId = null;
                                        String serviceId = null;
                                        while (p.nextToken() != JsonToken.END_OBJECT) {
                                            String moduleField = p.getCurrentName();
                                            if (moduleField.equals("parentId")) {
                                                parentId = JsonStrings.readStringValue(p);
                                            } else if (moduleField.equals("id")) {
                                                serviceId = JsonStrings.readStringValue(p);
                                            } else if (moduleField.equals("payload")) {
                                                nextToken = p.nextToken();
                                                if (nextToken == JsonToken.START_OBJECT) {
                                                    while (p.nextToken() != JsonToken.END_OBJECT) {
                                                        String payloadField = p.getCurrentName();
                                                        if (payloadField.equals("assets")) {
                                                            nextToken = p.nextToken();
                                                            if (nextToken == JsonToken.START_ARRAY) {
                                                                while (p.nextToken() != JsonToken.END_ARRAY) {
                                                                    if (p.getCurrentToken() == JsonToken.START_OBJECT) {
                                                                        while (p.nextToken() != JsonToken.END_OBJECT) {
                                                                            String assetField = p.getCurrentName();
                                                                            if (assetField.equals("url")) {
                                                                                String urlString = JsonStrings.readStringValue(p);
                                                                                AssetArchive.startArchive(urlString);
                                                                            } else {
                                                                                p.skipChildren();
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            p.skipChildren();
                                                        }
                                                    }
                                                } else {
                                                    p.skipChildren();
                                                }
                                            } else {
                                                p.skipChildren();
                                            }
                                        }

                                        // An entry needs a parentId and a non-empty id. A
                                        // modo_native_log entry is matched and ignored; a
                                        // modo_notifications entry registers its id for push.
                                        if (parentId != null && serviceId != null && serviceId.length() > 0) {
                                            if (parentId.equals("modo_native_log")) {

                                            } else if (parentId.equals("modo_notifications")) {
                                                // The parser may run off the main thread; in that
                                                // case the registration is posted to the main
                                                // looper, otherwise it is added at once.
                                                if (Looper.myLooper() != Looper.getMainLooper()) {
                                                    final String registrationId = serviceId;
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        public void run() {
                                                            PushNotifications.getInstance().addRegistration(new PushRegistration(registrationId));
                                                        }
                                                    });
                                                } else {
                                                    PushNotifications.getInstance().addRegistration(new PushRegistration(serviceId));
                                                }
                                            }

                                        }
                                    }
                                }
                            } else {
                                p.skipChildren();
                            }
                        } else {
                            p.skipChildren();
                        }
                    }
                }
                // Applied only after the whole object is read, because a rootURL change runs
                // setBaseUrl, which resets homeUrl to null.
                if (newHomeUrl != null && newHomeUrl.length() > 0) {
                    setHomeUrl(newHomeUrl);
                }
                // Navigation home happens only when rootURL actually changed the base.
                if (changedBaseUrl) {
                    KurogoApplication.getInstance().navigateHome(true);
                }
                return true;
            }
        };

        request.callback = new ResponseCallback() {
            @Override
            public void onResult(Object result, KurogoError error) {
                // Cleared first, so neither an error nor the location retry leaves it set.
                helloPending = false;
                if (error != null) {
                    // Error code 9 hands the same callback to requestLocation, so the caller hears
                    // only the located hello's result and nothing from this call.
                    if (error.errorCode == 9) {
                        // retry the hello with the device location
                        requestLocation(KurogoSite.this, callback);
                        helloPending = false;
                        return;
                    }

                } else {
                    // Only a successful hello persists SiteInfo.
                    saveSiteInfo();
                }

                if (callback != null) {
                    callback.onResult(result, error);
                }
            }
        };
        request.execute();
    }

    final void setBaseUrl(String baseUrl) throws MalformedURLException {
        // A null or empty URL wipes every field, prefs included, and does not save a root server.
        if (baseUrl == null || baseUrl.length() == 0) {
            clearFields();
            return;
        } else {
            // Throws MalformedURLException before any field changes, for example for "not a url",
            // which has no protocol.
            URL validateUrl = new URL(baseUrl);
            baseUrl = StringUtils.trimEnd(baseUrl, "/");
            // Only a different URL resets homeUrl and recomputes the derived fields. The same URL
            // keeps them, but is still saved below.
            if (this.baseUrl == null || !baseUrl.equals(this.baseUrl)) {
                this.baseUrl = baseUrl;
                homeUrl = null;

                // set the base url for kurogo related requests
                KurogoUrl.setSiteUrl(baseUrl);

                Uri uri = Uri.parse(baseUrl);
                scheme = uri.getScheme();
                host = UriUtils.getHostWithPort(uri);
                basePath = uri.getPath();
                if (basePath == null) { basePath = ""; }

                Uri siteUri = Uri.parse(baseUrl);
                StringBuilder sb = new StringBuilder();
                String host = UriUtils.getHostWithPort(siteUri);
                sb.append(host.replace(':', '-'));
                String path = siteUri.getPath();
                if (path != null && path.length() > 0) {
                    sb.append("_");
                    sb.append(StringUtils.trimEnd(siteUri.getPath(), "/").replace("/", "-"));
                }

                this.siteId = sb.toString();
                prefs = AppUtils.getSitePrefs(siteId);
            }

            // Runs on every non-empty call, making this the server getRootSite restores on the
            // next launch.
            saveRootServer(baseUrl);
        }
    }

    final void setVersion(String versionString) {
        appVersion = versionString;
        // Called from the constructor and from hello replies. Each test counts only a
        // compareVersions result of exactly 1.
        oldVersion = StringUtils.compareVersions(appVersion, "2.2") == 1;
        KgouiWebView.setShouldHideAddressBar( StringUtils.compareVersions(appVersion, "2.3") == 1);
    }

    /**
     * basePath and title become null here, not their declared "". prefs is null afterwards, which
     * getString, putString and removeString dereference.
     */
    private void clearFields() {
        siteId = null;
        baseUrl = null;
        appUrl = null;
        homeUrl = null;
        stateHash = null;
        deployHash = null;
        host = null;
        appVersion = null;
        basePath = null;
        scheme = null;
        title = null;
        menu = null;
        modules = null;
        homeModule = null;
        prefs = null;
    }

    /**
     * Writes the JSON that the constructor reads back from the store for siteId. JSONObject.put
     * with a null value stores no key, so a null homeURL is read back as absent.
     */
    final void saveSiteInfo() {
        try {
            JSONObject baseInfo = new JSONObject();
            baseInfo.put("baseURL", baseUrl);
            baseInfo.put("appURL", appUrl);
            baseInfo.put("title", title);
            baseInfo.put("homeURL", homeUrl);
            if (deployHash != null) {
                baseInfo.put("deployHash", deployHash);
            }
            baseInfo.put("version", appVersion);
            SharedPreferences sitePrefs = AppUtils.getSitePrefs(siteId);
            SharedPreferences.Editor edit = sitePrefs.edit();
            edit.putString("SiteInfo", baseInfo.toString());
            edit.apply();
        } catch (JSONException e) { }
    }

    public String buildAppUrl() {
        return scheme + "://" + host;
    }

    /**
     * Files live in a folder named after host under the app's files dir, for example
     * getSiteFile("a", "b") maps to files/host/a/b. mkdirs also creates the last element, so the
     * returned path is a directory.
     */
    public File getSiteFile(String... pathElements) {
        File databaseDir = KurogoApplication.getInstance().getFilesDir();
        String filePath = TextUtils.join(File.separator, pathElements);
        File file = new File(databaseDir, host + File.separator + filePath);
        file.mkdirs();
        return file;
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void setHomeUrl(String url) {
        homeUrl = KurogoUrl.getInstance(url).url;
    }

    public boolean hasHomeUrl() {
        return homeUrl != null;
    }

    /**
     * commit writes synchronously and reports success, unlike the apply calls elsewhere in this
     * class.
     */
    public boolean putString(String key, String value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        return edit.commit();
    }

    public boolean removeString(String key) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(key);
        return edit.commit();
    }

    public void reloadSite(final boolean animated) {
        // Every path first marks switching and sends onSwitchStarted, and then takes one of three
        // branches.
        switching = true;
        synchronized(siteLock) {

        for (Object listener : listeners) {
            ((SiteListener)listener).onSwitchStarted(animated);
        }
    }

        // With a home URL the site counts as loaded on the next pass of the calling thread's
        // looper: new Handler() binds to that looper, so the caller must be on a looper thread.
        // Listeners get onSiteLoaded, and then the config load and a hello run side by side.
        if (hasHomeUrl()) {
            final KurogoSite instance = this;
            new Handler().post(new Runnable() {
                public void run() {
                    saveSiteInfo();
                    switching = false;
                    synchronized(siteLock) {
                    for (Object listener : listeners) {
                        ((SiteListener)listener).onSiteLoaded(instance);
                    }
                }

                    loadSiteConfig(new ResponseCallback() {
                        @Override
                        public void onResult(Object result, KurogoError error) {
                            synchronized(siteLock) {
                            // Listeners that are done are collected and removed after the loop,
                            // because removing from the HashSet inside the for-each would throw
                            // ConcurrentModificationException.
                            ArrayList clearList = new ArrayList();
                            for (Object listener : listeners) {
                                SiteListener siteListener = (SiteListener)listener;
                                if (siteListener.onSiteConfigLoaded(instance)) {
                                    clearList.add(siteListener);
                                }
                            }
                            for (Object listener : clearList) {
                                listeners.remove(listener);
                            }
                        }
                        }
                    });

                    // Has no callback, so its reply updates fields and SiteInfo but notifies no
                    // listener.
                    sendHello(null, null);
                }
            });
        } else if (baseUrl != null && baseUrl.length() > 0) {
            final KurogoSite instance = this;
            sendHello(new ResponseCallback() {
                @Override
                public void onResult(Object result, final KurogoError error) {
                    if (error != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized(siteLock) {
                                    ArrayList clearList = new ArrayList();
                                    for (Object listener : listeners) {
                                        if (((SiteListener)listener).handleError(error)) {
                                            clearList.add(listener);
                                        }
                                    }
                                    for (Object listener : clearList) {
                                        listeners.remove(listener);
                                    }
                                    switching = false;
                                }
                            }
                        });
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                saveSiteInfo();
                                switching = false;
                                synchronized(siteLock) {
                                for (Object listener : listeners) {
                                    ((SiteListener)listener).onSiteLoaded(instance);
                                }
                            }

                                loadSiteConfig(new ResponseCallback() {
                                    @Override
                                    public void onResult(Object result, KurogoError error) {
                                        synchronized(siteLock) {
                                        ArrayList clearList = new ArrayList();
                                        for (Object listener : listeners) {
                                            SiteListener siteListener = (SiteListener)listener;
                                            if (siteListener.onSiteConfigLoaded(instance)) {
                                                clearList.add(siteListener);
                                            }
                                        }
                                        for (Object listener : clearList) {
                                            listeners.remove(listener);
                                        }
                                    }
                                    }
                                });
                            }
                        });
                    }
                }
            }, null);
        } else {
            // With no base URL there is nothing to load, so only the flag is cleared; listeners
            // have already had onSwitchStarted and get no further call.
            switching = false;
        }
    }

    public ArrayList getMenuItems() {
        ArrayList menuEntries = null;
        if (menu != null) {
            // Returns the menu's own list, not a copy, and null when no menu is set.
            menuEntries = menu.sections;
        }
        return menuEntries;
    }

    public NavMenuItem getModule(String tag) {
        if (modules != null) {
            return (NavMenuItem)modules.get(tag);
        }
        return null;
    }


}
