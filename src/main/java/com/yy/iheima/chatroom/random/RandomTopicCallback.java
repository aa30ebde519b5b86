/*
 * Receives the recommended topic list pulled for the random room and picks one entry at random. A
 * usable topic is applied through chooseTopic, saved in SnsPrefs and sent to the server, and
 * TopicUpdateCallback then ends the flow. Every other path calls onTopicReady directly: an empty
 * list, a blank pick, an unbound service or a failed pull.
 */
package com.yy.iheima.chatroom.random;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.community.SnsPrefs;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.PullRdRoomTopicListener;
import com.yy.sdk.outlet.GroupLet;

import java.util.List;
import java.util.Random;

class RandomTopicCallback implements PullRdRoomTopicListener {
    final RandomChatRoomAssigningActivity activity;

    RandomTopicCallback(RandomChatRoomAssigningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTopics(final List<String> topics) throws RemoteException {
        BaseLogger.debug("RandomChatRoomAssignActivity", "getRandomTopic Pull Topic Success " + topics);
        if ((topics != null) && (topics.size() > 0)) {
            // Pick one topic at random.
            Random rd = new Random(System.currentTimeMillis());
            // nextInt returns a value from 0 to size-1; with 5 topics, idx is between 0 and 4, and
            // the two clamps keep it in that range.
            int idx = rd.nextInt(topics.size());
            idx = Math.max(idx, 0);
            idx = Math.min(idx, topics.size() - 1);
            String topic = topics.get(idx);
            // A null or whitespace-only entry is not applied, and the flow ends as if no topic
            // came back.
            if (topic == null || topic.trim().length() == 0) {
                BaseLogger.warn("RandomChatRoomAssignActivity", "getRandomTopic bad topic " + topic);
                activity.onTopicReady();
            } else {
                activity.chooseTopic(topic);
                SnsPrefs.setSpecialString("randomRoomTopic", topic == null ? "" : topic);

                try {
                    GroupLet.updateUserRandomRoomTopic(topic, new TopicUpdateCallback(this));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                    activity.onTopicReady();
                }
            }
        } else {
            BaseLogger.debug("RandomChatRoomAssignActivity", "no random topic");
            activity.onTopicReady();
        }

    }

    @Override
    public void onFailure(int errCode) throws RemoteException {
        BaseLogger.debug("RandomChatRoomAssignActivity", "getRandomTopic Pull Topic error " + errCode);
        activity.onTopicReady();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
