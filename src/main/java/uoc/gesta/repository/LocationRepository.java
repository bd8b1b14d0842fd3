/*
 * Keeps locations in the local Room store and copies inserts and updates to the "Location" node of
 * the Firebase Realtime Database, replying through a LocationViewModelInterface. Reads use Room
 * only, either as a LiveData list filtered by group or as one record loaded on a background
 * AsyncTask. Writes try Firebase first unless DefaultValues.MODE_OFFLINE is set. Either way the
 * record then reaches Room, carrying updateFirebase = 1 whenever Firebase did not store it. Every
 * public method first saves its callback interface in a shared field, which the background tasks
 * later report to.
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
import uoc.gesta.entity.Location;
import uoc.gesta.entity.LocationDao;
import uoc.gesta.interfaces.LocationViewModelInterface;
import uoc.gesta.util.DefaultValues;

public class LocationRepository {

    /**
     * getLocationData, insertLocation and updateLocation each overwrite this field, so a task that
     * finishes after a newer call reports to the newer interface.
     */
    private LocationViewModelInterface locationViewModelInterface;
    /**
     * Set by insertLocation and updateLocation. Each Firebase write keeps its own copy, and its own
     * flag, for its callbacks, so a later call cannot change what they store.
     */
    private Location location;

    private LocationDao locationDao;
    private DatabaseReference databaseReference;

    public LocationRepository(Application application) {

        GESTARoomDatabase db = GESTARoomDatabase.getInstance(application);
        locationDao = db.getAppDatabase().locationDao();
        databaseReference = FirebaseDatabase.getInstance().getReference();
    }

    /**
     * Room's observable query is returned as is, so its observers see later local inserts and
     * updates without a new call.
     */
    public LiveData<List<Location>> getLocation(String idGroupUser) {

        return locationDao.getAllByGroup(idGroupUser);
    }

    public void getLocationData(String idLocation, final LocationViewModelInterface
            locationViewModelInterface) {
        this.locationViewModelInterface = locationViewModelInterface;

        // The DAO read happens off the main thread, and returnLocation delivers the result on the
        // main thread.
        new getLocationAsyncTask(locationDao,
                LocationRepository.this).execute(idLocation);
    }

    private static class getLocationAsyncTask extends AsyncTask<String, Void, Location> {

        private LocationDao asyncLocation;

        WeakReference<LocationRepository> mModelInstance;


        getLocationAsyncTask(LocationDao dao,
                             LocationRepository instance) {
            asyncLocation = dao;
            mModelInstance = new WeakReference<LocationRepository>(instance);
        }

        @Override
        protected Location doInBackground(final String... params) {
            // The DAO result for this id is handed on unchanged.
            return asyncLocation.getLocationById(params[0]);
        }

        @Override
        protected void onPostExecute(Location location) {
            // A collected repository means the result is dropped silently.
            if (mModelInstance.get() != null)
                mModelInstance.get().returnLocation(location);

        }

    }

    private void returnLocation(Location location) {

        locationViewModelInterface.returnLocation(location);
    }


    public void insertLocation(Location location,
                               LocationViewModelInterface locationViewModelInterface) {

        this.location = location;

        this.locationViewModelInterface = locationViewModelInterface;

        insertFirebase();
    }

    private void insertSuccessfully() {

        locationViewModelInterface.insertLocationSuccessfully();
    }


    private void insertFirebase() {


        // In offline mode Firebase is not contacted: the location is marked with updateFirebase =
        // 1 and inserted into Room straight away.
        if (DefaultValues.MODE_OFFLINE) {
            this.location.setUpdateFirebase(1);
            new insertAsyncTask(locationDao, this).execute(this.location);
        } else {

            final Location location = this.location;
            // A new flag for each write, shared by its two callbacks; only a callback that still
            // sees it true writes to Room, and both clear it, so one write yields at most one
            // local insert.
            final AtomicBoolean updatingFirebase = new AtomicBoolean(true);

            // Keyed by idLocation under "Location", so saving an existing id replaces that
            // Firebase entry.
            databaseReference.child("Location").child(this.location.getIdLocation()).setValue(this.location).
                    addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            // Firebase took the record, so it goes into Room with the
                            // updateFirebase value the caller set.
                            if (updatingFirebase.get()) {
                                new insertAsyncTask(locationDao,
                                        LocationRepository.this).execute(location);
                            }
                            updatingFirebase.set(false);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // No se ha podido insertar en Firebase
                    if (updatingFirebase.get()) {
                        // When the Firebase write fails, the location is still inserted, marked
                        // with updateFirebase = 1, and insertLocationSuccessfully is still
                        // reported.
                        location.setUpdateFirebase(1);
                        new insertAsyncTask(locationDao,
                                LocationRepository.this).execute(location);
                    }
                    updatingFirebase.set(false);
                }
            });
        }
    }

    /**
     * Performs the Room insert in the background, then calls insertSuccessfully on the main thread
     * if the repository still exists.
     */
    private static class insertAsyncTask extends AsyncTask<Location, Void, Void> {

        private LocationDao mAsyncTaskDao;

        WeakReference<LocationRepository> mModelInstance;


        insertAsyncTask(LocationDao dao, LocationRepository instance) {
            mAsyncTaskDao = dao;
            mModelInstance = new WeakReference<LocationRepository>(instance);
        }

        @Override
        protected Void doInBackground(final Location... params) {

            mAsyncTaskDao.insert(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mModelInstance.get() != null)
                mModelInstance.get().insertSuccessfully();
        }
    }

    /**
     * Same path as insertLocation, except that it ends with a Room update and
     * updateLocationSuccessfully.
     */
    public void updateLocation(Location location,
                               LocationViewModelInterface locationViewModelInterface) {

        this.location = location;
        this.locationViewModelInterface = locationViewModelInterface;

        updateFirebase();
    }

    private void updateFirebase() {


        // Offline mode marks the location and updates Room only.
        if (DefaultValues.MODE_OFFLINE) {
            this.location.setUpdateFirebase(1);
            new updateAsyncTask(locationDao,
                    LocationRepository.this).execute(this.location);
        } else {

            final Location location = this.location;
            final AtomicBoolean updatingFirebase = new AtomicBoolean(true);

            databaseReference.child("Location").child(this.location.getIdLocation()).setValue(this.location).
                    addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            if (updatingFirebase.get()) {
                                new updateAsyncTask(locationDao,
                                        LocationRepository.this).execute(location);
                            }
                            updatingFirebase.set(false);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // No se ha podido actualizar en Firebase

                    if (updatingFirebase.get()) {
                        // A failed Firebase update still updates Room with updateFirebase = 1 and
                        // is reported as a successful update.
                        location.setUpdateFirebase(1);
                        new updateAsyncTask(locationDao,
                                LocationRepository.this).execute(location);
                    }
                    updatingFirebase.set(false);
                }
            });
        }
    }

    private static class updateAsyncTask extends AsyncTask<Location, Void, Void> {

        private LocationDao mAsyncTaskDao;

        WeakReference<LocationRepository> mModelInstance;

        updateAsyncTask(LocationDao dao, LocationRepository instance) {
            mAsyncTaskDao = dao;
            mModelInstance = new WeakReference<LocationRepository>(instance);
        }

        @Override
        protected Void doInBackground(final Location... params) {

            mAsyncTaskDao.update(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mModelInstance.get() != null)
                mModelInstance.get().returnUpdateLocation();
        }
    }

    /**
     * Called from updateAsyncTask.onPostExecute after the Room update is done.
     */
    private void returnUpdateLocation() {

        locationViewModelInterface.updateLocationSuccessfully();
    }


}
