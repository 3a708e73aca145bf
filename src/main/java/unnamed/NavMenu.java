/*
 * Drop-down navigation menu shown as two popup windows over an anchor view. One is a full-size
 * scrim that closes the menu when tapped; the other is a list of sections with an optional search
 * header and an HTML footer. The constructor builds the list and the footer web view, and the list
 * receives its adapter, plus any search header, only on the first setConfig call. show and hide
 * toggle both popups and report to an optional NavMenuListener; the caller must set anchorView, or
 * show does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.actionbarsherlock.widget.SearchView.OnQueryTextListener;
import com.welbemex.kurogo.core.webview.KgouiWebView;

import java.util.ArrayList;

public final class
NavMenu
implements ThemeListener {
    // Inited in constructor
    Context context;
    private ListView listView;
    private NavMenuAdapter adapter;

    private KgouiWebView footerWebView;

    // Set instead of inited in ctor
    private SearchView searchView;
    private PageConfig config;

    // Lazy inited
    PopupWindow listWindow;
    /**
     * hide checks this field for null, so it never builds a scrim just to dismiss it.
     */
    PopupWindow scrimWindow;

    /**
     * Optional; it is notified after show and after hide.
     */
    public NavMenuListener listener;
    /**
     * Must be set before show; it fixes the popups' position and size and caps the menu width.
     */
    public View anchorView;

    public NavMenu(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);

        this.listView = (ListView)(View)inflater.inflate(Layouts.navmenu, null);
        SiteTheme theme = SiteTheme.getInstance();
        this.listView.setBackgroundColor(theme.navmenuBackgroundColor);
        theme.addListener(this);

        footerWebView = (KgouiWebView) inflater.inflate(Layouts.navmenu_footer, null);

        footerWebView.setBackgroundColor(theme.navmenuBackgroundColor);
        // setLayerType exists only from API 11, so older devices skip the software layer request.
        if (Build.VERSION.SDK_INT >= 11) {
            footerWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        // The footer HTML is loaded directly as data; the web view does not use its cache and
        // sends the app's user agent.
        footerWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        footerWebView.getSettings().setUserAgentString(AppUtils.getUserAgent());
        footerWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Every link followed inside the footer is handed to an external app instead of loading in
        // the footer; returning true stops the web view from navigating.
        footerWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                UriUtils.openExternalApp(context, url);
                return true;
            }
        });

        // Added before setAdapter runs in setConfig, which ListView required for header and footer
        // views before API 19.
        this.listView.addFooterView(footerWebView);
        this.adapter = new NavMenuAdapter(this.context);
    }

    /**
     * Uses the max-width dimension, narrowed to the anchor's width when an anchor exists. For
     * example, a 320 px cap with a 480 px anchor gives 320, and with a 300 px anchor gives 300.
     */
    final int menuWidth() {
        Resources r = context.getResources();
        int max = r.getDimensionPixelSize(DimenResources.navmenuMaxWidth);
        if (anchorView != null) {
            return Math.min(max, anchorView.getWidth());
        } else {
            return max;
        }
    }

    /**
     * The comparison is by reference, so passing the same config object again does nothing. Only
     * the first config builds the search header or the top padding, attaches the adapter and sizes
     * the footer; later configs only replace the sections and the footer HTML.
     */
    public final void setConfig(final PageConfig cfg) {
        if (config != cfg) {
            // If we changed configurations, possibly some state changed
            if (config == null) {
                // If we didn't have the config set yet, things still need to be initialized.
                if (cfg.hasSearchForm) {
                    this.searchView = (SearchView) LayoutInflater.from(context).inflate(Layouts.navmenu_search_view, null);
                    // Added as a header before setAdapter below, so it comes before the sections.
                    listView.addHeaderView(searchView);

                    if (searchView != null) {
                        SiteTheme theme = SiteTheme.getInstance();
                        TextView searchTextView = (TextView) searchView.findViewById(IdResources.abs__search_src_text);
                        if (searchTextView != null) {
                        	searchTextView.setTextColor(theme.navmenuLinkColor);
                        	searchTextView.setTextSize(theme.baseFontSize);
                        }
                        SpannableStringBuilder ssb = new SpannableStringBuilder(cfg.searchPlaceholder);
                        // Colors the whole placeholder with the footer text color.
                        ssb.setSpan(new ForegroundColorSpan(theme.navmenuFooterTextColor), 0, cfg.searchPlaceholder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        searchView.setQueryHint(ssb);
                        searchView.setOnQueryTextListener(new OnQueryTextListener() {
	                        public final boolean onQueryTextChange(String s) {
	                        	return false;
	                        }

	                        // Appends the query under the configured input name to the action URL
	                        // and opens the result; for example, action /search with input q and
	                        // query cats gives /search?q=cats. An empty or null query is ignored
	                        // but still reported as handled.
	                        public final boolean onQueryTextSubmit(String s) {
	                            if (s != null && s.length() > 0) {
		                            String url = cfg.searchActionUrl;
		                            String param = cfg.searchInputName;
                                    Uri.Builder builder = Uri.parse(url).buildUpon();
		                            builder.appendQueryParameter(param, s);
		                            KurogoUrl.getInstance(builder.toString()).open(context);
	                            }
	                            return true;
	                        }
	                    });
                        // The list popup is focusable only while the search field has focus, so
                        // the keyboard can type into it; update applies the change to a popup that
                        // is already showing.
                        searchView.setOnQueryTextFocusChangeListener(new OnFocusChangeListener() {
                            public final void onFocusChange(View v, boolean hasFocus) {
                                listWindow.setFocusable(hasFocus);
                                listWindow.update();
                            }
                        });
                        searchView.setIconifiedByDefault(false);
                    }
                } else {
                    // Sets the top padding to 10 px and keeps the other sides as they are.
                    listView.setPadding(listView.getPaddingLeft(), 10, listView.getPaddingRight(), listView.getPaddingBottom());
                }
                listView.setAdapter(adapter);
                // The footer height comes from the parsed config, which has already converted it
                // to pixels.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, cfg.footerHeight);
                footerWebView.setLayoutParams(params);
            }
            ArrayList sections = cfg.sections;
            adapter.setSections(sections);
            // The root site's app URL is the base for resolving relative references in the footer
            // HTML.
            String url = KurogoSite.getRootSite().buildAppUrl();
            footerWebView.loadDataWithBaseURL(url, cfg.footerHtml, "text/html", "utf-8", null);
            config = cfg;
        }
    }

    @Override
    public final void onThemeChanged() {
        SiteTheme theme = SiteTheme.getInstance();
        listView.setBackgroundColor(theme.navmenuBackgroundColor);
    }
    
    public final boolean isShowing() {
        return listWindow != null && listWindow.isShowing();
    }

    /**
     * Toggles, so a second call hides the menu. Without an anchor view nothing is shown and the
     * listener is not called. The scrim is shown before the list so the list sits above it, and
     * both take the anchor's height and start at its screen position.
     */
    public final void show() {
        if (isShowing()) {
            hide();
        } else {
            if (anchorView != null) {
                int[] coords = new int[2];
                PopupWindow pw = getListWindow();
                pw.setHeight(anchorView.getHeight());
                pw.setWidth(menuWidth());
                anchorView.getLocationOnScreen(coords);
                PopupWindow spw = getScrimWindow();
                spw.setHeight(anchorView.getHeight());
                spw.setWidth(anchorView.getWidth());
                spw.showAtLocation(anchorView, Gravity.NO_GRAVITY, coords[0], coords[1]);
                pw.showAtLocation(anchorView, Gravity.RIGHT | Gravity.TOP, coords[0], coords[1]);
                if (listener != null) {
                    listener.onShow();
                }
            }
        }
    }

    /**
     * Builds the list popup if needed so it can always dismiss it, and dismisses the scrim only if
     * it was ever created; focus is dropped before dismissing. The listener receives onHide even
     * when nothing was showing.
     */
    public final void hide() {
        PopupWindow pw = getListWindow();
        pw.setFocusable(false);
        pw.dismiss();
        if (scrimWindow != null) {
            PopupWindow spw = getScrimWindow();
            spw.setFocusable(false);
            spw.dismiss();
        }
        if (listener != null) {
            listener.onHide();
        }
    }

    /**
     * Created once, with no background and the menu animation, to hold the list view;
     * GlobalLayoutListener also gets the popup through this method.
     */
    protected final PopupWindow getListWindow() {
        if (listWindow == null) {
            listWindow = new PopupWindow(context);
            listWindow.setBackgroundDrawable(null);
            listWindow.setAnimationStyle(Styles.NavmenuAnimation);
            listWindow.setContentView(listView);
        }
        return listWindow;
    }

    protected final PopupWindow getScrimWindow() {
        if (scrimWindow == null) {
            scrimWindow = new PopupWindow(context);
            scrimWindow.setBackgroundDrawable(null);
            scrimWindow.setAnimationStyle(Styles.NavmenuScrimAnimation);
            View v = new View(context);
            v.setBackgroundColor(context.getResources().getColor(Colors.defaultNavmenuScrimColor));
            // Tapping the scrim calls show, which hides the menu because it is showing.
            v.setOnClickListener(new OnClickListener() {
                public final void onClick(View v) {
                    NavMenu.this.show();
                }
            });
            scrimWindow.setContentView(v);
        }
        return scrimWindow;
    }
}
