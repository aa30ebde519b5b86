package com.yy.iheima.contact;

import com.yy.iheima.chat.call.CallEventListener;

/** The chat room the members are invited to: once the user has left it, the chooser closes. */
class RoomCallListener extends CallEventListener {
    final GroupMemberChooseActivity activity;

    RoomCallListener(GroupMemberChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogoutChatRoomRes(long gid, byte errorCode) {
        // Any logout closes the chooser, whatever the errorCode. An activity already finishing is
        // not finished again.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
