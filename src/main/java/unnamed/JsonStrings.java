/*
 * Reads one value from a Jackson streaming parser, tolerating a value of the wrong type.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class JsonStrings
{
  /**
   * Advances one token and returns its text only for a JSON string. Anything else is skipped along
   * with its children, giving null; a read error also gives null.
   */
  public static String readStringValue(JsonParser parser)
  {
    String value = null;
    try
    {
      if (parser.nextToken() == JsonToken.VALUE_STRING) {
        value = parser.getText();
      } else {
        // On a number or boolean this does nothing; an object or array is consumed to its end,
        // which keeps the parser aligned.
        parser.skipChildren();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return value;
  }
}
