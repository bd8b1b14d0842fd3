package uoc.gesta.model;

import java.io.Serializable;

/**
 * One sort key. item is a column number from 1 to 6, read by OrderModel.getOrderByString.
 * ascDescOrder true sorts ascending and false sorts descending.
 */
public class OrderItem implements Serializable {

    /**
     * Default constructor
     */
    public OrderItem() {

    }

    /**
     * Constructor with params
     *
     * @param item
     * @param ascDescOrder
     */
    public OrderItem(int item, boolean ascDescOrder) {
        this.item = item;
        this.ascDescOrder = ascDescOrder;
    }

    /**
     * Field that save the order column
     */
    private int item;

    /**
     * Field that save the order type
     */
    private boolean ascDescOrder;

    public int getItem() {
        return item;
    }

    public boolean isAscDescOrder() {
        return ascDescOrder;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setAscDescOrder(boolean ascDescOrder) {
        this.ascDescOrder = ascDescOrder;
    }
}
