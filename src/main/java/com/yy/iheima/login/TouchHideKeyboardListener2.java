package com.yy.iheima.login;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the keyboard on any touch of the list.
 */
class TouchHideKeyboardListener2 implements View.OnTouchListener {
    final CountrySelectionActivity activity;
    TouchHideKeyboardListener2(CountrySelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        // Returning false leaves the touch to the list, so scrolling and clicks still work.
        return false;
    }
}
