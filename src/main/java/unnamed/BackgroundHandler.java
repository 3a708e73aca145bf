/*
 * Owns one background-priority HandlerThread, started when the class loads, and posts tasks onto
 * its queue. A shared map of ScheduledTask entries, each tied to its own Handler, is paused and
 * resumed as a group. scheduleForegroundCheck removes the posted callbacks once the app has left
 * the foreground, and resumePendingTasks posts them again.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.welbemex.kurogo.core.application.KurogoApplication;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Handler that runs on a low priority thread
 * used for background requests that don't need to run immediately
 */
public final class BackgroundHandler {
    /**
     * Values are ScheduledTask; scheduled tells whether the task is currently posted on its
     * handler.
     */
    static HashMap pendingTasks = new HashMap();
    static boolean paused = false;

    private static final HandlerThread backgroundThread = new HandlerThread("BackgroundHandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
    private static final Handler backgroundLooper;

    static {
        backgroundThread.start();
        backgroundLooper = new Handler(backgroundThread.getLooper());
    }

    // posts messages to the handler queue in the background given a delay
    static public void postOnBackground(final Runnable task, int delayMillis) {
        // Zero or negative delays post at once.
        if (delayMillis > 0) {
            backgroundLooper.postDelayed(task, delayMillis);
        } else {
            backgroundLooper.post(task);
        }
    }


    public static void scheduleForegroundCheck() {
        // cancel the scheduled tasks if the app is no longer in the foreground
        Handler uiHandler = new Handler();
        // The check runs 200 ms later, so if the app is back in the foreground by then nothing is
        // cancelled.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (KurogoApplication.isAppInForeground()) {
                    return;
                }
                Iterator<String> keys = pendingTasks.keySet().iterator();
                while (keys.hasNext()) {
                    ScheduledTask postedTask = (ScheduledTask) pendingTasks.get(keys.next());
                    if (postedTask.scheduled == true) {
                        postedTask.handler.removeCallbacks(postedTask.task);
                        postedTask.scheduled = false;
                    }
                }
                paused = true;
            }
        }, 200);

    }

    public static void resumePendingTasks() {
        // Does nothing unless a foreground check has paused the tasks, so calling it twice doesn't
        // post a task twice.
        if (paused) {
            paused = false;
            Iterator<String> keys = pendingTasks.keySet().iterator();
            while (keys.hasNext()) {
                ScheduledTask postedTask = (ScheduledTask) pendingTasks.get(keys.next());
                if (postedTask.scheduled == false) {
                    postedTask.scheduled = true;
                    // Each task is posted with its full delay again, not the time that was left
                    // when it was removed.
                    postedTask.handler.postDelayed(postedTask.task, postedTask.delayMillis);
                }
            }
        }
    }
}
