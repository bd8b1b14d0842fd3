package uoc.gesta.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import uoc.gesta.entity.Location;
import uoc.gesta.repository.LocationRepository;
import uoc.gesta.util.DefaultValues;

public class LocationListViewModel extends AndroidViewModel {

    private LocationRepository repository;

    /**
     * Constructor initialize repository.
     *
     * @param application application
     */
    public LocationListViewModel(@NonNull Application application) {
         super(application);
        this.repository = new LocationRepository(application);
    }

    /**
     * Returns all location of a group.
     *
     * @return all location of a group
     */
    public LiveData<List<Location>> getLocationList(){
        // Only locations of DefaultValues.ID_USER_GROUP are listed, the same group id that
        // LocationViewModel assigns on insert.
        return this.repository.getLocation(DefaultValues.ID_USER_GROUP);
    }
}
