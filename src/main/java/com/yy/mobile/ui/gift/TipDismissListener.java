package com.yy.mobile.ui.gift;

import android.widget.PopupWindow;

/**
 * The gift tip closed: it is let go, so a later tip is built anew.
 */
class TipDismissListener implements PopupWindow.OnDismissListener {
    private final GiftListFragment fragment;

    TipDismissListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // Once the reference is dropped, TipTouchListener's check fails until a new tip is built.
        fragment.tipPopup = null;
    }
}
