package com.yy.iheima.community.mediashare;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the link share screen's backdrop closes it.
 */
class ContainerTouchListener implements View.OnTouchListener {
    final VideoLinkShareActivity activity;

    ContainerTouchListener(VideoLinkShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The close happens on UP; returning true for every event keeps the DOWN consumed so the
        // UP arrives.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.finish();
        }
        return true;
    }
}
