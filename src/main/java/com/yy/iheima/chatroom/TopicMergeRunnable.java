package com.yy.iheima.chatroom;

import com.yy.sdk.protocol.chatroom.random.DynamicRoomInfo;
import com.yy.sdk.protocol.chatroom.random.TopicRoomInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Puts the freshly loaded dynamic and topic rooms on the room list: the topics are ordered by
 * priority, highest first, and always include the "no topic" entry.
 */
class TopicMergeRunnable implements Runnable {
    final ChatRoomListActivity activity;
    final List<DynamicRoomInfo> dynamics;
    final List<TopicRoomInfo> topics;

    TopicMergeRunnable(ChatRoomListActivity activity, List<DynamicRoomInfo> dynamics, List<TopicRoomInfo> topics) {
        this.activity = activity;
        this.dynamics = dynamics;
        this.topics = topics;
    }

    @Override
    public void run() {
        // This runs posted, so the screen may already be gone; a finished screen's adapter is left
        // alone.
        if (activity.isFinishedOrFinishing()) {
            return;
        }
        List<TopicRoomInfo> merged = new ArrayList<TopicRoomInfo>(topics);
        TopicRoomInfo noTopic = null;
        for (TopicRoomInfo topic : merged) {
            if (topic.topicId == 0) {
                noTopic = topic;
                break;
            }
        }
        // Without a topic 0 from the server, one is made so the "no topic" row always shows.
        // topicInfo then points to it.
        if (noTopic == null) {
            noTopic = activity.createNoTopicRoom();
            merged.add(noTopic);
        }
        Collections.sort(merged, new Comparator<TopicRoomInfo>() {
            @Override
            public int compare(TopicRoomInfo a, TopicRoomInfo b) {
                // Highest priority first. Collections.sort is stable, so equal priorities keep
                // their order. Example: 5, 3, 3, 0, with a made "no topic" entry last among its
                // equals.
                return a.priority == b.priority ? 0 : (a.priority > b.priority ? -1 : 1);
            }
        });
        activity.topicInfo = noTopic;
        activity.topicRooms = merged;
        // The adapter gets copies, so later changes to these lists do not reach it.
        activity.roomAdapter.setDynamicRooms(new ArrayList<DynamicRoomInfo>(dynamics));
        activity.roomAdapter.setTopicRooms(new ArrayList<TopicRoomInfo>(merged));
    }
}
