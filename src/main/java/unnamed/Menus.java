/*
 * Two int constants, the second one greater than the first.
 */
package unnamed;

public final class Menus {
    public static final int menu_module_activity = 2131558400;
    public static final int menu_url_activity = 2131558401;
}
