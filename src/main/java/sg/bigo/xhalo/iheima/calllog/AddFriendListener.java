package sg.bigo.xhalo.iheima.calllog;

import android.app.Activity;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.DelayedCallback;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.ImmediateCallback;
import sg.bigo.xhalo.iheima.calllog.dialog.ContactDetailDialog;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;

/** "Add friend" of a record of a user who is not a friend yet: sends the friend request. */
final class AddFriendListener implements ContactDetailDialog.ButtonCallback {
    final MessageTypeResolver record;
    final Activity activity;
    final DelayedCallback callback;
    final ImmediateCallback listener;
    final ContactDetailDialog dialog;

    AddFriendListener(MessageTypeResolver record, Activity activity, DelayedCallback callback,
            ImmediateCallback listener, ContactDetailDialog dialog) {
        this.record = record;
        this.activity = activity;
        this.callback = callback;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onTriggered() {
        // The dialog closes before the request starts.
        dialog.dismiss();
        // Here title (the phone) comes before count (the uid), the reverse of the order
        // addBuddyOrShowNoNetwork takes. The immediate callback is posted right after the request
        // starts, not when it ends.
        CallLogDialogHelper.addBuddy(activity, record.title, record.count, "", callback);
        CallLogDialogHelper.postImmediateCallback(listener);
    }
}
