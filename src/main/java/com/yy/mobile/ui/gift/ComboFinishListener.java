package com.yy.mobile.ui.gift;

import com.yy.mobile.ui.gift.widget.GiftComboWidget;

/**
 * A combo run ended: the channel's combo bar is put away and the amount button shows the single
 * combo again.
 */
class ComboFinishListener implements GiftComboWidget.FinishListener {
    private final GiftListFragment fragment;

    ComboFinishListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComboFinish() {
        // Each step checks its own target, so a missing host or button skips only that step.
        if (fragment.hostActivity != null) {
            fragment.hostActivity.hideComboLayout();
        }
        if (fragment.amountButton != null) {
            fragment.updateAmountText();
        }
    }
}
