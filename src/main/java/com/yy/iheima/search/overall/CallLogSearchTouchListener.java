/*
 * Swallows every touch on its view: onTouch returns true in every case and never uses the stored
 * activity.
 */
package com.yy.iheima.search.overall;

import android.view.MotionEvent;
import android.view.View;

class CallLogSearchTouchListener implements View.OnTouchListener {

    final CalllogSearchActivity activity;

    CallLogSearchTouchListener(CalllogSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
