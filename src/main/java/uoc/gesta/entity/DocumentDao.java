/*
 * Declares Room's access to the Document table. Inserts replace any row with the same key and
 * return SQLite row ids, and delete and update match by key. Reads give the group's rows whose
 * UpdateFirebase flag is 1, and an observable list of one asset's documents sorted by description.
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
public interface DocumentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Document document);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(List<Document> documents);

    @Delete
    void delete(Document document);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(Document document);

    @Query("SELECT * FROM Document where IdUserGroup=:idUserGroup and UpdateFirebase=1")
    List<Document> getAllByGroupNotSync(String idUserGroup);

    @Query("SELECT * FROM Document where IdAsset=:idAsset order by Description")
    LiveData<List<Document>> getDocumentsByAsset(String idAsset);
}
