package com.yy.mobile.ui.gift;

import android.view.View;

/**
 * The send button of the gift panel: in combo mode it asks to confirm the combo, else it sends the
 * chosen gift in the chosen amount (after the one-time notice).
 */
class SendClickListener implements View.OnClickListener {
    private final GiftListFragment fragment;

    SendClickListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Both ways of sending need a login; without one only the login dialog shows.
        if (!fragment.isLogined()) {
            fragment.showLoginDialog();
            return;
        }
        // Only the value 1 counts as combo mode; every other value takes the checked path.
        if (fragment.comboMode == 1) {
            fragment.sendGift();
        } else {
            fragment.sendGiftChecked(true);
        }
    }
}
