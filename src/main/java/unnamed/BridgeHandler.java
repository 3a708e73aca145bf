/*
 * Turns a bridge URI into a command object. create picks a subclass from the URI's host and path.
 * The constructor parses the query into queryParams and reads the statusCallback id, and the
 * caller then runs execute. Subclasses read their inputs through getParam and report back using
 * statusCallback, and handleIntent lets one of them receive a later Intent result. A URI that
 * matches no route gets an UnsupportedHandler, so create never returns null.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings("rawtypes")
public abstract class BridgeHandler
{
    protected final KgouiWebViewActivity activity;
    protected final int statusCallback;
    
    protected final HashMap queryParams;
    protected final String path;
    
    protected BridgeHandler(Uri uri, KgouiWebViewActivity activity)
    {
        this.path = uri.getPath();
        this.queryParams = UriUtils.parseQuery(uri.getEncodedQuery());
        // statusCallback must be present and numeric, because Integer.valueOf throws
        // NumberFormatException on a null or non-numeric value, so construction fails for such
        // URIs.
        this.statusCallback = Integer.valueOf(getParam("statusCallback"));
        this.activity = activity;
    }
    
    public void handleIntent(Intent data)
    {
        // sub classes should override if they want to implement
    }

    public abstract void execute();
    
    public static BridgeHandler create(Uri uri, KgouiWebViewActivity activity)
    {
        // Only host and path are matched, never the scheme. For example, host dialog with path
        // /alert or /action gives AlertBridgeCommand, while dialog with path /foo, or a null host,
        // falls through to UnsupportedHandler.
        BridgeHandler handler = null;
        
        String host = uri.getHost();
        if (host != null) {
            if (host.equals("geolocation")) {
                handler = new LocationBridgeCommand(uri, activity);
            }
            else if (host.equals("dialog")) {
                String path = uri.getPath();
                if (path != null) {
                    if (path.equals("/share")) {
                        handler = new ShareHandler(uri, activity);
                    }
                    else if (path.equals("/alert") || path.equals("/action")) {
                        handler = new AlertBridgeCommand(uri, activity);
                    }
                }
            }
            else if (host.equals("people")) {
                String path = uri.getPath();
                if (path != null) {
                    if (path.equals("/add")) {
                        handler = new ContactBridgeCommand(uri, activity);
                    }
                }
            }
            else if (host.equals("calendar")  && Build.VERSION.SDK_INT >= 14) {
                // Reached only on API 14 and above; below that, calendar URIs fall through to
                // UnsupportedHandler.
                String path = uri.getPath();
                if (path != null) {
                    if (path.equals("/add")) {
                        handler = new CalendarBridgeCommand(uri, activity);
                    }
                }
            }
        }
        
        if (handler == null) {
            handler = new UnsupportedHandler(uri, activity);
        }
        
        return handler;
    }
    
    protected final String getParam(String name)
    {
        // Each query entry is a list of values. A repeated name yields only its first value, and a
        // missing or empty entry gives null.
        List list = (List)queryParams.get(name);
        if (list != null && list.size() > 0) {
            return (String)list.get(0);
        }
        
        return null;
    }
    
    public final int getStatusCallback()
    {
        return statusCallback;
    }
}
