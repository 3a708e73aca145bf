package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;

/**
 * Item 0 opens the insert screen with the bridge values. Item 1 first picks an existing contact,
 * and the values are added later in handleIntent.
 */
final class ContactPickListener
    implements android.content.DialogInterface.OnClickListener
{

    ContactPickListener(ContactBridgeCommand contactbridgecommand)
    {
        bridge = contactbridgecommand;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if(i == 0)
        {
            // pendingAction is set before the activity starts so handleIntent can tell which
            // result arrived.
            bridge.pendingAction = "android.intent.action.INSERT";
            Intent intent = new Intent(bridge.pendingAction, ContactsContract.Contacts.CONTENT_URI);
            bridge.putContactExtras(intent);
            bridge.activity.startActivityWithCallback(intent, bridge);
        } else
        if(i == 1)
        {
            bridge.pendingAction = "android.intent.action.PICK";
            Intent intent1 = new Intent(bridge.pendingAction, ContactsContract.Contacts.CONTENT_URI);
            bridge.activity.startActivityWithCallback(intent1, bridge);
        }
    }

    final ContactBridgeCommand bridge;
}
