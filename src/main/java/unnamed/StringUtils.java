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
    public final int compare(Object paramAnonymousObject1, Object paramAnonymousObject2)
    {
      String str1 = (String)paramAnonymousObject1;
      String str2 = (String)paramAnonymousObject2;
      int[] arrayOfInt1 = StringUtils.parseVersionParts(str1.replaceFirst("^[^0-9]+", ""));
      int[] arrayOfInt2 = StringUtils.parseVersionParts(str2.replaceFirst("^[^0-9]+", ""));
      int i = 0;
      int k = Math.min(4, 4);
      for (int j = 0; j < k; j++)
      {
        if (arrayOfInt1[j] > arrayOfInt2[j])
        {
          // The larger part gives -1, so higher versions sort first. "v1.10" against "1.9"
          // compares 10 with 9 and returns -1.
          i = -1;
          break;
        }
        if (arrayOfInt1[j] < arrayOfInt2[j])
        {
          i = 1;
          break;
        }
      }
      return i;
    }
  };
  
  /**
   * Negative when the first version is higher, zero when all four parts match.
   */
  public static int compareVersions(String paramString1, String paramString2)
  {
    return versionComparator.compare(paramString1, paramString2);
  }
  
  /**
   * Places the separator only between elements. An empty collection gives "".
   */
  public static String join(Collection paramCollection, String paramString)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    Iterator localIterator = paramCollection.iterator();
    while (localIterator.hasNext())
    {
      localStringBuilder.append(localIterator.next());
      if (localIterator.hasNext()) {
        localStringBuilder.append(paramString);
      }
    }
    return localStringBuilder.toString();
  }
  
  /**
   * Reading stops at the first character that is neither a digit nor a dot, or at a fifth part.
   * Missing parts stay 0, so "2.3-beta" gives 2, 3, 0, 0.
   */
  private static int[] parseVersionParts(String paramString)
  {
    int[] arrayOfInt = { 0, 0, 0, 0 };
    int i = 0;
    for (int j = 0; j < paramString.length(); j++)
    {
      char c = paramString.charAt(j);
      if ((c >= '0') && (c <= '9'))
      {
        int k = arrayOfInt[i] * 10;
        arrayOfInt[i] = (Character.getNumericValue(c) + k);
      }
      else if ((c != '.') || (++i >= 4))
      {
        return arrayOfInt;
      }
    }
    return arrayOfInt;
  }
  
  // Replaces ___key___ placeholders in each line of the raw resource with the map's values
  public static String renderRawResource(Context paramContext, int paramInt, final HashMap paramHashMap)
  {
    // The non-greedy match keeps two placeholders on one line separate.
    final Pattern localPattern = Pattern.compile("___(.+?)___");
    LineProcessor localLineProcessor = new LineProcessor()
    {
      public final String processLine(String paramAnonymousString)
      {
        if (paramAnonymousString.indexOf("___") != -1)
        {
          Matcher localMatcher = localPattern.matcher(paramAnonymousString);
          while (localMatcher.find())
          {
            // Placeholders whose key is not in the map are left as they are.
            String str = (String)paramHashMap.get(localMatcher.group(1));
            if (str != null) {
              // Replaces every copy of this placeholder on the line.
              paramAnonymousString = paramAnonymousString.replace(localMatcher.group(0), str);
            }
          }
        }
        return paramAnonymousString;
      }
    };
    // Each output line ends with "\n", including the last.
    return processLines(paramContext.getResources().openRawResource(paramInt), localLineProcessor);
  }
  
  public static String readStream(InputStream paramInputStream)
  {
    // The "\A" delimiter makes the whole stream one token. An empty stream gives "". The stream is
    // closed, and close errors are ignored.
    Scanner localScanner = new Scanner(paramInputStream).useDelimiter("\\A");
    String str = localScanner.hasNext() ? localScanner.next() : "";
    try
    {
      paramInputStream.close();
    }
    catch (IOException localIOException) {}
    return str;
  }
  
  private static String processLines(InputStream paramInputStream, LineProcessor paramLineProcessor)
  {
    InputStreamReader localInputStreamReader = new InputStreamReader(paramInputStream);
    BufferedReader localBufferedReader = new BufferedReader(localInputStreamReader);
    StringBuilder localStringBuilder = new StringBuilder();
    try
    {
      for (;;)
      {
        String str = localBufferedReader.readLine();
        if (str == null) {
          break;
        }
        localStringBuilder.append(paramLineProcessor.processLine(str));
        localStringBuilder.append("\n");
      }
    }
    catch (IOException localIOException1)
    {
      // On a read error, the text gathered so far is returned.
      localIOException1.printStackTrace();
    }
    finally
    {
      try
      {
        localInputStreamReader.close();
        localBufferedReader.close();
      }
      catch (IOException localIOException2)
      {
        localIOException2.printStackTrace();
      }
    }
    return localStringBuilder.toString();
  }
  
  public static String trimChars(String paramString1, String paramString2)
  {
    // paramString2 is placed inside a regex character class, so characters such as ']', '^', '-'
    // or '\' keep their regex meaning. trimChars("//a/b//", "/") gives "a/b".
    return paramString1.replaceFirst("^[" + paramString2 + "]+", "").replaceFirst("[" + paramString2 + "]+$", "");
  }
  
  public static String md5(String paramString)
  {
    try
    {
      MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
      // getBytes uses the platform default charset, so non-ASCII input hashes differently across
      // charsets.
      byte[] arrayOfByte1 = paramString.getBytes();
      localMessageDigest.update(arrayOfByte1, 0, arrayOfByte1.length);
      byte[] arrayOfByte2 = localMessageDigest.digest();
      StringBuilder localStringBuilder = new StringBuilder(arrayOfByte2.length * 2);
      int i = arrayOfByte2.length;
      for (int j = 0; j < i; j++)
      {
        // The byte is sign-extended to int, and the masks keep only its two nibbles. 0xAB (-85)
        // becomes "ab".
        int k = arrayOfByte2[j];
        localStringBuilder.append("0123456789abcdef".charAt((k & 0xF0) >> 4));
        localStringBuilder.append("0123456789abcdef".charAt(k & 0xF));
      }
      // Always 32 lowercase hex characters. Returns null only if MD5 is unavailable.
      return localStringBuilder.toString();
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {}
    return null;
  }
  
  public static String trimStart(String paramString1, String paramString2)
  {
    return paramString1.replaceFirst("^[" + paramString2 + "]+", "");
  }
  
  public static String trimEnd(String paramString1, String paramString2)
  {
    return paramString1.replaceFirst("[" + paramString2 + "]+$", "");
  }
}
