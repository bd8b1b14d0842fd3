/*
 * Loads and saves assets and their history entries, keeping a local Room database and the Firebase
 * Realtime Database in step. Lists come back as LiveData straight from the DAOs. getAssetData
 * instead builds an AssetModel on a background AsyncTask and hands it back through the caller's
 * AssetViewModelInterface. Writes go to Firebase first unless DefaultValues.MODE_OFFLINE is set,
 * and the Room write then runs on an AsyncTask whether the remote write succeeded or failed. When
 * the remote write is skipped or fails, the record is saved with updateFirebase set to 1. Each
 * public load or write stores its interface in one shared field, which the completion callbacks
 * read later.
 */
package uoc.gesta.repository;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import uoc.gesta.database.GESTARoomDatabase;
import uoc.gesta.entity.Asset;
import uoc.gesta.entity.AssetDao;
import uoc.gesta.entity.AssetStateDao;
import uoc.gesta.entity.Document;
import uoc.gesta.entity.DocumentDao;
import uoc.gesta.entity.ElementTypeDao;
import uoc.gesta.entity.History;
import uoc.gesta.entity.HistoryDao;
import uoc.gesta.entity.LocationDao;
import uoc.gesta.interfaces.AssetViewModelInterface;
import uoc.gesta.model.AssetModel;
import uoc.gesta.util.DefaultValues;

public class AssetModelRepository {

    private AssetDao assetDao;
    private DocumentDao documentDao;
    private HistoryDao historyDao;
    private ElementTypeDao elementTypeDao;
    private AssetStateDao assetStateDao;
    private LocationDao locationDao;
    /**
     * Shared callback target for every asynchronous operation in this repository. Each public call
     * overwrites it, so a completion reports to whichever interface was stored most recently.
     */
    private AssetViewModelInterface assetViewModelInterface;
    /**
     * Root reference of the Firebase database. Writes address children of it such as
     * Asset/<idAsset> and History/<idHistory>.
     */
    private DatabaseReference databaseReference;

    /**
     * Fetches every DAO up front from the GESTARoomDatabase instance, so later calls only pass
     * these DAOs to the AsyncTasks.
     */
    public AssetModelRepository(Application application) {

        GESTARoomDatabase db = GESTARoomDatabase.getInstance(application);
        assetDao = db.getAppDatabase().assetDao();
        documentDao = db.getAppDatabase().documentDao();
        historyDao = db.getAppDatabase().historyDao();
        elementTypeDao = db.getAppDatabase().elementTypeDao();
        assetStateDao = db.getAppDatabase().assetStateDao();
        locationDao = db.getAppDatabase().locationDao();

        this.databaseReference = FirebaseDatabase.getInstance().getReference();

    }

    /**
     * Returns Room's LiveData directly, so observers see the document list change whenever rows
     * for that asset change. No callback interface is involved.
     */
    public LiveData<List<Document>> getDocumentList(String currentAsset) {
        return documentDao.getDocumentsByAsset(currentAsset);
    }

    public LiveData<List<History>> getHistoryList(String currentAsset) {
        return historyDao.getHistoriesByAsset(currentAsset);
    }

    /**
     * Expects three non-null strings, where an empty string means "not given". The result is not
     * returned here; it arrives later on the main thread through returnAssetModel.
     */
    public void getAssetData(String idAsset, String nfcCode, String qrCode, AssetViewModelInterface assetViewModelInterface) {

        this.assetViewModelInterface = assetViewModelInterface;
        new getAssetAsyncTask(assetDao, elementTypeDao, assetStateDao, locationDao, this).execute(idAsset, nfcCode, qrCode);

    }

    private static class getAssetAsyncTask extends AsyncTask<String, Void, AssetModel> {

        private AssetDao asyncAssetDao;
        private ElementTypeDao asyncElementTypeDao;
        private AssetStateDao asyncAssetStateDao;
        private LocationDao asyncLocationDao;
        /**
         * Held weakly so a pending task does not keep the repository alive. If the repository has
         * been collected by the time the task finishes, the result is dropped.
         */
        WeakReference<AssetModelRepository> mModelInstance;

        getAssetAsyncTask(AssetDao dao, ElementTypeDao etyDao, AssetStateDao asDao, LocationDao lDao, AssetModelRepository instance) {
            asyncAssetDao = dao;
            asyncElementTypeDao = etyDao;
            asyncAssetStateDao = asDao;
            asyncLocationDao = lDao;
            mModelInstance = new WeakReference<>(instance);
        }

