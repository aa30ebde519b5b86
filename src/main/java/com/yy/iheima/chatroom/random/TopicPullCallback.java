/*
 * Receives the result of pulling random room topics: on success it stores the list in the activity
 * and shows the topics, and on failure it only logs.
 */
package com.yy.iheima.chatroom.random;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.PullRdRoomTopicListener;

import java.util.ArrayList;
import java.util.List;

class TopicPullCallback implements PullRdRoomTopicListener {
    final SetupGuildeGetTopicActivity activity;

    TopicPullCallback(SetupGuildeGetTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTopics(List<String> topics) throws RemoteException {
        BaseLogger.debug("SetupTopicActivity", "PullRdRoomTopic Success");
        // The cast needs the list passed in to be an ArrayList; any other List type throws
        // ClassCastException here.
        activity.topics = (ArrayList<String>) topics;
        activity.showTopics();
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        BaseLogger.debug("SetupTopicActivity", "PullRdRoomTopic error");
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
