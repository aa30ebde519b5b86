package com.yy.mobile.ui.gift;

import com.garvato.core.gift.GiftConfigItemBase;

/**
 * A gift was chosen in the grid: the amount button shows what goes with it.
 */
class GiftSelectionListener implements GiftPagerAdapter.GiftSelectionListener {
    private final GiftListFragment fragment;

    GiftSelectionListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGiftSelected(GiftConfigItemBase giftItem) {
        // The amount list closes on any new choice. The text update waits until the button exists.
        fragment.hideAmountList();
        if (fragment.amountButton != null) {
            fragment.updateAmountText();
        }
    }
}
