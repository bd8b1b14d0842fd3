/*
 * Lists Asset entries in a RecyclerView, each card showing the asset's tag and description. The
 * list is set through updateData. Row taps reach ItemClickListener with the position, which
 * getItemSelect maps back to the Asset.
 */
package uoc.gesta.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uoc.gesta.R;
import uoc.gesta.entity.Asset;

public class AssetListAdapter extends RecyclerView.Adapter<AssetListAdapter.AssetViewHolder> {
    /**
     * Null until updateData runs; getItemCount then returns 0, so no row is bound.
     */
    private List<Asset> items;

    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public AssetListAdapter(ItemClickListener listener) {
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
    public AssetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_asset_card, parent, false);
        final AssetViewHolder holder = new AssetViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken at click time from the holder, since a holder moves between rows as the
                // list scrolls.
                final int position = holder.getAdapterPosition();
                listener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(AssetViewHolder holder, int position) {
        // Both text views are set on every bind, so a recycled card does not keep the previous
        // asset's values.
        holder.tagTxt.setText(items.get(position).getTag());
        holder.descriptionTxt.setText(items.get(position).getDescription());
    }

    /**
     * Swaps in the new list by reference and refreshes all rows with notifyDataSetChanged.
     */
    public void updateData(List<Asset> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public Asset getItemSelect(int position) {
        return items.get(position);
    }

    static class AssetViewHolder extends RecyclerView.ViewHolder {
        TextView tagTxt, descriptionTxt;

        AssetViewHolder(View v) {
            super(v);
            tagTxt = v.findViewById(R.id.tagTxt);
            descriptionTxt = v.findViewById(R.id.descriptionTxt);
        }
    }
}
