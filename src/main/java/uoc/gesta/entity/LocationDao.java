/*
 * Declares Room access to Location rows in the same shape as ElementTypeDao: replace-on-conflict
 * inserts, delete and update by primary key, and reads filtered by IdUserGroup, plus one lookup by
 * id.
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
public interface LocationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Location location);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Location> location);

    @Delete
    void delete(Location location);

    @Update
    void update(Location location);

    /**
     * This query and getLocationsByGroup share the same SQL. This one stays live through LiveData,
     * while the other returns a single snapshot list.
     */
    @Query("SELECT * FROM Location where IdUserGroup=:IdUserGroup order by Text")
    LiveData<List<Location>> getAllByGroup(String IdUserGroup);

    @Query("SELECT * FROM Location where IdUserGroup=:IdUserGroup and UpdateFirebase=1")
    List<Location> getAllByGroupNotSync(String IdUserGroup);

    @Query("SELECT * FROM Location where IdUserGroup=:IdUserGroup order by Text")
    List<Location> getLocationsByGroup(String IdUserGroup);

    /**
     * Returns null when no row has the given id.
     */
    @Query("SELECT * FROM Location WHERE idLocation=:IdLocation LIMIT 1")
    Location getLocationById(String IdLocation);
}
