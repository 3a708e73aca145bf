/*
 * Error passing code, title and detail unchanged to the base, parcelled under the "Server" tag.
 */
package com.welbemex.kurogo.core.error;

public class KurogoServerError extends KurogoError {

    public KurogoServerError(int code, String title, String detail) {
        super(code, title, detail);
    }

}
