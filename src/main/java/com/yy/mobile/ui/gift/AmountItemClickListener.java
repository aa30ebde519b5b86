package com.yy.mobile.ui.gift;

import android.view.View;
import android.widget.AdapterView;

/**
 * An amount chosen in the amount list; "other amount" opens the input dialog instead.
 */
class AmountItemClickListener implements AdapterView.OnItemClickListener {
    private final GiftListFragment fragment;

    AmountItemClickListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list closes on every row, the "other amount" row included.
        fragment.hideAmountList();
        if (fragment.amountSelector.isCustomItem(position)) {
            fragment.showAmountInput();
            return;
        }
        // Only real amount rows reach here, so getItem never gives null at this point.
        fragment.amountSelector.setSelectedAmount(fragment.amountSelector.getItem(position));
        fragment.updateAmountText();
    }
}
