/*
 * Builds and drives a custom action bar view with a title, a home button, a navigation-group
 * button and a menu button that opens a NavMenu. The constructor inflates the view, registers for
 * theme changes and applies the current theme. After that, setPageConfig passes each page's
 * settings through setLink, setGroupUrl, setTitle and the menu's setConfig. The group button's
 * state is recomputed from its stored mode and its image URL whenever either changes, and
 * onThemeChanged reapplies the colors when the site theme changes.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.welbemex.kurogo.core.activity.ModuleActivity;
import com.welbemex.kurogo.core.application.KurogoApplication;
import com.welbemex.kurogo.core.views.AsyncRemoteImageView;

public final class
NavBarController
implements ThemeListener {
    private final TextView titleView;

    public final AsyncRemoteImageView groupButton;
    private final AsyncRemoteImageView menuButton;
    private final View groupDivider;

    final AsyncRemoteImageView homeButton;
    private final View homeLinkBorder;

	/**
	 * Target opened by the group button; its navigation parent also decides whether the group
	 * button is hidden.
	 */
	KurogoUrl link;
    private PageConfig pageConfig;

    /**
     * Modes hold ButtonMode constants; the home button starts enabled and the group button starts
     * disabled until a mode or an image says otherwise.
     */
    private int homeButtonMode = ButtonMode.ENABLED;
    private int groupButtonMode = ButtonMode.DISABLED;
    public final ActionBar actionBar;
    public NavMenu navMenu;
    final Context context;

    public NavBarController(Context context, ActionBar actionBar) {
        this.context = context;
        this.actionBar = actionBar;

        // Hides the stock title and home icon so that only the custom view inflated below is
        // shown.
        this.actionBar.setDisplayShowTitleEnabled(false);
        this.actionBar.setDisplayShowHomeEnabled(false);
        this.actionBar.setDisplayShowCustomEnabled(true);

        SiteTheme theme = SiteTheme.getInstance();
        theme.addListener(this);

        View view = LayoutInflater.from(context).inflate(Layouts.navbar_custom_view, null);

        titleView = (TextView) view.findViewById(IdResources.navbar_title_textview);

        homeButton = (AsyncRemoteImageView) view.findViewById(IdResources.navbar_home_button);
        groupButton = (AsyncRemoteImageView) view.findViewById(IdResources.navbar_navgroup_button);
        // Starts disabled; updateGroupButton at the end of the constructor settles its real state.
        groupButton.setEnabled(false);

        menuButton = (AsyncRemoteImageView) view.findViewById(IdResources.navmenu_button);
        groupDivider = view.findViewById(IdResources.navbar_group_divider);
        groupDivider.setBackgroundColor(theme.navbarBorderColor);

        homeLinkBorder = view.findViewById(IdResources.navbar_homelink_border);

        this.actionBar.setCustomView(view);
        
        this.navMenu = new NavMenu(context);
        if (pageConfig != null) {
            navMenu.setConfig(pageConfig);
            updateMenuButton();
        }

        // Theme and button state are applied only after all the view lookups above, since
        // applyTheme and the update methods use those fields.
        applyTheme(theme);
        updateHomeButton();
        updateGroupButton();
    }

    /**
     * Colors the bar background, title, group divider and optional home-link border from the
     * theme; it runs at construction and again on every theme change.
     */
    private void applyTheme(SiteTheme theme) {
        this.actionBar.setBackgroundDrawable(new ColorDrawable(theme.navbarBackgroundColor));

        // Builds a one-entry color list, keyed on the enabled state, that holds the theme's navbar
        // text color.
        this.titleView.setTextColor(new ColorStateList(
               new int[][] {
        	        new int[] { android.R.attr.state_enabled }
               },

               new int[] {
        	        theme.navbarTextColor
               }
        ));
        this.titleView.setTextSize(theme.navbarTextSize);

        this.groupDivider.setBackgroundColor(theme.navbarBorderColor);

        if (theme.homelinkShowBorder) {
            homeLinkBorder.setBackgroundColor(theme.navbarBorderColor);
            homeLinkBorder.setVisibility(View.VISIBLE);
        } else {
        	homeLinkBorder.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the menu image when the config provides one and wires the button to show the menu;
     * NavMenu.show toggles, so a second tap closes it.
     */
    private void updateMenuButton() {
        if (pageConfig.menuImageLink != null) {
            menuButton.setImageUrl(pageConfig.menuImageLink.url);
        }
        menuButton.setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                navMenu.show();
            }
        });
    }

    /**
     * Works out the effective mode: with no image URL the button is hidden whatever
     * groupButtonMode says. Enabled shows the button and divider with a click handler, disabled
     * shows the button without a handler or divider, and hidden removes both from the layout.
     */
    private void updateGroupButton() {
        int mode = this.groupButtonMode;
        if (this.groupButton.getImageUrl() == null) {
            mode = ButtonMode.HIDDEN;
        }

        if (mode == ButtonMode.ENABLED) {
            this.groupButton.setEnabled(true);
            // The click listener is created once and reused on later enable passes.
            this.groupButton.setOnClickListener(clickListener == null ? clickListener = new OnClickListener() {
                public final void onClick(View view) {
                    if (link != null && context instanceof ModuleActivity) {
                        // Returns to an existing stack entry for the link's URL when popStackTo
                        // reports success, and otherwise opens the link as a new page. Nothing
                        // happens without a link or outside a ModuleActivity.
                        if (!KurogoApplication.getInstance().popStackTo(link.url, true)) {
                            link.open(context);
                        }
                    }
                }
            } : clickListener);

            this.groupButton.setVisibility(View.VISIBLE);
            groupDivider.setVisibility(View.VISIBLE);
        } else if (mode == ButtonMode.DISABLED) {
            this.groupButton.setEnabled(false);
            this.groupButton.setOnClickListener(null);
            this.groupButton.setVisibility(View.VISIBLE);
            groupDivider.setVisibility(View.GONE);
        } else if (mode == ButtonMode.HIDDEN) {
            this.groupButton.setEnabled(false);
            this.groupButton.setOnClickListener(null);
            this.groupButton.setVisibility(View.GONE);
            groupDivider.setVisibility(View.GONE);
        }
    }

    private OnClickListener clickListener;
    private OnTouchListener touchListener;

    /**
     * When enabled, attaches a touch listener, created on first use, that handles the press
     * feedback and the navigation itself; otherwise it detaches the listener and disables the
     * button.
     */
    private void updateHomeButton() {
        if (homeButtonMode == ButtonMode.ENABLED) {
            AsyncRemoteImageView b = this.homeButton;
            OnTouchListener l = touchListener;
            if (l == null) {
                l = touchListener = new OnTouchListener() {
					public final boolean onTouch(View view, MotionEvent event) {
						int act = event.getAction();
						if (act == MotionEvent.ACTION_DOWN) {
                            // Tints the home image with the ghostWhite color while it is pressed;
                            // the filter is cleared on release or cancel.
                            homeButton.getDrawable().setColorFilter(context.getResources().getColor(Colors.ghostWhite), PorterDuff.Mode.SRC_ATOP);
						} else if (act == MotionEvent.ACTION_UP || act == MotionEvent.ACTION_CANCEL) {
                            homeButton.getDrawable().setColorFilter(null);

							final Rect rect = new Rect();
							view.getHitRect(rect);
							// Navigates home only on a release whose point lies inside the
							// button's hit rectangle, so dragging off the button and lifting does
							// nothing.
							if (act == MotionEvent.ACTION_UP && rect.contains((int)event.getX(), (int)event.getY())) {
								KurogoApplication.getInstance().navigateHome(true);
							}
						}
						// Consumes every event, so the view's own click handling never runs.
						return true;
					}
				};
            }

            b.setOnTouchListener(l);
            this.homeButton.setEnabled(true);
        } else {
            this.homeButton.setEnabled(false);
            this.homeButton.setOnTouchListener(null);
        }
    }

    /**
     * Does nothing when there is no menu or it is already closed.
     */
    public final void hideMenu() {
        if (navMenu != null && navMenu.isShowing()) {
            navMenu.hide();
        }
    }

    /**
     * Rebuilds the home button only when the mode actually changes.
     */
    public final void setHomeButtonMode(int mode) {
        if (homeButtonMode != mode) {
            homeButtonMode = mode;
            updateHomeButton();
        }
    }

    public final void setTitle(String title) {
        this.titleView.setText(title);
    }

	/**
	 * A link whose navigation parent is the string none forces the group button hidden. The group
	 * button is refreshed afterward for any link, including null.
	 */
	public final void setLink(KurogoUrl theLink) {
		this.link = theLink;
    	if (theLink != null) {
            String parentHandle = theLink.getNavigationParent();
            if (parentHandle != null && parentHandle.equals("none")) {
                setGroupButtonMode(ButtonMode.HIDDEN);
            }
		}
		updateGroupButton();
	}

    /**
     * A null config is stored, and the bar is left as it was. When the page hides navigation, the
     * bar is hidden and none of the link, image, title or menu settings are applied.
     */
    public final void setPageConfig(PageConfig config) {
		this.pageConfig = config;
		if (pageConfig != null) {
			this.menuButton.setVisibility(View.VISIBLE);
			if (pageConfig.navigationHidden) {
				actionBar.hide();
			} else {
                actionBar.show();
				setLink(pageConfig.navigationGroupHomeLink.link);
				KurogoUrl m = pageConfig.navigationGroupHomeLink.image;
				setGroupUrl(m != null ? m.url : null);
				setTitle(pageConfig.title);
				if (navMenu != null) {
					navMenu.setConfig(pageConfig);
                    updateMenuButton();
				}
    
                // With the group button hidden, the title gets the horizontal padding dimension on
                // its left side only; its top, right and bottom padding become 0.
                if (groupButtonMode == ButtonMode.HIDDEN) {
                    Resources r = context.getResources();
                    int padding = r.getDimensionPixelSize(DimenResources.horizontalPadding);
                    titleView.setPadding(padding, 0, 0, 0);
                }
			}
		}
	}

    @Override
    public final void onThemeChanged() {
        applyTheme(SiteTheme.getInstance());
    }

    public final void setGroupButtonMode(int mode) {
        if (groupButtonMode != mode) {
            groupButtonMode = mode;
            updateGroupButton();
        }
    }

    /**
     * A new image URL can move the group button between hidden and its stored mode, so the button
     * state is recomputed.
     */
    public final void setGroupUrl(String url) {
        this.groupButton.setURL(url);
        updateGroupButton();
    }

    /**
     * A null URL is ignored, which leaves the current home image in place.
     */
    public final void setHomeUrl(String url) {
        if (url != null) {
            this.homeButton.setURL(url);
        }
    }
}
