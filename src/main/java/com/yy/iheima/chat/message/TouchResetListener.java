/*
 * Turns off the adapter's auto-scroll as soon as the user touches the view.
 */
package com.yy.iheima.chat.message;

import android.view.MotionEvent;
import android.view.View;

final class TouchResetListener implements View.OnTouchListener {
    final TimelineMessageAdapter owner;

    TouchResetListener(TimelineMessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.autoScrollEnabled = false;
        // Returning false leaves the touch free, so the view still scrolls and handles clicks as
        // usual.
        return false;
    }
}
