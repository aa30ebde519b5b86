/*
 * Close button of the incoming invite screen. It finishes the activity directly, without the
 * dismissInvite call that the refuse button makes.
 */
package com.yy.iheima.chatroom;

import android.view.View;

class CloseInviteClickListener implements View.OnClickListener {
    final ChatRoomIncomingInviteActivity activity;

    CloseInviteClickListener(ChatRoomIncomingInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();

    }
}
