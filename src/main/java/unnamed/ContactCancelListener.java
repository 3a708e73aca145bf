/*
 * Handles the add-contact chooser's cancel button without doing anything, so the page receives no
 * callback when the user cancels.
 */
package unnamed;

import android.content.DialogInterface;

final class ContactCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    ContactCancelListener(ContactBridgeCommand command)
    {
        bridge = command;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }

    final ContactBridgeCommand bridge;
}
