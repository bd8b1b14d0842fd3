package uoc.gesta.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import uoc.gesta.model.OrderItem;
import uoc.gesta.model.OrderModel;
import uoc.gesta.util.DefaultValues;

/**
 * Splits the asset order ids 1 to 6 between the selected items held in OrderModel and the still
 * available items in optionList.
 */
public class OrderListViewModel extends AndroidViewModel {

    //Model to save the user order
    private MutableLiveData<OrderModel> orderModel;

    private MutableLiveData<List<OrderItem>> optionList;
    /**
     * Constructor to initialize orderModel and optionList.
     *
     * @param application application
     */
    public OrderListViewModel(@NonNull Application application) {
        super(application);
        this.orderModel = new MutableLiveData<>();
        this.optionList = new MutableLiveData<>();
        // Starts with an empty list rather than null, so the init and reset methods can add to it
        // directly.
        this.optionList.setValue(new ArrayList<OrderItem>());
    }

    /**
     * Set the asset Order model
     */
    public void setOrderModel(OrderModel model){
        // The model must be set before the reset, because resetOptionListAsset reads it.
        orderModel.setValue(model);
        resetOptionList();
    }

    /**
     * Return the asset order
     */
    public OrderModel getOrderModel(){ return orderModel.getValue();}

    /**
     * Return the orders not used.
     *
     * @return options
     */
    public List<OrderItem> getOptionList(){ return optionList.getValue();}

    /**
     * Return orders used.
     *
     * @return orders
     */
    public List<OrderItem> getSelectedList(){ return orderModel.getValue().getOrderList();}

    /**
     * Initialize part of the options.
     */
    public void initOptionList() {
        // Existing options are cleared so repeated calls do not add duplicates.
        if (optionList.getValue()!=null)
            optionList.getValue().clear();
        initOptionListAsset();
    }

    //method to initialize part of the options (only for asset)
    private void initOptionListAsset(){
        //create all orders (asset order ids 1 to 6)
        OrderItem item = new OrderItem(DefaultValues.BY_TAG, true);
        // All six ids are offered in ascending order, each built with true.
        optionList.getValue().add(item);
        item = new OrderItem(DefaultValues.BY_DESCRIPTION, true);
        optionList.getValue().add(item);
        item = new OrderItem(DefaultValues.BY_SERIAL_NUMBER, true);
        optionList.getValue().add(item);
        item = new OrderItem(DefaultValues.BY_BRAND, true);
        optionList.getValue().add(item);
        item = new OrderItem(DefaultValues.BY_MODEL, true);
        optionList.getValue().add(item);
        item = new OrderItem(DefaultValues.BY_PURCHASE_DATE, true);
        optionList.getValue().add(item);
    }

    //Reset the options
    private void resetOptionList() {
        // Cleared first so the list holds only ids still unused.
        optionList.getValue().clear();
        resetOptionListAsset();
    }

    //Reset the options to use in the view
    private void resetOptionListAsset() {
        //create the order depends from the order used

        if (!orderModel.getValue().containsItem(DefaultValues.BY_TAG)) {
            // Only ids missing from the order model are offered. E.g. a model holding 2 and 5
            // leaves options 1, 3, 4 and 6.
            OrderItem item = new OrderItem(DefaultValues.BY_TAG, true);
            optionList.getValue().add(item);
        }
        if (!orderModel.getValue().containsItem(DefaultValues.BY_DESCRIPTION)) {
            OrderItem item = new OrderItem(DefaultValues.BY_DESCRIPTION, true);
            optionList.getValue().add(item);
        }
        if (!orderModel.getValue().containsItem(DefaultValues.BY_SERIAL_NUMBER)) {
            OrderItem item = new OrderItem(DefaultValues.BY_SERIAL_NUMBER, true);
            optionList.getValue().add(item);
        }
        if (!orderModel.getValue().containsItem(DefaultValues.BY_BRAND)) {
            OrderItem item = new OrderItem(DefaultValues.BY_BRAND, true);
            optionList.getValue().add(item);
        }
        if (!orderModel.getValue().containsItem(DefaultValues.BY_MODEL)) {
            OrderItem item = new OrderItem(DefaultValues.BY_MODEL, true);
            optionList.getValue().add(item);
        }
        if (!orderModel.getValue().containsItem(DefaultValues.BY_PURCHASE_DATE)) {
            OrderItem item = new OrderItem(DefaultValues.BY_PURCHASE_DATE, true);
            optionList.getValue().add(item);
        }
    }

    /**
     * Reset Selected orders list.
     */
    public void resetSelectedList() {

        // Clears the model's own list in place. optionList is not rebuilt here.
        getSelectedList().clear();
    }
}
