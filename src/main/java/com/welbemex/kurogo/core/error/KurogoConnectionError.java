/*
 * Builds connection errors from a numeric code, taking the title and, when the caller gives no
 * detail, the detail from the application's string resources. `create` chooses the title by code
 * and fills a null detail through `getDetail`. `fromException` always produces the JSON-parse
 * error.
 */
package com.welbemex.kurogo.core.error;

import com.welbemex.kurogo.core.application.KurogoApplication;

import unnamed.Strings;

public class KurogoConnectionError extends KurogoError {

    public KurogoConnectionError(int errorCode, String title, String detail) {
        super(errorCode, title, detail);
    }
    
    /**
     * Unlisted codes get an empty title. For 25235 and 114 a title is found, but `getDetail` has
     * no case for them, so a null detail becomes "". Example: `create(113, null)` gives the
     * not-connected title and the not-connected detail. `create(114, "x")` gives the
     * not-configured title with detail "x".
     */
    public static KurogoConnectionError create(int errorCode, String detail) {
        String title = "";
        if (detail == null) {
            detail = getDetail(errorCode);
        }
        switch (errorCode) {
            case 51345:
                title = KurogoApplication.getInstance().getResources().getString(Strings.error_bad_address);
                break;
                
            case 113:
                title = KurogoApplication.getInstance().getResources().getString(Strings.error_not_connected);
                break;
                
            case 7325:
                title = KurogoApplication.getInstance().getResources().getString(Strings.error_server_not_kurogo);
                break;
                
            case 8643:
                title = KurogoApplication.getInstance().getResources().getString(Strings.error_server_not_supported);
                break;
                
            case 111:
                title = KurogoApplication.getInstance().getResources().getString(Strings.error_connection_not_established);
                break;
                
            case 6938:
                title = KurogoApplication.getInstance().getResources().getString(Strings.error_json_parse);
                break;
                
            case 25235:
                title = KurogoApplication.getInstance().getResources().getString(Strings.error_too_many_redirects);
                break;
                
            case 114:
                title = KurogoApplication.getInstance().getResources().getString(Strings.server_not_configured_title);
                break;
        }
        
        return new KurogoConnectionError(errorCode, title, detail);
    }
    
    /**
     * The code is always 6938 with the JSON-parse title, whatever the exception type. The detail
     * is the exception's message, which may be null.
     */
    public static KurogoConnectionError fromException(Exception e) {
        return new KurogoConnectionError(6938, 
                KurogoApplication.getInstance().getResources().getString(Strings.error_json_parse), 
                e.getMessage());
    }
    
    /**
     * Returns "" for any code without a case, including 25235 and 114, which `create` does give
     * titles. A caller therefore cannot tell "no detail" from an empty resource.
     */
    public static String getDetail(int errorCode) {
        String detail = "";
        switch (errorCode) {
            case 51345:
                detail = KurogoApplication.getInstance().getResources().getString(Strings.error_bad_address_detail);
                break;
                
            case 113:
                detail = KurogoApplication.getInstance().getResources().getString(Strings.error_not_connected_detail);
                break;
                
            case 7325:
                detail = KurogoApplication.getInstance().getResources().getString(Strings.error_server_not_kurogo_detail);
                break;
                
            case 8643:
                detail = KurogoApplication.getInstance().getResources().getString(Strings.error_server_not_supported_detail);
                break;
                
            case 111:
                detail = KurogoApplication.getInstance().getResources().getString(Strings.error_connection_not_established_detail);
                break;
                
            case 6938:
                detail = KurogoApplication.getInstance().getResources().getString(Strings.error_json_parse_detail);
                break;
        }
        
        return detail;
    }
}
