/*
 * Handles room events for the timeline activity and turns lock, music mode, mic seat, invite,
 * admin and text-ban events into local system messages via addLocalMessage. It keeps shared state
 * on the activity: hasMic, micUserStatuses, managers, room.isLocked and requestUids. Incoming text
 * payloads are parsed into ChatMessage objects and appended through the activity's handler.
 * Speaker announcements diff against micUserStatuses, so that map must hold the previous seat
 * state when a new one arrives. Users missing from the contact cache are added to requestUids,
 * which ContactsFetchCallback announces once their info is fetched.
 */
package com.yy.iheima.chatroom;

import android.text.TextUtils;

import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.sdk.outlet.GroupCall;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

class TimeLineRoomCallback extends CallEventListener {
	final ChatRoomTimeLineActivity activity;

	TimeLineRoomCallback(ChatRoomTimeLineActivity activity) {
		this.activity = activity;
	}

	/**
	 * Acknowledges every flag change by returning true and does nothing else.
	 */
	public boolean onRoomFlagChanged(byte roomFlag, boolean switchedOn,
			byte roomType, boolean myEnter, byte newFlag) {
		return true;
	}

	public void onRoomNotify(long roomId, int notifyMask) {
	}

	/**
	 * hasMic becomes the baseline that onMicSeatsChanged compares against to detect a change.
	 */
	@Override
	public void onChatRoomMicStatus(long roomId, byte opt,
			Map<Short, MicUserStatus> micUserStatusMap) {
		activity.hasMic = activity.hasNoOccupiedMic(micUserStatusMap);
	}

	@Override
	public void onMicSeatsChanged(long roomId,
			Map<Short, MicUserStatus> baseStatusMap_old,
			Map<Short, MicUserStatus> baseStatusMap_new, long usermask,
			int reason) {
		// Only full 8-seat maps for the current room are processed. Others leave hasMic and
		// micUserStatuses untouched.
		if (baseStatusMap_new != null
				&& baseStatusMap_new.size() == 8
				&& roomId == activity.room.roomId) {
			// This must run before micUserStatuses is replaced below, because it compares against
			// the previous map.
			notifyNewSpeaker(baseStatusMap_new);
			boolean newHasFreeMic = activity.hasNoOccupiedMic(baseStatusMap_new);
			// A change from false to true posts the admins-only string. Any other change, which
			// can only be from true to false, posts the all-members string. An unchanged value
			// posts nothing.
			if (activity.hasMic != newHasFreeMic
					&& !activity.hasMic && newHasFreeMic) {
				activity.addLocalMessage(
						activity.getString(R.string.chat_room_only_admins_can_speak),
						(byte) 2);
			} else if (activity.hasMic != newHasFreeMic) {
				activity.addLocalMessage(
						activity.getString(R.string.chat_room_all_members_can_speak),
						(byte) 2);
			}
			activity.hasMic = newHasFreeMic;
			activity.micUserStatuses = baseStatusMap_new;
		}
	}

	// Announces the first user who took a mic that was not taken before.
	private void notifyNewSpeaker(
			Map<Short, MicUserStatus> micMap_new) {
		// First gathers uids on occupied seats (status 1) in the previous map. Then it takes the
		// first occupied seat in the new map whose nonzero uid was not seated before. For example,
		// if the old seats hold 5 and 7 and the new ones hold 5, 7 and 9, it picks 9. Only one uid
		// is announced per update, and map iteration order decides which.
		if (micMap_new != null && micMap_new.size() > 0) {
			List<Integer> occuppedMics = new ArrayList<Integer>();
			// micUserStatuses must already be non-null, or keySet throws a NullPointerException.
			for (Short kmic : activity.micUserStatuses
					.keySet()) {
				MicUserStatus status = activity.micUserStatuses
						.get(kmic);
				if (status != null && status.status == (byte) 1) {
					occuppedMics.add(status.uid);
				}
			}
			int addUid = 0;
			for (Entry<Short, MicUserStatus> entry_new : micMap_new
					.entrySet()) {
				MicUserStatus status = (MicUserStatus) ((Entry) entry_new)
						.getValue();
				if (status != null && status.status == (byte) 1
						&& status.uid != 0
						&& !occuppedMics.contains(status.uid)) {
					addUid = status.uid;
					break;
				}
			}
			if (addUid != 0) {
				SimpleContactStruct addContact = this.activity.getContact(addUid);
				if (addContact != null) {
					String addName = addContact.displayname;
					// A name over 15 characters becomes its first 14 plus an ellipsis. For
					// example, a 20-character name shows as 15 characters.
					if (!TextUtils.isEmpty(addName)
							&& addName.length() > 15) {
						addName = addName.substring(0, 14) + "…";
					}
					String text = this.activity.getString(
							R.string.chat_room_request_up_mic, addName);
					this.activity.addLocalMessage(text, (byte) 1);
				} else {
					// Without a cached contact the uid is queued, to be announced once its user
					// info is fetched.
					this.activity.requestUids.add(addUid);
				}
			}
		}
	}

