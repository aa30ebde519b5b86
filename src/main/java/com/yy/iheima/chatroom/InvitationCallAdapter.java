/*
 * Passes the chat room login mic status straight to the invitation list activity's handleMicStatus
 * and returns its result unchanged. Unlike the incoming invite callback, it never finishes the
 * activity.
 */
package com.yy.iheima.chatroom;

import com.yy.iheima.chat.call.CallEventListener;

class InvitationCallAdapter extends CallEventListener {
    final ChatRoomInvitationActivity activity;

    InvitationCallAdapter(ChatRoomInvitationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onLoginChatRoom(byte oldMicStatus, boolean isRising, byte newMicStatus,
            boolean isReject, byte micIndex) {
        return activity.handleMicStatus(oldMicStatus, isRising, newMicStatus, isReject, micIndex);
    }
}
