/*
 * Holds 182 named int constants whose values share the upper half 0x7f02 and run from 0x0000 to
 * 0x00b5 in declaration order, each value once. As a result, every field is exactly one more than
 * the field before it. The names fall into several groups: a long abs__ block, a plain busybox
 * followed by 21 numbered busybox frames, a common_ block, and a short unprefixed tail. There is
 * no logic; readers take the values by name, and the compiler inlines each one into the referring
 * class.
 */
package unnamed;

/**
 * Final with no declared constructor, so apart from Java's implicit public constructor its only
 * members are static fields, and an instance carries no state.
 */
public final class DrawableResources
{
   /**
    * The first value, 0x7f020000, prints as 2130837504 when shown as a plain int. Every value in
    * this class is positive because the top byte 0x7f is below 0x80.
    */
   public final static int abs__ab_bottom_solid_dark_holo = 0x7f020000;

   public final static int abs__ab_bottom_solid_inverse_holo = 0x7f020001;

   public final static int abs__ab_bottom_solid_light_holo = 0x7f020002;

   public final static int abs__ab_bottom_transparent_dark_holo = 0x7f020003;

   public final static int abs__ab_bottom_transparent_light_holo = 0x7f020004;

   /**
    * Many dark and light variants of one name sit next to each other and differ by one:
    * abs__ab_share_pack_holo_dark is 0x7f020005 and abs__ab_share_pack_holo_light is 0x7f020006.
    * Code that switches between such a pair by arithmetic instead of by name depends on that
    * adjacency holding.
    */
   public final static int abs__ab_share_pack_holo_dark = 0x7f020005;

   public final static int abs__ab_share_pack_holo_light = 0x7f020006;

   public final static int abs__ab_solid_dark_holo = 0x7f020007;

   public final static int abs__ab_solid_light_holo = 0x7f020008;

   public final static int abs__ab_solid_shadow_holo = 0x7f020009;

   public final static int abs__ab_stacked_solid_dark_holo = 0x7f02000a;

   public final static int abs__ab_stacked_solid_light_holo = 0x7f02000b;

   public final static int abs__ab_stacked_transparent_dark_holo = 0x7f02000c;

   public final static int abs__ab_stacked_transparent_light_holo = 0x7f02000d;

   public final static int abs__ab_transparent_dark_holo = 0x7f02000e;

   public final static int abs__ab_transparent_light_holo = 0x7f02000f;

   public final static int abs__activated_background_holo_dark = 0x7f020010;

   public final static int abs__activated_background_holo_light = 0x7f020011;

   public final static int abs__btn_cab_done_default_holo_dark = 0x7f020012;

   public final static int abs__btn_cab_done_default_holo_light = 0x7f020013;

   public final static int abs__btn_cab_done_focused_holo_dark = 0x7f020014;

   public final static int abs__btn_cab_done_focused_holo_light = 0x7f020015;

   public final static int abs__btn_cab_done_holo_dark = 0x7f020016;

   public final static int abs__btn_cab_done_holo_light = 0x7f020017;

   public final static int abs__btn_cab_done_pressed_holo_dark = 0x7f020018;

   public final static int abs__btn_cab_done_pressed_holo_light = 0x7f020019;

   public final static int abs__cab_background_bottom_holo_dark = 0x7f02001a;

   public final static int abs__cab_background_bottom_holo_light = 0x7f02001b;

   public final static int abs__cab_background_top_holo_dark = 0x7f02001c;

   public final static int abs__cab_background_top_holo_light = 0x7f02001d;

   public final static int abs__ic_ab_back_holo_dark = 0x7f02001e;

   public final static int abs__ic_ab_back_holo_light = 0x7f02001f;

   public final static int abs__ic_cab_done_holo_dark = 0x7f020020;

   public final static int abs__ic_cab_done_holo_light = 0x7f020021;

   public final static int abs__ic_clear = 0x7f020022;

   public final static int abs__ic_clear_disabled = 0x7f020023;

   public final static int abs__ic_clear_holo_light = 0x7f020024;

   public final static int abs__ic_clear_normal = 0x7f020025;

   public final static int abs__ic_clear_search_api_disabled_holo_light = 0x7f020026;

