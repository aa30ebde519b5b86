package com.yy.iheima.calllog;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the dial title opens the keypad when it is hidden.
 */
class ExperienceHandler implements View.OnTouchListener {
    final CallLogFragment fragment;

    ExperienceHandler(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the lift of a touch counts. The touch is consumed only when it opens the keypad;
        // otherwise it passes on.
        if (event.getAction() == MotionEvent.ACTION_UP && !fragment.isKeypadShown()) {
            fragment.showKeypad(true);
            return true;
        }
        return false;
    }
}
