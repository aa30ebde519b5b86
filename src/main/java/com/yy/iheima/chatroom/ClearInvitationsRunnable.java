/*
 * Deletes every row at the invitations content URI, since both the selection and its arguments are
 * null. It then reloads the activity's list and starts a fresh room list load.
 */
package com.yy.iheima.chatroom;

import com.yy.yymeet.content.ChatRoomProvider;

class ClearInvitationsRunnable implements Runnable {
    final ChatRoomInvitationActivity activity;

    ClearInvitationsRunnable(ChatRoomInvitationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getContentResolver().delete(ChatRoomProvider.invitationsUri, null, null);
        activity.reloadList();
        activity.new RoomListTask().runLoad(new Void[0]);
    }
}
