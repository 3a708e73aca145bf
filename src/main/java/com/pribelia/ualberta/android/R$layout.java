/*
 * Maps layout resource names to the IDs that Activity.setContentView and LayoutInflater.inflate
 * accept. Values are 0x7f03EEEE, with type byte 0x03. As in the drawable table, the indices count
 * up from 0x00 with no gap, in alphabetical name order.
 */
package com.pribelia.ualberta.android;

public final class R$layout {
	/**
	 * The abs__ layouts fill indices 0x00 to 0x14, 21 entries. The app's own layouts start at
	 * activity_error, 0x15.
	 */
	public static final int abs__action_bar_home = 0x7f030000;
	public static final int abs__action_bar_tab = 0x7f030001;
	public static final int abs__action_bar_tab_bar_view = 0x7f030002;
	public static final int abs__action_bar_title_item = 0x7f030003;
	public static final int abs__action_menu_item_layout = 0x7f030004;
	public static final int abs__action_menu_layout = 0x7f030005;
	public static final int abs__action_mode_bar = 0x7f030006;
	public static final int abs__action_mode_close_item = 0x7f030007;
	public static final int abs__activity_chooser_view = 0x7f030008;
	public static final int abs__activity_chooser_view_list_item = 0x7f030009;
	public static final int abs__list_menu_item_checkbox = 0x7f03000a;
	public static final int abs__list_menu_item_icon = 0x7f03000b;
	public static final int abs__list_menu_item_radio = 0x7f03000c;
	public static final int abs__popup_menu_item_layout = 0x7f03000d;
	public static final int abs__screen_action_bar = 0x7f03000e;
	public static final int abs__screen_action_bar_overlay = 0x7f03000f;
	public static final int abs__screen_simple = 0x7f030010;
	public static final int abs__screen_simple_overlay_action_mode = 0x7f030011;
	public static final int abs__search_dropdown_item_icons_2line = 0x7f030012;
	public static final int abs__search_view = 0x7f030013;
	public static final int abs__simple_dropdown_hint = 0x7f030014;
	/**
	 * Because the indices follow name order, adding a layout that sorts before a name here would
	 * shift that name's value once the table is rebuilt.
	 */
	public static final int activity_error = 0x7f030015;
	public static final int activity_url = 0x7f030016;
	public static final int activity_webview = 0x7f030017;
	public static final int basic_auth_form = 0x7f030018;
	public static final int bottom_bar_loader = 0x7f030019;
	public static final int default_header = 0x7f03001a;
	public static final int full_screen_loader = 0x7f03001b;
	public static final int main = 0x7f03001c;
	public static final int navbar_custom_view = 0x7f03001d;
	public static final int navmenu = 0x7f03001e;
	public static final int navmenu_footer = 0x7f03001f;
	public static final int navmenu_item = 0x7f030020;
	public static final int navmenu_search_view = 0x7f030021;
	public static final int navmenu_section_heading = 0x7f030022;
	public static final int sherlock_spinner_dropdown_item = 0x7f030023;
	public static final int sherlock_spinner_item = 0x7f030024;
	/**
	 * Highest index, 0x25 = 37, so there are 38 layouts in all. The values are inlined into
	 * callers, so a rebuilt table needs those callers recompiled too.
	 */
	public static final int splashscreen_loader = 0x7f030025;
}
