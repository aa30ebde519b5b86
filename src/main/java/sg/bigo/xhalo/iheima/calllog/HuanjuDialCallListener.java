package sg.bigo.xhalo.iheima.calllog;

import android.app.Activity;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.DelayedCallback;
import sg.bigo.xhalo.iheima.calllog.dialog.ContactDetailDialog;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

/** "Call" of an app user's record whose phone may be shown: dials the number by the phone. */
final class HuanjuDialCallListener implements ContactDetailDialog.ButtonCallback {
    final Activity activity;
    final MessageTypeResolver record;
    final DelayedCallback callback;

    HuanjuDialCallListener(Activity activity, MessageTypeResolver record, DelayedCallback callback) {
        this.activity = activity;
        this.record = record;
        this.callback = callback;
    }

    @Override
    public void onTriggered() {
        // Dials record.title, formatted for this activity, with false as the third argument.
        PhoneCallUtil.dialPhone(activity, PhoneNumUtil.formatPhone(activity, record.title), false);
        // Unlike ContactSendSmsListener, this posts no immediate callback and leaves the dialog
        // open.
        CallLogDialogHelper.postDelayedCallback(callback);
    }
}
