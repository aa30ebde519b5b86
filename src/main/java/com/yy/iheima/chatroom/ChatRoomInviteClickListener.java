package com.yy.iheima.chatroom;

import android.view.View;

/**
 * Confirms the selection and finishes with result 0.
 */
class ChatRoomInviteClickListener implements View.OnClickListener {
    final ChatRoomChooseMemberOnMicActivity activity;

    ChatRoomInviteClickListener(ChatRoomChooseMemberOnMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmSelection();
        activity.finishWithResult(0);
    }
}
