package com.yy.iheima.login;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the keyboard on any touch of the list.
 */
class CountryTouchHideKeyboardListener implements View.OnTouchListener {
    final CountrySelectionActivity activity;
    CountryTouchHideKeyboardListener(CountrySelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This runs for every touch event, each move included, not just the first touch.
        activity.hideKeyboard();
        // Returning false leaves the touch to the list, so scrolling and clicks still work.
        return false;
    }
}
