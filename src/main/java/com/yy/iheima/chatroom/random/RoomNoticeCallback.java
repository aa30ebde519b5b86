/*
 * Callback for a random-room notice request. On success it logs the interval and contents and
 * passes both to the room's setRoomNotices with true. A failure is only logged and nothing is
 * retried.
 */
package com.yy.iheima.chatroom.random;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.LogUtil;
import com.yy.sdk.module.chatroom.GetRandomRoomNoticeListener;

import java.util.List;

class RoomNoticeCallback implements GetRandomRoomNoticeListener {
    final RandomChatRoomModel room;

    RoomNoticeCallback(RandomChatRoomModel room) {
        this.room = room;
    }

    @Override
    public void onSuccess(int interval, List contents) throws RemoteException {
        // Null contents are logged as the text null and are still passed on unchanged.
        LogUtil.debug(RandomChatRoomModel.TAG, "initRoomNotice# onGetRandomRoomNotice interval:" + interval + " contents:" + (contents == null ? "null" : contents));
        room.setRoomNotices(interval, contents, true);
    }

    @Override
    public void onFailure(int rescode) throws RemoteException {
        LogUtil.debug(RandomChatRoomModel.TAG, "initRoomNotice# onGetRandomRoomNoticeFailed");
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
