package com.yy.mobile.ui.gift;

import android.view.MotionEvent;
import android.view.View;

/**
 * Any touch on the gift tip closes it.
 */
class TipTouchListener implements View.OnTouchListener {
    private final GiftListFragment fragment;

    TipTouchListener(GiftListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.tipPopup != null && fragment.tipPopup.isShowing()) {
            fragment.tipPopup.dismiss();
        }
        // Every touch is consumed, even when no tip shows, so the views under the listener never
        // receive it.
        return true;
    }
}
