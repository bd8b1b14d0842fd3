/*
 * Reads assets from Room as LiveData, either all of them or through a raw query built from clause
 * text supplied by the caller.
 */
package uoc.gesta.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import java.util.List;

import uoc.gesta.database.GESTARoomDatabase;
import uoc.gesta.entity.Asset;
import uoc.gesta.entity.AssetDao;

public class AssetRepository {

    private AssetDao mAssetDao;

    public AssetRepository(Application application) {

        GESTARoomDatabase db = GESTARoomDatabase.getInstance(application);
        mAssetDao = db.getAppDatabase().assetDao();

    }

    /**
     * Both arguments must be non-null, since equals("") is called on each. Only when both are
     * empty is getAll used. Otherwise they are appended verbatim, so each must carry its own
     * keywords and spacing, for example "WHERE a = 1" followed by " ORDER BY b".
     */
    public LiveData<List<Asset>> getAssetsWithFilter(String assetFilterWhere, String assetFilterSort) {

        if (assetFilterWhere.equals("") && assetFilterSort.equals("")) {
            return mAssetDao.getAll();
        } else {
            String query = "SELECT * FROM Asset " + assetFilterWhere + assetFilterSort;
            SimpleSQLiteQuery sqLiteQuery = new SimpleSQLiteQuery(query);
            return mAssetDao.getWithFilter(sqLiteQuery);
        }
    }

}
