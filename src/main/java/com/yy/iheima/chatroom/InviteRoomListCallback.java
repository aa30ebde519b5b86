/*
 * Binder callback for the room list request made by the incoming invite screen. A result counts
 * only while this instance is still the activity's roomListCallback, so answers to replaced
 * requests have no effect. A current success saves the list, takes its first room as the invite's
 * room and binds the inviter from that room's owner uid. A current failure dismisses the invite.
 */
package com.yy.iheima.chatroom;

import android.os.RemoteException;

import com.yy.iheima.content.ChatRoomUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.GetRoomListListener;
import com.yy.sdk.module.chatroom.RoomInfo;

import java.util.List;

class InviteRoomListCallback extends GetRoomListListener.Stub {
    final ChatRoomIncomingInviteActivity activity;

    InviteRoomListCallback(ChatRoomIncomingInviteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRoomList(List<RoomInfo> roomInfoList, int roomCount) throws RemoteException {
        if (activity.roomListCallback == this) {
            BaseLogger.info("ChatRoomIncomingInviteActivity", "get room list return size=" + roomInfoList.size());
            ChatRoomUtils.saveRoomInfos(activity.getApplicationContext(), roomInfoList);
            // An empty list leaves the activity's room as it was and binds no inviter.
            if (roomInfoList.size() > 0) {
                activity.room = roomInfoList.get(0);
                activity.bindInviter(activity.inviteRecorder, activity.room.ownerUid);
            }
        }

    }

    @Override
    public void onFailure(int rescode) throws RemoteException {
        BaseLogger.info("ChatRoomIncomingInviteActivity", "get room list error=" + rescode);
        // Only a failure from the current callback dismisses the invite; a
        // failure from one that is no longer current is just logged.
        if (activity.roomListCallback == this) {
            activity.dismissInvite();
        }
    }
}
