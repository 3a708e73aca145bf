/*
 * Helpers over a header map whose keys are header names and whose values are lists of strings, the
 * shape HttpRequest.readHeaders builds. Lookups use exact keys such as "Content-Type" and
 * "Cache-Control", so names must already be in that canonical case. The two SimpleDateFormat
 * instances are shared statics, and the synchronized methods all lock on the class, so formatting
 * and parsing never run on them at the same time.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HttpHeaders
{
  /**
   * Formats in GMT; the time zone is set in the static block below. The parser below instead reads
   * the zone name from the header text.
   */
  private static final SimpleDateFormat gmtDateFormat = new SimpleDateFormat("EEE', 'dd' 'MMM' 'yyyy' 'HH':'mm':'ss' GMT'", Locale.US);
  /**
   * Compiled once in the static block; find() matches the first "max-age=" digit run inside each
   * header value.
   */
  private static Pattern maxAgePattern;
  private static final SimpleDateFormat httpDateFormat = new SimpleDateFormat("EEE', 'dd' 'MMM' 'yyyy' 'HH':'mm':'ss' 'z", Locale.US);
  
  static
  {
    maxAgePattern = Pattern.compile("max-age=(\\d+)");
    gmtDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
  }
  
  // SimpleDateFormat is not thread-safe, and requests run on several threads
  public static synchronized String formatDate(Date paramDate)
  {
    return gmtDateFormat.format(paramDate);
  }
  
  public static String getContentEncoding(Map headers)
  {
    // Only the first value counts; a later Content-Encoding entry is ignored.
    List values = (List)headers.get("Content-Encoding");
    if ((values != null) && (values.size() > 0)) {
      return (String)values.get(0);
    }
    return null;
  }
  
  public static String getContentType(Map headers)
  {
    List values = (List)headers.get("Content-Type");
    if ((values != null) && (values.size() > 0)) {
      return (String)values.get(0);
    }
    return null;
  }
  
  /**
   * Returns the last max-age found across Cache-Control values, or 0 when there is none.
   * "no-cache, max-age=300" gives 300.
   */
  public static int parseMaxAge(Map headers)
  {
    int maxAge = 0;
    List values = (List)headers.get("Cache-Control");
    if (values != null)
    {
      Iterator iterator = values.iterator();
      while (iterator.hasNext())
      {
        String value = (String)iterator.next();
        Matcher matcher = maxAgePattern.matcher(value);
        if (matcher.find()) {
          try
          {
            // The pattern admits only digits, so the value is never negative; each later match
            // overwrites the earlier one.
            maxAge = Integer.valueOf(matcher.group(1)).intValue();
          }
          catch (NumberFormatException e)
          {
            // A digit run too large for an int keeps any earlier value.
            Logger.logWarning("KurogoConnection", "Invalid max-age header " + value);
          }
        }
      }
    }
    return maxAge;
  }
  
  /**
   * Only the first value of the header is read. Returns null when the header is absent or
   * unparsable.
   */
  public static synchronized Date parseDateHeader(String header, Map headers)
  {
    List values = (List)headers.get(header);
    if ((values != null) && (values.size() > 0))
    {
      String value = (String)values.get(0);
      try
      {
        // The trailing zone is read with the z pattern, so the text must name a zone such as GMT;
        // DateFormat.parse need not consume the whole string.
        return httpDateFormat.parse(value);
      }
      catch (ParseException e)
      {
        e.printStackTrace();
      }
    }
    return null;
  }
  
  // Splits "value; name=param" into the value and the parameter's value
  public static String[] splitHeaderValue(String header)
  {
    // split drops trailing empty strings, so "text/html;" yields one part and comes back whole,
    // semicolon included.
    String[] parts = header.split("\\;");
    String[] result = new String[2];
    // Two or more semicolons leave both entries null. A parameter without '=' leaves the second
    // entry null. "text/html; charset=UTF-8" gives "text/html" and "UTF-8".
    if (parts.length == 2)
    {
      result[0] = parts[0].trim();
      // "charset=a=b" splits into three pieces, which leaves the parameter null.
      String[] param = parts[1].split("\\=");
      if (param.length == 2) {
        result[1] = param[1].trim();
      }
    }
    else if (parts.length == 1)
    {
      // A lone value is kept untrimmed.
      result[0] = header;
    }
    return result;
  }
  
  /**
   * Returns the input unchanged when it is null or has more than one parameter.
   */
  public static String stripParameters(String header)
  {
    if (header != null)
    {
      // Trace: "text/html; charset=UTF-8" returns "text/html", while "a;b;c" gets no first part
      // and is returned as given.
      String[] parts = splitHeaderValue(header);
      if (parts[0] != null) {
        return parts[0];
      }
    }
    return header;
  }
}
