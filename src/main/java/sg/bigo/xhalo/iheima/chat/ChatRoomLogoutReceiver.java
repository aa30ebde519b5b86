/*
 * Closes the contact chooser when the chat room logout action arrives while its invite type is 1
 * or 2; any other action or type leaves it open.
 */
package sg.bigo.xhalo.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class ChatRoomLogoutReceiver extends BroadcastReceiver {
	final ContactChooseActivity activity;

	ChatRoomLogoutReceiver(ContactChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// Broadcasts that reach an activity already finishing are dropped before anything is
		// logged.
		if (activity.isFinishing() || activity.isFinishedOrFinishing()) {
			return;
		}

		LevelLogUtil.debug(ContactChooseActivity.TAG, "onReceive() action = " + action + ",mRoomInviteType = "
				+ activity.mRoomInviteType);

		if (action.equals("sg.bigo.xhalo.weihui.action.LOGOUT_CHAT_ROOM")) {
			if (activity.mRoomInviteType == 1
					|| activity.mRoomInviteType == 2) {

				activity.finish();
			}
		}
	}
}
