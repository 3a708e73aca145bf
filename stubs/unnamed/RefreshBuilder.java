/*
 * Part of the ActionBar-PullToRefresh stand-in (see README): what a pull-to-refresh layout is set
 * up with.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public final class RefreshBuilder {
    public final Activity activity;
    public OptionsBuilder.Options options;
    public int[] refreshableViewIds;
    public View[] refreshableViews;
    public RefreshListener refreshListener;
    public ViewGroup viewGroup;
    public Map viewDelegates;

    public RefreshBuilder(Activity activity) {
        this.activity = activity;
    }
}
