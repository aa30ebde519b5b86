/*
 * Receives the room list pulled by the invitation screen's room list task. While the activity is
 * still around, a result is first saved through ChatRoomUtils and then applied to the screen. A
 * failure is logged, and only code -1 also shows a timeout toast.
 */
package com.yy.iheima.chatroom;

import android.os.IBinder;
import android.widget.Toast;

import com.yy.iheima.content.ChatRoomUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.GetRoomListListener;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.yymeet.R;

import java.util.List;

class InvitationRoomListCallback implements GetRoomListListener {
    final ChatRoomInvitationActivity.RoomListTask parent;

    InvitationRoomListCallback(ChatRoomInvitationActivity.RoomListTask parent) {
        this.parent = parent;
    }

    @Override
    public void onRoomList(List<RoomInfo> roomInfoList, int roomCount) {
        // Results that arrive after the activity is gone are dropped entirely, not even saved.
        if (!parent.activity.isActivityGone()) {
            ChatRoomUtils.saveRoomInfos(parent.activity.getApplicationContext(), roomInfoList);
            parent.activity.applyRoomList(roomInfoList);
        }
    }

    @Override
    public void onFailure(int rescode) {
        BaseLogger.debug(parent.activity.TAG, "error code:" + rescode);
        // -1 is reported when pulling the room info timed out
        if (!parent.activity.isActivityGone() && rescode == -1) {
            Toast.makeText(parent.activity, R.string.chat_room_pull_info_timeout, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
