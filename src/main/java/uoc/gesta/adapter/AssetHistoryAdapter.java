/*
 * Lists History records in a RecyclerView, one card per entry. Each card shows a formatted date, a
 * readable action label and, when present, the observations text. Date formatting and action
 * labels come from MethodsUtil, and the labels use the Context given at construction. Data arrives
 * through updateData, and taps go to ItemClickListener with the row position, which getItemSelect
 * turns back into a History.
 */
package uoc.gesta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uoc.gesta.R;
import uoc.gesta.entity.History;
import uoc.gesta.util.MethodsUtil;

public class AssetHistoryAdapter extends RecyclerView.Adapter<AssetHistoryAdapter.AssetHistoryViewHolder> {
    private List<History> items;
    /**
     * Kept for MethodsUtil.getHistoryType, which needs it to build the action label.
     */
    private Context context;

    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public AssetHistoryAdapter(ItemClickListener listener, Context context) {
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
    public AssetHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_asset_history_card, parent, false);
        final AssetHistoryViewHolder holder = new AssetHistoryViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when tapped, so a reused holder reports the row it currently shows.
                final int position = holder.getAdapterPosition();
                listener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(AssetHistoryViewHolder holder, int position) {
        holder.dateTxt.setText(MethodsUtil.getStringDateFromDateWithTime(items.get(position).getDate()));
        holder.actionTxt.setText(MethodsUtil.getHistoryType(items.get(position).getHistoryType(), context));

        String text = items.get(position).getObservations();
        // Null and empty observations are treated alike: both hide the text view with GONE, so the
        // card takes no space for it.
        if (text != null && text.length() > 0) {
            // A recycled holder may have been hidden by an earlier item
            holder.textTxt.setVisibility(View.VISIBLE);
            holder.textTxt.setText(items.get(position).getObservations());
        } else {
            holder.textTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list reference outright and redraws every row without diffing, so positions
     * seen by the listener refer to this new list.
     */
    public void updateData(List<History> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public History getItemSelect(int position) {
        return items.get(position);
    }

    static class AssetHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView dateTxt, actionTxt, textTxt;

        AssetHistoryViewHolder(View v) {
            super(v);
            dateTxt = v.findViewById(R.id.dateTxt);
            actionTxt = v.findViewById(R.id.actionTxt);
            textTxt = v.findViewById(R.id.textTxt);
        }
    }
}
