package com.yy.iheima.chat;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A touch on the list hides the keyboard; the touch itself goes on to the view.
 */
class AllContactChooseTouchListener implements View.OnTouchListener {
    final AllContactChooseActivity activity;

    AllContactChooseTouchListener(AllContactChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the down event hides the keyboard, once per gesture and not on every move.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        // Returning false leaves the touch unconsumed, so the list still scrolls and rows still
        // react.
        return false;
    }
}
