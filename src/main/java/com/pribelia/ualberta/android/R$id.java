/*
 * Maps view and menu-item ID names to the integers that android:id entries in layout XML,
 * View.findViewById and MenuItem.getItemId work with. Each value is 0x7f08EEEE: package 0x7f, type
 * 0x08 for IDs, and an entry index. Unlike the drawable and layout tables, the fields are listed
 * by name but their indices are not in name order, so neighbouring lines say nothing about
 * neighbouring values. The class keeps no state. A lookup finds something only in a view tree or
 * menu that declares the ID.
 */
package com.pribelia.ualberta.android;

/**
 * The fields are static final constants, so callers compile in the numbers themselves.
 * findViewById with one of these returns null when the searched view tree has no view carrying
 * that ID, so callers must check the result before using it.
 */
public final class R$id {
	/**
	 * Index order differs from name order here. abs__action_bar is 0x2d, while
	 * abs__action_bar_container, which sorts after it, is 0x2c.
	 */
	public static final int abs__action_bar = 0x7f08002d;
	public static final int abs__action_bar_container = 0x7f08002c;
	public static final int abs__action_bar_subtitle = 0x7f08001e;
	public static final int abs__action_bar_title = 0x7f08001d;
	public static final int abs__action_context_bar = 0x7f08002e;
	public static final int abs__action_menu_divider = 0x7f080013;
	public static final int abs__action_menu_presenter = 0x7f080014;
	public static final int abs__action_mode_bar = 0x7f080032;
	public static final int abs__action_mode_bar_stub = 0x7f080031;
	public static final int abs__action_mode_close_button = 0x7f080021;
	public static final int abs__activity_chooser_view_content = 0x7f080022;
	public static final int abs__checkbox = 0x7f080029;
	public static final int abs__content = 0x7f08002f;
	public static final int abs__default_activity_button = 0x7f080025;
	public static final int abs__expand_activities_button = 0x7f080023;
	public static final int abs__home = 0x7f080015;
	public static final int abs__icon = 0x7f080027;
	public static final int abs__image = 0x7f080024;
	public static final int abs__imageButton = 0x7f08001f;
	public static final int abs__list_item = 0x7f080026;
	public static final int abs__progress_circular = 0x7f080016;
	public static final int abs__progress_horizontal = 0x7f080017;
	public static final int abs__radio = 0x7f08002a;
	public static final int abs__search_badge = 0x7f080035;
	public static final int abs__search_bar = 0x7f080034;
	public static final int abs__search_button = 0x7f080036;
	public static final int abs__search_close_btn = 0x7f08003b;
	public static final int abs__search_edit_frame = 0x7f080037;
	public static final int abs__search_go_btn = 0x7f08003d;
	public static final int abs__search_mag_icon = 0x7f080038;
	public static final int abs__search_plate = 0x7f080039;
	public static final int abs__search_src_text = 0x7f08003a;
	public static final int abs__search_voice_btn = 0x7f08003e;
	public static final int abs__shortcut = 0x7f08002b;
	public static final int abs__split_action_bar = 0x7f080030;
	public static final int abs__submit_area = 0x7f08003c;
	public static final int abs__textButton = 0x7f080020;
	public static final int abs__title = 0x7f080028;
	public static final int abs__up = 0x7f080018;
	/**
	 * The four action_ IDs take the consecutive indices 0x66 to 0x69, the four highest in this
	 * table.
	 */
	public static final int action_browser_back = 0x7f080066;
	public static final int action_browser_forward = 0x7f080067;
	public static final int action_open_external = 0x7f080068;
	public static final int action_refresh = 0x7f080069;
	public static final int adjust_height = 0x7f080002;
	public static final int adjust_width = 0x7f080001;
	public static final int basic_auth_password_text = 0x7f08004a;
	public static final int basic_auth_username_text = 0x7f080049;
	public static final int boringWebViewLoader = 0x7f080048;
	public static final int boringWebViewWV = 0x7f080046;
	public static final int bottomBarLoader = 0x7f080044;
	public static final int bottomBarLoaderText = 0x7f08004e;
	public static final int bottomBarLoadingContainer = 0x7f08004b;
	public static final int bottomBarRefreshButton = 0x7f08004d;
	public static final int busyBox = 0x7f08004c;
	public static final int customViewContainer = 0x7f080047;
	public static final int disableHome = 0x7f08000d;
	public static final int edit_query = 0x7f080033;
	public static final int errorActivityDescriptionText = 0x7f080040;
	public static final int errorActivityDescriptionWebView = 0x7f080041;
	public static final int errorActivityTitleText = 0x7f08003f;
	public static final int fullScreenBusyBox = 0x7f080050;
	public static final int fullScreenLoadingContainer = 0x7f08004f;
	public static final int fullScreenTextView = 0x7f080051;
	public static final int homeAsUp = 0x7f08000a;
	public static final int inside = 0x7f080003;
	public static final int listMode = 0x7f080006;
	public static final int navMenuTextContainer = 0x7f08005a;
	public static final int navbar_group_divider = 0x7f080055;
	public static final int navbar_home_button = 0x7f080052;
	public static final int navbar_homelink_border = 0x7f080053;
	public static final int navbar_navgroup_button = 0x7f080054;
	public static final int navbar_title_textview = 0x7f080056;
	public static final int navmenuHeadingDivider = 0x7f080061;
	public static final int navmenuHeadingSpacer = 0x7f08005f;
	public static final int navmenuHeadingTitle = 0x7f080060;
	public static final int navmenuItemDivider = 0x7f08005d;
	public static final int navmenuItemIcon = 0x7f080059;
	public static final int navmenuItemSubtitle = 0x7f08005c;
	public static final int navmenuItemTitle = 0x7f08005b;
	public static final int navmenu_button = 0x7f080057;
	public static final int navmenu_list = 0x7f080058;
	public static final int navmenu_search_view = 0x7f08005e;
	public static final int navmenu_searchview_id = 0x7f080019;
	/**
	 * Despite its name this is an ordinary nonzero ID, index 0x0000, giving 0x7f080000. It is
	 * distinct from 0 and from View.NO_ID (-1), so code that tests for "no ID" will not match it.
	 */
	public static final int none = 0x7f080000;
	public static final int normal = 0x7f080005;
	public static final int outside = 0x7f080004;
	/**
	 * The three ptr_ IDs are consecutive, 0x1a to 0x1c, so here name order and index order happen
	 * to match.
	 */
	public static final int ptr_content = 0x7f08001a;
	public static final int ptr_progress = 0x7f08001b;
	public static final int ptr_text = 0x7f08001c;
	public static final int pullToRefreshContainer = 0x7f080045;
	public static final int showCustom = 0x7f08000c;
	public static final int showHome = 0x7f080009;
	public static final int showTitle = 0x7f08000b;
	/**
	 * The spb_interpolator_ IDs fill indices 0x0f to 0x12, but not in name order. linear is 0x10
	 * and acceleratedecelerate is 0x11, so no value can be derived from its name.
	 */
	public static final int spb_interpolator_accelerate = 0x7f08000f;
	public static final int spb_interpolator_acceleratedecelerate = 0x7f080011;
	public static final int spb_interpolator_decelerate = 0x7f080012;
	public static final int spb_interpolator_linear = 0x7f080010;
	public static final int splashLogo = 0x7f080062;
	public static final int splashScreenBusyBox = 0x7f080063;
	public static final int splashScreenTextView = 0x7f080064;
	public static final int tabMode = 0x7f080007;
	public static final int urlLoader = 0x7f080042;
	public static final int urlWebView = 0x7f080043;
	public static final int url_activity_navigation = 0x7f080065;
	public static final int useLogo = 0x7f080008;
	/**
	 * wrap_content sorts last yet holds index 0x0e, well below the maximum. This is another case
	 * where the line order says nothing about the number.
	 */
	public static final int wrap_content = 0x7f08000e;
}
