/*
 * Size-bounded map that keeps entries ordered by last use: every get of a present key and every
 * put removes and reinserts the key, so it moves to the end of the insertion order.
 * removeEldestEntry then evicts the least recently used entry.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruMap
  extends LinkedHashMap
{
  private int maxSize;
  
  public LruMap(int maxSize)
  {
    this.maxSize = maxSize;
  }
  
  public final Object get(Object key)
  {
    if (containsKey(key))
    {
      Object value = super.get(key);
      putMostRecent((String)key, value);
      return value;
    }
    return null;
  }
  
  public final Object put(Object key, Object value)
  {
    return putMostRecent((String)key, value);
  }
  
  public final Object putMostRecent(String key, Object value)
  {
    if (containsKey(key)) {
      remove(key);
    }
    return super.put(key, value);
  }
  
  protected final boolean removeEldestEntry(Map.Entry eldest)
  {
    // With maxSize 2, adding a third key makes size 3, so the eldest entry is dropped.
    return size() > this.maxSize;
  }
}
