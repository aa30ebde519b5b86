package com.yy.iheima.login;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.yy.iheima.outlets.AuthOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.CallTextUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.service.PhoneBindCallback;
import com.yy.yymeet.R;

/**
 * The confirmation that a verification code will be sent to the number: OK asks for the code and,
 * once it was sent, opens the SMS sign-in for it; cancel stays on the number.
 */
class PinCodeDialogListener implements View.OnClickListener, PhoneBindCallback {
    final FillPhoneNumberSecondActivity activity;

    PinCodeDialogListener(FillPhoneNumberSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_positive) {
            return;
        }
        try {
            AuthOutlet.getPinCode(PhoneNumUtil.phoneToLong(activity.phoneNumber), this);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPinCodeSuccess(String smsTemplate, int cCode) {
        Intent intent = new Intent(activity, LoginBySmsActivity.class);
        intent.putExtra(LoginBySmsActivity.EXTRA_PHONE, activity.phoneNumber);
        intent.putExtra(LoginBySmsActivity.EXTRA_COUNTRY_CODE, activity.countryInfo.isoCode);
        intent.putExtra(LoginBySmsActivity.EXTRA_FROM, LoginBySmsActivity.FROM_LOGIN);
        activity.startActivity(intent);
    }

    @Override
    public void onPinCodeFailed(int reason) {
        Toast.makeText(activity, CallTextUtil.getErrorMessage(activity, reason), Toast.LENGTH_LONG).show();
    }
}
