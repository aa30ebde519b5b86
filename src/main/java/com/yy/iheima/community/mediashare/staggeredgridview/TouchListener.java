package com.yy.iheima.community.mediashare.staggeredgridview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the feed's touches to the fragment's gesture detector; the list still scrolls.
 */
class TouchListener implements View.OnTouchListener {
    final MediaShareFocusFragment fragment;

    TouchListener(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector may not exist yet.
        if (fragment.mGestureDetector != null) {
            fragment.mGestureDetector.onTouchEvent(event);
        }
        // Returns false, so the list still handles the touch and scrolls.
        return false;
    }
}
