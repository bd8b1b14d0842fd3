package uoc.gesta.viewmodel;

import android.app.Application;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import uoc.gesta.R;
import uoc.gesta.entity.Document;
import uoc.gesta.interfaces.DocumentViewModelInterface;
import uoc.gesta.repository.DocumentRepository;
import uoc.gesta.util.DefaultValues;

/**
 * Holds one document while it is created or opened. The repository reports back through the
 * DocumentViewModelInterface callbacks, and results reach the view through the LiveData fields.
 */
public class DocumentViewModel extends AndroidViewModel implements DocumentViewModelInterface {

    /**
     * Document data.
     */
    private MutableLiveData<Document> documentMutableLiveData;

    private DocumentRepository documentRepository;

    //Uri used to save a document
    private Uri uriDocumentToSave;

    /**
     * Document to open.
     */
    private MutableLiveData<Boolean> documentToOpen;

    //Error message to show
    private MutableLiveData<String> errorMessage;

    private MutableLiveData<Boolean> insertSuccessfully;

    public DocumentViewModel(@NonNull Application application) {
        super(application);
        // Starts with an empty Document so setAssetId and setDocumentDescription can write into
        // getValue() before anything is loaded.
        this.documentMutableLiveData = new MutableLiveData<>(new Document());
        this.documentToOpen = new MutableLiveData<>(false);
        this.errorMessage = new MutableLiveData<>("");
        this.insertSuccessfully = new MutableLiveData<>(false);
        this.documentRepository = new DocumentRepository(application);
    }

    /**
     * Get insertSuccessfully.
     *
     * @return insertSuccessfully
     */
    public MutableLiveData<Boolean> getInsertSuccessfully() {
        return insertSuccessfully;
    }

    /**
     * Get error mesage.
     *
     * @return error message
     */
    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    /**
     * Get document to open.
     *
     * @return document to open
     */
    public MutableLiveData<Boolean> getDocumentToOpen() {
        return documentToOpen;
    }

    /**
     * Get document.
     *
     * @return document
     */
    public MutableLiveData<Document> getDocument() {
        return documentMutableLiveData;
    }

    //Save an error message.
    private void setErrorMessage(String error){
        // postValue can be called from any thread, so repository callbacks may report errors too.
        this.errorMessage.postValue(error);
    }
    /**
     * Set document.
     *
     * @param uriDocumentToSave document
     */
    public void setUriDocumentToSave(Uri uriDocumentToSave) {
        this.uriDocumentToSave = uriDocumentToSave;
    }

    /**
     * Set idAsset.
     *
     * @param asset idAsset
     */
    public void setAssetId(String asset){ this.documentMutableLiveData.getValue().setIdAsset(asset);}

    /**
     * Set description of the document.
     *
     * @param description description
     */
    public void setDocumentDescription(String description){this.documentMutableLiveData.getValue().setDescription(description);}

    /**
     * Get the documentUri.
     *
     * @return the document Uri
     */
    public Uri getUriDocumentToSave(){
        return uriDocumentToSave;
    }

    /**
     * Get document data.
     *
     * @param documentID document
     */
    public void getDocumentData(String documentID) {
        documentRepository.getDocument(documentID, this);
    }

    /**
     * Create the document in Firebase and save the link in the DBB.
     */
    public void createDocument() {
        // Description is checked before the file Uri, so only the first missing item is reported.
        // Null and "" both count as missing.
        if (documentMutableLiveData.getValue().getDescription() == null ||
                documentMutableLiveData.getValue().getDescription().equals("")) {
            //Description is mandatory
            setErrorMessage(getApplication().getString(R.string.str_error_document_description));
        } else if (this.uriDocumentToSave == null) {
            //Document is mandatory
            setErrorMessage(getApplication().getString(R.string.str_error_document_empty));
        } else {
            //Create document
            //create a key and check the extension in order to be save the file in Firebase
            documentMutableLiveData.getValue().setIdDocument(UUID.randomUUID().toString());
            // A new random id is made on every call that passes validation, so a repeated call
            // yields a different document id.
            documentMutableLiveData.getValue().setIdUserGroup(DefaultValues.ID_USER_GROUP);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // The extension comes from the content resolver's MIME type, e.g. "application/pdf"
            // gives "pdf". It is stored as the type and later forms the local file name. When no
            // mapping is known the extension is null.
            String extension = mime.getExtensionFromMimeType(getApplication().getContentResolver().
                    getType(uriDocumentToSave));
            documentMutableLiveData.getValue().setType(extension);

            //save the document
            this.documentRepository.saveFireStorage(this.documentMutableLiveData.getValue(),
                    uriDocumentToSave, this);
        }
    }

    /**
     * Download a document from Firebase.
     */
    public void downloadDocument() {
        //The document exists, download the document from Firebase
        if (this.documentMutableLiveData.getValue() != null)
            documentRepository.downloadFirebaseStorage(this.documentMutableLiveData.getValue(), this);
    }

    /**
     * Set document.
     *
     * @param document document
     */
    @Override
    public void setDocument(Document document) {
        // postValue applies the value later on the main thread, so getValue() can still return the
        // old document right after this call.
        this.documentMutableLiveData.postValue( document);
    }

    /**
     * Save the document in the DDBB.
     */
    @Override
    public void setDBBDocument() {
        //The document exists, save in ddbb
        if (this.documentMutableLiveData.getValue() != null)
            documentRepository.insertDocument(documentMutableLiveData.getValue(), this);
    }

    /**
     * Save the document in the device and show the document.
     *
     * @param data document
     */
    @Override
    public void setDocumentFile(byte[] data) {
        //The document exists, save the document stored on device and then show the document
        try {
            // File name is idDocument + "." + type, e.g. "<uuid>.pdf", kept in the app's external
            // "tempStorage" folder.
            if (documentMutableLiveData.getValue() != null) {
                //Set the Id + type => unic
                String nameFile = this.documentMutableLiveData.getValue().getIdDocument() + "." + this.documentMutableLiveData.getValue().getType();
                //Save file on device
                File mediaFile = new File(getApplication().getExternalFilesDir("tempStorage"), nameFile);

                // Any earlier copy with the same name is removed before the new bytes are written.
                if (mediaFile.exists()) {
                    mediaFile.delete();
                }

                // After writing, uriDocumentToSave is replaced by a FileProvider Uri with
                // authority "<package>.provider", and documentToOpen is posted true.
                try (FileOutputStream fos = new FileOutputStream(mediaFile.getPath())) {
                    fos.write(data);
                }

                //get the Uri from the document stored on device
                this.uriDocumentToSave = FileProvider.getUriForFile(getApplication(),
                        getApplication().getPackageName() + ".provider", mediaFile);
                //Notify that the document can be opened
                this.documentToOpen.postValue(true);
            }
        } catch (Exception e){
            // On any failure documentToOpen is not posted, and the error is.
            e.printStackTrace();
            errorOpenDocument();
        }
    }


    /**
     * Document saved successfully in DDBB.
     */
    @Override
    public void insertSuccessfully() {
        // Called once the repository has stored the document record.
        this.insertSuccessfully.postValue(true);
    }

    /**
     * The document does not exist.
     */
    @Override
    public void errorNotExistsDocument() {

    }

    @Override
    public void errorSaveDocument() {
        setErrorMessage(getApplication().getString(R.string.str_error_save_document));
    }

    @Override
    public void errorOpenDocument() {
        setErrorMessage(getApplication().getString(R.string.str_error_open_document));
    }
}
