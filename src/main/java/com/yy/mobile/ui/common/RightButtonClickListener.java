package com.yy.mobile.ui.common;

import android.view.View;

import com.garvato.core.live.gson.RightBtnInfo;

/**
 * One of the right buttons a page set: the page is told the button's identifier.
 */
class RightButtonClickListener implements View.OnClickListener {
    private final JsSupportWebAcitivity activity;

    RightButtonClickListener(JsSupportWebAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The button's RightBtnInfo rides on its tag. A view with no tag, or any other tag, sends
        // nothing.
        if (v.getTag() instanceof RightBtnInfo) {
            JsCallbacks.sendId(activity, ((RightBtnInfo) v.getTag()).identifier);
        }
    }
}
