/*
 * Forwards a click on the add button to selectMemberToBlock on the black-list screen, which holds
 * the selection logic.
 */
package com.yy.iheima.chatroom;

import android.view.View;

class ChatRoomBlackListAddClickListener implements View.OnClickListener {
    final ChatRoomBlackListManageActivity activity;

    ChatRoomBlackListAddClickListener(ChatRoomBlackListManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectMemberToBlock();
    }
}
