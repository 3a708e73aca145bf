/*
 * Integer identifiers of four raw resources, consecutive numbers one apart so no two collide.
 */
package unnamed;

/**
 * These are compile-time constants, so any code still holding an old value must be rebuilt after a
 * renumbering.
 */
public final class RawResources {
    public static final int common_gestures = 2131034112;
    public static final int no_server_configured = 2131034113;
    public static final int post_interceptor = 2131034114;
    public static final int server_gone = 2131034115;
}
