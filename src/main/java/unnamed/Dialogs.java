/*
 * Builds and shows Android alert dialogs for an activity: a not-connected prompt whose button
 * opens the system settings, and a plain alert with one OK button. A static flag records whether a
 * dialog shown through showDialog has been dismissed, and canShowError reads it; dialogs from
 * showAlert never touch that flag. Every call creates and shows views, so it belongs on the main
 * thread.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.provider.Settings;

public final class Dialogs
{
  /**
   * Set when any dialog shown through showDialog is dismissed. Nothing shown here resets it.
   */
  static boolean errorDialogDismissed = false;
  
  /**
   * Returns the builder so the caller can adjust it before showing. The positive button opens the
   * system settings screen.
   */
  public static AlertDialog.Builder createNotConnectedDialog(final Activity activity)
  {
    Resources resources = activity.getResources();
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(resources.getString(Strings.error_not_connected));
    builder.setMessage(resources.getString(Strings.error_not_connected_detail));
    builder.setPositiveButton(activity.getResources().getString(Strings.common_settings), new DialogInterface.OnClickListener()
    {
      public final void onClick(DialogInterface dialog, int which)
      {
        // The dialog is dismissed before the settings screen starts, so it is already closed by
        // the time the settings activity opens.
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        activity.startActivity(intent);
      }
    });
    return builder;
  }
  
  /**
   * Dismissing this dialog makes canShowError return false from then on.
   */
  public static void showDialog(AlertDialog.Builder builder)
  {
    AlertDialog dialog = builder.create();
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
    {
      public final void onDismiss(DialogInterface dialog)
      {
        // Any kind of dismissal counts, whether by a button, the back key or code.
        Dialogs.errorDialogDismissed = true;
      }
    });
    dialog.show();
  }
  
  public static boolean canShowError()
  {
    return !errorDialogDismissed;
  }
  
  /**
   * Shows nothing and returns false when the title is null. The message is optional.
   */
  public static boolean showAlert(Activity activity, String title, String message)
  {
    if (title == null) {
      return false;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(title);
    if (message != null) {
      builder.setMessage(message);
    }
    // The label is the literal "OK", not a localised resource string.
    builder.setNeutralButton("OK", new DialogInterface.OnClickListener()
    {
      public final void onClick(DialogInterface dialog, int which)
      {
        dialog.dismiss();
      }
    });
    builder.create().show();
    return true;
  }
}
