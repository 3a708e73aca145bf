/*
 * Holds named int constants in a final class with no methods. Names ascend in character order and
 * values ascend with them, so a new entry placed by name keeps both orders sorted only if its
 * value falls between its neighbours. Each value is a compile-time constant, so Java copies it
 * into every class that reads it, and a change here reaches those classes only after they are
 * recompiled.
 */
package unnamed;

public final class Layouts {
    /**
     * As static final ints these can serve as switch case labels, and reading one does not load or
     * initialize this class.
     */
    public static final int abs__action_bar_home = 2130903040;
    public static final int abs__action_bar_tab = 2130903041;
    public static final int abs__action_bar_tab_bar_view = 2130903042;
    public static final int abs__action_bar_title_item = 2130903043;
    public static final int abs__action_menu_item_layout = 2130903044;
    public static final int abs__action_menu_layout = 2130903045;
    public static final int abs__action_mode_bar = 2130903046;
    public static final int abs__action_mode_close_item = 2130903047;
    public static final int abs__activity_chooser_view = 2130903048;
    public static final int abs__activity_chooser_view_list_item = 2130903049;
    public static final int abs__list_menu_item_checkbox = 2130903050;
    public static final int abs__list_menu_item_icon = 2130903051;
    public static final int abs__list_menu_item_radio = 2130903052;
    public static final int abs__popup_menu_item_layout = 2130903053;
    public static final int abs__screen_action_bar = 2130903054;
    public static final int abs__screen_action_bar_overlay = 2130903055;
    public static final int abs__screen_simple = 2130903056;
    public static final int abs__screen_simple_overlay_action_mode = 2130903057;
    public static final int abs__search_dropdown_item_icons_2line = 2130903058;
    public static final int abs__search_view = 2130903059;
    public static final int abs__simple_dropdown_hint = 2130903060;
    public static final int activity_error = 2130903061;
    public static final int activity_url = 2130903062;
    public static final int activity_webview = 2130903063;
    public static final int basic_auth_form = 2130903064;
    public static final int bottom_bar_loader = 2130903065;
    public static final int default_header = 2130903066;
    public static final int full_screen_loader = 2130903067;
    /**
     * This value is two more than the one above; elsewhere in this class each value is one more
     * than the line before it.
     */
    public static final int navbar_custom_view = 2130903069;
    public static final int navmenu = 2130903070;
    public static final int navmenu_footer = 2130903071;
    public static final int navmenu_item = 2130903072;
    public static final int navmenu_search_view = 2130903073;
    public static final int navmenu_section_heading = 2130903074;
    public static final int sherlock_spinner_dropdown_item = 2130903075;
    public static final int sherlock_spinner_item = 2130903076;
    public static final int splashscreen_loader = 2130903077;
}
