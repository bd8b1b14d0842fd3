/*
 * Feeds AssetState items to a spinner, showing each state's text in black both in the closed
 * spinner and in its drop-down. ArrayAdapter inflates the row layout given as textViewResourceId,
 * and this class then overwrites that row's text and colour.
 */
package uoc.gesta.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import uoc.gesta.entity.AssetState;

public class AssetStateSpinnerAdapter extends ArrayAdapter<AssetState> {

    private List<AssetState> values;

    public AssetStateSpinnerAdapter(Context context, int textViewResourceId, List<AssetState> values) {
        super(context, textViewResourceId, values);
        this.values = values;
    }

    public int getCount() {
        if (values != null) {
            return values.size();
        } else {
            return 0;
        }
    }

    public AssetState getItem(int position) {
        return values.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs the layout passed to the constructor to have a TextView as its root.
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setTextColor(Color.BLACK);
        label.setText(values.get(position).getText());
        return label;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setTextColor(Color.BLACK);
        label.setText(values.get(position).getText());
        return label;
    }

}
