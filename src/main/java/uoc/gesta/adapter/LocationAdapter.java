/*
 * Lists Location entries in a RecyclerView as cards showing each location's text. updateData sets
 * the list. Taps on a card go to ItemClickListener with its position, and getItemSelect returns
 * the Location at that position.
 */
package uoc.gesta.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uoc.gesta.R;
import uoc.gesta.entity.Location;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationViewHolder> {

    /**
     * Null before updateData; getItemCount returns 0 in that case, so no row binds.
     */
    private List<Location> items;

    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public LocationAdapter(ItemClickListener listener) {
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
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_location_card, parent, false);
        final LocationViewHolder holder = new LocationViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetched on each tap, so the value matches the row the reused holder shows now.
                final int position = holder.getAdapterPosition();
                listener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {
        // Only the text is set, so each rebind fully overwrites what a recycled card showed.
        holder.descriptionTxt.setText(items.get(position).getText());
    }

    /**
     * Replaces the list reference and redraws all rows via notifyDataSetChanged.
     */
    public void updateData(List<Location> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public Location getItemSelect(int position) {
        return items.get(position);
    }

    static class LocationViewHolder extends RecyclerView.ViewHolder {

        TextView descriptionTxt;

        LocationViewHolder(View v) {
            super(v);
            descriptionTxt = v.findViewById(R.id.descriptionTxt);
        }
    }
}
