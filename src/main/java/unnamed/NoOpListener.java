/*
 * Accepts every mime type and discards everything: the response goes unread, handleResponse
 * returns null, and errors and progress are ignored.
 */
package unnamed;

import com.welbemex.kurogo.core.error.KurogoError;

final class NoOpListener implements RequestListener {
    @Override
    public final boolean accepts(String responseType) {
        return true;
    }

    @Override
    public final String handleResponse(HttpRequest request, NetworkResponse response) {
        // no-op
        return null;
    }

    @Override
    public final void onError(KurogoError error) {
    }

    @Override
    public final void onProgress(HttpRequest request, String progress, String total) {
    }
}
