/*
 * Adapts an array of RegionItem to a list view. getCount and getItem index straight into items,
 * and getView turns each region into a one-line row of its name through the static textRow, which
 * other adapters can call with any text. items is public and not final, so it may be replaced
 * after construction.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltato.kemer.myobjects.RegionItem;

/**
 * Shows the regions in items by name, one row each.
 */
public final class RegionAdapter extends BaseAdapter {
    public final Context context;
    public RegionItem[] items;

    public RegionAdapter(Context context, RegionItem[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only names the same region while the array
        // order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return textRow(context, convertView, parent, items[position].name);
    }

    /**
     * A one-line list row showing text.
     */
    public static View textRow(Context context, View convertView, ViewGroup parent, CharSequence text) {
        // A recycled row is reused as it is, which skips inflation; its text is always set next,
        // so no earlier name shows through.
        final View row = convertView != null ? convertView
            : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(text);
        return row;
    }
}
