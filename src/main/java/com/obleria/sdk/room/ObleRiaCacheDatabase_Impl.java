/*
 * Builds the nest_ads_cache database that Room opens, one row per file URL. createOpenDelegate
 * gives Room the schema version, the create and drop SQL, and the check of an existing file's
 * table against the expected columns. createInvalidationTracker reports writes to nest_ads_cache
 * to observers. obleRiaCacheDao creates its ObleRiaCacheDaoImpl once per database object. The
 * CREATE statement, the columns in onValidateSchema and the hash stored in room_master_table must
 * agree. Changing only one of them makes an existing file fail the check.
 */
package com.obleria.sdk.room;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import app.adcache.ObleRiaCacheDao;
import app.adcache.ObleRiaCacheDaoImpl;

/**
 * Room's builder looks this class up by name (ObleRiaCacheDatabase + "_Impl"). The identity hash is the one
 * Room's compiler derives from these tables, so a database Room created earlier opens as is.
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class ObleRiaCacheDatabase_Impl extends ObleRiaCacheDatabase {
  // volatile lets obleRiaCacheDao read the field outside the lock and still see a fully built DAO.
  private volatile ObleRiaCacheDao _obleRiaCacheDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // 5 is the schema version. A stored file at another version goes through migration before use.
    // The two strings are the identity hash and the legacy hash Room compares with the one kept in
    // room_master_table.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(5, "f777da27bad16ff09426b1f300e20b69", "e5357c26969185c37b38024511efd9a1") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // fileUrl is the text primary key, so each URL has at most one row, and an insert of an
        // existing URL conflicts with it. videoQuality is the only column that may be null.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `nest_ads_cache` (`fileUrl` TEXT NOT NULL, `accessCount` INTEGER NOT NULL, `lastAccessTime` INTEGER NOT NULL, `lastBatchTime` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `videoQuality` INTEGER, `isCached` INTEGER NOT NULL, PRIMARY KEY(`fileUrl`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash stored here must match the first hash given to this delegate, or a later open
        // rejects the file.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f777da27bad16ff09426b1f300e20b69')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Used when Room rebuilds the database destructively, which discards every cached entry
        // record.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `nest_ads_cache`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Prepares the invalidation tracker on each open, so observers of nest_ads_cache are
        // notified of writes.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes Room's FTS sync triggers before migration steps. This database declares no FTS
        // table.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Expected columns, matching the CREATE statement. fileUrl is primary-key position 1.
        // Every column but videoQuality is notNull, and none has a default.
        final Map<String, TableInfo.Column> _columnsNestAdsCache = new HashMap<String, TableInfo.Column>(7);
        _columnsNestAdsCache.put("fileUrl", new TableInfo.Column("fileUrl", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNestAdsCache.put("accessCount", new TableInfo.Column("accessCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNestAdsCache.put("lastAccessTime", new TableInfo.Column("lastAccessTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNestAdsCache.put("lastBatchTime", new TableInfo.Column("lastBatchTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNestAdsCache.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNestAdsCache.put("videoQuality", new TableInfo.Column("videoQuality", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNestAdsCache.put("isCached", new TableInfo.Column("isCached", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysNestAdsCache = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesNestAdsCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNestAdsCache = new TableInfo("nest_ads_cache", _columnsNestAdsCache, _foreignKeysNestAdsCache, _indicesNestAdsCache);
        // The table as found in the file. Any mismatch fails the open. For example, if an older
        // file had videoQuality as NOT NULL, its notNull true would differ from the expected
        // false, and the message prints both descriptions.
        final TableInfo _existingNestAdsCache = TableInfo.read(connection, "nest_ads_cache");
        if (!_infoNestAdsCache.equals(_existingNestAdsCache)) {
          return new RoomOpenDelegate.ValidationResult(false, "nest_ads_cache(app.adcache.CacheEntry).\n"
                  + " Expected:\n" + _infoNestAdsCache + "\n"
                  + " Found:\n" + _existingNestAdsCache);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views here, so the tracker watches just nest_ads_cache.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "nest_ads_cache");
  }

  @Override
  public void clearAllTables() {
    // false: the table has no foreign keys, so Room defers none while deleting its rows.
    super.performClear(false, "nest_ads_cache");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The converters ObleRiaCacheDaoImpl reports it needs, registered under the DAO interface.
    _typeConvertersMap.put(ObleRiaCacheDao.class, ObleRiaCacheDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations. Moving from an older version needs migrations supplied to Room's
    // builder or a destructive rebuild.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ObleRiaCacheDao obleRiaCacheDao() {
    // The first check avoids the lock once the DAO exists. The second, under the lock, stops two
    // racing threads from each building one.
    if (_obleRiaCacheDao != null) {
      return _obleRiaCacheDao;
    } else {
      synchronized(this) {
        if(_obleRiaCacheDao == null) {
          _obleRiaCacheDao = new ObleRiaCacheDaoImpl(this);
        }
        return _obleRiaCacheDao;
      }
    }
  }
}
