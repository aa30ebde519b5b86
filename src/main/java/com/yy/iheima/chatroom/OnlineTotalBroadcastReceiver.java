package com.yy.iheima.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.iheima.chatroom.random.callbacks.RandomRoomMonitor;
import com.yy.sdk.protocol.chatroom.random.TopicRoomInfo;

import java.util.ArrayList;

/**
 * Puts the new number of random-room users on the "no topic" row of the room list.
 */
class OnlineTotalBroadcastReceiver extends BroadcastReceiver {
    final ChatRoomListActivity activity;

    OnlineTotalBroadcastReceiver(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int total = RandomRoomMonitor.getOnlineNum(context);
        // Only the "no topic" row (topic id 0) carries the random-room total; other topics keep
        // their own counts.
        for (TopicRoomInfo topic : activity.topicRooms) {
            if (topic.topicId == 0) {
                topic.onlineNum = total;
            }
        }
        // The adapter gets a fresh copy, so it does not share the activity's list.
        activity.roomAdapter.setTopicRooms(new ArrayList<TopicRoomInfo>(activity.topicRooms));
    }
}
