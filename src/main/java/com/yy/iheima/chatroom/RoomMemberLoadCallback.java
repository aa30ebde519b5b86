/*
 * When cached room member info changes, redraws the room list if an adapter exists, then refreshes
 * the activity's random-room state.
 */
package com.yy.iheima.chatroom;

import com.yy.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;

import java.util.HashMap;

class RoomMemberLoadCallback implements ChatRoomMemberInfosCacheHelper.ChatRoomMemberInfosListener {
    final ChatRoomListActivity activity;

    RoomMemberLoadCallback(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMemberInfosUpdated(HashMap<Integer, SimpleChatRoomMemberInfoStruct> map) {
        if (activity.roomAdapter != null) {
            activity.roomAdapter.notifyDataSetChanged();
        }
        activity.updateRandomFrozen();
    }
}
