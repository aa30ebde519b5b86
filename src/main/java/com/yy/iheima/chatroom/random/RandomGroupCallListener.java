/*
 * Reacts to group call events for the random chat room activity. On a call error, it broadcasts
 * the chat room logout action and finishes the activity, unless it has already finished. On a room
 * info update, it logs the room and owner, then checks the audience map for the current user's uid
 * to decide whether to log into the chat room again.
 */
package com.yy.iheima.chatroom.random;

import android.content.Intent;
import android.util.Log;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.GroupCallEventStub;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.outlet.GroupCall;

import java.util.Map;

class RandomGroupCallListener extends GroupCallEventStub {
    final RandomChatRoomActivity activity;

    RandomGroupCallListener(RandomChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupCallError(GroupCall group, int reason) {
        BaseLogger.debug(RandomChatRoomActivity.TAG, "onGroupCallEnd.... mNetError=" + activity.linkdConnected + ", reason="
                + reason);
        // Once the activity reports it has finished, neither the logout broadcast nor a second
        // finish happens.
        if (!activity.isActivityFinished()) {
            Intent broadcastIntent = new Intent("com.yy.yymeet.action.LOGOUT_CHAT_ROOM");
            activity.sendBroadcast(broadcastIntent);
            activity.finish();
        }
    }

    @Override
    public void onRoomInfoUpdated(long gid, Map mics, Map seats, Map audiences, long managerUid, int roomNum) {
        BaseLogger.debug(RandomChatRoomActivity.TAG, "gid=" + gid + " roomid=" + activity.roomController.getRoomId()
                + "room owner =" + activity.roomController.getOwnerUid());
        // If this user's uid appears in the audiences map, relogining is set and the room is logged in again.
        // The leave is skipped once the user has already exited.
        if (audiences.get(activity.myUid) != null) {
            Log.d(RandomChatRoomActivity.TAG, "finish onChatroomMemStatusChange del myuid=" + activity.myUid);
            if (!activity.exitedRoom) {
                activity.relogining = true;
                CallManager.getInstance(MyApplication.getContext()).loginInsideChatRoom();
            }
        }
    }
}
