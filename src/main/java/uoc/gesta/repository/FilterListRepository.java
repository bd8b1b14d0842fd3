/*
 * Supplies the three filter lists (asset states, element types and locations) as LiveData queries
 * read straight from the local Room store. All three are limited to the group in
 * DefaultValues.ID_USER_GROUP, and none of them touches Firebase.
 */
package uoc.gesta.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;

import java.util.List;

import uoc.gesta.database.GESTARoomDatabase;
import uoc.gesta.entity.AssetState;
import uoc.gesta.entity.AssetStateDao;
import uoc.gesta.entity.ElementType;
import uoc.gesta.entity.ElementTypeDao;
import uoc.gesta.entity.Location;
import uoc.gesta.entity.LocationDao;
import uoc.gesta.util.DefaultValues;

public class FilterListRepository {

    private AssetStateDao assetStateDao;
    private ElementTypeDao elementTypeDao;
    private LocationDao locationDao;

    public FilterListRepository(Application application) {

        GESTARoomDatabase db = GESTARoomDatabase.getInstance(application);
        assetStateDao = db.getAppDatabase().assetStateDao();
        elementTypeDao = db.getAppDatabase().elementTypeDao();
        locationDao = db.getAppDatabase().locationDao();
    }

    /**
     * Room updates observers when the underlying table changes, so this needs no background task.
     */
    public LiveData<List<AssetState>> getAssetStates() {
        return assetStateDao.getAllByGroup(DefaultValues.ID_USER_GROUP);
    }

    public LiveData<List<ElementType>> getElementType() {
        return elementTypeDao.getAllByGroup(DefaultValues.ID_USER_GROUP);
    }

    public LiveData<List<Location>> getLocation() {
        return locationDao.getAllByGroup(DefaultValues.ID_USER_GROUP);
    }

}
