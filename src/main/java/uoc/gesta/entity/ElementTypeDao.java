/*
 * Declares Room's access to the ElementType table, in the same shape as AssetStateDao. Inserts
 * replace rows with the same id, and delete and update match by key. Reads give a group's rows
 * sorted by text, either observed or read once, the group's rows whose UpdateFirebase flag is 1,
 * and a single-row lookup by id.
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
public interface ElementTypeDao
{
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ElementType elementType);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<ElementType> elementType);

    @Delete
    void delete(ElementType elementType);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(ElementType elementType);

    /**
     * The LiveData form refreshes when the ElementType table changes. getElementTypesByGroup runs
     * the same query once on the calling thread.
     */
    @Query("SELECT * from ElementType where IdUserGroup=:idUserGroup order by Text")
    LiveData<List<ElementType>> getAllByGroup(String idUserGroup);

    @Query("SELECT * from ElementType where IdUserGroup=:idUserGroup order by Text")
    List<ElementType> getElementTypesByGroup(String idUserGroup);

    /**
     * Returns the rows whose UpdateFirebase flag is exactly 1, unsorted. A group id with no rows
     * gives an empty list.
     */
    @Query("SELECT * from ElementType where IdUserGroup=:idUserGroup and UpdateFirebase=1")
    List<ElementType> getAllByGroupNotSync(String idUserGroup);

    @Query("SELECT * FROM ElementType WHERE idElementType=:id LIMIT 1")
    ElementType getElementTypeById(String id);
}
