/*
 * Supplies the screen that lists asset states with a LiveData list that the repository fetches for
 * the fixed group DefaultValues.ID_USER_GROUP.
 */
package uoc.gesta.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import uoc.gesta.entity.AssetState;
import uoc.gesta.repository.AssetStateRepository;
import uoc.gesta.util.DefaultValues;

public class AssetStateListViewModel extends AndroidViewModel {

    private AssetStateRepository repository;

    public AssetStateListViewModel(@NonNull Application application) {
        super(application);

        repository = new AssetStateRepository(application);
    }

    /**
     * The group is fixed, so every caller gets the states of the same group, whatever the screen
     * asks for.
     */
    public LiveData<List<AssetState>> getAssetStateList() {
        return repository.getAssetStates(DefaultValues.ID_USER_GROUP);
    }
}
