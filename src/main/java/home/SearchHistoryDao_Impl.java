/*
 * Stores the search home's recent keywords in the search_home_recent_search table through Room.
 * Each method hands its SQL to DBUtil.performSuspending with the database, the read-only flag, the
 * transaction flag and a block that gets a connection. The caller's coroutine suspends until the
 * block has returned. The four writes run writable inside a transaction, while getAll reads
 * read-only without one.
 */
package home;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import kotlin.coroutines.Continuation;
import androidx.sqlite.SQLiteStatement;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;

import search.history.RecentSearchEntity;

public final class SearchHistoryDao_Impl implements SearchHistoryDao {
    public final RoomDatabase __db;

    public final EntityInsertAdapter<RecentSearchEntity> __insertAdapterOfRecentSearchEntity;

    public SearchHistoryDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // Binds keyword to the first placeholder and timestamp to the second, so the order must
        // match the column list in createQuery. INSERT OR REPLACE swaps out a clashing row instead
        // of failing.
        this.__insertAdapterOfRecentSearchEntity = new EntityInsertAdapter<RecentSearchEntity>() {
            @Override
            @NonNull
            public String createQuery() {
                return "INSERT OR REPLACE INTO `search_home_recent_search` (`keyword`,`timestamp`) VALUES (?,?)";
            }

            @Override
            public void bind(@NonNull final SQLiteStatement statement,
                    @NonNull final RecentSearchEntity entity) {
                statement.bindText(1, entity.getKeyword());
                statement.bindLong(2, entity.getTimestamp());
            }
        };
    }

    @Override
    public Object insert(final RecentSearchEntity entity, final Continuation<? super Unit> $completion) {
        // The flags are writable and in a transaction. The adapter prepares, binds and steps the
        // insert on this connection.
        return DBUtil.performSuspending(__db, false, true, (_connection) -> {
          SearchHistoryDao_Impl.this.__insertAdapterOfRecentSearchEntity.insert(_connection, entity);
          return Unit.INSTANCE;
        }, $completion);
    }

    @Override
    public Object deleteByKeyword(final String keyword, final Continuation<? super Unit> $completion) {
        final String _sql = "DELETE FROM search_home_recent_search WHERE keyword = ?";
        return DBUtil.performSuspending(__db, false, true, (_connection) -> {
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          // The finally block closes the prepared statement even when step throws, so a failed
          // delete does not leave the statement open on the connection.
          try {
            _stmt.bindText(1, keyword);
            _stmt.step();
            return Unit.INSTANCE;
          } finally {
            _stmt.close();
          }
        }, $completion);
    }

    @Override
    public Object deleteExceeded(final Continuation<? super Unit> $completion) {
        // The subquery keeps the ten newest keywords by timestamp. With twelve rows, the two
        // oldest are deleted; with ten or fewer, nothing is deleted.
        final String _sql = "DELETE FROM search_home_recent_search WHERE keyword NOT IN (SELECT keyword FROM search_home_recent_search ORDER BY timestamp DESC LIMIT 10)";
        return DBUtil.performSuspending(__db, false, true, (_connection) -> {
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            _stmt.step();
            return Unit.INSTANCE;
          } finally {
            _stmt.close();
          }
        }, $completion);
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> $completion) {
        final String _sql = "DELETE FROM search_home_recent_search";
        return DBUtil.performSuspending(__db, false, true, (_connection) -> {
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            _stmt.step();
            return Unit.INSTANCE;
          } finally {
            _stmt.close();
          }
        }, $completion);
    }

    @Override
    public Object getAll(final Continuation<? super List<RecentSearchEntity>> $completion) {
        final String _sql = "SELECT * FROM search_home_recent_search ORDER BY timestamp DESC";
        // The flags are read-only and no transaction, since the query only selects.
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            final int _columnIndexOfKeyword = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "keyword");
            final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
            final List<RecentSearchEntity> _result = new ArrayList<RecentSearchEntity>();
            // Each step moves to the next row, already ordered newest first, and returns false
            // after the last one. An empty table therefore gives an empty list, not null.
            while (_stmt.step()) {
              // The entity is built from the keyword alone, so the timestamp is set afterwards
              // from its own column.
              final RecentSearchEntity _item = new RecentSearchEntity(_stmt.getText(_columnIndexOfKeyword));
              _item.setTimestamp(_stmt.getLong(_columnIndexOfTimestamp));
              _result.add(_item);
            }
            return _result;
          } finally {
            _stmt.close();
          }
        }, $completion);
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // The columns are plain text and long, so no type converters are needed.
        return Collections.emptyList();
    }
}
