/*
 * Three distinct int codes, compared with == rather than through an enum.
 */
package unnamed;

/**
 * How a bar button shows: NavBarController's home and group buttons.
 */
public final class ButtonMode {
    public static final int ENABLED = 0;
    public static final int DISABLED = 1;
    public static final int HIDDEN = 2;
}
