/*
 * Implements ElementTypeDao on top of Room. The constructor prepares three reusable statement
 * adapters over the shared RoomDatabase: insert-or-replace, delete by idElementType and update by
 * idElementType. Each write method runs one adapter call inside its own transaction. Each read
 * binds a single group or id argument into a pooled RoomSQLiteQuery, runs it through DBUtil.query
 * and copies every cursor row, column by column, into a new ElementType. getAllByGroup returns
 * LiveData that re-runs its query whenever the ElementType table changes, so its statement stays
 * alive until the callable is finalized; the other reads release theirs as soon as the cursor is
 * closed.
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

/**
 * All four fields are set once in the constructor and then shared by every call, so an instance
 * keeps no state between one call and the next.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ElementTypeDao_Impl implements ElementTypeDao {
  // Every statement and transaction goes through this database, and its invalidation tracker
  // drives the LiveData returned by getAllByGroup.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ElementType> __insertionAdapterOfElementType;

  private final EntityDeletionOrUpdateAdapter<ElementType> __deletionAdapterOfElementType;

  private final EntityDeletionOrUpdateAdapter<ElementType> __updateAdapterOfElementType;

  public ElementTypeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR REPLACE, a row that already has the same idElementType is removed and
    // rewritten from the new object. Any field that is null on the new object therefore overwrites
    // the stored value with NULL instead of keeping it.
    this.__insertionAdapterOfElementType = new EntityInsertionAdapter<ElementType>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ElementType` (`idElementType`,`Text`,`IdUserGroup`,`UpdateFirebase`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ElementType value) {
        // Placeholders are numbered from 1 in the order of the column list, and each nullable
        // String is checked first so that an absent value is stored as SQL NULL.
        if (value.getIdElementType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdElementType());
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
        // UpdateFirebase comes from a primitive int getter, so it is bound directly and has no
        // null case.
        stmt.bindLong(4, value.getUpdateFirebase());
      }
    };
    // Only the key is bound, so the other fields of the passed object play no part in the delete.
    // An id that matches no row deletes nothing and raises no error.
    this.__deletionAdapterOfElementType = new EntityDeletionOrUpdateAdapter<ElementType>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ElementType` WHERE `idElementType` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ElementType value) {
        if (value.getIdElementType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdElementType());
        }
      }
    };
    // With OR ABORT, a constraint failure throws out of handle(), and update() then rolls back its
    // transaction. An object whose id matches no row leaves the table unchanged.
    this.__updateAdapterOfElementType = new EntityDeletionOrUpdateAdapter<ElementType>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ElementType` SET `idElementType` = ?,`Text` = ?,`IdUserGroup` = ?,`UpdateFirebase` = ? WHERE `idElementType` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ElementType value) {
        if (value.getIdElementType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdElementType());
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
        // Placeholder 5 is the WHERE key and is read from the same getter as placeholder 1. The
        // row to update is therefore chosen by the object's current id, so this statement cannot
        // move a row to a new id.
        if (value.getIdElementType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIdElementType());
        }
      }
    };
  }

  @Override
  public void insert(final ElementType element) {
    // assertNotSuspendingTransaction is Room's guard against being called inside one of its
    // suspending transactions. If the adapter throws, setTransactionSuccessful is skipped and
    // endTransaction in the finally block rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfElementType.insert(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<ElementType> elements) {
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction, so an exception on any element leaves none of
    // them stored. An empty list commits an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfElementType.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ElementType element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() runs the DELETE for this one object under the same begin/success/end pattern as
      // insert.
      __deletionAdapterOfElementType.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ElementType element) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failure here, such as an OR ABORT constraint error, skips setTransactionSuccessful, so
      // nothing from this update is kept.
      __updateAdapterOfElementType.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<ElementType>> getAllByGroup(final String IdUserGroup) {
    // A null IdUserGroup is bound as NULL, and IdUserGroup=NULL is never true in SQL, so that case
    // returns an empty list rather than the rows without a group. ORDER BY Text uses SQLite's
    // default binary collation, so 'Zeta' sorts before 'alpha'.
    final String _sql = "SELECT * FROM ElementType where IdUserGroup=? order by Text";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (IdUserGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, IdUserGroup);
    }
    // Only the ElementType table is watched, and each change to it re-runs call() and pushes a
    // fresh list to observers. The false argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ElementType"}, false, new Callable<List<ElementType>>() {
      @Override
      public List<ElementType> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdElementType = CursorUtil.getColumnIndexOrThrow(_cursor, "idElementType");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "Text");
          final int _cursorIndexOfIdUserGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "IdUserGroup");
          final int _cursorIndexOfUpdateFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdateFirebase");
          // getCount presizes the list to the number of matched rows. No match yields an empty
          // list, never null.
          final List<ElementType> _result = new ArrayList<ElementType>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ElementType _item;
            _item = new ElementType();
            final String _tmpIdElementType;
            _tmpIdElementType = _cursor.getString(_cursorIndexOfIdElementType);
            _item.setIdElementType(_tmpIdElementType);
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
          // The cursor is closed after every run, but the statement is kept because the tracker
          // may run this same callable again.
          _cursor.close();
        }
      }

      // The pooled statement is handed back only when this callable is garbage-collected, which is
      // the point where it can no longer be re-run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<ElementType> getAllByGroupNotSync(final String IdUserGroup) {
    // Only rows whose UpdateFirebase is exactly 1 qualify. There is no ORDER BY, so callers get
    // rows in whatever order SQLite returns them, and the query runs on the calling thread.
    final String _sql = "SELECT * FROM ElementType where IdUserGroup=? and UpdateFirebase=1";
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
      final int _cursorIndexOfIdElementType = CursorUtil.getColumnIndexOrThrow(_cursor, "idElementType");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "Text");
      final int _cursorIndexOfIdUserGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "IdUserGroup");
      final int _cursorIndexOfUpdateFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdateFirebase");
      final List<ElementType> _result = new ArrayList<ElementType>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ElementType _item;
        _item = new ElementType();
        final String _tmpIdElementType;
        _tmpIdElementType = _cursor.getString(_cursorIndexOfIdElementType);
        _item.setIdElementType(_tmpIdElementType);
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
      // This statement serves a single query, so it is released right after its cursor is closed.
      _statement.release();
    }
  }

  @Override
  public List<ElementType> getElementTypesByGroup(final String IdUserGroup) {
    // Uses the same SQL and row mapping as getAllByGroup, but reads once and returns a plain list
    // that does not follow later changes.
    final String _sql = "SELECT * FROM ElementType where IdUserGroup=? order by Text";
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
      final int _cursorIndexOfIdElementType = CursorUtil.getColumnIndexOrThrow(_cursor, "idElementType");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "Text");
      final int _cursorIndexOfIdUserGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "IdUserGroup");
      final int _cursorIndexOfUpdateFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdateFirebase");
      final List<ElementType> _result = new ArrayList<ElementType>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ElementType _item;
        _item = new ElementType();
        final String _tmpIdElementType;
        _tmpIdElementType = _cursor.getString(_cursorIndexOfIdElementType);
        _item.setIdElementType(_tmpIdElementType);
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
  public ElementType getElementTypeById(final String IdElementType) {
    // LIMIT 1 stops SQLite after the first match. A null IdElementType matches nothing, because
    // =NULL is never true.
    final String _sql = "SELECT * FROM ElementType WHERE idElementType=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (IdElementType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, IdElementType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdElementType = CursorUtil.getColumnIndexOrThrow(_cursor, "idElementType");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "Text");
      final int _cursorIndexOfIdUserGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "IdUserGroup");
      final int _cursorIndexOfUpdateFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdateFirebase");
      final ElementType _result;
      // moveToFirst is false when no row matched, and in that case the method returns null instead
      // of an empty object.
      if(_cursor.moveToFirst()) {
        _result = new ElementType();
        final String _tmpIdElementType;
        _tmpIdElementType = _cursor.getString(_cursorIndexOfIdElementType);
        _result.setIdElementType(_tmpIdElementType);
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
