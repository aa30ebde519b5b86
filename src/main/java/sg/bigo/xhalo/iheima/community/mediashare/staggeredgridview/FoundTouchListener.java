package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the list's touches to the fragment's gesture detector; the list still handles them.
 */
class FoundTouchListener implements View.OnTouchListener {
    final MediaShareFoundFragment fragment;

    FoundTouchListener(MediaShareFoundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.gestureDetector.onTouchEvent(event);
        // Returning false lets the list handle the same touch, so it still scrolls.
        return false;
    }
}
