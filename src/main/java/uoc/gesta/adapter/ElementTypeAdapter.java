/*
 * Lists ElementType entries in a RecyclerView as cards showing each type's text. A list is given
 * through updateData. Row taps reach ItemClickListener with the position, and getItemSelect
 * returns the ElementType there.
 */
package uoc.gesta.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uoc.gesta.R;
import uoc.gesta.entity.ElementType;

public class ElementTypeAdapter extends RecyclerView.Adapter<ElementTypeAdapter.ElementTypeViewHolder> {
    /**
     * Null until the first updateData call; getItemCount then reports 0, so onBindViewHolder is
     * not called.
     */
    private List<ElementType> items;

    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public ElementTypeAdapter(ItemClickListener listener) {
        this.listener = listener;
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
    public ElementTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card layout is inflated against the parent for its layout params but not attached,
        // because RecyclerView adds it.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_element_type_card, parent, false);
        final ElementTypeViewHolder holder = new ElementTypeViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the position when tapped keeps it correct after the holder has been
                // reused for another row.
                final int position = holder.getAdapterPosition();
                listener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ElementTypeViewHolder holder, int position) {
        holder.descriptionTxt.setText(items.get(position).getText());
    }

    /**
     * Stores the given list by reference and triggers a full rebind of the visible rows.
     */
    public void updateData(List<ElementType> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public ElementType getItemSelect(int position) {
        return items.get(position);
    }

    static class ElementTypeViewHolder extends RecyclerView.ViewHolder {
        TextView descriptionTxt;

        ElementTypeViewHolder(View v) {
            super(v);
            descriptionTxt = v.findViewById(R.id.descriptionTxt);
        }
    }
}
