/*
 * Answers the alert's cancel button by sending {"button": "cancel"} through the command's status
 * callback and then dismissing the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

final class AlertCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    AlertCancelListener(AlertBridgeCommand command)
    {
        bridge = command;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        try
        {
            JSONObject result = new JSONObject("{\"button\": \"cancel\"}");
            bridge.activity.sendApiCallback(bridge.statusCallback, result, null);
            dialog.dismiss();
        }
        catch(JSONException e)
        {
            // A JSON failure skips both the callback and the dismiss; only the stack trace is
            // printed.
            e.printStackTrace();
        }
    }

    final AlertBridgeCommand bridge;
}
