/*
 * Keeps element types in the local Room store and copies inserts and updates to the "ElementType"
 * node of the Firebase Realtime Database, answering through an ElementTypeViewModelInterface.
 * Reads come only from Room, either as a LiveData list for a group or as one record fetched on a
 * background AsyncTask. Writes go to Firebase first unless DefaultValues.MODE_OFFLINE is set. In
 * every branch the record is then written to Room, with updateFirebase set to 1 whenever Firebase
 * did not take it. Each public method stores the callback interface in a shared field before any
 * work starts, and the AsyncTask results later report to whatever that field holds.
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
import uoc.gesta.entity.ElementType;
import uoc.gesta.entity.ElementTypeDao;
import uoc.gesta.interfaces.ElementTypeViewModelInterface;
import uoc.gesta.util.DefaultValues;

public class ElementTypeRepository {

    /**
     * getElementTypeData, insertElementType and updateElementType each replace this field; a
     * result that arrives after a newer call has replaced it goes to the newer interface.
     */
    private ElementTypeViewModelInterface elementTypeViewModelInterface;
    /**
     * Set by insertElementType and updateElementType. Each Firebase write keeps its own copy, and
     * its own flag, for its callbacks, so a later call cannot change what they store.
     */
    private ElementType elementType;

    private ElementTypeDao elementTypeDao;
    private DatabaseReference databaseReference;

    public ElementTypeRepository(Application application) {

        GESTARoomDatabase db = GESTARoomDatabase.getInstance(application);
        elementTypeDao = db.getAppDatabase().elementTypeDao();
        databaseReference = FirebaseDatabase.getInstance().getReference();
    }

    /**
     * Returns Room's observable query directly, so observers see later inserts and updates made
     * through this repository without calling it again.
     */
    public LiveData<List<ElementType>> getElementTypes(String idGroupUser) {

        return elementTypeDao.getAllByGroup(idGroupUser);
    }

    public void getElementTypeData(String idElementType, final ElementTypeViewModelInterface
            elementTypeViewModelInterface) {
        this.elementTypeViewModelInterface = elementTypeViewModelInterface;

        // The lookup runs off the main thread, and the result comes back on the main thread
        // through returnElementType.
        new getElementTypeAsyncTask(elementTypeDao,
                ElementTypeRepository.this).execute(idElementType);
    }

    private static class getElementTypeAsyncTask extends AsyncTask<String, Void, ElementType> {

        private ElementTypeDao asyncElementType;

        WeakReference<ElementTypeRepository> mModelInstance;


        getElementTypeAsyncTask(ElementTypeDao dao,
                                ElementTypeRepository instance) {
            asyncElementType = dao;
            mModelInstance = new WeakReference<ElementTypeRepository>(instance);
        }

        @Override
        protected ElementType doInBackground(final String... params) {
            // Whatever the DAO returns for this id is passed on unchanged.
            return asyncElementType.getElementTypeById(params[0]);
        }

        @Override
        protected void onPostExecute(ElementType elementType) {
            // If the repository has been collected in the meantime, the result is dropped and no
            // callback is made.
            if (mModelInstance.get() != null)
                mModelInstance.get().returnElementType(elementType);

        }

    }

    private void returnElementType(ElementType elementType) {

        elementTypeViewModelInterface.returnElementType(elementType);
    }


    public void insertElementType(ElementType elementType,
                                  ElementTypeViewModelInterface elementTypeViewModelInterface) {

        this.elementType = elementType;

        this.elementTypeViewModelInterface = elementTypeViewModelInterface;

        insertFirebase();
    }

    private void insertSuccessfully() {

        elementTypeViewModelInterface.insertElementTypeSuccessfully();
    }


    private void insertFirebase() {


        // Offline mode skips Firebase entirely: the record gets updateFirebase = 1 and is inserted
        // into Room at once.
        if (DefaultValues.MODE_OFFLINE) {
            this.elementType.setUpdateFirebase(1);
            new insertAsyncTask(elementTypeDao, this).execute(this.elementType);
        } else {

            final ElementType elementType = this.elementType;
            // Created fresh for each write and shared by its success and failure callbacks; each
            // callback acts only while the flag is still true and then clears it, so the record is
            // inserted into Room at most once per write.
            final AtomicBoolean updatingFirebase = new AtomicBoolean(true);

            // Stored under ElementType/<idElementType>, so writing an existing id overwrites that
            // Firebase entry.
            databaseReference.child("ElementType").child(this.elementType.getIdElementType()).setValue(this.elementType).
                    addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            // Firebase accepted the record, so it is inserted with the
                            // updateFirebase value the caller gave it.
                            if (updatingFirebase.get()) {
                                new insertAsyncTask(elementTypeDao,
                                        ElementTypeRepository.this).execute(elementType);
                            }
                            updatingFirebase.set(false);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // No se ha podido insertar en Firebase
                    if (updatingFirebase.get()) {
                        // A failed Firebase write still ends in a local insert marked with
                        // updateFirebase = 1, and the view model receives
                        // insertElementTypeSuccessfully just as it does on success.
                        elementType.setUpdateFirebase(1);
                        new insertAsyncTask(elementTypeDao,
                                ElementTypeRepository.this).execute(elementType);
                    }
                    updatingFirebase.set(false);
                }
            });
        }
    }

    /**
     * Runs the Room insert in the background and calls insertSuccessfully on the main thread,
     * unless the repository has been collected.
     */
    private static class insertAsyncTask extends AsyncTask<ElementType, Void, Void> {

        private ElementTypeDao mAsyncTaskDao;

        WeakReference<ElementTypeRepository> mModelInstance;


        insertAsyncTask(ElementTypeDao dao, ElementTypeRepository instance) {
            mAsyncTaskDao = dao;
            mModelInstance = new WeakReference<ElementTypeRepository>(instance);
        }

        @Override
        protected Void doInBackground(final ElementType... params) {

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
     * Follows the same flow as insertElementType, but ends in a Room update and
     * updateElementTypeSuccessfully instead of an insert.
     */
    public void updateElementType(ElementType elementType,
                                  ElementTypeViewModelInterface elementTypeViewModelInterface) {

        this.elementType = elementType;
        this.elementTypeViewModelInterface = elementTypeViewModelInterface;

        updateFirebase();
    }

    private void updateFirebase() {


        // As in insertFirebase, offline mode marks the record and changes Room only.
        if (DefaultValues.MODE_OFFLINE) {
            this.elementType.setUpdateFirebase(1);
            new updateAsyncTask(elementTypeDao,
                    ElementTypeRepository.this).execute(this.elementType);
        } else {

            final ElementType elementType = this.elementType;
            final AtomicBoolean updatingFirebase = new AtomicBoolean(true);

            databaseReference.child("ElementType").child(this.elementType.getIdElementType()).setValue(this.elementType).
                    addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            if (updatingFirebase.get()) {
                                new updateAsyncTask(elementTypeDao,
                                        ElementTypeRepository.this).execute(elementType);
                            }
                            updatingFirebase.set(false);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // No se ha podido actualizar en Firebase

                    if (updatingFirebase.get()) {
                        // As with inserts, a Firebase failure still updates Room, with
                        // updateFirebase = 1, and is reported as a successful update.
                        elementType.setUpdateFirebase(1);
                        new updateAsyncTask(elementTypeDao,
                                ElementTypeRepository.this).execute(elementType);
                    }
                    updatingFirebase.set(false);
                }
            });
        }
    }

    /**
     * Updates off the main thread, then reports through returnUpdateElementType on the main
     * thread.
     */
    private static class updateAsyncTask extends AsyncTask<ElementType, Void, Void> {

        private ElementTypeDao mAsyncTaskDao;

        WeakReference<ElementTypeRepository> mModelInstance;

        updateAsyncTask(ElementTypeDao dao, ElementTypeRepository instance) {
            mAsyncTaskDao = dao;
            mModelInstance = new WeakReference<ElementTypeRepository>(instance);
        }

        @Override
        protected Void doInBackground(final ElementType... params) {

            mAsyncTaskDao.update(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mModelInstance.get() != null)
                mModelInstance.get().returnUpdateElementType();
        }
    }

    /**
     * Called from updateAsyncTask.onPostExecute once the Room update has finished.
     */
    private void returnUpdateElementType() {

        elementTypeViewModelInterface.updateElementTypeSuccessfully();
    }


}
