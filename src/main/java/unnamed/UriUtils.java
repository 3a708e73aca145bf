package unnamed;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for building and parsing URL queries, following redirects by hand, and handing
 * URLs to other apps or to the download manager.
 */
public final class UriUtils
{
    /**
     * Stays null until the first launchUrl call builds both the map and the pattern from it.
     */
    static Map escapeMap;
    static Pattern escapePattern;

    static 
    {
        escapeMap = null;
        escapePattern = null;
    }

    public UriUtils()
    {
    }

    /**
     * Port -1 means the URI has no explicit port, so only the host is returned. For example, host
     * "h" with port 8080 gives "h:8080".
     */
    public static String getHostWithPort(Uri uri)
    {
        String s;
        int i;
        s = uri.getHost();
        i = uri.getPort();
        if(i != -1)
        {
            return s + ":" + String.valueOf(i);
        }
        return s;
    }

    /**
     * Each name maps to a list of values, and every value becomes its own encoded pair, so {a: [1,
     * 2]} gives "a=1&a=2". Pair order follows the map's key order, and an empty map gives "".
     */
    public static String buildQuery(Map map)
    {
        ArrayList arraylist = new ArrayList();
        for(Iterator iterator = map.keySet().iterator(); iterator.hasNext();)
        {
            String s = (String)iterator.next();
            Iterator iterator1 = ((List)map.get(s)).iterator();
            while(iterator1.hasNext())
            {
                String s1 = (String)iterator1.next();
                String s2 = Uri.encode(s);
                String s3 = Uri.encode(s1);
                arraylist.add(s2 + "=" + s3);
            }
        }

        return TextUtils.join("&", arraylist);
    }

    /**
     * Returns the connection for the first response that is not a 3xx. A 3xx without a Location
     * header reconnects the same connection.
     */
    public static HttpURLConnection openConnectionFollowingRedirects(String s)
        throws IOException, HttpErrorException
    {
        URL url1 = new URL(s);
        HttpURLConnection httpurlconnection = (HttpURLConnection)url1.openConnection();
        httpurlconnection.setInstanceFollowRedirects(false);
        httpurlconnection.setRequestProperty("User-Agent", AppUtils.getUserAgent());
        // j runs from 0 through 10, so there are at most 11 connects before the loop gives up with
        // the error code.
        int j = 0;
        // Redirects are followed by hand so that only http, https and kgo targets are accepted
        while(j <= 10) 
        {
            j++;
            httpurlconnection.connect();
            boolean flag;
            HttpURLConnection httpurlconnection1;
            // Integer division maps every code from 300 to 399 to 3.
            if(httpurlconnection.getResponseCode() / 100 == 3)
                flag = true;
            else
                flag = false;
            if(flag)
            {
                Map map = httpurlconnection.getHeaderFields();
                if(map.containsKey("Location"))
                {
                    List list = (List)map.get("Location");
                    URL url2 = httpurlconnection.getURL();
                    // Only the first Location value is used. A relative value is resolved against
                    // the current connection's URL.
                    URL url3 = new URL(url2, (String)list.get(0));
                    if(url3.getProtocol().equals("http") || url3.getProtocol().equals("https") || url3.getProtocol().equals("kgo"))
                    {
                        httpurlconnection.disconnect();
                        httpurlconnection = (HttpURLConnection)url3.openConnection();
                        httpurlconnection.setInstanceFollowRedirects(false);
                        httpurlconnection.setRequestProperty("User-Agent", AppUtils.getUserAgent());
                    } else
                    {
                        throw new HttpErrorException(51345);
                    }
                }
            }
            if(!flag)
            {
                httpurlconnection1 = httpurlconnection;
                return httpurlconnection1;
            }
        }
        throw new HttpErrorException(25235);
    }

