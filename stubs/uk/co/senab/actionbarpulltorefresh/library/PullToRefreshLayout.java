/*
 * Stand-in for ActionBar-PullToRefresh's layout, which no registry serves (see README): it makes
 * the attacher, keeps the pullable views and tells whether a refresh is running.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.OptionsBuilder;
import unnamed.RefreshAttacher;
import unnamed.ViewTransformer;

public class PullToRefreshLayout extends FrameLayout {
    private RefreshAttacher attacher;
    private View pulledView;
    private float startY;
    private boolean refreshing = false;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final RefreshAttacher createPullToRefreshAttacher(Activity activity,
            OptionsBuilder.Options options) {
        return new RefreshAttacher(activity, options);
    }

    public final void setPullToRefreshAttacher(RefreshAttacher attacher) {
        this.attacher = attacher;
    }

    // forgets every pullable view
    public final void clearRefreshableViews() {
        attacher.refreshableViews.clear();
    }

    // makes a view pullable with the default transformer
    public final void addRefreshableView(View view) {
        attacher.refreshableViews.put(view, new ViewTransformer());
    }

    /**
     * Turns true only through a pull here; this stub lacks the library's setRefreshing.
     */
    public final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Only clears the flag; the library also hides its header, which this stub never shows.
     */
    public final void setRefreshComplete() {
        refreshing = false;
    }

    /**
     * A downward drag, begun on a pullable view that is scrolled to its top, of more than a
     * quarter of the layout's height starts a refresh.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (attacher != null && isEnabled() && !refreshing) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pulledView = null;
                    for (Object entry : attacher.refreshableViews.entrySet()) {
                        java.util.Map.Entry viewEntry = (java.util.Map.Entry) entry;
                        View view = (View) viewEntry.getKey();
                        if (((ViewTransformer) viewEntry.getValue()).isReadyForPull(view)) {
                            pulledView = view;
                            startY = event.getY();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // No header or progress is drawn as the pull grows, unlike the library.
                    if (pulledView != null && event.getY() - startY > getHeight() / 4f) {
                        refreshing = true;
                        View view = pulledView;
                        pulledView = null;
                        if (attacher.refreshListener != null) {
                            attacher.refreshListener.onRefreshStarted(view);
                        }
                        return true;
                    }
                    break;
                default:
                    pulledView = null;
                    break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
