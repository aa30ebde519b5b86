/*
 * Group outlet that forwards group creation status and member change results to the contact
 * chooser unchanged. Any media change finishes the chooser with the chat stored in its chatId
 * field, whatever group or sid arrives.
 */
package sg.bigo.xhalo.iheima.chat;

import java.util.List;

import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;

class ContactChooseGroupListener extends EmptyGroupOutlet {
	final ContactChooseActivity activity;

	ContactChooseGroupListener(ContactChooseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCallStatus(Group group, boolean result, int sid, int reason) {
		activity.onCreateGroupResult(group, result, sid, reason);
	}

	@Override
	public void onMembersChanged(Group group, boolean result, int sid, List<Integer> addedMembers, int code) {
		activity.onInviteGroupResult(group, result, sid, addedMembers, code);
	}

	@Override
	public void onMediaChanged(final Group group, boolean fromServer, int sid) {
		activity.finishWithChat(activity.chatId);
	}
}
