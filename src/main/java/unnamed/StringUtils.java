/*
 * Static string helpers: version comparison, joining, stream reading, placeholder filling in raw
 * resources, character-set trimming and MD5 hex digests. renderRawResource builds a LineProcessor
 * that substitutes placeholders. It passes that processor, with the opened resource stream, to
 * processLines, which applies it to each line and rejoins the lines with newlines. compareVersions
 * delegates to versionComparator, which uses parseVersionParts.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils
{
  // Compares up to four dot-separated numeric parts, ignoring any leading non-digits; higher versions sort first
  public static final Comparator versionComparator = new Comparator()
  {
    public final int compare(Object first, Object second)
    {
      int[] firstParts = StringUtils.parseVersionParts(((String)first).replaceFirst("^[^0-9]+", ""));
      int[] secondParts = StringUtils.parseVersionParts(((String)second).replaceFirst("^[^0-9]+", ""));
      // Stays 0 only when all four parts match. "v1.10" against "1.9" parses to [1,10,0,0] and
      // [1,9,0,0], so the result is -1.
      int result = 0;
      for (int j = 0; j < 4; j++)
      {
        if (firstParts[j] > secondParts[j])
        {
          result = -1;
          break;
        }
        if (firstParts[j] < secondParts[j])
        {
          result = 1;
          break;
        }
      }
      return result;
    }
  };
  
  public static int compareVersions(String first, String second)
  {
    return versionComparator.compare(first, second);
  }
  
  /**
   * An empty collection gives "", and the separator appears only between elements.
   */
  public static String join(Collection items, String separator)
  {
    StringBuilder sb = new StringBuilder();
    Iterator iterator = items.iterator();
    while (iterator.hasNext())
    {
      sb.append(iterator.next());
      if (iterator.hasNext()) {
        sb.append(separator);
      }
    }
    return sb.toString();
  }
  
  /**
   * Digits build the current part in decimal, and each dot moves to the next part. Any other
   * character, or a fifth part, stops parsing: "1.2-beta" gives [1,2,0,0] and "1.2.3.4.5" gives
   * [1,2,3,4].
   */
  private static int[] parseVersionParts(String version)
  {
    int[] parts = { 0, 0, 0, 0 };
    int part = 0;
    for (int j = 0; j < version.length(); j++)
    {
      char c = version.charAt(j);
      if ((c >= '0') && (c <= '9'))
      {
        parts[part] = (Character.getNumericValue(c) + parts[part] * 10);
      }
      else if ((c != '.') || (++part >= 4))
      {
        return parts;
      }
    }
    return parts;
  }
  
  // Replaces ___key___ placeholders in each line of the raw resource with the map's values
  public static String renderRawResource(Context context, int resId, final HashMap substitutions)
  {
    // The reluctant group makes "___a___ ___b___" match two keys, not one span from the first
    // marker to the last.
    final Pattern pattern = Pattern.compile("___(.+?)___");
    LineProcessor processor = new LineProcessor()
    {
      public final String processLine(String line)
      {
        // Lines without the marker skip the regex work.
        if (line.indexOf("___") != -1)
        {
          Matcher matcher = pattern.matcher(line);
          while (matcher.find())
          {
            String value = (String)substitutions.get(matcher.group(1));
            if (value != null) {
              // Replaces every copy of the placeholder in the line. The matcher keeps scanning the
              // unmodified original, so inserted values are not rescanned. Keys absent from the
              // map stay as written.
              line = line.replace(matcher.group(0), value);
            }
          }
        }
        return line;
      }
    };
    // processLines closes the resource stream when it finishes.
    return processLines(context.getResources().openRawResource(resId), processor);
  }
  
  public static String readStream(InputStream in)
  {
    // The "\A" delimiter makes next() return the whole stream as one token. An empty stream has no
    // token, so the result is "".
    Scanner scanner = new Scanner(in).useDelimiter("\\A");
    String text = scanner.hasNext() ? scanner.next() : "";
    try
    {
      in.close();
    }
    catch (IOException e) {}
    return text;
  }
  
  private static String processLines(InputStream in, LineProcessor processor)
  {
    // Decodes with the platform default charset.
    InputStreamReader streamReader = new InputStreamReader(in);
    BufferedReader reader = new BufferedReader(streamReader);
    StringBuilder sb = new StringBuilder();
    try
    {
      for (;;)
      {
        String line = reader.readLine();
        if (line == null) {
          break;
        }
        sb.append(processor.processLine(line));
        // Every line, including the last, ends with "\n", so line terminators are normalized.
        sb.append("\n");
      }
    }
    catch (IOException e)
    {
      // On a read error, the text gathered so far is still returned.
      e.printStackTrace();
    }
    finally
    {
      try
      {
        streamReader.close();
        reader.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return sb.toString();
  }
  
  public static String trimChars(String text, String chars)
  {
    // chars is placed inside a regex character class, so characters such as ']', '^', '-'
    // or '\' keep their regex meaning. trimChars("//a/b//", "/") gives "a/b".
    return text.replaceFirst("^[" + chars + "]+", "").replaceFirst("[" + chars + "]+$", "");
  }
  
  public static String md5(String text)
  {
    try
    {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      // Uses the platform default charset, so non-ASCII text can hash differently across
      // platforms.
      byte[] bytes = text.getBytes();
      digest.update(bytes, 0, bytes.length);
      byte[] hash = digest.digest();
      StringBuilder sb = new StringBuilder(hash.length * 2);
      for (int j = 0; j < hash.length; j++)
      {
        // The byte is sign-extended, but the masks keep only its two nibbles. Byte -1 yields "ff",
        // so the 16-byte digest becomes 32 lowercase hex characters.
        int b = hash[j];
        sb.append("0123456789abcdef".charAt((b & 0xF0) >> 4));
        sb.append("0123456789abcdef".charAt(b & 0xF));
      }
      return sb.toString();
    }
    catch (NoSuchAlgorithmException e) {}
    // Reached only when the platform provides no MD5 implementation.
    return null;
  }
  
  public static String trimStart(String text, String chars)
  {
    // trimStart("--a-", "-") gives "a-".
    return text.replaceFirst("^[" + chars + "]+", "");
  }
  
  public static String trimEnd(String text, String chars)
  {
    // trimEnd("--a-", "-") gives "--a".
    return text.replaceFirst("[" + chars + "]+$", "");
  }
}
