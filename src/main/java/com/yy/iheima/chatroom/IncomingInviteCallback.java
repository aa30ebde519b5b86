/*
 * Passes the chat room login mic status to the invite activity's handler and returns that
 * handler's result. The activity is finished only after the handler has run, so the handler always
 * sees the activity still open.
 */
package com.yy.iheima.chatroom;

import com.yy.iheima.chat.call.CallEventListener;

class IncomingInviteCallback extends CallEventListener {
    final ChatRoomIncomingInviteActivity activity;

    IncomingInviteCallback(ChatRoomIncomingInviteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onLoginChatRoom(byte oldMicStatus, boolean isRising, byte newMicStatus,
            boolean isReject, byte micIndex) {
        boolean ret = activity.handleMicStatus(oldMicStatus, isRising, newMicStatus, isReject, micIndex);
        // the invite screen stays open only for these status codes
        if (oldMicStatus != 2 && oldMicStatus != 3
                && oldMicStatus != 25 && oldMicStatus != 21) {
            activity.finish();
        }
        return ret;
    }
}
