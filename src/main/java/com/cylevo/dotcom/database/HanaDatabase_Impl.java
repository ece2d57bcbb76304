/*
 * Backs HanaDatabase with three Room tables: recent home searches keyed by keyword, home tab data
 * keyed by tabId with a version, and open-chat recent searches keyed by keyword.
 * createOpenDelegate gives Room schema version 5 and the steps to create, drop and check these
 * tables. The invalidation tracker and clearAllTables name the same three tables, so a table added
 * or renamed must change in all of those places. Each DAO is built once per database on first
 * request and then reused.
 */
package com.cylevo.dotcom.database;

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
import app.home.HomeTabDao;
import app.home.HomeTabDaoImpl;
import app.search.dao.RecentSearchDao;
import app.search.dao.RecentSearchDao_Impl;
import home.SearchHistoryDao;
import home.SearchHistoryDao_Impl;

/**
 * Room's builder looks this class up by name (HanaDatabase + "_Impl"). The identity hash is the one
 * Room's compiler derives from these tables, so a database Room created earlier opens as is.
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class HanaDatabase_Impl extends HanaDatabase {
  // Volatile, so a DAO assigned inside the lock by one thread is seen complete by another thread
  // taking the unlocked fast path; the other two fields follow the same rule.
  private volatile SearchHistoryDao _searchHistoryDao;

  private volatile HomeTabDao _homeTabDao;

  private volatile RecentSearchDao _recentSearchDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The first hash must equal the one that createAllTables writes to room_master_table. Room
    // compares that stored hash each time it opens an existing file, so changing one without the
    // other stops a kept database from opening.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(5, "4b6c639ce89c555de1cbb4d41d19638b", "df6013c8f881c7a15ef9d4565f746a26") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // keyword is the whole primary key, so the table holds one row per keyword; inserting a
        // keyword already present conflicts unless the statement replaces or ignores it.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `search_home_recent_search` (`keyword` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`keyword`))");
        // data is the only nullable column in the schema, and validation expects it nullable, so
        // the two must change together.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `main_home_tab_table` (`tabId` INTEGER NOT NULL, `data` TEXT, `version` INTEGER NOT NULL, PRIMARY KEY(`tabId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `openchat_recent_search` (`keyword` TEXT NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`keyword`))");
        // Room's own bookkeeping table: the row with the fixed id 42 holds the identity hash, and
        // INSERT OR REPLACE keeps it a single row when the tables are created again.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4b6c639ce89c555de1cbb4d41d19638b')");
      }

      // Drops only the three entity tables; room_master_table stays and is overwritten by the next
      // createAllTables.
      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `search_home_recent_search`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `main_home_tab_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `openchat_recent_search`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      // The invalidation tracker needs an open connection to set up its change tracking, so it is
      // started here rather than when the object is built.
      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Builds the expected shape of each table and compares it with what TableInfo.read finds.
      // The first mismatch returns invalid at once, so only that table's difference is reported,
      // and Room does not open a database that fails this check.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsSearchHomeRecentSearch = new HashMap<String, TableInfo.Column>(2);
        // Column arguments are name, type, not-null, position in the primary key and default:
        // keyword is NOT NULL and the first (and only) key column, while timestamp's 0 puts it
        // outside the key.
        _columnsSearchHomeRecentSearch.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHomeRecentSearch.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty sets mean the table must have no foreign keys and no indices; one present in
        // the file but not listed here fails the comparison.
        final Set<TableInfo.ForeignKey> _foreignKeysSearchHomeRecentSearch = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesSearchHomeRecentSearch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHomeRecentSearch = new TableInfo("search_home_recent_search", _columnsSearchHomeRecentSearch, _foreignKeysSearchHomeRecentSearch, _indicesSearchHomeRecentSearch);
        final TableInfo _existingSearchHomeRecentSearch = TableInfo.read(connection, "search_home_recent_search");
        if (!_infoSearchHomeRecentSearch.equals(_existingSearchHomeRecentSearch)) {
          // The message names the table, its entity class and both shapes, so the differing column
          // or key can be read off directly.
          return new RoomOpenDelegate.ValidationResult(false, "search_home_recent_search(search.history.RecentSearchEntity).\n"
                  + " Expected:\n" + _infoSearchHomeRecentSearch + "\n"
                  + " Found:\n" + _existingSearchHomeRecentSearch);
        }
        final Map<String, TableInfo.Column> _columnsMainHomeTabTable = new HashMap<String, TableInfo.Column>(3);
        _columnsMainHomeTabTable.put("tabId", new TableInfo.Column("tabId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainHomeTabTable.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMainHomeTabTable.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysMainHomeTabTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesMainHomeTabTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMainHomeTabTable = new TableInfo("main_home_tab_table", _columnsMainHomeTabTable, _foreignKeysMainHomeTabTable, _indicesMainHomeTabTable);
        final TableInfo _existingMainHomeTabTable = TableInfo.read(connection, "main_home_tab_table");
        if (!_infoMainHomeTabTable.equals(_existingMainHomeTabTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "main_home_tab_table(app.home.MainHomeTabEntity).\n"
                  + " Expected:\n" + _infoMainHomeTabTable + "\n"
                  + " Found:\n" + _existingMainHomeTabTable);
        }
        final Map<String, TableInfo.Column> _columnsOpenchatRecentSearch = new HashMap<String, TableInfo.Column>(2);
        _columnsOpenchatRecentSearch.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOpenchatRecentSearch.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysOpenchatRecentSearch = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesOpenchatRecentSearch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOpenchatRecentSearch = new TableInfo("openchat_recent_search", _columnsOpenchatRecentSearch, _foreignKeysOpenchatRecentSearch, _indicesOpenchatRecentSearch);
        final TableInfo _existingOpenchatRecentSearch = TableInfo.read(connection, "openchat_recent_search");
        if (!_infoOpenchatRecentSearch.equals(_existingOpenchatRecentSearch)) {
          return new RoomOpenDelegate.ValidationResult(false, "openchat_recent_search(app.search.dao.KeywordItem).\n"
                  + " Expected:\n" + _infoOpenchatRecentSearch + "\n"
                  + " Found:\n" + _existingOpenchatRecentSearch);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps stay empty and only the named
    // tables are tracked.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers hear of changes only to these three tables; the names must match the ones
    // createAllTables makes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "search_home_recent_search", "main_home_tab_table", "openchat_recent_search");
  }

  @Override
  public void clearAllTables() {
    // The false flag says there are no foreign keys to handle while clearing, in line with the
    // empty foreign-key sets checked in validation.
    super.performClear(false, "search_home_recent_search", "main_home_tab_table", "openchat_recent_search");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, so Room can check
    // that the builder supplied them.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SearchHistoryDao.class, SearchHistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HomeTabDao.class, HomeTabDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RecentSearchDao.class, RecentSearchDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Neither auto-migration specs nor auto-migrations are declared here, so moving an older file
    // to version 5 depends on migrations given on the builder.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Returns the SearchHistoryDao. The unlocked check serves later calls cheaply, and the second
  // check inside the lock makes two racing first callers share one instance.
  @Override
  public SearchHistoryDao getHomeTabDao() {
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDao_Impl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  @Override
  public HomeTabDao getHomeDao() {
    if (_homeTabDao != null) {
      return _homeTabDao;
    } else {
      synchronized(this) {
        if(_homeTabDao == null) {
          _homeTabDao = new HomeTabDaoImpl(this);
        }
        return _homeTabDao;
      }
    }
  }

  @Override
  public RecentSearchDao getRecentSearchDao() {
    if (_recentSearchDao != null) {
      return _recentSearchDao;
    } else {
      synchronized(this) {
        if(_recentSearchDao == null) {
          _recentSearchDao = new RecentSearchDao_Impl(this);
        }
        return _recentSearchDao;
      }
    }
  }
}
