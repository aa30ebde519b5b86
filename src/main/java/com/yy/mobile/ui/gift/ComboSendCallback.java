package com.yy.mobile.ui.gift;

import com.yy.mobile.ui.gift.widget.GiftComboWidget;

/**
 * A combo chosen on the combo widget is sent: the combo confirmation comes up.
 */
class ComboSendCallback implements GiftComboWidget.SendCallback {
    private final GiftListFragment fragment;

    ComboSendCallback(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSend() {
        // A guest gets the login dialog instead, and nothing is sent.
        if (!fragment.isLogined()) {
            fragment.showLoginDialog();
            return;
        }
        fragment.sendGift();
    }
}
