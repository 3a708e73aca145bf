/*
 * Gathers URL helpers used for bridge requests and launching pages: query building and parsing,
 * following redirects by hand, and opening a URL in another app or through the download manager.
 * openUrl and openUrlAndProcess escape unsafe characters, check that the result parses as a URL
 * and start a UrlLaunchThread. That thread follows redirects off the main thread and then calls
 * back into downloadOrOpen or openWithChooser. escapeMap and escapePattern are static state built
 * on the first launch and reused afterwards.
 */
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

public final class UriUtils
{
    /**
     * Maps each escaped character to its percent code. Backslash and caret are stored under
     * regex-escaped keys, so the joined key set forms a valid character class.
     */
    static Map escapeMap;
    static Pattern escapePattern;

    public static String getHostWithPort(Uri uri)
    {
        String host = uri.getHost();
        int port = uri.getPort();
        // getPort returns -1 when the URI names no port: host h with port 8080 gives "h:8080", and
        // without a port just "h".
        if(port != -1)
        {
            return host + ":" + String.valueOf(port);
        }
        return host;
    }

    /**
     * Each map value must be a List of Strings, and every value becomes its own pair in the map's
     * key order: {a: [1, 2]} gives "a=1&a=2", and an empty map gives an empty string.
     */
    public static String buildQuery(Map map)
    {
        ArrayList pairs = new ArrayList();
        for(Iterator iterator = map.keySet().iterator(); iterator.hasNext();)
        {
            String name = (String)iterator.next();
            Iterator values = ((List)map.get(name)).iterator();
            while(values.hasNext())
            {
                String value = (String)values.next();
                pairs.add(Uri.encode(name) + "=" + Uri.encode(value));
            }
        }

        return TextUtils.join("&", pairs);
    }

    public static HttpURLConnection openConnectionFollowingRedirects(String url)
        throws IOException, HttpErrorException
    {
        HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
        // Automatic redirects are off so each hop can be checked below, and the User-Agent is set
        // again on every new connection.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestProperty("User-Agent", AppUtils.getUserAgent());
        // attempts runs from 0 through 10, so there are at most 11 connects before the loop gives
        // up with the error code.
        int attempts = 0;
        // Redirects are followed by hand so that only http, https and kgo targets are accepted
        while(attempts <= 10) 
        {
            attempts++;
            connection.connect();
            boolean redirected;
            // Any 3xx status counts as a redirect; for example, 302 / 100 is 3.
            if(connection.getResponseCode() / 100 == 3)
                redirected = true;
            else
                redirected = false;
            if(redirected)
            {
                Map headers = connection.getHeaderFields();
                if(headers.containsKey("Location"))
                {
                    List locations = (List)headers.get("Location");
                    // Only the first Location value is used, resolved against the current URL so
                    // that relative targets work.
                    URL target = new URL(connection.getURL(), (String)locations.get(0));
                    if(target.getProtocol().equals("http") || target.getProtocol().equals("https") || target.getProtocol().equals("kgo"))
                    {
                        connection.disconnect();
                        connection = (HttpURLConnection)target.openConnection();
                        connection.setInstanceFollowRedirects(false);
                        connection.setRequestProperty("User-Agent", AppUtils.getUserAgent());
                    } else
                    {
                        // A redirect to any other scheme stops at once with error code 51345.
                        throw new HttpErrorException(51345);
                    }
                }
            }
            // A 3xx without a Location header keeps the same connection, so the loop repeats until
            // the limit is passed.
            if(!redirected)
            {
                return connection;
            }
        }
        // Reached after more than ten redirects, including any redirect cycle, with error code
        // 25235.
        throw new HttpErrorException(25235);
    }

