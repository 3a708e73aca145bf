/*
 * Single entry point for warning logs; HttpHeaders.parseMaxAge reports bad headers through it.
 */
package unnamed;

import android.util.Log;

public final class Logger
{
  /**
   * Logs at warning level and returns the value from Log.w.
   */
  public static int logWarning(String tag, String message)
  {
    return Log.w(tag, message);
  }
}
