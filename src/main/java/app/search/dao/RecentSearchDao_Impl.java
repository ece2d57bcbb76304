/*
 * Implements the recent-search DAO on a RoomDatabase. Two adapters built in the constructor hold
 * the insert-or-replace and delete-by-keyword statements and bind a KeywordItem's fields to them.
 * Each write method runs its statement through DBUtil.performBlocking and returns when it is done,
 * while getRecent instead returns a Flow that reruns the newest-five query.
 */
package app.search.dao;

import androidx.sqlite.SQLiteStatement;

import kotlinx.coroutines.flow.Flow;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;

import androidx.room.coroutines.FlowUtil;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentSearchDao_Impl implements RecentSearchDao {
  public final RoomDatabase __db;

  public final EntityInsertAdapter<KeywordItem> __insertionAdapterOfKeywordItem;

  public final EntityDeleteOrUpdateAdapter<KeywordItem> __deletionAdapterOfKeywordItem;

  public RecentSearchDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKeywordItem = new EntityInsertAdapter<KeywordItem>() {
      @Override
      @NonNull
      public String createQuery() {
        // INSERT OR REPLACE means a conflicting row is replaced instead of the insert failing.
        return "INSERT OR REPLACE INTO `openchat_recent_search` (`keyword`,`date`) VALUES (?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final KeywordItem entity) {
        // A null keyword is bound as SQL NULL; placeholder 1 is keyword and 2 is date, matching
        // the column list in the query.
        if (entity.getKeyword() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getKeyword());
        }
        statement.bindLong(2, entity.getDate());
      }
    };
    this.__deletionAdapterOfKeywordItem = new EntityDeleteOrUpdateAdapter<KeywordItem>() {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `openchat_recent_search` WHERE `keyword` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final KeywordItem entity) {
        // Rows are matched by keyword alone; a null keyword binds NULL, and since NULL = NULL is
        // never true in SQL, no row is deleted then.
        if (entity.getKeyword() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getKeyword());
        }
      }
    };
  }

  @Override
  public void insert(final KeywordItem keyword) {
    // Blocks the caller until the statement finishes; the flags request a writable connection
    // inside a transaction.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertionAdapterOfKeywordItem.insert(_connection, keyword);
      return null;
    });
  }

  @Override
  public void delete(final KeywordItem keyword) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deletionAdapterOfKeywordItem.handle(_connection, keyword);
      return null;
    });
  }

  @Override
  public void deleteAll() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM openchat_recent_search";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      // The finally closes the prepared statement even when step() throws.
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void deleteOld() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The subquery picks the five newest keywords by date and every other row is deleted.
      // Example: with rows dated 1 to 7, the rows dated 1 and 2 go; with five rows or fewer
      // nothing is deleted.
      final String _sql = "DELETE FROM openchat_recent_search WHERE keyword NOT IN (SELECT keyword from openchat_recent_search ORDER BY date DESC LIMIT 5)";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public Flow<List<KeywordItem>> getRecent() {
    final String _sql = "SELECT * FROM openchat_recent_search ORDER BY date DESC LIMIT 5";
    // The flow reruns this block and emits a fresh list whenever the openchat_recent_search table
    // changes.
    return FlowUtil.createFlow(__db, false, new String[] {"openchat_recent_search"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once per run and throw if a column is missing
        // from the result.
        final int _columnIndexOfKeyword = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "keyword");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final List<KeywordItem> _result = new ArrayList<KeywordItem>();
        while (_stmt.step()) {
          final String _tmpKeyword;
          if (_stmt.isNull(_columnIndexOfKeyword)) {
            _tmpKeyword = null;
          } else {
            _tmpKeyword = _stmt.getText(_columnIndexOfKeyword);
          }
          // date is not a constructor argument, so it is set after construction.
          final KeywordItem _item = new KeywordItem(_tmpKeyword);
          final long _tmpDate;
          _tmpDate = _stmt.getLong(_columnIndexOfDate);
          _item.setDate(_tmpDate);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, so the list is empty.
    return Collections.emptyList();
  }
}
