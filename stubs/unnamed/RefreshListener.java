/*
 * Part of the ActionBar-PullToRefresh stand-in (see README): told when a pull starts a refresh.
 */
package unnamed;

import android.view.View;

public interface RefreshListener {
    void onRefreshStarted(View view);

    String getCurrentUrl();
}
