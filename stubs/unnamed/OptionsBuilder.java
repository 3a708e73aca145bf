/*
 * Part of the ActionBar-PullToRefresh stand-in (see README): the options of a pull-to-refresh
 * layout.
 */
package unnamed;

public final class OptionsBuilder {
    public static final class Options {
        public boolean headerEnabled = true;
    }

    public final Options options = new Options();
}
