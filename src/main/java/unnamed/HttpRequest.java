/*
 * Performs one HTTP request with HttpURLConnection and hands the result to a RequestListener. send
 * asks URLCacheProvider about the cached copy for the URL's KurogoUrl and answers from it when
 * allowed. Otherwise it opens a connection that follows redirects, buffers the whole body in
 * memory, and builds a NetworkResponse with status, type, charset and max-age. start runs send on
 * a new thread, and LoadRunnable turns thrown failures into listener errors, so callbacks arrive
 * off the main thread.
 */
package unnamed;

import com.welbemex.kurogo.core.application.KurogoApplication;
import com.welbemex.kurogo.core.error.KurogoConnectionError;
import com.welbemex.kurogo.core.kgourl.URLCacheProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One GET request. A fresh cached copy answers it unless forceRefresh is set or useCache is not;
 * offline, any cached copy answers it. Cacheable responses are saved before the listener reads
 * them.
 */
public class HttpRequest {
    public URL url;
    public String method = "GET";
    /**
     * Never null by default, so deliver can call the listener even when no caller set one.
     */
    public RequestListener listener = new NoOpListener();
    public boolean forceRefresh = false;
    public boolean useCache = true;
    /**
     * When true, the body reaches handleResponse even for a content type the listener rejects.
     */
    public boolean alwaysReturnBody = false;
    public String sessionId;
    public String sessionCookie;

    /**
     * Sends the request and reports a thrown failure to the listener as a connection error.
     */
    public static final class LoadRunnable implements Runnable {
        private final HttpRequest request;

        public LoadRunnable(HttpRequest request) {
            this.request = request;
        }

        @Override
        public final void run() {
            try {
                request.send();
            } catch (HttpErrorException e) {
                // Exceptions other than these two, such as runtime ones, end the thread without
                // reaching the listener.
                request.listener.onError(KurogoConnectionError.create(e.errorCode, null));
            } catch (IOException e) {
                request.listener.onError(KurogoConnectionError.create(111, e.getMessage()));
            }
        }
    }

    public HttpRequest(URL url) {
        this.url = url;
    }

    /**
     * Runs the request on a background thread.
     */
    public final void start() throws IOException, HttpErrorException {
        // Returns as soon as the thread is started; the outcome reaches the listener later from
        // that thread.
        new Thread(new LoadRunnable(this), "HttpRequest").start();
    }

    /**
     * Runs the request on the calling thread.
     */
    public final void send() throws IOException, HttpErrorException {
        String urlString = url.toString();
        KurogoUrl kurogoUrl = KurogoUrl.getInstance(urlString);
        boolean online = KurogoApplication.isNetworkAvailable();

        int status = URLCacheProvider.getCacheStatus(kurogoUrl.url);
        // Trace: offline with a STALE copy uses the cache, as does online with FRESH, useCache
        // true and forceRefresh false; online with STALE goes to the network.
        if (status != CacheStatus.UNKNOWN && (!online || (status == CacheStatus.FRESH && useCache && !forceRefresh))) {
            NetworkResponse cached = kurogoUrl.getResponse(true);
            // A missing cached body falls through: online it goes to the network, offline it ends
            // in error 113.
            if (cached != null) {
                deliver(cached);
                return;
            }
        }
        if (!online) {
            throw new HttpErrorException(113);
        }

        HttpURLConnection connection = UriUtils.openConnectionFollowingRedirects(urlString);
        String newUrl = connection.getURL().toString();
        // Only a PageLoader listener hears of redirects, so it can move its base URL before the
        // body arrives.
        if (!newUrl.equals(urlString) && listener instanceof PageLoader) {
            ((PageLoader) listener).onUrlChanged(this, urlString, newUrl);
        }

        int statusCode = connection.getResponseCode();
        Map headers = readHeaders(connection);
        // Error statuses come from the error stream, which may be null; then the body is empty.
        InputStream stream = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
        byte[] body = stream != null ? readAll(stream) : new byte[0];
        String contentType = HttpHeaders.getContentType(headers);
        // With no Content-Type the empty string splits to [""], and the length check below keeps
        // contentType unset.
        String[] type = HttpHeaders.splitHeaderValue(contentType != null ? contentType : "");

        NetworkResponse response = new NetworkResponse(new ByteArrayInputStream(body), headers);
        response.statusCode = statusCode;
        if (type[0] != null && type[0].length() > 0) {
            response.contentType = type[0];
        }
        if (type[1] != null) {
            response.encoding = type[1];
        }
        response.maxAge = HttpHeaders.parseMaxAge(headers);
        response.timestamp = System.currentTimeMillis();

        // Only status 200 is stored, keyed by the final URL after redirects; the body was buffered
        // so it can be read once for the cache and again by the listener.
        if (statusCode == 200) {
            KurogoUrl.getInstance(newUrl).saveResponse(new ByteArrayInputStream(body), headers, response.contentType, response.encoding);
        }
        deliver(response);
    }

    // the body goes to a listener that accepts its type, whatever the status, or to any listener
    // with alwaysReturnBody; other failures go to onError
    private void deliver(NetworkResponse response) {
        // A successful response of a rejected type is dropped, and neither callback runs.
        if (alwaysReturnBody || listener.accepts(response.contentType)) {
            listener.handleResponse(this, response);
        } else if (!response.isSuccessful()) {
            listener.onError(response.getError());
        }
    }

    /**
     * Header names as "Content-Type", the form HttpHeaders and the cache look them up by,
     * whatever case the server wrote them in.
     */
    private static Map readHeaders(HttpURLConnection connection) {
        // Trace: "content-TYPE" becomes "Content-Type" and "ETag" becomes "Etag"; two names that
        // differ only in case collapse to one key, and the one put last wins.
        HashMap headers = new HashMap();
        Iterator i = connection.getHeaderFields().entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry) i.next();
            String name = (String) entry.getKey();
            // HttpURLConnection reports the status line under a null key, which is left out.
            if (name != null) {
                StringBuilder canonical = new StringBuilder();
                for (String part : name.toLowerCase().split("-")) {
                    if (canonical.length() > 0) {
                        canonical.append('-');
                    }
                    if (part.length() > 0) {
                        canonical.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
                    }
                }
                // Each value list is copied, so the map shares no lists with the connection.
                headers.put(canonical.toString(), new ArrayList((List) entry.getValue()));
            }
        }
        return headers;
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = stream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        stream.close();
        return out.toByteArray();
    }
}
