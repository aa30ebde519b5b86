package com.yy.iheima.login;

import android.content.Intent;
import android.view.View;

/**
 * Switches from the password to signing in by an SMS code for the same number.
 */
class SmsLoginLinkListener implements View.OnClickListener {
    final FillPasswordActivity activity;

    SmsLoginLinkListener(FillPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginBySmsActivity.class);
        // The same number goes along, marked as coming from log-in.
        intent.putExtra(LoginBySmsActivity.EXTRA_PHONE, activity.phoneNumber);
        intent.putExtra(LoginBySmsActivity.EXTRA_FROM, LoginBySmsActivity.FROM_LOGIN);
        activity.startActivity(intent);
        // The password screen finishes, so back does not return to it.
        activity.finish();
    }
}
