/*
 * Loads and saves asset states in Room and in the Firebase Realtime Database. Lists by group come
 * back as LiveData, and a single state is fetched on an AsyncTask and returned through an
 * AssetStateViewModelInterface. Inserts and updates write to AssetState/<id> in Firebase first
 * unless DefaultValues.MODE_OFFLINE is set, then save to Room on an AsyncTask and report
 * completion through the same interface. The state being written and the interface both sit in
 * fields, so each public method sets them before calling the private Firebase method that reads
 * them.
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
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import uoc.gesta.database.GESTARoomDatabase;
import uoc.gesta.entity.AssetState;
import uoc.gesta.entity.AssetStateDao;
import uoc.gesta.interfaces.AssetStateViewModelInterface;
import uoc.gesta.util.DefaultValues;

public class AssetStateRepository {

    private AssetStateDao assetStateDao;
    /**
     * The state currently being written. It is set by insertAssetState and updateAssetState, read
     * by insertFirebase and updateFirebase, and replaced by the next such call.
     */
    private AssetState assetState;
    /**
     * Shared callback target. Each public call overwrites it, so completions report to the
     * interface stored most recently.
     */
    private AssetStateViewModelInterface assetStateViewModelInterface;
    private DatabaseReference databaseReference;

    public AssetStateRepository(Application application) {

        GESTARoomDatabase db = GESTARoomDatabase.getInstance(application);
        assetStateDao = db.getAppDatabase().assetStateDao();

        this.databaseReference = FirebaseDatabase.getInstance().getReference();

    }

    /**
     * Returns Room's LiveData for the group, so observers see the list change whenever asset
     * states in that group change.
     */
    public LiveData<List<AssetState>> getAssetStates(String groupID) {
        return assetStateDao.getAllByGroup(groupID);
    }

    /**
     * Looks up one state by id off the main thread. The result arrives on the main thread through
     * returnAssetState rather than as a return value.
     */
    public void getAssetStateData(String assetStateID, AssetStateViewModelInterface assetStateViewModelInterface) {

        this.assetStateViewModelInterface = assetStateViewModelInterface;
        new getAssetStateAsyncTask(assetStateDao, this).execute(assetStateID);

    }

    private static class getAssetStateAsyncTask extends AsyncTask<String, Void, AssetState> {

        private AssetStateDao asyncAssetState;

        /**
         * Held weakly so the task does not keep the repository alive. If the repository has been
         * collected, the result is dropped.
         */
        WeakReference<AssetStateRepository> mModelInstance;

        getAssetStateAsyncTask(AssetStateDao dao, AssetStateRepository instance) {
            asyncAssetState = dao;
            mModelInstance = new WeakReference<>(instance);
        }

        @Override
        protected AssetState doInBackground(String... assetStateData) {
            return asyncAssetState.getAssetStateById(assetStateData[0]);
        }

        @Override
        protected void onPostExecute(AssetState assetState) {

            // Runs on the main thread and forwards the looked-up state only while the repository
            // still exists.
            if (mModelInstance.get() != null) {
                mModelInstance.get().returnAssetState(assetState);
            }

        }

    }

    private void returnAssetState(AssetState modelData) {
        this.assetStateViewModelInterface.returnAssetState(modelData);
    }

    /**
     * Order matters: both fields must be set before insertFirebase runs, because it reads them
     * instead of taking parameters.
     */
    public void insertAssetState(AssetState assetState, AssetStateViewModelInterface assetStateViewModelInterface) {

        this.assetState = assetState;
        this.assetStateViewModelInterface = assetStateViewModelInterface;

        insertFirebase();

    }

    private void insertFirebase() {

        if (DefaultValues.MODE_OFFLINE) {

            // In offline mode Firebase is not contacted, and updateFirebase is set to 1 before the
            // local insert to record that the remote copy was not written.
            this.assetState.setUpdateFirebase(1);
            new insertAsyncTask(assetStateDao, this).execute(this.assetState);

        } else {

            // Captured in a final local so the listeners, which run later, save the same object
            // that was sent to Firebase even if another call has replaced the field in the
            // meantime.
            final AssetState assetState = this.assetState;
            // Run-once guard: the first listener to run starts the Room insert and clears the
            // flag, so any later listener does nothing.
            final AtomicBoolean updatingFirebase = new AtomicBoolean(true);

            // Overwrites the node AssetState/<idAssetState> with the whole object.
            databaseReference.child("AssetState").child(this.assetState.getIdAssetState()).setValue(this.assetState)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            if (updatingFirebase.get()) {
                                new insertAsyncTask(assetStateDao, AssetStateRepository.this).execute(assetState);
                            }

                            updatingFirebase.set(false);

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                            if (updatingFirebase.get()) {

                                // On failure the state is still inserted locally, with
                                // updateFirebase set to 1. The caller still receives
                                // insertAssetStateSuccessfully.
                                assetState.setUpdateFirebase(1);

                                new insertAsyncTask(assetStateDao, AssetStateRepository.this).execute(assetState);

                            }

                            updatingFirebase.set(false);

                        }
                    });

        }

    }

    /**
     * Inserts into Room off the main thread, then calls insertSuccessfully on the main thread if
     * the repository is still reachable.
     */
    private static class insertAsyncTask extends AsyncTask<AssetState, Void, Void> {
        private AssetStateDao mAsyncTaskDao;
        WeakReference<AssetStateRepository> mModelInstance;

        insertAsyncTask(AssetStateDao dao, AssetStateRepository instance) {
            mAsyncTaskDao = dao;
            mModelInstance = new WeakReference<>(instance);
        }

        @Override
        protected Void doInBackground(final AssetState... params) {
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
        this.assetStateViewModelInterface.insertAssetStateSuccessfully();
    }

    /**
     * As with inserts, both fields are set before updateFirebase, which depends on them.
     */
    public void updateAssetState(AssetState assetState, AssetStateViewModelInterface assetStateViewModelInterface) {

        this.assetState = assetState;
        this.assetStateViewModelInterface = assetStateViewModelInterface;
        updateFirebase();
    }

    private void updateFirebase() {

        if (DefaultValues.MODE_OFFLINE) {

            this.assetState.setUpdateFirebase(1);
            new updateAsyncTask(assetStateDao, this).execute(this.assetState);

        } else {

            // The same final capture as in insertFirebase, so the listeners update the object that
            // was actually sent.
            final AssetState assetState = this.assetState;
            final AtomicBoolean updatingFirebase = new AtomicBoolean(true);

            databaseReference.child("AssetState").child(this.assetState.getIdAssetState()).setValue(this.assetState)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            // The first listener to run performs the local update. On the failure
                            // path updateFirebase is also set to 1 before saving.
                            if (updatingFirebase.get()) {
                                new updateAsyncTask(assetStateDao, AssetStateRepository.this).execute(assetState);
                            }

                            updatingFirebase.set(false);

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                            if (updatingFirebase.get()) {

                                assetState.setUpdateFirebase(1);

                                new updateAsyncTask(assetStateDao, AssetStateRepository.this).execute(assetState);

                            }

                            updatingFirebase.set(false);

                        }
                    });

        }

    }

    /**
     * Updates the row in Room off the main thread, then calls returnUpdateAssetState on the main
     * thread if the repository is still reachable.
     */
    private static class updateAsyncTask extends AsyncTask<AssetState, Void, Void> {
        private AssetStateDao mAsyncTaskDao;
        WeakReference<AssetStateRepository> mModelInstance;

        updateAsyncTask(AssetStateDao dao, AssetStateRepository instance) {
            mAsyncTaskDao = dao;
            mModelInstance = new WeakReference<>(instance);
        }

        @Override
        protected Void doInBackground(final AssetState... params) {
            mAsyncTaskDao.update(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (mModelInstance.get() != null) {
                mModelInstance.get().returnUpdateAssetState();
            }

        }

    }

    /**
     * Reports completion to whichever interface is stored in the shared field at the moment the
     * task finishes.
     */
    private void returnUpdateAssetState() {
        this.assetStateViewModelInterface.updateAssetStateSuccessfully();
    }

}
