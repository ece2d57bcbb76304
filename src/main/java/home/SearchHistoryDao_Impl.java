package home;

import androidx.room.util.DBUtil;
import kotlin.coroutines.Continuation;
import androidx.sqlite.SQLiteStatement;

import androidx.annotation.NonNull;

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

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
