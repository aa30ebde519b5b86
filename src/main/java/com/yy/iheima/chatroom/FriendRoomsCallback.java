/*
 * Handles the reply to a friends' room list request. When the flag is 0, it saves the rooms
 * locally and merges them into the activity's list. On every reply or failure it ends the
 * pull-to-refresh.
 */
package com.yy.iheima.chatroom;

import android.os.RemoteException;

import com.yy.iheima.content.ChatRoomUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.GetRoomListListener;
import com.yy.sdk.module.chatroom.RoomInfo;

import java.util.List;

class FriendRoomsCallback extends GetRoomListListener.Stub {
    final ChatRoomListActivity activity;

    FriendRoomsCallback(ChatRoomListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRoomList(List<RoomInfo> roomInfos, int isRecommond) throws RemoteException {
        // The list must be non-null, because its size is read for the log before anything else
        // runs.
        BaseLogger.info(ChatRoomListActivity.logTag, "get friends room info count=" + roomInfos.size() + ",recommond=" + isRecommond);
        // RecommendRoomCallback takes flag 1 instead, so this value decides which of the two
        // callbacks uses a reply.
        if (isRecommond == 0) {
            ChatRoomUtils.saveRoomInfos(activity.getApplicationContext(), roomInfos);
            activity.mergeRooms(roomInfos, true);
        }
        activity.refreshListView.onRefreshComplete();
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        activity.refreshListView.onRefreshComplete();
    }
}
