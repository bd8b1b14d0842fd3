/*
 * Implements HistoryDao with Room. The constructor prepares an insert-or-replace, a delete by
 * idHistory and an update by idHistory, and each write method runs one of them inside its own
 * transaction on the shared database. Reads bind one argument into a pooled query and map each row
 * to a History. On the way in and on the way out, the Date column is converted through Converters
 * between a stored Long and a java.util.Date. getHistoriesByAsset returns LiveData tied to the
 * History table and keeps its statement until the callable is finalized; getAllByGroupNotSync
 * reads once and releases its statement at once.
 */
package uoc.gesta.entity;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import uoc.gesta.database.Converters;

/**
 * The fields are fixed at construction, and every call uses the same database and adapters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDao_Impl implements HistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<History> __insertionAdapterOfHistory;

  private final EntityDeletionOrUpdateAdapter<History> __deletionAdapterOfHistory;

  private final EntityDeletionOrUpdateAdapter<History> __updateAdapterOfHistory;

  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Eight placeholders follow the column list in order. Under OR REPLACE, a History whose
    // idHistory is already stored replaces that whole row, so null fields on the new object store
    // NULL.
    this.__insertionAdapterOfHistory = new EntityInsertionAdapter<History>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `History` (`idHistory`,`IdAsset`,`HistoryType`,`IdUser`,`Date`,`Observations`,`IdUserGroup`,`UpdateFirebase`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        if (value.getIdHistory() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdHistory());
        }
        if (value.getIdAsset() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdAsset());
        }
        // HistoryType is a primitive int, so it is bound as a long with no null branch.
        stmt.bindLong(3, value.getHistoryType());
        if (value.getIdUser() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIdUser());
        }
        // The Date is stored as whatever Long Converters.dateToTimestamp returns. A null result is
        // stored as SQL NULL, which the read side turns back into a null Long before converting
        // it.
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.getObservations() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getObservations());
        }
        if (value.getIdUserGroup() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdUserGroup());
        }
        stmt.bindLong(8, value.getUpdateFirebase());
      }
    };
    // Only idHistory is bound, so a History whose id is not stored deletes nothing and raises no
    // error.
    this.__deletionAdapterOfHistory = new EntityDeletionOrUpdateAdapter<History>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `History` WHERE `idHistory` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        if (value.getIdHistory() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdHistory());
        }
      }
    };
    // There are nine placeholders: eight for the SET list in column order and a ninth for the
    // WHERE key. Under OR ABORT, a constraint failure throws instead of changing the row.
    this.__updateAdapterOfHistory = new EntityDeletionOrUpdateAdapter<History>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `History` SET `idHistory` = ?,`IdAsset` = ?,`HistoryType` = ?,`IdUser` = ?,`Date` = ?,`Observations` = ?,`IdUserGroup` = ?,`UpdateFirebase` = ? WHERE `idHistory` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        if (value.getIdHistory() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdHistory());
        }
        if (value.getIdAsset() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdAsset());
        }
        stmt.bindLong(3, value.getHistoryType());
        if (value.getIdUser() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIdUser());
        }
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.getObservations() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getObservations());
        }
        if (value.getIdUserGroup() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdUserGroup());
        }
        stmt.bindLong(8, value.getUpdateFirebase());
        // The ninth value is read from getIdHistory again, so the row is chosen by the object's
        // current id. An id that matches no row leaves the table unchanged, without an error.
        if (value.getIdHistory() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIdHistory());
        }
      }
    };
  }

  @Override
  public void insert(final History history) {
    // setTransactionSuccessful is reached only if the adapter did not throw. Otherwise
    // endTransaction rolls back, and no partial row remains.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistory.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<History> history) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes into one transaction: either every History is stored or, on an
    // exception, none is.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistory.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final History history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The DELETE runs inside its own transaction, so an error during it is rolled back by
      // endTransaction.
      __deletionAdapterOfHistory.handle(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final History history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() runs the UPDATE for this one object, and any exception it throws prevents the
      // commit.
      __updateAdapterOfHistory.handle(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<History> getAllByGroupNotSync(final String IdUserGroup) {
    // Rows qualify only when IdUserGroup equals the argument and UpdateFirebase is exactly 1. A
    // null argument matches nothing and gives an empty list, and with no ORDER BY the row order is
    // unspecified.
    final String _sql = "SELECT * FROM History where IdUserGroup=? and UpdateFirebase=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (IdUserGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, IdUserGroup);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "idHistory");
      final int _cursorIndexOfIdAsset = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAsset");
      final int _cursorIndexOfHistoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "HistoryType");
      final int _cursorIndexOfIdUser = CursorUtil.getColumnIndexOrThrow(_cursor, "IdUser");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
      final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "Observations");
      final int _cursorIndexOfIdUserGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "IdUserGroup");
      final int _cursorIndexOfUpdateFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdateFirebase");
      // The list is presized from the cursor's row count, and it is empty rather than null when
      // nothing matches.
      final List<History> _result = new ArrayList<History>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final History _item;
        _item = new History();
        final String _tmpIdHistory;
        _tmpIdHistory = _cursor.getString(_cursorIndexOfIdHistory);
        _item.setIdHistory(_tmpIdHistory);
        final String _tmpIdAsset;
        _tmpIdAsset = _cursor.getString(_cursorIndexOfIdAsset);
        _item.setIdAsset(_tmpIdAsset);
        final int _tmpHistoryType;
        _tmpHistoryType = _cursor.getInt(_cursorIndexOfHistoryType);
        _item.setHistoryType(_tmpHistoryType);
        final String _tmpIdUser;
        _tmpIdUser = _cursor.getString(_cursorIndexOfIdUser);
        _item.setIdUser(_tmpIdUser);
        final Date _tmpDate;
        final Long _tmp;
        // NULL is tested before getLong so that a missing date reaches Converters.fromTimestamp as
        // a null Long rather than as a number.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = Converters.fromTimestamp(_tmp);
        _item.setDate(_tmpDate);
        final String _tmpObservations;
        _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
        _item.setObservations(_tmpObservations);
        final String _tmpIdUserGroup;
        _tmpIdUserGroup = _cursor.getString(_cursorIndexOfIdUserGroup);
        _item.setIdUserGroup(_tmpIdUserGroup);
        final int _tmpUpdateFirebase;
        _tmpUpdateFirebase = _cursor.getInt(_cursorIndexOfUpdateFirebase);
        _item.setUpdateFirebase(_tmpUpdateFirebase);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement came from Room's pool for this single read, so it goes back to the pool once
      // the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<History>> getHistoriesByAsset(final String IdAsset) {
    // Rows are sorted ascending by the stored timestamp, and SQLite places NULLs first. For
    // example, dates stored as 2000, NULL and 1000 come back in the order NULL, 1000, 2000.
    final String _sql = "SELECT * FROM History where IdAsset=? order by Date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (IdAsset == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, IdAsset);
    }
    // Only changes to the History table trigger a re-query. Because the callable may run many
    // times, the cursor is closed on each run while the statement is kept.
    return __db.getInvalidationTracker().createLiveData(new String[]{"History"}, false, new Callable<List<History>>() {
      @Override
      public List<History> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "idHistory");
          final int _cursorIndexOfIdAsset = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAsset");
          final int _cursorIndexOfHistoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "HistoryType");
          final int _cursorIndexOfIdUser = CursorUtil.getColumnIndexOrThrow(_cursor, "IdUser");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
          final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "Observations");
          final int _cursorIndexOfIdUserGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "IdUserGroup");
          final int _cursorIndexOfUpdateFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdateFirebase");
          final List<History> _result = new ArrayList<History>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final History _item;
            _item = new History();
            final String _tmpIdHistory;
            _tmpIdHistory = _cursor.getString(_cursorIndexOfIdHistory);
            _item.setIdHistory(_tmpIdHistory);
            final String _tmpIdAsset;
            _tmpIdAsset = _cursor.getString(_cursorIndexOfIdAsset);
            _item.setIdAsset(_tmpIdAsset);
            final int _tmpHistoryType;
            _tmpHistoryType = _cursor.getInt(_cursorIndexOfHistoryType);
            _item.setHistoryType(_tmpHistoryType);
            final String _tmpIdUser;
            _tmpIdUser = _cursor.getString(_cursorIndexOfIdUser);
            _item.setIdUser(_tmpIdUser);
            final Date _tmpDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDate);
            }
            _tmpDate = Converters.fromTimestamp(_tmp);
            _item.setDate(_tmpDate);
            final String _tmpObservations;
            _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
            _item.setObservations(_tmpObservations);
            final String _tmpIdUserGroup;
            _tmpIdUserGroup = _cursor.getString(_cursorIndexOfIdUserGroup);
            _item.setIdUserGroup(_tmpIdUserGroup);
            final int _tmpUpdateFirebase;
            _tmpUpdateFirebase = _cursor.getInt(_cursorIndexOfUpdateFirebase);
            _item.setUpdateFirebase(_tmpUpdateFirebase);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement can only be returned once the callable can no longer run, which is when it
        // is garbage-collected.
        _statement.release();
      }
    });
  }
}
