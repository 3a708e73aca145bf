/*
 * Callbacks an HttpRequest delivers to its listener: whether a mime type is accepted, the
 * response, an error, and progress.
 */
package unnamed;

import com.welbemex.kurogo.core.error.KurogoError;

/**
 * receives the events of an HTTP request
 */
public interface RequestListener {
    public boolean accepts(String mimeType);

    public String handleResponse(HttpRequest req, NetworkResponse resp);

    public void onError(KurogoError error);

    public void onProgress(HttpRequest req, String progress, String total);
}
