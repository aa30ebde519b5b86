package com.yy.iheima.chatroom;

import android.view.View;

/**
 * Confirms inviting the selected members although they are more than the free seats: the
 * invitations go out (each for any seat) and the screen closes.
 */
class ChatRoomInviteClickListener implements View.OnClickListener {
    final ChatRoomChooseMemberOnMicActivity activity;

    ChatRoomInviteClickListener(ChatRoomChooseMemberOnMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendInviteMessages(0);
    }
}
