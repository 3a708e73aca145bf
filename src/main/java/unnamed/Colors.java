/*
 * Integer colour resource identifiers, not colour values: code passes one to Resources.getColor to
 * get the actual colour, as SiteTheme's constructor does when filling its defaults. Each name maps
 * to exactly one identifier, and only the identifier is fixed here; the colour itself lives in the
 * app's resources.
 */
package unnamed;

/**
 * Every field is a compile-time constant, so javac copies the number into each class that reads
 * it. Changing a value here only takes effect once those readers are recompiled as well.
 */
public final class Colors
{
   /**
    * All values share the upper half 0x7f07. The lower halves run without gaps from 0x0000 to
    * 0x0028, which makes 41 entries with no number used twice. A new entry would take 0x0029 so
    * that no existing number is reused.
    */
   public final static int abs__background_holo_dark = 0x7f070000;

   public final static int abs__background_holo_light = 0x7f070001;

   public final static int abs__bright_foreground_disabled_holo_dark = 0x7f070002;

   public final static int abs__bright_foreground_disabled_holo_light = 0x7f070003;

   public final static int abs__bright_foreground_holo_dark = 0x7f070004;

   public final static int abs__bright_foreground_holo_light = 0x7f070005;

   /**
    * These four, plus the two common_signin_btn_text entries (0x27 and 0x28), take the last
    * numbers in the range. Numeric order therefore differs from declaration order, so neither can
    * be derived from the other.
    */
   public final static int abs__primary_text_disable_only_holo_dark = 0x7f070023;

   public final static int abs__primary_text_disable_only_holo_light = 0x7f070024;

   public final static int abs__primary_text_holo_dark = 0x7f070025;

   public final static int abs__primary_text_holo_light = 0x7f070026;

   /**
    * This is 0x07, one above boldBlack, which is declared after it.
    */
   public final static int common_action_bar_splitter = 0x7f070007;

   /**
    * SiteTheme uses this as the default fullscreenLoaderForegroundColor, so it sets the loader's
    * foreground and not only text.
    */
   public final static int boldBlack = 0x7f070006;

   public final static int common_signin_btn_dark_text_default = 0x7f070008;

   public final static int common_signin_btn_dark_text_disabled = 0x7f070009;

   public final static int common_signin_btn_dark_text_focused = 0x7f07000a;

   public final static int common_signin_btn_dark_text_pressed = 0x7f07000b;

   public final static int common_signin_btn_default_background = 0x7f07000c;

   public final static int common_signin_btn_light_text_default = 0x7f07000d;

   public final static int common_signin_btn_light_text_disabled = 0x7f07000e;

   public final static int common_signin_btn_light_text_focused = 0x7f07000f;

   public final static int common_signin_btn_light_text_pressed = 0x7f070010;

   /**
    * This name also exists in DrawableResources with a different number (0x7f02009d there).
    * Reading it from the wrong class yields an unrelated value.
    */
   public final static int common_signin_btn_text_dark = 0x7f070027;

   public final static int common_signin_btn_text_light = 0x7f070028;

   /**
    * Read by SiteTheme for the full-screen loader background until a theme's
    * fullscreen_loader_background_color replaces it.
    */
   public final static int defaultFullScreenLoaderBackgroundColor = 0x7f070011;

   /**
    * Default for SiteTheme.navbarBackgroundColor; a navbar_background_color key in a theme
    * overrides it.
    */
   public final static int defaultNavbarBackgroundColor = 0x7f070012;

   /**
    * Default for SiteTheme.navbarBorderColor until navbar_border_color overrides it.
    */
   public final static int defaultNavbarBorderColor = 0x7f070013;

   /**
    * Default for SiteTheme.navbarTextColor until navbar_text_color overrides it.
    */
   public final static int defaultNavbarTextColor = 0x7f070014;

   /**
    * SiteTheme reads this twice, for navmenuBackgroundColor and as the starting
    * navmenuListBackgroundColor, so changing it moves both defaults.
    */
   public final static int defaultNavmenuBackgroundColor = 0x7f070015;

   public final static int defaultNavmenuBorderColor = 0x7f070016;

   /**
    * Default link colour in the navigation menu, used until navmenu_link_color from a theme
    * applies.
    */
   public final static int defaultNavmenuLinkColor = 0x7f070017;

   /**
    * Default for the selected link, replaced by navmenu_link_selected_color.
    */
   public final static int defaultNavmenuLinkSelectedColor = 0x7f070018;

   public final static int defaultNavmenuScrimColor = 0x7f070019;

   /**
    * Also the starting footer text colour in SiteTheme, so it sets two defaults at once.
    */
   public final static int defaultNavmenuSecondaryTextColor = 0x7f07001a;

   /**
    * Default for SiteTheme.navmenuTextColor until navmenu_text_color overrides it.
    */
   public final static int defaultNavmenuTextColor = 0x7f07001b;

   public final static int default_progress_bar_color = 0x7f07001c;

   public final static int detailText = 0x7f07001d;

   public final static int ghostWhite = 0x7f07001e;

   public final static int launch_screen_background_color = 0x7f07001f;

   public final static int launch_screen_text_color = 0x7f070020;

   public final static int rowBackground = 0x7f070021;

   public final static int spb_default_color = 0x7f070022;

}
