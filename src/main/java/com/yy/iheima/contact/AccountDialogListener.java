/*
 * Handles the call-choice dialog on the public account detail screen. A normal call dials the
 * number shown in the activity's phone view, and a free call uses the activity's uid and stored
 * contact phone.
 */
package com.yy.iheima.contact;

import android.text.TextUtils;

import com.yy.iheima.util.CallUtil;
import com.yy.iheima.widget.dialog.CallChoiceDialog;

class AccountDialogListener implements CallChoiceDialog.CallDialogListener {

    final PublicAccountDetailActivity activity;

    AccountDialogListener(PublicAccountDetailActivity word1) {
        activity = word1;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onPhoneCall() {
        String s = activity.infoViews.phoneText.getText().toString();
        // An empty phone field leaves nothing to dial, so the choice is silently ignored.
        if (!TextUtils.isEmpty(s)) {
            CallUtil.teleCall(activity, s, false, new ShareDialogCallback(this));
        }
    }

    @Override
    public void onFreeCall() {
        CallUtil.startFreeCall(activity, activity.uid, activity.contactInfo.phone,
                activity.contactInfo.phone, null);
    }
}
