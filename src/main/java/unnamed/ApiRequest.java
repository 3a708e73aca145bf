package unnamed;

import com.welbemex.kurogo.core.error.KurogoConnectionError;
import com.welbemex.kurogo.core.error.KurogoError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

// runs a request against the api and parses the json response into objects
public class ApiRequest implements RequestListener {
    public HashMap queryParams;
    public ResponseCallback callback;
    public boolean cacheEnabled;
    private final String baseUrl;
    private String url;
    private final String path;
    private KurogoSite config;
    private String sessionId = null;
    private String sessionCookie = null;
    public ValueParser parser;

    /**
     * Uses the root site's configuration.
     */
    public ApiRequest(String path, String module) {
        this(KurogoSite.getRootSite(), path, module);
    }

    // hit the api on a specified config
    public ApiRequest(KurogoSite config, String path, String module) {
        this.config = config;
        baseUrl = this.config.baseUrl;
        // Path a and module b give a/b.json.
        this.path = path + "/" + module + ".json";
        url = this.path;
    }


    // RequestListener implementation

    // indicates which mime types we're willing to handle response bodies for
    @Override
    public final boolean accepts(String mimeType) {
        // Exact match only, so a value carrying a charset parameter is rejected.
        return mimeType.equals("application/json");
    }

    // sends the error to the callback
    @Override
    public final void onError(KurogoError error) {
        // callback must be set before execute; it receives every outcome.
        callback.onResult(null, error);
    }

    // progress is ignored
    @Override
    public final void onProgress(HttpRequest request, String progress, String total) {
    }

    // parses the response body and passes the result to the callback
    @Override
    public final String handleResponse(HttpRequest request, NetworkResponse response) {
        String body = StringUtils.readStream(response.body);
        // parse the response with our handy parsing class
        ResponseParser responseParser = new ResponseParser();
        boolean parseResult = responseParser.parse(body, parser);

        // The callback runs before the site sees the new state and deploy hashes.
        callback.onResult(responseParser.response, responseParser.error);

        // pass the state and deploy hashes of the response on to the site
        if (config != null) {
            config.updateStateHash(responseParser.stateHash, this);
            config.updateDeployHash(responseParser.deployHash, this);
        }

        return parseResult ? body : null;
    }



    // NETWORK CALL

    public final void execute() {
        String url = toString();

        URL parsedUrl = null;
        try {
            parsedUrl = new URL(url);
            HttpRequest request = new HttpRequest(parsedUrl);
            request.alwaysReturnBody = true;
            request.useCache = cacheEnabled;
            if(sessionId != null) {
                request.sessionId = sessionId;
            }
            request.sessionCookie = sessionCookie;
            request.listener = this;

            try {
                request.start();
            } catch(HttpErrorException e) {
                // HTTP failures reach the callback through onError. Malformed URLs and I/O
                // failures go to it directly as connection errors.
                onError(KurogoConnectionError.create(e.errorCode, null));
            }


        } catch (MalformedURLException e) {
            callback.onResult(null, KurogoConnectionError.create(51345, e.getMessage()));
        } catch (IOException e) {
            callback.onResult(null, KurogoConnectionError.create(111, e.getMessage()));
        }
    }

    @Override
    public String toString() {
        String baseUrl = this.baseUrl;
        if (baseUrl != null) {
            baseUrl = StringUtils.trimEnd(baseUrl, "/");
            ArrayList types = new ArrayList();
            types.add("api");
            if(queryParams == null) {
                queryParams = new HashMap<>();
            }
            queryParams.put("_kgourl_type", types);
        } else {
            baseUrl = "kgo://api";
        }

        String url = baseUrl + "/" + this.path;
        if (queryParams != null && queryParams.size() > 0) {
            String query = UriUtils.buildQuery(queryParams);
            url = url + "?" + query;
        }

        // normalize the url
        String requestUrl = KurogoUrl.getInstance(url).url;

        return requestUrl;
    }

}
