package com.yy.mobile.ui.common;

import android.view.View;

/**
 * The right button of a page's navigation bar: the page is told its id.
 */
class RightItemClickListener implements View.OnClickListener {
    private final JsSupportWebAcitivity activity;
    private final int id;

    RightItemClickListener(JsSupportWebAcitivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        // The id is fixed when the listener is made, not read from the tapped view.
        JsCallbacks.sendId(activity, id);
    }
}
