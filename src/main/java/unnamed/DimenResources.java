/*
 * Holds a flat table of named int constants. All their values share the upper half 0x7f09 and use
 * the lower half 0x0000 through 0x0025, each value exactly once with no gaps. Each field is a
 * static final int set to a constant, so the compiler copies the value into every class that names
 * it. A changed value reaches those classes only after they are recompiled.
 */
package unnamed;

/**
 * Final, and with no declared constructor, so Java supplies an implicit public one; an instance
 * holds no state beyond the static fields.
 */
public final class DimenResources
{
   public final static int abs__action_bar_default_height = 0x7f090000;

   public final static int abs__action_bar_icon_vertical_padding = 0x7f090001;

   public final static int abs__action_bar_subtitle_bottom_margin = 0x7f090002;

   public final static int abs__action_bar_subtitle_text_size = 0x7f090003;

   public final static int abs__action_bar_subtitle_top_margin = 0x7f090004;

   public final static int abs__action_bar_title_text_size = 0x7f090005;

   public final static int abs__action_button_min_width = 0x7f090006;

   public final static int abs__config_prefDialogWidth = 0x7f090007;

   /**
    * Fields are listed alphabetically, not by value. This one is 0x7f090024 and the next is
    * 0x7f090025, while titleBarOverflowItemWidth, listed last, is 0x7f090023.
    */
   public final static int abs__dialog_min_width_major = 0x7f090024;

   public final static int abs__dialog_min_width_minor = 0x7f090025;

   public final static int abs__dropdownitem_icon_width = 0x7f090008;

   public final static int abs__dropdownitem_text_padding_left = 0x7f090009;

   public final static int abs__dropdownitem_text_padding_right = 0x7f09000a;

   public final static int abs__search_view_preferred_width = 0x7f09000b;

   public final static int abs__search_view_text_min_width = 0x7f09000c;

   public final static int bottomBarHeight = 0x7f09000d;

   public final static int bottomBarPadding = 0x7f09000e;

   public final static int dividerHeight = 0x7f09000f;

   public final static int halfStandard = 0x7f090010;

   public final static int horizontalPadding = 0x7f090011;

   public final static int loadingTextMargin = 0x7f090012;

   public final static int loadingTextSize = 0x7f090013;

   public final static int navBarNavGroupDividerWidth = 0x7f090014;

   public final static int navBarNavGroupIconWidth = 0x7f090015;

   public final static int navBarTitleTextSize = 0x7f090016;

   public final static int navListItemSubtitleTextSize = 0x7f090017;

   public final static int navListItemTextHorizontalPadding = 0x7f090018;

   public final static int navListItemTitleTextSize = 0x7f090019;

   public final static int navListPrimaryIconHeight = 0x7f09001a;

   public final static int navListPrimaryIconPadding = 0x7f09001b;

   public final static int navListPrimaryIconWidth = 0x7f09001c;

   public final static int navmenuMaxWidth = 0x7f09001d;

   public final static int navmenuSearchViewMargin = 0x7f09001e;

   public final static int ptr_progress_bar_stroke_width = 0x7f09001f;

   public final static int spb_default_stroke_separator_length = 0x7f090020;

   public final static int spb_default_stroke_width = 0x7f090021;

   public final static int standardPadding = 0x7f090022;

   public final static int titleBarOverflowItemWidth = 0x7f090023;

}