    public static void openWithChooser(Context context, Uri uri)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(Strings.dialog_choose_application)));
    }

    public static boolean canHandleUrl(Context context, String url)
    {
        // The string is tried both as a VIEW URI and as a package name, and either match is
        // enough; a null PackageManager yields false.
        boolean canHandle = false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        PackageManager packageManager = context.getPackageManager();
        if(packageManager != null)
        {
            List activities = packageManager.queryIntentActivities(intent, 0);
            Intent launchIntent = packageManager.getLaunchIntentForPackage(url);
            if(activities.size() > 0 || launchIntent != null)
                canHandle = true;
        }
        return canHandle;
    }

    /**
     * Returns true once the escaped URL parses and the thread has started; whether anything
     * actually opens is decided later on that thread and is not reported.
     */
    private static boolean launchUrl(Context context, String url, boolean process)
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
                String keys = StringUtils.join(escapeMap.keySet(), "");
                escapePattern = Pattern.compile("([" + keys + "])");
            }
            // For example, "a b<c" becomes "a%20b%3Cc"; "%" is not in the map, so existing escapes
            // pass through unchanged.
            Matcher matcher = escapePattern.matcher(url);
            StringBuffer escaped = new StringBuffer();
            while(matcher.find())
            {
                String replacement = (String)escapeMap.get(matcher.group(0));
                // backslash and caret are stored under their regex-escaped keys
                if(replacement == null)
                    replacement = (String)escapeMap.get("\\" + matcher.group(0));
                // The percent codes contain no "$" or backslash, so appendReplacement inserts them
                // literally.
                matcher.appendReplacement(escaped, replacement);
            }
            matcher.appendTail(escaped);
            String escapedUrl = escaped.toString();
            // checks that the escaped URL is usable before handing it to the background thread
            new URL(escapedUrl).openConnection();
            launched = true;
            new UrlLaunchThread(escapedUrl, process, context).start();
        }
        catch(MalformedURLException e)
        {
            launched = false;
        }
        catch(IOException e)
        {
            launched = false;
        }
        return launched;
    }

    /**
     * A string without "?" is parsed whole as a query, and null or an empty query gives null. For
     * example, "p?a=1&a=2&b" gives {a: [1, 2]}, because pairs without "=" are skipped.
     */
    public static HashMap parseQuery(String url)
    {
        HashMap params;
        if(url == null)
        {
            params = null;
        } else
        {
            String query;
            if(url.contains("?"))
                query = getQueryString(url);
            else
                query = url;
            if(query.length() == 0)
            {
                params = null;
            } else
            {
                params = new HashMap();
                String pairs[] = query.split("\\&");
                for(int j = 0; j < pairs.length; j++)
                {
                    String pair = pairs[j];
                    int equals = pair.indexOf('=');
                    if(equals == -1)
                        continue;
                    // "+" is turned into %20 before decoding so that it reads as a space, as in
                    // form encoding.
                    String name = Uri.decode(pair.substring(0, equals).replace("+", "%20"));
                    String value = Uri.decode(pair.substring(equals + 1).replace("+", "%20"));
                    List values = (List)params.get(name);
                    if(values == null)
                        values = new ArrayList();
                    values.add(value);
                    params.put(name, values);
                }

            }
        }
        return params;
    }

    /**
     * If no activity takes VIEW for the string, it is tried as a package name. If both fail,
     * nothing is started.
     */
    public static void openExternalApp(Context context, String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        PackageManager packageManager = context.getPackageManager();
        // If the PackageManager is null, the VIEW intent is started without this check.
        if(packageManager != null && packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null)
            intent = packageManager.getLaunchIntentForPackage(url);
        if(intent != null)
            context.startActivity(intent);
    }

    public static String stripQuery(String url)
    {
        String stripped;
        // Only the part before the first "?" is kept, so "p?a=1" gives "p".
        int question = url.indexOf('?');
        if(question != -1)
            stripped = url.substring(0, question);
        else
            stripped = url;
        return stripped;
    }

    public static void downloadOrOpen(Context context, String url)
    {
        Uri uri = Uri.parse(url);
        boolean download;
        // From API 11 every URL is downloaded; below that only plain http is, and any other scheme
        // opens in a chooser.
        if(Build.VERSION.SDK_INT >= 11)
        {
            download = true;
        } else
        {
            String scheme = uri.getScheme();
            if(scheme != null && scheme.equals("http"))
                download = true;
            else
                download = false;
        }
        if(download)
        {
            HashMap authHeaders = CredentialAuthenticator.getAuthHeaders(url);
            DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            if(Build.VERSION.SDK_INT >= 11)
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.addRequestHeader("User-Agent", AppUtils.getUserAgent());
            // The WebView's cookies for the URL and every value of every auth header are added to
            // the download request.
            request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url));
            for(Iterator iterator = authHeaders.keySet().iterator(); iterator.hasNext();)
            {
                String name = (String)iterator.next();
                for(Iterator values = ((List)authHeaders.get(name)).iterator(); values.hasNext();)
                    request.addRequestHeader(name, (String)values.next());
            }

            // runOnUiThread needs an Activity, so with any other context no toast is shown.
            if(context instanceof Activity)
                ((Activity)context).runOnUiThread(new DownloadToastRunnable(context));
            downloadManager.enqueue(request);
        } else
        {
            openWithChooser(context, uri);
        }
    }

    public static String getQueryString(String url)
    {
        int question = url.indexOf('?');
        // indexOf gives -1 when there is no "?", which makes this substring(0) and returns the
        // whole string; "p?a=1" gives "a=1".
        if(question < url.length())
        {
            url = url.substring(question + 1);
        }
        return url;
    }

    /**
     * Launches without checking the content type: once redirects resolve, the URL goes straight to
     * downloadOrOpen.
     */
    public static boolean openUrl(Context context, String url)
    {
        return launchUrl(context, url, false);
    }

    /**
     * Checks the content type after redirects: types in PageLoader.webContentTypes open as a
     * module page, PDFs go to downloadOrOpen, and other types go to a chooser.
     */
    public static boolean openUrlAndProcess(Context context, String url)
    {
        return launchUrl(context, url, true);
    }
}
