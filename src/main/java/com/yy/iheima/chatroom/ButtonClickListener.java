/*
 * Click handler that sends any click to the chat room activity's owner menu action with code 1.
 */
package com.yy.iheima.chatroom;

import android.view.View;

class ButtonClickListener implements View.OnClickListener{
    final ChatRoomActivity activity;
    ButtonClickListener(ChatRoomActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.onOwnerMenuAction(1);
    }
}
