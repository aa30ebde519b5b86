/*
 * Result callback for updating the random room's name on the room screen. Success is only logged,
 * while failure logs the result code and shows a long toast.
 */
package com.yy.iheima.chatroom.random;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.ServiceCallback3;

class RoomNameUpdateCallback implements ServiceCallback3 {
    final RandomChatRoomActivity activity;

    RoomNameUpdateCallback(RandomChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpSuccess() throws RemoteException {
        BaseLogger.debug(RandomChatRoomActivity.TAG, "updateRandomRoomName onOpSuccess");
    }

    @Override
    public void onOpFailed(int resCode) throws RemoteException {
        BaseLogger.debug(RandomChatRoomActivity.TAG, "updateRandomRoomName onOpFailed " + resCode);
        // The toast text is a fixed string rather than a resource, and the room activity is its
        // context.
        Toast.makeText(this.activity, "话题更新失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
