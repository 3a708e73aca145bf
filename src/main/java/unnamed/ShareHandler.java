/*
 * Handles dialog/share bridge calls by opening the system share chooser. The constructor parses
 * the _nativeAPI query parameter as JSON, and execute builds a plain-text ACTION_SEND intent from
 * its shareTitle and shareURL fields.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShareHandler extends BridgeHandler
{
    private JSONObject nativeApi = null;
    
    protected ShareHandler(Uri uri, KgouiWebViewActivity activity) 
    {
        super(uri, activity);
        
        String api = getParam("_nativeAPI");
        // A parse failure leaves nativeApi null; execute then does nothing and reports no status.
        try {
            nativeApi = new JSONObject(api);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void execute()
    {
        if (nativeApi != null) {
            
            String title = getParam("title");
            if (title == null) {
                // The chooser title falls back to a string resource when there is no title
                // parameter.
                title = activity.getResources().getString(Strings.share_dialog_title);
            }
            
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            
            // isNull covers both a missing key and a JSON null, so only real values become the
            // subject, title or text extras.
            if (!nativeApi.isNull("shareTitle")) {
                String shareSubject = nativeApi.optString("shareTitle", null);
                if (shareSubject != null) {
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                    sharingIntent.putExtra(Intent.EXTRA_TITLE, shareSubject);
                }
            }
                    
            if (!nativeApi.isNull("shareURL")) {
                String shareBody = nativeApi.optString("shareURL", null);
                if (shareBody != null) {
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                }
            }
            
            Intent chooseIntent = Intent.createChooser(sharingIntent, title);
            activity.startActivity(chooseIntent);
        }
    }
}
