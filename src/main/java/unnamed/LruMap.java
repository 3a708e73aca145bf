package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keys must be Strings. Each put or hit re-inserts the key, so insertion order runs from least to
 * most recently used.
 */
public final class LruMap
  extends LinkedHashMap
{
  private int maxSize;
  
  public LruMap(int paramInt)
  {
    this.maxSize = paramInt;
  }
  
  public final Object get(Object paramObject)
  {
    if (containsKey(paramObject))
    {
      Object localObject = super.get(paramObject);
      putMostRecent((String)paramObject, localObject);
      return localObject;
    }
    return null;
  }
  
  public final Object put(Object paramObject1, Object paramObject2)
  {
    return putMostRecent((String)paramObject1, paramObject2);
  }
  
  public final Object putMostRecent(String paramString, Object paramObject)
  {
    if (containsKey(paramString)) {
      remove(paramString);
    }
    return super.put(paramString, paramObject);
  }
  
  /**
   * Drops the oldest entry once size exceeds maxSize.
   */
  protected final boolean removeEldestEntry(Map.Entry paramEntry)
  {
    return size() > this.maxSize;
  }
}
