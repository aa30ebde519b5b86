/*
 * Touch handler that, on a touch of the view with id background, moves focus to the activity's
 * focusView and hides the soft keyboard for whichever view held focus.
 */
package com.yy.iheima.login;

import android.view.MotionEvent;
import android.view.View;

import com.yy.yymeet.R;

class BackgroundTouchListener implements View.OnTouchListener {
    final ResetPwByEmailActivity activity;

    BackgroundTouchListener(ResetPwByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.background:
                // focusView is made focusable first so that requestFocus can take focus away from
                // any text field.
                this.activity.focusView.setFocusable(true);
                this.activity.focusView.setFocusableInTouchMode(true);
                this.activity.focusView.requestFocus();
                this.activity.hideKeyboard(this.activity.getCurrentFocus());
                break;
        }
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
