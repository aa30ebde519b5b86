/*
 * Applies call and room events to the room list screen. A room operation result hides the loading
 * indicator, then either shows a failure toast or invites the pending contacts and reloads rooms.
 * Leaving a room schedules a delayed refresh. Random-room type results move the loading step
 * forward and update counts, and special-room results go to the adapter.
 */
package com.yy.iheima.chatroom;

import android.widget.Toast;

import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.protocol.chatroom.SpecialRoomInfo;
import com.yy.yymeet.R;

import java.util.List;
import java.util.Map;

class ChatRoomListCallback extends CallEventListener {
    final ChatRoomListActivity activity;

    ChatRoomListCallback(ChatRoomListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onChatRoomOpRes(long roomId, byte status, int errorCode) {
        activity.hideLoading();

        // Any nonzero status counts as failure; only status 0 goes on to inviting and reloading.
        if (status != 0) {
            Toast.makeText(activity.getApplicationContext(), R.string.room_create_failure_tip_message, Toast.LENGTH_LONG).show();
        } else {
            if (activity.inviteContacts != null && !activity.inviteContacts.isEmpty()) {
                activity.inviteContacts(roomId);
            }
            activity.loadRooms(true);
        }
    }


    @Override
    public void onLogoutChatRoomRes(long roomId, byte status) {
        // DelayedVolumeTask runs 500 ms later on the activity's handler.
        activity.handler.postDelayed(new DelayedVolumeTask(this), 500);
    }



    @Override
    public boolean onRandomRoomTypesRes(int step, byte timeZone, Map<Long, Integer> counts, List<Long> failedRooms) {
        // A step mismatch is only logged, and not at all when timeZone is 1. Either way the data
        // is applied and loadingStep becomes step + 1, so a result for step 2 sets it to 3.
        if (activity.loadingStep != step && timeZone != 1) {
            BaseLogger.warn(ChatRoomListActivity.logTag, "push room list inconsistent");
        }
        activity.loadingStep = step + 1;
        activity.updateRoomCounts(timeZone, counts, failedRooms);
        return true;
    }

    @Override
    public void onSpecialRoomsRes(byte status, byte category, List<SpecialRoomInfo> roomList) {
        if (status == 0) {
            activity.roomAdapter.setSpecialRooms(roomList);
        }
    }

}
