/*
 * A ListView that renders rows through its own Adapter, each row being RegionAdapter.textRow of
 * the item's String.valueOf text. The view keeps items and filteredItems and copies them into the
 * adapter, whose fields are what getCount and getView actually read. shown() prefers
 * filteredItems, then items, then an empty list. show replaces the list, clears any filter and
 * notifies the adapter so the rows redraw.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.Collections;
import java.util.List;

import adapters.RegionAdapter;

/**
 * The marker list: shows the filtered items when there are any, else the items, by name.
 */
public class MarkerListView extends ListView {
    public List items;
    public List filteredItems;
    public final Adapter adapter;

    public MarkerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created in the constructor so an adapter exists before any show call; until then
        // getCount returns 0.
        adapter = new Adapter(context);
        setAdapter(adapter);
    }

    /**
     * Shows a new list, with no filter.
     */
    public void show(List list) {
        items = list;
        // The filter is cleared in both the view and the adapter so that shown() falls back to the
        // new list.
        filteredItems = null;
        adapter.filteredItems = null;
        adapter.items = list;
        // Without this notify the ListView keeps its old row count and stale rows.
        adapter.notifyDataSetChanged();
    }

    public static final class Adapter extends BaseAdapter {
        public final Context context;
        public List items;
        public List filteredItems;

        public Adapter(Context context) {
            this.context = context;
        }

        public List shown() {
            // The null checks let the adapter serve the ListView before show is ever called.
            return filteredItems != null ? filteredItems : items != null ? items : Collections.emptyList();
        }

        @Override
        public int getCount() {
            return shown().size();
        }

        @Override
        public Object getItem(int position) {
            return shown().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an item's id changes when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null item shows as the text "null" through String.valueOf.
            return RegionAdapter.textRow(context, convertView, parent, String.valueOf(getItem(position)));
        }
    }
}
