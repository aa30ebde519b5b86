package com.yy.iheima.login;

import android.view.View;

import com.yy.yymeet.R;

/** The quit warning of the top bar's back button on the sign-up profile: OK leaves sign-up. */
class QuitConfirmListener implements View.OnClickListener {
    final SignupProfileActivity activity;

    QuitConfirmListener(SignupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the positive button acts; any other click leaves the profile screen open.
        if (v.getId() == R.id.btn_positive) {
            activity.finish();
        }
    }
}
