package unnamed;

import android.content.DialogInterface;

/**
 * Cancelling only closes the dialog. The page gets no callback.
 */
final class ContactCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    ContactCancelListener(ContactBridgeCommand contactbridgecommand)
    {
        bridge = contactbridgecommand;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final ContactBridgeCommand bridge;
}
