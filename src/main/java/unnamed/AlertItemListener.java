/*
 * Reports which alert item was clicked through the command's status callback, turning the dialog's
 * list index back into the page's numbering, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

final class AlertItemListener
    implements android.content.DialogInterface.OnClickListener
{

    AlertItemListener(AlertBridgeCommand command, String destructiveTitle)
    {
        bridge = command;
        this.destructiveTitle = destructiveTitle;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        JSONObject result = new JSONObject();
        try
        {
            // With a destructive button, index 0 is that button and the others shift down by one:
            // the items [Delete, A, B] report "destructive", 0 and 1. Without one, the index is
            // sent as is.
            if(destructiveTitle != null)
            {
                if(which == 0)
                    result.put("button", "destructive");
                else
                    result.put("button", which - 1);
            } else
            {
                result.put("button", which);
            }
            bridge.activity.sendApiCallback(bridge.statusCallback, result, null);
            dialog.dismiss();
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    final AlertBridgeCommand bridge;
    final String destructiveTitle;
}
