/*
 * Receives admin-list results for the admin settings screen and pushes them into the activity. A
 * successful pull or an update replaces the activity's adminUids and redraws the list, and a
 * failed pull shows a toast. An update that drops the current user closes the screen, unless that
 * user owns the room.
 */
package com.yy.iheima.chatroom;

import android.widget.Toast;

import com.yy.iheima.chat.call.CallEventListener;
import com.yy.sdk.util.SdkLog;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

class ChatRoomAdminsCallback extends CallEventListener {
    final ChatRoomAdminsSettingActivity activity;

    ChatRoomAdminsCallback(ChatRoomAdminsSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullAdmins(int result, long roomId, List<Integer> adminUserUids) {
        SdkLog.debug("TAG", "pullChatRoomAdminRes:" + result);
        // Zero means success; any other result leaves adminUids as it was.
        if (result == 0) {
            SdkLog.debug(ChatRoomAdminsSettingActivity.TAG, "pullChatRoomAdmin admins:" + adminUserUids.size());
            // The cast needs the list to be an ArrayList; any other List type throws
            // ClassCastException.
            activity.adminUids = (ArrayList<Integer>) adminUserUids;
            activity.updateAdminList(adminUserUids);
        } else {
            Toast.makeText(activity, R.string.pull_chat_room_admins_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpdateAdmins(int seq, long roomId, List<Integer> adminUids) {
        SdkLog.debug(ChatRoomAdminsSettingActivity.TAG, "On ChatRoomAdminsUpdateNotify");

        // The owner keeps the screen open even when absent from adminUids.
        if (adminUids.contains(activity.myUid) ||
                activity.roomInfo.ownerUid == activity.myUid) { // current user is still admin or owner
            activity.adminUids = (ArrayList<Integer>) adminUids;
            activity.updateAdminList(adminUids);
        } else { // current user no longer admin
            Toast.makeText(activity, R.string.you_have_removed_from_admins, Toast
                    .LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
