package com.yy.iheima.contact;

import android.view.View;

import com.yy.yymeet.R;

/**
 * The confirm of deleting a friend: OK deletes the friend, and the chat too when its box is
 * ticked.
 */
class DeleteFriendAndChatConfirmListener implements View.OnClickListener {
    final ContactDetailActivity activity;
    final int uid;

    DeleteFriendAndChatConfirmListener(ContactDetailActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onClick(View v) {
        // Only the OK button acts; any other click deletes nothing.
        if (v.getId() != R.id.btn_positive) {
            return;
        }
        // With no dialog the box counts as unticked, so the flag is 0 and the chat stays.
        boolean alsoChat = activity.deleteFriendDialog != null && activity.deleteFriendDialog.isConfirmed();
        activity.deleteFriend(uid, alsoChat ? (byte) 1 : (byte) 0);
    }
}