   public final static int abs__ic_clear_search_api_holo_light = 0x7f020027;

   public final static int abs__ic_commit_search_api_holo_dark = 0x7f020028;

   public final static int abs__ic_commit_search_api_holo_light = 0x7f020029;

   public final static int abs__ic_go = 0x7f02002a;

   public final static int abs__ic_go_search_api_holo_light = 0x7f02002b;

   public final static int abs__ic_menu_moreoverflow_holo_dark = 0x7f02002c;

   public final static int abs__ic_menu_moreoverflow_holo_light = 0x7f02002d;

   public final static int abs__ic_menu_moreoverflow_normal_holo_dark = 0x7f02002e;

   public final static int abs__ic_menu_moreoverflow_normal_holo_light = 0x7f02002f;

   public final static int abs__ic_menu_share_holo_dark = 0x7f020030;

   public final static int abs__ic_menu_share_holo_light = 0x7f020031;

   public final static int abs__ic_search = 0x7f020032;

   public final static int abs__ic_search_api_holo_light = 0x7f020033;

   public final static int abs__ic_voice_search = 0x7f020034;

   public final static int abs__ic_voice_search_api_holo_light = 0x7f020035;

   public final static int abs__item_background_holo_dark = 0x7f020036;

   public final static int abs__item_background_holo_light = 0x7f020037;

   public final static int abs__list_activated_holo = 0x7f020038;

   public final static int abs__list_divider_holo_dark = 0x7f020039;

   public final static int abs__list_divider_holo_light = 0x7f02003a;

   /**
    * abs__list_focused_holo (0x7f02003b) and the unprefixed list_focused_holo (0x7f0200ac) are
    * separate constants with different values. The same holds for list_longpressed_holo,
    * list_pressed_holo_dark, list_selector_background_transition_holo_dark and
    * list_selector_disabled_holo_dark. Dropping or adding the prefix by mistake compiles without
    * error but names a different value.
    */
   public final static int abs__list_focused_holo = 0x7f02003b;

   public final static int abs__list_longpressed_holo = 0x7f02003c;

   public final static int abs__list_pressed_holo_dark = 0x7f02003d;

   public final static int abs__list_pressed_holo_light = 0x7f02003e;

   public final static int abs__list_selector_background_transition_holo_dark = 0x7f02003f;

   public final static int abs__list_selector_background_transition_holo_light = 0x7f020040;

   public final static int abs__list_selector_disabled_holo_dark = 0x7f020041;

   public final static int abs__list_selector_disabled_holo_light = 0x7f020042;

   public final static int abs__list_selector_holo_dark = 0x7f020043;

   public final static int abs__list_selector_holo_light = 0x7f020044;

   public final static int abs__menu_dropdown_panel_holo_dark = 0x7f020045;

   public final static int abs__menu_dropdown_panel_holo_light = 0x7f020046;

   public final static int abs__progress_bg_holo_dark = 0x7f020047;

   public final static int abs__progress_bg_holo_light = 0x7f020048;

   public final static int abs__progress_horizontal_holo_dark = 0x7f020049;

   public final static int abs__progress_horizontal_holo_light = 0x7f02004a;

   public final static int abs__progress_medium_holo = 0x7f02004b;

   public final static int abs__progress_primary_holo_dark = 0x7f02004c;

   public final static int abs__progress_primary_holo_light = 0x7f02004d;

   public final static int abs__progress_secondary_holo_dark = 0x7f02004e;

   public final static int abs__progress_secondary_holo_light = 0x7f02004f;

   public final static int abs__search_dropdown_dark = 0x7f020050;

   public final static int abs__search_dropdown_light = 0x7f020051;

   public final static int abs__spinner_48_inner_holo = 0x7f020052;

   public final static int abs__spinner_48_outer_holo = 0x7f020053;

   public final static int abs__spinner_ab_default_holo_dark = 0x7f020054;

   public final static int abs__spinner_ab_default_holo_light = 0x7f020055;

   public final static int abs__spinner_ab_disabled_holo_dark = 0x7f020056;

   public final static int abs__spinner_ab_disabled_holo_light = 0x7f020057;

