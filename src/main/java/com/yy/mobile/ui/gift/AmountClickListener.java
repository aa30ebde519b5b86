package com.yy.mobile.ui.gift;

import android.view.View;

import com.garvato.core.gift.GiftConfigParser;

/**
 * The amount button: opens the list of amounts (a touch outside closes it), or in combo mode the
 * combo choices. The bowknot always goes all at once, so it has no amount to choose.
 */
class AmountClickListener implements View.OnClickListener {
    private final GiftListFragment fragment;

    AmountClickListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With the bowknot chosen, a tap does nothing: neither the list nor the combo widget
        // opens.
        if (fragment.pagerAdapter.getSelectedGift() instanceof GiftConfigParser.BowknotFreeGiftConfigItem) {
            return;
        }
        // Only comboMode 1 opens the combo widget. Any other value opens the amount list.
        if (fragment.comboMode == 1) {
            fragment.comboWidget.show(v);
        } else {
            fragment.showAmountList(v);
        }
    }
}
