/*
 * Shows the call control bar on any touch while the video layout is visible, unless a popup is
 * showing.
 */
package com.yy.iheima.chat.call;

import android.view.MotionEvent;
import android.view.View;

class TouchShowControlListener implements View.OnTouchListener {
    final P2pCallActivity activity;

    TouchShowControlListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.videoLayout.getVisibility() == 0) {
            if (activity.popupLayout == null || activity.popupLayout.getVisibility() != 0) {
                activity.showControlBar(true);
            }
        }
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
