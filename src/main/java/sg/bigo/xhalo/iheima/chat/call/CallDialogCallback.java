/*
 * Dialog callback whose confirm handler clears the activity's add-friend-pressed flag through
 * setAddFriendPressed(false).
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.xhalo.iheima.widget.dialog.DialogHelper;

class CallDialogCallback implements DialogHelper.DialogCallback {
    final P2pCallActivity activity;

    CallDialogCallback(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogConfirm() {
        this.activity.setAddFriendPressed(false);
    }
}
