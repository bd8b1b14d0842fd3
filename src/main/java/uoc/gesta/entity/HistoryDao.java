/*
 * Declares Room's data access for History rows: inserts that overwrite on key conflict, delete and
 * update by entity key, a LiveData list of one asset's entries ordered by Date, and a one-shot
 * list of a group's rows whose UpdateFirebase is 1.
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
public interface HistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(History history);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<History> history);

    @Delete
    void delete(History history);

    @Update
    void update(History history);

    @Query("SELECT * FROM History where IdAsset=:IdAsset order by Date")
    LiveData<List<History>> getHistoriesByAsset(String IdAsset);

    @Query("SELECT * FROM History where IdUserGroup=:IdUserGroup and UpdateFirebase=1")
    List<History> getAllByGroupNotSync(String IdUserGroup);
}
