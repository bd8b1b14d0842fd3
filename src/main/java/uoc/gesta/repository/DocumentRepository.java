/*
 * Connects document records and their files to the Firebase Realtime Database, Firebase Storage
 * and the local Room store. Results go back through DocumentViewModelInterface callbacks, not
 * return values. Lookups query the "Document" node. File bytes go to and from Storage under a path
 * built from the asset id, the document id and the type. Saving a record writes to Firebase first
 * and only then inserts it into Room on a background AsyncTask. That task reports back through the
 * field that insertDocument sets, so insertDocument must start that path.
 */
package uoc.gesta.repository;

import android.app.Application;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import uoc.gesta.database.GESTARoomDatabase;
import uoc.gesta.entity.Document;
import uoc.gesta.entity.DocumentDao;
import uoc.gesta.interfaces.DocumentViewModelInterface;

public class DocumentRepository {

    /**
     * Set only by insertDocument and read later by the Firebase failure callback and by
     * insertSuccessfully; getDocument, downloadFirebaseStorage and saveFireStorage use their own
     * parameter instead and leave this field untouched.
     */
    private DocumentViewModelInterface documentViewModelInterface;

    private DocumentDao documentDao;
    private DatabaseReference databaseReference;
    /**
     * Set when a lookup starts and cleared after its first answer.
     */
    private boolean controlDocumentDownload = false;

    /**
     * The Room DAO comes from the shared GESTARoomDatabase instance and the Firebase reference
     * points at the database root, so each query below names its own child node.
     */
    public DocumentRepository(Application application){
        GESTARoomDatabase db = GESTARoomDatabase.getInstance(application);
        documentDao = db.getAppDatabase().documentDao();
        databaseReference = FirebaseDatabase.getInstance().getReference();
    }

    public void getDocument(String idDocument, final DocumentViewModelInterface documentViewModelInterface){

        controlDocumentDownload = true;
        // Filters the "Document" node to children whose idDocument equals the given id; the
        // snapshot received holds zero or more matches.
        databaseReference.child("Document").orderByChild("idDocument").equalTo(idDocument).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // When another lookup's answer has already cleared this shared flag, the
                        // snapshot is dropped and no callback is made.
                        if(controlDocumentDownload) {
                            if (dataSnapshot.hasChildren()) {
                                // Only the first matching child is read, so any other records with
                                // the same id are ignored; getValue returns null when that child
                                // holds no value, and this is reported like a missing record.
                                Document document = dataSnapshot.getChildren().iterator().next()
                                        .getValue(Document.class);
                                if (document != null) {
                                    documentViewModelInterface.setDocument(document);
                                } else {
                                    documentViewModelInterface.errorNotExistsDocument();
                                }

                            } else {
                                documentViewModelInterface.errorNotExistsDocument();
                            }
                            controlDocumentDownload = false;
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A cancelled query, for example one refused by database rules, is
                        // reported as a missing document and leaves the flag as it was.
                        documentViewModelInterface.errorNotExistsDocument();
                    }
                }
        );
    }

    /**
     * The path must match the one built in saveFireStorage: "DOCS/<idAsset>/<idDocument>.<type>".
     * getBytes accepts at most 1024 * 1024 = 1,048,576 bytes, and a larger file fails. A failure
     * reaches the view model through errorOpenDocument.
     */
    public void downloadFirebaseStorage(Document document, DocumentViewModelInterface
            documentViewModelInterface){
        // The catch covers exceptions thrown synchronously while the reference or request is
        // built; errors during the download itself arrive through the failure listener.
        try {
            StorageReference storageReference = FirebaseStorage.getInstance().getReference();
            storageReference.child("DOCS/" + document.getIdAsset() + "/" +
                    document.getIdDocument() + "." + document.getType()).getBytes(1024
                    * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
                @Override
                public void onSuccess(byte[] bytes) {
                    // Task listeners added without an executor run on the main thread, so
                    // setDocumentFile is called there with the whole file in one array.
                    documentViewModelInterface.setDocumentFile(bytes);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    e.printStackTrace();
                    documentViewModelInterface.errorOpenDocument();
                }
            });
        }catch(Exception e){
            e.printStackTrace();
            documentViewModelInterface.errorOpenDocument();
        }
    }

    /**
     * Uploads the content at uri to the path downloadFirebaseStorage reads. setDBBDocument runs
     * only when the snapshot carries an upload session URI, and an upload failure reaches the view
     * model through errorSaveDocument.
     */
    public void saveFireStorage(final Document document, Uri uri, final DocumentViewModelInterface
            documentViewModelInterface){
        // For example, asset "A1", document "D7" and type "pdf" give "DOCS/A1/D7.pdf".
        String rutaArchivo = "DOCS/" + document.getIdAsset() + "/" + document.getIdDocument() + "."
                + document.getType();
        StorageReference referenciaCompleta = FirebaseStorage.getInstance().getReference().child
                (rutaArchivo);

        UploadTask uploadTask = referenciaCompleta.putFile(uri);
        uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                if (taskSnapshot.getUploadSessionUri() != null)
                    documentViewModelInterface.setDBBDocument();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
                documentViewModelInterface.errorSaveDocument();
            }
        });
    }

    public void insertDocument(Document document, DocumentViewModelInterface documentViewModelInterface){

        this.documentViewModelInterface = documentViewModelInterface;
        insertFirebase(document);
    }

    /**
     * Writes to Firebase keyed by idDocument, and inserts into Room only after Firebase confirms.
     * On failure nothing is stored locally and the view model gets errorSaveDocument.
     */
    private void insertFirebase(final Document document){

        // One flag per write, shared by its two callbacks: the success path inserts into Room only
        // while the flag is still set, and either callback clears it, so a write is stored locally
        // at most once.
        final AtomicBoolean updatingFirebase = new AtomicBoolean(true);

        databaseReference.child("Document").child(document.getIdDocument()).setValue(document)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (updatingFirebase.get()) {
                            // The insert runs off the main thread, and insertAsyncTask then calls
                            // insertSuccessfully back on the main thread.
                            new insertAsyncTask(documentDao, DocumentRepository.this)
                                    .execute(document);
                        }
                        updatingFirebase.set(false);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                updatingFirebase.set(false);
                documentViewModelInterface.errorSaveDocument();
            }
        });
    }
    /**
     * Reached only from insertAsyncTask.onPostExecute, after the Room insert has finished.
     */
    private void insertSuccessfully(){

        documentViewModelInterface.insertSuccessfully();
    }

    /**
     * A static nested class holds no implicit reference to the repository, and the WeakReference
     * lets the repository be collected while the insert runs; if it is collected, no success is
     * reported.
     */
    private static class insertAsyncTask extends AsyncTask<Document, Void, Void> {

        private DocumentDao mAsyncTaskDao;

        WeakReference<DocumentRepository> mModelInstance;


        insertAsyncTask(DocumentDao dao, DocumentRepository instance) {
            mAsyncTaskDao = dao;
            mModelInstance = new WeakReference<DocumentRepository>(instance);
        }
        @Override
        protected Void doInBackground(final Document... params) {

            // Only the first argument is inserted, which matches the single document that
            // insertFirebase passes.
            mAsyncTaskDao.insert(params[0]);
            return null;
        }

        @Override  protected void onPostExecute(Void result) {
            if (mModelInstance.get() != null)
                mModelInstance.get().insertSuccessfully();
        }
    }

}
