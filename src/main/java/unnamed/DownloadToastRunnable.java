/*
 * Shows a short starting-download toast; downloadOrOpen runs it through runOnUiThread so it
 * appears on the UI thread even when called from a background thread.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

final class DownloadToastRunnable
    implements Runnable
{

    DownloadToastRunnable(Context context)
    {
        this.context = context;
    }

    public final void run()
    {
        Toast.makeText(context, context.getResources().getString(Strings.toast_starting_download), Toast.LENGTH_SHORT).show();
    }

    final Context context;
}
