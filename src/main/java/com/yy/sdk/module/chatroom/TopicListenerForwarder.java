package com.yy.sdk.module.chatroom;

import android.os.RemoteException;

import com.yy.iheima.outlets.CallbackPoster;

import java.util.List;

/**
 * Hands the service's recommended random-room topics to the app's listener on the main thread.
 */
public class TopicListenerForwarder extends PullRdRoomTopicListener.Stub {
    /**
     * Shared by onTopics and onFailure: the first of them posts the listener and clears it, so any
     * later call hands null to CallbackPoster.
     */
    private PullRdRoomTopicListener listener;

    public TopicListenerForwarder(PullRdRoomTopicListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTopics(List<String> topics) throws RemoteException {
        CallbackPoster.postRoomTopics(this.listener, topics);
        // One delivery only: a repeated event finds no listener.
        this.listener = null;
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        CallbackPoster.postRoomTopicCode(this.listener, reason);
        // One delivery only: a repeated event finds no listener.
        this.listener = null;
    }
}
