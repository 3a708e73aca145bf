/*
 * Four distinct int codes: online, from cache, without connection, or with nothing to show.
 */
package unnamed;

/**
 * How a page is loaded, as KgouiWebViewActivity.resolvePageMode decides it.
 */
public final class NavigationType {
    public static final int ONLINE = 0;
    public static final int CACHED = 1;
    public static final int NOT_CONNECTED = 2;
    public static final int NO_CONTENT = 3;
}
