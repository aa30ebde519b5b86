package sg.bigo.xhalo.iheima.contact.filter;

import android.app.Activity;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;
import sg.bigo.xhalo.iheima.widget.dialog.DialogHelper;

/** The words of a friend request were typed: the request goes out. */
final class AddFriendCallback implements DialogHelper.InputCallback {
    final FilterContactHelper helper;
    final int uid;
    final String phone;

    /**
     * A null row gives a null phone, which onInput sends as "".
     */
    AddFriendCallback(FilterContactHelper helper, int uid, FilterContactAdapter.ContactRow row) {
        this(helper, uid, row == null ? null : row.phone);
    }

    AddFriendCallback(FilterContactHelper helper, int uid, String phone) {
        this.helper = helper;
        this.uid = uid;
        this.phone = phone;
    }

    @Override
    public void onInput(String text) {
        Activity activity = helper.fragment == null ? null : helper.fragment.getActivity();
        // uid 0 and -1 count as no account. Nothing is sent in that case, or once the fragment is
        // detached.
        if (activity != null && uid != 0 && uid != -1) {
            CallLogDialogHelper.addBuddy(activity, phone == null ? "" : phone, uid, text, null);
        }
    }
}
