/*
 * Handles the room topic reply for the assigning screen. A null, empty or whitespace-only topic
 * counts as empty, and a non-empty one is applied through onTopicChosen and saved under
 * randomRoomTopic. While isTopicOk is false, an empty topic fetches again and a non-empty one
 * marks the topic ready.
 */
package com.yy.iheima.chatroom.random;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.community.SnsPrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.IStatusCallback;

class TopicCallback implements IStatusCallback {
    final RandomChatRoomAssigningActivity activity;

    TopicCallback(RandomChatRoomAssigningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTopicReceived(String topic) throws RemoteException {
        boolean empty;
        if (topic == null) {
            topic = "";
        }
        if (TextUtils.isEmpty(topic) || topic.trim().length() == 0) {
            empty = true;
        } else {
            empty = false;
        }
        if (!empty) {
            RandomChatRoomAssigningActivity.onTopicChosen(this.activity, topic);
            SnsPrefs.setSpecialString("randomRoomTopic", topic);
        }
        if (!this.activity.isTopicOk) {
            if (empty) {
                this.activity.fetchRoomTopic();
            } else {
                this.activity.onTopicReady();
            }
        }
    }

    @Override
    public void onTopicFailed(int statusCode) throws RemoteException {
        // A failed request still calls onTopicReady, so the flow goes on without a new topic.
        BaseLogger.debug("RandomChatRoomAssignActivity", "get topic fail:" + statusCode);
        this.activity.onTopicReady();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
