package com.yy.mobile.ui.gift;

import android.view.View;

/**
 * A tap beside the gift panel closes it.
 */
class BackgroundClickListener implements View.OnClickListener {
    private final GiftListFragment fragment;

    BackgroundClickListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The amount list goes first, so it is not left open over a closed panel.
        fragment.hideAmountList();
        fragment.hideGiftList();
    }
}
