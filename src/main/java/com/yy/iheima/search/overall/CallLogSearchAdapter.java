package com.yy.iheima.search.overall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** The calls found by the call-log search, one row per number, with who was called. */
public class CallLogSearchAdapter extends BaseAdapter implements com.yy.iheima.widget.listview.ListViewScrollListener {
    private final Context context;
    private final List<SearchResultItem> items = new ArrayList<SearchResultItem>();
    ItemActionListener<SearchResultItem> itemActionListener;
    private int scrollState;

    public CallLogSearchAdapter(Context context) {
        this.context = context;
    }

    public void setItemActionListener(ItemActionListener<SearchResultItem> listener) {
        itemActionListener = listener;
    }

    public void setItems(List<SearchResultItem> data) {
        items.clear();
        // A null list clears the rows.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isIdle() {
        // 0 is AbsListView's idle scroll state.
        return scrollState == 0;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public void setScrollState(int state) {
        scrollState = state;
        // Rebinding once scrolling stops lets rows load the pictures they held back while the list
        // moved.
        if (isIdle()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void setAutoLoadData(boolean autoLoadData) {
        // Rows load their pictures whenever the list is idle.
    }

    @Override
    public void loadRows(int startLoadRows, int endLoadRows) {
        // All rows are in memory.
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a SearchItemDataView is reused; any other convertView is replaced.
        SearchItemDataView view = convertView instanceof SearchItemDataView
                ? (SearchItemDataView) convertView : new SearchItemDataView(context, this);
        view.setPosition(position);
        // The reset clears what a recycled view showed for its previous row.
        view.reset();
        SearchResultItem item = items.get(position);
        view.setCallItemData(item);
        // New listeners on each bind make a reused view act on its current item.
        view.setOnClickListener(new CallLogItemClickListener(this, item));
        view.setOnLongClickListener(new CallLogItemLongClickListener(this, item));
        return view;
    }
}
