/*
 * Relays each Activity lifecycle callback to the application class. Resume and destroy pass the
 * activity to the instance given at construction, so it can track the current activity and drop
 * finished ones. The other five events call static hooks that receive neither the activity nor the
 * bundle.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.welbemex.kurogo.core.application.KurogoApplication;

/**
 * ActivityLifecycleCallbacks exists from API level 14, hence the target annotation.
 */
@TargetApi(14)
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * The instance that receives activity references; only resume and destroy use it.
     */
    private KurogoApplication application;

    public ActivityLifecycleTracker(KurogoApplication application) {
        super();
        this.application = application;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        KurogoApplication.onActivityCreated();
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        application.removeFinishedActivity(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        KurogoApplication.onActivityPaused();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        application.setCurrentActivity(activity);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        KurogoApplication.onActivitySaveInstanceState();
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        KurogoApplication.onActivityStarted();
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        KurogoApplication.onActivityStopped();
    }
}
