package sg.bigo.xhalo.iheima.calllog;

import android.app.Activity;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.DelayedCallback;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.ImmediateCallback;
import sg.bigo.xhalo.iheima.calllog.dialog.ContactDetailDialog;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;

/** Free call of an app user's record: a call to the user through the app. */
final class HuanjuFreeCallListener implements ContactDetailDialog.FreeCallCallback {
    final MessageTypeResolver record;
    final Activity activity;
    final DelayedCallback callback;
    final ImmediateCallback listener;

    HuanjuFreeCallListener(MessageTypeResolver record, Activity activity, DelayedCallback callback,
            ImmediateCallback listener) {
        this.record = record;
        this.activity = activity;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void onFreeCall() {
        // record.count and record.title are passed unchanged, with 0 and an empty string as the
        // next two values. Both callbacks go to the helper instead of being posted here.
        CallLogDialogHelper.addBuddyOrShowNoNetwork(activity, record.count, record.title, 0, "",
                callback, listener);
    }
}
