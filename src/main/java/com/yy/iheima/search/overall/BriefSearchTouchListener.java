/*
 * Empties the brief search result list on any touch of the view and returns true, so the touch
 * counts as consumed.
 */
package com.yy.iheima.search.overall;

import android.view.MotionEvent;
import android.view.View;

class BriefSearchTouchListener implements View.OnTouchListener {
    final BriefSearchActivity activity;
    
    BriefSearchTouchListener(BriefSearchActivity a) {
        activity = a;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.adapter.clearItems();
        return true;
    }
}
