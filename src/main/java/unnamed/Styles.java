/*
 * Maps names to int constants in a final class with no methods. Each value is one more than the
 * line before it, and names ascend in character order. The compiler inlines these constants into
 * any class that reads them, so a changed value reaches those classes only after they are
 * recompiled.
 */
package unnamed;

public final class Styles {
    /**
     * These values lie in a range that none of the Layouts, Menus or Strings tables reach, so no
     * number is shared between tables.
     */
    public static final int ActionBarOverflow = 2131492864;
    public static final int AppBaseTheme = 2131492865;
    public static final int AppTheme = 2131492866;
    public static final int BodyText = 2131492867;
    public static final int ContentTitle = 2131492868;
    public static final int ModuleActivity = 2131492869;

    /**
     * The blank lines here leave the numbering intact; each value still follows on from the entry
     * above it.
     */
    public static final int NavmenuAnimation = 2131492870;

    public static final int NavmenuScrimAnimation = 2131492871;
    /**
     * The names with a triple underscore sort before SmoothProgressBar because the underscore
     * character orders before the letter m.
     */
    public static final int Sherlock___TextAppearance_Small = 2131492872;
    public static final int Sherlock___Theme = 2131492873;
    public static final int Sherlock___Theme_DarkActionBar = 2131492874;
    public static final int Sherlock___Theme_Light = 2131492875;
    public static final int Sherlock___Widget_ActionBar = 2131492876;
    public static final int Sherlock___Widget_ActionMode = 2131492877;
    public static final int Sherlock___Widget_ActivityChooserView = 2131492878;
    public static final int Sherlock___Widget_Holo_DropDownItem = 2131492879;
    public static final int Sherlock___Widget_Holo_ListView = 2131492880;
    public static final int Sherlock___Widget_Holo_Spinner = 2131492881;
    public static final int Sherlock___Widget_SearchAutoCompleteTextView = 2131492882;
    public static final int SmoothProgressBar = 2131492883;
    public static final int TextAppearance_Sherlock = 2131492884;
    public static final int TextAppearance_Sherlock_Light_SearchResult = 2131492885;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Subtitle = 2131492886;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Title = 2131492887;
    public static final int TextAppearance_Sherlock_Light_Small = 2131492888;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 2131492889;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 2131492890;
    public static final int TextAppearance_Sherlock_SearchResult = 2131492891;
    public static final int TextAppearance_Sherlock_SearchResult_Subtitle = 2131492892;
    public static final int TextAppearance_Sherlock_SearchResult_Title = 2131492893;
    public static final int TextAppearance_Sherlock_Small = 2131492894;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 2131492895;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 2131492896;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 2131492897;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 2131492898;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 2131492899;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 2131492900;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 2131492901;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 2131492902;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 2131492903;
    public static final int TextAppearance_Sherlock_Widget_DropDownHint = 2131492904;
    public static final int TextAppearance_Sherlock_Widget_DropDownItem = 2131492905;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu = 2131492906;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 2131492907;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 2131492908;
    public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 2131492909;
    public static final int Theme_Sherlock = 2131492910;
    public static final int Theme_Sherlock_Light = 2131492911;
    public static final int Theme_Sherlock_Light_DarkActionBar = 2131492912;
    public static final int Theme_Sherlock_Light_NoActionBar = 2131492913;
    public static final int Theme_Sherlock_NoActionBar = 2131492914;
    public static final int Theme_SmoothProgressBarDefaults = 2131492915;
    /**
     * A bare Widget sorts ahead of every Widget_ name because a string orders before any longer
     * string that begins with it.
     */
    public static final int Widget = 2131492916;
    public static final int Widget_Sherlock_ActionBar = 2131492917;
    public static final int Widget_Sherlock_ActionBar_Solid = 2131492918;
    public static final int Widget_Sherlock_ActionBar_TabBar = 2131492919;
    public static final int Widget_Sherlock_ActionBar_TabText = 2131492920;
    public static final int Widget_Sherlock_ActionBar_TabView = 2131492921;
    public static final int Widget_Sherlock_ActionButton = 2131492922;
    public static final int Widget_Sherlock_ActionButton_CloseMode = 2131492923;
    public static final int Widget_Sherlock_ActionButton_Overflow = 2131492924;
    public static final int Widget_Sherlock_ActionMode = 2131492925;
    public static final int Widget_Sherlock_ActivityChooserView = 2131492926;
    public static final int Widget_Sherlock_Button_Small = 2131492927;
    public static final int Widget_Sherlock_DropDownItem_Spinner = 2131492928;
    public static final int Widget_Sherlock_Light_ActionBar = 2131492929;
    public static final int Widget_Sherlock_Light_ActionBar_Solid = 2131492930;
    public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 2131492931;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar = 2131492932;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 2131492933;
    public static final int Widget_Sherlock_Light_ActionBar_TabText = 2131492934;
    public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 2131492935;
    public static final int Widget_Sherlock_Light_ActionBar_TabView = 2131492936;
    public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 2131492937;
    public static final int Widget_Sherlock_Light_ActionButton = 2131492938;
    public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 2131492939;
    public static final int Widget_Sherlock_Light_ActionButton_Overflow = 2131492940;
    public static final int Widget_Sherlock_Light_ActionMode = 2131492941;
    public static final int Widget_Sherlock_Light_ActionMode_Inverse = 2131492942;
    public static final int Widget_Sherlock_Light_ActivityChooserView = 2131492943;
    public static final int Widget_Sherlock_Light_Button_Small = 2131492944;
    public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 2131492945;
    public static final int Widget_Sherlock_Light_ListPopupWindow = 2131492946;
    public static final int Widget_Sherlock_Light_ListView_DropDown = 2131492947;
    public static final int Widget_Sherlock_Light_PopupMenu = 2131492948;
    public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 2131492949;
    public static final int Widget_Sherlock_Light_ProgressBar = 2131492950;
    public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 2131492951;
    public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView = 2131492952;
    public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 2131492953;
    public static final int Widget_Sherlock_ListPopupWindow = 2131492954;
    public static final int Widget_Sherlock_ListView_DropDown = 2131492955;
    public static final int Widget_Sherlock_PopupMenu = 2131492956;
    public static final int Widget_Sherlock_PopupWindow_ActionMode = 2131492957;
    public static final int Widget_Sherlock_ProgressBar = 2131492958;
    public static final int Widget_Sherlock_ProgressBar_Horizontal = 2131492959;
    public static final int Widget_Sherlock_SearchAutoCompleteTextView = 2131492960;
    public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 2131492961;
    /**
     * The final entry holds the largest value. Inserting a name earlier in the order means
     * shifting each later value up by one to keep name order and value order aligned.
     */
    public static final int Widget_Sherlock_TextView_SpinnerItem = 2131492962;
}
