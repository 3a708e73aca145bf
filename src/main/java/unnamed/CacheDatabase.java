/*
 * Keeps the URL cache in a SQLite file under the site's file directory at schema version 3.
 * Creation runs the CREATE statement of every ResponseTable in URLCacheProvider's table map. An
 * upgrade from an older version rebuilds the ResponseEntry table and keeps its rows.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welbemex.kurogo.core.kgourl.URLCacheProvider;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public final class CacheDatabase extends SQLiteOpenHelper {
  public CacheDatabase(Context context, KurogoSite site)
  {
    // Raising this version above 3 triggers onUpgrade, whose only step runs when the old version
    // is below 3.
    super(context, site.getSiteFile(new String[0]) + File.separator + "KGOURLCache.db", null, 3);
  }

  public final void onCreate(SQLiteDatabase database)
  { // Get map of ResponseTable objects
    Iterator iterator = URLCacheProvider.getTables().entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      database.execSQL(((ResponseTable)entry.getValue()).getCreateSql());
    }
    return;
  }

  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    if ((oldVersion < 3) && (newVersion >= 3)) {
      String table = "ResponseEntry_temp";
      // Renaming comes first because the new definition uses CREATE TABLE IF NOT EXISTS, which
      // would do nothing while the old table still held the name.
      String query = "ALTER TABLE " + "ResponseEntry" + " rename to " + table;
      database.execSQL(query);

      // Retrieve ResponseTable instance object from URLCacheProvider tables map
      ResponseTable responseTable = (ResponseTable)URLCacheProvider.getTables().get("ResponseEntry");
      database.execSQL(responseTable.getCreateSql());

      // Copy the rows of the temporary table into the new table
      String columnsQuery = StringUtils.join(responseTable.columnMap.keySet(), ",");
      // The columns are columnMap's keys, so _id and every defined column are copied; the old
      // table must have each of them or the INSERT fails.
      String update = "INSERT INTO " + "ResponseEntry" + "( " + columnsQuery + " ) SELECT " + columnsQuery + " FROM " + table;
      database.execSQL(update);

      // Drop the temporary table
      String delete = "DROP TABLE " + table;
      database.execSQL(delete);
    }
    return;
  }
}
