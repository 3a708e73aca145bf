/*
 * Receives the parsed value or an error once a request ends.
 */
package unnamed;

import com.welbemex.kurogo.core.error.KurogoError;

public interface ResponseCallback {
    public void onResult(Object responseValue, KurogoError responseError);
}
