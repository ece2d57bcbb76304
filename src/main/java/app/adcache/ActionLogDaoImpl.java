/*
 * Maps action_log rows to and from ActionLogEntity over a RoomDatabase, implementing ActionLogDao.
 * The constructor prepares an upsert adapter and two shared delete statements once. Insert runs
 * the upsert inside a transaction through the coroutine executor, while the deletes and both
 * lookups run synchronously on the caller's thread. Every write binds the seven columns in one
 * fixed order, and every read maps them back. The state column holds ActionState names, converted
 * by the two switch helpers at the end, so reads and writes must agree on that text.
 */
package app.adcache;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import kotlin.coroutines.Continuation;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;

public final class ActionLogDaoImpl implements ActionLogDao {
  /**
   * Shared by all operations: it opens transactions, runs queries and backs the prepared
   * statements.
   */
  public final RoomDatabase database;

  /**
   * Pairs an INSERT adapter with an UPDATE-by-id adapter. The upsert tries the insert first and
   * runs the update when the insert fails on a uniqueness conflict, so one call either adds a row
   * or overwrites one.
   */
  public final EntityUpsertionAdapter<ActionLogEntity> upsertionAdapter;

  /**
   * Reusable compiled statement. Each caller must acquire it, bind the id and release it
   * afterwards so later calls can reuse it.
   */
  public final SharedSQLiteStatement deleteByIdStatement;

  public final SharedSQLiteStatement deleteAllStatement;

