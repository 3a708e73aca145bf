/*
 * Holds the body stream, headers and metadata of one HTTP response, and works out its freshness,
 * success and error from them. Success needs a body and status 200. Otherwise getError builds an
 * error once, from a JSON error object or the plain body text, stores it and drops the body.
 * cachedHash and newHash let hasChanged compare two hashes of the content.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welbemex.kurogo.core.error.KurogoConnectionError;
import com.welbemex.kurogo.core.error.KurogoError;
import com.welbemex.kurogo.core.error.KurogoHttpError;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class NetworkResponse {
    public InputStream body;
    public Map headers;
    public int statusCode = 0;
    public String encoding = "utf-8";
    public String contentType = "text/plain";
    /**
     * Seconds; isFresh compares it with the age measured from timestamp.
     */
    public int maxAge = 0;

    // our java.util.Date has a resolution of milliseconds
    public long timestamp = 0;

    /**
     * hasChanged reports a change only when both hashes are set and differ.
     */
    String cachedHash;
    String newHash;

    /**
     * Set by the first failing getError call, which later calls return.
     */
    private KurogoError error;
    /**
     * Fallback title when the body gives none.
     */
    String errorTitle;

    public NetworkResponse(InputStream body, Map headers) {
        this.body = body;
        this.headers = headers;
    }

    // whether the response is still within its max age
    public final boolean isFresh() {
        if (AppUtils.debug) {
            int currentAge = (int) (new Date().getTime() - timestamp) / 1000;
        }

        // With maxAge 0 a response is fresh only in the millisecond it was stamped; the long
        // literal below keeps large maxAge values from overflowing int.
        long curr = new Date().getTime();

        // maxAge is in seconds and timestamp in milliseconds. With maxAge 60, a response 30 000 ms
        // old is fresh and one 61 000 ms old is not.
        return curr - timestamp <= maxAge * 1000L;
    }

    public final boolean isSuccessful() {
        return this.body != null && this.statusCode == 200;
    }

    /**
     * Returns null for a successful response. The body stream is read here and then set to null,
     * after which isSuccessful is false and every later call returns the stored error.
     */
    public final KurogoError getError() {
        KurogoError error = null;
        if (!isSuccessful()) {
            if (this.error != null) {
                return this.error;
            }
            String title = errorTitle;
            String message = "";
            HashMap<String, String> extras = null;

            // Only an exact match counts: application/json; charset=utf-8 goes to the plain text
            // branch and the whole body becomes the message.
            if (this.contentType != null && this.contentType.equals("application/json")) {
                if (this.body != null) {
                    // we'll parse the response body and extract the error
                    JsonFactory f = new JsonFactory();
                    ObjectMapper mapper = new ObjectMapper(f);

                    try {
                        JsonNode root = mapper.readTree(this.body);
                        JsonNode error_obj = root.get("error");

                        if (error_obj != null && error_obj instanceof ObjectNode) {
                            int code = error_obj.path("code").asInt(0);
                            // Title and message keep their previous values when the fields are
                            // missing; only textual entries of data are copied.
                            title = error_obj.path("title").asText(title);
                            message = error_obj.path("message").asText(message);
                            JsonNode extra = error_obj.get("data");
                            if (extra != null) {
                                extras = new HashMap<>();
                                Iterator<Map.Entry<String, JsonNode>> fields = extra.fields();
                                while (fields.hasNext()) {
                                    Map.Entry<String, JsonNode> field = fields.next();
                                    JsonNode value = field.getValue();
                                    if (value.isTextual()) {
                                        extras.put(field.getKey(), value.asText());
                                    }
                                }
                            }
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                if (this.body != null) {
                    message = StringUtils.readStream(this.body);
                }
            }
            // Status 0 means no HTTP status was set, which is reported as connection error 112;
            // any other status becomes an HTTP error with that status.
            if (this.statusCode == 0) {
                error = new KurogoConnectionError(112, title, message);
            } else {
                // we have a valid error
                error = new KurogoHttpError(this.statusCode, title, message);
            }

            this.error = error;
            this.body = null;

            // append the extras to the exception so it can be acted on
            if (extras != null) {
                this.error.payload = extras;
            }
        }

        return error;
    }

    public final boolean hasChanged() {
        // are we hashed?
        return this.cachedHash != null && this.newHash != null && !this.cachedHash.equals(this.newHash);
    }
}
