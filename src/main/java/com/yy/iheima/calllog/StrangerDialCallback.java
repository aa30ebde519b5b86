package com.yy.iheima.calllog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.calllog.dialog.ContactDetailDialog;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.PhoneNumUtil;

/**
 * Dial button action for the stranger dialog: it chooses which form of the number to dial and
 * places a regular call, then schedules the delayed callback.
 */
final class StrangerDialCallback implements ContactDetailDialog.OptionClickCallback {
    final Activity activity;
    final String phone;
    final CallLogDialogHelper.DelayedCallback callback;

    StrangerDialCallback(Activity activity, String phone, CallLogDialogHelper.DelayedCallback callback) {
        super();
        this.activity = activity;
        this.phone = phone;
        this.callback = callback;
    }

    @Override
    public void onOptionClick() {
        // The formatted number is used when no code-and-number pair is found or its number part is
        // empty.
        String freecallPhone = PhoneNumUtil.formatPhoneNumber(this.activity, this.phone);
        Pair<String, String> codeAndNumber = PhoneNumUtil.getPhoneNumberPair(this.activity, this.phone);
        if (codeAndNumber != null && !TextUtils.isEmpty(((CharSequence) codeAndNumber.second))) {
            // a number in the local country is dialed without its country code, any other as given
            String code = PhoneNumUtil.getLocalCountryCode(this.activity.getApplicationContext());
            // An empty local code also dials the raw phone.
            if (!TextUtils.isEmpty(code)) {
                if (code.equalsIgnoreCase(codeAndNumber.first)) {
                    freecallPhone = codeAndNumber.second;
                } else {
                    freecallPhone = this.phone;
                }
            } else {
                freecallPhone = this.phone;
            }
        }

        CallUtil.teleCall(this.activity, freecallPhone, false);
        CallLogDialogHelper.runCallbackDelayed(this.callback);
    }
}
