/*
 * Completes the incoming invite screen once the inviter's user info loads. It resolves the inviter
 * name, falling back to the unknown-person string, shows the room name and the invite sentence,
 * and records the invite.
 */
package com.yy.iheima.chatroom;

import android.widget.TextView;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.util.StringUtils;
import com.yy.yymeet.R;

import java.util.HashMap;

class InviteContactNameCallback implements UserInfoPuller.UserInfoCallback {
    final ChatRoomIncomingInviteActivity activity;
    final TextView nameView;

    InviteContactNameCallback(ChatRoomIncomingInviteActivity activity, TextView nameView) {
        this.activity = activity;
        this.nameView = nameView;
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> users) {
        if (!activity.isActivityGone()) {
            // The fallback is stored in the activity first, so inviterName is set even when the
            // contact is missing from the result.
            activity.inviterName = activity.getString(R.string.chat_room_room_unknown_people);
            ContactInfoStruct rc = users.get(activity.inviterUid);
            if (rc != null && !StringUtils.isBlank(rc.name)) {
                activity.inviterName = rc.name;
            }
            nameView.setText(activity.room.roomName);
            activity.inviteText.setText(activity.getString(R.string.invite_into_chat_room, activity.inviterName));
            // Recording happens only while the screen is visible and still pending, through both
            // the invite recorder and the room controller with the same arguments. Accepting
            // clears pending, so a load that finishes after accept records nothing.
            if (activity.visible && activity.pending) {
                activity.inviteRecorder.record(activity.roomId, activity.inviterUid, activity.inviterName, activity.inviteType, activity.room);
                activity.roomController.record(activity.roomId, activity.inviterUid, activity.inviterName, activity.inviteType, activity.room);
            }
        }

    }

    @Override
    public void onFailed() {
        // On failure the room-name view gets the unknown-person string, and the invite text uses
        // whatever inviterName already holds.
        if (!activity.isActivityGone()) {
            nameView.setText(activity.getString(R.string.chat_room_room_unknown_people));
            activity.inviteText.setText(activity.getString(R.string.invite_into_chat_room, activity.inviterName));
        }
    }
}
