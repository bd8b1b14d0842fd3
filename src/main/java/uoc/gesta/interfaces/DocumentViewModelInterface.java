package uoc.gesta.interfaces;

import uoc.gesta.entity.Document;

/**
 * Callbacks for loading and saving a document. The file bytes arrive separately from the Document
 * entity.
 */
public interface DocumentViewModelInterface {

    /**
     * Method that add the Document entity to ViewModel
     *
     * @param document
     */
    void setDocument(Document document);

    /**
     * Method that add the Document File entity to ViewModel
     *
     * @param documentFile
     */
    void setDocumentFile(byte[] documentFile);

    /**
     * Method that update the Document entity to DB when the document file have been obtained successfully
     */
    void setDBBDocument();

    /**
     * Method that insert document when the changes have been saved successfully
     */
    void insertSuccessfully();

    /**
     * Method with error when exists document in internal storage but not exists in db
     */
    void errorNotExistsDocument();

    /**
     * Method with error when the document file or its record could not be saved
     */
    void errorSaveDocument();

    /**
     * Method with error when the document file could not be downloaded or stored on the device
     */
    void errorOpenDocument();
}