        @Override
        protected AssetModel doInBackground(String... assetData) {

            AssetModel modelData = new AssetModel();

            // Uses the first non-empty key in the order id, NFC code, QR code. With an id, the
            // asset is loaded from Room; otherwise only the code is written onto the model's
            // asset. For ("", "ABC", "XYZ") only the NFC code "ABC" is set and "XYZ" is ignored.
            // If all three keys are empty, the asset is left untouched.
            if (!assetData[0].equals("")) {
                modelData.setAsset(asyncAssetDao.getAssetById(assetData[0]));
            } else if (!assetData[1].equals("")) {
                modelData.getAsset().setNfcCode(assetData[1]);
            } else if (!assetData[2].equals("")) {
                modelData.getAsset().setQrCode(assetData[2]);
            }

            // The three lookup lists are loaded for DefaultValues.ID_USER_GROUP whichever branch
            // ran above, including when all three keys were empty.
            modelData.setElementTypes(asyncElementTypeDao.getElementTypesByGroup(DefaultValues.ID_USER_GROUP));
            modelData.setAssetStates(asyncAssetStateDao.getAssetStatesByGroup(DefaultValues.ID_USER_GROUP));
            modelData.setLocations(asyncLocationDao.getLocationsByGroup(DefaultValues.ID_USER_GROUP));

            return modelData;

        }

        @Override
        protected void onPostExecute(AssetModel modelData) {

            // Runs on the main thread, so the interface receives the model on the UI thread, and
            // only while the repository is still reachable.
            if (mModelInstance.get() != null) {
                mModelInstance.get().returnAssetModel(modelData);
            }

        }

    }

    private void returnAssetModel(AssetModel modelData) {
        this.assetViewModelInterface.returnAssetModel(modelData);
    }

    /**
     * Stores the callback before starting the write. The callback fires only after the Room update
     * finishes, through returnUpdateAssetModel.
     */
    public void updateAssetModel(Asset asset, AssetViewModelInterface assetViewModelInterface) {
        this.assetViewModelInterface = assetViewModelInterface;

        updateFirebaseAsset(asset);
    }

