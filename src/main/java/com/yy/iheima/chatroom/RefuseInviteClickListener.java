/*
 * Refuse button on the incoming invite screen. A click only hands off to the activity's
 * dismissInvite and does not finish the activity here.
 */
package com.yy.iheima.chatroom;

import android.view.View;

class RefuseInviteClickListener implements View.OnClickListener {
    final ChatRoomIncomingInviteActivity activity;

    RefuseInviteClickListener(ChatRoomIncomingInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissInvite();

    }
}
