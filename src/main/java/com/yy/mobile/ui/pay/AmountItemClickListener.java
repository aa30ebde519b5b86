package com.yy.mobile.ui.pay;

import android.view.View;
import android.widget.AdapterView;

/**
 * An amount chosen; the custom amount asks the user to type it.
 */
class AmountItemClickListener implements AdapterView.OnItemClickListener {
    private final RechargeActivity activity;

    AmountItemClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AmountItem item = activity.amountAdapter.getItem(position);
        // Compared by identity with the one custom item. A tap on it selects nothing and only
        // shows the hint.
        if (item == activity.customAmount) {
            activity.showMaxAmountHint();
            return;
        }
        // setSelectedPosition also redraws the grid.
        activity.amountAdapter.setSelectedPosition(position);
    }
}
