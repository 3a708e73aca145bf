/*
 * HttpRequest.send only considers a cached copy when the status is not UNKNOWN.
 */
package unnamed;

/**
 * A cached response's state, as URLCacheProvider.getCacheStatus returns it.
 */
public final class CacheStatus {
    public static final int FRESH = 0;
    public static final int STALE = 1;
    public static final int UNKNOWN = 2;
}
