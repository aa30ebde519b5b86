/*
 * Call event listener for the friend chooser that reacts to chat-room operation results and group
 * call updates, ignoring both once the activity's finishing flag is set.
 */
package com.yy.iheima.chat;

import android.widget.Toast;

import com.yy.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupCall;
import com.yy.yymeet.R;

import java.util.List;

class GroupCallListener extends com.yy.iheima.chat.call.CallEventListener {
    final YFriendChooseActivity activity;

    GroupCallListener(YFriendChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChatRoomOpRes(long seatUid, byte reason, int seatIndex) {
        if (!this.activity.finishing) {
            this.activity.hideProgress();
            // A zero reason means success: the seat uid is invited with false and the room list is
            // reloaded through loadChatRooms(true); any other reason hides progress and shows a
            // creation failure toast.
            if (reason != (byte) 0) {
                Toast.makeText(this.activity.getApplicationContext(), R.string.room_create_failure_tip_message, Toast.LENGTH_LONG).show();
            } else {
                this.activity.inviteToRoom(false, seatUid);
                this.activity.loadChatRooms(true);
            }
        }
    }

    public void onGiftReceived(long sid, int sendUid) {
        if (this.activity.finishing) {
        }
    }

    @Override
    public void onGroupCallInfoUpdated(GroupCall groupCall) {
        // Invite type 5 leaves the member list alone; otherwise the members are stored on the
        // activity and also pushed to the contact adapter when one exists.
        if (!this.activity.finishing && this.activity.roomInviteType != 5) {
            List<Group.GroupMember> members = groupCall.getMembers();
            this.activity.groupMembers = members;
            if (this.activity.contactAdapter != null) {
                this.activity.contactAdapter.setGroupMembers(members);
            }
        }
    }
}
