/*
 * A runnable, its handler and delay, and whether it is posted.
 */
package unnamed;

import android.os.Handler;

final class ScheduledTask {
    Handler handler;
    Runnable task;
    int delayMillis;
    boolean scheduled;
}
