/*
 * Detail button on the incoming invite screen; a click just calls the activity's showDetail.
 */
package com.yy.iheima.chatroom;

import android.view.View;

class InviteDetailClickListener implements View.OnClickListener {
    final ChatRoomIncomingInviteActivity activity;

    InviteDetailClickListener(ChatRoomIncomingInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDetail();

    }
}
