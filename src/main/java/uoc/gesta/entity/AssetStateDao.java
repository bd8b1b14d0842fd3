/*
 * Declares Room's access to the AssetState table. Single and batch inserts replace rows that have
 * the same id, and delete and update match on the primary key. Reads filter by user group.
 * getAllByGroup returns a list that refreshes whenever the table changes, while the other reads
 * run once on the calling thread.
 */
package uoc.gesta.entity;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface AssetStateDao
{
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AssetState assetState);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<AssetState> assetState);

    @Delete
    void delete(AssetState assetState);

    /**
     * With ABORT, a constraint failure undoes this statement and throws.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(AssetState assetState);

    @Query("SELECT * FROM AssetState where IdUserGroup=:idUserGroup order by Text")
    LiveData<List<AssetState>> getAllByGroup(String idUserGroup);

    @Query("SELECT * FROM AssetState where IdUserGroup=:idUserGroup order by Text")
    List<AssetState> getAssetStatesByGroup(String idUserGroup);

    /**
     * Returns the group's rows whose UpdateFirebase flag is exactly 1, in no set order.
     */
    @Query("SELECT * FROM AssetState where IdUserGroup=:idUserGroup and UpdateFirebase=1")
    List<AssetState> getAllByGroupNotSync(String idUserGroup);

    @Query("SELECT * FROM AssetState WHERE idAssetState=:id LIMIT 1")
    AssetState getAssetStateById(String id);

}
