/*
 * Reads one JSON object into a NavMenuItem, keeping its title, subtitle, url and image string
 * fields. The url also becomes the link that the menu row opens.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class NavMenuItem
{
  public String title;
  public KurogoUrl image;
  public String url;
  public KurogoUrl link;
  String subtitle;
  
  private NavMenuItem() {}
  
  public static NavMenuItem parse(JsonParser jp)
  {
    NavMenuItem item = new NavMenuItem();
    
    JsonToken t;
    try
    {
      // Advances until the parser stands on the object's opening token, so parse may be called
      // before that token or on it.
      while (jp.getCurrentToken() != JsonToken.START_OBJECT) { t = jp.nextToken(); }
      
      while (jp.nextToken() != JsonToken.END_OBJECT)
      {
        String field = jp.getCurrentName();
        
        t = jp.nextToken();
        // Only string values are kept; any other value, including a nested object or array, is
        // skipped whole.
        if (t == JsonToken.VALUE_STRING)
        {
          String value = jp.getText();
          
          if (field.equals("id")) {}
          else if (field.equals("title")) { item.title = value; }
          else if (field.equals("subtitle")) { item.subtitle = value; }
          else if (field.equals("url"))
          {
            // An empty url leaves link and url null, so the row opens nothing when clicked.
            if ((value != null) && (value.length() > 0))
            {
              item.link = KurogoUrl.getInstance(value);
              item.url = value;
            }
          }
          else if (field.equals("image"))
          {
            if ((value != null) && (value.length() > 0)) { item.image = KurogoUrl.getInstance(value); }
          }
          else { jp.skipChildren(); }
        }
        else { jp.skipChildren(); }
      }
    }
    catch (IOException e) { e.printStackTrace(); }
    
    return item;
  }
}
