/*
 * Part of the ActionBar-PullToRefresh stand-in (see README): tells whether a view may be pulled,
 * which it may while scrolled to its top.
 */
package unnamed;

import android.view.View;

public class ViewTransformer {
    public boolean isReadyForPull(View view) {
        return view.getScrollY() <= 0;
    }
}
