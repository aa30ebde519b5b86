package com.yy.iheima.login;

import android.content.Intent;
import android.view.View;

import com.yy.yymeet.R;

/**
 * The confirmation that a verification code will be sent to the number: OK opens the password
 * reset by SMS for it, which asks for the code; cancel stays on the number.
 */
class PinCodeDialogListener implements View.OnClickListener {
    final FillPhoneNumberSecondActivity activity;

    PinCodeDialogListener(FillPhoneNumberSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every button but OK just returns.
        if (v.getId() != R.id.btn_positive) {
            return;
        }
        Intent intent = new Intent(activity, ForgetPasswordActivity.class);
        intent.putExtra("extra_phone", activity.phoneNumber);
        // The region's ISO code; the reset screen turns it into a calling code.
        intent.putExtra("extra_country_code", activity.countryInfo.isoCode);
        activity.startActivity(intent);
    }
}
