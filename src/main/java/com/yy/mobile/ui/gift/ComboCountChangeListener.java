package com.yy.mobile.ui.gift;

import com.yy.mobile.ui.gift.widget.GiftComboWidget;

/**
 * The combo count changed: the amount button follows it.
 */
class ComboCountChangeListener implements GiftComboWidget.CountChangeListener {
    private final GiftListFragment fragment;

    ComboCountChangeListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComboCountChanged(float count, long times) {
        // count and times go unused. The text is rebuilt from the fragment, once the button
        // exists.
        if (fragment.amountButton != null) {
            fragment.updateAmountText();
        }
    }
}
