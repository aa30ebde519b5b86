/*
 * Sends every touch on the timeline frame to the fragment's gesture detector, and reports whether
 * the detector consumed it.
 */
package com.yy.iheima.chat.message;

import android.view.MotionEvent;
import android.view.View;

import com.yy.iheima.widget.TouchFrameLayout;

final class TimelineTouchListener implements TouchFrameLayout.TouchHandler {
    final TimelineFragment fragment;

    TimelineTouchListener(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.gestureDetector.onTouchEvent(event);
    }
}
