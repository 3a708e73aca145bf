/*
 * Content provider over a SQLite cache database holding metadata for fetched URLs (url, content
 * type, encoding, max age, type, size, update time) in one table reached through the "response"
 * path. Static helpers query it through the ContentResolver to judge freshness or read stored
 * values, and map a URL to an MD5-named file in the root site's KGOURLCache folder. Writes are
 * staged on the instance by `saveEntry` and sent together by `flush`: inserts with `bulkInsert`,
 * then updates with `applyBatch`. The database helper is created lazily or on site load and closed
 * when a site switch starts. `registerTables` must run before any helper that looks up the
 * ResponseEntry table.
 */
package com.welbemex.kurogo.core.kgourl;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.welbemex.kurogo.core.application.KurogoApplication;
import com.welbemex.kurogo.core.error.KurogoError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppUtils;
import unnamed.CacheDatabase;
import unnamed.CacheStatus;
import unnamed.KurogoSite;
import unnamed.KurogoUrl;
import unnamed.ResponseTable;
import unnamed.SiteListener;
import unnamed.StringUtils;

@SuppressLint("Registered")
public class URLCacheProvider extends ContentProvider implements SiteListener {

    /**
     * Set true whenever a database helper is created. It is not reset when the database closes at
     * a switch.
     */
    private boolean ready = false;
    /**
     * Set in `onCreate`, and used by the static helpers to reach the staging lists and database.
     */
    private static URLCacheProvider instance = null;
    /**
     * Package name plus ".URLCacheProvider", set by `registerTables` and passed to `applyBatch`.
     */
    private static String authority;
    private CacheDatabase dbHelper;
    
    /**
     * Only "ResponseEntry" is registered; `query` uses its column map as the projection map.
     */
    private static final HashMap tables = new HashMap<String, ResponseTable>();
    /**
     * Serialises the static cache reads and the close at a switch. Staging and flushing lock on the
     * instance instead.
     */
    private static final Object lock = new Object();
    
    /**
     * Both lists are guarded by the instance monitor, used by `stageEntry` and `flushPending`.
     * They are replaced with new lists after every flush.
     */
    private ArrayList pendingInserts = new ArrayList<ContentValues>();
    private ArrayList pendingUpdates = new ArrayList<ContentProviderOperation>();
    
