package com.yy.iheima.login;

import android.view.View;

import com.yy.yymeet.R;

/** The quit warning of the back key on the sign-up profile: OK leaves sign-up. */
class BackKeyConfirmListener implements View.OnClickListener {
    final SignupProfileActivity activity;

    BackKeyConfirmListener(SignupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any other button does nothing here, and sign-up stays open.
        if (v.getId() == R.id.btn_positive) {
            activity.hideProgress();
            activity.finish();
        }
    }
}
