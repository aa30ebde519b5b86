package com.yy.iheima.chatroom;

import android.os.RemoteException;

import com.yy.sdk.module.chatroom.DynamicRoomListener;
import com.yy.sdk.protocol.chatroom.random.DynamicRoomInfo;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The dynamic (scheduled topic) rooms for the room list; state 2 marks them loaded.
 */
class RandomRoomDynamicListener implements DynamicRoomListener {
    final ChatRoomListActivity activity;

    RandomRoomDynamicListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    /**
     * Entries that are not DynamicRoomInfo are dropped. A null list yields an empty one, which
     * still counts as loaded.
     */
    @Override
    public void onSuccess(List rooms) throws RemoteException {
        final List<DynamicRoomInfo> loaded = new ArrayList<DynamicRoomInfo>();
        if (rooms != null) {
            for (Object room : rooms) {
                if (room instanceof DynamicRoomInfo) {
                    loaded.add((DynamicRoomInfo) room);
                }
            }
        }
        // The list and the state are set together on the main thread before checkLoadingDone runs,
        // so it sees both.
        ThreadUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                activity.dynamicRooms = loaded;
                activity.dynamicLoadState = 2;
                activity.checkLoadingDone();
            }
        });
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        BaseLogger.warn(ChatRoomListActivity.logTag, "dynamic rooms failed:" + reason);
        // Failure sets state -1, keeps the earlier dynamicRooms and does not call
        // checkLoadingDone.
        ThreadUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                activity.dynamicLoadState = -1;
            }
        });
    }
}
