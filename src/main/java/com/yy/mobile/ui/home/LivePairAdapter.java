package com.yy.mobile.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvato.core.live.gson.BaseLiveItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of shows, two to a row (see LiveItemCell).
 */
public class LivePairAdapter<T extends BaseLiveItemInfo> extends BaseAdapter {
    protected final Context context;
    /**
     * Shows in order; row n shows items 2n and 2n+1.
     */
    private final List<T> items = new ArrayList<T>();
    private final String from;

    public LivePairAdapter(Context context, String from) {
        this.context = context;
        this.from = from;
    }

    /** Replaces the shows (clear) or adds them at the end. */
    public void setData(List<? extends T> data, boolean clear) {
        // With clear and null data the list is simply emptied.
        if (clear) {
            items.clear();
        }
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The list itself is returned; changes made through it reach the rows only after
     * notifyDataSetChanged.
     */
    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // Rows round up: 5 shows make 3 rows, the last with one show; 0 shows make 0 rows.
        return (items.size() + 1) / 2;
    }

    /** The two shows of the row (the second may be null). */
    @Override
    public Object getItem(int position) {
        return items.get(position * 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LiveItemCell.createRow(context);
        }
        int left = position * 2;
        // With an odd count the last row's right cell gets null, which bindRow leaves blank.
        LiveItemCell.bindRow(convertView, items.get(left), left + 1 < items.size() ? items.get(left + 1) : null, from);
        return convertView;
    }
}
