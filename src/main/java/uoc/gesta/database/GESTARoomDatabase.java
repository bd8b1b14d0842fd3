package uoc.gesta.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import uoc.gesta.entity.Asset;
import uoc.gesta.entity.AssetDao;
import uoc.gesta.entity.AssetState;
import uoc.gesta.entity.AssetStateDao;
import uoc.gesta.entity.Document;
import uoc.gesta.entity.DocumentDao;
import uoc.gesta.entity.ElementType;
import uoc.gesta.entity.ElementTypeDao;
import uoc.gesta.entity.History;
import uoc.gesta.entity.HistoryDao;
import uoc.gesta.entity.Location;
import uoc.gesta.entity.LocationDao;
import uoc.gesta.entity.User;
import uoc.gesta.entity.UserDao;

/**
 * The app's local Room database, one instance per process, kept in the file gesta.db.
 */
@Database(entities = {Asset.class, AssetState.class, Document.class, ElementType.class, History.class,
        Location.class, User.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class GESTARoomDatabase extends RoomDatabase {

    private static GESTARoomDatabase INSTANCE;

    public static synchronized GESTARoomDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), GESTARoomDatabase.class, "gesta.db").build();
        }
        return INSTANCE;
    }

    public GESTARoomDatabase getAppDatabase() {
        return this;
    }

    public abstract LocationDao locationDao();

    public abstract ElementTypeDao elementTypeDao();

    public abstract AssetStateDao assetStateDao();

    public abstract AssetDao assetDao();

    public abstract DocumentDao documentDao();

    public abstract HistoryDao historyDao();

    public abstract UserDao userDao();
}