    /**
     * Returns UNKNOWN when the cursor is null or no row matches, and uses only the first row
     * otherwise. Example: updated at t, maxAge 60, now t+90s gives an age of 90000 > 60000 ms, so
     * STALE. An age of exactly 60000 counts as FRESH.
     */
    public static int getCacheStatus(String url) {
        ContentResolver cr = KurogoApplication.getInstance().getContentResolver();
        Uri cacheUri = ((ResponseTable) tables.get("ResponseEntry")).contentUri;

        int cacheStatus = CacheStatus.UNKNOWN;
    
        synchronized (URLCacheProvider.lock) {
            Cursor c = cr.query(cacheUri, new String[] {"udpated", "maxAge"}, "url = ?", new String[] {url}, null);
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    
                    long lastUpdated = c.getLong(0);
                    // Multiplying by 1000L widens to long before the product, so a large maxAge in
                    // seconds does not overflow int.
                    long maxAge = c.getInt(1) * 1000L; // convert to miliseconds
                    long actualAge = System.currentTimeMillis() - lastUpdated;
                    if (actualAge > maxAge) {
                        cacheStatus = CacheStatus.STALE;
                    } else {
                        cacheStatus = CacheStatus.FRESH;
                    }
                }
                
                c.close();
            }
        }
        
        return cacheStatus;
    }
    
    /**
     * A null suffix leaves the bare hash as the name. Suffix ".png" gives the hash followed by
     * ".png", under the root site's KGOURLCache folder.
     */
    public static File getCacheFile(String url, String suffix) {
        String fileName = StringUtils.md5(url);
        if (suffix != null) {
            fileName += suffix;
        }
        
        return new File(KurogoSite.getRootSite().getSiteFile(new String[] {"KGOURLCache"}), fileName);
    }
    
    /**
     * Registers for site events so the database can be replaced on load and closed on switch. The
     * database itself is not opened here.
     */
    @Override
    public boolean onCreate() {
        KurogoSite.addListener(this);
        URLCacheProvider.instance = this;
        return true;
    }

    /**
     * On first use the helper is built for the root site, unless `attachStorage` or `onSiteLoaded`
     * already set one.
     */
    private CacheDatabase getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new CacheDatabase(getContext(), KurogoSite.getRootSite());
            ready = true;
        }
        
        return dbHelper;
    }

    /**
     * An unknown path deletes nothing, returns 0 and sends no notification.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;

        String tableName = getTableName(uri);
        if (tableName != null) {
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            count = db.delete(tableName, selection, selectionArgs);
                    
            getContext().getContentResolver().notifyChange(uri, null);
        }
        
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.google.json";
    }

    /**
     * Returns null for an unknown path or when SQLite reports -1. On success it notifies the row
     * URI with the new id appended.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {    
        String tableName = getTableName(uri);
        if (tableName != null) {
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            long id = db.insert(tableName, null, values);
    
            if (id > -1) {
                Uri insertUri = ContentUris.withAppendedId(uri, id);
                getContext().getContentResolver().notifyChange(insertUri, null);

                return insertUri;
            }
        }
        
        return null;
    }
    
    /**
     * Inverse of `getTableName`. Any other name gives "invalid", which `getTableName` does not map
     * back.
     */
    public static String toPathSegment(String tableName) {
        if (tableName.equals("ResponseEntry")) {
            return "response";
        }
        
        return "invalid";
    }
    
    /**
     * Slashes are trimmed at both ends, so "/response" and "response/" both match. A path with
     * more segments, such as one with a row id appended, gives null.
     */
    private static String getTableName(Uri uri) {
        String path = StringUtils.trimChars(uri.getPath(), "/");

        if (path.equals("response")) {
            return "ResponseEntry";
        }
        
        return null;
    }
    
    /**
     * Fills the authority and the ResponseEntry column map. Calling it again replaces the map
     * entry with a new table.
     */
    public static void registerTables() {
        authority = AppUtils.getPackageName() + "." + URLCacheProvider.class.getSimpleName();
        HashMap<String, String> columns;
        
        columns = new HashMap<String, String>();
        columns.put("url", "TEXT NOT NULL");
        columns.put("contentType", "TEXT");
        columns.put("encoding", "TEXT");
        columns.put("maxAge", "INTEGER");
        columns.put("type", "TEXT");
        columns.put("size", "INTEGER");
        columns.put("udpated", "INTEGER");
        tables.put("ResponseEntry", new ResponseTable("ResponseEntry", columns));
    }
    
    /**
     * True only when exactly one row is removed. Zero or several matching rows give false.
     */
    public static boolean deleteEntry(KurogoUrl url) {
        boolean success = false;
        
        Uri cacheUri = ((ResponseTable) tables.get("ResponseEntry")).contentUri;
        ContentResolver cr = KurogoApplication.getInstance().getContentResolver();    
        int result = cr.delete(cacheUri, "url = ?", new String[] {url.url});
        
        if (result == 1) {
            success = true;
        }
        
        return success;
    }
    
    /**
     * Returns null for a null URL, a null cursor or no match. The values come from the first row,
     * read in the projection's order by index.
     */
    public static ContentValues getCachedValues(String url) {
        ContentValues values = null;
        if (url == null) {
            return values;
        }
        
        Uri cacheUri = ((ResponseTable) tables.get("ResponseEntry")).contentUri;
        ContentResolver cr = KurogoApplication.getInstance().getContentResolver();

        // This is the same lock `onSwitchStarted` holds while closing, so the query and the close
        // cannot overlap.
        synchronized (URLCacheProvider.lock) {
            Cursor c = cr.query(cacheUri, new String[] {
                    "size",
                    "udpated",
                    "contentType", 
                    "encoding",
                    "maxAge"
                }, 
                "url = ?", 
                new String[] {url}, 
                null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                
                values = new ContentValues();
                values.put("size", c.getInt(0));
                values.put("udpated", c.getLong(1));
                values.put("contentType", c.getString(2));
                values.put("encoding", c.getString(3));
                values.put("maxAge", c.getInt(4));
            }
            
            if(c != null) {
                c.close();
            }
        }
        
        return values;
    }
    
    /**
     * Does nothing until the provider is created. Nothing reaches the database until `flush`.
     */
    public static void saveEntry(KurogoUrl url) {
        if (URLCacheProvider.instance != null) {
            URLCacheProvider.instance.stageEntry(url);
        }
    }
    
    public static boolean isReady() {
        return (instance != null && instance.ready);
    }

    public static void flush() {
        if (instance != null) {
            instance.flushPending();
        }
    }
    
    /**
     * `missing` is checked first, so a URL that is both missing and changed is staged as a full
     * insert. A changed entry updates only size and update time, matched by url. Neither flag
     * stages nothing.
     */
    private synchronized void stageEntry(KurogoUrl url) {
        if (url.missing) {
            // saving for the first time
            ContentValues values = new ContentValues();

            values.put("url", url.url);
            values.put("contentType", url.contentType);
            values.put("encoding", url.encoding);
            values.put("maxAge", url.maxAge);
            values.put("type", url.type);
            values.put("size", url.getSize());
            values.put("udpated", url.updatedTime);
            
            pendingInserts.add(values);
            
        } else if (url.changed){
            // entry already exists, updating values
            ContentValues values = new ContentValues();
            values.put("size", url.getSize());
            values.put("udpated", url.updatedTime);
            
            ContentProviderOperation cpo = ContentProviderOperation.newUpdate(((ResponseTable) tables.get("ResponseEntry")).contentUri)
                .withValues(values)
                .withSelection("url = ?", new String[] {url.url})
                .build();
                    
            pendingUpdates.add(cpo);
        }
    }
    
    /**
     * Inserts go before updates, so an update can match a row inserted in the same flush. Batch
     * failures are printed and swallowed. The lists are replaced either way, so failed updates are
     * not retried.
     */
    private synchronized void flushPending() {
        ContentResolver cr = KurogoApplication.getInstance().getContentResolver();
        Uri uri = ((ResponseTable) tables.get("ResponseEntry")).contentUri;
        
        if (pendingInserts.size() > 0) {
            ContentValues[] insertValues = new ContentValues[pendingInserts.size()];
            insertValues = (ContentValues[]) pendingInserts.toArray(insertValues);
            cr.bulkInsert(uri, insertValues);
        }

        if (pendingUpdates.size() > 0) {
            try {

                cr.applyBatch(authority, pendingUpdates);
    
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
        
        pendingInserts = new ArrayList<ContentValues>();
        pendingUpdates = new ArrayList<ContentProviderOperation>();
    }
    
    /**
     * Only sets storage when no helper exists; an existing one is kept.
     */
    public static void attachStorage(KurogoSite site) {
        if (instance.dbHelper == null) {
            instance.dbHelper = new CacheDatabase(KurogoApplication.getInstance(), site);
            instance.ready = true;
        }
    }
    
    /**
     * With no sort order, rows come newest id first. The projection map comes from the registered
     * columns. The notification URI lets cursors observe changes the other methods announce.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        Cursor c = null;
        
        String tableName = getTableName(uri);
        if (tableName != null) {
            ResponseTable table = (ResponseTable) tables.get(tableName);
            
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(tableName);
            qb.setProjectionMap(table.columnMap);
            String orderBy;
            if (TextUtils.isEmpty(sortOrder)) {
                orderBy = "_id DESC";
            } else {
                orderBy = sortOrder;
            }
    
            SQLiteDatabase db = getDbHelper().getReadableDatabase();
            // The query runs with no grouping and no having clause.
            c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return c;
    }

    /**
     * An unknown path updates nothing and returns 0 without notifying.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {

        int count = 0;

        String tableName = getTableName(uri);
        if (tableName != null) {
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            count = db.update(tableName, values, selection, selectionArgs);       
            getContext().getContentResolver().notifyChange(uri, null);
        }
        
        return count;
    }

    /**
     * Replaces the helper with one for the loaded site, so later queries use that site's database.
     */
    @Override
    public final void onSiteLoaded(KurogoSite site) {
        dbHelper = new CacheDatabase(getContext(), site);
        ready = true;
    }

    @Override
    public final void onSwitchStarted(boolean animated) {
        // The helper stays assigned after closing, and `ready` stays true.
        if (dbHelper != null) {
            // a read that another thread has begun ends before the database closes
            synchronized (URLCacheProvider.lock) {
                dbHelper.close();
            }
        }
    }

    /**
     * Takes no part in site configuration handling.
     */
    @Override
    public final boolean onSiteConfigLoaded(KurogoSite site) {
        return false;
    }

    /**
     * Handles no errors, leaving them to other listeners.
     */
    @Override
    public final boolean handleError(KurogoError error) {
        return false;
    }

    public static String getAuthority() {
        return authority;
    }

    /**
     * Returns the shared static map itself, so changes by callers affect every helper that reads
     * it.
     */
    public static HashMap getTables() {
        return tables;
    }

}
