/*
 * Uploads the local Room records returned by each DAO's getAllByGroupNotSync for the current user
 * group to the Firebase Realtime Database. The constructor gathers the six DAOs from the shared
 * GESTARoomDatabase and the root Firebase reference. uploadFirebaseData hands them to a background
 * task that goes through Location, AssetState, ElementType, Asset, Document and History in that
 * fixed order. For each record it sets the updateFirebase flag to 0, saves that change locally,
 * and then writes the whole object under a node named after its table and keyed by its id.
 */
package uoc.gesta.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.List;

import uoc.gesta.database.GESTARoomDatabase;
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

public class UploadDataFirebase {

    /**
     * Root of the Firebase database; each entity type is written under its own child node of this
     * reference.
     */
    private DatabaseReference databaseReference;
    private LocationDao locationDao;
    private ElementTypeDao elementTypeDao;
    private AssetStateDao assetStateDao;
    private AssetDao assetDao;
    private DocumentDao documentDao;
    private HistoryDao historyDao;

    /**
     * All DAOs come from the single GESTARoomDatabase instance, so this object and the task it
     * starts share the same local database.
     */
    public UploadDataFirebase (Context context) {
        GESTARoomDatabase db = GESTARoomDatabase.getInstance(context);
        locationDao = db.getAppDatabase().locationDao();
        elementTypeDao = db.getAppDatabase().elementTypeDao();
        assetStateDao = db.getAppDatabase().assetStateDao();
        assetDao = db.getAppDatabase().assetDao();
        documentDao = db.getAppDatabase().documentDao();
        historyDao = db.getAppDatabase().historyDao();

        databaseReference = FirebaseDatabase.getInstance().getReference();
    }

    /**
     * Each call starts a new task and returns at once; there is no callback or result to tell the
     * caller when the upload has finished.
     */
    public void uploadFirebaseData () {
        new getDataAsyncTask(databaseReference, assetDao, documentDao, historyDao, elementTypeDao,
                                        assetStateDao, locationDao).execute();
    }

    /**
     * A static nested class does not hold a reference to the outer instance, so the constructor
     * copies every reference it needs into its own fields.
     */
    private static class getDataAsyncTask extends AsyncTask<Void, Void, Void> {

        private DatabaseReference asyncDatabaseReference;
        private AssetDao asyncAssetDao;
        private DocumentDao asyncDocumentDao;
        private HistoryDao asyncHistoryDao;
        private ElementTypeDao asyncElementTypeDao;
        private AssetStateDao asyncAssetStateDao;
        private LocationDao asyncLocationDao;

        getDataAsyncTask (DatabaseReference databaseReference, AssetDao assetDao, DocumentDao documentDao, HistoryDao historyDao,
                          ElementTypeDao elementTypeDao, AssetStateDao assetStateDao, LocationDao locationDao) {
            super();
            asyncDatabaseReference = databaseReference;
            asyncAssetDao = assetDao;
            asyncDocumentDao = documentDao;
            asyncHistoryDao = historyDao;
            asyncElementTypeDao = elementTypeDao;
            asyncAssetStateDao = assetStateDao;
            asyncLocationDao = locationDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<Asset> assetList;
            List<History> historyList;
            List<ElementType> elementTypeList;
            List<AssetState> assetStateList;
            List<Document> documentList;
            List<Location> locationList;
            int i;

            // Upload Data to Firebase
            locationList = asyncLocationDao.getAllByGroupNotSync(DefaultValues.ID_USER_GROUP);
            for (i=0; i < locationList.size(); i++) {
                // The flag is set to 0 and saved locally before the remote write is issued, so a
                // record with id "L1" is saved locally with updateFirebase 0 and then written to
                // the path Location/L1.
                locationList.get(i).setUpdateFirebase(0);
                asyncLocationDao.update(locationList.get(i));
                // setValue queues the write in the Firebase client and no completion listener is
                // attached, so the loop moves on without waiting. Writing at the record's id
                // overwrites any existing node with that id instead of adding a new one.
                asyncDatabaseReference.child("Location").child(locationList.get(i).getIdLocation()).setValue(locationList.get(i));
            }

            assetStateList = asyncAssetStateDao.getAllByGroupNotSync(DefaultValues.ID_USER_GROUP);
            for (i=0; i < assetStateList.size(); i++) {
                assetStateList.get(i).setUpdateFirebase(0);
                asyncAssetStateDao.update(assetStateList.get(i));
                asyncDatabaseReference.child("AssetState").child(assetStateList.get(i).getIdAssetState()).setValue(assetStateList.get(i));
            }

            elementTypeList = asyncElementTypeDao.getAllByGroupNotSync(DefaultValues.ID_USER_GROUP);
            for (i=0; i < elementTypeList.size(); i++) {
                elementTypeList.get(i).setUpdateFirebase(0);
                asyncElementTypeDao.update(elementTypeList.get(i));
                 asyncDatabaseReference.child("ElementType").child(elementTypeList.get(i).getIdElementType()).setValue(elementTypeList.get(i));
            }

            // Assets are uploaded after locations, states and types, and documents and history
            // after assets.
            assetList = asyncAssetDao.getAllByGroupNotSync(DefaultValues.ID_USER_GROUP);
            for (i=0; i < assetList.size(); i++) {
                assetList.get(i).setUpdateFirebase(0);
                asyncAssetDao.update(assetList.get(i));
                asyncDatabaseReference.child("Asset").child(assetList.get(i).getIdAsset()).setValue(assetList.get(i));
            }

            documentList = asyncDocumentDao.getAllByGroupNotSync(DefaultValues.ID_USER_GROUP);
            for (i=0; i < documentList.size(); i++) {
                documentList.get(i).setUpdateFirebase(0);
                asyncDocumentDao.update(documentList.get(i));
                asyncDatabaseReference.child("Document").child(documentList.get(i).getIdDocument()).setValue(documentList.get(i));
            }

            historyList = asyncHistoryDao.getAllByGroupNotSync(DefaultValues.ID_USER_GROUP);
            for (i=0; i < historyList.size(); i++) {
                historyList.get(i).setUpdateFirebase(0);
                asyncHistoryDao.update(historyList.get(i));
                asyncDatabaseReference.child("History").child(historyList.get(i).getIdHistory()).setValue(historyList.get(i));
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void avoid) {
        }
    }

}
