/*
 * Lets a bridge request add a contact, either as a new entry or by updating an existing one, using
 * the name, email, phone and title parameters. execute shows a two-item chooser;
 * ContactPickListener then sets pendingAction and starts an insert or a pick, and handleIntent
 * moves the flow on as each started activity returns. A picked contact is reopened with
 * ACTION_EDIT and the same extras. A non-null result from the insert or edit screen sends
 * {"added": true} through the status callback.
 */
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

public final class ContactBridgeCommand extends BridgeHandler
{

    protected ContactBridgeCommand(Uri uri, KgouiWebViewActivity activity)
    {
        super(uri, activity);
        pendingAction = null;
    }

    /**
     * Fills the contact-editor extras shared by the insert and edit intents; it is called from
     * ContactPickListener for new contacts and from handleIntent after a pick.
     */
    final void putContactExtras(Intent intent)
    {
        String name = getParam("name");
        if(name != null)
        {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        } else
        {
            String firstName = getParam("firstname");
            String lastName = getParam("lastname");
            // Without name, firstname and lastname are joined with one space, so "A" and "B" give
            // "A B". If both are missing, the NAME extra is put with a null value.
            if(firstName != null)
                if(lastName != null)
                    intent.putExtra(ContactsContract.Intents.Insert.NAME, firstName + " " + lastName);
                else
                    intent.putExtra(ContactsContract.Intents.Insert.NAME, firstName);
            else
                intent.putExtra(ContactsContract.Intents.Insert.NAME, lastName);
        }
        String email = getParam("email");
        if(email != null)
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        String phone = getParam("phone");
        if(phone != null)
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        String jobTitle = getParam("title");
        if(jobTitle != null)
            intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, jobTitle);
    }

    @Override
    public final void execute()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(Strings.web_bridge_add_contact));
        // The item order matters: ContactPickListener treats index 0 as a new contact and index 1
        // as an existing one.
        String items[] = new String[2];
        items[0] = activity.getString(Strings.web_bridge_add_new_contact);
        items[1] = activity.getString(Strings.web_bridge_add_existing_contact);
        builder.setItems(items, new ContactPickListener(this));
        builder.setNegativeButton(activity.getString(Strings.common_cancel), new ContactCancelListener(this));
        builder.create().show();
    }

    @Override
    public final void handleIntent(Intent intent)
    {
        // ContactPickListener sets pendingAction before each activity is started, and its value
        // tells which step this result belongs to.
        if(pendingAction.equals(Intent.ACTION_PICK))
        {
            if(intent != null)
            {
                Uri uri = intent.getData();
                String projection[] = new String[1];
                projection[0] = "_id";
                Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
                if(cursor != null)
                {
                    // Only the first row's _id is read; it identifies the picked contact to edit.
                    cursor.moveToFirst();
                    int idColumn = cursor.getColumnIndex("_id");
                    long contactId = cursor.getLong(idColumn);
                    cursor.close();
                    // the picked contact is reopened for editing with the bridge's values
                    pendingAction = Intent.ACTION_EDIT;
                    Intent editIntent = new Intent(pendingAction);
                    Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                    editIntent.setDataAndType(contactUri, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                    putContactExtras(editIntent);
                    activity.startActivityWithCallback(editIntent, this);
                }
            }
        } else
        if((pendingAction.equals(Intent.ACTION_INSERT) || pendingAction.equals(Intent.ACTION_EDIT)) && intent != null)
        {
            JSONObject result = new JSONObject();
            try
            {
                result.put("added", true);
                activity.sendApiCallback(statusCallback, result, null);
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    String pendingAction;
}
