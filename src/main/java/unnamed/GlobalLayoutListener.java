/*
 * Repositions the nav menu's list popup, and the scrim popup if it has been created, over the
 * anchor view's current screen position after a layout pass. It then unregisters itself, so each
 * registration moves the popups once.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class
GlobalLayoutListener
implements ViewTreeObserver.OnGlobalLayoutListener {
    final NavMenu navMenu;

    public GlobalLayoutListener(NavMenu v) {
        navMenu = v;
    }

    public final void onGlobalLayout() {
        int[] coords = new int[2];
        navMenu.anchorView.getLocationOnScreen(coords);
        navMenu.getListWindow().update(coords[0], coords[1], navMenu.menuWidth(), navMenu.anchorView.getHeight());
        if (navMenu.scrimWindow != null) {
            navMenu.getScrimWindow().update(coords[0], coords[1], navMenu.anchorView.getWidth(), navMenu.anchorView.getHeight());
        }
        navMenu.anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
