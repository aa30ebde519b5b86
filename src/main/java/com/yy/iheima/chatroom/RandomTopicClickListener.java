/*
 * Click handler for a random-room topic. It passes the topic and the activity to
 * RandomRoomStats.startEnterCheck instead of entering a room directly.
 */
package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.iheima.chatroom.random.RandomRoomStats;

class RandomTopicClickListener implements View.OnClickListener {
    final ChatRoomListActivity activity;
    final RoomTopicEntry topic;

    RandomTopicClickListener(ChatRoomListActivity activity, RoomTopicEntry topic) {
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        RandomRoomStats.startEnterCheck(activity, topic);
    }
}
