package uoc.gesta.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.UUID;

import uoc.gesta.R;
import uoc.gesta.entity.Location;
import uoc.gesta.interfaces.LocationViewModelInterface;
import uoc.gesta.repository.LocationRepository;
import uoc.gesta.util.DefaultValues;

/**
 * Creates or edits one location. editMode decides whether saving inserts or updates, and the
 * repository answers through LocationViewModelInterface.
 */
public class LocationViewModel  extends AndroidViewModel implements LocationViewModelInterface {

    /**
     * Edit mode is true when location exists.
     */
    private boolean editMode = false;

    private LocationRepository repository;

    /**
     * Location data.
     */
    private MutableLiveData<Location> locationMutableLiveData;

    //Error message
    private MutableLiveData<String> error;

    //Success message
    private MutableLiveData<String> saveSuccessfully;

    /**
     * Contructor initialize repository.
     *
     * @param application application
     */
    public LocationViewModel(@NonNull Application application) {
        super(application);
        // Starts with an empty Location so setTextLocation works before loadDataLocation replaces
        // it.
        this.locationMutableLiveData = new MutableLiveData<>(new Location());
        this.error = new MutableLiveData<>("");
        this.saveSuccessfully = new MutableLiveData<>("");
        this.repository = new LocationRepository(application);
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
     * Get location data.
     *
     * @return location
     */
    public MutableLiveData<Location> getLocationData() { return locationMutableLiveData; }

    /**
     * Set edit mode.
     *
     * @param isEditMode boolean
     */
    public void setEditMode(boolean isEditMode){this.editMode = isEditMode;}

    /**
     * Set text locaton.
     *
     * @param text text
     */
    public void setTextLocation(String text){if (locationMutableLiveData.getValue()!=null)
        locationMutableLiveData.getValue().setText(text);
    }

    /**
     * Loading location data.
     *
     * @param id location id
     */
    public void loadDataLocation(String id){
        this.repository.getLocationData(id, this);
    }

    /**
     * Return location from reporitory.
     *
     * @param data location
     */
    @Override
    public void returnLocation(Location data) {
        // Posted asynchronously, so getValue() shows the loaded location only after the main
        // thread dispatches it.
        this.locationMutableLiveData.postValue( data);
    }

    /**
     * Location successfully saved.
     */
    @Override
    public void insertLocationSuccessfully() {
        // Insert and update post different messages to the same saveSuccessfully field.
        this.saveSuccessfully.postValue(getApplication().getString(R.string.str_create_location_ok));
    }

    /**
     * Location successfully updated.
     */
    @Override
    public void updateLocationSuccessfully() {
        this.saveSuccessfully.postValue(getApplication().getString(R.string.str_save_ok));
    }

    /**
     * Save Location.
     */
    public void saveLocation(){
        // Empty text stops the save with an error, and the repository is not called.
        if (locationMutableLiveData.getValue().getText().equals("")) {
            //Description is mandatory
            this.error.postValue(getApplication().getString(R.string.str_error_location_create));
        } else {
            // editMode must be set before saving. Updating keeps the loaded id and group.
            if (editMode) {
                this.repository.updateLocation(this.locationMutableLiveData.getValue(), this);
            } else {
                //create a key
                this.locationMutableLiveData.getValue().setIdLocation(UUID.randomUUID().toString());
                // The group id is assigned only when a new location is inserted.
                this.locationMutableLiveData.getValue().setIdUserGroup(DefaultValues.ID_USER_GROUP);
                //save the location
                this.repository.insertLocation(this.locationMutableLiveData.getValue(), this);
            }
        }
    }
}
