package uoc.gesta.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import uoc.gesta.entity.ElementType;
import uoc.gesta.repository.ElementTypeRepository;
import uoc.gesta.util.DefaultValues;

public class ElementTypeListViewModel extends AndroidViewModel {

    /**
     * ElementTypeRepository.
     */
    private ElementTypeRepository repository;

    /**
     * Constructor initialize repository.
     *
     * @param application application
     */
    public ElementTypeListViewModel(@NonNull Application application) {
        super(application);
        this.repository = new ElementTypeRepository(application);
    }

    /**
     * Returns all elementType of a group.
     *
     * @return all elementType of a group
     */
    public LiveData<List<ElementType>> getElementTypeList(){
        // Only element types of DefaultValues.ID_USER_GROUP are listed, the same group id that
        // ElementTypeViewModel assigns on insert.
        return repository.getElementTypes(DefaultValues.ID_USER_GROUP);
    }
}
