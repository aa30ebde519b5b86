package com.yy.iheima.login;

import android.content.Intent;
import android.view.View;

/**
 * Opens the user agreement from the link under the sign-up form.
 */
class UserAgreementClickListener implements View.OnClickListener {
    final FillPhoneNumberSecondActivity activity;

    UserAgreementClickListener(FillPhoneNumberSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each click starts a new agreement screen over the sign-up screen, which is not finished.
        activity.startActivity(new Intent(activity, UserAgreementActivity.class));
    }
}
