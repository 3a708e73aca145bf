/*
 * Keeps one shared set of theme values for the navbar, navigation menu, fonts, padding, loader and
 * home link. getInstance builds the single object on first use, fills defaults from colour
 * resources, then replays the JSON saved under the "SiteTheme" preference. parseTheme walks a JSON
 * object with a streaming parser and turns each known key into a field value through parseColor or
 * parseDimension. Unless it is restoring, it then saves the scalar keys back to preferences and
 * posts a change notice to registered listeners. Nothing here is synchronized, so fields are read
 * and written on callers' threads without locking.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welbemex.kurogo.core.application.KurogoApplication;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Process-wide holder of theme values. Starts from resource defaults and is then overridden by the
 * theme saved under "SiteTheme" or by a newly parsed one.
 */
public final class SiteTheme
{
  /**
   * Null until the first getInstance call, then kept for the life of the process.
   */
  private static SiteTheme instance;
  
  /**
   * Set only in the constructor; parseTheme has no key for it.
   */
  private String fontFamily;
  public int navbarBackgroundColor;
  public int navbarBorderColor;
  public int navbarTextColor;
  public int navmenuBackgroundColor;
  public int navmenuBorderColor;
  public int navmenuFooterTextColor;
  public int navmenuLinkColor;
  public int navmenuLinkSelectedColor;
  /**
   * Starts equal to navmenuBackgroundColor but afterwards changes only through its own key,
   * navmenu_list_background_color.
   */
  private int navmenuListBackgroundColor;
  public int navmenuTextColor;
  public int navmenuSecondaryTextColor;
  public int fullscreenLoaderBackgroundColor;
  public int fullscreenLoaderForegroundColor;
  /**
   * Sizes are plain ints as parseDimension returns them; no density or unit conversion happens in
   * this class.
   */
  public int navbarTextSize;
  public int baseFontSize;
  public int standardPadding;
  /**
   * Homelink sizes start at 0 and change only through absolute units in a theme.
   */
  private int homelinkImageHeight;
  private int homelinkImageWidth;
  public boolean homelinkShowBorder;
  /**
   * Holds WeakReferences to ThemeListener, so registering does not keep a listener alive. Cleared
   * after each notification.
   */
  ArrayList listeners;
  
  /**
   * Footer text and list background have no defaults of their own. They start from the secondary
   * text and navmenu background colours.
   */
  private SiteTheme()
  {
    // Colours are resolved once here, so later resource changes do not reach an instance that
    // already exists.
    Resources resources = KurogoApplication.getInstance().getResources();
    this.fontFamily = "sans-serif";
    this.navbarBackgroundColor = resources.getColor(Colors.defaultNavbarBackgroundColor);
    this.navbarBorderColor = resources.getColor(Colors.defaultNavbarBorderColor);
    this.navbarTextColor = resources.getColor(Colors.defaultNavbarTextColor);
    this.navmenuBackgroundColor = resources.getColor(Colors.defaultNavmenuBackgroundColor);
    this.navmenuBorderColor = resources.getColor(Colors.defaultNavmenuBorderColor);
    this.navmenuFooterTextColor = resources.getColor(Colors.defaultNavmenuSecondaryTextColor);
    this.navmenuLinkColor = resources.getColor(Colors.defaultNavmenuLinkColor);
    this.navmenuLinkSelectedColor = resources.getColor(Colors.defaultNavmenuLinkSelectedColor);
    this.navmenuListBackgroundColor = resources.getColor(Colors.defaultNavmenuBackgroundColor);
    this.navmenuTextColor = resources.getColor(Colors.defaultNavmenuTextColor);
    this.navmenuSecondaryTextColor = resources.getColor(Colors.defaultNavmenuSecondaryTextColor);
    this.fullscreenLoaderBackgroundColor = resources.getColor(Colors.defaultFullScreenLoaderBackgroundColor);
    // The loader foreground defaults to the boldBlack colour resource, not to a navbar or navmenu
    // colour.
    this.fullscreenLoaderForegroundColor = resources.getColor(Colors.boldBlack);
    this.navbarTextSize = 18;
    this.baseFontSize = 16;
    this.standardPadding = 12;
    this.homelinkImageHeight = 0;
    this.homelinkImageWidth = 0;
    this.homelinkShowBorder = false;
    this.listeners = new ArrayList();
  }
  
