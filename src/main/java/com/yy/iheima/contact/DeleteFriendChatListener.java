package com.yy.iheima.contact;

import android.view.View;

import com.yy.yymeet.R;

/**
 * The confirm of deleting a chat-room member who is a friend: OK deletes the friend, and the chat
 * too when its box is ticked.
 */
class DeleteFriendChatListener implements View.OnClickListener {
    final ChatRoomContactDetailActivity activity;
    final int uid;

    DeleteFriendChatListener(ChatRoomContactDetailActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onClick(View v) {
        // Clicks other than OK do nothing.
        if (v.getId() != R.id.btn_positive) {
            return;
        }
        // A missing dialog counts as an unticked box, so only the friend goes (flag 0) and the
        // chat stays.
        boolean alsoChat = activity.deleteFriendDialog != null && activity.deleteFriendDialog.isConfirmed();
        activity.deleteContactRemote(uid, alsoChat ? (byte) 1 : (byte) 0);
    }
}
