/*
 * Shows a list of Document entries in a RecyclerView, one card per item showing its description.
 * The list stays empty until updateData supplies one. Row taps reach ItemClickListener as a view
 * and position, and the host passes that position to getItemSelect to get the Document back.
 */
package uoc.gesta.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uoc.gesta.R;
import uoc.gesta.entity.Document;

public class AssetDocumentAdapter extends RecyclerView.Adapter<AssetDocumentAdapter.AssetDocumentViewHolder> {
    /**
     * Null until updateData is first called; getItemCount reports 0 meanwhile, so onBindViewHolder
     * is never reached without a list.
     */
    private List<Document> items;

    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public AssetDocumentAdapter(ItemClickListener listener) {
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
    public AssetDocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false, because RecyclerView
        // attaches it itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_asset_document_card, parent, false);
        final AssetDocumentViewHolder holder = new AssetDocumentViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at creation, because one
                // holder is reused for many rows.
                final int position = holder.getAdapterPosition();
                listener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(AssetDocumentViewHolder holder, int position) {
        holder.descriptionTxt.setText(items.get(position).getDescription());
    }

    public void updateData(List<Document> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public Document getItemSelect(int position) {
        return items.get(position);
    }

    static class AssetDocumentViewHolder extends RecyclerView.ViewHolder {

        TextView descriptionTxt;

        AssetDocumentViewHolder(View v) {
            super(v);
            descriptionTxt = v.findViewById(R.id.descriptionTxt);
        }
    }
}