  // Accepts RGB, ARGB, RRGGBB or AARRGGBB hex, with or without a leading '#'; anything else yields the given color
  private static int parseColor(String value, int color)
  {
    // The class is a union of hex digits and the whole string must match, so " #FFF" or "#GGG"
    // fails. Lengths 5 and 7 also pass: "#12345" reads three one-digit channels and ignores "45",
    // giving 0xFF112233.
    if ((value.length() > 0) && (value.matches("#?[[A-F][a-f][0-9]]{3,8}")))
    {
      if (value.charAt(0) == '#') {
        value = value.substring(1);
      }
      // A single-nibble alpha of F; the digit doubling below turns it into 0xFF, so three-digit
      // colours come out opaque.
      int alpha = 15;
      int digits;
      if (value.length() >= 6)
      {
        digits = 2;
        // Six- and eight-digit forms default to fully opaque unless an alpha pair leads.
        alpha = 255;
      }
      else
      {
        digits = 1;
      }
      // Four- and eight-digit forms put alpha first, so it is consumed before red.
      if ((value.length() == 4) || (value.length() == 8))
      {
        // Trace "8F00": alpha 0x8, then red F, green 0 and blue 0, which the doubling turns into
        // 0x88FF0000.
        alpha = Integer.parseInt(value.substring(0, digits), 16);
        value = value.substring(digits);
      }
      int red = Integer.parseInt(value.substring(0, digits), 16);
      int green = Integer.parseInt(value.substring(digits, digits * 2), 16);
      int blue = Integer.parseInt(value.substring(digits * 2, digits * 3), 16);
      if (digits == 1)
      {
        // Doubles each nibble. For "#F80": 0xF becomes 0xFF, 0x8 becomes 0x88 and 0x0 becomes
        // 0x00.
        alpha = alpha << 4 | alpha;
        red = red << 4 | red;
        green = green << 4 | green;
        blue = blue << 4 | blue;
      }
      // Packs the channels as ARGB. "#F80" gives 0xFFFF8800, and "80FF0000" gives 0x80FF0000.
      color = ((alpha << 8 | red) << 8 | green) << 8 | blue;
    }
    // Any alpha of 0x80 or more sets the sign bit, so opaque colours come back as negative ints,
    // the form Android colour ints take.
    return color;
  }
  
  // px and pt are taken as is, em and rem are multiples of the base size, % is relative to it
  private static int parseDimension(String value, int fallback, int base)
  {
    if (value.length() > 0)
    {
      // Group 1 takes digits, dots and minus signs, and group 2 needs at least one word character
      // or a percent sign.
      Pattern pattern = Pattern.compile("([\\d\\.\\-]+)(\\w+|%)");
      Matcher matcher = pattern.matcher(value);
      if (matcher.find())
      {
        // "16" with no unit backtracks to number 1 and unit "6", which is not recognised, so a
        // bare number keeps the fallback.
        float f = Float.valueOf(matcher.group(1)).floatValue();
        // Zero or negative values fall through to the fallback.
        if (f > 0.0F)
        {
          String unit = matcher.group(2);
          if ((!unit.equals("px")) && (!unit.equals("pt")))
          {
            if ((!unit.equals("em")) && (!unit.equals("rem")))
            {
              if (unit.equals("%")) {
                // Trace: "50%" with base 16 gives 8; the result is truncated toward zero.
                return (int)(base * f / 100.0F);
              }
            }
            else {
              // Multiplies by the base, so "1.5em" with base 16 gives 24.
              return (int)(base * f);
            }
          }
          else {
            // The fraction is truncated, so "10.7px" gives 10.
            return (int)f;
          }
        }
      }
    }
    // Empty input, no match, a non-positive value or an unrecognised unit all keep the fallback.
    return fallback;
  }
  
