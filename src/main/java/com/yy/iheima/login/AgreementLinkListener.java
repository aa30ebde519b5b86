package com.yy.iheima.login;

import android.content.Intent;
import android.view.View;

/**
 * Opens the user agreement from the link of the sign-up screen.
 */
class AgreementLinkListener implements View.OnClickListener {
    final SignupActivity activity;

    AgreementLinkListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Started on top of sign-up without finishing it, so going back returns to the form.
        activity.startActivity(new Intent(activity, UserAgreementActivity.class));
    }
}
