package com.yy.iheima.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * The items of a wheel: how many there are, the view of each, and the empty view put at the
 * ends of a wheel that does not wrap.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    /**
     * index runs from 0 to getItemsCount()-1; convertView is a view to reuse, or null.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * convertView is a view to reuse, or null.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
