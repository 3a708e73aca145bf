/*
 * Two distinct int codes; any other value matches neither mode.
 */
package unnamed;

/**
 * What BottomBarLoader shows: the busy box while updating, or the offline text and refresh button.
 */
public final class IndicatorMode {
    public static final int UPDATING = 0;
    public static final int OFFLINE = 1;
}
