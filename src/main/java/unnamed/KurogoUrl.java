/*
 * Turns raw link strings into normalized URLs, each with a type, a cache key and a map of the
 * _kgourl_ control parameters. One instance is memoized per raw string in a static map, which
 * setSiteUrl prunes when the site changes. The same instance manages the cached copy of its
 * response: saveResponse writes the body and a serialized header map to files and records size,
 * time, content type, encoding and max age through URLCacheProvider. getResponse reads these back
 * after loadMetadata. open decides whether the URL goes to an outside app, a web view, a plugin
 * activity or the activity stack, using the type and the _kgourl_navigationparent value.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.welbemex.kurogo.core.activity.ModuleActivity;
import com.welbemex.kurogo.core.activity.UrlActivity;
import com.welbemex.kurogo.core.application.KurogoApplication;
import com.welbemex.kurogo.core.kgourl.URLCacheProvider;
import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class KurogoUrl {
  /**
   * Maps each raw URL string to its instance; puts and removals lock on the map itself.
   */
  private static final HashMap instances = new HashMap();
  /**
   * Types whose _kgourl_type parameter is not written back into url.
   */
  public static final Set internalTypes;
  public String contentType = "text/html";
  public String encoding = "utf-8";
  /**
   * Identity used by sameUrl. It equals url when the URL came from _kgourl_url, has an opaque
   * scheme or lacks a scheme; otherwise it is url without the appended type parameters and
   * fragment.
   */
  private final String key;
  private String path;
  public final HashMap params;
  private static String siteUrl = null;
  public final String type;
  public final String url;
  /**
   * Serializes opening the body file with deleting it after a failed save.
   */
  private final Object fileLock = new Object();
  private Map headers;
  public String moduleName;
  public int maxAge = 0;
  public long updatedTime = 0L;
  private int size = 0;
  /**
   * Set by loadMetadata when URLCacheProvider has no record for this url.
   */
  public boolean missing = false;
  /**
   * Set by saveResponse when the new size or server time differs from the stored record.
   */
  public boolean changed = false;
  /**
   * Makes loadMetadata read the record once; a failed save clears it so the record is read again.
   */
  private boolean loaded = false;
  /**
   * Static, so metadata comparison and database writes are serialized across all instances.
   */
  private static final Object cacheLock = new Object();

  static {
    internalTypes = new HashSet();
    internalTypes.add("external");
    internalTypes.add("native_app");
    internalTypes.add("native_plugin");
    internalTypes.add("share");
    internalTypes.add("email");
    internalTypes.add("phone");
    internalTypes.add("sms");
  }

  public KurogoUrl(String rawUrl) {
    String urlType = "unknown";
    String baseUrl = getSiteUrl();
    if (rawUrl.startsWith("/")) {
      rawUrl = StringUtils.trimEnd(KurogoSite.getRootSite().appUrl, "/") + rawUrl;
      urlType = "web";
    } else if (rawUrl.startsWith(baseUrl)) {
      urlType = "web";
    }
    this.params = new HashMap();
    Uri uri = Uri.parse(rawUrl);
    ArrayList typeParams = new ArrayList();
    ArrayList queryParams = new ArrayList();
    String targetUrl = null;
    boolean hasType = false;
    // Parameters come from the still-encoded query, so their values stay encoded, except
    // _kgourl_url, which is decoded below.
    if (uri.getEncodedQuery() != null)
      for (String param : uri.getEncodedQuery().split("&")) {
        // Ordinary parameters and the lat/lon ones stay in the query and so in url and key; other
        // _kgourl_ parameters move into params, and any of them without '=' is dropped.
        if ((!param.startsWith("_kgourl_")) || (param.startsWith("_kgourl_lat")) || (param.startsWith("_kgourl_lon"))) {
          queryParams.add(param);
        } else {
          int separator = param.indexOf('=');
          if (separator != -1) {
            String name = param.substring(0, separator);
            String value = param.substring(separator + 1);
            this.params.put(name, value);
            if (name.equals("_kgourl_type")) {
              urlType = value;
              hasType = true;
              // An explicit non-internal type is kept so it can be re-appended after the key is
              // taken; an internal one is left out of url.
              if (!internalTypes.contains(value))
                typeParams.add(param);
            } else if (name.equals("_kgourl_url")) {
              try {
                // The decoded target later replaces the whole URL; if decoding fails, the encoded
                // text is used.
                targetUrl = URLDecoder.decode(value, "UTF-8");
              } catch (UnsupportedEncodingException unsupportedEncodingException) {
                Log.e("UrlUtils", "Invalid encoding!");
                targetUrl = value;
              }
            }
          }
        }
      }
    String scheme = uri.getScheme();
    // Without a scheme nothing is rebuilt: url and key are the resolved raw string, and type is
    // whatever _kgourl_type or the web/unknown guess gave.
    if (scheme == null) {
      Logger.logWarning("KurogoURL", "Scheme not found on URL " + rawUrl);
      this.url = rawUrl;
      this.key = this.url;
      this.type = urlType;
      return;
    }
    if (scheme.equals("kgo")) {
      urlType = uri.getHost();
    } else if (!uri.isHierarchical()) {
      if (scheme.equals("tel"))
        urlType = "phone";
      else if (scheme.equals("mailto"))
        urlType = "email";
      else if (scheme.equals("sms"))
        urlType = "sms";
      targetUrl = rawUrl;
    }
    this.type = urlType;
    // When no _kgourl_type parameter was given, a derived type that is not internal is still
    // appended to url.
    if ((!hasType) && (!internalTypes.contains(this.type)))
      typeParams.add("_kgourl_type=" + this.type);
    // A target from _kgourl_url or an opaque URI becomes both url and key, which skips the rebuild
    // and drops the other query parameters.
    if (targetUrl != null) {
      this.url = targetUrl;
      this.key = this.url;
      return;
    }
    StringBuilder builder = new StringBuilder();
    if (scheme.equals("kgo")) {
      builder.append(getSiteUrl());
    } else {
      builder.append(scheme).append("://").append(uri.getHost());
      if (uri.getPort() != -1)
        builder.append(':').append(uri.getPort());
    }
    if (uri.getPath() != null) {
      builder.append(uri.getPath());
      String current = builder.toString();
      if (current.startsWith(baseUrl)) {
        String page = StringUtils.trimChars(current.substring(baseUrl.length()), "/");
        // A bare module path on the site gets an explicit index page
        if ((page.length() > 0) && (!page.contains("/")))
          builder.append(current.endsWith("/") ? "index" : "/index");
      }
    }
    // count runs through both loops, so the first parameter of either kind gets '?' and every
    // later one '&'.
    int count = 0;
    Iterator queryIterator = queryParams.iterator();
    while (queryIterator.hasNext()) {
      String param = (String)queryIterator.next();
      builder.append(count == 0 ? '?' : '&');
      builder.append(param);
      count++;
    }
    // The key leaves out the type parameters added below
    this.key = builder.toString();
    Iterator typeIterator = typeParams.iterator();
    while (typeIterator.hasNext()) {
      String param = (String)typeIterator.next();
      builder.append(count == 0 ? '?' : '&');
      builder.append(param);
      count++;
    }
    // The fragment goes into url only; the key was taken before it.
    if (uri.getFragment() != null)
      builder.append('#').append(uri.getFragment());
    this.url = builder.toString();
  }

  /**
   * Null input gives null. The first lookup uses the exact raw string. On a miss, a new instance
   * is parsed and then swapped for any instance already stored under its url joined with "___" and
   * its navigation parent, and the raw string is mapped to the result.
   */
  public static KurogoUrl getInstance(String urlString) {
    if (urlString == null)
      return null;
    KurogoUrl instance = (KurogoUrl)instances.get(urlString);
    if (instance == null) {
      instance = new KurogoUrl(urlString);
      String cacheKey = instance.url;
      if (instance.getNavigationParent() != null)
        cacheKey = cacheKey + "___" + instance.getNavigationParent();
      if (instances.get(cacheKey) != null)
        instance = (KurogoUrl)instances.get(cacheKey);
      synchronized (instances) {
        instances.put(urlString, instance);
      }
    }
    return instance;
  }

  /**
   * Returns false for URLs without the _kgourl_siteswitch marker. Otherwise it switches the root
   * site to the URL with its query and trailing slash removed, passes true when the type is "app",
   * and returns true.
   */
  public static boolean handleSiteSwitch(String urlString, ModuleActivity activity) {
    if (!urlString.contains("_kgourl_siteswitch"))
      return false;
    String siteAddress = StringUtils.trimEnd(UriUtils.stripQuery(urlString), "/");
    KurogoUrl kurogoUrl = getInstance(urlString);
    KurogoSite.getRootSite().switchSite(siteAddress, activity, kurogoUrl.type.equals("app"));
    return true;
  }

  /**
   * Two strings match when both parse and their keys are equal, so URLs that differ only in type
   * parameters or fragment count as the same; null on either side gives false.
   */
  public static boolean sameUrl(String first, String second) {
    KurogoUrl firstUrl = getInstance(first);
    if (firstUrl != null) {
      KurogoUrl secondUrl = getInstance(second);
      if (secondUrl != null)
        return firstUrl.key.equals(secondUrl.key);
    }
    return false;
  }

  public static boolean isInternal(String urlString)
  {
    boolean isInternal = true;

    if (urlString.startsWith("/")) {
      isInternal = false;
    } else if (urlString.startsWith("kgo")) {
      if (urlString.startsWith("kgo://web")) {
        isInternal = false;
      }
    } else if (urlString.startsWith(KurogoUrl.getSiteUrl())) {
      if (urlString.contains("_kgourl_type=web")) {
        isInternal = false;
      }
    }
    if (isInternal && urlString.contains("_kgourl_externalbrowser=1")) {
      isInternal = false;
    }

    return isInternal;
  }

  public static void setSiteUrl(String newSiteUrl) {
    if ((newSiteUrl != null) && (siteUrl != null) && (!siteUrl.equals(newSiteUrl)))
    {
      HashSet keys;
      synchronized (instances) {
        keys = new HashSet(instances.keySet());
      }
      Iterator iterator = keys.iterator();
      while (true) {
        if (!iterator.hasNext())
          break;
        String key = (String)iterator.next();
        if (key.startsWith("kgo://"))
          synchronized (instances) {
            instances.remove(key);
          }
      }
    }
    siteUrl = newSiteUrl;
    return;
  }

  /**
   * Takes the root site's base URL lazily, the first time it is needed.
   */
  private static String getSiteUrl() {
    if (siteUrl == null) {
      setSiteUrl(KurogoSite.getRootSite().baseUrl);
    }
    return siteUrl;
  }

  /**
   * A missing body file raises FileNotFoundException to the caller, who owns and must close the
   * returned stream.
   */
  private InputStream openStream() throws FileNotFoundException {
    synchronized (this.fileLock) {
      File file = getCacheFile();
      return new BufferedInputStream(new FileInputStream(file));
    }
  }

  /**
   * Reads the serialized header map once and keeps it; a missing or unreadable file leaves null,
   * and a later call tries again. A map set by saveResponse is returned without reading the file.
   */
  private Map readHeaders(){
    if (this.headers == null) {
      try
      {
        File file = this.headersFile(); // Headers file for this URL
        FileInputStream fileinputstream = new FileInputStream(file); // Open input stream to read file
        ObjectInputStream objectinputstream = new ObjectInputStream(new BufferedInputStream(fileinputstream)); // Read bytes in object input stream
        try
        {
          this.headers = (HashMap)objectinputstream.readObject();
        } catch (ClassNotFoundException classnotfoundexception) {
          classnotfoundexception.printStackTrace();
        } finally {
          objectinputstream.close();
        }
      } catch (StreamCorruptedException streamcorruptedexception) {
        streamcorruptedexception.printStackTrace();
      } catch (IOException e) {
      }
    }

    return this.headers;
  }

  private File headersFile() // Get File of headers for this URL
  {
    return URLCacheProvider.getCacheFile(this.url, ".headers");
  }

  private void loadMetadata() { // Load the cached metadata for this URL once
    // With no record, missing is set and the current field values, such as the text/html and utf-8
    // defaults, stay in place.
    if (!this.loaded) {
      ContentValues cachedValues = URLCacheProvider.getCachedValues(this.url); // Retrieve cached values
      if (cachedValues != null) {
        this.size = cachedValues.getAsInteger("size").intValue();
        this.updatedTime = cachedValues.getAsLong("udpated").longValue();
        this.contentType = cachedValues.getAsString("contentType");
        this.encoding = cachedValues.getAsString("encoding");
        this.maxAge = cachedValues.getAsInteger("maxAge").intValue();// Set instance variables using values returned
      } else {
        this.missing = true;
      }
      this.loaded = true;
    }
  }

  public final String getPath() {
    // Parses the path from url once and caches it.
    if (this.path == null) {
      this.path = Uri.parse(this.url).getPath();
    }
    return this.path;
  }

  /**
   * Returns null when URLCacheProvider reports CacheStatus.UNKNOWN. Otherwise it opens the body
   * file, which throws if the file is gone, and answers as a 200 response carrying the cached
   * metadata, with the header map only when asked for.
   */
  public final NetworkResponse getResponse(boolean withHeaders) throws FileNotFoundException {
    loadMetadata();
    int status = URLCacheProvider.getCacheStatus(this.url);
    if (status != CacheStatus.UNKNOWN)
    {
      InputStream inputStream = openStream();
      NetworkResponse networkResponse;
      if(withHeaders){
        Map headers = readHeaders(); // Read headers of stored cache
        networkResponse = new NetworkResponse(inputStream, headers);
      }else{
        networkResponse = new NetworkResponse(inputStream, null);
      }

      networkResponse.statusCode = 200;
      networkResponse.contentType = this.contentType;
      networkResponse.encoding = this.encoding;
      networkResponse.timestamp = this.updatedTime;
      networkResponse.maxAge = this.maxAge;
      return networkResponse;
    }
    return null;
  }

  public final void saveStream(final InputStream stream, final NetworkResponse response, boolean synchronous) {
    if (synchronous) {
      saveResponse(stream, response.headers, response.contentType, response.encoding);
    } else {
      // The asynchronous copy runs on a new thread at priority 1, the lowest Java priority, so the
      // caller returns at once and must not read or close the stream itself.
      Thread saveThread = new Thread() {
        @Override
        public final void run() {
          KurogoUrl.this.saveResponse(stream, response.headers, response.contentType, response.encoding);
        }
      };
      saveThread.setPriority(1);
      saveThread.start();
    }
  }

  /**
   * Returns whether the URL was handled. Downloads, launchable native apps, external-browser links
   * and email, phone and sms URLs go to outside apps and return true. Web and external links start
   * an activity and return false, unless a named navigation parent is missing from the stack. Any
   * other type returns false.
   */
  public final boolean open(Context context) {
    boolean handled = true;
    boolean result = false;
    boolean isExternal = this.type.equals("external");

    // Handle download, native_app, web, and external URLs
    if (params.get("_kgourl_download") != null) {
      UriUtils.openUrl(context, this.url);
    } else {
      if (this.type.equals("native_app")) {
        String nativeAppRef = (String) this.params.get("_kgourl_nativeappreference");
        if(nativeAppRef != null && UriUtils.canHandleUrl(context, nativeAppRef)){
          UriUtils.openExternalApp(context, nativeAppRef);
          return handled;
        }else{
          // A native_app URL without a launchable reference falls back to the external path below.
          isExternal = true;
        }
      }
      if (this.type.equals("web") || isExternal) {
        // Get the native plugin class, the web view or UrlActivity
        Class activityClass = getActivityClass();
        String navigationParent = getNavigationParent();
        // Without a navigation parent the module comes from the calling activity
        if(navigationParent == null){
          if(context instanceof ModuleActivity){
            moduleName = ((ModuleActivity)context).navGroupId;
          }

        }else if(navigationParent.equals("current")){
          // Retrieve current ModuleActivity

          ModuleActivity currModule = KurogoApplication.getInstance().getCurrentModule();
          // When both the current module and the target are web views, the current view loads the
          // URL in place with refreshing, history and bottom bar off, and no activity is started.
          if(currModule instanceof KgouiWebViewActivity && activityClass.equals(KgouiWebViewActivity.class)){
            // Load the URL in the current web view
            KgouiWebViewActivity webView = (KgouiWebViewActivity) currModule;
            webView.refreshing = false;
            webView.keepHistory = false;
            webView.bottomBarEnabled = false;

            webView.url = this.url; // Set URL in webview object
            webView.loadCurrentPage();
            if (webView.pendingLoader != null)
              webView.pendingLoader.reset();
            return false;
          }else{
            // Otherwise remove the last element of activityStack and urlStack
            KurogoApplication app = KurogoApplication.getInstance();

            // Otherwise the top activity is removed from both stacks and finished, so the new
            // activity replaces it.
            int count = app.activityStack.size();
            if(count > 0){
              ModuleActivity previous = (ModuleActivity)app.activityStack.get(count - 1);
              app.activityStack.remove(count - 1);
              app.urlStack.remove(count - 1);
              previous.finish();
            }
          }
        }else if(navigationParent.equals("none")){
          // Hands the URL to the application's pushModule; no intent is started here.
          KurogoApplication.getInstance().pushModule(this, activityClass);
          return false;
        }else if(navigationParent.equals("module")){
          // Retrieve KurogoApplication object
          KurogoApplication app = KurogoApplication.getInstance();
          // Index of the last element in urlStack
          int count = app.urlStack.size() - 1;
          // count is the index of the top entry, so this branch runs only with at least two URLs
          // on the stack. The top module's group becomes the module name, and if its page can't be
          // popped back to, home is opened and that page is reopened from there.
          if(count > 0){
            app.urlStack.get(count);
            // Get module for this URL
            ModuleActivity previous = (ModuleActivity)app.activityStack.get(count);
            if(previous != null){
              String modulePage = previous.currentPageUrl;
              moduleName = previous.navGroupId;
              if(modulePage != null){
                // Reopen the module page from home if it is not on the stack
                if(!app.popStackTo(modulePage, false)){
                  app.navigateHome(false);
                  ModuleActivity newModule = app.getCurrentModule();
                  if(newModule != null){
                    KurogoUrl url = KurogoUrl.getInstance(modulePage);
                    url.open(newModule);
                  }
                }
              }
            }
          }

        }else if(navigationParent.equals("site")){
          // Returns to the home screen before the new activity starts.
          KurogoApplication.getInstance().navigateHome(false);

        }else{
          // Any other value is a URL to pop back to; result becomes true only when that URL is not
          // on the stack.
          result = !KurogoApplication.getInstance().popStackTo(navigationParent, false);
        }

        // moduleName is a field of a memoized instance, so a value set by an earlier open is
        // reused and this search is skipped.
        if(moduleName == null) {
            KurogoSite rootSite = KurogoSite.getRootSite();
            NavMenuItem menuItem = null;

            if (rootSite.getMenuItems() != null) {
              //Search root KurogoSite for menu items
              Iterator groupIterator = rootSite.getMenuItems().iterator();

              // The labeled break leaves both loops at the first menu item whose link equals this
              // URL.
              search:
              while (groupIterator.hasNext()) {
                NavSection group = (NavSection) groupIterator.next();
                //Iterate through menu items
                Iterator linkIterator = group.links.iterator();

                while (linkIterator.hasNext()) {
                  //Check if the menu item links to this URL
                  NavMenuItem item = (NavMenuItem) linkIterator.next();
                  if (item.link.equals(this)) {
                    menuItem = item;
                    break search;
                  }
                }
              }
            }

            if (menuItem != null) {
              //If found, we update the moduleName
              this.moduleName = menuItem.url;
            }
          }

        // Create intent with classname and URL for new activity
        Intent intent = ModuleActivity.createIntent(context, activityClass, this, this.moduleName);
        // External links whose _kgourl_externalbrowser is "true" or "1" open in an outside app
        // instead; the others pass their url to the activity as the "url" extra.
        if(this.type.equals("external")){
          String target = this.url;
          String externalBrowser = (String) this.params.get("_kgourl_externalbrowser");
          if((externalBrowser != null) && ((externalBrowser.equals("true")) || (externalBrowser.equals("1")))){
            // Open in the external browser
            UriUtils.openExternalApp(context, target);
            return handled;
          }else{
            intent.putExtra("url", target);
          }
        }

        // Starts new module instance
        context.startActivity(intent);

      }else if (this.type.equals("email") || this.type.equals("phone") || this.type.equals("sms")) {
        UriUtils.openExternalApp(context, this.url);
        result = true;
      }
      // For web and external URLs this returns false unless popStackTo failed above; for unmatched
      // types it is false.
      handled = result;
    }
    return handled;
  }

  /**
   * Caches only when the headers give a positive max-age. The return says whether caching was
   * attempted, not whether writing succeeded. Content type and encoding come from the arguments or
   * else the headers, and the stored time is the server Date header or, failing that, now.
   */
  public final boolean saveResponse(InputStream stream, Map headers, String contentTypeRef, String encodingRef)
  {
    boolean cacheable = false;
    if (isCacheable(headers)){ // If URL is cacheable

      // Store content type, encoding, and maxAge values
      this.contentType = (contentTypeRef == null ? HttpHeaders.getContentType(headers) : contentTypeRef);
      this.encoding = (encodingRef == null ? HttpHeaders.getContentEncoding(headers) : encodingRef);
      // When only a content type is known, splitHeaderValue divides its value into the type and
      // encoding parts.
      if ((this.encoding == null) && (this.contentType != null)){
        String[] split = HttpHeaders.splitHeaderValue(this.contentType);
        this.contentType = split[0];
        this.encoding = split[1];
      }
      Date serverDate = HttpHeaders.parseDateHeader("Date", headers);
      if (serverDate == null)
        serverDate = new Date();

      // Save response headers in cache
      this.headers = new HashMap();
      // Each header value must be a Collection; it is copied into a new ArrayList, so later
      // changes to the caller's lists don't reach the cache.
      Iterator i = headers.entrySet().iterator();
      while (i.hasNext()) {
        Map.Entry entry = (Map.Entry)i.next();
        this.headers.put(entry.getKey(), new ArrayList((Collection)entry.getValue()));
      }

      boolean success = false;
      int bytesRead = 0;
      // Write response content to file
      try {
        FileOutputStream fileOutputStream = new FileOutputStream(getCacheFile());
        byte[] bytes = new byte[1024];
        bytesRead = 0;
        // Copies in 1024-byte chunks, and bytesRead sums what each read returned: reads of 1024,
        // 1024 and 452 give 2500.
        while (true){
          int read = stream.read(bytes);
          if (read != -1) {
            fileOutputStream.write(bytes, 0, read);
            bytesRead += read;
          }else{
            break;
          }
        }
        fileOutputStream.flush();
        fileOutputStream.close();
        stream.close();

        // Write headers to file
        FileOutputStream headerOutputStream = new FileOutputStream(headersFile());
        ObjectOutputStream headersObjectStream = new ObjectOutputStream(new BufferedOutputStream(headerOutputStream));
        headersObjectStream.writeObject(this.headers);
        headersObjectStream.close();

        success = true;
      } catch (IOException e) {
        e.printStackTrace();
      }

      if(AppUtils.debug){
        // Print number of bytes written
        StringBuilder logBuilder = new StringBuilder().append(bytesRead).append(" bytes written to ");
        String fileName = getCacheFile().getName();
        // Shortens the file name to its first and last four characters: "0123456789" becomes
        // "0123...6789".
        String fileAbbrev = fileName.substring(0, 4) + "..." + fileName.substring(fileName.length() - 4, fileName.length());
        logBuilder.append(fileAbbrev).append(" for ").append(this.url);
      }

      if(success){
        // Comparing against the loaded record decides changed: a body with the same size and
        // server time as before leaves changed untouched, but the entry is saved either way.
        synchronized(cacheLock) { // Synchronize on cacheLock
          // Load the stored metadata before comparing it
          loadMetadata();

          // Set the size of file in instance variable
          if(this.size != bytesRead){
            this.size = bytesRead;
            this.changed = true;
          }

          // If updatedTime has changed, update updatedTime
          long time = serverDate.getTime();
          if(this.updatedTime != time){
            this.updatedTime = time;
            this.changed = true;
          }

          // Save instance in cache
          URLCacheProvider.saveEntry(this);
        }
      }else{

        // loaded is cleared so the metadata is reread later. The body file is removed, and only if
        // that deletion succeeds are its database record and header file removed too.
        this.loaded = false;
        File file = getCacheFile();
        synchronized (fileLock) {
          // Delete cache data
          if (file.exists() && file.delete()) {
            synchronized(cacheLock) {
              boolean deleteEntry = URLCacheProvider.deleteEntry(this);
              if(!deleteEntry){
                Log.e("KurogoCache", "Couldn't delete record from database " + this.url);
              }
            }
            File headerFile = headersFile();
            if (headerFile.exists() && !headerFile.delete()) {
              Logger.logWarning("KurogoCache", "Couldn't remove cached headers for " + this.url);
            }
          }else if(file.exists()){
            Logger.logWarning("KurogoCache", "Couldn't remove cache for " + this.url);
          }
        }
      }
      cacheable = true;
    }
    return cacheable;
  }

  public final boolean isCacheable(Map paramMap)
  {
    // As a side effect, a positive max-age is stored in maxAge; zero or a negative value refuses
    // caching and leaves maxAge as it was.
    int maxAge = HttpHeaders.parseMaxAge(paramMap);
    if (maxAge <= 0) {
      return false;
    }

    this.maxAge = maxAge;
    return true;
  }

  public final String getNavigationParent()
  {
    // Null when the URL carried no _kgourl_navigationparent; open treats "current", "none",
    // "module" and "site" specially and any other value as a URL on the stack.
    return (String)this.params.get("_kgourl_navigationparent");
  }

  public final int getSize()
  {
    // Loads the stored record first, so the size reflects the cache even before any save by this
    // instance.
    loadMetadata();
    return this.size;
  }

  /**
   * For web and external URLs, a _kgourl_nativeplugin parameter can pick a registered plugin
   * activity. The module is the first non-empty path segment of the decoded link's label, so
   * "/maps/detail" gives "maps". The plugin is used only when both versions are present and
   * compareVersions of the link's _kgourl_version against the plugin's version is zero or more.
   * Otherwise web URLs use the web view and other types use UrlActivity.
   */
  public final Class getActivityClass() {

    Class clazz = null;

    if (this.type.equals("web") || this.type.equals("external")) {
      String nativePlugin = (String)this.params.get("_kgourl_nativeplugin");
      if(nativePlugin != null){

        NamedLink namedLink = new NamedLink(Uri.decode(nativePlugin));
        String path = Uri.parse(namedLink.label).getPath();
        String module = null;
        if(path != null){
          String[] pathComponents = path.split("/");
          int length = pathComponents.length;
          for(int i = 0; i < length; ++i){
            String pathComponent = pathComponents[i];
            if(pathComponent.length() > 0){
              module = pathComponent;
              break;
            }
          }

        }
        if(module != null){
          ActivityPlugin infoObject = (ActivityPlugin) KurogoApplication.getInstance().activityPlugins.get(module);
          if(infoObject != null){
            String pluginVersion = (String)namedLink.params.get("_kgourl_version");
            boolean validPluginVersion;
            if (infoObject.pluginVersion != null && pluginVersion != null && StringUtils.compareVersions(pluginVersion, infoObject.pluginVersion) >= 0){
              validPluginVersion = true;
            }else{
              validPluginVersion = false;
            }
            if(validPluginVersion) {
              clazz = infoObject.activityClass;
            }
          }
        }
      }
    }

    if (clazz == null) {
      if (this.type.equals("web")){
        clazz = KgouiWebViewActivity.class;
      }else{
        clazz = UrlActivity.class;
      }
    }

    return clazz;
  }

  public final File getCacheFile() {
    // The body file is named from url with no suffix, while headersFile uses the same url with
    // ".headers", so the two files pair per URL.
    return URLCacheProvider.getCacheFile(this.url, null);
  }

  public String toString()
  {
    return "KGOURL: " + this.url;
  }
}
