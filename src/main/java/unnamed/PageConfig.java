/*
 * Per-page settings read from a JSON object with a streaming Jackson parser: navigation and
 * refresh options, the title, the menu image, the menu sections, the home links, the search form
 * and the footer. parse walks the top-level options and fields objects, passes the title to
 * parseTitle and the navigation tree to parseLevel, and skips any key it does not know. The copy
 * constructor produces a config that shares its link objects and sections list with the source.
 */
package unnamed;

import android.content.res.Resources;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class
PageConfig {
    String title;
    /**
     * The bar stays hidden until the JSON sets hasNavigation to true, so a page without options
     * keeps it hidden.
     */
    public boolean navigationHidden = true;
    public boolean pullToRefresh = true;
    public boolean refreshOnReturn;

    String footerHtml;
    /**
     * In pixels, converted from the JSON's density-independent height.
     */
    int footerHeight;

    public NavMenuItem siteHomeLink;
    public NavMenuItem navigationGroupHomeLink;
    /**
     * Set only from fields.menuImageURL.formatted.
     */
    KurogoUrl menuImageLink;
    public ArrayList sections;
    public boolean isModulePage;
    public boolean isRootMenu;
    public boolean isGroupMenu;

    /**
     * True whenever a siteSearchForm key appears, even if its value is not an object.
     */
    boolean hasSearchForm;
    String searchActionUrl;
    String searchInputName;
    String searchPlaceholder;

    /**
     * Only parse uses this constructor; the title starts empty, so a config without a title field
     * still has a non-null title.
     */
    private PageConfig() {
        title = "";
    }

    /**
     * Copies field by field; object fields such as sections and the links are shared, not
     * duplicated.
     */
    public PageConfig(PageConfig c) {
        title = c.title;
        navigationHidden = c.navigationHidden;
        pullToRefresh = c.pullToRefresh;
        refreshOnReturn = c.refreshOnReturn;
        siteHomeLink = c.siteHomeLink;
        navigationGroupHomeLink = c.navigationGroupHomeLink;
        menuImageLink = c.menuImageLink;
        sections = c.sections;
        footerHtml = c.footerHtml;
        footerHeight = c.footerHeight;
        hasSearchForm = c.hasSearchForm;
        searchActionUrl = c.searchActionUrl;
        searchInputName = c.searchInputName;
        searchPlaceholder = c.searchPlaceholder;
    }

    /**
     * Returns a default config when the first token is not an object. An IOException inside the
     * loop is printed and the fields read so far are kept, but one from the first nextToken call
     * propagates to the caller.
     */
    public static PageConfig parse(JsonParser p) throws IOException {
        PageConfig ret = new PageConfig();

        if (p.nextToken() == JsonToken.START_OBJECT) {
            try {
                while (p.nextToken() != JsonToken.END_OBJECT) {
                    String currentName = p.getCurrentName();
                    if (currentName.equals("options")) {
                        JsonToken token = p.nextToken();
                        if (token == JsonToken.START_OBJECT) {
                            while (p.nextToken() != JsonToken.END_OBJECT) {
                                currentName = p.getCurrentName();
                                if (currentName.equals("hasNavigation")) {
                                    // hasNavigation is inverted into navigationHidden.
                                    ret.navigationHidden = !p.nextBooleanValue();
                                } else if (currentName.equals("pullToRefresh")) {
                                    ret.pullToRefresh = p.nextBooleanValue();
                                } else if (currentName.equals("refreshOnReturn")) {
                                    ret.refreshOnReturn = p.nextBooleanValue();
                                } else {
                                    p.skipChildren();
                                }
                            }
                        }
                    } else if (currentName.equals("fields")) {
                        JsonToken token = p.nextToken();
                        if (token == JsonToken.START_OBJECT) {
                            while (p.nextToken() != JsonToken.END_OBJECT) {
                                currentName = p.getCurrentName();
                                if (currentName.equals("title")) {
                                    // The title may be a plain string or an object with a value
                                    // key.
                                    ret.title = PageConfig.parseTitle(p);
                                } else if (currentName.equals("navigation")) {
                                	// Starts the descent at depth 0: navigation, then value, then
                                	// kgoDeflatedData, where the menu data itself is read.
                                	ret.parseLevel(p, 0);
                                } else if (currentName.equals("menuImageURL")) {
	                        		token = p.nextToken();
                                    if (token == JsonToken.START_OBJECT) {
			                            while (p.nextToken() != JsonToken.END_OBJECT) {
			                                currentName = p.getCurrentName();
		                                    if (currentName.equals("formatted")) {
		                                        ret.menuImageLink = KurogoUrl.getInstance(JsonStrings.readStringValue(p));
		                                    } else {
		                                        p.skipChildren();
		                                    }
			                            }
		                            }
                                } else {
                                    p.skipChildren();
                                }
                            }
                        }
                    } else {
                        p.skipChildren();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return ret;
    }

    /**
     * The depth decides which key to follow: at 0 only value recurses, at 1 only kgoDeflatedData,
     * and at 2 the sections, home links, search form and footer are stored on this config. For
     * example, {value:{kgoDeflatedData:{sections:[...]}}} reaches the sections branch at depth 2.
     */
    private void parseLevel(JsonParser p, int level) throws IOException {
    	JsonToken token = p.nextToken();
		String currentName;
        if (token == JsonToken.START_OBJECT) {
            while (p.nextToken() != JsonToken.END_OBJECT) {
            	currentName = p.getCurrentName();
            	if (level == 0) {
        			if (currentName.equals("value")) {
        				parseLevel(p, level+1);
        			} else {
        				p.skipChildren();
        			}
        		} else if (level == 1) {
        			if (currentName.equals("kgoDeflatedData")) {
        				parseLevel(p, level+1);
        			} else {
        				p.skipChildren();
        			}
        		} else if (level == 2) {
        			if (currentName.equals("sections")) {
		                // A sections key always replaces the list, which stays empty if the value
		                // is not an array.
		                sections = new ArrayList();
                        token = p.nextToken();
                        if (token == JsonToken.START_ARRAY) {
                            while (p.nextToken() != JsonToken.END_ARRAY) {
                                // Entries that are not objects are passed over without creating a
                                // section.
                                if (p.getCurrentToken() != JsonToken.START_OBJECT) {
                                    continue;
                                }
                                String heading = null;
                                ArrayList links = new ArrayList();
                                while (p.nextToken() != JsonToken.END_OBJECT) {
                                    currentName = p.getCurrentName();
                                    if (currentName.equals("heading")) {
                                        heading = JsonStrings.readStringValue(p);
                                    } else if (currentName.equals("links")) {
				                	    token = p.nextToken();
    	                                if (token == JsonToken.START_ARRAY) {
		                                    while (p.nextToken() != JsonToken.END_ARRAY) {
	    	                                    links.add(NavMenuItem.parse(p));
		                                    }
		                                }
		                            } else {
		                                p.skipChildren();
		                            }
                                }
                                // A section is added even without a heading or links; the heading
                                // then stays null and the links empty.
                                sections.add(new NavSection(heading, links));
                            }
                        }
                	} else if (currentName.equals("siteHomeLink")) {
		                siteHomeLink = NavMenuItem.parse(p);
 		            } else if (currentName.equals("navigationGroupHomeLink")) {
		                navigationGroupHomeLink = NavMenuItem.parse(p);
          		} else if (currentName.equals("siteSearchForm")) {
                        // Set before the value is checked, so any siteSearchForm value turns the
                        // search header on.
                        hasSearchForm = true;
		                token = p.nextToken();
    	                if (token == JsonToken.START_OBJECT) {
	    	                while (p.nextToken() != JsonToken.END_OBJECT) {
	    	                    currentName = p.getCurrentName();
                                if (currentName.equals("actionURL")) {
                                    String url = JsonStrings.readStringValue(p);
                                    // An empty action URL is ignored and the earlier value is
                                    // kept.
                                    if (url != null && url.length() > 0) {
                                        searchActionUrl = url;
                                    }
	    	                    } else if (currentName.equals("textInputName")) {
                                    searchInputName = JsonStrings.readStringValue(p);
	    	                    } else if (currentName.equals("textInputPlaceholder")) {
                                    searchPlaceholder = JsonStrings.readStringValue(p);
	    	                    } else {
	    	                        p.skipChildren();
	    	                    }
		                    }
		                }
		            } else if (currentName.equals("footer")) {
		                token = p.nextToken();
		                if (token == JsonToken.START_OBJECT) {
		                    while (p.nextToken() != JsonToken.END_OBJECT) {
		                        currentName = p.getCurrentName();
		                        if (currentName.equals("height")) {
		                            // Converts dp to px, with densityDpi / 160 as the scale; a
		                            // height of 50 on a 320 dpi screen becomes 100 px, and a
		                            // non-integer height reads as 0.
		                            float multiplier = Resources.getSystem().getDisplayMetrics().densityDpi / 160f;
		                            footerHeight = (int)(p.nextIntValue(0) * multiplier);
		                        } else if (currentName.equals("html")) {
                                    footerHtml = JsonStrings.readStringValue(p);
                                } else {
		                            p.skipChildren();
		                        }
		                    }
		                }
		            } else {
                        p.skipChildren();
        			}
        		}
            }
        }
	}

    /**
     * Returns null for any shape other than a string or an object with a value key, so a title
     * field of another type replaces the empty default with null. Read errors are printed, and
     * whatever was read before the error is returned.
     */
    private static String parseTitle(JsonParser p) {
        String title = null;
        JsonToken t;
        String currentName;
        try {
            t = p.nextToken();
            if (t == JsonToken.VALUE_STRING) {
                title = p.getText();
            } else if (t == JsonToken.START_OBJECT) {
                while (p.nextToken() != JsonToken.END_OBJECT) {
                    currentName = p.getCurrentName();
                    if (currentName.equals("value")) {
                        title = JsonStrings.readStringValue(p);
                    } else {
                        p.skipChildren();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return title;
    }
}
