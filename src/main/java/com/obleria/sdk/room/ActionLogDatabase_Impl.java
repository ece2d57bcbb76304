/*
 * Builds the action_log database that Room opens. createOpenDelegate gives Room the schema
 * version, the SQL to create and drop the table, and the schema check Room runs against an
 * existing file. createInvalidationTracker lets observers of action_log see its changes.
 * actionLogDao hands out one ActionLogDaoImpl per database object. The CREATE statement, the
 * expected columns in onValidateSchema and the hash written to room_master_table describe the same
 * table. A change to only one of them makes opening an existing database fail.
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
import app.adcache.ActionLogDao;
import app.adcache.ActionLogDaoImpl;

/**
 * Room's builder looks this class up by name (ActionLogDatabase + "_Impl"). The identity hash is the one
 * Room's compiler derives from these tables, so a database Room created earlier opens as is.
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class ActionLogDatabase_Impl extends ActionLogDatabase {
  // volatile makes the double-checked locking in actionLogDao hold: a thread that reads a non-null
  // value sees a fully built DAO.
  private volatile ActionLogDao _actionLogDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // 3 is the schema version, which Room compares with the stored file's version to decide
    // whether to migrate. The two strings are the identity hash and the legacy identity hash that
    // Room checks against the hash kept in room_master_table.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(3, "38577f6b1ff8373d26e20e5ae2d7118d", "614aad04cff6dc27515dddf98e115ac8") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // AUTOINCREMENT keeps an id from being reused after its row is deleted. Besides id, only
        // state must be non-null.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `action_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ad_request` TEXT, `ad_response` TEXT, `placement_code` TEXT, `timeout_value` INTEGER, `request_url` TEXT, `state` TEXT NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash. It must equal the first hash passed at the top of this
        // delegate, or Room rejects the file.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '38577f6b1ff8373d26e20e5ae2d7118d')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Room calls this when it rebuilds the database destructively, so the table's rows are
        // lost.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `action_log`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Sets up the tracker's bookkeeping on each open, so queries observing action_log are told
        // of writes.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Clears Room's FTS sync triggers before migration steps run. These tables declare no FTS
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
        // Each Column lists name, type, notNull, primary-key position, default and origin. Only id
        // has position 1, and only id and state are notNull, as in the CREATE statement.
        final Map<String, TableInfo.Column> _columnsActionLog = new HashMap<String, TableInfo.Column>(7);
        _columnsActionLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActionLog.put("ad_request", new TableInfo.Column("ad_request", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActionLog.put("ad_response", new TableInfo.Column("ad_response", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActionLog.put("placement_code", new TableInfo.Column("placement_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActionLog.put("timeout_value", new TableInfo.Column("timeout_value", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActionLog.put("request_url", new TableInfo.Column("request_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActionLog.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysActionLog = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesActionLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActionLog = new TableInfo("action_log", _columnsActionLog, _foreignKeysActionLog, _indicesActionLog);
        // The table as it is in the file. Any difference in columns, types, nullability, keys or
        // indices fails the check. For example, a state column created nullable would read notNull
        // false against the expected true, and the message shows both tables.
        final TableInfo _existingActionLog = TableInfo.read(connection, "action_log");
        if (!_infoActionLog.equals(_existingActionLog)) {
          return new RoomOpenDelegate.ValidationResult(false, "action_log(app.adcache.ActionLogEntity).\n"
                  + " Expected:\n" + _infoActionLog + "\n"
                  + " Found:\n" + _existingActionLog);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views, so the tracker maps only the action_log table itself.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "action_log");
  }

  @Override
  public void clearAllTables() {
    // false: the table has no foreign keys, so none need deferring while its rows are deleted.
    super.performClear(false, "action_log");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The converters the DAO declares it needs, keyed by the DAO interface so Room can supply
    // them.
    _typeConvertersMap.put(ActionLogDao.class, ActionLogDaoImpl.getRequiredConverters());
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
    // No automatic migrations are declared, so version changes rely on migrations given to Room's
    // builder or on destructive rebuilds.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ActionLogDao actionLogDao() {
    // Fast path without locking. Inside the lock the null check runs again, so two threads racing
    // here still share one DAO.
    if (_actionLogDao != null) {
      return _actionLogDao;
    } else {
      synchronized(this) {
        if(_actionLogDao == null) {
          _actionLogDao = new ActionLogDaoImpl(this);
        }
        return _actionLogDao;
      }
    }
  }
}
