package com.yy.mobile.ui.gift;

import com.duowan.mobile.R;
import com.yy.mobile.ui.gift.widget.GiftComboWidget;

/**
 * The combo widget closed: the amount button shows the chosen combo again, closed.
 */
class ComboDismissCallback implements GiftComboWidget.DismissCallback {
    private final GiftListFragment fragment;

    ComboDismissCallback(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // Without the amount button there is nothing to restore, and amountArrow is not touched
        // either.
        if (fragment.amountButton == null) {
            return;
        }
        // This is the same closed look the amount list leaves when it closes.
        fragment.amountButton.setBackgroundResource(R.drawable.num_choose01_bg);
        fragment.amountArrow.setImageResource(R.drawable.up_arrow_btn);
        fragment.updateAmountText();
    }
}
