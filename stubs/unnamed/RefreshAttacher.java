/*
 * Part of the ActionBar-PullToRefresh stand-in (see README): the pullable views of a layout, each
 * with its ViewTransformer, and the listener told when a pull starts a refresh.
 */
package unnamed;

import android.app.Activity;

import java.util.HashMap;

public final class RefreshAttacher {
    public final Activity activity;
    public final OptionsBuilder.Options options;
    public RefreshListener refreshListener;
    public final HashMap refreshableViews = new HashMap();

    public RefreshAttacher(Activity activity, OptionsBuilder.Options options) {
        this.activity = activity;
        this.options = options;
    }
}
