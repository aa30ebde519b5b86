/*
 * Listens for the follow-relation-change broadcast, logs its extras, and asks the friend chooser
 * activity to reload when the new relation is 3 or 1.
 */
package sg.bigo.xhalo.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Reloads the follow list when a follow relation changes.
 */
class FollowsRelationReceiver extends BroadcastReceiver {
	
	final ChooseFriendToChatActivity activity;
	
	FollowsRelationReceiver(ChooseFriendToChatActivity activity) {
		super();
		this.activity= activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent or any other action is ignored.
		if (intent != null
				&& "sg.bigo.xhalo.weihui.action.NOTIFY_FOLLOWS_RELATION_CHANGE".equals(intent
						.getAction())) {
			// uid_from, name_from, uid_to and action are only logged; none of them decides whether
			// a reload runs.
			int uidFrom = intent.getIntExtra("uid_from", 0);
			String nameFrom = intent.getStringExtra("name_from");
			int uidTo = intent.getIntExtra("uid_to", 0);
			byte action = intent.getByteExtra("action", (byte)-1);
			// A missing new_relation extra reads as 0, which matches neither reload value, so no
			// reload happens.
			byte newRelation = intent.getByteExtra(
					"new_relation", (byte) 0);

			LevelLogUtil.i("ChooseFriendToChatActivity", "ChooseFriendToChatActivity onReceive NOTIFY_FOLLOWS_RELATION_CHANGE. uidFrom:" + uidFrom
					+ ", nameFrom:" + nameFrom
					+ ", uidTo:" + uidTo
					+ ", action:" + action
					+ ", newRelation:" + newRelation);

			if (newRelation == 3
					|| newRelation == 1) {
				// The true argument is passed straight through to requestLoad.
				activity.requestLoad(true);
			}
		}

	}
	
}
