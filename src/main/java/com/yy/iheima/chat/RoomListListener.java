/*
 * Room list callback on the timeline that enters the first returned room or, when there is none,
 * dismisses the loading state.
 */
package com.yy.iheima.chat;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.sdk.module.chatroom.GetRoomListListener;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.R;

import java.util.List;

class RoomListListener implements GetRoomListListener {
    final TimelineActivity activity;

    RoomListListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onRoomList(List<RoomInfo> list, int total) throws RemoteException {
        SdkLog.debug(TimelineActivity.TAG, "onGetRoomListReturn()");
        // A null or empty list, or a null first entry, just dismisses loading; total is not
        // consulted, and only the first room is ever entered, with false and 0.
        if (list == null || list.isEmpty()) {
            this.activity.dismissLoading();
            return;
        }
        RoomInfo roomInfo = list.get(0);
        if (roomInfo != null) {
            this.activity.enterRoom(roomInfo, false, 0);
        } else {
            this.activity.dismissLoading();
        }
    }

    @Override
    public void onFailure(int errorCode) throws RemoteException {
        // A failure shows a short timeout toast and dismisses loading; the error code is only
        // logged.
        SdkLog.debug(TimelineActivity.TAG, "onGetRoomListError(),errorCode: " + errorCode);
        Toast.makeText(this.activity, R.string.chat_room_pull_info_timeout, Toast.LENGTH_SHORT).show();
        this.activity.dismissLoading();
    }
}
