/*
 * Holds 106 named int constants whose values share the upper half 0x7f08 and cover the lower half
 * 0x0000 through 0x0069, each value once with no gaps. The fields are declared alphabetically, so
 * declaration order and value order differ throughout. Nothing runs here; every field is a
 * compile-time constant that the compiler copies into the classes that use it.
 */
package unnamed;

/**
 * Final with no declared constructor, so Java supplies an implicit public one; only the static
 * fields carry meaning.
 */
public final class IdResources
{
   /**
    * The first field declared is not the lowest value: abs__action_bar is 0x7f08002d, while none,
    * declared much later, is 0x7f080000 (2131230720 in decimal). Likewise,
    * abs__action_bar_container, declared next, is one lower at 0x7f08002c.
    */
   public final static int abs__action_bar = 0x7f08002d;

   public final static int abs__action_bar_container = 0x7f08002c;

   public final static int abs__action_bar_subtitle = 0x7f08001e;

   public final static int abs__action_bar_title = 0x7f08001d;

   public final static int abs__action_context_bar = 0x7f08002e;

   public final static int abs__action_menu_divider = 0x7f080013;

   public final static int abs__action_menu_presenter = 0x7f080014;

   public final static int abs__action_mode_bar = 0x7f080032;

   public final static int abs__action_mode_bar_stub = 0x7f080031;

   public final static int abs__action_mode_close_button = 0x7f080021;

   public final static int abs__activity_chooser_view_content = 0x7f080022;

   public final static int abs__checkbox = 0x7f080029;

   public final static int abs__content = 0x7f08002f;

   public final static int abs__default_activity_button = 0x7f080025;

   public final static int abs__expand_activities_button = 0x7f080023;

   public final static int abs__home = 0x7f080015;

   public final static int abs__icon = 0x7f080027;

   public final static int abs__image = 0x7f080024;

   public final static int abs__imageButton = 0x7f08001f;

   public final static int abs__list_item = 0x7f080026;

   public final static int abs__progress_circular = 0x7f080016;

   public final static int abs__progress_horizontal = 0x7f080017;

   public final static int abs__radio = 0x7f08002a;

   public final static int abs__search_badge = 0x7f080035;

   public final static int abs__search_bar = 0x7f080034;

   public final static int abs__search_button = 0x7f080036;

   public final static int abs__search_close_btn = 0x7f08003b;

   public final static int abs__search_edit_frame = 0x7f080037;

   public final static int abs__search_go_btn = 0x7f08003d;

   public final static int abs__search_mag_icon = 0x7f080038;

   public final static int abs__search_plate = 0x7f080039;

   public final static int abs__search_src_text = 0x7f08003a;

   public final static int abs__search_voice_btn = 0x7f08003e;

   public final static int abs__shortcut = 0x7f08002b;

   public final static int abs__split_action_bar = 0x7f080030;

   public final static int abs__submit_area = 0x7f08003c;

   public final static int abs__textButton = 0x7f080020;

   public final static int abs__title = 0x7f080028;

   public final static int abs__up = 0x7f080018;

   public final static int action_browser_back = 0x7f080066;

   public final static int action_browser_forward = 0x7f080067;

   public final static int action_open_external = 0x7f080068;

   public final static int action_refresh = 0x7f080069;

   public final static int adjust_height = 0x7f080002;

   public final static int adjust_width = 0x7f080001;

   public final static int basic_auth_password_text = 0x7f08004a;

   public final static int basic_auth_username_text = 0x7f080049;

   public final static int boringWebViewLoader = 0x7f080048;

   public final static int boringWebViewWV = 0x7f080046;

   public final static int bottomBarLoader = 0x7f080044;

   public final static int bottomBarLoaderText = 0x7f08004e;

   public final static int bottomBarLoadingContainer = 0x7f08004b;

   public final static int bottomBarRefreshButton = 0x7f08004d;

