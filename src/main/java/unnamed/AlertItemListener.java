package unnamed;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

final class AlertItemListener
    implements android.content.DialogInterface.OnClickListener
{

    AlertItemListener(AlertBridgeCommand alertbridgecommand, String s)
    {
        bridge = alertbridgecommand;
        destructiveTitle = s;
    }

    /**
     * With a destructive button, index 0 reports "destructive" and the other indices shift down by
     * one. For example, tap 2 reports 1, so the other buttons always count from 0.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            if(destructiveTitle != null)
            {
                if(i == 0)
                    jsonobject.put("button", "destructive");
                else
                    jsonobject.put("button", i - 1);
            } else
            {
                jsonobject.put("button", i);
            }
            bridge.activity.sendApiCallback(bridge.statusCallback, jsonobject, null);
            dialoginterface.dismiss();
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    final AlertBridgeCommand bridge;
    final String destructiveTitle;
}
