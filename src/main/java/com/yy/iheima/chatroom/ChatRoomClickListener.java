/*
 * Click handler that asks the chat room activity to pop up the keyboard, passing 0 as the argument
 * to popupKeyBoard.
 */
package com.yy.iheima.chatroom;

import android.view.View;

class ChatRoomClickListener implements View.OnClickListener {
    final ChatRoomActivity activity;

    ChatRoomClickListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupKeyBoard(0);
    }
}
