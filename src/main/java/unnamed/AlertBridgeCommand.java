package unnamed;

import android.app.AlertDialog;
import android.net.Uri;

import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

/**
 * Shows an alert or action sheet for the web page and reports the tapped button through
 * statusCallback.
 */
public final class AlertBridgeCommand extends BridgeHandler
{

    protected AlertBridgeCommand(Uri uri, KgouiWebViewActivity kgouiwebviewactivity)
    {
        super(uri, kgouiwebviewactivity);
    }

    @Override
    public final void execute()
    {
        int i;
        // Only the /alert and /action paths show a dialog. Other paths do nothing.
        if(!path.equals("/alert") && !path.equals("/action"))
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String s = getParam("title");
        String s1 = getParam("message");
        Object obj;
        // a message without a title is shown as the title
        if(s == null && s1 != null)
        {
            String s2 = s1;
            obj = null;
            s = s2;
        } else
        {
            obj = s1;
        }
        builder.setTitle(s);
        if(getParam("cancelButtonTitle") != null)
            builder.setNegativeButton(getParam("cancelButtonTitle"), new AlertCancelListener(this));
        String s3 = getParam("destructiveButtonTitle");
        if(s3 == null)
        {
            i = 0;
        } else
        {
            // i is 1 when a destructive button exists, reserving slot 0 for it.
            i = 0 + 1;
        }
        String s4 = getParam("otherButtonTitles");
        String as[];
        // the destructive button, if any, takes the first slot
        if(s4 != null && s4.length() > 0)
        {
            // Destructive "Delete" with others "A,B" gives ["Delete", "A", "B"].
            String as1[] = s4.split("\\,");
            as = new String[i + as1.length];
            System.arraycopy(as1, 0, as, i, as1.length);
        } else
        {
            as = new String[i];
        }
        if(s3 != null)
            as[0] = s3;
        // The message is shown only when there are no list items to show.
        if(as.length > 0)
            builder.setItems(as, new AlertItemListener(this, s3));
        else
        if(obj != null)
            builder.setMessage(((CharSequence) (obj)));
        builder.create().show();
    }
}
