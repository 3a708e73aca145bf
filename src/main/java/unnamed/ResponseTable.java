/*
 * Describes one cache table from a map of column names to SQL types. It builds a projection map of
 * every name to itself plus _id, a content URI under URLCacheProvider's authority, and the table's
 * CREATE statement.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.welbemex.kurogo.core.kgourl.URLCacheProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ResponseTable
{
  public final HashMap columnMap;
  private final HashMap columns;
  public final Uri contentUri;
  private final String tableName;

  public ResponseTable(String tableName, HashMap columns)
  {
    this.tableName = tableName;
    this.columns = columns;
    this.columnMap = new HashMap();
    this.columnMap.put("_id", "_id");
    Iterator iterator = this.columns.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      this.columnMap.put(entry.getKey(), entry.getKey());
    }
    this.contentUri = Uri.parse("content://" + URLCacheProvider.getAuthority() + "/" + URLCacheProvider.toPathSegment(this.tableName));
  }

  public final String getCreateSql()
  {
    // Columns {url=TEXT} on table T give "CREATE TABLE IF NOT EXISTS T (_id INTEGER,  url TEXT);".
    // Column order follows HashMap iteration.
    ArrayList columnDefinitions = new ArrayList();
    columnDefinitions.add("_id INTEGER");
    Iterator iterator = this.columns.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      columnDefinitions.add((String)entry.getKey() + " " + (String)entry.getValue());
    }
    String name = this.tableName;
    return "CREATE TABLE IF NOT EXISTS " + name + " (" + TextUtils.join(",  ", columnDefinitions) + ");";
  }
}
