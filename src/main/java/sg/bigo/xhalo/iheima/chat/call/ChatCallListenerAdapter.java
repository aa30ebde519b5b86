/*
 * Base ChatRoomListener with an empty body for every room callback and false for each of the three
 * check methods, so a room listener can extend it and override only the events it handles. It
 * keeps no state. Within this code, listeners held in the manager's roomListeners receive
 * onRoomTimedEventDetail from the campaign countdown, onRoomStateToggled from the invite task and
 * onRoomNoticeChanged from gift-info replies. A subclass that leaves these alone silently ignores
 * them.
 */
package sg.bigo.xhalo.iheima.chat.call;

import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.outlet.GroupCall;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.drarimex.sdk.protocol.chatroom.SpecialRoomInfo;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

public class ChatCallListenerAdapter implements ChatRoomListener {
	@Override
	public void onGroupCallChanged(GroupCall groupCall) {
	}

	@Override
	public void onMicStateByteChanged(long chatId, byte newState) {
	}

	@Override
	public void onMicUsersStatusChanged(long chatId, Map<Short, MicUserStatus> usersMic) {
	}

	@Override
	public void onUserFlagChanged(long userId, byte flag) {
	}

	@Override
	public void onUserPositionChanged(long userId, int area, int x, int y) {
	}

	@Override
	public void onUserListUpdated(int seq, long flag, List<Integer> changed) {
	}

	@Override
	public boolean checkRoomPermissions(byte actualFlags, boolean hasPermission,
			byte r2MicFlag, boolean r2MicPermission, byte r1MicFlag) {
		// Returns false whatever flags are passed, so a subclass that does not override this
		// reports no room permission.
		return false;
	}

	@Override
	public void onRoomTimedEvent(boolean start, long timestamp,
			int elapsedTime) {
	}

	/**
	 * Called on gift-info result code 200 with the room id, the server's reason text and the room
	 * flower count.
	 */
	@Override
	public void onRoomNoticeChanged(long chatId, String notice, int openingCount) {
	}

	@Override
	public void onUserIdsChanged(long id, List<Integer> removedIds) {
	}

	@Override
	public void onMicUsersDiffChanged(long chatId, Map<Short, MicUserStatus> organicalMics,
									  Map<Short, MicUserStatus> updatedMics, long units, int taintedBounds) {
	}

	@Override
	public void onUserTimestampChanged(long userId, int accumulatedUids, long newUids) {
	}

	@Override
	public void onGiftReceived(GiveGiftNotification msg) {
	}

	@Override
	public void onRoomNamesUpdated(int listenerType, List<String> texts) {
	}

	@Override
	public void onUserStateDetailChanged(long userId, byte connectFlags, int protocolVersion, int clientIp,
			int state) {
	}

	@Override
	public void onUserRoleChanged(long userId, int oldRole, int newRole) {
	}



	@Override
	public boolean checkRoomAccess(int chatId, byte flag, Map<Long, Integer> kvaas, List<Long> arrays) {
		// Returns false for any chat id and flag; the map and list are never read, so null
		// collections are accepted too.
		return false;
	}
	
	@Override
	public void onUserRoleDetailChanged(long userId, int newRole, int operator, byte flag) {
	}

	@Override
	public void onRoomLeft(long roomId) {
	}

	@Override
	public void onUserKicked(long userId, int connectSrc) {
	}

	@Override
	public void onRoomOwnerChanged(long roomId, int ownerUid) {
	}

	@Override
	public void onRoomFlagsChanged(long newFlags, byte updatedFlags) {
	}
	
	@Override
	public void onRoomFlagsDetailChanged(long newFlags, byte updatedFlags, int kickerId, int srcIp, int roomFlagMask) {
	}

	@Override
	public void onRoomNameChanged(long chatId, String newName) {
	}

	@Override
	public void onMicIdsReceived(long chatId, byte micType, int[] micIds) {
	}

	@Override
	public void onRoomListReceived(int listenerType, List<RoomInfo> roomRanges) {
	}

	@Override
	public void onSpecialRoomsUpdated(byte countryType, byte regionType,
			List<SpecialRoomInfo> specialRooms) {
	}

	@Override
	public void onUserMessageReceived(long userId, int sequence, String data) {
	}

	@Override
	public void onSeatCountChanged(int total) {
	}

	@Override
	public void onSeatLockChanged(int seatId, boolean newState) {
	}

	@Override
	public void onSeatRemoved(int seatId) {
	}

	@Override
	public void onSeatUsersUpdated(int seatId, long flag, List<Integer> changed) {
	}

	@Override
	public void onMicSeatUpdated(int micId) {
	}

	@Override
	public void onUsersRemoved(List<Integer> removedIds) {
	}

	/**
	 * Called on each countdown tick with whether the window is still open, the random group id,
	 * the consult round and the whole seconds left.
	 */
	@Override
	public void onRoomTimedEventDetail(boolean start, long timestamp, int elapsedTime, int lastOperationTime) {
	}

	/**
	 * Called with the manager's inviteHandled flag right after it has been set to true.
	 */
	@Override
	public void onRoomStateToggled(boolean handled) {
	}

	@Override
	public void onRawDataReceived(int dataType, byte[] rawData) {
	}

	@Override
	public void onMicStatusMapChanged(long chatId, byte micType, Map<Short, MicUserStatus> usersMic) {
	}

	@Override
	public void onMicNamesReceived(long chatId, byte micType, Map<Short, String> micNames, long timeStamp) {
	}

	@Override
	public void onRoomTextMapChanged(long chatId, Map<Short, String> newMapping) {
	}

	@Override
	public void onUserNoticeReceived(long userId, int seconds, String leaverText, int uid, String adminName) {
	}

	@Override
	public void onRoomEventReceived(int entryPoint, int opcode, long unit, int entranceCount) {
	}

	@Override
	public void onRoomQuotaChanged(long unit, int opcode, int uid, int quota) {
	}

	@Override
	public void onUserGiftCountsReceived(long chatId, int favoriteGiftId, Map<Integer, Short> giftToCountOfUser) {
	}

	@Override
	public void onUserGiftCountsDetailReceived(long unit, int ttl, Map<Integer, Short> userGiftValues, byte gender) {
	}

	@Override
	public void onGroupCallConnected() {
	}

	@Override
	public void onUserFlagWithCountChanged(long chatId, byte newState, int startedCount) {
	}

	@Override
	public void onRoomSnapshotReceived(int dataType, long chatId, List organicalUsers, List userNicknames, List usersMic, boolean a,
									   boolean b) {
	}

    @Override
    public boolean checkUserInRoom(long userUid, int channelType) {
        // Returns false for any uid and channel type unless overridden.
        return false;
    }
}
