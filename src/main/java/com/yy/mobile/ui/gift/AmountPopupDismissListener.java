package com.yy.mobile.ui.gift;

import android.widget.PopupWindow;

import com.duowan.mobile.R;

/**
 * The amount list closed: the amount button looks closed again.
 */
class AmountPopupDismissListener implements PopupWindow.OnDismissListener {
    private final GiftListFragment fragment;

    AmountPopupDismissListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // Runs however the list closed, so the button's closed look and up arrow always come back.
        fragment.amountButton.setBackgroundResource(R.drawable.num_choose01_bg);
        fragment.amountArrow.setImageResource(R.drawable.up_arrow_btn);
    }
}
