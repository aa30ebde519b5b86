/*
 * Handles room events for the settings screen. It keeps the lock button and roomInfo.isLocked in
 * step with property 2, and it trims admin lists before handing them to the grid. It closes the
 * screen when the user is neither owner nor admin, and it forwards mic seat maps to
 * refreshMicStatus. Each handler reads and writes the settings activity's fields directly.
 */
package com.yy.iheima.chatroom;

import android.widget.Toast;

import com.yy.iheima.chat.call.CallEventListener;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

class RoomSettingCallback extends CallEventListener {
	final ChatRoomSettingActivity activity;

	RoomSettingCallback(ChatRoomSettingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Handles the reply to this user's own attribute change.
	 */
	@Override
	public void onModifyChatRoomAttrRes(long roomId, byte opt, Map<Short, String> properties) {
		short key;

		// Only key 2 is acted on, and values other than "1" and "0" are ignored.
		for (Iterator<Entry<Short, String>> it = properties.entrySet()
				.iterator(); it.hasNext(); ) {
			key = it.next().getKey();
			// property 2 carries the room lock state
			if (key == 2) {
				// An opt of 0 is treated as success and applies the new lock state. Any other opt
				// shows a failure toast for the attempted state and leaves isLocked and the button
				// unchanged.
				if (opt == 0) {
					if ("1".equals(properties.get(key))) {
						activity.roomInfo.isLocked = 1;
						activity.setButtonState(activity.lockButton, true);
					} else if ("0".equals(properties.get(key))) {
						activity.roomInfo.isLocked = 0;
						activity.setButtonState(activity.lockButton, false);
					}
				} else {
					if ("1".equals(properties.get(key))) {
						// A duration of 0 is Toast.LENGTH_SHORT.
						Toast.makeText(activity, R.string.chatroom_lock_room_fail, 0)
								.show();
					} else if (("0").equals(properties.get(key))) {
						Toast.makeText(activity, R.string.chatroom_unlock_room_fail,
								0).show();
					}
				}
			}
		}
	}

	/**
	 * Handles a lock change pushed by the room. It applies the same "1" or "0" mapping as a
	 * successful modify, without any toast.
	 */
	@Override
	public void onChatRoomAttrChanged(long roomId, Map<Short, String> properties) {
		short key;
		for (Iterator<Entry<Short, String>> it = properties.entrySet()
				.iterator(); it.hasNext(); ) {
			key = it.next().getKey();
			if (key == 2) {
				if ("1".equals(properties.get(key))) {
					activity.roomInfo.isLocked = 1;
					activity.setButtonState(activity.lockButton, true);
				} else if ("0".equals(properties.get(key))) {
					activity.roomInfo.isLocked = 0;
					activity.setButtonState(activity.lockButton, false);
				}
			}
		}
	}

	/**
	 * A nonzero resCode only shows a failure toast and leaves the grid as it was.
	 */
	@Override
	public void onPullAdmins(int resCode, long roomId, List<Integer> adminUids) {
		if (resCode == 0) {
			BaseLogger.log("ChatRoomSetting",
					"pull admins size:" + adminUids.size());
			// placeholderCount keeps the full admin count before trimming. For example, 10 admins
			// show the first 4, 5 admins show the first 3, and 3 admins show all of them. subList
			// returns a view of the original list.
			activity.placeholderCount = adminUids.size();
			// only a few admins are shown in the settings grid
			if (adminUids.size() >= 7) {
				adminUids = adminUids.subList(0, 4);
			} else if (adminUids.size() >= 4) {
				adminUids = adminUids.subList(0, 3);
			}
			activity.setAdminList(adminUids);
		} else {
			Toast.makeText(activity, R.string.pull_chat_room_admins_fail, 0)
					.show();
		}
	}

	/**
	 * A null list changes nothing.
	 */
	@Override
	public void onUpdateAdmins(int seq, long roomId, List<Integer> adminUids) {
		List<Integer> admins;
		if (adminUids == null) {
		} else {
			activity.placeholderCount = adminUids.size();
			// The screen stays open only if the user is the owner or still appears in the new
			// admin list; otherwise it toasts and finishes.
			if (activity.myUid == activity.roomInfo.ownerUid
					|| activity.containsSelf(adminUids)) {
				// The owner gets the same trimming as onPullAdmins. A non-owner admin sees up to
				// 4. For example, 5 admins show 3 to the owner but 4 to another admin.
				if (activity.myUid == activity.roomInfo.ownerUid) {
					if (adminUids.size() >= 7) {
						admins = adminUids.subList(0, 4);
					} else if (adminUids.size() >= 4) {
						admins = adminUids.subList(0, 3);
					} else {
						admins = adminUids;
					}
				} else if (adminUids.size() > 4) {
					admins = adminUids.subList(0, 4);
				} else {
					admins = adminUids;
				}
				activity.setAdminList(admins);
			} else {
				Toast.makeText(activity, R.string.you_have_removed_from_admins, 0)
						.show();
				activity.finish();
			}
		}
	}

	@Override
	public void onChatRoomMicStatus(long roomId, byte opt, Map<Short, MicUserStatus> micUserStatusMap) {
		activity.refreshMicStatus(micUserStatusMap);
	}

	/**
	 * Only the new seat map is used, and the old map, user mask and reason are ignored.
	 */
	@Override
	public void onMicSeatsChanged(long roomId, Map<Short, MicUserStatus> baseStatusMap_old, Map<Short, MicUserStatus> baseStatusMap_new, long usermask, int reason) {
		activity.refreshMicStatus(baseStatusMap_new);
	}
}
