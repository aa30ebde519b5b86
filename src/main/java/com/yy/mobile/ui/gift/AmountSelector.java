package com.yy.mobile.ui.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The amounts a gift can be sent in, as the rows of the amount list (largest first, then "other
 * amount" for typing one), and the amount chosen.
 */
public class AmountSelector extends BaseAdapter {
    /** The amounts offered, largest first. */
    static final int[] AMOUNTS = {1314, 520, 188, 66, 30, 10, 1};

    private final Context context;
    /**
     * Starts at 1, and setSelectedAmount never lets it go below 1.
     */
    private int selectedAmount = 1;

    public AmountSelector(Context context) {
        this.context = context;
    }

    public int getSelectedAmount() {
        return selectedAmount;
    }

    /** Takes an amount of at least 1; others keep the current one. */
    public void setSelectedAmount(Integer amount) {
        // Null, which getItem gives for "other amount", and values below 1 are ignored, with no
        // refresh.
        if (amount != null && amount > 0) {
            selectedAmount = amount;
            notifyDataSetChanged();
        }
    }

    /** The largest amount the list offers, for a group of the given size. */
    public int getMaxAmount(int groupSize) {
        // AMOUNTS[0] must stay the largest. Size 3 gives 1314 × 3 = 3942, and size 0 or less
        // counts as 1, giving 1314.
        return AMOUNTS[0] * Math.max(groupSize, 1);
    }

    /** Whether the row is "other amount". */
    public boolean isCustomItem(int position) {
        // "Other amount" is the row after the last amount: position 7 for the seven amounts.
        return position == AMOUNTS.length;
    }

    @Override
    public int getCount() {
        return AMOUNTS.length + 1;
    }

    @Override
    public Integer getItem(int position) {
        return isCustomItem(position) ? null : AMOUNTS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(android.R.id.text1);
        text.setText(isCustomItem(position) ? "其他数量" : String.valueOf(AMOUNTS[position]));
        // Only a row equal to the chosen amount is highlighted, so a typed amount that is not in
        // the list highlights none.
        text.setSelected(!isCustomItem(position) && AMOUNTS[position] == selectedAmount);
        return convertView;
    }
}
