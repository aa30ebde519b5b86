package sg.bigo.xhalo.iheima.calllog;

import android.app.Activity;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.DelayedCallback;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.ImmediateCallback;
import sg.bigo.xhalo.iheima.calllog.dialog.ContactDetailDialog;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;

/** Free call of a contact's record (a phone-book contact): a free call to its number. */
final class AddBuddyCallbackListener implements ContactDetailDialog.FreeCallCallback {
    final MessageTypeResolver record;
    final Activity activity;
    final DelayedCallback callback;
    final ImmediateCallback listener;

    AddBuddyCallbackListener(MessageTypeResolver record, Activity activity, DelayedCallback callback,
            ImmediateCallback listener) {
        this.record = record;
        this.activity = activity;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void onFreeCall() {
        // As readHeadCall lays a call out, count is the peer's uid, title its phone number and
        // seqId the row id. Both callbacks are passed on unchanged.
        CallLogDialogHelper.addBuddyOrShowNoNetwork(activity, record.count, record.title, record.seqId, "",
                callback, listener);
    }
}
