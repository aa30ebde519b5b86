/*
 * Handles the accept button on the incoming invite screen. While the service is connected, it
 * clears the activity's pending flag, re-enables joining on the room controller, releases that
 * controller and enters the room with the stored invite type.
 */
package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.iheima.outlets.ServiceStatus;
import com.yy.sdk.util.BaseLogger;

class AcceptInviteClickListener implements View.OnClickListener {
    final ChatRoomIncomingInviteActivity activity;

    AcceptInviteClickListener(ChatRoomIncomingInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ServiceStatus.isConnected()) {
            BaseLogger.verbose("ChatRoomIncomingInviteActivity", "press accept will enter room(" + activity.roomId + ")");
            activity.pending = false;
            activity.roomController.setJoinEnabled(true);
            activity.roomController.release();
            // A zero room id or a room that is not loaded yet skips entering. When the service is
            // disconnected, none of the steps above run.
            if (activity.roomId != 0 && activity.room != null) {
                activity.enterRoom(activity.room, true, activity.inviteType);
            }
        }
    }
}
