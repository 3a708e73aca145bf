/*
 * Maps each drawable resource name to the integer ID that Android lookups such as
 * Resources.getDrawable or ImageView.setImageResource take. Every value has the form 0xPPTTEEEE:
 * package byte 0x7f for the app, type byte 0x02 for drawables, and a 16-bit entry index. Here the
 * indices count up from 0x0000 with no gap, in the same alphabetical order as the names, so the
 * position of a line gives its index. The class holds no state and needs no call order; its
 * numbers only have to agree with the resource table packaged with the app.
 */
package com.pribelia.ualberta.android;

/**
 * Every field is a static final int constant, so javac copies its value into each class that reads
 * it. A class compiled against an older copy of this table keeps the old number until it is
 * rebuilt. A number that no longer matches the packaged table makes a lookup throw
 * Resources.NotFoundException, or fetch a different drawable if the number still exists.
 */
public final class R$drawable {
	/**
	 * Entry 0 of the drawable type: 0x7f020000 splits into package 0x7f, type 0x02 and index
	 * 0x0000. The abs__ names that follow take indices 0x0000 through 0x006f, a block of 112
	 * entries ahead of every other name.
	 */
	public static final int abs__ab_bottom_solid_dark_holo = 0x7f020000;
	public static final int abs__ab_bottom_solid_inverse_holo = 0x7f020001;
	public static final int abs__ab_bottom_solid_light_holo = 0x7f020002;
	public static final int abs__ab_bottom_transparent_dark_holo = 0x7f020003;
	public static final int abs__ab_bottom_transparent_light_holo = 0x7f020004;
	public static final int abs__ab_share_pack_holo_dark = 0x7f020005;
	public static final int abs__ab_share_pack_holo_light = 0x7f020006;
	/**
	 * Names that differ only in a dark or light suffix sort next to each other, so here they
	 * differ by exactly one: abs__ab_solid_dark_holo is 0x7f020007 and abs__ab_solid_light_holo is
	 * 0x7f020008. Code must not compute one from the other, because a name that sorts between them
	 * would break that gap.
	 */
	public static final int abs__ab_solid_dark_holo = 0x7f020007;
	public static final int abs__ab_solid_light_holo = 0x7f020008;
	public static final int abs__ab_solid_shadow_holo = 0x7f020009;
	public static final int abs__ab_stacked_solid_dark_holo = 0x7f02000a;
	public static final int abs__ab_stacked_solid_light_holo = 0x7f02000b;
	public static final int abs__ab_stacked_transparent_dark_holo = 0x7f02000c;
	public static final int abs__ab_stacked_transparent_light_holo = 0x7f02000d;
	public static final int abs__ab_transparent_dark_holo = 0x7f02000e;
	public static final int abs__ab_transparent_light_holo = 0x7f02000f;
	public static final int abs__activated_background_holo_dark = 0x7f020010;
	public static final int abs__activated_background_holo_light = 0x7f020011;
	public static final int abs__btn_cab_done_default_holo_dark = 0x7f020012;
	public static final int abs__btn_cab_done_default_holo_light = 0x7f020013;
	public static final int abs__btn_cab_done_focused_holo_dark = 0x7f020014;
	public static final int abs__btn_cab_done_focused_holo_light = 0x7f020015;
	public static final int abs__btn_cab_done_holo_dark = 0x7f020016;
	public static final int abs__btn_cab_done_holo_light = 0x7f020017;
	public static final int abs__btn_cab_done_pressed_holo_dark = 0x7f020018;
	public static final int abs__btn_cab_done_pressed_holo_light = 0x7f020019;
	public static final int abs__cab_background_bottom_holo_dark = 0x7f02001a;
	public static final int abs__cab_background_bottom_holo_light = 0x7f02001b;
	public static final int abs__cab_background_top_holo_dark = 0x7f02001c;
	public static final int abs__cab_background_top_holo_light = 0x7f02001d;
	public static final int abs__ic_ab_back_holo_dark = 0x7f02001e;
	public static final int abs__ic_ab_back_holo_light = 0x7f02001f;
	public static final int abs__ic_cab_done_holo_dark = 0x7f020020;
	public static final int abs__ic_cab_done_holo_light = 0x7f020021;
	public static final int abs__ic_clear = 0x7f020022;
	public static final int abs__ic_clear_disabled = 0x7f020023;
	public static final int abs__ic_clear_holo_light = 0x7f020024;
	public static final int abs__ic_clear_normal = 0x7f020025;
	public static final int abs__ic_clear_search_api_disabled_holo_light = 0x7f020026;
	public static final int abs__ic_clear_search_api_holo_light = 0x7f020027;
	public static final int abs__ic_commit_search_api_holo_dark = 0x7f020028;
	public static final int abs__ic_commit_search_api_holo_light = 0x7f020029;
	public static final int abs__ic_go = 0x7f02002a;
	public static final int abs__ic_go_search_api_holo_light = 0x7f02002b;
	public static final int abs__ic_menu_moreoverflow_holo_dark = 0x7f02002c;
	public static final int abs__ic_menu_moreoverflow_holo_light = 0x7f02002d;
	public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 0x7f02002e;
	public static final int abs__ic_menu_moreoverflow_normal_holo_light = 0x7f02002f;
	public static final int abs__ic_menu_share_holo_dark = 0x7f020030;
	public static final int abs__ic_menu_share_holo_light = 0x7f020031;
	public static final int abs__ic_search = 0x7f020032;
	public static final int abs__ic_search_api_holo_light = 0x7f020033;
	public static final int abs__ic_voice_search = 0x7f020034;
	public static final int abs__ic_voice_search_api_holo_light = 0x7f020035;
	public static final int abs__item_background_holo_dark = 0x7f020036;
	public static final int abs__item_background_holo_light = 0x7f020037;
	public static final int abs__list_activated_holo = 0x7f020038;
	public static final int abs__list_divider_holo_dark = 0x7f020039;
	public static final int abs__list_divider_holo_light = 0x7f02003a;
	public static final int abs__list_focused_holo = 0x7f02003b;
	public static final int abs__list_longpressed_holo = 0x7f02003c;
	public static final int abs__list_pressed_holo_dark = 0x7f02003d;
	public static final int abs__list_pressed_holo_light = 0x7f02003e;
	public static final int abs__list_selector_background_transition_holo_dark = 0x7f02003f;
	public static final int abs__list_selector_background_transition_holo_light = 0x7f020040;
	public static final int abs__list_selector_disabled_holo_dark = 0x7f020041;
	public static final int abs__list_selector_disabled_holo_light = 0x7f020042;
	public static final int abs__list_selector_holo_dark = 0x7f020043;
	public static final int abs__list_selector_holo_light = 0x7f020044;
	public static final int abs__menu_dropdown_panel_holo_dark = 0x7f020045;
	public static final int abs__menu_dropdown_panel_holo_light = 0x7f020046;
	public static final int abs__progress_bg_holo_dark = 0x7f020047;
	public static final int abs__progress_bg_holo_light = 0x7f020048;
	public static final int abs__progress_horizontal_holo_dark = 0x7f020049;
	public static final int abs__progress_horizontal_holo_light = 0x7f02004a;
	public static final int abs__progress_medium_holo = 0x7f02004b;
	public static final int abs__progress_primary_holo_dark = 0x7f02004c;
	public static final int abs__progress_primary_holo_light = 0x7f02004d;
	public static final int abs__progress_secondary_holo_dark = 0x7f02004e;
	public static final int abs__progress_secondary_holo_light = 0x7f02004f;
	public static final int abs__search_dropdown_dark = 0x7f020050;
	public static final int abs__search_dropdown_light = 0x7f020051;
	public static final int abs__spinner_48_inner_holo = 0x7f020052;
	public static final int abs__spinner_48_outer_holo = 0x7f020053;
	public static final int abs__spinner_ab_default_holo_dark = 0x7f020054;
	public static final int abs__spinner_ab_default_holo_light = 0x7f020055;
	public static final int abs__spinner_ab_disabled_holo_dark = 0x7f020056;
	public static final int abs__spinner_ab_disabled_holo_light = 0x7f020057;
	public static final int abs__spinner_ab_focused_holo_dark = 0x7f020058;
	public static final int abs__spinner_ab_focused_holo_light = 0x7f020059;
	public static final int abs__spinner_ab_holo_dark = 0x7f02005a;
	public static final int abs__spinner_ab_holo_light = 0x7f02005b;
	public static final int abs__spinner_ab_pressed_holo_dark = 0x7f02005c;
	public static final int abs__spinner_ab_pressed_holo_light = 0x7f02005d;
	public static final int abs__tab_indicator_ab_holo = 0x7f02005e;
	public static final int abs__tab_selected_focused_holo = 0x7f02005f;
	public static final int abs__tab_selected_holo = 0x7f020060;
	public static final int abs__tab_selected_pressed_holo = 0x7f020061;
	public static final int abs__tab_unselected_pressed_holo = 0x7f020062;
	public static final int abs__textfield_search_default_holo_dark = 0x7f020063;
	public static final int abs__textfield_search_default_holo_light = 0x7f020064;
	public static final int abs__textfield_search_right_default_holo_dark = 0x7f020065;
	public static final int abs__textfield_search_right_default_holo_light = 0x7f020066;
	public static final int abs__textfield_search_right_selected_holo_dark = 0x7f020067;
	public static final int abs__textfield_search_right_selected_holo_light = 0x7f020068;
	public static final int abs__textfield_search_selected_holo_dark = 0x7f020069;
	public static final int abs__textfield_search_selected_holo_light = 0x7f02006a;
	public static final int abs__textfield_searchview_holo_dark = 0x7f02006b;
	public static final int abs__textfield_searchview_holo_light = 0x7f02006c;
	public static final int abs__textfield_searchview_right_holo_dark = 0x7f02006d;
	public static final int abs__textfield_searchview_right_holo_light = 0x7f02006e;
	/**
	 * Last abs__ entry, at index 0x6f. The app's own names resume at 0x70 with action_external.
	 * Because the indices follow name order, a new drawable that sorts before action_external
	 * would move every later value up by one once this table is rebuilt.
	 */
	public static final int abs__toast_frame = 0x7f02006f;
	public static final int action_external = 0x7f020070;
	public static final int actionbar_overflow = 0x7f020071;
	/**
	 * The bare name busybox sorts before its numbered frames, so it takes index 0x72, one below
	 * busybox_01.
	 */
	public static final int busybox = 0x7f020072;
	/**
	 * busybox_01 to busybox_21 take the 21 consecutive indices 0x73 to 0x87. Within this table
	 * busybox_01 + (n - 1) gives busybox_n; for n = 21 that is 0x7f020073 + 20 = 0x7f020087. The
	 * two-digit zero padding is what keeps name order equal to frame order: with busybox_1 to
	 * busybox_21, busybox_10 would sort right after busybox_1. The arithmetic holds only while no
	 * other name sorts inside the run.
	 */
	public static final int busybox_01 = 0x7f020073;
	public static final int busybox_02 = 0x7f020074;
	public static final int busybox_03 = 0x7f020075;
	public static final int busybox_04 = 0x7f020076;
	public static final int busybox_05 = 0x7f020077;
	public static final int busybox_06 = 0x7f020078;
	public static final int busybox_07 = 0x7f020079;
	public static final int busybox_08 = 0x7f02007a;
	public static final int busybox_09 = 0x7f02007b;
	public static final int busybox_10 = 0x7f02007c;
	public static final int busybox_11 = 0x7f02007d;
	public static final int busybox_12 = 0x7f02007e;
	public static final int busybox_13 = 0x7f02007f;
	public static final int busybox_14 = 0x7f020080;
	public static final int busybox_15 = 0x7f020081;
	public static final int busybox_16 = 0x7f020082;
	public static final int busybox_17 = 0x7f020083;
	public static final int busybox_18 = 0x7f020084;
	public static final int busybox_19 = 0x7f020085;
	public static final int busybox_20 = 0x7f020086;
	public static final int busybox_21 = 0x7f020087;
	/**
	 * The common_ names take indices 0x88 to 0xa1, 26 entries. Most come as dark and light pairs
	 * of the same button state, which sit next to each other because of the sort order.
	 */
	public static final int common_full_open_on_phone = 0x7f020088;
	public static final int common_ic_googleplayservices = 0x7f020089;
	public static final int common_signin_btn_icon_dark = 0x7f02008a;
	public static final int common_signin_btn_icon_disabled_dark = 0x7f02008b;
	public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f02008c;
	public static final int common_signin_btn_icon_disabled_focus_light = 0x7f02008d;
	public static final int common_signin_btn_icon_disabled_light = 0x7f02008e;
	public static final int common_signin_btn_icon_focus_dark = 0x7f02008f;
	public static final int common_signin_btn_icon_focus_light = 0x7f020090;
	public static final int common_signin_btn_icon_light = 0x7f020091;
	public static final int common_signin_btn_icon_normal_dark = 0x7f020092;
	public static final int common_signin_btn_icon_normal_light = 0x7f020093;
	public static final int common_signin_btn_icon_pressed_dark = 0x7f020094;
	public static final int common_signin_btn_icon_pressed_light = 0x7f020095;
	public static final int common_signin_btn_text_dark = 0x7f020096;
	public static final int common_signin_btn_text_disabled_dark = 0x7f020097;
	public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020098;
	public static final int common_signin_btn_text_disabled_focus_light = 0x7f020099;
	public static final int common_signin_btn_text_disabled_light = 0x7f02009a;
	public static final int common_signin_btn_text_focus_dark = 0x7f02009b;
	public static final int common_signin_btn_text_focus_light = 0x7f02009c;
	public static final int common_signin_btn_text_light = 0x7f02009d;
	public static final int common_signin_btn_text_normal_dark = 0x7f02009e;
	public static final int common_signin_btn_text_normal_light = 0x7f02009f;
	public static final int common_signin_btn_text_pressed_dark = 0x7f0200a0;
	public static final int common_signin_btn_text_pressed_light = 0x7f0200a1;
	/**
	 * The app's remaining names continue without a gap, from 0xa2 upward.
	 */
	public static final int highlight_background = 0x7f0200a2;
	public static final int ic_action_back = 0x7f0200a3;
	public static final int ic_action_forward = 0x7f0200a4;
	public static final int ic_action_refresh = 0x7f0200a5;
	public static final int ic_action_search = 0x7f0200a6;
	/**
	 * 0x7f0200a7 decodes as package 0x7f, type 0x02 and index 0xa7 = 167.
	 */
	public static final int ic_launcher = 0x7f0200a7;
	public static final int ic_plusone_medium_off_client = 0x7f0200a8;
	public static final int ic_plusone_small_off_client = 0x7f0200a9;
	public static final int ic_plusone_standard_off_client = 0x7f0200aa;
	public static final int ic_plusone_tall_off_client = 0x7f0200ab;
	/**
	 * These list_ names repeat abs__list_ names without the prefix, yet they get separate indices.
	 * list_focused_holo is 0xac while abs__list_focused_holo is 0x3b, so the two IDs are not
	 * interchangeable even where the images are the same.
	 */
	public static final int list_focused_holo = 0x7f0200ac;
	public static final int list_longpressed_holo = 0x7f0200ad;
	public static final int list_pressed_holo_dark = 0x7f0200ae;
	public static final int list_selector_background_transition_holo_dark = 0x7f0200af;
	public static final int list_selector_disabled_holo_dark = 0x7f0200b0;
	public static final int main_pattern = 0x7f0200b1;
	public static final int main_repeat = 0x7f0200b2;
	public static final int menu = 0x7f0200b3;
	public static final int photo_missing = 0x7f0200b4;
	/**
	 * Highest index, 0xb5 = 181, so the table holds 182 drawables. Any type-0x02 value above
	 * 0x7f0200b5 names no drawable here.
	 */
	public static final int startup_logo = 0x7f0200b5;
}
