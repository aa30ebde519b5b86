/*
 * Declares callbacks only, and every method returns void, so a listener cannot answer back through
 * them. None has a default body, so an implementation must supply all 53. The first seven events
 * pass the GroupCall itself, letting the listener read its state and members there, while
 * onGroupCallStateChanged passes only the new state. Chat-room events pass raw values: room ids as
 * long, results and error codes as byte or int.
 */
package com.yy.sdk.outlet;

import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.protocol.chatroom.SpecialRoomInfo;

import java.util.List;
import java.util.Map;

/**
 * Receives group-call and chat-room events from the group call (GroupCall.setListener): the
 * call's lifecycle and state, then the chat-room answers and notices, most with the room id
 * first. The app's call manager implements it (as GroupCallCallback).
 */
public interface GroupCallListener {
    void onGroupCallCreated(GroupCall call);
    void onGroupCallEnd(GroupCall groupCall);
    void onGroupCallEstablished(GroupCall groupCall);
    void onGroupCallInfoUpdated(GroupCall groupCall);
    void onGroupCallStatusUpdated(GroupCall call);
    void onGroupCallInvited(GroupCall call);
    void onGroupCallMembersChanged(GroupCall call);
    void onChatRoomError(int error);
    /**
     * The state arrives as a byte but the error code as an int, unlike onLogoutChatRoomRes, whose
     * error code is a byte.
     */
    void onChatRoomOpRes(long gid, byte state, int errorCode);
    void onLoginChatRoom(byte result, boolean forceJoin, byte roomType, boolean autoLogin, byte isKaraok, byte isTextChat);
    void onLogoutChatRoomRes(long gid, byte errorCode);
    /**
     * Seats arrive as a Short-keyed map of MicUserStatus; onChatRoomMicUids reports seats as an
     * int array instead.
     */
    void onChatRoomMicStatus(long gid, byte seatCount, Map<Short, MicUserStatus> seatList);
    void onChatRoomMicUids(long gid, byte seatCount, int[] seatList);
    void onModifyChatRoomAttrRes(long gid, byte result, Map<Short, String> info);
    void onChatRoomFlagRes(long gid, byte result);
    void onChatRoomModeRes(long gid, byte result);
    /**
     * Both maps have the same type, so the compiler cannot catch a swap; callers and
     * implementations must keep seats before micState.
     */
    void onMicSeatsChanged(long gid, Map<Short, MicUserStatus> seats, Map<Short, MicUserStatus> micState, long timestamp, int session);
    void onUserKickedNotify(long gid, int uid);
    void onUserEnterNotify(long gid, int uid);
    void onUserLeaveNotify(long gid, int uid);
    void onChatRoomNoticeNotify(long gid, int period, String group);
    /**
     * The three maps are raw types, so their keys and values are not checked at compile time and
     * the listener must cast them.
     */
    void onGroupMediaInfo(long gid, Map map, Map text, Map map2, long timestamp, int session);
    /**
     * The lists and busyInfo are raw types as well; their element types are not checked at compile
     * time.
     */
    void onChatRoomMembersRes(int seq, long gid, List oUids, List nUids, List seats, Map busyInfo, boolean perm, boolean control);
    /**
     * The seq comes before the room id here, as in onChatRoomMembersRes and onUpdateAdmins, unlike
     * the room events that lead with the id.
     */
    void onPullAdmins(int seq, long gid, List<Integer> uIds);
    void onUpdateAdmins(int seq, long gid, List<Integer> uIds);
    void onOnlineUidsNotify(long gid, List<Integer> oUidList);
    void onGroupCallStateChanged(GroupCall.GroupCallState state);
    void onRoomListRes(byte subType, List<RoomInfo> roomInfoList);
    void onUserActiveStateNotify(long gid, byte type, int uid, int activeState);
    void onChatRoomAttrChanged(long gid, Map<Short, String> map);
    void onUserCountChanged(long gid, int userCount);
    void onMicSeatUpdated(long gid, int seat, long timestamp);
    void onLoginRoomError(int error);
    void onCreateRoomError(int error);
    /**
     * The error comes first, before the supported types byte and the Long-keyed map and id list.
     */
    void onRandomRoomTypesRes(int error, byte supportTypes, Map<Long, Integer> groupExt, List<Long> rids);
    void onSpecialRoomsRes(byte onlineType, byte tag, List<SpecialRoomInfo> owners);
    void onInviteUserRes(long roomId, byte result, int targetUid, int inviteUid, int inviteType);
    void onMicUserStatusNotify(long gid, Map<Short, MicUserStatus> micUserStatus);
    void onChatRoomInviteOnMicNotify(long gid, int micIndex, int stage, int status);
    /**
     * The message arrives as raw bytes; no text encoding is given at this point.
     */
    void onTextMessage(int uid, byte[] msg);
    void onUserSystemFlag(int uid, boolean system);
    void onLeaveMediaGroupRes(long roomId);
    void onRandomGroupConsultOwner(long gid, int uid);
    /**
     * This map is keyed by Integer, unlike the seat maps above, which are keyed by Short.
     */
    void onNotifyRandomGroupConsultOwner(long gid, int uid, Map<Integer, Short> micStatus);
    void onNotifyPlayDiceResult(long gid, int group, Map<Integer, Short> seats, byte result);
    void onGiveGiftNotificationResult(int seqId, int giftId, int status, int allowCount, long rmTimestamp, long ts);
    void onJoinRandomRoom(boolean isNeedNotify, long roomId, int uid);
    void onTopicNotFound(int seq);
    /**
     * These two use a handle prefix instead of on, yet are abstract like the rest and must be
     * implemented.
     */
    void handleNotifyRandomRoomOwner(long groupId, int ownerUid, int type);
    void handleNotifyRandomRoomTopic(long groupId, String topic);
    void onNotifyRandomRoomNotice(int op, List<String> notices);
    void onRandomRoomUserInviteGroupOpNotify(long roomId, int uid, int ts, byte inviteType);
    void onNotifyTextChatForbid(long roomId, int uid, boolean isAdd);
}