	/**
	 * Only a successful result (opt 0) for key 2 changes state. "0" unlocks, and any other value
	 * locks and posts the locked message.
	 */
	@Override
	public void onModifyChatRoomAttrRes(long roomId, byte opt,
			Map<Short, String> properties) {
		Iterator<Entry<Short, String>> iterator = properties.entrySet().iterator();

		while (iterator.hasNext()) {
			Entry<Short, String> entry = iterator
					.next();
			int key = entry.getKey().shortValue();
			if (key == 2 && opt == (byte) 0) {
				if ("0".equals(entry.getValue())) {
					activity.room.isLocked = 0;
				} else {
					activity.addLocalMessage(
							activity.getString(R.string.chat_room_has_locked),
							(byte) 2);
					activity.room.isLocked = 1;
				}
			}
		}
	}

	public void onRoomStateChanged(int state) {
	}

	public void onRoomMembersChanged(List<Integer> uids) {
	}

	public void onMicOperation(long roomId, byte opt, int uid, int micNo) {
	}

	/**
	 * Key 2 follows the same lock mapping as a successful modify. Key 5 with "1" posts the music
	 * mode message. Other keys and values are ignored.
	 */
	@Override
	public void onChatRoomAttrChanged(long roomId,
			Map<Short, String> properties) {
		Iterator<Entry<Short, String>> iterator = properties.entrySet().iterator();
		int key;
		while (iterator.hasNext()) {
			Entry<Short, String> entry = iterator
					.next();
			key = entry.getKey().shortValue();
			switch (key) {
				case 2:
					if ("0".equals(entry.getValue())) {
						activity.room.isLocked = 0;
					} else {
						activity.room.isLocked = 1;
						activity.addLocalMessage(
								activity.getString(R.string.chat_room_has_locked),
								(byte) 2);
					}
					break;
				case 5:
					if ("1".equals(entry.getValue())) {
						activity.addLocalMessage(
								activity.getString(R.string.chat_room_has_start_music_mode),
								(byte) 2);
					}
					break;
			}
		}
	}

	public void onGroupCallCreated(GroupCall call) {
	}

	public void onReset() {
	}

	public void onRoomSwitchChanged(long roomId, int switchOption, long timestamp) {
	}

	/**
	 * opt is looked up as the invited user and puid as the inviter. The message appears only when
	 * both are in the contact cache, with the invited name as the first format argument.
	 */
	@Override
	public void onChatRoomInviteOnMicNotify(long roomId, int puid, int inviterUid,
			int opt) {
		SimpleContactStruct invite = this.activity.getContact(opt);
		SimpleContactStruct inviter = this.activity
				.getContact(puid);
		if (inviter != null && invite != null) {
			String inviterName = inviter.displayname;
			if (!TextUtils.isEmpty(inviterName)
					&& inviterName.length() > 15) {
				inviterName = inviterName.substring(0, 14) + "…";
			}
			String inviteName = invite.displayname;
			if (!TextUtils.isEmpty(inviteName)
					&& inviteName.length() > 15) {
				inviteName = inviteName.substring(0, 14) + "…";
			}
			String text = this.activity.getString(
					R.string.chat_room_invite_on_mic, inviteName,
					inviterName);
			this.activity.addLocalMessage(text, (byte) 1);
		}
	}

	public boolean onRoomSwitch(long roomId, int switchOption) {
		return false;
	}

	public void onRoomLeft(long roomId, int reason) {
	}

	public synchronized void onUserStateChanged(int uid, boolean isCrackable) {
	}