   public final static int abs__spinner_ab_focused_holo_dark = 0x7f020058;

   public final static int abs__spinner_ab_focused_holo_light = 0x7f020059;

   public final static int abs__spinner_ab_holo_dark = 0x7f02005a;

   public final static int abs__spinner_ab_holo_light = 0x7f02005b;

   public final static int abs__spinner_ab_pressed_holo_dark = 0x7f02005c;

   public final static int abs__spinner_ab_pressed_holo_light = 0x7f02005d;

   public final static int abs__tab_indicator_ab_holo = 0x7f02005e;

   public final static int abs__tab_selected_focused_holo = 0x7f02005f;

   public final static int abs__tab_selected_holo = 0x7f020060;

   public final static int abs__tab_selected_pressed_holo = 0x7f020061;

   public final static int abs__tab_unselected_pressed_holo = 0x7f020062;

   public final static int abs__textfield_search_default_holo_dark = 0x7f020063;

   public final static int abs__textfield_search_default_holo_light = 0x7f020064;

   public final static int abs__textfield_search_right_default_holo_dark = 0x7f020065;

   public final static int abs__textfield_search_right_default_holo_light = 0x7f020066;

   public final static int abs__textfield_search_right_selected_holo_dark = 0x7f020067;

   public final static int abs__textfield_search_right_selected_holo_light = 0x7f020068;

   public final static int abs__textfield_search_selected_holo_dark = 0x7f020069;

   public final static int abs__textfield_search_selected_holo_light = 0x7f02006a;

   public final static int abs__textfield_searchview_holo_dark = 0x7f02006b;

   public final static int abs__textfield_searchview_holo_light = 0x7f02006c;

   public final static int abs__textfield_searchview_right_holo_dark = 0x7f02006d;

   public final static int abs__textfield_searchview_right_holo_light = 0x7f02006e;

   /**
    * abs__toast_frame, at 0x7f02006f, is the last abs__ entry; the unprefixed names that follow
    * continue the count at 0x7f020070 without a gap.
    */
   public final static int abs__toast_frame = 0x7f02006f;

   public final static int action_external = 0x7f020070;

   public final static int actionbar_overflow = 0x7f020071;

   /**
    * The plain busybox (0x7f020072) is a constant distinct from busybox_01 (0x7f020073), so the
    * numbered frames start one value after it.
    */
   public final static int busybox = 0x7f020072;

   /**
    * busybox_01 through busybox_21 hold the 21 consecutive values 0x7f020073 to 0x7f020087, so
    * busybox_01 + (n - 1) equals busybox_n for n from 1 to 21. For n = 5 that is 0x7f020073 + 4 =
    * 0x7f020077, the value of busybox_05. Inserting a name among them, or renumbering, breaks that
    * relation for every later frame.
    */
   public final static int busybox_01 = 0x7f020073;

   public final static int busybox_02 = 0x7f020074;

   public final static int busybox_03 = 0x7f020075;

   public final static int busybox_04 = 0x7f020076;

   public final static int busybox_05 = 0x7f020077;

   public final static int busybox_06 = 0x7f020078;

   public final static int busybox_07 = 0x7f020079;

   public final static int busybox_08 = 0x7f02007a;

   public final static int busybox_09 = 0x7f02007b;

   public final static int busybox_10 = 0x7f02007c;

   public final static int busybox_11 = 0x7f02007d;

   public final static int busybox_12 = 0x7f02007e;

   public final static int busybox_13 = 0x7f02007f;

   public final static int busybox_14 = 0x7f020080;

   public final static int busybox_15 = 0x7f020081;

   public final static int busybox_16 = 0x7f020082;

   public final static int busybox_17 = 0x7f020083;

   public final static int busybox_18 = 0x7f020084;

   public final static int busybox_19 = 0x7f020085;

   /**
    * busybox_21 closes the run at 0x7f020087. The next value, 0x7f020088, belongs to
    * common_full_open_on_phone, so an offset of more than 20 from busybox_01 lands on an unrelated
    * name.
    */
   public final static int busybox_20 = 0x7f020086;

   public final static int busybox_21 = 0x7f020087;

   public final static int common_full_open_on_phone = 0x7f020088;

