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
  private static SiteTheme instance;
  
  private String fontFamily;
  public int navbarBackgroundColor;
  public int navbarBorderColor;
  public int navbarTextColor;
  public int navmenuBackgroundColor;
  public int navmenuBorderColor;
  public int navmenuFooterTextColor;
  public int navmenuLinkColor;
  public int navmenuLinkSelectedColor;
  private int navmenuListBackgroundColor;
  public int navmenuTextColor;
  public int navmenuSecondaryTextColor;
  public int fullscreenLoaderBackgroundColor;
  public int fullscreenLoaderForegroundColor;
  public int navbarTextSize;
  public int baseFontSize;
  public int standardPadding;
  private int homelinkImageHeight;
  private int homelinkImageWidth;
  public boolean homelinkShowBorder;
  /**
   * Holds WeakReferences to ThemeListener, so registering does not keep a listener alive. Cleared
   * after each notification.
   */
  ArrayList listeners;
  
  static
  {
    instance = null;
  }
  
  /**
   * Footer text and list background have no defaults of their own. They start from the secondary
   * text and navmenu background colours.
   */
  private SiteTheme()
  {
    Resources localResources = KurogoApplication.getInstance().getResources();
    this.fontFamily = "sans-serif";
    this.navbarBackgroundColor = localResources.getColor(Colors.defaultNavbarBackgroundColor);
    this.navbarBorderColor = localResources.getColor(Colors.defaultNavbarBorderColor);
    this.navbarTextColor = localResources.getColor(Colors.defaultNavbarTextColor);
    this.navmenuBackgroundColor = localResources.getColor(Colors.defaultNavmenuBackgroundColor);
    this.navmenuBorderColor = localResources.getColor(Colors.defaultNavmenuBorderColor);
    this.navmenuFooterTextColor = localResources.getColor(Colors.defaultNavmenuSecondaryTextColor);
    this.navmenuLinkColor = localResources.getColor(Colors.defaultNavmenuLinkColor);
    this.navmenuLinkSelectedColor = localResources.getColor(Colors.defaultNavmenuLinkSelectedColor);
    this.navmenuListBackgroundColor = localResources.getColor(Colors.defaultNavmenuBackgroundColor);
    this.navmenuTextColor = localResources.getColor(Colors.defaultNavmenuTextColor);
    this.navmenuSecondaryTextColor = localResources.getColor(Colors.defaultNavmenuSecondaryTextColor);
    this.fullscreenLoaderBackgroundColor = localResources.getColor(Colors.defaultFullScreenLoaderBackgroundColor);
    this.fullscreenLoaderForegroundColor = localResources.getColor(Colors.boldBlack);
    this.navbarTextSize = 18;
    this.baseFontSize = 16;
    this.standardPadding = 12;
    this.homelinkImageHeight = 0;
    this.homelinkImageWidth = 0;
    this.homelinkShowBorder = false;
    this.listeners = new ArrayList();
  }
  
  // Accepts RGB, ARGB, RRGGBB or AARRGGBB hex, with or without a leading '#'; anything else yields the fallback
  private static int parseColor(String paramString, int paramInt)
  {
    if ((paramString.length() > 0) && (paramString.matches("#?[[A-F][a-f][0-9]]{3,8}")))
    {
      if (paramString.charAt(0) == '#') {
        paramString = paramString.substring(1);
      }
      // A single-nibble alpha of F; the digit doubling below turns it into 0xFF, so three-digit
      // colours come out opaque.
      int alpha = 15;
      int digits;
      if (paramString.length() >= 6)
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
      if ((paramString.length() == 4) || (paramString.length() == 8))
      {
        alpha = Integer.parseInt(paramString.substring(0, digits), 16);
        paramString = paramString.substring(digits);
      }
      int red = Integer.parseInt(paramString.substring(0, digits), 16);
      int green = Integer.parseInt(paramString.substring(digits, digits * 2), 16);
      int blue = Integer.parseInt(paramString.substring(digits * 2, digits * 3), 16);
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
      paramInt = ((alpha << 8 | red) << 8 | green) << 8 | blue;
    }
    return paramInt;
  }
  
  // px and pt are taken as is, em and rem are multiples of the base size, % is relative to it
  private static int parseDimension(String paramString, int paramInt1, int paramInt2)
  {
    if (paramString.length() > 0)
    {
      Pattern localPattern = Pattern.compile("([\\d\\.\\-]+)(\\w+|%)");
      Matcher localMatcher = localPattern.matcher(paramString);
      if (localMatcher.find())
      {
        float f = Float.valueOf(localMatcher.group(1)).floatValue();
        // Zero or negative values fall through to the fallback.
        if (f > 0.0F)
        {
          paramString = localMatcher.group(2);
          if ((!paramString.equals("px")) && (!paramString.equals("pt")))
          {
            if ((!paramString.equals("em")) && (!paramString.equals("rem")))
            {
              if (paramString.equals("%")) {
                return (int)(paramInt2 * f / 100.0F);
              }
            }
            else {
              // Multiplies by the base, so "1.5em" with base 16 gives 24.
              return (int)(paramInt2 * f);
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
    return paramInt1;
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
      Object localObject = AppUtils.getAppPrefs().getString("SiteTheme", null);
      if (localObject != null) {
        try
        {
          localObject = new JsonFactory().createParser((String)localObject);
          // A parse failure here is ignored. Values applied before the failure stay, and the rest
          // keep their defaults.
          instance.parseTheme((JsonParser)localObject, true);
        }
        catch (JsonProcessingException localJsonProcessingException) {}
        catch (IOException localIOException) {}
      }
    }
    return instance;
  }
  
  public final void addListener(ThemeListener paramThemeListener)
  {
    this.listeners.add(new WeakReference(paramThemeListener));
  }
  
  /**
   * With paramBoolean true, only the fields are updated. With false, every scalar key is also
   * copied into a new object, listeners are notified and the copy replaces the saved theme.
   */
  public final void parseTheme(JsonParser paramJsonParser, final boolean paramBoolean)
    throws IOException
  {
    Object localObject1 = null;
    Object localObject2 = localObject1;
    if (!paramBoolean) {
      localObject2 = new ObjectMapper(new JsonFactory()).createObjectNode();
    }
    // Anything but a JSON object is skipped and leaves the theme unchanged.
    if (paramJsonParser.nextToken() != JsonToken.START_OBJECT)
    {
      paramJsonParser.skipChildren();
      return;
    }
    try
    {
      while (paramJsonParser.nextToken() != JsonToken.END_OBJECT)
      {
        String str = paramJsonParser.getCurrentName();
        // Nested objects and arrays are skipped whole; only scalar values are read.
        if (!paramJsonParser.nextToken().isScalarValue())
        {
          paramJsonParser.skipChildren();
        }
        else
        {
          // Scalars are read as text, so numbers and booleans arrive as strings like "14" or
          // "true".
          localObject1 = paramJsonParser.getText();
          if (str.equals("navbar_background_color")) {
            this.navbarBackgroundColor = parseColor((String)localObject1, this.navbarBackgroundColor);
          } else if (str.equals("navbar_border_color")) {
            this.navbarBorderColor = parseColor((String)localObject1, this.navbarBorderColor);
          } else if (str.equals("navbar_text_color")) {
            this.navbarTextColor = parseColor((String)localObject1, this.navbarTextColor);
          } else if (str.equals("navmenu_background_color")) {
            this.navmenuBackgroundColor = parseColor((String)localObject1, this.navmenuBackgroundColor);
          } else if (str.equals("navmenu_border_color")) {
            this.navmenuBorderColor = parseColor((String)localObject1, this.navmenuBorderColor);
          } else if (str.equals("navmenu_footer_text_color")) {
            this.navmenuFooterTextColor = parseColor((String)localObject1, this.navmenuFooterTextColor);
          } else if (str.equals("navmenu_link_color")) {
            this.navmenuLinkColor = parseColor((String)localObject1, this.navmenuLinkColor);
          } else if (str.equals("navmenu_link_selected_color")) {
            this.navmenuLinkSelectedColor = parseColor((String)localObject1, this.navmenuLinkSelectedColor);
          } else if (str.equals("navmenu_list_background_color")) {
            this.navmenuListBackgroundColor = parseColor((String)localObject1, this.navmenuListBackgroundColor);
          } else if (str.equals("navmenu_text_color")) {
            this.navmenuTextColor = parseColor((String)localObject1, this.navmenuTextColor);
          } else if (str.equals("navmenu_secondary_text_color")) {
            this.navmenuSecondaryTextColor = parseColor((String)localObject1, this.navmenuSecondaryTextColor);
          } else if (str.equals("fullscreen_loader_background_color")) {
            this.fullscreenLoaderBackgroundColor = parseColor((String)localObject1, this.fullscreenLoaderBackgroundColor);
          } else if (str.equals("fullscreen_loader_foreground_color")) {
            this.fullscreenLoaderForegroundColor = parseColor((String)localObject1, this.fullscreenLoaderForegroundColor);
          } else if (str.equals("base_font_size")) {
            // Relative units here resolve against the current base size. "2em" with base 16 gives
            // 32.
            this.baseFontSize = parseDimension((String)localObject1, this.baseFontSize, this.baseFontSize);
          } else if (str.equals("standard_padding")) {
            // Uses the base size as it stands at this key. If base_font_size comes later in the
            // object, this value was computed from the old base.
            this.standardPadding = parseDimension((String)localObject1, this.standardPadding, this.baseFontSize);
          } else if (str.equals("navbar_text_size")) {
            this.navbarTextSize = parseDimension((String)localObject1, this.navbarTextSize, this.baseFontSize);
          } else if (str.equals("homelink_image_width")) {
            // Base 0 makes em values resolve to 0, so only absolute units are useful here.
            this.homelinkImageWidth = parseDimension((String)localObject1, this.homelinkImageWidth, 0);
          } else if (str.equals("homelink_image_height")) {
            this.homelinkImageHeight = parseDimension((String)localObject1, this.homelinkImageHeight, 0);
          } else if (str.equals("homelink_show_border")) {
            // Values other than true/1/false/0 keep the current setting.
            boolean bool = this.homelinkShowBorder;
            if (localObject1 != null) {
              if ((!((String)localObject1).equals("true")) && (!((String)localObject1).equals("1")))
              {
                if ((((String)localObject1).equals("false")) || (((String)localObject1).equals("0"))) {
                  bool = false;
                }
              }
              else
              {
                bool = true;
              }
            }
            this.homelinkShowBorder = bool;
          }
          // Unrecognised keys are stored too, so the saved copy reproduces the whole input on
          // restore.
          if (!paramBoolean) {
            ((ObjectNode)localObject2).put(str, (String)localObject1);
          }
        }
      }
      if (!paramBoolean)
      {
        // Listeners are called on the main thread, after the parse has finished.
        if (this.listeners.size() > 0) {
          new Handler(Looper.getMainLooper()).post(new Runnable()
          {
            public final void run()
            {
              Iterator localIterator = SiteTheme.this.listeners.iterator();
              while (localIterator.hasNext())
              {
                ThemeListener localThemeListener = (ThemeListener)((WeakReference)localIterator.next()).get();
                if (localThemeListener != null) {
                  localThemeListener.onThemeChanged();
                }
              }
              // Each listener hears at most one update and must call addListener again for the
              // next one.
              SiteTheme.this.listeners.clear();
            }
          });
        }
        // commit writes synchronously and replaces the whole saved theme with this object.
        localObject1 = AppUtils.getAppPrefs().edit();
        ((SharedPreferences.Editor)localObject1).putString("SiteTheme", localObject2.toString());
        ((SharedPreferences.Editor)localObject1).commit();
      }
    }
    catch (IOException localIOException)
    {
      // A failure mid-parse keeps the fields already applied, but nothing is saved and no listener
      // is notified.
      localIOException.printStackTrace();
    }
  }
}