  public ActionLogDaoImpl(@NonNull final RoomDatabase database) {
    this.database = database;
    upsertionAdapter = new EntityUpsertionAdapter<>(new EntityInsertionAdapter<ActionLogEntity>(database) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) sends NULL instead of 0 for the key, so an entity whose id is 0 never
        // stores the literal 0 as its key. Placeholders 1 to 7 follow the column list in order.
        return "INSERT INTO `action_log` (`id`,`ad_request`,`ad_response`,`placement_code`,`timeout_value`,`request_url`,`state`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ActionLogEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getAdRequest() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAdRequest());
        }
        if (entity.getAdResponse() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAdResponse());
        }
        if (entity.getPlacementCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPlacementCode());
        }
        if (entity.getTimeoutValue() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getTimeoutValue());
        }
        if (entity.getRequestUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getRequestUrl());
        }
        statement.bindString(7, ActionLogDaoImpl.this.__ActionState_enumToString(entity.getState()));
      }
    }, new EntityDeletionOrUpdateAdapter<ActionLogEntity>(database) {
      @Override
      @NonNull
      public String createQuery() {
        // Writes the id back onto itself and matches on that same id, so the update overwrites
        // every other column of the existing row and never moves it to a new key.
        return "UPDATE `action_log` SET `id` = ?,`ad_request` = ?,`ad_response` = ?,`placement_code` = ?,`timeout_value` = ?,`request_url` = ?,`state` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ActionLogEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getAdRequest() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAdRequest());
        }
        if (entity.getAdResponse() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAdResponse());
        }
        if (entity.getPlacementCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPlacementCode());
        }
        if (entity.getTimeoutValue() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getTimeoutValue());
        }
        if (entity.getRequestUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getRequestUrl());
        }
        statement.bindString(7, ActionLogDaoImpl.this.__ActionState_enumToString(entity.getState()));
        // Placeholder 8 feeds the WHERE clause; it takes the same getId() as placeholder 1, so the
        // row rewritten is the row matched.
        statement.bindLong(8, entity.getId());
      }
    });
    deleteByIdStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM action_log WHERE id = ?";
      }
    };
    deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM action_log";
      }
    };
  }

  /**
   * Suspending upsert: CoroutinesRoom.execute with inTransaction true runs the callable through
   * the database's transaction executor and resumes $completion with the id from
   * upsertAndReturnId. The returned Object is that value or the coroutine suspension marker.
   */
  @Override
  public Object insert(final ActionLogEntity action, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // endTransaction() sits in finally and runs whether the insert returns or throws; setTransactionSuccessful() is reached only
        // on success.
        database.beginTransaction();
        try {
          final Long _result = upsertionAdapter.upsertAndReturnId(action);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void deleteById(final long id) {
    // Room check that rejects this blocking call when it is made from within a suspending
    // transaction.
    database.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. The outer finally returns it even if the transaction
    // throws, so it is never left held.
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    // Bound before the transaction starts; an id that matches no row deletes nothing and raises no
    // error.
    _stmt.bindLong(1, id);
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // setTransactionSuccessful() runs only after executeUpdateDelete() completes; endTransaction() runs in every case.
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // Follows the same acquire, transaction and release pattern as deleteById, with nothing to
    // bind; an already empty table stays empty without error.
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public List<ActionLogEntity> getByState(final ActionState state) {
    // Takes a pooled query object sized for one argument; the finally block returns it to the pool
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM action_log WHERE state = ?", 1);
    int _argIndex = 1;
    // The state is matched by its stored name through the same converter the writes use; for
    // example, SENT binds the text "SENT".
    _statement.bindString(_argIndex, __ActionState_enumToString(state));
    database.assertNotSuspendingTransaction();
    // maybeCopy false and a null cancellation signal mean the cursor reads the database directly
    // and the query cannot be cancelled from here.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // rather than letting the loop read the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAdRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_request");
      final int _cursorIndexOfAdResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_response");
      final int _cursorIndexOfPlacementCode = CursorUtil.getColumnIndexOrThrow(_cursor, "placement_code");
      final int _cursorIndexOfTimeoutValue = CursorUtil.getColumnIndexOrThrow(_cursor, "timeout_value");
      final int _cursorIndexOfRequestUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "request_url");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      // Presized to the row count. When no row has the state, the loop is skipped and an empty
      // list, not null, is returned.
      final List<ActionLogEntity> _result = new ArrayList<ActionLogEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ActionLogEntity _item;
        final long _tmpId;
        // The id and state are read without a null check, unlike the five optional columns, which
        // become null when their column is NULL.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpAdRequest;
        if (_cursor.isNull(_cursorIndexOfAdRequest)) {
          _tmpAdRequest = null;
        } else {
          _tmpAdRequest = _cursor.getString(_cursorIndexOfAdRequest);
        }
        final String _tmpAdResponse;
        if (_cursor.isNull(_cursorIndexOfAdResponse)) {
          _tmpAdResponse = null;
        } else {
          _tmpAdResponse = _cursor.getString(_cursorIndexOfAdResponse);
        }
        final String _tmpPlacementCode;
        if (_cursor.isNull(_cursorIndexOfPlacementCode)) {
          _tmpPlacementCode = null;
        } else {
          _tmpPlacementCode = _cursor.getString(_cursorIndexOfPlacementCode);
        }
        // Kept as a boxed Integer so a NULL column maps to null rather than 0.
        final Integer _tmpTimeoutValue;
        if (_cursor.isNull(_cursorIndexOfTimeoutValue)) {
          _tmpTimeoutValue = null;
        } else {
          _tmpTimeoutValue = _cursor.getInt(_cursorIndexOfTimeoutValue);
        }
        final String _tmpRequestUrl;
        if (_cursor.isNull(_cursorIndexOfRequestUrl)) {
          _tmpRequestUrl = null;
        } else {
          _tmpRequestUrl = _cursor.getString(_cursorIndexOfRequestUrl);
        }
        final ActionState _tmpState;
        // Unknown state text makes the converter throw IllegalArgumentException, which abandons
        // the whole list after the cursor is closed.
        _tmpState = __ActionState_stringToEnum(_cursor.getString(_cursorIndexOfState));
        _item = new ActionLogEntity(_tmpId,_tmpAdRequest,_tmpAdResponse,_tmpPlacementCode,_tmpTimeoutValue,_tmpRequestUrl,_tmpState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ActionLogEntity getById(final long id) {
    // Looks up one row by key, using the same column mapping as getByState.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM action_log WHERE id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAdRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_request");
      final int _cursorIndexOfAdResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_response");
      final int _cursorIndexOfPlacementCode = CursorUtil.getColumnIndexOrThrow(_cursor, "placement_code");
      final int _cursorIndexOfTimeoutValue = CursorUtil.getColumnIndexOrThrow(_cursor, "timeout_value");
      final int _cursorIndexOfRequestUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "request_url");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final ActionLogEntity _result;
      // Only the first row is read. With no match, moveToFirst returns false and the method
      // returns null.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpAdRequest;
        if (_cursor.isNull(_cursorIndexOfAdRequest)) {
          _tmpAdRequest = null;
        } else {
          _tmpAdRequest = _cursor.getString(_cursorIndexOfAdRequest);
        }
        final String _tmpAdResponse;
        if (_cursor.isNull(_cursorIndexOfAdResponse)) {
          _tmpAdResponse = null;
        } else {
          _tmpAdResponse = _cursor.getString(_cursorIndexOfAdResponse);
        }
        final String _tmpPlacementCode;
        if (_cursor.isNull(_cursorIndexOfPlacementCode)) {
          _tmpPlacementCode = null;
        } else {
          _tmpPlacementCode = _cursor.getString(_cursorIndexOfPlacementCode);
        }
        final Integer _tmpTimeoutValue;
        if (_cursor.isNull(_cursorIndexOfTimeoutValue)) {
          _tmpTimeoutValue = null;
        } else {
          _tmpTimeoutValue = _cursor.getInt(_cursorIndexOfTimeoutValue);
        }
        final String _tmpRequestUrl;
        if (_cursor.isNull(_cursorIndexOfRequestUrl)) {
          _tmpRequestUrl = null;
        } else {
          _tmpRequestUrl = _cursor.getString(_cursorIndexOfRequestUrl);
        }
        final ActionState _tmpState;
        _tmpState = __ActionState_stringToEnum(_cursor.getString(_cursorIndexOfState));
        _result = new ActionLogEntity(_tmpId,_tmpAdRequest,_tmpAdResponse,_tmpPlacementCode,_tmpTimeoutValue,_tmpRequestUrl,_tmpState);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Stores each ActionState by its constant name; for example, NOT_SENT becomes "NOT_SENT". A
   * constant added to ActionState falls to the default branch and throws until it is listed here
   * and in the reverse converter.
   */
  public final String __ActionState_enumToString(@NonNull final ActionState _value) {
    switch (_value) {
      case NOT_SENT: return "NOT_SENT";
      case SENT: return "SENT";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Reverses the enum-to-text mapping with an exact, case-sensitive match, so "sent", or text left
   * by a renamed constant, throws IllegalArgumentException.
   */
  public final ActionState __ActionState_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "NOT_SENT": return ActionState.NOT_SENT;
      case "SENT": return ActionState.SENT;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * Empty because the enum mapping is done by the two methods above rather than by separate
   * converter classes.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
