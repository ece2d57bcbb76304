/*
 * Implements the tab DAO by handing each operation to DBUtil.performSuspending with a lambda. The
 * lambda prepares a statement on the supplied connection, binds arguments, steps through rows and
 * closes the statement in a finally block. Reads pass read-only true and transaction false, while
 * insert passes false and true. The three row readers map rows the same way: tabId and version
 * come back as long and are narrowed to int, and data may be null. Besides the database, the
 * insert adapter built in the constructor is the only shared state.
 */
package app.home;

import androidx.room.util.DBUtil;
import kotlin.coroutines.Continuation;
import androidx.sqlite.SQLiteStatement;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertAdapter;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;

public final class HomeTabDaoImpl implements HomeTabDao {
    /**
     * Every operation runs against this database.
     */
    public final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by each insert call.
     */
    public final EntityInsertAdapter<MainHomeTabEntity> __insertAdapterOfMainHomeTabEntity;

    public HomeTabDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // createQuery supplies the SQL, and bind fills its three placeholders from one entity.
        this.__insertAdapterOfMainHomeTabEntity = new EntityInsertAdapter<MainHomeTabEntity>() {
            @Override
            @NonNull
            public String createQuery() {
                // Column order here fixes the bind indices used in bind(): tabId is 1, data is 2,
                // version is 3.
                return "INSERT OR REPLACE INTO `main_home_tab_table` (`tabId`,`data`,`version`) VALUES (?,?,?)";
            }

            @Override
            public void bind(@NonNull final SQLiteStatement statement,
                    @NonNull final MainHomeTabEntity entity) {
                statement.bindLong(1, entity.getTabId());
                // data is the only nullable column, so a null value is bound as SQL NULL instead
                // of text.
                if (entity.getData() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getData());
                }
                statement.bindLong(3, entity.getVersion());
            }
        };
    }

    /**
     * Collects every row; an empty table gives an empty list, not null.
     */
    @Override
    public Object getAllTabs(final Continuation<? super List<MainHomeTabEntity>> $completion) {
        final String _sql = "SELECT * FROM main_home_tab_table";
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            // Column positions are looked up by name once, before any row is read. A missing
            // column makes getColumnIndexOrThrow throw before mapping starts.
            final int _columnIndexOfTabId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tabId");
            final int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
            final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
            final List<MainHomeTabEntity> _result = new ArrayList<MainHomeTabEntity>();
            while (_stmt.step()) {
              final MainHomeTabEntity _item;
              final int _tmpTabId;
              // The int cast keeps the low 32 bits; values written through bindLong from an int
              // come back unchanged.
              _tmpTabId = (int) (_stmt.getLong(_columnIndexOfTabId));
              final String _tmpData;
              if (_stmt.isNull(_columnIndexOfData)) {
                _tmpData = null;
              } else {
                _tmpData = _stmt.getText(_columnIndexOfData);
              }
              final int _tmpVersion;
              _tmpVersion = (int) (_stmt.getLong(_columnIndexOfVersion));
              _item = new MainHomeTabEntity(_tmpTabId,_tmpData,_tmpVersion);
              _result.add(_item);
            }
            return _result;
          } finally {
            // Closing in finally releases the statement even when mapping a row throws.
            _stmt.close();
          }
        }, $completion);
    }

    /**
     * Yields null both when no row matches and when the stored version is NULL.
     */
    @Override
    public Object getVersion(final int tabId, final Continuation<? super Integer> $completion) {
        final String _sql = "SELECT version FROM main_home_tab_table where tabId = ?";
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, tabId);
            final Integer _result;
            if (_stmt.step()) {
              final Integer _tmp;
              // Column index 0 is used directly because the query selects only the version column.
              if (_stmt.isNull(0)) {
                _tmp = null;
              } else {
                _tmp = (int) _stmt.getLong(0);
              }
              _result = _tmp;
            } else {
              _result = null;
            }
            return _result;
          } finally {
            _stmt.close();
          }
        }, $completion);
    }

    /**
     * The SQL is built per call, with one placeholder per list element. For example, tabIds [3, 7]
     * gives "... IN (?,?)", with 3 bound at index 1 and 7 at index 2.
     */
    @Override
    public Object getTabsByIds(final List<Integer> tabIds,
            final Continuation<? super List<MainHomeTabEntity>> $completion) {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM main_home_tab_table where tabId IN (");
        final int _inputSize = tabIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // tabIds is read twice, once for its size above and again here when binding, so its size
        // must not change between the two.
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            int _argIndex = 1;
            for (Integer _item_1 : tabIds) {
              // A null id is bound as NULL; in SQL, tabId IN (NULL) matches no row, so it adds
              // nothing to the result.
              if (_item_1 == null) {
                _stmt.bindNull(_argIndex);
              } else {
                _stmt.bindLong(_argIndex, _item_1);
              }
              _argIndex++;
            }
            final int _columnIndexOfTabId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tabId");
            final int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
            final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
            final List<MainHomeTabEntity> _result = new ArrayList<MainHomeTabEntity>();
            while (_stmt.step()) {
              final MainHomeTabEntity _item_2;
              final int _tmpTabId;
              _tmpTabId = (int) (_stmt.getLong(_columnIndexOfTabId));
              final String _tmpData;
              if (_stmt.isNull(_columnIndexOfData)) {
                _tmpData = null;
              } else {
                _tmpData = _stmt.getText(_columnIndexOfData);
              }
              final int _tmpVersion;
              _tmpVersion = (int) (_stmt.getLong(_columnIndexOfVersion));
              _item_2 = new MainHomeTabEntity(_tmpTabId,_tmpData,_tmpVersion);
              _result.add(_item_2);
            }
            return _result;
          } finally {
            _stmt.close();
          }
        }, $completion);
    }

    /**
     * Yields null when no row matches; only the first row is mapped.
     */
    @Override
    public Object getTab(final int tabId, final Continuation<? super MainHomeTabEntity> $completion) {
        final String _sql = "SELECT * FROM main_home_tab_table where tabId = ?";
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, tabId);
            final int _columnIndexOfTabId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tabId");
            final int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
            final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
            final MainHomeTabEntity _result;
            if (_stmt.step()) {
              final int _tmpTabId;
              _tmpTabId = (int) (_stmt.getLong(_columnIndexOfTabId));
              final String _tmpData;
              if (_stmt.isNull(_columnIndexOfData)) {
                _tmpData = null;
              } else {
                _tmpData = _stmt.getText(_columnIndexOfData);
              }
              final int _tmpVersion;
              _tmpVersion = (int) (_stmt.getLong(_columnIndexOfVersion));
              _result = new MainHomeTabEntity(_tmpTabId,_tmpData,_tmpVersion);
            } else {
              _result = null;
            }
            return _result;
          } finally {
            _stmt.close();
          }
        }, $completion);
    }

    /**
     * The adapter runs its INSERT OR REPLACE with the values from bind. Unit.INSTANCE is the
     * coroutine result.
     */
    @Override
    public Object insert(final MainHomeTabEntity tabs, final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(__db, false, true, (_connection) -> {
          HomeTabDaoImpl.this.__insertAdapterOfMainHomeTabEntity.insert(_connection, tabs);
          return Unit.INSTANCE;
        }, $completion);
    }

    /**
     * Returns an empty list because every column maps to an int or a String, which needs no type
     * converter.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
