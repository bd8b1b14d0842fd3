/*
 * Declares the Room data-access contract for Asset rows. Every write goes through a replacing
 * insert or a delete. Reads come back either as LiveData that refreshes when the Asset table
 * changes, or as blocking lists and single rows.
 */
package uoc.gesta.entity;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

@Dao
public interface AssetDao {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        long  insert(Asset asset);
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        long[]   insert(List<Asset> asset);
        // Updates are written as INSERT OR REPLACE
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        long  update(Asset asset);
        @Delete
        void delete(Asset asset);
        @Query("SELECT * FROM Asset order by Description")
        LiveData<List<Asset>> getAll();
        /**
         * Blocking call that selects the given group's rows whose UpdateFirebase column equals 1.
         */
        @Query("SELECT * FROM Asset where IdUserGroup=:idUserGroup and UpdateFirebase=1")
        List<Asset> getAllByGroupNotSync(String idUserGroup);
        @Query("SELECT * FROM Asset WHERE IdAsset=:idAsset LIMIT 1")
        Asset getAssetById(String idAsset);
        /**
         * observedEntities ties the returned LiveData to the Asset table, so it re-runs only when
         * Asset changes.
         */
        @RawQuery(observedEntities = Asset.class)
        LiveData<List<Asset>> getWithFilter(SupportSQLiteQuery query);
}
