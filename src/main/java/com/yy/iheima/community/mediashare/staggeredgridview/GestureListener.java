package com.yy.iheima.community.mediashare.staggeredgridview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Flings on the video feed: a fling down while at the top shows the page above (the host's tab
 * bar); only the fling is handled.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
    /** Shortest vertical fling that counts. */
    static final float MIN_FLING = 600f;

    final MediaShareFocusFragment fragment;

    GestureListener(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        MediaShareFocusFragment f = fragment;
        // Slow or mostly sideways flings are ignored. For example, vy 500 is ignored, and vy 800
        // with vx 900 is ignored.
        if (f.mListView == null || Math.abs(velocityY) < MIN_FLING || Math.abs(velocityY) < Math.abs(velocityX)) {
            return false;
        }
        // Positive velocityY is a downward fling; it counts only while the first item is in view.
        if (velocityY > 0 && f.mListView.getFirstVisiblePosition() == 0 && f.mTabListener != null) {
            f.mTabListener.selectTab(0);
            return true;
        }
        return false;
    }
}
