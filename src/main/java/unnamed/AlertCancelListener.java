package unnamed;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends {"button": "cancel"} to the page, then closes the dialog.
 */
final class AlertCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    AlertCancelListener(AlertBridgeCommand alertbridgecommand)
    {
        bridge = alertbridgecommand;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        try
        {
            JSONObject jsonobject = new JSONObject("{\"button\": \"cancel\"}");
            bridge.activity.sendApiCallback(bridge.statusCallback, jsonobject, null);
            dialoginterface.dismiss();
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    final AlertBridgeCommand bridge;
}
