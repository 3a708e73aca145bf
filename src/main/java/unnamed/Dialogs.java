package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;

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
  public static AlertDialog.Builder createNotConnectedDialog(final Activity paramActivity)
  {
    Resources localResources = paramActivity.getResources();
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramActivity);
    localBuilder.setTitle(localResources.getString(Strings.error_not_connected));
    localBuilder.setMessage(localResources.getString(Strings.error_not_connected_detail));
    localBuilder.setPositiveButton(paramActivity.getResources().getString(Strings.common_settings), new DialogInterface.OnClickListener()
    {
      public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
      {
        paramAnonymousDialogInterface.dismiss();
        Intent localIntent = new Intent("android.settings.SETTINGS");
        paramActivity.startActivity(localIntent);
      }
    });
    return localBuilder;
  }
  
  /**
   * Dismissing this dialog makes canShowError return false from then on.
   */
  public static void showDialog(AlertDialog.Builder paramBuilder)
  {
    AlertDialog localAlertDialog = paramBuilder.create();
    localAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
    {
      public final void onDismiss(DialogInterface paramAnonymousDialogInterface)
      {
        Dialogs.errorDialogDismissed = true;
      }
    });
    localAlertDialog.show();
  }
  
  public static boolean canShowError()
  {
    return !errorDialogDismissed;
  }
  
  /**
   * Shows nothing and returns false when the title is null. The message is optional.
   */
  public static boolean showAlert(Activity paramActivity, String paramString1, String paramString2)
  {
    if (paramString1 == null) {
      return false;
    }
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramActivity);
    localBuilder.setTitle(paramString1);
    if (paramString2 != null) {
      localBuilder.setMessage(paramString2);
    }
    localBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener()
    {
      public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
      {
        paramAnonymousDialogInterface.dismiss();
      }
    });
    localBuilder.create().show();
    return true;
  }
}
