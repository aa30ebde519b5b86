package com.yy.sdk.module.chatroom;

import android.os.RemoteException;

import com.yy.iheima.outlets.CallbackPoster;

import java.util.List;
import java.util.Map;

/**
 * Hands a page of topic rooms from the service to the app's listener on the main thread, with result code 0.
 */
public class TopicRoomCallbackAdapter extends GetTopicRoomListener.Stub {
    /**
     * Cleared after the first answer of either kind, so the app's listener gets at most one answer
     * per request.
     */
    private GetTopicRoomListener listener;

    public TopicRoomCallbackAdapter(GetTopicRoomListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTopicRooms(List rooms, Map extras) throws RemoteException {
        // The extras map is not forwarded; the listener sees only result code 0 and the rooms.
        CallbackPoster.postTopicRooms(this.listener, 0, rooms);
        // One delivery only: a repeated event finds no listener.
        this.listener = null;
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        CallbackPoster.postTopicRoomCode(this.listener, reason);
        // One delivery only: a repeated event finds no listener.
        this.listener = null;
    }
}
