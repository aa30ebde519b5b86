/*
 * Reacts, for the contact chooser, to room creation results, room permission checks and group call
 * member changes. Each of these handlers first returns early when the activity is finished or
 * finishing, so no UI work runs on a closed screen; kicks are ignored.
 */
package sg.bigo.xhalo.iheima.chat;

import android.widget.Toast;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupCall;

class ContactChooseCallListener extends ChatCallListenerAdapter {
	final ContactChooseActivity activity;

	ContactChooseCallListener(ContactChooseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onUserFlagWithCountChanged(long roomId, byte status, int maxUsers) {
		if (activity.isFinishedOrFinishing()) {
			return;
		}

		activity.dismissProgress();
		// A nonzero status shows a long creation failure toast; zero invites contacts to the new
		// room and reloads the room list.
		if (status != 0) {
			Toast.makeText(activity.getApplicationContext(), R.string.xhalo_room_create_failure_tip_message,
					Toast.LENGTH_LONG).show();

		} else {
			activity.inviteToRoom(false, roomId);
			activity.loadChatRooms(true);
		}
	}

	@Override
	public boolean checkRoomPermissions(byte result, boolean fromRoomList, byte joinStatus, boolean isPwdCheckSuccess,
			byte entranceType) {
		if (activity.isFinishedOrFinishing()) {
			return false;
		}

		// The permission check is delegated to the chat room helper, and a closed activity always
		// answers false.
		return activity.chatRoomHelper.onLoginChatRoom(result, fromRoomList, joinStatus, isPwdCheckSuccess,
				entranceType);
	}

	@Override
	public void onUserKicked(long roomId, int ownerId) {
	}

	@Override
	public void onGroupCallChanged(GroupCall groupCall) {
		// Invite type 5 ignores member changes; otherwise the call's members go to the adapter
		// when one exists.
		if (activity.isFinishedOrFinishing() || activity.mRoomInviteType == 5) {
			return;
		}

		List<Group.GroupMember> mGroupMembersOfChatRoom = groupCall.getMembers();

		if (activity.mContactAdapter != null) {
			activity.mContactAdapter.setGroupMembers(mGroupMembersOfChatRoom);
		}
	}
}
