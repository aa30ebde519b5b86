package com.yy.mobile.ui.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of choices on the recharge screen (ways to pay, amounts), one of them selected.
 */
class RechargeGridAdapter<T extends RechargeGridAdapter.Item> extends BaseAdapter {
    /** A choice of the grid. */
    interface Item {
        String getTitle();
    }

    private final Context context;
    private final List<T> items = new ArrayList<T>();
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;

    RechargeGridAdapter(Context context, List<T> items) {
        this.context = context;
        setItems(items);
    }

    /** Replaces the choices; the selected place stays. */
    void setItems(List<T> list) {
        // The selection is not reset, so after a replace it may point at another item or past the
        // end. A null list empties the grid.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    void setSelectedPosition(int position) {
        // Redraws so that the activated mark moves.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    int getSelectedPosition() {
        return selectedPosition;
    }

    /** The selected choice; null when none is, or the place is out of the list. */
    T getSelectedItem() {
        // With 3 items, a selection of 3 or of -1 gives null.
        return selectedPosition >= 0 && selectedPosition < items.size() ? items.get(selectedPosition) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // There is no range check here: a position out of range throws IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A built-in layout that shows the activated state. Its text1 holds the title.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_activated_1, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        text.setText(getItem(position).getTitle());
        // Set on every bind, because recycled views keep the mark of their old position.
        convertView.setActivated(position == selectedPosition);
        return convertView;
    }
}
