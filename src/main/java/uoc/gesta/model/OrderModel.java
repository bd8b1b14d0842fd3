package uoc.gesta.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uoc.gesta.util.DefaultValues;

/**
 * Ordered list of sort keys. The first item is the primary sort.
 */
public class OrderModel implements Serializable {

    /**
     * Field property with the list of order items
     */
    private List<OrderItem> orderList;

    /**
     * Default constructor
     */
    public OrderModel() {
        orderList = new ArrayList<>();
    }

    /**
     * Returns the live list, so callers add and remove keys through it.
     */
    public List<OrderItem> getOrderList() {
        return orderList;
    }

    /**
     * Method that indicates if the list contains the order type indicated
     *
     * @param order The order type
     * @return true is the list contains that order type
     */
    public boolean containsItem(int order) {

        // Lets callers check for a column before adding it again.
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).getItem() == order)
                return true;
        }

        return false;
    }

    /**
     * Method that convert the list of orders on an order by
     *
     * @return The order by for the sql query
     */
    public String getOrderByString() {

        boolean hasOrder = false;

        String orderBy = "";

        for (int i = 0; i < orderList.size(); i++) {
            OrderItem orderItem = orderList.get(i);

            // Numbers outside 1..6 are skipped without error.
            switch (orderItem.getItem()) {
                case DefaultValues.BY_TAG:
                    if (hasOrder)
                        orderBy += " ,";
                    // COLLATE NOCASE makes Tag and Description sort regardless of letter case.
                    // Other columns sort as stored.
                    orderBy += " Tag COLLATE NOCASE " + getAscDescString(orderItem.isAscDescOrder());
                    hasOrder = true;
                    break;
                case DefaultValues.BY_DESCRIPTION:
                    if (hasOrder)
                        orderBy += " ,";
                    orderBy += " Description COLLATE NOCASE " + getAscDescString(orderItem.isAscDescOrder());
                    hasOrder = true;
                    break;
                case DefaultValues.BY_SERIAL_NUMBER:
                    if (hasOrder)
                        orderBy += " ,";
                    orderBy += " SerialNumber " + getAscDescString(orderItem.isAscDescOrder());
                    hasOrder = true;
                    break;
                case DefaultValues.BY_BRAND:
                    if (hasOrder)
                        orderBy += " ,";
                    orderBy += " Brand " + getAscDescString(orderItem.isAscDescOrder());
                    hasOrder = true;
                    break;
                case DefaultValues.BY_MODEL:
                    if (hasOrder)
                        orderBy += " ,";
                    orderBy += " Model " + getAscDescString(orderItem.isAscDescOrder());
                    hasOrder = true;
                    break;
                case DefaultValues.BY_PURCHASE_DATE:
                    if (hasOrder)
                        orderBy += " ,";
                    orderBy += " PurchaseDate " + getAscDescString(orderItem.isAscDescOrder());
                    hasOrder = true;
                    break;
            }
        }

        // Example: [(2,false),(6,true)] gives " ORDER BY  Description COLLATE NOCASE  DESC  ,
        // PurchaseDate  ASC ". The extra spaces do not affect the query.
        if (!orderBy.equals("")) {
            orderBy = " ORDER BY " + orderBy;
        } else {
            // An empty list, or one holding only unknown numbers, sorts by Description.
            orderBy = " order by Description ";
        }

        return orderBy;
    }

    /**
     * Method that indicate if the order is ASC or DESC
     *
     * @param isASC if it is false, order is DESC else the order is ASC
     * @return The ASC or DESC string
     */
    private String getAscDescString(boolean isASC) {
        if (isASC) {
            return " ASC ";
        } else {
            return " DESC ";
        }
    }
}
