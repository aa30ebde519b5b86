package com.yy.iheima.login;

import android.content.Intent;
import android.view.View;

import com.yy.yymeet.R;

/**
 * The confirmation that a verification code will be sent to the number: OK opens the SMS
 * sign-in for it, cancel stays on the number.
 */
class PinCodeDialogListener implements View.OnClickListener {
    final FillPhoneNumberSecondActivity activity;

    PinCodeDialogListener(FillPhoneNumberSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_positive) {
            return;
        }
        Intent intent = new Intent(activity, LoginBySmsActivity.class);
        intent.putExtra(LoginBySmsActivity.EXTRA_PHONE, activity.phoneNumber);
        intent.putExtra(LoginBySmsActivity.EXTRA_COUNTRY_CODE, activity.countryInfo.isoCode);
        intent.putExtra(LoginBySmsActivity.EXTRA_FROM, LoginBySmsActivity.FROM_LOGIN);
        activity.startActivity(intent);
    }
}
