/*
 * Holds one int constant for each style resource, the kind of id that Android theme and style
 * calls such as Activity.setTheme or a view's default style argument take. Each value follows the
 * platform id layout: top byte 0x7f for the app package, type byte 0x0c shared by all 99 fields,
 * and an entry index running from 0x0000 to 0x0062 in steps of one. The class holds no methods or
 * mutable state, and callers only read these final fields.
 */
package com.pribelia.ualberta.android;

/**
 * As with the string ids in this package, every field is a static final compile-time constant.
 * Readers therefore get the number copied in when they are compiled, and a changed value here only
 * reaches them after they are rebuilt.
 */
public final class R$style {
    /**
     * First entry: 0x7f0c0000 is package 0x7f, type 0x0c, index 0. Because the type byte differs
     * from the string ids' 0x0b, the same low index 0x0000 still gives distinct ids across the two
     * classes.
     */
    public static final int ActionBarOverflow = 0x7f0c0000;
    public static final int AppBaseTheme = 0x7f0c0001;
    /**
     * AppTheme at 0x7f0c0002 is a plain int. Passing it to setTheme only takes effect when done
     * before the activity's views are created, which is the platform's rule for theme changes.
     */
    public static final int AppTheme = 0x7f0c0002;
    public static final int BodyText = 0x7f0c0003;
    public static final int ContentTitle = 0x7f0c0004;
    public static final int ModuleActivity = 0x7f0c0005;
    public static final int NavmenuAnimation = 0x7f0c0006;
    public static final int NavmenuScrimAnimation = 0x7f0c0007;
    /**
     * Field names keep the triple underscore exactly as written. Java names cannot hold dots, so
     * other underscores in these names may stand for dots in the style's resource name, but code
     * must use the field name.
     */
    public static final int Sherlock___TextAppearance_Small = 0x7f0c0008;
    public static final int Sherlock___Theme = 0x7f0c0009;
    public static final int Sherlock___Theme_DarkActionBar = 0x7f0c000a;
    public static final int Sherlock___Theme_Light = 0x7f0c000b;
    public static final int Sherlock___Widget_ActionBar = 0x7f0c000c;
    public static final int Sherlock___Widget_ActionMode = 0x7f0c000d;
    public static final int Sherlock___Widget_ActivityChooserView = 0x7f0c000e;
    public static final int Sherlock___Widget_Holo_DropDownItem = 0x7f0c000f;
    public static final int Sherlock___Widget_Holo_ListView = 0x7f0c0010;
    public static final int Sherlock___Widget_Holo_Spinner = 0x7f0c0011;
    public static final int Sherlock___Widget_SearchAutoCompleteTextView = 0x7f0c0012;
    /**
     * SmoothProgressBar at 0x13 and Theme_SmoothProgressBarDefaults at 0x33 are thirty-two ids
     * apart (0x33 minus 0x13 is 0x20), with the TextAppearance_ and Theme_Sherlock groups between
     * them.
     */
    public static final int SmoothProgressBar = 0x7f0c0013;
    /**
     * The TextAppearance_ ids run without gaps from 0x14 to 0x2d, twenty-six entries.
     */
    public static final int TextAppearance_Sherlock = 0x7f0c0014;
    public static final int TextAppearance_Sherlock_Light_SearchResult = 0x7f0c0015;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Subtitle = 0x7f0c0016;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Title = 0x7f0c0017;
    public static final int TextAppearance_Sherlock_Light_Small = 0x7f0c0018;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 0x7f0c0019;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 0x7f0c001a;
    public static final int TextAppearance_Sherlock_SearchResult = 0x7f0c001b;
    public static final int TextAppearance_Sherlock_SearchResult_Subtitle = 0x7f0c001c;
    public static final int TextAppearance_Sherlock_SearchResult_Title = 0x7f0c001d;
    public static final int TextAppearance_Sherlock_Small = 0x7f0c001e;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 0x7f0c001f;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 0x7f0c0020;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 0x7f0c0021;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 0x7f0c0022;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 0x7f0c0023;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 0x7f0c0024;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 0x7f0c0025;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 0x7f0c0026;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 0x7f0c0027;
    public static final int TextAppearance_Sherlock_Widget_DropDownHint = 0x7f0c0028;
    public static final int TextAppearance_Sherlock_Widget_DropDownItem = 0x7f0c0029;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu = 0x7f0c002a;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 0x7f0c002b;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 0x7f0c002c;
    public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 0x7f0c002d;
    /**
     * The six Theme_ ids sit at 0x2e to 0x33. The id alone does not mark which kind of style it
     * names, so a theme id passed to a view style slot, or the reverse, still resolves to a style.
     */
    public static final int Theme_Sherlock = 0x7f0c002e;
    public static final int Theme_Sherlock_Light = 0x7f0c002f;
    public static final int Theme_Sherlock_Light_DarkActionBar = 0x7f0c0030;
    public static final int Theme_Sherlock_Light_NoActionBar = 0x7f0c0031;
    public static final int Theme_Sherlock_NoActionBar = 0x7f0c0032;
    public static final int Theme_SmoothProgressBarDefaults = 0x7f0c0033;
    /**
     * Widget at 0x34 is a bare name followed by the Widget_Sherlock_ group, which runs to the end
     * of the class.
     */
    public static final int Widget = 0x7f0c0034;
    public static final int Widget_Sherlock_ActionBar = 0x7f0c0035;
    public static final int Widget_Sherlock_ActionBar_Solid = 0x7f0c0036;
    public static final int Widget_Sherlock_ActionBar_TabBar = 0x7f0c0037;
    public static final int Widget_Sherlock_ActionBar_TabText = 0x7f0c0038;
    public static final int Widget_Sherlock_ActionBar_TabView = 0x7f0c0039;
    public static final int Widget_Sherlock_ActionButton = 0x7f0c003a;
    public static final int Widget_Sherlock_ActionButton_CloseMode = 0x7f0c003b;
    public static final int Widget_Sherlock_ActionButton_Overflow = 0x7f0c003c;
    public static final int Widget_Sherlock_ActionMode = 0x7f0c003d;
    public static final int Widget_Sherlock_ActivityChooserView = 0x7f0c003e;
    public static final int Widget_Sherlock_Button_Small = 0x7f0c003f;
    public static final int Widget_Sherlock_DropDownItem_Spinner = 0x7f0c0040;
    /**
     * The Light variants sit from 0x41 to 0x59, between the non-Light Widget_Sherlock_ActionBar
     * ids above and the Widget_Sherlock_ListPopupWindow ids below.
     */
    public static final int Widget_Sherlock_Light_ActionBar = 0x7f0c0041;
    public static final int Widget_Sherlock_Light_ActionBar_Solid = 0x7f0c0042;
    public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 0x7f0c0043;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar = 0x7f0c0044;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 0x7f0c0045;
    public static final int Widget_Sherlock_Light_ActionBar_TabText = 0x7f0c0046;
    public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 0x7f0c0047;
    public static final int Widget_Sherlock_Light_ActionBar_TabView = 0x7f0c0048;
    public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 0x7f0c0049;
    public static final int Widget_Sherlock_Light_ActionButton = 0x7f0c004a;
    public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 0x7f0c004b;
    public static final int Widget_Sherlock_Light_ActionButton_Overflow = 0x7f0c004c;
    public static final int Widget_Sherlock_Light_ActionMode = 0x7f0c004d;
    public static final int Widget_Sherlock_Light_ActionMode_Inverse = 0x7f0c004e;
    public static final int Widget_Sherlock_Light_ActivityChooserView = 0x7f0c004f;
    public static final int Widget_Sherlock_Light_Button_Small = 0x7f0c0050;
    public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 0x7f0c0051;
    public static final int Widget_Sherlock_Light_ListPopupWindow = 0x7f0c0052;
    public static final int Widget_Sherlock_Light_ListView_DropDown = 0x7f0c0053;
    public static final int Widget_Sherlock_Light_PopupMenu = 0x7f0c0054;
    public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 0x7f0c0055;
    public static final int Widget_Sherlock_Light_ProgressBar = 0x7f0c0056;
    public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 0x7f0c0057;
    public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView = 0x7f0c0058;
    public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 0x7f0c0059;
    public static final int Widget_Sherlock_ListPopupWindow = 0x7f0c005a;
    public static final int Widget_Sherlock_ListView_DropDown = 0x7f0c005b;
    public static final int Widget_Sherlock_PopupMenu = 0x7f0c005c;
    public static final int Widget_Sherlock_PopupWindow_ActionMode = 0x7f0c005d;
    public static final int Widget_Sherlock_ProgressBar = 0x7f0c005e;
    public static final int Widget_Sherlock_ProgressBar_Horizontal = 0x7f0c005f;
    public static final int Widget_Sherlock_SearchAutoCompleteTextView = 0x7f0c0060;
    public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 0x7f0c0061;
    /**
     * Last entry at index 0x62, decimal 98; counting index 0 gives the 99 fields of this class,
     * and no field here uses a higher index.
     */
    public static final int Widget_Sherlock_TextView_SpinnerItem = 0x7f0c0062;
}