	/**
	 * A failed or null pull is ignored. The owner is removed so managers holds only the other
	 * admins.
	 */
	@Override
	public void onPullAdmins(int resCode, long roomId, List<Integer> manangerUids) {
		if (manangerUids != null && resCode == 0) {
			this.activity.managers = manangerUids;
			if (this.activity.room != null) {
				// Integer.valueOf makes this call List.remove(Object), removing the uid itself
				// rather than the entry at that index.
				this.activity.managers
						.remove(Integer.valueOf(this.activity.room.ownerUid));
			}
		}
	}

	/**
	 * Compares the old managers with the new list to see if this user lost or gained admin status.
	 * A message is posted only on such a change, and the new list then replaces managers.
	 */
	@Override
	public void onUpdateAdmins(int seq, long roomId,
			List<Integer> manangerUids) {
		// The incoming list is modified in place, and room and the list must be non-null.
		manangerUids.remove(Integer.valueOf(this.activity.room.ownerUid));
		if (this.activity.managers.contains(Integer
				.valueOf(this.activity.myUid))
				&& !manangerUids.contains(Integer
						.valueOf(this.activity.myUid))) {
			this.activity.addLocalMessage(
					this.activity.getString(R.string.chat_room_has_been_not_admin),
					(byte) 2);
		} else if (!this.activity.managers.contains(Integer
				.valueOf(this.activity.myUid))
				&& manangerUids.contains(Integer
						.valueOf(this.activity.myUid))) {
			this.activity.addLocalMessage(
					this.activity.getString(R.string.chat_room_has_been_admin),
					(byte) 2);
		}
		this.activity.managers = manangerUids;
	}

	/**
	 * For this user, the input state gets the forbidden flag and a personal message is posted. For
	 * another user, a message is posted only if their contact is cached.
	 */
	@Override
	public void onNotifyTextChatForbid(long roomId, int uid, boolean forbidden) {
		String text;
		if (this.activity.myUid == uid) {
			this.activity.setInputEnabled(forbidden);
			if (forbidden) {
				text = this.activity
						.getString(R.string.chat_room_text_chat_forbid_you);
			} else {
				text = this.activity
						.getString(R.string.chat_room_text_chat_unforbid_you);
			}
			this.activity.addLocalMessage(text, (byte) 2);
			return;
		}
		SimpleContactStruct contact = this.activity.getContact(uid);
		if (contact != null) {
			if (forbidden) {
				text = this.activity.getString(
						R.string.chat_room_text_chat_forbid_other,
						new Object[]{contact.displayname});
			} else {
				text = this.activity.getString(
						R.string.chat_room_text_chat_unforbid_other,
						new Object[]{contact.displayname});
			}
			this.activity.addLocalMessage(text, (byte) 2);
		}
	}

	/**
	 * Parses the payload as JSON, reading the nickname from "n", the text from "m" and an optional
	 * control byte from "s". A JSONException drops the message. The append is posted through the
	 * activity's handler, so the list and adapter change on that handler's thread. Being
	 * synchronized, calls on the same callback run one at a time.
	 */
	@Override
	public synchronized void onTextMessage(
			int uid, byte[] data) {
		ChatMessage msg = new ChatMessage();
		try {
			// The bytes are decoded with the platform's default charset.
			JSONObject json = new JSONObject(new String(data));
			if (hasSignalKey(json.keys())) {
				byte sigVal = Byte.parseByte(json
						.getString("s"));
				msg.control = sigVal;
				// type 1 messages are only shown to the owner and admins
				if (sigVal == (byte) 1) {
					// Messages that pass this check, or carry no "s" key with control 0, continue
					// to be built and appended.
					if (this.activity.room.ownerUid != this.activity.myUid
							&& !this.activity.managers
									.contains(Integer
											.valueOf(this.activity.myUid))) {
						return;
					}
				}
			} else {
				msg.control = (byte) 0;
			}
			msg.uid = uid;
			msg.nickname = json.getString("n");
			msg.content = this.activity.buildDisplayText(json
					.getString("m"));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		this.activity.handler.post(new AppendChatMessageRunnable(this, msg));
	}

	/**
	 * Scans the JSON keys one by one and returns true when "s" is present.
	 */
	private boolean hasSignalKey(Iterator<String> keys) {
		while (keys.hasNext()) {
			if (("s").equals(keys.next())) {
				return true;
			}
		}
		return false;
	}
}
