/*
 * Service callback for a topic update made from the assigning screen. Success does nothing, while
 * failure shows a short toast on that activity; the error code is not shown. asBinder returns
 * null.
 */
package com.yy.iheima.chatroom.random;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.sdk.service.ServiceCallback3;

class TopicUpdateToastCallback implements ServiceCallback3 {
    final RandomChatRoomAssigningActivity activity;

    TopicUpdateToastCallback(RandomChatRoomAssigningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() throws RemoteException {
    }

    @Override
    public void onFailed(int errCode) throws RemoteException {
        Toast.makeText(activity, "话题更新失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
