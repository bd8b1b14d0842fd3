package uoc.gesta.entity;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface UserDao {
    /**
     * REPLACE keeps one row per idUser, refreshed at every online login.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(User user);

    /**
     * Returns null when no row has that username and encrypted password.
     */
    @Query("SELECT * FROM User WHERE Username=:username AND Password=:password LIMIT 1")
    User getUserByUsernamePassword(String username, String password);
}