    public static void openWithChooser(Context context, Uri uri)
    {
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(Strings.dialog_choose_application)));
    }

    /**
     * True when some activity handles VIEW for the URL, or when the string is the name of a
     * package with a launch intent. Always false when there is no PackageManager.
     */
    public static boolean canHandleUrl(Context context, String s)
    {
        boolean flag;
        Intent intent;
        flag = false;
        intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
        PackageManager packagemanager = context.getPackageManager();
        if(packagemanager != null)
        {
            List list = packagemanager.queryIntentActivities(intent, 0);
            Intent intent1 = packagemanager.getLaunchIntentForPackage(s);
            if(list.size() > 0 || intent1 != null)
                flag = true;
        }
        return flag;
    }

    /**
     * Percent-escapes the characters in escapeMap, opens a connection to check the result parses
     * and connects, then does the real work on a background thread. True only means the thread was
     * started. Malformed or unreachable URLs give false.
     */
    private static boolean launchUrl(Context context, String s, boolean flag)
    {
        boolean launched;
        try
        {
            if(escapeMap == null)
            {
                escapeMap = new HashMap();
                escapeMap.put(" ", "%20");
                escapeMap.put("<", "%3C");
                escapeMap.put(">", "%3E");
                escapeMap.put("\"", "%22");
                escapeMap.put("{", "%7B");
                escapeMap.put("}", "%7D");
                escapeMap.put("|", "%7C");
                escapeMap.put("\\\\", "%5C");
                escapeMap.put("\\^", "%5E");
                escapeMap.put("~", "%7E");
                escapeMap.put("`", "%60");
                // The keys are joined into a single regex character class. The backslash and caret
                // keys are already regex-escaped, which keeps the class valid.
                String s1 = StringUtils.join(escapeMap.keySet(), "");
                escapePattern = Pattern.compile("([" + s1 + "])");
            }
            StringBuffer stringbuffer;
            Matcher matcher = escapePattern.matcher(s);
            stringbuffer = new StringBuffer();
            String s2;
            while(matcher.find())
            {
                String replacement = (String)escapeMap.get(matcher.group(0));
                // backslash and caret are stored under their regex-escaped keys
                if(replacement == null)
                    replacement = (String)escapeMap.get("\\" + matcher.group(0));
                // The replacements hold only '%' and hex digits, so appendReplacement finds no '$'
                // or '\' in them to interpret.
                matcher.appendReplacement(stringbuffer, replacement);
            }
            matcher.appendTail(stringbuffer);
            s2 = stringbuffer.toString();
            // checks that the escaped URL is usable before handing it to the background thread
            new URL(s2).openConnection();
            launched = true;
            new UrlLaunchThread(s2, flag, context).start();
        }
        catch(MalformedURLException malformedurlexception)
        {
            launched = false;
        }
        catch(IOException ioexception)
        {
            launched = false;
        }
        return launched;
    }

    /**
     * Accepts a full URL or a bare query. Returns null for null input or an empty query. Pairs
     * without '=' are skipped, and repeated names keep their values in order, so "a=1&a=2&b" gives
     * {a: [1, 2]}.
     */
    public static HashMap parseQuery(String s)
    {
        HashMap hashmap;
        if(s == null)
        {
            hashmap = null;
        } else
        {
            String s1;
            if(s.contains("?"))
                s1 = getQueryString(s);
            else
                s1 = s;
            if(s1.length() == 0)
            {
                hashmap = null;
            } else
            {
                hashmap = new HashMap();
                String as[] = s1.split("\\&");
                int i = as.length;
                for(int j = 0; j < i; j++)
                {
                    String s2 = as[j];
                    int k = s2.indexOf('=');
                    if(k == -1)
                        continue;
                    // Uri.decode leaves '+' alone, so it is turned into %20 first to read it as a
                    // space.
                    String s3 = Uri.decode(s2.substring(0, k).replace("+", "%20"));
                    String s4 = Uri.decode(s2.substring(k + 1).replace("+", "%20"));
                    Object obj = (List)hashmap.get(s3);
                    if(obj == null)
                        obj = new ArrayList();
                    ((List) (obj)).add(s4);
                    hashmap.put(s3, obj);
                }

            }
        }
        return hashmap;
    }

    /**
     * 0x10000 is PackageManager.MATCH_DEFAULT_ONLY. If no activity takes VIEW for the string, it
     * is tried as a package name. If both fail, nothing is started.
     */
    public static void openExternalApp(Context context, String s)
    {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
        PackageManager packagemanager = context.getPackageManager();
        if(packagemanager != null && packagemanager.resolveActivity(intent, 0x10000) == null)
            intent = packagemanager.getLaunchIntentForPackage(s);
        if(intent != null)
            context.startActivity(intent);
    }

    /**
     * Drops everything from the first '?' onward, so "p?q=1" gives "p". A string without '?' comes
     * back unchanged.
     */
    public static String stripQuery(String s)
    {
        String s1;
        int i = s.indexOf('?');
        if(i != -1)
            s1 = s.substring(0, i);
        else
            s1 = s;
        return s1;
    }

    /**
     * From API 11 on, every URL goes to DownloadManager. Below that, only plain http URLs do, and
     * others go to the chooser. The request carries the User-Agent, the WebView cookies and any
     * auth headers for the URL.
     */
    public static void downloadOrOpen(Context context, String s)
    {
        Uri uri = Uri.parse(s);
        boolean flag;
        HashMap hashmap;
        Uri uri1;
        DownloadManager downloadmanager;
        android.app.DownloadManager.Request request;
        if(Build.VERSION.SDK_INT >= 11)
        {
            flag = true;
        } else
        {
            String s1 = uri.getScheme();
            if(s1 != null && s1.equals("http"))
                flag = true;
            else
                flag = false;
        }
        if(flag)
        {
            hashmap = CredentialAuthenticator.getAuthHeaders(s);
            uri1 = Uri.parse(s);
            downloadmanager = (DownloadManager)context.getSystemService("download");
            request = new android.app.DownloadManager.Request(uri1);
            if(Build.VERSION.SDK_INT >= 11)
                request.setNotificationVisibility(1);
            request.addRequestHeader("User-Agent", AppUtils.getUserAgent());
            request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(s));
            for(Iterator iterator = hashmap.keySet().iterator(); iterator.hasNext();)
            {
                String s3 = (String)iterator.next();
                for(Iterator iterator1 = ((List)hashmap.get(s3)).iterator(); iterator1.hasNext();)
                    request.addRequestHeader(s3, (String)iterator1.next());
            }

            // The toast is shown only when the context is an Activity, since runOnUiThread is
            // needed to reach the UI thread.
            if(context instanceof Activity)
                ((Activity)context).runOnUiThread(new DownloadToastRunnable(context));
            downloadmanager.enqueue(request);
        } else
        {
            openWithChooser(context, uri);
        }
    }

    /**
     * Returns the text after the first '?', so "p?a=1" gives "a=1" and a trailing '?' gives "".
     * Without '?', indexOf is -1 and substring(0) returns the whole string.
     */
    public static String getQueryString(String s)
    {
        int i = s.indexOf('?');
        if(i < s.length())
        {
            int j = i + 1;
            s = s.substring(j);
        }
        return s;
    }

    public static boolean openUrl(Context context, String s)
    {
        return launchUrl(context, s, false);
    }

    /**
     * The true flag makes UrlLaunchThread pick the handler by content type instead of always
     * downloading.
     */
    public static boolean openUrlAndProcess(Context context, String s)
    {
        return launchUrl(context, s, true);
    }
}
