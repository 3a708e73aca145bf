/*
 * Starts the step chosen in the add-contact dialog. Index 0 opens a new-contact insert screen
 * prefilled by putContactExtras, and index 1 opens a contact picker whose result handleIntent
 * turns into an edit.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;

final class ContactPickListener
    implements android.content.DialogInterface.OnClickListener
{

    ContactPickListener(ContactBridgeCommand command)
    {
        bridge = command;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        if(which == 0)
        {
            // pendingAction is set before the activity starts so handleIntent can tell which
            // activity's result it is receiving.
            bridge.pendingAction = Intent.ACTION_INSERT;
            Intent intent = new Intent(bridge.pendingAction, ContactsContract.Contacts.CONTENT_URI);
            bridge.putContactExtras(intent);
            bridge.activity.startActivityWithCallback(intent, bridge);
        } else
        if(which == 1)
        {
            bridge.pendingAction = Intent.ACTION_PICK;
            Intent pickIntent = new Intent(bridge.pendingAction, ContactsContract.Contacts.CONTENT_URI);
            bridge.activity.startActivityWithCallback(pickIntent, bridge);
        }
    }

    final ContactBridgeCommand bridge;
}
