/*
 * Top bar handler for the chat room. A members tap calls hideOwMenu and then opens
 * ChatRoomMemberActivity with extra_room_kicked_and_finish set to true, and a more tap is handed
 * to the activity's handleBack.
 */
package com.yy.iheima.chatroom;

import android.content.Intent;

import com.yy.iheima.widget.topbar.RoomTopBar;

class ChatRoomTopBarListener implements RoomTopBar.TopBarListener {
    final ChatRoomActivity activity;

    ChatRoomTopBarListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMembersClick() {
        activity.hideOwMenu();
        Intent intent = new Intent(activity, ChatRoomMemberActivity.class);
        intent.putExtra("extra_room_kicked_and_finish", true);
        activity.startActivity(intent);
    }

    @Override
    public void onMoreClick() {
        activity.handleBack();
    }
}
