package sg.bigo.xhalo.iheima.chat.message;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/**
 * The OK button of the "already friends" dialog of a friend-request notice: closes it.
 */
class VipJoinCallback implements View.OnClickListener {
    final FriendRequestCheckCallback owner;
    final DialogButtonIds dialog;

    VipJoinCallback(FriendRequestCheckCallback owner, DialogButtonIds dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closing the dialog is all the OK button does.
        dialog.dismiss();
    }
}
