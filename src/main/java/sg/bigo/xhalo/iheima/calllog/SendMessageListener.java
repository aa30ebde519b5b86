package sg.bigo.xhalo.iheima.calllog;

import android.app.Activity;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.DelayedCallback;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.ImmediateCallback;
import sg.bigo.xhalo.iheima.calllog.dialog.ContactDetailDialog;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;

/** "Message" of a friend's record: opens the chat with the user. */
final class SendMessageListener implements ContactDetailDialog.ButtonCallback {
    final MessageTypeResolver record;
    final Activity activity;
    final DelayedCallback callback;
    final ImmediateCallback listener;
    final ContactDetailDialog dialog;

    SendMessageListener(MessageTypeResolver record, Activity activity, DelayedCallback callback,
            ImmediateCallback listener, ContactDetailDialog dialog) {
        this.record = record;
        this.activity = activity;
        this.callback = callback;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onTriggered() {
        // Opens the chat for record.count. The call and SMS listeners use record.title instead.
        PhoneCallUtil.openChatTimeline(activity, record.count);
        // Same order as ContactSendSmsListener: delayed callback, immediate callback, then the
        // dialog is dismissed.
        CallLogDialogHelper.postDelayedCallback(callback);
        CallLogDialogHelper.postImmediateCallback(listener);
        dialog.dismiss();
    }
}
