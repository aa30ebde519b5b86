/*
 * Click handler that opens an SMS with an empty body to the captured number. Its body is the same
 * as CallNumberClickListener's.
 */
package com.yy.iheima.calllog;

import android.view.View;

import com.yy.iheima.util.CallUtil;

class CopyNumberClickListener implements View.OnClickListener {
    final CallLogActivity activity;
    final String phoneNumber;

    CopyNumberClickListener(CallLogActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        CallUtil.sendSms(activity, phoneNumber, "");
    }
}