   /**
    * busyBox (0x7f08004c) differs only in letter case from busybox in DrawableResources
    * (0x7f020072). Their values lie in different ranges, so passing one where the other is
    * expected still compiles but refers to something else.
    */
   public final static int busyBox = 0x7f08004c;

   public final static int customViewContainer = 0x7f080047;

   public final static int disableHome = 0x7f08000d;

   public final static int edit_query = 0x7f080033;

   public final static int errorActivityDescriptionText = 0x7f080040;

   public final static int errorActivityDescriptionWebView = 0x7f080041;

   public final static int errorActivityTitleText = 0x7f08003f;

   public final static int fullScreenBusyBox = 0x7f080050;

   public final static int fullScreenLoadingContainer = 0x7f08004f;

   public final static int fullScreenTextView = 0x7f080051;

   public final static int homeAsUp = 0x7f08000a;

   public final static int inside = 0x7f080003;

   public final static int listMode = 0x7f080006;

   public final static int navMenuTextContainer = 0x7f08005a;

   public final static int navbar_group_divider = 0x7f080055;

   public final static int navbar_home_button = 0x7f080052;

   public final static int navbar_homelink_border = 0x7f080053;

   public final static int navbar_navgroup_button = 0x7f080054;

   public final static int navbar_title_textview = 0x7f080056;

   public final static int navmenuHeadingDivider = 0x7f080061;

   public final static int navmenuHeadingSpacer = 0x7f08005f;

   public final static int navmenuHeadingTitle = 0x7f080060;

   public final static int navmenuItemDivider = 0x7f08005d;

   public final static int navmenuItemIcon = 0x7f080059;

   public final static int navmenuItemSubtitle = 0x7f08005c;

   public final static int navmenuItemTitle = 0x7f08005b;

   public final static int navmenu_button = 0x7f080057;

   public final static int navmenu_list = 0x7f080058;

   /**
    * navmenu_search_view (0x7f08005e) and navmenu_searchview_id (0x7f080019) are separate
    * constants with unrelated values, despite their near-identical names.
    */
   public final static int navmenu_search_view = 0x7f08005e;

   public final static int navmenu_searchview_id = 0x7f080019;

   /**
    * none holds the lowest value in the class, 0x7f080000. Like every other field it is a nonzero
    * int, so it cannot be detected by comparing against 0.
    */
   public final static int none = 0x7f080000;

   public final static int normal = 0x7f080005;

   public final static int outside = 0x7f080004;

   public final static int ptr_content = 0x7f08001a;

   public final static int ptr_progress = 0x7f08001b;

   public final static int ptr_text = 0x7f08001c;

   public final static int pullToRefreshContainer = 0x7f080045;

   public final static int showCustom = 0x7f08000c;

   public final static int showHome = 0x7f080009;

   public final static int showTitle = 0x7f08000b;

   /**
    * The four spb_interpolator_ values are consecutive, 0x7f08000f to 0x7f080012. Their
    * alphabetical listing is accelerate, acceleratedecelerate, decelerate, linear, but their value
    * order is accelerate, linear, acceleratedecelerate, decelerate.
    */
   public final static int spb_interpolator_accelerate = 0x7f08000f;

   public final static int spb_interpolator_acceleratedecelerate = 0x7f080011;

   public final static int spb_interpolator_decelerate = 0x7f080012;

   public final static int spb_interpolator_linear = 0x7f080010;

   public final static int splashLogo = 0x7f080062;

   public final static int splashScreenBusyBox = 0x7f080063;

   public final static int splashScreenTextView = 0x7f080064;

   public final static int tabMode = 0x7f080007;

   public final static int urlLoader = 0x7f080042;

   public final static int urlWebView = 0x7f080043;

   public final static int url_activity_navigation = 0x7f080065;

   public final static int useLogo = 0x7f080008;

   /**
    * wrap_content is declared last but holds 0x7f08000e. The highest value, 0x7f080069, belongs to
    * action_refresh, declared near the top.
    */
   public final static int wrap_content = 0x7f08000e;

}
