/*
 * Implements DocumentDao against a RoomDatabase. The constructor builds three adapters that carry
 * the insert-or-replace, delete-by-id and update-or-abort-by-id SQL over six columns. Each write
 * method wraps its adapter in its own transaction, and both insert methods return the row ids
 * SQLite reports. getAllByGroupNotSync reads once and releases its statement straight away.
 * getDocumentsByAsset instead returns LiveData whose Callable re-runs whenever the Document table
 * changes, and it keeps its statement until that Callable is garbage-collected.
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
public final class DocumentDao_Impl implements DocumentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Document> __insertionAdapterOfDocument;

  private final EntityDeletionOrUpdateAdapter<Document> __deletionAdapterOfDocument;

  private final EntityDeletionOrUpdateAdapter<Document> __updateAdapterOfDocument;

  public DocumentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocument = new EntityInsertionAdapter<Document>(__db) {
      @Override
      public String createQuery() {
        // Six positional parameters, filled by bind in the same order. A Document whose idDocument
        // already exists replaces that row.
        return "INSERT OR REPLACE INTO `Document` (`idDocument`,`Type`,`Description`,`IdAsset`,`IdUserGroup`,`UpdateFirebase`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Document value) {
        // Every null string field, from idDocument through the group id, binds as SQL NULL.
        if (value.getIdDocument() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdDocument());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getIdAsset() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIdAsset());
        }
        if (value.getIdUserGroup() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIdUserGroup());
        }
        stmt.bindLong(6, value.getUpdateFirebase());
      }
    };
    this.__deletionAdapterOfDocument = new EntityDeletionOrUpdateAdapter<Document>(__db) {
      @Override
      public String createQuery() {
        // Matches on idDocument only. A null id binds NULL and deletes nothing, because = NULL is
        // never true in SQL.
        return "DELETE FROM `Document` WHERE `idDocument` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Document value) {
        if (value.getIdDocument() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdDocument());
        }
      }
    };
    this.__updateAdapterOfDocument = new EntityDeletionOrUpdateAdapter<Document>(__db) {
      @Override
      public String createQuery() {
        // Slot 7 is the WHERE key and slot 1 writes back the same value, so an update never moves
        // a row to a new id. An id with no row changes nothing.
        return "UPDATE OR ABORT `Document` SET `idDocument` = ?,`Type` = ?,`Description` = ?,`IdAsset` = ?,`IdUserGroup` = ?,`UpdateFirebase` = ? WHERE `idDocument` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Document value) {
        if (value.getIdDocument() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdDocument());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getIdAsset() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIdAsset());
        }
        if (value.getIdUserGroup() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIdUserGroup());
        }
        stmt.bindLong(6, value.getUpdateFirebase());
        // The same id as slot 1, used here to find the row to update.
        if (value.getIdDocument() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdDocument());
        }
      }
    };
  }

  @Override
  public long insert(Document document) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the row id SQLite assigns to the inserted row. Under REPLACE, any
      // row with the same key is removed first, so the id refers to the new row.
      long _result = __insertionAdapterOfDocument.insertAndReturnId(document);
      __db.setTransactionSuccessful();
      // The value is returned from inside try. endTransaction in finally still runs, and it
      // commits because success was already marked.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(List<Document> documents) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per entity, in list order, and an empty list gives an empty array. If any
      // insert throws, success is never marked and none of the rows are kept.
      long[] _result = __insertionAdapterOfDocument.insertAndReturnIdsArray(documents);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Document document) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this entity, and its affected-row count is discarded.
      __deletionAdapterOfDocument.handle(document);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Document document) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An ABORT constraint failure throws here and skips setTransactionSuccessful, so
      // endTransaction rolls back.
      __updateAdapterOfDocument.handle(document);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Document> getAllByGroupNotSync(String idUserGroup) {
    final String _sql = "SELECT * FROM Document where IdUserGroup=? and UpdateFirebase=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null group binds NULL, which matches no row and yields an empty list.
    if (idUserGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idUserGroup);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the mapping survives a change in column order. A missing
      // column throws.
      final int _cursorIndexOfIdDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "idDocument");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfIdAsset = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAsset");
      final int _cursorIndexOfIdUserGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "IdUserGroup");
      final int _cursorIndexOfUpdateFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdateFirebase");
      // The list is pre-sized from the cursor count, and each row becomes a new Document filled
      // field by field.
      final List<Document> _result = new ArrayList<Document>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Document _item;
        _item = new Document();
        final String _tmpIdDocument;
        _tmpIdDocument = _cursor.getString(_cursorIndexOfIdDocument);
        _item.setIdDocument(_tmpIdDocument);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpIdAsset;
        _tmpIdAsset = _cursor.getString(_cursorIndexOfIdAsset);
        _item.setIdAsset(_tmpIdAsset);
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
      // Released as soon as the cursor closes, because this query runs only once.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Document>> getDocumentsByAsset(String idAsset) {
    // Ordered by Description. Only the Document table is observed below, so changes to other
    // tables do not refresh this list.
    final String _sql = "SELECT * FROM Document where IdAsset=? order by Description";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idAsset == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idAsset);
    }
    // Room re-runs call() each time the Document table is invalidated and delivers the new list to
    // observers. The false argument means no transaction wraps the read.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Document"}, false, new Callable<List<Document>>() {
      @Override
      public List<Document> call() throws Exception {
        // The cursor is closed in finally on each run, but the statement stays bound for the next
        // run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "idDocument");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
          final int _cursorIndexOfIdAsset = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAsset");
          final int _cursorIndexOfIdUserGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "IdUserGroup");
          final int _cursorIndexOfUpdateFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdateFirebase");
          final List<Document> _result = new ArrayList<Document>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Document _item;
            _item = new Document();
            final String _tmpIdDocument;
            _tmpIdDocument = _cursor.getString(_cursorIndexOfIdDocument);
            _item.setIdDocument(_tmpIdDocument);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final String _tmpIdAsset;
            _tmpIdAsset = _cursor.getString(_cursorIndexOfIdAsset);
            _item.setIdAsset(_tmpIdAsset);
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

      // Releasing here rather than in call() keeps the bound statement usable for every refresh.
      // It goes back to the pool only when the Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
