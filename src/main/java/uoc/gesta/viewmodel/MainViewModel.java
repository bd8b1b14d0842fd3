package uoc.gesta.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import java.util.List;

import uoc.gesta.entity.Asset;
import uoc.gesta.model.FilterModel;
import uoc.gesta.model.OrderModel;
import uoc.gesta.repository.AssetRepository;

/**
 * Supplies the asset list. Any change to the filter or the order reruns the repository query.
 */
public class MainViewModel extends AndroidViewModel {

    //Assets list
    private LiveData<List<Asset>> assetList;

    /**
     * Assets filter.
     */
    private MutableLiveData<FilterModel> assetFilter;

    /**
     * Assets order.
     */
    private MutableLiveData<OrderModel> assetOrder;

    /**
     * Asset is searched by Nfc.
     */
    private boolean NfcCode;

    /**
     * Asset is searched by barcode.
     */
    private boolean Barcode;

    private AssetRepository assetRepository;

    /**
     * Constructor initialize repository.
     *
     * @param application application
     */
    public MainViewModel(@NonNull Application application) {
        super(application);
        this.assetFilter = new MutableLiveData();
        this.assetOrder = new MutableLiveData();
        this.NfcCode = false;
        this.Barcode = false;
        this.assetRepository = new AssetRepository(application);
        // Both values are set before the mediator is built, so the first pair has a filter and an
        // order. setValue here requires construction on the main thread.
        assetFilter.setValue(new FilterModel());
        assetOrder.setValue(new OrderModel());
        // switchMap swaps in a new repository query for every pair and drops the previous one.
        this.assetList = Transformations.switchMap(new CustomLiveData(assetFilter, assetOrder),
            new Function<Pair<FilterModel, OrderModel>, LiveData<List<Asset>>>() {
                @Override
                public LiveData<List<Asset>> apply(Pair<FilterModel, OrderModel> input) {
                    // Returning null leaves the list without a source, so it emits nothing until
                    // both parts are present.
                    if (input.first != null && input.second != null)
                        return assetRepository.getAssetsWithFilter(input.first.getFilter(), input.second.getOrderByString());
                    else return null;
            }
       });
    }

    /**
     * Get asset list with the desired filter and order.
     *
     * @return assetList asset list
     */
    public LiveData<List<Asset>> getAssetList() {
        return assetList;
    }

    /**
     * Set assets filter.
     *
     * @param filter filter
     */
    public void setAssetFilter(FilterModel filter){this.assetFilter.postValue(filter);}

    /**
     * Set assets order.
     *
     * @param order order
     */
    public void setAssetOrder(OrderModel order){this.assetOrder.setValue(order);}

    /**
     * Set NfcCode.
     *
     * @param nfc NfcCode
     */
    public void setNfcCode(boolean nfc){this.NfcCode = nfc;}

    /**
     * Set Barcode.
     *
     * @param barcode barcode
     */
    public void setBarcode(boolean barcode){ this.Barcode = barcode;}

    /**
     * Set barcode filter.
     *
     * @param code barcode
     */
    public void setAssetBarcode(String code){
        // The flag is set even when no filter exists.
        this.Barcode = true;
        // The existing FilterModel is changed in place and posted again. postValue still notifies
        // observers of the same instance, so the query reruns.
        FilterModel filter = assetFilter.getValue();
        if (filter != null) {
            filter.setQrCode(code);
            //set the new filter
            assetFilter.postValue(filter);
        }
    }

    /**
     * Set Nfc code filter.
     *
     * @param code Nfc code
     */
    public void setAssetNfcCode(String code){
        this.NfcCode = true;
        FilterModel filter = assetFilter.getValue();
        if (filter != null) {
            filter.setNfcCode(code);
            //set the new filter
            assetFilter.postValue(filter);
        };
    }

    /**
     * Return the NfcCode.
     *
     * @return NfcCode
     */
    public boolean isNfcCode() { return NfcCode;}

    /**
     * Return the Barcode.
     *
     * @return Barcode
     */
    public boolean isBarcode() { return Barcode;}

    /**
     * Return the assetFilter.
     *
     * @return AssetFilter
     */
    public FilterModel getAssetFilter(){return this.assetFilter.getValue();}

    /**
     * Return the assetOrder.
     *
     * @return AssetOrder
     */
    public OrderModel getAssetOrder(){return this.assetOrder.getValue();}

    /**
     * Reset filter.
     */
    public void resetAssetFilter() {
        // resetFilter acts on the current instance, which is then posted again to rerun the query.
        FilterModel filter = assetFilter.getValue();
        if (filter != null) {
            filter.resetFilter();
            //set the new filter
            assetFilter.postValue(filter);
        }
    }

    /**
     * Join filter and order in LiveData to load the asset list.
     */
    class CustomLiveData extends MediatorLiveData<Pair<FilterModel, OrderModel>> {
        /**
         * Emits a pair whenever either source changes, taking the current value of the other. On
         * first activation both sources deliver, so two pairs can follow each other.
         */
        CustomLiveData(LiveData<FilterModel> mAssetFilter, LiveData<OrderModel> mAssetOrder) {
            addSource(mAssetFilter, new Observer<FilterModel>() {
                @Override
                public void onChanged(FilterModel filterModel) {
                    setValue (Pair.create(filterModel,mAssetOrder.getValue()));
                }
            });
            addSource(mAssetOrder, new Observer<OrderModel>() {
                @Override
                public void onChanged(OrderModel orderModel) {
                    setValue(Pair.create(mAssetFilter.getValue(), orderModel));
                }
            });
        }
    }
}
