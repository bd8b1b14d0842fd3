/*
 * Implements AssetStateDao against a RoomDatabase. The constructor builds three reusable statement
 * adapters: insert-or-replace, delete by id and update-or-abort by id. Each write method runs its
 * adapter inside its own transaction, so an exception leaves the table unchanged. Reads borrow a
 * pooled RoomSQLiteQuery, bind the group or id, walk the cursor and copy each column into a new
 * AssetState through its setters. getAllByGroup wraps that same read in a Callable, which Room's
 * invalidation tracker re-runs whenever the AssetState table changes.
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
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AssetStateDao_Impl implements AssetStateDao {
  // Every adapter and query runs against this database, and it owns the transaction for each write
  // method.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AssetState> __insertionAdapterOfAssetState;

  private final EntityDeletionOrUpdateAdapter<AssetState> __deletionAdapterOfAssetState;

  private final EntityDeletionOrUpdateAdapter<AssetState> __updateAdapterOfAssetState;

  public AssetStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAssetState = new EntityInsertionAdapter<AssetState>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that inserting an id that already exists removes the old row and writes
        // the new one, instead of failing.
        return "INSERT OR REPLACE INTO `AssetState` (`idAssetState`,`Text`,`IdUserGroup`,`UpdateFirebase`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AssetState value) {
        // Columns are bound by position 1 to 4, in the order the INSERT lists them. A null string
        // becomes SQL NULL.
        if (value.getIdAssetState() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdAssetState());
        }
        if (value.getText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getText());
        }
        if (value.getIdUserGroup() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIdUserGroup());
        }
        stmt.bindLong(4, value.getUpdateFirebase());
      }
    };
    this.__deletionAdapterOfAssetState = new EntityDeletionOrUpdateAdapter<AssetState>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on the primary key alone, so the entity's other fields are ignored.
        return "DELETE FROM `AssetState` WHERE `idAssetState` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AssetState value) {
        // A null id binds NULL. In SQL, idAssetState = NULL is never true, so nothing is deleted.
        if (value.getIdAssetState() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdAssetState());
        }
      }
    };
    this.__updateAdapterOfAssetState = new EntityDeletionOrUpdateAdapter<AssetState>(__db) {
      @Override
      public String createQuery() {
        // The id is both written and matched, so an update keeps the key the row already has. An
        // id with no row changes nothing.
        return "UPDATE OR ABORT `AssetState` SET `idAssetState` = ?,`Text` = ?,`IdUserGroup` = ?,`UpdateFirebase` = ? WHERE `idAssetState` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AssetState value) {
        if (value.getIdAssetState() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdAssetState());
        }
        if (value.getText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getText());
        }
        if (value.getIdUserGroup() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIdUserGroup());
        }
        stmt.bindLong(4, value.getUpdateFirebase());
        // Slot 5 is the WHERE parameter. It takes the same id as slot 1, so the update finds the
        // row by the entity's current id.
        if (value.getIdAssetState() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIdAssetState());
        }
      }
    };
  }

  @Override
  public void insert(AssetState assetState) {
    __db.assertNotSuspendingTransaction();
    // Begin, mark successful, then end in finally. If the insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAssetState.insert(assetState);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<AssetState> assetState) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so either every entity is written or, on an
      // exception, none is.
      __insertionAdapterOfAssetState.insert(assetState);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(AssetState assetState) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE once for this entity. An id with no row simply affects zero rows.
      __deletionAdapterOfAssetState.handle(assetState);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(AssetState assetState) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An ABORT constraint failure throws out of handle before success is marked, so
      // endTransaction rolls back.
      __updateAdapterOfAssetState.handle(assetState);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<AssetState>> getAllByGroup(String idUserGroup) {
    final String _sql = "SELECT * FROM AssetState where IdUserGroup=? order by Text";
    // Borrows a pooled query with room for one argument, which must be released once it is no
    // longer used.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null group binds NULL. IdUserGroup = NULL matches no row, so the list comes back empty.
    if (idUserGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idUserGroup);
    }
    // Observes only the AssetState table. Each change to that table re-runs call() and delivers a
    // fresh list to observers. The false argument means the read is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"AssetState"}, false, new Callable<List<AssetState>>() {
      @Override
      public List<AssetState> call() throws Exception {
        // The cursor is opened fresh on every run and closed in finally once the list is built.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run. A missing column makes this throw
          // instead of reading the wrong data.
          final int _cursorIndexOfIdAssetState = CursorUtil.getColumnIndexOrThrow(_cursor, "idAssetState");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "Text");
          final int _cursorIndexOfIdUserGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "IdUserGroup");
          final int _cursorIndexOfUpdateFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdateFirebase");
          // The list is pre-sized from the cursor count. Zero matching rows gives an empty list,
          // never null.
          final List<AssetState> _result = new ArrayList<AssetState>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AssetState _item;
            _item = new AssetState();
            final String _tmpIdAssetState;
            // getString returns null for a NULL column, and that null is passed to the setter
            // unchanged.
            _tmpIdAssetState = _cursor.getString(_cursorIndexOfIdAssetState);
            _item.setIdAssetState(_tmpIdAssetState);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item.setText(_tmpText);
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

      // call() reuses the statement on every re-run, so it is released only when the Callable is
      // garbage-collected, not after each call.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<AssetState> getAllByGroupNotSync(String idUserGroup) {
    // There is no ORDER BY, so the unsynced rows come back in whatever order SQLite returns.
    final String _sql = "SELECT * FROM AssetState where IdUserGroup=? and UpdateFirebase=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idUserGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idUserGroup);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdAssetState = CursorUtil.getColumnIndexOrThrow(_cursor, "idAssetState");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "Text");
      final int _cursorIndexOfIdUserGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "IdUserGroup");
      final int _cursorIndexOfUpdateFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdateFirebase");
      final List<AssetState> _result = new ArrayList<AssetState>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AssetState _item;
        _item = new AssetState();
        final String _tmpIdAssetState;
        _tmpIdAssetState = _cursor.getString(_cursorIndexOfIdAssetState);
        _item.setIdAssetState(_tmpIdAssetState);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText);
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
      // Unlike the LiveData path, this statement is used once, so it returns to the pool right
      // after the cursor closes.
      _statement.release();
    }
  }

  @Override
  public List<AssetState> getAssetStatesByGroup(String idUserGroup) {
    // Same query as getAllByGroup, but it reads once on the calling thread instead of observing
    // the table.
    final String _sql = "SELECT * FROM AssetState where IdUserGroup=? order by Text";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idUserGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idUserGroup);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdAssetState = CursorUtil.getColumnIndexOrThrow(_cursor, "idAssetState");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "Text");
      final int _cursorIndexOfIdUserGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "IdUserGroup");
      final int _cursorIndexOfUpdateFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdateFirebase");
      final List<AssetState> _result = new ArrayList<AssetState>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AssetState _item;
        _item = new AssetState();
        final String _tmpIdAssetState;
        _tmpIdAssetState = _cursor.getString(_cursorIndexOfIdAssetState);
        _item.setIdAssetState(_tmpIdAssetState);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText);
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
      _statement.release();
    }
  }

  @Override
  public AssetState getAssetStateById(String id) {
    // LIMIT 1 caps the result at one row.
    final String _sql = "SELECT * FROM AssetState WHERE idAssetState=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdAssetState = CursorUtil.getColumnIndexOrThrow(_cursor, "idAssetState");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "Text");
      final int _cursorIndexOfIdUserGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "IdUserGroup");
      final int _cursorIndexOfUpdateFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdateFirebase");
      final AssetState _result;
      // moveToFirst is false when no row has this id, including when the id is null. The method
      // then returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        _result = new AssetState();
        final String _tmpIdAssetState;
        _tmpIdAssetState = _cursor.getString(_cursorIndexOfIdAssetState);
        _result.setIdAssetState(_tmpIdAssetState);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _result.setText(_tmpText);
        final String _tmpIdUserGroup;
        _tmpIdUserGroup = _cursor.getString(_cursorIndexOfIdUserGroup);
        _result.setIdUserGroup(_tmpIdUserGroup);
        final int _tmpUpdateFirebase;
        _tmpUpdateFirebase = _cursor.getInt(_cursorIndexOfUpdateFirebase);
        _result.setUpdateFirebase(_tmpUpdateFirebase);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