  /**
   * Builds the instance on first use and restores any saved theme. Passing true means the restore
   * neither saves again nor notifies listeners.
   */
  public static SiteTheme getInstance()
  {
    if (instance == null)
    {
      instance = new SiteTheme();
      // The saved text is what an earlier non-restoring parseTheme stored under this key.
      String savedTheme = AppUtils.getAppPrefs().getString("SiteTheme", null);
      if (savedTheme != null) {
        try
        {
          // The parser starts before the first token, which parseTheme reads itself.
          JsonParser parser = new JsonFactory().createParser(savedTheme);
          // A parse failure here is ignored. Values applied before the failure stay, and the rest
          // keep their defaults.
          instance.parseTheme(parser, true);
        }
        catch (JsonProcessingException e) {}
        catch (IOException e) {}
      }
    }
    return instance;
  }
  
  public final void addListener(ThemeListener listener)
  {
    // The same listener added twice is held twice and hears the next change twice.
    this.listeners.add(new WeakReference(listener));
  }
  
  /**
   * With restoring true, only the fields are updated. With false, every scalar key is also
   * copied into a new object, listeners are notified and the copy replaces the saved theme.
   */
  public final void parseTheme(JsonParser parser, final boolean restoring)
    throws IOException
  {
    ObjectNode savedCopy = null;
    if (!restoring) {
      // Collects the keys as they are read; it is written to preferences only after the whole
      // object is parsed.
      savedCopy = new ObjectMapper(new JsonFactory()).createObjectNode();
    }
    // Anything but a JSON object is skipped and leaves the theme unchanged.
    if (parser.nextToken() != JsonToken.START_OBJECT)
    {
      // A scalar here has no children, so skipChildren leaves the parser just past it.
      parser.skipChildren();
      return;
    }
    try
    {
      while (parser.nextToken() != JsonToken.END_OBJECT)
      {
        // Inside the loop each token read by the condition is a field name, and getCurrentName
        // returns it.
        String name = parser.getCurrentName();
        // Nested objects and arrays are skipped whole; only scalar values are read.
        if (!parser.nextToken().isScalarValue())
        {
          parser.skipChildren();
        }
        else
        {
          // Scalars are read as text, so numbers and booleans arrive as strings like "14" or
          // "true".
          String value = parser.getText();
          // Keys are matched exactly and case-sensitively. A repeated key is applied again, and
          // because each parse falls back to the current value, an invalid repeat keeps the
          // earlier good value.
          if (name.equals("navbar_background_color")) {
            this.navbarBackgroundColor = parseColor(value, this.navbarBackgroundColor);
          } else if (name.equals("navbar_border_color")) {
            this.navbarBorderColor = parseColor(value, this.navbarBorderColor);
          } else if (name.equals("navbar_text_color")) {
            this.navbarTextColor = parseColor(value, this.navbarTextColor);
          } else if (name.equals("navmenu_background_color")) {
            this.navmenuBackgroundColor = parseColor(value, this.navmenuBackgroundColor);
          } else if (name.equals("navmenu_border_color")) {
            this.navmenuBorderColor = parseColor(value, this.navmenuBorderColor);
          } else if (name.equals("navmenu_footer_text_color")) {
            this.navmenuFooterTextColor = parseColor(value, this.navmenuFooterTextColor);
          } else if (name.equals("navmenu_link_color")) {
            this.navmenuLinkColor = parseColor(value, this.navmenuLinkColor);
          } else if (name.equals("navmenu_link_selected_color")) {
            this.navmenuLinkSelectedColor = parseColor(value, this.navmenuLinkSelectedColor);
          } else if (name.equals("navmenu_list_background_color")) {
            this.navmenuListBackgroundColor = parseColor(value, this.navmenuListBackgroundColor);
          } else if (name.equals("navmenu_text_color")) {
            this.navmenuTextColor = parseColor(value, this.navmenuTextColor);
          } else if (name.equals("navmenu_secondary_text_color")) {
            this.navmenuSecondaryTextColor = parseColor(value, this.navmenuSecondaryTextColor);
          } else if (name.equals("fullscreen_loader_background_color")) {
            this.fullscreenLoaderBackgroundColor = parseColor(value, this.fullscreenLoaderBackgroundColor);
          } else if (name.equals("fullscreen_loader_foreground_color")) {
            this.fullscreenLoaderForegroundColor = parseColor(value, this.fullscreenLoaderForegroundColor);
          } else if (name.equals("base_font_size")) {
            // Relative units here resolve against the current base size. "2em" with base 16 gives
            // 32.
            this.baseFontSize = parseDimension(value, this.baseFontSize, this.baseFontSize);
          } else if (name.equals("standard_padding")) {
            // Uses the base size as it stands at this key. If base_font_size comes later in the
            // object, this value was computed from the old base.
            this.standardPadding = parseDimension(value, this.standardPadding, this.baseFontSize);
          } else if (name.equals("navbar_text_size")) {
            // Like standard_padding, this resolves relative units against baseFontSize as it
            // stands when the key is read.
            this.navbarTextSize = parseDimension(value, this.navbarTextSize, this.baseFontSize);
          } else if (name.equals("homelink_image_width")) {
            // Base 0 makes em values resolve to 0, so only absolute units are useful here.
            this.homelinkImageWidth = parseDimension(value, this.homelinkImageWidth, 0);
          } else if (name.equals("homelink_image_height")) {
            this.homelinkImageHeight = parseDimension(value, this.homelinkImageHeight, 0);
          } else if (name.equals("homelink_show_border")) {
            // Values other than true/1/false/0 keep the current setting.
            boolean showBorder = this.homelinkShowBorder;
            if (value != null) {
              if ((!value.equals("true")) && (!value.equals("1")))
              {
                if ((value.equals("false")) || (value.equals("0"))) {
                  showBorder = false;
                }
              }
              else
              {
                showBorder = true;
              }
            }
            this.homelinkShowBorder = showBorder;
          }
          // Unrecognised keys are stored too, so the saved copy reproduces the whole input on
          // restore.
          if (!restoring) {
            // Every value is stored as a JSON string, so on restore the same text comes back and
            // parses to the same results; for a repeated key the later value replaces the earlier
            // one.
            savedCopy.put(name, value);
          }
        }
      }
      if (!restoring)
      {
        // Listeners are called on the main thread, after the parse has finished.
        if (this.listeners.size() > 0) {
          // Posting puts the notice on the main thread's queue, whatever thread parsed the theme;
          // nothing is posted when no listener is registered.
          new Handler(Looper.getMainLooper()).post(new Runnable()
          {
            public final void run()
            {
              Iterator iterator = SiteTheme.this.listeners.iterator();
              while (iterator.hasNext())
              {
                // A listener that has been collected gives null from get() and is passed over.
                ThemeListener listener = (ThemeListener)((WeakReference)iterator.next()).get();
                if (listener != null) {
                  listener.onThemeChanged();
                }
              }
              // Each listener hears at most one update and must call addListener again for the
              // next one.
              SiteTheme.this.listeners.clear();
            }
          });
        }
        // commit writes synchronously and replaces the whole saved theme with this object.
        SharedPreferences.Editor editor = AppUtils.getAppPrefs().edit();
        // toString gives the node as JSON text, which getInstance later feeds back through
        // parseTheme.
        editor.putString("SiteTheme", savedCopy.toString());
        editor.commit();
      }
    }
    catch (IOException e)
    {
      // A failure mid-parse keeps the fields already applied, but nothing is saved and no listener
      // is notified.
      e.printStackTrace();
    }
  }
}
