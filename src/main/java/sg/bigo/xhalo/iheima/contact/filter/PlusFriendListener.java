package sg.bigo.xhalo.iheima.contact.filter;

import android.app.Activity;

import sg.bigo.xhalo.iheima.calllog.dialog.ContactDetailDialog;
import sg.bigo.xhalo.iheima.widget.dialog.DialogHelper;

/** "Add friend" on the card of an account that is no friend: asks for the request words. */
final class PlusFriendListener implements ContactDetailDialog.ButtonCallback {
    final FilterContactHelper helper;
    final int uid;
    final String name;

    PlusFriendListener(FilterContactHelper helper, int uid, String name) {
        this.helper = helper;
        this.uid = uid;
        this.name = name;
    }

    @Override
    public void onTriggered() {
        Activity activity = helper.fragment == null ? null : helper.fragment.getActivity();
        // Uids 0 and -1 open no add dialog, and neither does a missing activity. The callback is
        // given this uid and a null string.
        if (activity != null && uid != 0 && uid != -1) {
            DialogHelper.showAddFriendDialog(activity, new AddFriendCallback(helper, uid, (String) null));
        }
    }
}
