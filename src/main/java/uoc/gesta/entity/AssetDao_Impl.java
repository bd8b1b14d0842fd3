/*
 * Implements AssetDao over a RoomDatabase, with fixed SQL text and explicit mapping between Asset
 * objects and the 18 table columns. All three writes that add rows share one INSERT OR REPLACE
 * adapter, deletion uses a second adapter keyed on IdAsset, and each write runs in its own
 * transaction. Fixed queries resolve every column up front and throw if one is missing, while the
 * raw-query path tolerates absent columns. The two LiveData reads re-run their cursor code
 * whenever the Asset table is invalidated. The blocking reads run once and then release their
 * pooled statement.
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
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import uoc.gesta.database.Converters;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AssetDao_Impl implements AssetDao {
  // Database that every adapter and query runs against; it also supplies the transaction calls and
  // the invalidation tracker behind the LiveData reads.
  private final RoomDatabase __db;

  // Shared by insert, insert(List) and update, so all three issue the same INSERT OR REPLACE
  // statement; changing it changes all three writes at once.
  private final EntityInsertionAdapter<Asset> __insertionAdapterOfAsset;

  // Used only by delete; here it carries just the DELETE statement.
  private final EntityDeletionOrUpdateAdapter<Asset> __deletionAdapterOfAsset;

  // Builds both adapters once per DAO instance, so each later write reuses the same statement text
  // and binding logic.
  public AssetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAsset = new EntityInsertionAdapter<Asset>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order is the contract for bind below: 18 columns bound at indexes 1
        // through 18 in this exact sequence, so inserting a column in the middle shifts every
        // later index. With OR REPLACE, a row that conflicts with a stored one on a unique
        // constraint is deleted and the new row written whole, nulls included, rather than merged.
        return "INSERT OR REPLACE INTO `Asset` (`IdAsset`,`Tag`,`Description`,`SerialNumber`,`Brand`,`Model`,`NFCCode`,`QRCode`,`Latitude`,`Longitude`,`PurchaseDate`,`PurchasePrice`,`StartUpDate`,`IdAssetState`,`IdElementType`,`IdLocation`,`IdUserGroup`,`UpdateFirebase`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Asset value) {
        if (value.getIdAsset() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdAsset());
        }
        if (value.getTag() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTag());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getSerialNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSerialNumber());
        }
        if (value.getBrand() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBrand());
        }
        if (value.getModel() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModel());
        }
        if (value.getNfcCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNfcCode());
        }
        if (value.getQrCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getQrCode());
        }
        // Latitude and longitude have no null branch, so these columns always receive a REAL value
        // taken straight from the getter.
        stmt.bindDouble(9, value.getLatitude());
        stmt.bindDouble(10, value.getLongitude());
        final Long _tmp;
        // Dates go through Converters to a nullable Long; a null result becomes SQL NULL, and any
        // other result is stored as INTEGER.
        _tmp = Converters.dateToTimestamp(value.getPurchaseDate());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        // Price is bound as REAL through bindDouble, while all three read paths take it back with
        // getFloat.
        stmt.bindDouble(12, value.getPurchasePrice());
        final Long _tmp_1;
        _tmp_1 = Converters.dateToTimestamp(value.getStartUpDate());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_1);
        }
        if (value.getIdAssetState() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getIdAssetState());
        }
        if (value.getIdElementType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getIdElementType());
        }
        if (value.getIdLocation() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getIdLocation());
        }
        if (value.getIdUserGroup() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getIdUserGroup());
        }
        // The sync flag is bound as an integer; getAllByGroupNotSync later selects rows where it
        // equals 1.
        stmt.bindLong(18, value.getUpdateFirebase());
      }
    };
    this.__deletionAdapterOfAsset = new EntityDeletionOrUpdateAdapter<Asset>(__db) {
      @Override
      public String createQuery() {
        // Deletes by IdAsset alone, so every other field of the passed Asset is ignored. A null id
        // binds NULL, which "=" never matches, so nothing is deleted.
        return "DELETE FROM `Asset` WHERE `IdAsset` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Asset value) {
        if (value.getIdAsset() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdAsset());
        }
      }
    };
  }

  // Wraps the single insert in a transaction and returns the SQLite row id of the row it wrote.
  @Override
  public long insert(Asset asset) {
    // Room's guard against running this blocking write inside a suspending transaction; it throws
    // instead of proceeding.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The statement runs before setTransactionSuccessful, so an exception here skips that call
      // and endTransaction rolls the write back.
      long _result = __insertionAdapterOfAsset.insertAndReturnId(asset);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always ends the transaction, but commits only if setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  // All rows go in one transaction, so a failure part-way rolls back every row in the list. The
  // returned array holds one row id per element, in list order; for example, three assets give a
  // three-element array.
  @Override
  public long[] insert(List<Asset> asset) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfAsset.insertAndReturnIdsArray(asset);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Identical to insert(Asset) because it shares the adapter. An Asset that conflicts with no
  // stored row is therefore added rather than reported as missing.
  @Override
  public long update(Asset asset) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAsset.insertAndReturnId(asset);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the DELETE in its own transaction; handle returns an affected-row count, which is
  // discarded here.
  @Override
  public void delete(Asset asset) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAsset.handle(asset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The returned LiveData's value is recomputed from this query each time the Asset table is
  // invalidated while the LiveData has active observers.
  @Override
  public LiveData<List<Asset>> getAll() {
    final String _sql = "SELECT * FROM Asset order by Description";
    // acquire takes the placeholder count, 0 here, and returns a pooled statement. The statement
    // is kept for the LiveData's whole lifetime because every recomputation reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only "Asset" is tracked, so writes to other tables never refresh this list; false means the
    // callable is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Asset"}, false, new Callable<List<Asset>>() {
      @Override
      public List<Asset> call() throws Exception {
        // Runs on Room's query executor rather than the caller's thread; the null cancellation
        // signal means a running query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once per query run, not once per row;
          // getColumnIndexOrThrow throws if the result lacks any expected column.
          final int _cursorIndexOfIdAsset = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAsset");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "Tag");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "SerialNumber");
          final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "Brand");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "Model");
          final int _cursorIndexOfNfcCode = CursorUtil.getColumnIndexOrThrow(_cursor, "NFCCode");
          final int _cursorIndexOfQrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "QRCode");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Longitude");
          final int _cursorIndexOfPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "PurchaseDate");
          final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "PurchasePrice");
          final int _cursorIndexOfStartUpDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartUpDate");
          final int _cursorIndexOfIdAssetState = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAssetState");
          final int _cursorIndexOfIdElementType = CursorUtil.getColumnIndexOrThrow(_cursor, "IdElementType");
          final int _cursorIndexOfIdLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLocation");
          final int _cursorIndexOfIdUserGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "IdUserGroup");
          final int _cursorIndexOfUpdateFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdateFirebase");
          // getCount sizes the list up front; an empty table yields an empty list, never null.
          final List<Asset> _result = new ArrayList<Asset>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Asset _item;
            _item = new Asset();
            final String _tmpIdAsset;
            _tmpIdAsset = _cursor.getString(_cursorIndexOfIdAsset);
            _item.setIdAsset(_tmpIdAsset);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            _item.setTag(_tmpTag);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final String _tmpSerialNumber;
            _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            _item.setSerialNumber(_tmpSerialNumber);
            final String _tmpBrand;
            _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
            _item.setBrand(_tmpBrand);
            final String _tmpModel;
            _tmpModel = _cursor.getString(_cursorIndexOfModel);
            _item.setModel(_tmpModel);
            final String _tmpNfcCode;
            _tmpNfcCode = _cursor.getString(_cursorIndexOfNfcCode);
            _item.setNfcCode(_tmpNfcCode);
            final String _tmpQrCode;
            _tmpQrCode = _cursor.getString(_cursorIndexOfQrCode);
            _item.setQrCode(_tmpQrCode);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
            final Long _tmpPurchaseDate;
            // getLong would read NULL as 0, so this check hands fromTimestamp a null for a missing
            // date instead of a timestamp of 0.
            if (_cursor.isNull(_cursorIndexOfPurchaseDate)) {
              _tmpPurchaseDate = null;
            } else {
              _tmpPurchaseDate = _cursor.getLong(_cursorIndexOfPurchaseDate);
            }
            _item.setPurchaseDate(Converters.fromTimestamp(_tmpPurchaseDate));
            final float _tmpPurchasePrice;
            // The value is stored as REAL but read as float, so any precision beyond float is
            // dropped on the way back.
            _tmpPurchasePrice = _cursor.getFloat(_cursorIndexOfPurchasePrice);
            _item.setPurchasePrice(_tmpPurchasePrice);
            final Long _tmpStartUpDate;
            if (_cursor.isNull(_cursorIndexOfStartUpDate)) {
              _tmpStartUpDate = null;
            } else {
              _tmpStartUpDate = _cursor.getLong(_cursorIndexOfStartUpDate);
            }
            _item.setStartUpDate(Converters.fromTimestamp(_tmpStartUpDate));
            final String _tmpIdAssetState;
            _tmpIdAssetState = _cursor.getString(_cursorIndexOfIdAssetState);
            _item.setIdAssetState(_tmpIdAssetState);
            final String _tmpIdElementType;
            _tmpIdElementType = _cursor.getString(_cursorIndexOfIdElementType);
            _item.setIdElementType(_tmpIdElementType);
            final String _tmpIdLocation;
            _tmpIdLocation = _cursor.getString(_cursorIndexOfIdLocation);
            _item.setIdLocation(_tmpIdLocation);
            final String _tmpIdUserGroup;
            _tmpIdUserGroup = _cursor.getString(_cursorIndexOfIdUserGroup);
            _item.setIdUserGroup(_tmpIdUserGroup);
            final int _tmpUpdateFirebase;
            // Copied unchanged as an int; the value 1 is what getAllByGroupNotSync filters on.
            _tmpUpdateFirebase = _cursor.getInt(_cursorIndexOfUpdateFirebase);
            _item.setUpdateFirebase(_tmpUpdateFirebase);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on each recomputation, while the statement it used stays acquired
          // for the next one.
          _cursor.close();
        }
      }

      // Releases the pooled statement only when the callable is garbage-collected, because every
      // recomputation until then still needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking read on the caller's thread that returns a fresh list of the group's rows whose
  // UpdateFirebase equals 1, or an empty list when none match.
  @Override
  public List<Asset> getAllByGroupNotSync(String idUserGroup) {
    final String _sql = "SELECT * FROM Asset where IdUserGroup=? and UpdateFirebase=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null group binds NULL, and IdUserGroup = NULL is never true in SQL, so null yields an
    // empty list rather than the rows that have no group.
    if (idUserGroup == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idUserGroup);
    }
    // Checked after binding but before the query, so the guard fires before any database work.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdAsset = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAsset");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "Tag");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "SerialNumber");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "Brand");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "Model");
      final int _cursorIndexOfNfcCode = CursorUtil.getColumnIndexOrThrow(_cursor, "NFCCode");
      final int _cursorIndexOfQrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "QRCode");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Longitude");
      final int _cursorIndexOfPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "PurchaseDate");
      final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "PurchasePrice");
      final int _cursorIndexOfStartUpDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartUpDate");
      final int _cursorIndexOfIdAssetState = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAssetState");
      final int _cursorIndexOfIdElementType = CursorUtil.getColumnIndexOrThrow(_cursor, "IdElementType");
      final int _cursorIndexOfIdLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLocation");
      final int _cursorIndexOfIdUserGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "IdUserGroup");
      final int _cursorIndexOfUpdateFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdateFirebase");
      // Unlike getAll, this list is built once per call and never refreshed.
      final List<Asset> _result = new ArrayList<Asset>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Asset _item;
        _item = new Asset();
        final String _tmpIdAsset;
        _tmpIdAsset = _cursor.getString(_cursorIndexOfIdAsset);
        _item.setIdAsset(_tmpIdAsset);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _item.setTag(_tmpTag);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpSerialNumber;
        _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
        _item.setSerialNumber(_tmpSerialNumber);
        final String _tmpBrand;
        _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        _item.setBrand(_tmpBrand);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _item.setModel(_tmpModel);
        final String _tmpNfcCode;
        _tmpNfcCode = _cursor.getString(_cursorIndexOfNfcCode);
        _item.setNfcCode(_tmpNfcCode);
        final String _tmpQrCode;
        _tmpQrCode = _cursor.getString(_cursorIndexOfQrCode);
        _item.setQrCode(_tmpQrCode);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final Long _tmpPurchaseDate;
        if (_cursor.isNull(_cursorIndexOfPurchaseDate)) {
          _tmpPurchaseDate = null;
        } else {
          _tmpPurchaseDate = _cursor.getLong(_cursorIndexOfPurchaseDate);
        }
        _item.setPurchaseDate(Converters.fromTimestamp(_tmpPurchaseDate));
        final float _tmpPurchasePrice;
        _tmpPurchasePrice = _cursor.getFloat(_cursorIndexOfPurchasePrice);
        _item.setPurchasePrice(_tmpPurchasePrice);
        final Long _tmpStartUpDate;
        if (_cursor.isNull(_cursorIndexOfStartUpDate)) {
          _tmpStartUpDate = null;
        } else {
          _tmpStartUpDate = _cursor.getLong(_cursorIndexOfStartUpDate);
        }
        _item.setStartUpDate(Converters.fromTimestamp(_tmpStartUpDate));
        final String _tmpIdAssetState;
        _tmpIdAssetState = _cursor.getString(_cursorIndexOfIdAssetState);
        _item.setIdAssetState(_tmpIdAssetState);
        final String _tmpIdElementType;
        _tmpIdElementType = _cursor.getString(_cursorIndexOfIdElementType);
        _item.setIdElementType(_tmpIdElementType);
        final String _tmpIdLocation;
        _tmpIdLocation = _cursor.getString(_cursorIndexOfIdLocation);
        _item.setIdLocation(_tmpIdLocation);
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
      // The cursor and the pooled statement are both released here, since this statement serves a
      // single query only.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row with this IdAsset, or null when none exists; LIMIT 1 caps the result if
  // several rows share the id.
  @Override
  public Asset getAssetById(String idAsset) {
    final String _sql = "SELECT * FROM Asset WHERE IdAsset=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so the method returns null.
    if (idAsset == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idAsset);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdAsset = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAsset");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "Tag");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "SerialNumber");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "Brand");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "Model");
      final int _cursorIndexOfNfcCode = CursorUtil.getColumnIndexOrThrow(_cursor, "NFCCode");
      final int _cursorIndexOfQrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "QRCode");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Longitude");
      final int _cursorIndexOfPurchaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "PurchaseDate");
      final int _cursorIndexOfPurchasePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "PurchasePrice");
      final int _cursorIndexOfStartUpDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartUpDate");
      final int _cursorIndexOfIdAssetState = CursorUtil.getColumnIndexOrThrow(_cursor, "IdAssetState");
      final int _cursorIndexOfIdElementType = CursorUtil.getColumnIndexOrThrow(_cursor, "IdElementType");
      final int _cursorIndexOfIdLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "IdLocation");
      final int _cursorIndexOfIdUserGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "IdUserGroup");
      final int _cursorIndexOfUpdateFirebase = CursorUtil.getColumnIndexOrThrow(_cursor, "UpdateFirebase");
      final Asset _result;
      // moveToFirst is false for an empty cursor, which leads to the null result below.
      if(_cursor.moveToFirst()) {
        _result = new Asset();
        final String _tmpIdAsset;
        _tmpIdAsset = _cursor.getString(_cursorIndexOfIdAsset);
        _result.setIdAsset(_tmpIdAsset);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        _result.setTag(_tmpTag);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpSerialNumber;
        _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
        _result.setSerialNumber(_tmpSerialNumber);
        final String _tmpBrand;
        _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        _result.setBrand(_tmpBrand);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _result.setModel(_tmpModel);
        final String _tmpNfcCode;
        _tmpNfcCode = _cursor.getString(_cursorIndexOfNfcCode);
        _result.setNfcCode(_tmpNfcCode);
        final String _tmpQrCode;
        _tmpQrCode = _cursor.getString(_cursorIndexOfQrCode);
        _result.setQrCode(_tmpQrCode);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        final Long _tmpPurchaseDate;
        if (_cursor.isNull(_cursorIndexOfPurchaseDate)) {
          _tmpPurchaseDate = null;
        } else {
          _tmpPurchaseDate = _cursor.getLong(_cursorIndexOfPurchaseDate);
        }
        _result.setPurchaseDate(Converters.fromTimestamp(_tmpPurchaseDate));
        final float _tmpPurchasePrice;
        _tmpPurchasePrice = _cursor.getFloat(_cursorIndexOfPurchasePrice);
        _result.setPurchasePrice(_tmpPurchasePrice);
        final Long _tmpStartUpDate;
        if (_cursor.isNull(_cursorIndexOfStartUpDate)) {
          _tmpStartUpDate = null;
        } else {
          _tmpStartUpDate = _cursor.getLong(_cursorIndexOfStartUpDate);
        }
        _result.setStartUpDate(Converters.fromTimestamp(_tmpStartUpDate));
        final String _tmpIdAssetState;
        _tmpIdAssetState = _cursor.getString(_cursorIndexOfIdAssetState);
        _result.setIdAssetState(_tmpIdAssetState);
        final String _tmpIdElementType;
        _tmpIdElementType = _cursor.getString(_cursorIndexOfIdElementType);
        _result.setIdElementType(_tmpIdElementType);
        final String _tmpIdLocation;
        _tmpIdLocation = _cursor.getString(_cursorIndexOfIdLocation);
        _result.setIdLocation(_tmpIdLocation);
        final String _tmpIdUserGroup;
        _tmpIdUserGroup = _cursor.getString(_cursorIndexOfIdUserGroup);
        _result.setIdUserGroup(_tmpIdUserGroup);
        final int _tmpUpdateFirebase;
        _tmpUpdateFirebase = _cursor.getInt(_cursorIndexOfUpdateFirebase);
        _result.setUpdateFirebase(_tmpUpdateFirebase);
      } else {
        // No matching row: the caller receives null, not an empty Asset.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs a caller-built SQL query and maps its rows to Asset. Only Asset invalidations refresh the
  // LiveData, so changes to any other table the query joins do not.
  @Override
  public LiveData<List<Asset>> getWithFilter(SupportSQLiteQuery query) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"Asset"}, false, new Callable<List<Asset>>() {
      @Override
      public List<Asset> call() throws Exception {
        // The caller's query object is used as given and is not released here; its bound arguments
        // are reused on every recomputation.
        final Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
          final List<Asset> _result = new ArrayList<Asset>(cursor.getCount());
          while(cursor.moveToNext()) {
            // Each row goes through the name-based converter, which looks the column indexes up
            // again for every row.
            _result.add(__entityCursorConverter_uocGestaEntityAsset(cursor));
          }
          return _result;
        } finally {
          cursor.close();
        }
      }
    });
  }

  // Maps the cursor's current row to a new Asset by column name; getColumnIndex returns -1 for a
  // column the query did not select, and that field's setter is then skipped. For example, "SELECT
  // IdAsset, Description FROM Asset" leads to calls to setIdAsset and setDescription only.
  private Asset __entityCursorConverter_uocGestaEntityAsset(Cursor cursor) {
    final int columnIndexOfIdAsset = cursor.getColumnIndex("IdAsset");
    final int columnIndexOfTag = cursor.getColumnIndex("Tag");
    final int columnIndexOfDescription = cursor.getColumnIndex("Description");
    final int columnIndexOfSerialNumber = cursor.getColumnIndex("SerialNumber");
    final int columnIndexOfBrand = cursor.getColumnIndex("Brand");
    final int columnIndexOfModel = cursor.getColumnIndex("Model");
    final int columnIndexOfNfcCode = cursor.getColumnIndex("NFCCode");
    final int columnIndexOfQrCode = cursor.getColumnIndex("QRCode");
    final int columnIndexOfLatitude = cursor.getColumnIndex("Latitude");
    final int columnIndexOfLongitude = cursor.getColumnIndex("Longitude");
    final int columnIndexOfPurchaseDate = cursor.getColumnIndex("PurchaseDate");
    final int columnIndexOfPurchasePrice = cursor.getColumnIndex("PurchasePrice");
    final int columnIndexOfStartUpDate = cursor.getColumnIndex("StartUpDate");
    final int columnIndexOfIdAssetState = cursor.getColumnIndex("IdAssetState");
    final int columnIndexOfIdElementType = cursor.getColumnIndex("IdElementType");
    final int columnIndexOfIdLocation = cursor.getColumnIndex("IdLocation");
    final int columnIndexOfIdUserGroup = cursor.getColumnIndex("IdUserGroup");
    final int columnIndexOfUpdateFirebase = cursor.getColumnIndex("UpdateFirebase");
    final Asset _entity = new Asset();
    if (columnIndexOfIdAsset != -1) {
      final String _tmpIdAsset;
      _tmpIdAsset = cursor.getString(columnIndexOfIdAsset);
      _entity.setIdAsset(_tmpIdAsset);
    }
    if (columnIndexOfTag != -1) {
      final String _tmpTag;
      _tmpTag = cursor.getString(columnIndexOfTag);
      _entity.setTag(_tmpTag);
    }
    if (columnIndexOfDescription != -1) {
      final String _tmpDescription;
      _tmpDescription = cursor.getString(columnIndexOfDescription);
      _entity.setDescription(_tmpDescription);
    }
    if (columnIndexOfSerialNumber != -1) {
      final String _tmpSerialNumber;
      _tmpSerialNumber = cursor.getString(columnIndexOfSerialNumber);
      _entity.setSerialNumber(_tmpSerialNumber);
    }
    if (columnIndexOfBrand != -1) {
      final String _tmpBrand;
      _tmpBrand = cursor.getString(columnIndexOfBrand);
      _entity.setBrand(_tmpBrand);
    }
    if (columnIndexOfModel != -1) {
      final String _tmpModel;
      _tmpModel = cursor.getString(columnIndexOfModel);
      _entity.setModel(_tmpModel);
    }
    if (columnIndexOfNfcCode != -1) {
      final String _tmpNfcCode;
      _tmpNfcCode = cursor.getString(columnIndexOfNfcCode);
      _entity.setNfcCode(_tmpNfcCode);
    }
    if (columnIndexOfQrCode != -1) {
      final String _tmpQrCode;
      _tmpQrCode = cursor.getString(columnIndexOfQrCode);
      _entity.setQrCode(_tmpQrCode);
    }
    if (columnIndexOfLatitude != -1) {
      final double _tmpLatitude;
      _tmpLatitude = cursor.getDouble(columnIndexOfLatitude);
      _entity.setLatitude(_tmpLatitude);
    }
    if (columnIndexOfLongitude != -1) {
      final double _tmpLongitude;
      _tmpLongitude = cursor.getDouble(columnIndexOfLongitude);
      _entity.setLongitude(_tmpLongitude);
    }
    // Same null handling as the fixed queries: a NULL date reaches fromTimestamp as null rather
    // than 0.
    if (columnIndexOfPurchaseDate != -1) {
      final Long _tmpPurchaseDate;
      if (cursor.isNull(columnIndexOfPurchaseDate)) {
        _tmpPurchaseDate = null;
      } else {
        _tmpPurchaseDate = cursor.getLong(columnIndexOfPurchaseDate);
      }
      _entity.setPurchaseDate(Converters.fromTimestamp(_tmpPurchaseDate));
    }
    if (columnIndexOfPurchasePrice != -1) {
      final float _tmpPurchasePrice;
      _tmpPurchasePrice = cursor.getFloat(columnIndexOfPurchasePrice);
      _entity.setPurchasePrice(_tmpPurchasePrice);
    }
    if (columnIndexOfStartUpDate != -1) {
      final Long _tmpStartUpDate;
      if (cursor.isNull(columnIndexOfStartUpDate)) {
        _tmpStartUpDate = null;
      } else {
        _tmpStartUpDate = cursor.getLong(columnIndexOfStartUpDate);
      }
      _entity.setStartUpDate(Converters.fromTimestamp(_tmpStartUpDate));
    }
    if (columnIndexOfIdAssetState != -1) {
      final String _tmpIdAssetState;
      _tmpIdAssetState = cursor.getString(columnIndexOfIdAssetState);
      _entity.setIdAssetState(_tmpIdAssetState);
    }
    if (columnIndexOfIdElementType != -1) {
      final String _tmpIdElementType;
      _tmpIdElementType = cursor.getString(columnIndexOfIdElementType);
      _entity.setIdElementType(_tmpIdElementType);
    }
    if (columnIndexOfIdLocation != -1) {
      final String _tmpIdLocation;
      _tmpIdLocation = cursor.getString(columnIndexOfIdLocation);
      _entity.setIdLocation(_tmpIdLocation);
    }
    if (columnIndexOfIdUserGroup != -1) {
      final String _tmpIdUserGroup;
      _tmpIdUserGroup = cursor.getString(columnIndexOfIdUserGroup);
      _entity.setIdUserGroup(_tmpIdUserGroup);
    }
    // If the query omits UpdateFirebase, the flag keeps whatever value a new Asset starts with.
    if (columnIndexOfUpdateFirebase != -1) {
      final int _tmpUpdateFirebase;
      _tmpUpdateFirebase = cursor.getInt(columnIndexOfUpdateFirebase);
      _entity.setUpdateFirebase(_tmpUpdateFirebase);
    }
    // Never null; a row that has none of the known columns still yields an Asset on which no
    // setter was called.
    return _entity;
  }
}
