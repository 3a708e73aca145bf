/*
 * Callbacks that the nav menu fires after it shows or hides.
 */
package unnamed;

public interface
NavMenuListener {
    void onShow();
    void onHide();
}
