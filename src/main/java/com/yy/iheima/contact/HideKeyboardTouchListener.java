/*
 * Hides the keyboard of the share contact search box whenever the view is touched.
 */
package com.yy.iheima.contact;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {

    final ShareContactActivity activity;

    HideKeyboardTouchListener(ShareContactActivity word1) {
        activity = word1;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        activity.hideKeyboard(activity.searchEditText);
        // Returning false leaves the touch unconsumed, so scrolling and clicks still reach the
        // view.
        return false;
    }
}