    private void updateFirebaseAsset(final Asset asset) {

        if (DefaultValues.MODE_OFFLINE) {

            // In offline mode Firebase is not contacted at all. Setting updateFirebase to 1 before
            // the local save records in the row that the remote copy was not written.
            asset.setUpdateFirebase(1);

            new updateAsyncTask(assetDao, this).execute(asset);

        } else {

            // Guards the local write so it runs at most once. Whichever listener runs first sees
            // true, starts the Room task and then clears the flag, so any later listener does
            // nothing.
            final AtomicBoolean updatingFirebase = new AtomicBoolean(true);

            // Writes the whole Asset object under Asset/<idAsset>, replacing whatever was stored
            // at that node.
            databaseReference.child("Asset").child(asset.getIdAsset()).setValue(asset)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            if (updatingFirebase.get()) {
                                new updateAsyncTask(assetDao, AssetModelRepository.this).execute(asset);
                            }

                            updatingFirebase.set(false);

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                            if (updatingFirebase.get()) {

                                // On failure the local update still happens, with updateFirebase
                                // set to 1. The caller still receives updateAssetModelSuccessfully
                                // once Room is done.
                                asset.setUpdateFirebase(1);

                                new updateAsyncTask(assetDao, AssetModelRepository.this).execute(asset);

                            }

                            updatingFirebase.set(false);

                        }
                    });

        }

    }

    /**
     * Performs the Room update off the main thread, then reports completion on the main thread if
     * the repository is still reachable.
     */
    private static class updateAsyncTask extends AsyncTask<Asset, Void, Void> {

        private AssetDao asyncAssetDao;
        WeakReference<AssetModelRepository> mModelInstance;

        updateAsyncTask(AssetDao dao, AssetModelRepository instance) {
            asyncAssetDao = dao;
            mModelInstance = new WeakReference<>(instance);
        }

        @Override
        protected Void doInBackground(Asset... assets) {
            asyncAssetDao.update(assets[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mModelInstance.get() != null) {
                mModelInstance.get().returnUpdateAssetModel();
            }
        }

    }

    private void returnUpdateAssetModel() {
        this.assetViewModelInterface.updateAssetModelSuccessfully();
    }

    /**
     * Starts two independent writes: a NEW_ACTIVE history entry stamped with the current date,
     * user and group, and the asset itself. Only the asset write reports back, through
     * insertAssetSuccessfully. The history write has no callback, and the order in which the two
     * finish is not fixed.
     */
    public void insertAsset(Asset asset, AssetViewModelInterface assetViewModelInterface) {

        History history = new History();

        //SI ES UNA ALTA, HAY QUE INSERTAR EL HISTÓRICO

        history.setIdHistory(UUID.randomUUID().toString());
        // The history entry is linked to the asset by its id, so the asset must already carry its
        // id before this call.
        history.setIdAsset(asset.getIdAsset());
        history.setDate(new Date());
        history.setObservations("");
        history.setHistoryType(DefaultValues.NEW_ACTIVE);
        history.setIdUser(DefaultValues.ID_USER);
        history.setIdUserGroup(DefaultValues.ID_USER_GROUP);

        insertHistoryFirebase(history);

        // Stored only after the history write has started, which is fine because the history path
        // never reads this field.
        this.assetViewModelInterface = assetViewModelInterface;

        insertFirebase(asset);

    }

    /**
     * Follows the same Firebase-first, then Room sequence as updateFirebaseAsset, but ends in an
     * insert task and the insertAssetSuccessfully callback.
     */
    private void insertFirebase(final Asset asset) {

        if (DefaultValues.MODE_OFFLINE) {

            asset.setUpdateFirebase(1);

            new insertAsyncTask(assetDao, this).execute(asset);

        } else {

            final AtomicBoolean updatingFirebase = new AtomicBoolean(true);

            databaseReference.child("Asset").child(asset.getIdAsset()).setValue(asset)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            // The same run-once guard as in the update path: the first listener to
                            // run performs the Room insert.
                            if (updatingFirebase.get()) {

                                new insertAsyncTask(assetDao, AssetModelRepository.this).execute(asset);

                            }

                            updatingFirebase.set(false);

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                            if (updatingFirebase.get()) {

                                asset.setUpdateFirebase(1);

                                new insertAsyncTask(assetDao, AssetModelRepository.this).execute(asset);

                            }

                            updatingFirebase.set(false);

                        }
                    });

        }

    }

    /**
     * Inserts the asset into Room off the main thread, then calls insertSuccessfully on the main
     * thread if the repository is still reachable.
     */
    private static class insertAsyncTask extends AsyncTask<Asset, Void, Void> {

        private AssetDao mAsyncTaskDao;
        WeakReference<AssetModelRepository> mModelInstance;

        insertAsyncTask(AssetDao dao, AssetModelRepository instance) {
            mAsyncTaskDao = dao;
            mModelInstance = new WeakReference<>(instance);
        }

        @Override
        protected Void doInBackground(final Asset... params) {
            mAsyncTaskDao.insert(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mModelInstance.get() != null) {
                mModelInstance.get().insertSuccessfully();
            }
        }
    }

    private void insertSuccessfully() {
        this.assetViewModelInterface.insertAssetSuccessfully();
    }

    /**
     * Saves a history entry on its own. Unlike the asset writes, it registers no interface and
     * reports nothing back.
     */
    public void insertHistory(History history) {

        insertHistoryFirebase(history);

    }

    /**
     * History entries follow the same offline and online rules as assets, stored under
     * History/<idHistory>. A failed or skipped remote write leaves updateFirebase at 1.
     */
    private void insertHistoryFirebase(final History history) {

        if (DefaultValues.MODE_OFFLINE) {

            history.setUpdateFirebase(1);

            new insertHistoryAsyncTask(historyDao, this).execute(history);

        } else {

            // A separate run-once flag for this history write, so it does not interfere with a
            // concurrent asset write started by insertAsset.
            final AtomicBoolean updatingHistoryFirebase = new AtomicBoolean(true);

            databaseReference.child("History").child(history.getIdHistory()).setValue(history)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            if (updatingHistoryFirebase.get()) {

                                new insertHistoryAsyncTask(historyDao, AssetModelRepository.this).execute(history);

                            }

                            updatingHistoryFirebase.set(false);

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                            if (updatingHistoryFirebase.get()) {

                                history.setUpdateFirebase(1);

                                new insertHistoryAsyncTask(historyDao, AssetModelRepository.this).execute(history);

                            }

                            updatingHistoryFirebase.set(false);

                        }
                    });

        }

    }

    private static class insertHistoryAsyncTask extends AsyncTask<History, Void, Void> {

        private HistoryDao mAsyncTaskDao;
        WeakReference<AssetModelRepository> mModelInstance;

        insertHistoryAsyncTask(HistoryDao dao, AssetModelRepository instance) {
            mAsyncTaskDao = dao;
            mModelInstance = new WeakReference<>(instance);
        }

        @Override
        protected Void doInBackground(final History... params) {
            mAsyncTaskDao.insert(params[0]);
            return null;
        }

        /**
         * Does nothing, so history inserts never notify any interface and mModelInstance is never
         * read.
         */
        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }

}
