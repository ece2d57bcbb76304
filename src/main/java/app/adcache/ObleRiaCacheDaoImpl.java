/*
 * Stores CacheEntry objects as rows of the nest_ads_cache table and reads them back, with each
 * operation run through CoroutinesRoom.execute so callers get a suspending result. Writes either
 * go through the upsert adapter or execute one of two shared DELETE statements, always inside a
 * transaction on the single RoomDatabase held in the database field. Reads acquire a
 * RoomSQLiteQuery, bind any argument, run it through DBUtil.query and turn each row into a
 * CacheEntry. Every write binder and every read uses the same seven columns in the same order:
 * fileUrl, accessCount, lastAccessTime, lastBatchTime, fileSize, videoQuality, isCached.
 */
package app.adcache;

import kotlin.coroutines.Continuation;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.annotation.Nullable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class ObleRiaCacheDaoImpl implements ObleRiaCacheDao {
    /**
     * Every query, statement and transaction in this class runs against this one database, so all
     * methods share its connection and transaction state.
     */
    public final RoomDatabase database;
    /**
     * A SharedSQLiteStatement keeps one compiled statement for reuse: acquire hands it out and
     * release hands it back, so each acquire must be paired with a release.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    public final SharedSQLiteStatement deleteByUrlStatement;
    /**
     * Holds an insert adapter and an update adapter. Room's upsertion adapter tries the INSERT
     * first and runs the UPDATE only when the insert fails on a unique constraint conflict.
     */
    public final EntityUpsertionAdapter<CacheEntry> upsertAdapter;

    /**
     * Only the statement and adapter objects are built here. Their SQL from createQuery is
     * compiled later, when a statement is first acquired or used.
     */
    public ObleRiaCacheDaoImpl(@NonNull final RoomDatabase __db) {
        this.database = __db;
        this.deleteByUrlStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Slot 1 is filled by deleteByFileUrl. If it is bound to NULL, the SQL comparison
                // fileUrl = NULL is never true, so no row is deleted.
                return "DELETE FROM nest_ads_cache WHERE fileUrl = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // There is no WHERE clause, so executing this removes every row in the table.
                return "DELETE FROM nest_ads_cache";
            }
        };
        // The upsert adapter needs both halves to work: the INSERT covers a new URL, and the
        // UPDATE covers a URL that already has a row.
        this.upsertAdapter = new EntityUpsertionAdapter<>(new EntityInsertionAdapter<CacheEntry>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The column order here must match binding slots 1 to 7 in bind below, and the
                // UPDATE's SET list must match the same slots.
                return "INSERT INTO `nest_ads_cache` (`fileUrl`,`accessCount`,`lastAccessTime`,`lastBatchTime`,`fileSize`,`videoQuality`,`isCached`) VALUES (?,?,?,?,?,?,?)";
            }

            // Nullable fields are written with bindNull rather than bindString or bindLong. A
            // videoQuality of null is stored as SQL NULL, and that NULL is what getWithoutQuality
            // and getWithQuality test for.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final CacheEntry entity) {
                if (entity.getFileUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getFileUrl());
                }
                // accessCount is read back with getInt in the readers, so a stored value outside
                // int range would not survive the round trip intact.
                statement.bindLong(2, entity.getAccessCount());
                statement.bindLong(3, entity.getLastAccessTime());
                statement.bindLong(4, entity.getLastBatchTime());
                statement.bindLong(5, entity.getFileSize());
                if (entity.getVideoQuality() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getVideoQuality().intValue());
                }
                // The boolean is stored as 1 or 0. getCachedSorted filters on isCached = 1, and
                // the readers turn any nonzero value back into true.
                statement.bindLong(7, entity.isCached() ? 1L : 0L);
            }
        }, new EntityDeletionOrUpdateAdapter<CacheEntry>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // fileUrl is set to the same value that the WHERE clause matches on, so an update
                // rewrites the other six columns of the matched row and leaves its key unchanged.
                return "UPDATE `nest_ads_cache` SET `fileUrl` = ?,`accessCount` = ?,`lastAccessTime` = ?,`lastBatchTime` = ?,`fileSize` = ?,`videoQuality` = ?,`isCached` = ? WHERE `fileUrl` = ?";
            }

            // Slots 1 to 7 are bound exactly as in the insert binder. Slot 8 is the extra WHERE
            // argument, which picks the row to update.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final CacheEntry entity) {
                if (entity.getFileUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getFileUrl());
                }
                statement.bindLong(2, entity.getAccessCount());
                statement.bindLong(3, entity.getLastAccessTime());
                statement.bindLong(4, entity.getLastBatchTime());
                statement.bindLong(5, entity.getFileSize());
                if (entity.getVideoQuality() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.getVideoQuality().intValue());
                }
                statement.bindLong(7, entity.isCached() ? 1L : 0L);
                // Slot 8 repeats the entity's fileUrl. If fileUrl is null, the clause becomes
                // WHERE fileUrl = NULL, which matches nothing, so the update changes no row.
                if (entity.getFileUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getFileUrl());
                }
            }
        });
    }

    /**
     * Despite its name, this method upserts: a second call with the same fileUrl overwrites the
     * earlier row's values instead of adding a new row. It returns either Unit or the coroutine
     * suspension marker.
     */
    @Override
    public Object insert(final CacheEntry cacheEntry, Continuation<? super kotlin.Unit> continuation) {
        // The true argument tells Room to run the callable on its transaction executor, which
        // matches the explicit transaction opened inside the callable.
        return CoroutinesRoom.execute(this.database, true, new Callable<kotlin.Unit>() {
            @Override
            @NonNull
            public kotlin.Unit call() throws Exception {
                // setTransactionSuccessful is reached only after upsert returns without throwing, and endTransaction runs on every path,
                // including when upsert or setTransactionSuccessful throws.
                ObleRiaCacheDaoImpl.this.database.beginTransaction();
                try {
                    ObleRiaCacheDaoImpl.this.upsertAdapter.upsert(cacheEntry);
                    ObleRiaCacheDaoImpl.this.database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    ObleRiaCacheDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Removes the rows whose fileUrl equals str. Deleting a URL that has no row is not an error;
     * it simply affects zero rows.
     */
    @Override
    public Object deleteByFileUrl(final String str, Continuation<? super kotlin.Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<kotlin.Unit>() {
            @Override
            @NonNull
            public kotlin.Unit call() throws Exception {
                // The argument is bound right after acquiring the statement. Because the statement
                // is shared, any value bound by an earlier call is replaced here before execution.
                SupportSQLiteStatement deleteByUrlStatementAcquire = ObleRiaCacheDaoImpl.this.deleteByUrlStatement.acquire();
                String str2 = str;
                if (str2 == null) {
                    deleteByUrlStatementAcquire.bindNull(1);
                } else {
                    deleteByUrlStatementAcquire.bindString(1, str2);
                }
                // The outer finally hands the statement back through release even when beginTransaction, executeUpdateDelete or setTransactionSuccessful
                // throws. The inner finally still calls endTransaction first.
                try {
                    // setTransactionSuccessful runs only after executeUpdateDelete completes. endTransaction in the inner finally runs whether or not
                    // that happened.
                    ObleRiaCacheDaoImpl.this.database.beginTransaction();
                    try {
                        // executeUpdateDelete returns the number of rows it removed, but that
                        // count is discarded, so callers cannot tell whether anything was deleted.
                        deleteByUrlStatementAcquire.executeUpdateDelete();
                        ObleRiaCacheDaoImpl.this.database.setTransactionSuccessful();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        ObleRiaCacheDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    ObleRiaCacheDaoImpl.this.deleteByUrlStatement.release(deleteByUrlStatementAcquire);
                }
            }
        }, continuation);
    }

    /**
     * Clears the whole table using the shared unconditioned DELETE. It follows the same acquire,
     * transaction and release order as deleteByFileUrl.
     */
    @Override
    public Object deleteAll(Continuation<? super kotlin.Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<kotlin.Unit>() {
            @Override
            @NonNull
            public kotlin.Unit call() throws Exception {
                // The statement is obtained before the try, so release is called only for a statement
                // that was actually obtained.
                SupportSQLiteStatement deleteAllStatementAcquire = ObleRiaCacheDaoImpl.this.deleteAllStatement.acquire();
                try {
                    ObleRiaCacheDaoImpl.this.database.beginTransaction();
                    try {
                        // If this throws, setTransactionSuccessful is skipped, so endTransaction
                        // rolls the delete back and the table is left as it was.
                        deleteAllStatementAcquire.executeUpdateDelete();
                        ObleRiaCacheDaoImpl.this.database.setTransactionSuccessful();
                        return kotlin.Unit.INSTANCE;
                    } finally {
                        ObleRiaCacheDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    ObleRiaCacheDaoImpl.this.deleteAllStatement.release(deleteAllStatementAcquire);
                }
            }
        }, continuation);
    }

    /**
     * Returns the entry for str, or null when no row matches. The query is acquired and bound on
     * the calling thread, and the callable releases it later in its finally block.
     */
    @Override
    public Object getByFileUrl(final String str, Continuation<? super CacheEntry> continuation) {
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM nest_ads_cache WHERE fileUrl = ?", 1);
        if (str == null) {
            roomSQLiteQueryAcquire.bindNull(1);
        } else {
            roomSQLiteQueryAcquire.bindString(1, str);
        }
        // The false argument means no transaction is used for this read. The cancellation signal
        // is created so that cancelling the coroutine can interrupt the read.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<CacheEntry>() {
            @Override
            @Nullable
            public CacheEntry call() throws Exception {
                CacheEntry cacheEntry;
                Cursor cursorL = DBUtil.query(ObleRiaCacheDaoImpl.this.database, roomSQLiteQueryAcquire, false, null);
                try {
                    // Column indices are looked up by name, so the order of columns that SELECT *
                    // returns does not matter. If any of the seven columns is missing, the lookup
                    // throws before a row is read.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorL, "fileUrl");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorL, "accessCount");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorL, "lastAccessTime");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorL, "lastBatchTime");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorL, "fileSize");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorL, "videoQuality");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorL, "isCached");
                    // Only the first row is turned into an entry. Any further rows that share the
                    // same fileUrl are ignored.
                    if (cursorL.moveToFirst()) {
                        // The arguments follow the constructor order used by every reader. For
                        // example, a row with videoQuality NULL and isCached 0 becomes an entry
                        // with a null quality and isCached false.
                        cacheEntry = new CacheEntry(cursorL.isNull(columnIndexOrThrow) ? null : cursorL.getString(columnIndexOrThrow), cursorL.getInt(columnIndexOrThrow2), cursorL.getLong(columnIndexOrThrow3), cursorL.getLong(columnIndexOrThrow4), cursorL.getLong(columnIndexOrThrow5), cursorL.isNull(columnIndexOrThrow6) ? null : Integer.valueOf(cursorL.getInt(columnIndexOrThrow6)), cursorL.getInt(columnIndexOrThrow7) != 0);
                    } else {
                        cacheEntry = null;
                    }
                    return cacheEntry;
                } finally {
                    // The cursor is closed and the query is released on every path, including when
                    // a column lookup throws. Release returns the query object to
                    // RoomSQLiteQuery's shared pool.
                    cursorL.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns every row as a CacheEntry. An empty table gives an empty list, never null.
     */
    @Override
    public Object getAll(Continuation<? super List<CacheEntry>> continuation) {
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM nest_ads_cache", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<CacheEntry>>() {
            @Override
            @NonNull
            public List<CacheEntry> call() throws Exception {
                Cursor cursorL = DBUtil.query(ObleRiaCacheDaoImpl.this.database, roomSQLiteQueryAcquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorL, "fileUrl");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorL, "accessCount");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorL, "lastAccessTime");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorL, "lastBatchTime");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorL, "fileSize");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorL, "videoQuality");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorL, "isCached");
                    // The list is given an initial capacity equal to the cursor's row count, so
                    // adding every row never has to grow it.
                    ArrayList arrayList = new ArrayList(cursorL.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row
                    // exactly once and returns false after the last one.
                    while (cursorL.moveToNext()) {
                        arrayList.add(new CacheEntry(cursorL.isNull(columnIndexOrThrow) ? null : cursorL.getString(columnIndexOrThrow), cursorL.getInt(columnIndexOrThrow2), cursorL.getLong(columnIndexOrThrow3), cursorL.getLong(columnIndexOrThrow4), cursorL.getLong(columnIndexOrThrow5), cursorL.isNull(columnIndexOrThrow6) ? null : Integer.valueOf(cursorL.getInt(columnIndexOrThrow6)), cursorL.getInt(columnIndexOrThrow7) != 0));
                    }
                    return arrayList;
                } finally {
                    cursorL.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns only rows that are marked cached and have a quality, sorted by accessCount and then
     * by fileSize. For example, rows with (accessCount, fileSize) of (2, 500), (1, 900) and (1,
     * 300) come back as (1, 300), (1, 900), (2, 500), so the least used and smallest entries come
     * first.
     */
    @Override
    public Object getCachedSorted(Continuation<? super List<CacheEntry>> continuation) {
        // Rows with a NULL videoQuality are excluded even when isCached is 1.
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM nest_ads_cache WHERE videoQuality IS NOT NULL AND isCached = 1 ORDER BY accessCount ASC, fileSize ASC", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<CacheEntry>>() {
            @Override
            @NonNull
            public List<CacheEntry> call() throws Exception {
                Cursor cursorL = DBUtil.query(ObleRiaCacheDaoImpl.this.database, roomSQLiteQueryAcquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorL, "fileUrl");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorL, "accessCount");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorL, "lastAccessTime");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorL, "lastBatchTime");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorL, "fileSize");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorL, "videoQuality");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorL, "isCached");
                    // Building the list is the same as in getAll; only the SQL filter and its
                    // ORDER BY differ, and the cursor's order is kept as it is.
                    ArrayList arrayList = new ArrayList(cursorL.getCount());
                    while (cursorL.moveToNext()) {
                        arrayList.add(new CacheEntry(cursorL.isNull(columnIndexOrThrow) ? null : cursorL.getString(columnIndexOrThrow), cursorL.getInt(columnIndexOrThrow2), cursorL.getLong(columnIndexOrThrow3), cursorL.getLong(columnIndexOrThrow4), cursorL.getLong(columnIndexOrThrow5), cursorL.isNull(columnIndexOrThrow6) ? null : Integer.valueOf(cursorL.getInt(columnIndexOrThrow6)), cursorL.getInt(columnIndexOrThrow7) != 0));
                    }
                    return arrayList;
                } finally {
                    cursorL.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns the rows whose videoQuality is NULL. Together with getWithQuality, this splits the
     * table in two, since each row matches exactly one of the two queries.
     */
    @Override
    public Object getWithoutQuality(Continuation<? super List<CacheEntry>> continuation) {
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM nest_ads_cache WHERE videoQuality IS NULL", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<CacheEntry>>() {
            @Override
            @NonNull
            public List<CacheEntry> call() throws Exception {
                Cursor cursorL = DBUtil.query(ObleRiaCacheDaoImpl.this.database, roomSQLiteQueryAcquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorL, "fileUrl");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorL, "accessCount");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorL, "lastAccessTime");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorL, "lastBatchTime");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorL, "fileSize");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorL, "videoQuality");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorL, "isCached");
                    // An empty result gives an empty list rather than null.
                    ArrayList arrayList = new ArrayList(cursorL.getCount());
                    while (cursorL.moveToNext()) {
                        arrayList.add(new CacheEntry(cursorL.isNull(columnIndexOrThrow) ? null : cursorL.getString(columnIndexOrThrow), cursorL.getInt(columnIndexOrThrow2), cursorL.getLong(columnIndexOrThrow3), cursorL.getLong(columnIndexOrThrow4), cursorL.getLong(columnIndexOrThrow5), cursorL.isNull(columnIndexOrThrow6) ? null : Integer.valueOf(cursorL.getInt(columnIndexOrThrow6)), cursorL.getInt(columnIndexOrThrow7) != 0));
                    }
                    return arrayList;
                } finally {
                    cursorL.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns the rows that have a videoQuality, whether or not isCached is set. This differs from
     * getCachedSorted, which also requires isCached = 1 and sorts the rows.
     */
    @Override
    public Object getWithQuality(Continuation<? super List<CacheEntry>> continuation) {
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM nest_ads_cache WHERE videoQuality IS NOT NULL", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<CacheEntry>>() {
            @Override
            @NonNull
            public List<CacheEntry> call() throws Exception {
                Cursor cursorL = DBUtil.query(ObleRiaCacheDaoImpl.this.database, roomSQLiteQueryAcquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorL, "fileUrl");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorL, "accessCount");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorL, "lastAccessTime");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorL, "lastBatchTime");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorL, "fileSize");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorL, "videoQuality");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursorL, "isCached");
                    // Row mapping is the same as in the other list readers, so a change to the
                    // CacheEntry constructor must be made in all of them.
                    ArrayList arrayList = new ArrayList(cursorL.getCount());
                    while (cursorL.moveToNext()) {
                        arrayList.add(new CacheEntry(cursorL.isNull(columnIndexOrThrow) ? null : cursorL.getString(columnIndexOrThrow), cursorL.getInt(columnIndexOrThrow2), cursorL.getLong(columnIndexOrThrow3), cursorL.getLong(columnIndexOrThrow4), cursorL.getLong(columnIndexOrThrow5), cursorL.isNull(columnIndexOrThrow6) ? null : Integer.valueOf(cursorL.getInt(columnIndexOrThrow6)), cursorL.getInt(columnIndexOrThrow7) != 0));
                    }
                    return arrayList;
                } finally {
                    cursorL.close();
                    roomSQLiteQueryAcquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns an empty list, meaning this DAO declares no type converters. Every column is mapped
     * directly with the cursor and statement calls for strings, ints, longs and 0 or 1 flags.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
