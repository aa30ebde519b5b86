/*
 * Keeps the room's chat message list and moves messages into it. Outgoing text is echoed locally
 * and sent as a JSON extension in a GroupFlagUpdate; incoming raw bytes are parsed as JSON,
 * filtered by kind and role, and posted. Every post goes through a main-looper handler to
 * MessageAppender, which appends to the static list on the main thread and notifies this hub's
 * listeners. getMessages empties the list when the current room id differs from the one it last
 * saw.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.ChatMessage;
import sg.bigo.xhalo.iheima.emoji.EmojiManager;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.chatroom.GroupFlagUpdate;

public class ChatRoomMessageManager extends ChatRoomListenerHub {
	static final String LOG_TAG = ChatRoomMessageManager.class.getSimpleName();

	private Handler handler = new Handler(Looper.getMainLooper());

	private final int maxMessages = 8;
	// Room id the cached messages belong to
	private static long lastRoomId = 0;

	public ChatCallListenerAdapter messageListener;
	/**
	 * Static, so the list and the room id check are shared by every instance.
	 */
	static List<ChatMessage> messages = new ArrayList<ChatMessage>();

	public ChatRoomMessageManager() {
		messageListener=new ChatRoomMessageListener(this);
	}
	public void registerListener(){
		GroupCallManager.getInstance(AppContext.getInstance()).addCallListener(messageListener);
	}
	public void unregisterListener(){
		GroupCallManager.getInstance(AppContext.getInstance()).removeCallListener(messageListener);
	}


	private SpannableString toSpannable(final String text) {
		// Null or empty text becomes an empty span; other text gets emoji expansion.
		return TextUtils.isEmpty(text) ? new SpannableString("") : EmojiManager.getInstance(AppContext.getInstance()).getExpressionString(text, true);
	}

	@Override
	public void reset() {
		super.reset();
		// lastRoomId is kept, so getMessages still compares against the previous room.
		messages.clear();
	}

	public List<ChatMessage> getMessages() {
		if (getRoomInfo() != null && getRoomInfo().roomId != lastRoomId) {
			messages.clear();
			lastRoomId = getRoomInfo().roomId;
		}
		return messages;
	}

	/**
	 * Puts the cached messages in the order they were made. Messages are created on several
	 * threads and appended on the main thread, so one can land behind a later one; the sort is
	 * stable, so equal times keep their order. Main thread only, like every change to the list.
	 */
	public void reorderMessages() {
		java.util.Collections.sort(messages, new java.util.Comparator<ChatMessage>() {
			@Override
			public int compare(ChatMessage lhs, ChatMessage rhs) {
				// Three-way comparison rather than subtraction, so large timestamp gaps cannot
				// overflow.
				return lhs.timestamp < rhs.timestamp ? -1 : (lhs.timestamp == rhs.timestamp ? 0 : 1);
			}
		});
	}

	public void showAnnouncementIfEmpty() {
		// Reads the list directly, without the room switch check in getMessages.
		if (messages.size() == 0) {
			postLocalMessage(AppContext.getInstance().getString(R.string.xhalo_chat_room_announcement), (byte) 3);
		}
	}

	public int getUserRole() {
		// Returns the current user's uid, which the owner and admin checks compare against.
		return ChatRoomManager.getInstance().getMemberManager().getMyUid();
	}

	public void sendChatMessage(String msg, String nickName, byte type) {
		ChatMessage entity = new ChatMessage();
		JSONObject flag = new JSONObject();
		try {
			entity.kind = type;
			entity.uid = getUserRole();
			entity.nickname = nickName;
			entity.content = new SpannableStringBuilder().append(toSpannable(msg));
			// 昵称,消息,身份,
			flag.put("n", nickName);
			flag.put("m", msg);
			flag.put("s", String.valueOf(type));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The local echo is posted before the network send, so a failed send still shows the
		// message.
		postMessage(entity);

		GroupFlagUpdate updateGroupFlag = new GroupFlagUpdate();
		try {
			updateGroupFlag.seqId = ConfigServiceProxy.getRegionCode();
			// The millisecond clock is cut to int here.
			updateGroupFlag.appId = (int) System.currentTimeMillis();
			// With no room info the group id is 0.
			updateGroupFlag.gid = getRoomInfo() != null ? getRoomInfo().roomId : 0;
			updateGroupFlag.enabled = false;
			updateGroupFlag.type = 79753;
			updateGroupFlag.extension = flag.toString();
			YYGlobals.getLinkdManager().send(ProtoUtil.toByteBuffer(4489, updateGroupFlag).array(), 4745);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private boolean hasTypeKey(Iterator<String> iterator) {
		while (iterator.hasNext()) {
			if ("s".equals(iterator.next())) {
				return true;
			}
		}
		return false;
	}

	void postMessage(final ChatMessage entity) {
		handler.post(new MessageAppender(this, entity));
	}


	void handleIncomingMessage(int fromUid, byte[] msg) {
		ChatMessage entity = new ChatMessage();
		try {
			JSONObject data = new JSONObject(new String(msg));
			// Example: {"n":"a","m":"hi","s":"1"} reaching a user who is neither owner nor admin
			// is dropped; with no "s" key it becomes kind 0.
			if (hasTypeKey(data.keys())) {
				entity.kind = Byte.parseByte(data.getString("s"));
				// kinds 2, 3 and 4 are posted locally only
				if (entity.kind == 2 || entity.kind == 3 || entity.kind == 4)
					return;
				// kind 1 is only shown to the room owner and admins
				if (entity.kind == 1 && getRoomInfo().ownerUid != getUserRole() && !getAdminIds().contains(getUserRole()))
					return;
			} else {
				entity.kind = 0;
			}
			entity.uid = fromUid;
			entity.nickname = data.getString("n");
			entity.content = new SpannableStringBuilder().append(toSpannable(data.getString("m")));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return;
		}
		postMessage(entity);
	}

	public void postSystemMessage(SpannableStringBuilder msg) {
		ChatMessage entity = new ChatMessage();
		// Kind 2 with uid 0 and an empty nickname marks a local system line.
		entity.kind = 2;
		entity.content = msg;
		entity.uid = 0;
		entity.nickname = "";
		postMessage(entity);
	}

	public void queryContactThenPost(final int subjectUid, final short defaultMsg) {
		// The post happens later, from the loader callback, and only when the user info is found.
		UserInfoLoader.getInstance().getUserInfoByUid(subjectUid, new ContactMessageCallback(this, subjectUid, defaultMsg));
	}

	public void sendNotice(String msg) {
		postLocalMessage(msg, (byte) 2);
	}

	private void postLocalMessage(String msg, byte kindGiftMessage) {
		// Kind 0 is never posted; kind 1 only for the owner or an admin; every other kind is
		// posted. For example the announcement, kind 3, shows for anyone.
		if (kindGiftMessage != 0 && (kindGiftMessage != 1 || getRoomInfo().ownerUid == getUserRole() || getAdminIds().contains(getUserRole()))) {
			ChatMessage entity = new ChatMessage();
			entity.kind = kindGiftMessage;
			entity.content = new SpannableStringBuilder().append(toSpannable(msg));
			entity.uid = 0;
			entity.nickname = "";
			postMessage(entity);
		}

	}
	private RoomInfo getRoomInfo() {
		return ChatRoomManager.getInstance().getRoomState().getRoomInfo();
	}

	private List<Integer> getAdminIds() {
		return ChatRoomManager.getInstance().getMemberManager().getAdminUids();
	}

}
