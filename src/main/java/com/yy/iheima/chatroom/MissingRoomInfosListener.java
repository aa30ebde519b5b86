package com.yy.iheima.chatroom;

import android.os.RemoteException;

import com.yy.iheima.content.ChatRoomUtils;
import com.yy.sdk.module.chatroom.GetRoomListListener;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The infos of rooms the list had counts for but no cached info: they are stored and merged in.
 */
class MissingRoomInfosListener implements GetRoomListListener {
    final ChatRoomListActivity activity;

    MissingRoomInfosListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    /**
     * A null or empty answer does nothing: nothing is saved and no merge is posted.
     */
    @Override
    public void onRoomList(List<RoomInfo> rooms, int flag) throws RemoteException {
        if (rooms == null || rooms.isEmpty()) {
            return;
        }
        // One copy feeds both the save and the later merge, so both see the same rooms even if the
        // caller's list changes afterwards.
        final List<RoomInfo> loaded = new ArrayList<RoomInfo>(rooms);
        ChatRoomUtils.saveRoomInfos(activity.getApplicationContext(), loaded);
        // The merge runs later on the main thread, after the save call has already returned.
        ThreadUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                activity.mergeRooms(loaded, false);
            }
        });
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        BaseLogger.warn(ChatRoomListActivity.logTag, "room infos failed:" + reason);
    }
}
