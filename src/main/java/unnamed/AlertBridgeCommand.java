/*
 * Turns an /alert or /action bridge request into an Android dialog whose title, optional cancel
 * button, item list and message come from the request parameters. The item list puts an optional
 * destructive button first, followed by the comma-separated other titles. Item clicks go to an
 * AlertItemListener and the cancel button to an AlertCancelListener, and both report back through
 * the command's status callback.
 */
package unnamed;

import android.app.AlertDialog;
import android.net.Uri;

import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

public final class AlertBridgeCommand extends BridgeHandler
{

    protected AlertBridgeCommand(Uri uri, KgouiWebViewActivity activity)
    {
        super(uri, activity);
    }

    @Override
    public final void execute()
    {
        int firstOther;
        // Any other path returns at once, so nothing is shown and no callback is sent.
        if(!path.equals("/alert") && !path.equals("/action"))
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String title = getParam("title");
        String message = getParam("message");
        // a message without a title is shown as the title
        if(title == null && message != null)
        {
            title = message;
            message = null;
        }
        builder.setTitle(title);
        if(getParam("cancelButtonTitle") != null)
            builder.setNegativeButton(getParam("cancelButtonTitle"), new AlertCancelListener(this));
        String destructiveTitle = getParam("destructiveButtonTitle");
        if(destructiveTitle == null)
        {
            firstOther = 0;
        } else
        {
            // firstOther is 1 when a destructive button exists, reserving slot 0 for it.
            firstOther = 1;
        }
        String otherTitles = getParam("otherButtonTitles");
        String items[];
        // the destructive button, if any, takes the first slot
        if(otherTitles != null && otherTitles.length() > 0)
        {
            // Example: destructive "Delete" with others "A,B" gives the items [Delete, A, B];
            // split drops trailing empty strings, so "A,B," still yields two titles.
            String others[] = otherTitles.split("\\,");
            items = new String[firstOther + others.length];
            System.arraycopy(others, 0, items, firstOther, others.length);
        } else
        {
            items = new String[firstOther];
        }
        if(destructiveTitle != null)
            items[0] = destructiveTitle;
        // The message is set only when there are no items; once any item exists it is not shown.
        if(items.length > 0)
            builder.setItems(items, new AlertItemListener(this, destructiveTitle));
        else
        if(message != null)
            builder.setMessage(message);
        builder.create().show();
    }
}
