/*
 * Fallback for bridge URIs that BridgeHandler.create cannot route. execute reports an
 * unsupported-bridge navigation error to the page through statusCallback, with the URI in the
 * detail text.
 */
package unnamed;

import android.content.res.Resources;
import android.net.Uri;

import com.welbemex.kurogo.core.error.KurogoNavigationError;
import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

public final class UnsupportedHandler extends BridgeHandler
{
    private Uri uri;

    protected UnsupportedHandler(Uri uri, KgouiWebViewActivity activity) 
    {
        super(uri, activity);
        this.uri = uri;
    }

    @Override
    public final void execute() {
        
        Resources resources = activity.getResources();
        // The detail resource is a format string whose placeholder receives the full URI.
        String detail = String.format(
                resources.getString(Strings.error_unsupported_bridge_detail),
                uri.toString());
        KurogoNavigationError error = new KurogoNavigationError(
                resources.getString(Strings.error_unsupported_bridge),
                detail);
        
        activity.sendApiCallback(statusCallback, null, error);
    }

}
