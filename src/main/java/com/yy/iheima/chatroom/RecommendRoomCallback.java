/*
 * Handles the reply to a recommended room list request. Only when the flag is 1 does it pass the
 * rooms to the activity as server rooms. On success and on failure alike it ends the
 * pull-to-refresh.
 */
package com.yy.iheima.chatroom;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.GetRoomListListener;
import com.yy.sdk.module.chatroom.RoomInfo;

import java.util.List;

class RecommendRoomCallback extends GetRoomListListener.Stub {
    final ChatRoomListActivity activity;
    final long token;

    RecommendRoomCallback(ChatRoomListActivity activity, long token) {
        super();
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void onRoomList(List<RoomInfo> roomInfos, int isRecommond) throws RemoteException {
        // The list must be non-null, because its size is read for the log first.
        BaseLogger.info(ChatRoomListActivity.logTag, "get recommond room info count=" + roomInfos.size() + ",recommond=" + isRecommond);
        if (isRecommond == 1) {
            activity.setServerRooms(roomInfos);
        }
        activity.refreshListView.onRefreshComplete();
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        activity.refreshListView.onRefreshComplete();
    }
}
