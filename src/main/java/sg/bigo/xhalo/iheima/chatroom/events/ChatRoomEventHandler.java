/*
 * Reacts to call-service notifications about the room held by the ChatRoomEditor. It writes
 * roomInfo fields, calls refresh so hub listeners get onBaseEvent, and fans specific events out to
 * listeners that implement RoomControlCallback. Lock updates to a value other than "0" also post a
 * locked notice through the ChatRoomManager event dispatcher. Attribute results arrive as maps
 * keyed by attribute number and are handled entry by entry.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import android.util.Log;

import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomBaseListener;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomControlCallback;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class ChatRoomEventHandler extends ChatCallListenerAdapter {
	final ChatRoomEditor manager;

	ChatRoomEventHandler(ChatRoomEditor manager) {
		this.manager = manager;
	}

	@Override
	public void onUserFlagChanged(long roomId, byte flags) {
		LevelLogUtil.debug(ChatRoomEditor.TAG, "onLogoutChatRoom");
		for (RoomBaseListener roomlistener : manager.listeners) {
			if (roomlistener instanceof RoomControlCallback)
				((RoomControlCallback) roomlistener).onMicClosed();
		}
	}

	@Override
	public void onUserKicked(long roomId, int userCount) {
		LevelLogUtil.debug(ChatRoomEditor.TAG, "onChatRoomUserCountNotify  userCount " + userCount);
		// Counts for other rooms are ignored.
		if (roomId == manager.roomInfo.roomId) {
			manager.roomInfo.userCount = userCount;
			manager.refresh();
		}
	}

	@Override
	public void onMicNamesReceived(long roomId, byte res, Map<Short, String> bundle, long uiTs) {
		LevelLogUtil.debug(ChatRoomEditor.TAG, "onModifyChatRoomAttrRes");

		// attribute 2 is the lock state, attribute 1 the room name; result 0 means success
		for (Map.Entry<Short, String> entry : bundle.entrySet()) {
			if (entry.getKey() == 2) {
				// The success flag is taken before the branch so listeners hear about failures
				// too.
				boolean callbably = (res == 0);
				if (res == 0) {
					// Any value other than "0", null included, counts as locked.
					if ("0".equals(entry.getValue())) {
						manager.roomInfo.isLocked = 0;
					} else {
						manager.roomInfo.isLocked = 1;
						ChatRoomManager.getInstance().getEventDispatcher().postNoticeResource(0, R.string.xhalo_chat_room_has_locked);
					}
					manager.refresh();
				}
				for (RoomBaseListener roomlistener : manager.listeners) {
					if (roomlistener instanceof RoomControlCallback)
						((RoomControlCallback) roomlistener).onSpeakerChanged(callbably);
				}
			} else if (entry.getKey() == 1) {
				// Success with a null name leaves the old name in place.
				if (res == 0 && entry.getValue() != null) {
					manager.roomInfo.roomName = entry.getValue();
					manager.refresh();
					HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_room_EditRoomNameSuccess", null, null);
				} else if (res == 28) {
					for (RoomBaseListener roomlistener : manager.listeners) {
						if (roomlistener instanceof RoomControlCallback)
							((RoomControlCallback) roomlistener).onTimeUpdated(manager.getDisplayName(), uiTs);
					}
				} else if (res == 31) {
					for (RoomBaseListener roomlistener : manager.listeners) {
						if (roomlistener instanceof RoomControlCallback)
							((RoomControlCallback) roomlistener).onSeatChanged(R.string.xhalo_verify_tips_illegal_info);
					}
				}
			}
		}

	}

	@Override
	public void onRoomTextMapChanged(long roomId, Map<Short, String> bundle) {
		LevelLogUtil.debug(ChatRoomEditor.TAG, "onChatRoomAttrUpdateNotify");

		for (Map.Entry<Short, String> entry : bundle.entrySet()) {
			Short key = entry.getKey();
			if (key == 1) {
				String value = entry.getValue();
				// Unlike the modify result, a null name is stored as is here, and listeners are
				// reset after every name change.
				manager.roomInfo.roomName = value;
				manager.refresh();
				for (RoomBaseListener roomlistener : manager.listeners) {
					if (roomlistener instanceof RoomControlCallback)
						((RoomControlCallback) roomlistener).onReset();
				}
			} else if (key == 2) {
				Log.i(ChatRoomEditor.TAG, "lock update notify");
				// Same lock rule as the modify result, but no RoomControlCallback is told.
				if ("0".equals(entry.getValue())) {
					manager.roomInfo.isLocked = 0;
				} else {

					manager.roomInfo.isLocked = 1;
					ChatRoomManager.getInstance().getEventDispatcher().postNoticeResource(0, R.string.xhalo_chat_room_has_locked);
				}
				manager.refresh();
			}
		}

	}

}
