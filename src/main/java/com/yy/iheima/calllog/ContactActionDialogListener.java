/*
 * Answers the call-choice dialog for the record currently shown in the call log activity. It reads
 * that record's uid and phone when the user clicks, not at construction.
 */
package com.yy.iheima.calllog;

import android.app.Activity;
import android.widget.Toast;

import com.yy.iheima.util.CallUtil;
import com.yy.iheima.widget.dialog.CallChoiceDialog;
import com.yy.yymeet.R;

class ContactActionDialogListener implements CallChoiceDialog.CallDialogListener {
    final CallLogActivity callLogActivity;
    final Activity activity;

    ContactActionDialogListener(CallLogActivity callLogActivity, Activity activity) {
        this.callLogActivity = callLogActivity;
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        // Starts a free call, passing the record's phone as both number arguments.
        CallUtil.startFreeCall(activity, callLogActivity.currentRecord.uid, callLogActivity.currentRecord.phone, callLogActivity.currentRecord.phone, null);
    }

    @Override
    public void onCallAction() {
        // An ordinary phone call is placed only when canShowPhone is set. Otherwise a long error
        // toast is shown and nothing is dialled.
        if (callLogActivity.canShowPhone) {
            CallUtil.teleCall(activity, callLogActivity.currentRecord.phone, false);
        } else {
            Toast.makeText(activity, callLogActivity.getString(R.string.str_normal_call_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDismissed() {
    }
}
