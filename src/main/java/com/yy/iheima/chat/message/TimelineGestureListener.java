/*
 * Passes scroll and single-tap gestures on the timeline to the fragment's touch handler.
 */
package com.yy.iheima.chat.message;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TimelineGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TimelineFragment fragment;

    TimelineGestureListener(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        fragment.onTimelineTouched();
        // The fragment is notified, but the result comes from the base class, so this listener
        // never takes over the scroll.
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // Here the fragment's own answer decides whether the tap is consumed.
        return fragment.onTimelineTouched();
    }
}
