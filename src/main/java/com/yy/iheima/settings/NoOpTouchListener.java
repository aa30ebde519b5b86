/*
 * Touch listener that returns false for every event, so touches are never consumed and go on to
 * the view's normal handling.
 */
package com.yy.iheima.settings;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {


    final BlacklistActivity activity;

    NoOpTouchListener(BlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
