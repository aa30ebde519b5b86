package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A fling over the list: the host screen is told which way, so it can hide its bars while the
 * list moves up (onSuccess) and show them when it moves down (onFailure).
 */
class FocusGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MediaShareFocusFragment fragment;

    FocusGestureListener(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only mostly vertical flings count. A negative velocityY is an upward fling, which moves
        // the list up.
        if (fragment.host != null && Math.abs(velocityY) > Math.abs(velocityX)) {
            if (velocityY < 0) {
                fragment.host.onSuccess();
            } else {
                fragment.host.onFailure();
            }
        }
        // False lets the fling go on to the list.
        return false;
    }
}
