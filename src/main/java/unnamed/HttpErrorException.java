/*
 * Checked error carrying an HTTP status code in errorCode, with detail text as message.
 */
package unnamed;

import com.welbemex.kurogo.core.error.KurogoConnectionError;

public final class HttpErrorException extends KurogoException {
    public HttpErrorException(int httpResponseCode) {
        super(KurogoConnectionError.getDetail(httpResponseCode));
        this.errorCode = httpResponseCode;
    }
}
