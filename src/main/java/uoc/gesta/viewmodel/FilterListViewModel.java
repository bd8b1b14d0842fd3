package uoc.gesta.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import uoc.gesta.entity.AssetState;
import uoc.gesta.entity.ElementType;
import uoc.gesta.entity.Location;
import uoc.gesta.model.FilterModel;
import uoc.gesta.repository.FilterListRepository;
import uoc.gesta.util.DefaultValues;

/**
 * Keeps the filter the user is editing, plus the asset state, element type and location lists used
 * to pick values.
 */
public class FilterListViewModel extends AndroidViewModel {
    //FilterListRepository
    private FilterListRepository filterListRepository;
    //Data filter to save the user filters
    private FilterModel filterModel;

    /**
     * Constructor to initialize FilterListRepository and filterModel.
     *
     * @param application application
     */
    public FilterListViewModel(@NonNull Application application) {
        super(application);
        // Starts with a fresh FilterModel so the setters below always have an object to write
        // into.
        this.filterModel = new FilterModel();
        this.filterListRepository = new FilterListRepository(application);
    }

    /**
     * Returns all assets states.
     *
     * @return all assets states
     */
    public LiveData<List<AssetState>> getAssetStates(){
        return this.filterListRepository.getAssetStates();
    }

    /**
     * Returns all element types.
     *
     * @return all element types
     */
    public LiveData<List<ElementType>> getElementTypes(){
        return this.filterListRepository.getElementType();
    }

    /**
     * Returns all locations.
     *
     * @return all locations
     */
    public LiveData<List<Location>> getLocations(){
        return this.filterListRepository.getLocation();
    }

    /**
     * Set filterModel.
     *
     * @param filter filterModel
     */
    public void setFilterModel(FilterModel filter){
        // Stores the given object itself, so later setters change the caller's FilterModel.
        this.filterModel = filter;
    }

    /**
     * Set filterModel tag.
     *
     * @param tag tag
     */
    public void setAssetFilterModelTag(String tag){ this.filterModel.setTag(tag); }

    /**
     * Set filterModel description.
     *
     * @param description description
     */
    public void setAssetFilterModelDescription(String description){ this.filterModel.setDescription(description); }

    /**
     * Set filterModel serial number.
     *
     * @param serialNumber serialNumber
     */
    public void setAssetFilterModelSerialNumber(String serialNumber){ this.filterModel.setSerialNumber(serialNumber); }

    /**
     * Set filterModel brand.
     *
     * @param brand brand
     */
    public void setAssetFilterModelBrand(String brand){ this.filterModel.setBrand(brand); }

    /**
     * Set filterModel model.
     *
     * @param model model
     */
    public void setAssetFilterModelModel(String model){ this.filterModel.setModel(model); }

    /**
     * Set filterModel idAssetState.
     *
     * @param idAssetState idAssetState
     */
    public void setAssetFilterModelIdAssetState(String idAssetState){ this.filterModel.setIdAssetState(idAssetState);}

    /**
     * Set filterModel idElementType.
     *
     * @param idElementType idElementType
     */
    public void setAssetFilterModelIdElementType(String idElementType){ this.filterModel.setIdElementType(idElementType);}

    /**
     * Set filterModel idLocation.
     *
     * @param idLocation idLocation
     */
    public void setAssetFilterModelIdLocation(String idLocation){ this.filterModel.setIdLocation(idLocation);}

    /**
     * Set filterModel type.
     *
     * @param id filterModel type
     */
    public void setFilterTypeOption(int optionType){this.filterModel.setOptionType(optionType);}

    /**
     * Return the user filter
     */
    public FilterModel getFilterModel(){ return filterModel;}

    /**
     * Reset filter.
     */
    public void clearFilter(){
        // Clears tag, description, serial number, brand and model, sets option type 1 and switches
        // off the three with* flags. The three id fields keep their values.
        this.filterModel.setTag("");
        this.filterModel.setDescription("");
        this.filterModel.setSerialNumber("");
        this.filterModel.setBrand("");
        this.filterModel.setModel("");
        this.filterModel.setOptionType(DefaultValues.FILTER_OR);
        this.filterModel.setWithLocation(false);
        this.filterModel.setWithAssetState(false);
        this.filterModel.setWithElementType(false);
    }

}
