/*
 * Callback that SiteTest-style code implements to react once a new theme is applied.
 */
package unnamed;

/**
 * Told by SiteTheme when a new theme has been applied.
 */
public interface ThemeListener {
    void onThemeChanged();
}
