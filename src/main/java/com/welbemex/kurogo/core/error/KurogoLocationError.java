/*
 * Location error with fixed code 253, built only through `createTimeout`, which reads its title
 * and detail from the application's timeout resources.
 */
package com.welbemex.kurogo.core.error;

import com.welbemex.kurogo.core.application.KurogoApplication;

import unnamed.Strings;

public class KurogoLocationError extends KurogoError {

    private KurogoLocationError(String title, String detail) {
        super(253, title, detail);
    }
    
    public static KurogoLocationError createTimeout() {
        String detail = KurogoApplication.getInstance().getResources().getString(Strings.error_location_timeout_detail);
        return new KurogoLocationError(KurogoApplication.getInstance().getResources().getString(Strings.error_location_timeout), detail);
    }

}
