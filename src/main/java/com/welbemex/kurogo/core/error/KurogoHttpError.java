/*
 * HTTP error whose constructor fills a null title according to the status code.
 */
package com.welbemex.kurogo.core.error;

import android.content.res.Resources;

import com.welbemex.kurogo.core.application.KurogoApplication;

import unnamed.Strings;

public class KurogoHttpError extends KurogoError {

    public KurogoHttpError(int errorCode, String title, String detail) {
        super(errorCode, title, detail);
        
        // Only a null title is replaced, so "" is kept. 410 is checked before the 4xx range.
        // 503/100 == 5 gives the internal-server title, 404 gives bad request, and a code such as
        // 302 gets the not-established title.
        if (this.title == null) {
            Resources res = KurogoApplication.getInstance().getResources();
            if (errorCode == 410) {
                this.title = res.getString(Strings.http_error_server_gone);
            } else if (errorCode / 100 == 5) {
                this.title = res.getString(Strings.http_error_internal_server_error);
            } else if (errorCode / 100 == 4) {
                this.title = res.getString(Strings.http_error_bad_request);
            } else {
                this.title = res.getString(Strings.error_connection_not_established);
            }
        }
    }
    
}
