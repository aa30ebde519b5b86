/*
 * Keeps the chat history loader in step with group and message broadcasts. Kicks, leaves and
 * dissolutions remove chats; clear and update broadcasts remove, keep or refresh chats by id; and
 * name changes write the loader's shared name caches under their own locks, then schedule a
 * delayed reload or update on the other-thread handler.
 */
package sg.bigo.xhalo.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

class GroupChatReceiver extends BroadcastReceiver {

	GroupChatReceiver(ChatHistoryLoader owner) {
		mOwner = owner;
	}
	
	final ChatHistoryLoader mOwner;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if ("sg.bigo.xhalo.weihui.action.NOTIFY_KICK_USER_FROM_GROUP_CHAT".equals(action)) {
				int sid = intent.getIntExtra("sid", 0);
				int uid = intent.getIntExtra("uid", 0);
				
				LevelLogUtil.v("ChatHistoryLoader","notify kick uid=" + uid + ", from sid=" + sid);
				// A missing sid or uid reads as 0, and then the broadcast is dropped; chats are
				// removed only when the kicked user is the current user, so a kick of someone else
				// changes nothing.
				if (sid == 0 || uid == 0) {
					return;
				}

				if (uid == mOwner.currentUid) {
					mOwner.removeChatsOfType(sid);
				}
				
			} else if ("sg.bigo.xhalo.weihui.action.NOTIFY_USER_LEAVE_FROM_GROUP_CHAT".equals(action)) {
				int sid = intent.getIntExtra("sid", 0);
				int uid = intent.getIntExtra("uid", 0);

				LevelLogUtil.v("ChatHistoryLoader","notify uid=" + uid + ", leave sid=" + sid);
				// The same rule applies as for a kick: only the current user leaving removes that
				// group's chats.
				if (sid == 0 || uid == 0) {
					return;
				}

				if (uid == mOwner.currentUid) {
					mOwner.removeChatsOfType(sid);
				}

			} else if ("sg.bigo.xhalo.weihui.action.NOTIFY_DISSOLVE_FROM_GROUP_CHAT".equals(action)) {
				// A missing gid reads as 0 and is still passed to removeChat.
				long gid = intent.getLongExtra("gid", 0);

				LevelLogUtil.v("ChatHistoryLoader","notify dissolved gid=" + gid);
				mOwner.removeChat(gid);

			} else if ("sg.bigo.xhalo.weihui.action.NOTIFY_CLEAR_MESSAGES_BY_CHAT_ID".equals(action)) {
				// getLongExtra returns the 0 default when the extra was stored as an int, so the
				// int read below recovers such senders; a real 0 id still ends up as 0.
				long chatId = intent.getLongExtra("key_chat_id", 0);
				if (chatId == 0) { // some compatibility
					chatId = intent.getIntExtra("key_chat_id", 0);
				}

				LevelLogUtil.v("ChatHistoryLoader","notify remove chatId=" + chatId);

				mOwner.removeChat(chatId);
			} else if ("sg.bigo.xhalo.weihui.action.NOTIFY_GROUP_NAME_CHANGE".equals(action)) {
				int sid = intent.getIntExtra("key_user_group_sid", 0);
				String groupName = intent.getStringExtra("key_group_displayName");
				LevelLogUtil.v("ChatHistoryLoader","notify group sid=" + sid + " change groupName=" + groupName);
				if (sid != 0 && !TextUtils.isEmpty(groupName)) {
					synchronized (mOwner.groupNames) {
						mOwner.groupNames.put(sid, groupName);
					}

					// Removing the pending runnable before reposting debounces a burst of renames:
					// each one pushes the reload to 2000 ms later, so several renames within two
					// seconds cause a single reload.
					ThreadHandlers.getOtherHandler().removeCallbacks(mOwner.reloadRunnable);
					ThreadHandlers.getOtherHandler().postDelayed(mOwner.reloadRunnable, 2000L);
				}
			} else if ("sg.bigo.xhalo.weihui.action.NOTIFY_USER_NAME_CHANGE".equals(action)) {
				int uid = intent.getIntExtra("key_user_uid", 0);
				String displayName = intent.getStringExtra("key_user_displayName");
				LevelLogUtil.v("ChatHistoryLoader","notify uid=" + uid + " name change displayName=" + displayName);
				if (uid != 0 && !TextUtils.isEmpty(displayName)) {
					synchronized (mOwner.contactNames) {
						mOwner.contactNames.put(uid, displayName);
					}

					// This is the same debounce as for group names, but it posts the update
					// runnable.
					ThreadHandlers.getOtherHandler().removeCallbacks(mOwner.updateRunnable);
					ThreadHandlers.getOtherHandler().postDelayed(mOwner.updateRunnable, 2000L);
				}
			} else if ("sg.bigo.xhalo.weihui.action.NOTIFY_CLEAR_MSG".equals(action)) {
				boolean exceptExtra = intent.getBooleanExtra("key_except", false);
				long[] chatIdsExtra = intent.getLongArrayExtra("key_chat_ids");

				// With key_except set, the id array goes to keepChats as it is, even when null;
				// otherwise each listed chat is removed, and a missing array does nothing.
				if (exceptExtra) {
					mOwner.keepChats(chatIdsExtra);
				} else if (chatIdsExtra != null) {
					for (long chatId : chatIdsExtra) {
						mOwner.removeChat(chatId);
					}
				}
			} else if ("sg.bigo.xhalo.weihui.action.NOTIFY_UPDATE_MSG".equals(action)) {
				long chatId = intent.getLongExtra("key_chat_id", 0);
				if (chatId == 0) { // some compatibility
					chatId = intent.getIntExtra("key_chat_id", 0);
				}

				mOwner.refreshChat(chatId);
			}
		}
	}
	
}
