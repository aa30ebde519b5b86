/*
 * Handles the dial dialog's simple confirm action by starting a free call to the held number and
 * then finishing the host activity.
 */
package com.yy.iheima.calllog;

import android.app.Activity;

import com.yy.iheima.util.CallUtil;
import com.yy.iheima.widget.dialog.DialNumberDialog;

class DialNumberSimpleListener implements DialNumberDialog.OnSimpleConfirmListener {
    final DeepLinkDialDialogActivity deepLinkActivity;
    final Activity activity;
    final String phoneNumber;

    DialNumberSimpleListener(DeepLinkDialDialogActivity deepLinkActivity, Activity activity, String phoneNumber) {
        this.deepLinkActivity = deepLinkActivity;
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onConfirm() {
        // The uid passed is 0 and the same number fills both number arguments. This listener holds
        // no dialog, so it dismisses none.
        CallUtil.startFreeCall(activity, 0, phoneNumber, phoneNumber, 200, null);
        activity.finish();
    }
}
