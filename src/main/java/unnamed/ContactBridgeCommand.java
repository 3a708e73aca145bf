package unnamed;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.welbemex.kurogo.core.webview.KgouiWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a contact for the web page. The user chooses a new or an existing contact, and
 * pendingAction records which activity result is awaited.
 */
public final class ContactBridgeCommand extends BridgeHandler
{

    protected ContactBridgeCommand(Uri uri, KgouiWebViewActivity kgouiwebviewactivity)
    {
        super(uri, kgouiwebviewactivity);
        pendingAction = null;
    }

    /**
     * The "name" param wins. Otherwise first and last names are joined with a space, or either is
     * used alone. With none of them, the name extra is null. "title" goes into the job_title
     * extra.
     */
    final void putContactExtras(Intent intent)
    {
        String s = getParam("name");
        if(s != null)
        {
            intent.putExtra("name", s);
        } else
        {
            String s1 = getParam("firstname");
            String s2 = getParam("lastname");
            if(s1 != null)
                if(s2 != null)
                    intent.putExtra("name", s1 + " " + s2);
                else
                    intent.putExtra("name", s1);
            else
                intent.putExtra("name", s2);
        }
        String s3 = getParam("email");
        if(s3 != null)
            intent.putExtra("email", s3);
        String s4 = getParam("phone");
        if(s4 != null)
            intent.putExtra("phone", s4);
        String s5 = getParam("title");
        if(s5 != null)
            intent.putExtra("job_title", s5);
    }

    @Override
    public final void execute()
    {
        // Item 0 must stay "new contact" and item 1 "existing contact", matching the indices
        // ContactPickListener checks.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(Strings.web_bridge_add_contact));
        String as[] = new String[2];
        as[0] = activity.getString(Strings.web_bridge_add_new_contact);
        as[1] = activity.getString(Strings.web_bridge_add_existing_contact);
        builder.setItems(as, new ContactPickListener(this));
        builder.setNegativeButton(activity.getString(Strings.common_cancel), new ContactCancelListener(this));
        builder.create().show();
    }

    @Override
    public final void handleIntent(Intent intent)
    {
        // pendingAction is null until ContactPickListener sets it, so a result can only arrive
        // after a dialog choice.
        if(pendingAction.equals("android.intent.action.PICK"))
        {
            // A null intent means the user backed out, and nothing is sent to the page.
            if(intent != null)
            {
                Uri uri = intent.getData();
                String as[] = new String[1];
                as[0] = "_id";
                Cursor cursor = activity.getContentResolver().query(uri, as, null, null, null);
                if(cursor != null)
                {
                    // Only the _id of the first row is read from the picked contact's URI.
                    cursor.moveToFirst();
                    int i = cursor.getColumnIndex("_id");
                    long l = cursor.getLong(i);
                    cursor.close();
                    // the picked contact is reopened for editing with the bridge's values
                    pendingAction = "android.intent.action.EDIT";
                    Intent intent1 = new Intent(pendingAction);
                    Uri uri1 = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, l);
                    intent1.setDataAndType(uri1, "vnd.android.cursor.item/contact");
                    putContactExtras(intent1);
                    // The edit result comes back into this method with pendingAction set to EDIT,
                    // which takes the second branch.
                    activity.startActivityWithCallback(intent1, this);
                }
            }
        } else
        if((pendingAction.equals("android.intent.action.INSERT") || pendingAction.equals("android.intent.action.EDIT")) && intent != null)
        {
            // Only a completed insert or edit is reported. Cancellations send no callback.
            JSONObject jsonobject = new JSONObject();
            try
            {
                jsonobject.put("added", true);
                activity.sendApiCallback(statusCallback, jsonobject, null);
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
    }

    String pendingAction;
}
