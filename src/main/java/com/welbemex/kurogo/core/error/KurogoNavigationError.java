/*
 * Error with fixed code 0 and the caller's title and detail.
 */
package com.welbemex.kurogo.core.error;

public class KurogoNavigationError extends KurogoError {

    public KurogoNavigationError(String title, String detail) {
        super(0, title, detail);
    }

}