   public final static int common_ic_googleplayservices = 0x7f020089;

   /**
    * The twelve common_signin_btn_icon_ names take 0x7f02008a to 0x7f020095, and the twelve
    * common_signin_btn_text_ names take 0x7f020096 to 0x7f0200a1, with their suffixes in the same
    * order. An icon name and the text name with the same suffix therefore differ by exactly 0x0c.
    * For example, icon_focus_dark 0x7f02008f plus 0x0c gives 0x7f02009b, which is text_focus_dark.
    */
   public final static int common_signin_btn_icon_dark = 0x7f02008a;

   public final static int common_signin_btn_icon_disabled_dark = 0x7f02008b;

   public final static int common_signin_btn_icon_disabled_focus_dark = 0x7f02008c;

   public final static int common_signin_btn_icon_disabled_focus_light = 0x7f02008d;

   public final static int common_signin_btn_icon_disabled_light = 0x7f02008e;

   public final static int common_signin_btn_icon_focus_dark = 0x7f02008f;

   public final static int common_signin_btn_icon_focus_light = 0x7f020090;

   public final static int common_signin_btn_icon_light = 0x7f020091;

   public final static int common_signin_btn_icon_normal_dark = 0x7f020092;

   public final static int common_signin_btn_icon_normal_light = 0x7f020093;

   public final static int common_signin_btn_icon_pressed_dark = 0x7f020094;

   public final static int common_signin_btn_icon_pressed_light = 0x7f020095;

   /**
    * This name also exists in Colors, where it is 0x7f070027. Mixing the two classes
    * silently picks a different resource.
    */
   public final static int common_signin_btn_text_dark = 0x7f020096;

   public final static int common_signin_btn_text_disabled_dark = 0x7f020097;

   public final static int common_signin_btn_text_disabled_focus_dark = 0x7f020098;

   public final static int common_signin_btn_text_disabled_focus_light = 0x7f020099;

   public final static int common_signin_btn_text_disabled_light = 0x7f02009a;

   public final static int common_signin_btn_text_focus_dark = 0x7f02009b;

   public final static int common_signin_btn_text_focus_light = 0x7f02009c;

   public final static int common_signin_btn_text_light = 0x7f02009d;

   public final static int common_signin_btn_text_normal_dark = 0x7f02009e;

   public final static int common_signin_btn_text_normal_light = 0x7f02009f;

   public final static int common_signin_btn_text_pressed_dark = 0x7f0200a0;

   public final static int common_signin_btn_text_pressed_light = 0x7f0200a1;

   public final static int highlight_background = 0x7f0200a2;

   public final static int ic_action_back = 0x7f0200a3;

   public final static int ic_action_forward = 0x7f0200a4;

   public final static int ic_action_refresh = 0x7f0200a5;

   public final static int ic_action_search = 0x7f0200a6;

   public final static int ic_launcher = 0x7f0200a7;

   /**
    * The four ic_plusone_ names are consecutive, 0x7f0200a8 to 0x7f0200ab, in the same order as
    * declared.
    */
   public final static int ic_plusone_medium_off_client = 0x7f0200a8;

   public final static int ic_plusone_small_off_client = 0x7f0200a9;

   public final static int ic_plusone_standard_off_client = 0x7f0200aa;

   public final static int ic_plusone_tall_off_client = 0x7f0200ab;

   public final static int list_focused_holo = 0x7f0200ac;

   public final static int list_longpressed_holo = 0x7f0200ad;

   public final static int list_pressed_holo_dark = 0x7f0200ae;

   public final static int list_selector_background_transition_holo_dark = 0x7f0200af;

   public final static int list_selector_disabled_holo_dark = 0x7f0200b0;

   public final static int main_pattern = 0x7f0200b1;

   public final static int main_repeat = 0x7f0200b2;

   public final static int menu = 0x7f0200b3;

   public final static int photo_missing = 0x7f0200b4;

   /**
    * startup_logo holds the highest value in the class, 0x7f0200b5. That is 0xb5 = 181 above the
    * first value, matching 182 fields counted from zero.
    */
   public final static int startup_logo = 0x7f0200b5;

}
