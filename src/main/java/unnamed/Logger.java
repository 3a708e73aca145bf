package unnamed;

import android.util.Log;

public final class Logger
{
  /**
   * Logs at warning level and returns the value from Log.w.
   */
  public static int logWarning(String paramString1, String paramString2)
  {
    boolean debug = AppUtils.debug;
    return Log.w(paramString1, paramString2);
  }
}
