package com.yy.mobile.ui.common;

import android.view.View;

/**
 * The left button a page redefined: the page is told its id.
 */
class LeftItemClickListener implements View.OnClickListener {
    private final JsSupportWebAcitivity activity;
    private final int id;

    LeftItemClickListener(JsSupportWebAcitivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        // When the page gave no callback, the button falls back to closing the screen.
        if (!JsCallbacks.sendId(activity, id)) {
            activity.finish();
        }
    }
}
