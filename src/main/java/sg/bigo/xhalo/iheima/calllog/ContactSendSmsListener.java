package sg.bigo.xhalo.iheima.calllog;

import android.app.Activity;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.DelayedCallback;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.ImmediateCallback;
import sg.bigo.xhalo.iheima.calllog.dialog.ContactDetailDialog;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

/** "Send SMS" of a contact's record: opens the SMS composer to the record's number. */
final class ContactSendSmsListener implements ContactDetailDialog.ButtonCallback {
    final Activity activity;
    final MessageTypeResolver record;
    final DelayedCallback callback;
    final ImmediateCallback listener;
    final ContactDetailDialog dialog;

    ContactSendSmsListener(Activity activity, MessageTypeResolver record, DelayedCallback callback,
            ImmediateCallback listener, ContactDetailDialog dialog) {
        this.activity = activity;
        this.record = record;
        this.callback = callback;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onTriggered() {
        // The recipient is record.title, formatted for this activity. The body is empty, so the
        // composer opens without text.
        PhoneCallUtil.sendSms(activity, PhoneNumUtil.formatPhone(activity, record.title), "");
        // The order is: post the delayed callback, post the immediate one, then dismiss the
        // dialog. SendMessageListener keeps the same order.
        CallLogDialogHelper.postDelayedCallback(callback);
        CallLogDialogHelper.postImmediateCallback(listener);
        dialog.dismiss();
    }
}
