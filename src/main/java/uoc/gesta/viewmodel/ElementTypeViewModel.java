package uoc.gesta.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.UUID;

import uoc.gesta.R;
import uoc.gesta.entity.ElementType;
import uoc.gesta.interfaces.ElementTypeViewModelInterface;
import uoc.gesta.repository.ElementTypeRepository;
import uoc.gesta.util.DefaultValues;

/**
 * Creates or edits one element type. editMode decides whether saving inserts or updates, and the
 * repository answers through ElementTypeViewModelInterface.
 */
public class ElementTypeViewModel extends AndroidViewModel implements ElementTypeViewModelInterface {

    /**
     * Edit mode is true when element type exists.
     */
    private boolean editMode = false;

    private ElementTypeRepository repository;

    /**
     * ElementType data.
     */
    private MutableLiveData<ElementType> elementTypeMutableLiveData;

    //Error message
    private MutableLiveData<String> error;

    //Success message
    private MutableLiveData<String> saveSuccessfully;

    /**
     * Contructor initialize repository.
     *
     * @param application application
     */
    public ElementTypeViewModel(@NonNull Application application) {
        super(application);
        // Starts with an empty ElementType so setTextElementType works before loadDataElementType
        // replaces it.
        this.elementTypeMutableLiveData = new MutableLiveData<>(new ElementType());
        this.error = new MutableLiveData<>("");
        this.saveSuccessfully = new MutableLiveData<>("");
        this.repository = new ElementTypeRepository(application);
    }

    /**
     * Get error.
     *
     * @return error
     */
    public MutableLiveData<String> getError() {
        return error;
    }

    /**
     * Get saveSuccessfully.
     *
     * @return saveSuccessfully
     */
    public MutableLiveData<String> getSaveSuccessfully() {
        return saveSuccessfully;
    }

    /**
     * Get element type data.
     *
     * @return element type
     */
    public MutableLiveData<ElementType> getElementTypeData() { return elementTypeMutableLiveData; }

    /**
     * Set edit mode.
     *
     * @param isEditMode boolean
     */
    public void setEditMode(boolean isEditMode){this.editMode = isEditMode;}

    /**
     * Set text element type.
     *
     * @param text text
     */
    public void setTextElementType(String text){if (elementTypeMutableLiveData.getValue()!=null)
        elementTypeMutableLiveData.getValue().setText(text);
    }

    /**
     * Loading element type data.
     *
     * @param id elementType id
     */
    public void loadDataElementType(String id){
        this.repository.getElementTypeData(id, this);
    }

    /**
     * Return element type from repository.
     *
     * @param data element type
     */
    @Override
    public void returnElementType(ElementType data) {
        // Posted asynchronously, so the loaded data is visible to getValue() only after the main
        // thread dispatches it.
        this.elementTypeMutableLiveData.postValue( data);
    }

    /**
     * Element type successfully saved on DDBB.
     */
    @Override
    public void insertElementTypeSuccessfully() {
        // Insert and update post different messages to the same saveSuccessfully field.
        this.saveSuccessfully.postValue(getApplication().getString(R.string.str_create_element_type_ok));
    }

    /**
     * Element type successfully updated on DDBB.
     */
    @Override
    public void updateElementTypeSuccessfully() {
        this.saveSuccessfully.postValue(getApplication().getString(R.string.str_save_ok));
    }

    /**
     * Save ElementType.
     */
    public void saveElementType(){
        // Empty text stops the save with an error, and the repository is not called.
        if (elementTypeMutableLiveData.getValue().getText().equals("")) {
            //Description is mandatory
            this.error.postValue(getApplication().getString(R.string.str_error_elementType_create));
        } else {
            // editMode must be set before saving. In edit mode the loaded id and group are kept
            // and no new key is made.
            if (editMode) {
                //update mode
                this.repository.updateElementType(this.elementTypeMutableLiveData.getValue(), this);
            } else {
                //create a key
                this.elementTypeMutableLiveData.getValue().setIdElementType(UUID.randomUUID().toString());
                // The group id is assigned only on insert.
                this.elementTypeMutableLiveData.getValue().setIdUserGroup(DefaultValues.ID_USER_GROUP);
                //save the elementType
                this.repository.insertElementType(this.elementTypeMutableLiveData.getValue(), this);
            }
        }
    }
}
