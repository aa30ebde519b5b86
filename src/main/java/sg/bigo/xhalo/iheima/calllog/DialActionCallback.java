/*
 * Dialog button action that formats the stored number using the activity, dials it with
 * PhoneCallUtil, and then schedules the supplied delayed callback through CallLogDialogHelper.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.app.Activity;

import sg.bigo.xhalo.iheima.calllog.dialog.ContactDetailDialog;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

final class DialActionCallback implements ContactDetailDialog.ButtonCallback {

    final Activity activity;
    final String phoneNumber;
    final CallLogDialogHelper.DelayedCallback callback;

    DialActionCallback(Activity activity, String phoneNumber, CallLogDialogHelper.DelayedCallback callback) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.callback = callback;
    }

    @Override
    public void onTriggered() {
        // Only the formatted number reaches dialPhone, never the raw value.
        final String p2pPhoneNumber = PhoneNumUtil.formatPhoneNumber(activity, phoneNumber);
        PhoneCallUtil.dialPhone(activity, p2pPhoneNumber, false);

        // Posted only after dialPhone returns, so the delayed work is queued after the dial
        // request.
        CallLogDialogHelper.postDelayedCallback(callback);
    }
}
