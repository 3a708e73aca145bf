/*
 * Two distinct int codes, small and large, with no medium value.
 */
package unnamed;

/**
 * The layout size named in the user agent.
 */
public final class ScreenSize {
    public static final int SMALL = 0;
    public static final int LARGE = 1;
}
