package com.yy.iheima.login;

import android.view.View;

import com.yy.yymeet.R;

/** The quit warning of the SMS pin screen: the positive button leaves the screen. */
class QuitDialogListener implements View.OnClickListener {
    final LoginBySmsActivity activity;

    QuitDialogListener(LoginBySmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the positive button acts, stopping the countdown before the pin screen finishes.
        if (v.getId() == R.id.btn_positive) {
            activity.cancelCountdown();
            activity.finish();
        }
    }
}
