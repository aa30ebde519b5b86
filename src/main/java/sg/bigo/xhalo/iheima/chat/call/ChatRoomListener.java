/*
 * Declares callbacks named for room, seat, mic, user, gift and group call events. Every method
 * except three is a void notification. The three that return a boolean oblige each implementer to
 * produce an answer. Many methods carry a long room id, and several pass maps or lists whose boxed
 * key and element types govern how implementers must look values up.
 */
package sg.bigo.xhalo.iheima.chat.call;

import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.outlet.GroupCall;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.drarimex.sdk.protocol.chatroom.SpecialRoomInfo;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

public interface ChatRoomListener {

    void onSeatCountChanged(int count);

    void onMicStateByteChanged(long roomId, byte state);

    void onRoomOwnerChanged(long roomId, int ownerUid);

    void onMicSeatUpdated(int seat);

    /**
     * The uids list holds Integer, so unboxing a null element to int throws NullPointerException.
     */
    void onSeatUsersUpdated(int seat, long roomId, List<Integer> uids);

    void onRoomNamesUpdated(int code, List<String> names);

    void onRoomFlagsChanged(long roomId, byte flags);

    void onRoomFlagsDetailChanged(long roomId, byte flags, int code, int count, int extra);

    void onRoomQuotaChanged(long roomId, int value, int count, int extra);

    /**
     * Keys are Short, so a lookup needs a short-typed key: get(1) boxes to Integer, never equals a
     * Short, and returns null.
     */
    void onMicUsersStatusChanged(long roomId, Map<Short, MicUserStatus> micStatus);

    /**
     * Unlike the void callbacks, this method and the two check methods at the end return a boolean
     * that each implementer must supply.
     */
    boolean checkUserInRoom(long roomId, int uid);

    /** The group call's media is established. */
    void onGroupCallConnected();

    void onSpecialRoomsUpdated(byte type, byte status, List<SpecialRoomInfo> rooms);

    void onSeatRemoved(int seat);

    void onRoomEventReceived(int event, int code, long roomId, int extra);

    void onUserListUpdated(int code, long roomId, List<Integer> uids);

    /**
     * The three lists are raw List, so elements come back as Object and need casts; no element
     * type is checked.
     */
    void onRoomSnapshotReceived(int code, long roomId, List firstList, List secondList, List thirdList, boolean firstFlag, boolean secondFlag);

    void onRoomListReceived(int code, List<RoomInfo> rooms);

    void onSeatLockChanged(int seat, boolean locked);

    /**
     * The interface sets no length or null rule for data.
     */
    void onRawDataReceived(int type, byte[] data);

    /** The media group of the room was left. */
    void onRoomLeft(long roomId);

    void onUserFlagChanged(long roomId, byte flag);

    void onUserFlagWithCountChanged(long roomId, byte flag, int count);

    void onUserStateDetailChanged(long roomId, byte state, int code, int count, int extra);

    void onMicStatusMapChanged(long roomId, byte state, Map<Short, MicUserStatus> micStatus);

    /**
     * Names use the same Short keys as the status maps and come with a long timestamp.
     */
    void onMicNamesReceived(long roomId, byte state, Map<Short, String> names, long timestamp);

    void onMicIdsReceived(long roomId, byte state, int[] ids);

    void onUserKicked(long roomId, int uid);

    void onUserRoleChanged(long roomId, int uid, int role);

    void onUserRoleDetailChanged(long roomId, int uid, int role, byte flag);

    void onUserPositionChanged(long roomId, int uid, int position, int extra);

    void onUserTimestampChanged(long roomId, int uid, long timestamp);

    void onUserMessageReceived(long roomId, int uid, String message);

    void onUserNoticeReceived(long roomId, int uid, String notice, int type, String extra);

    /**
     * Counts are Short values, limited to -32768..32767; unboxing get for a missing key throws
     * NullPointerException.
     */
    void onUserGiftCountsReceived(long roomId, int uid, Map<Integer, Short> giftCounts);

    void onUserGiftCountsDetailReceived(long roomId, int uid, Map<Integer, Short> giftCounts, byte flag);

    void onRoomNameChanged(long roomId, String name);

    void onRoomNoticeChanged(long roomId, String notice, int code);

    void onUserIdsChanged(long roomId, List<Integer> uids);

    void onRoomTextMapChanged(long roomId, Map<Short, String> texts);

    void onMicUsersDiffChanged(long roomId, Map<Short, MicUserStatus> oldStatus, Map<Short, MicUserStatus> newStatus, long timestamp, int count);

    void onUsersRemoved(List<Integer> uids);

    void onGroupCallChanged(GroupCall groupCall);

    void onGiftReceived(GiveGiftNotification notification);

    void onRoomStateToggled(boolean enabled);

    void onRoomTimedEvent(boolean success, long roomId, int code);

    void onRoomTimedEventDetail(boolean success, long roomId, int code, int extra);

    boolean checkRoomPermissions(byte type, boolean enabled, byte secondType, boolean secondEnabled, byte mode);

    /**
     * values has Long keys, so lookups must use long-typed keys, e.g. get(5L) rather than get(5).
     */
    boolean checkRoomAccess(int code, byte type, Map<Long, Integer> values, List<Long> ids);
}
