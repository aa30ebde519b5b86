package com.yy.iheima.chatroom;

import android.os.RemoteException;

import com.yy.sdk.module.chatroom.GetTopicRoomListener;
import com.yy.sdk.protocol.chatroom.random.TopicRoomInfo;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The topic rooms for the room list; state 2 marks them loaded, result code 0 is success.
 */
class TopicInfoListener implements GetTopicRoomListener {
    final ChatRoomListActivity activity;

    TopicInfoListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTopicRooms(int resCode, List rooms) throws RemoteException {
        // Any non-zero result code goes to onFailure, and no rooms are stored.
        if (resCode != 0) {
            onFailure(resCode);
            return;
        }
        // Only TopicRoomInfo elements are kept. A null or empty list still stores an empty list
        // and sets state 2.
        final List<TopicRoomInfo> loaded = new ArrayList<TopicRoomInfo>();
        if (rooms != null) {
            for (Object room : rooms) {
                if (room instanceof TopicRoomInfo) {
                    loaded.add((TopicRoomInfo) room);
                }
            }
        }
        // The activity's fields are written on the main thread, the same thread that runs
        // checkLoadingDone.
        ThreadUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                activity.topicRooms = loaded;
                activity.topicLoadState = 2;
                activity.checkLoadingDone();
            }
        });
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        BaseLogger.warn(ChatRoomListActivity.logTag, "topic rooms failed:" + reason);
        ThreadUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // -1 marks the load as failed. Unlike success, checkLoadingDone is not called
                // here.
                activity.topicLoadState = -1;
            }
        });
    }
}
