/*
 * Shows sort options, held as OrderItem objects, in a RecyclerView. Each card has a label from
 * string resources for its sort field and an arrow for ascending or descending. Tapping the card
 * reports the position to ItemClickListener, while tapping the arrow flips the item's ascending
 * flag in place through setAscDescOrder and swaps the icon. The constructor takes the list and
 * updateData may replace it. The adapter holds the caller's list and its OrderItem objects, so
 * toggled directions are visible to whoever holds that list.
 */
package uoc.gesta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

import uoc.gesta.R;
import uoc.gesta.model.OrderItem;
import uoc.gesta.util.DefaultValues;

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.OrderItemViewHolder> {
    private List<OrderItem> items;
    /**
     * Used by getDescriptionOrder to look up the label strings.
     */
    private Context context;

    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Flips the flag on the stored OrderItem and returns the new value. For example, true becomes
     * false, and the caller then shows the down arrow.
     */
    private boolean setAscDescOrder(int position) {
        items.get(position).setAscDescOrder(!items.get(position).isAscDescOrder());
        return items.get(position).isAscDescOrder();
    }

    public OrderItemAdapter(ItemClickListener listener, List<OrderItem> items, Context context) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public OrderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_card, parent, false);
        // The holder gets the adapter so its arrow button can toggle the matching OrderItem.
        final OrderItemViewHolder holder = new OrderItemViewHolder(view, this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = holder.getAdapterPosition();
                listener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(OrderItemViewHolder holder, int position) {
        holder.descriptionTxt.setText(getDescriptionOrder(items.get(position).getItem()));
        // The icon is set on each bind from the item's flag, so a recycled holder matches the row
        // it now shows.
        if (items.get(position).isAscDescOrder()) {
            holder.ascDescOrderBtn.setImageResource(R.drawable.ic_arrow_up_white_24dp);
        } else {
            holder.ascDescOrderBtn.setImageResource(R.drawable.ic_arrow_down_white_24dp);
        }
    }

    /**
     * Maps a DefaultValues sort constant to its label; any value outside the six cases yields an
     * empty label.
     */
    private String getDescriptionOrder(int orderType) {
        switch (orderType) {
            case DefaultValues.BY_TAG:
                return context.getString(R.string.str_by_tag);
            case DefaultValues.BY_DESCRIPTION:
                return context.getString(R.string.str_by_description);
            case DefaultValues.BY_SERIAL_NUMBER:
                return context.getString(R.string.str_by_serial_number);
            case DefaultValues.BY_BRAND:
                return context.getString(R.string.str_by_brand);
            case DefaultValues.BY_MODEL:
                return context.getString(R.string.str_by_model);
            case DefaultValues.BY_PURCHASE_DATE:
                return context.getString(R.string.str_by_purchase_date);
            default:
                return "";
        }
    }

    public void updateData(List<OrderItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public OrderItem getItemSelect(int position) {
        return items.get(position);
    }

    static class OrderItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Held weakly, so the static holder does not by itself keep the adapter reachable.
         */
        private WeakReference<OrderItemAdapter> orderItemAdapterWeakReference;
        TextView descriptionTxt;
        ImageButton ascDescOrderBtn;

        OrderItemViewHolder(View v, OrderItemAdapter orderItemAdapter) {
            super(v);
            orderItemAdapterWeakReference = new WeakReference<>(orderItemAdapter);
            descriptionTxt = v.findViewById(R.id.descriptionTxt);
            ascDescOrderBtn = v.findViewById(R.id.ascDescOrderBtn);
            // The button handles its own click, so tapping the arrow toggles the direction without
            // firing the card's item click listener.
            ascDescOrderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon is updated here directly rather than through a notify call, so only
                    // this row's button changes.
                    boolean isAsc = orderItemAdapterWeakReference.get().setAscDescOrder(getAdapterPosition());
                    if (isAsc) {
                        ascDescOrderBtn.setImageResource(R.drawable.ic_arrow_up_white_24dp);
                    } else {
                        ascDescOrderBtn.setImageResource(R.drawable.ic_arrow_down_white_24dp);
                    }
                }
            });
        }
    }
}
