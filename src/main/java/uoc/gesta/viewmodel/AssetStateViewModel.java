/*
 * Holds one asset state while it is being created or edited, checks it, and saves it through
 * AssetStateRepository. To edit, the screen calls setEditMode(true) and loadDataAssetState. The
 * repository then answers through returnAssetState, one of the AssetStateViewModelInterface
 * callbacks. setTextAssetState changes the held object, and saveAssetState either posts an error
 * or asks the repository to insert or update it. The repository reports back through
 * insertAssetStateSuccessfully or updateAssetStateSuccessfully, which post a message that the
 * screen observes.
 */
package uoc.gesta.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.UUID;

import uoc.gesta.R;
import uoc.gesta.entity.AssetState;
import uoc.gesta.interfaces.AssetStateViewModelInterface;
import uoc.gesta.repository.AssetStateRepository;
import uoc.gesta.util.DefaultValues;

public class AssetStateViewModel extends AndroidViewModel implements AssetStateViewModelInterface {

    private AssetStateRepository repository;
    private MutableLiveData<AssetState> assetStateMutableLiveData;
    private MutableLiveData<String> error;                  // Error message if there is any problem
    private MutableLiveData<String> saveSuccessfully;       // Message if the data has been saved correctly
    private boolean editMode = false;                       // Define if we are editing an asset state or creating a new one

    public AssetStateViewModel(@NonNull Application application) {
        super(application);
        // Starts with an empty AssetState, so getValue is not null before any load and the create
        // path has an object to fill in.
        assetStateMutableLiveData = new MutableLiveData<>(new AssetState());
        error = new MutableLiveData<>("");
        saveSuccessfully = new MutableLiveData<>("");
        repository = new AssetStateRepository(application);
    }

    public MutableLiveData<String> getError() {
        return error;
    }

    public MutableLiveData<String> getSaveSuccessfully () { return saveSuccessfully; }

    public MutableLiveData<AssetState> getAssetStateData() {
        return assetStateMutableLiveData;
    }

    public void setEditMode (boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Changes the held object in place without setValue, so observers are not notified; the new
     * text is only read when saveAssetState runs.
     */
    public void setTextAssetState (String text) {
        if (assetStateMutableLiveData.getValue() != null) {
            assetStateMutableLiveData.getValue().setText(text);
        }
    }

    public void loadDataAssetState(String  idAssetState) {
        repository.getAssetStateData(idAssetState, this);
    }


    @Override
    public void returnAssetState(AssetState assetStateResponse) {
        // postValue can be called from any thread, so the repository may return the loaded state
        // from a background thread.
        assetStateMutableLiveData.postValue(assetStateResponse);
    }

    public void saveAssetState() {

        // An empty text blocks both insert and update; for example, after setTextAssetState("")
        // only the error message is posted.
        if (assetStateMutableLiveData.getValue().getText().equals("")) {
            error.postValue(getApplication().getString(R.string.str_error_asset_state_create));
        } else {
            if (editMode) {
                repository.updateAssetState(assetStateMutableLiveData.getValue(), this);
            } else {
                // A new state gets a random UUID and the current group just before insertion. In
                // edit mode the id from loadDataAssetState is kept.
                assetStateMutableLiveData.getValue().setIdAssetState(UUID.randomUUID().toString());
                assetStateMutableLiveData.getValue().setIdUserGroup(DefaultValues.ID_USER_GROUP);
                repository.insertAssetState(assetStateMutableLiveData.getValue(), this);
            }
        }
    }

    @Override
    public void insertAssetStateSuccessfully() {
        saveSuccessfully.postValue(getApplication().getString(R.string.str_create_asset_state_ok));
    }

    @Override
    public void updateAssetStateSuccessfully() {
        saveSuccessfully.postValue(getApplication().getString(R.string.str_save_ok));
    }

}
