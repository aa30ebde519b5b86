/*
 * Final step of the random topic flow. Whether the server call to store the chosen topic succeeds
 * or fails, the outcome is logged and onTopicReady is called on the assigning activity, so the
 * flow ends in both cases. asBinder returns null.
 */
package com.yy.iheima.chatroom.random;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.ServiceCallback3;

class TopicUpdateCallback implements ServiceCallback3 {
    final RandomTopicCallback parent;

    TopicUpdateCallback(RandomTopicCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() throws RemoteException {
        BaseLogger.debug("RandomChatRoomAssignActivity", "getRandomTopic updateUserRandomRoomTopic success");
        parent.activity.onTopicReady();
    }

    @Override
    public void onFailed(int errorCode) throws RemoteException {
        BaseLogger.debug("RandomChatRoomAssignActivity", "getRandomTopic updateUserRandomRoomTopic fail:" + errorCode);
        parent.activity.onTopicReady();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
