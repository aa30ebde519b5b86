package com.yy.iheima.chat.call;

import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.outlet.GroupCall;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.protocol.chatroom.SpecialRoomInfo;

import java.util.List;
import java.util.Map;

/**
 * The events of the chat room the app is in, as CallManager hands them to its room listeners
 * (addChatRoomListener); most carry the room (group) id first. CallEventListener ignores them
 * all, for listeners that want a few.
 */
@SuppressWarnings("rawtypes")
public interface ChatRoomListener {
    /** A group call of the room was set up. */
    void onGroupCallEstablished();

    void onGroupCallInfoUpdated(GroupCall groupCall);

    void onGroupCallMembersChanged(List<Integer> members);

    void onChatRoomError(int error);

    void onChatRoomOpRes(long gid, byte state, int errorCode);

    /** The login result; true: handled here (the listener is then dropped). */
    boolean onLoginChatRoom(byte result, boolean forceJoin, byte roomType, boolean autoLogin, byte isKaraok);

    void onLogoutChatRoomRes(long gid, byte errorCode);

    void onChatRoomMicStatus(long gid, byte seatCount, Map<Short, MicUserStatus> seatList);

    void onChatRoomMicUids(long gid, byte seatCount, int[] seatList);

    void onModifyChatRoomAttrRes(long gid, byte result, Map<Short, String> info);

    void onChatRoomFlagRes(long gid, byte result);

    void onChatRoomModeRes(long gid, byte result);

    void onMicSeatsChanged(long gid, Map<Short, MicUserStatus> seats, Map<Short, MicUserStatus> micState, long timestamp, int session);

    /** A user was put out of the room; true: handled here. */
    boolean onUserKicked(long gid, int uid);

    void onUserEnterNotify(long gid, int uid);

    void onUserLeaveNotify(long gid, int uid);

    void onChatRoomNoticeNotify(long gid, int period, String group);

    void onChatRoomMembersRes(int seq, long gid, List oUids, List nUids, List seats, Map busyInfo, boolean perm, boolean control);

    void onPullAdmins(int seq, long gid, List<Integer> uIds);

    void onUpdateAdmins(int seq, long gid, List<Integer> uIds);

    void onOnlineUidsNotify(long gid, List<Integer> oUidList);

    void onRoomListRes(byte subType, List<RoomInfo> roomInfoList);

    void onUserActiveStateNotify(long gid, byte type, int uid, int activeState);

    void onChatRoomAttrChanged(long gid, Map<Short, String> map);

    void onUserCountChanged(long gid, int userCount);

    void onMicSeatUpdated(long gid, int seat, long timestamp);

    void onLoginRoomError(int error);

    void onCreateRoomError(int error);

    /** The random room types; true: handled here. */
    boolean onRandomRoomTypesRes(int error, byte supportTypes, Map<Long, Integer> groupExt, List<Long> rids);

    void onSpecialRoomsRes(byte onlineType, byte tag, List<SpecialRoomInfo> owners);

    void onInviteUserRes(long roomId, byte result, int targetUid, int inviteUid, int inviteType);

    void onMicUserStatusNotify(long gid, Map<Short, MicUserStatus> micUserStatus);

    void onChatRoomInviteOnMicNotify(long gid, int micIndex, int stage, int status);

    void onTextMessage(int uid, byte[] msg);

    void onUserSystemFlag(int uid, boolean system);

    void onLeaveMediaGroupRes(long roomId);

    void onNotifyRandomGroupConsultOwner(long gid, int uid, Map<Integer, Short> micStatus);

    void onNotifyPlayDiceResult(long gid, int group, Map<Integer, Short> seats, byte result);

    void onGiveGiftNotificationResult(int seqId, int giftId, int status, int allowCount, long rmTimestamp, long ts);

    void onJoinRandomRoom(boolean isNeedNotify, long roomId, int uid);

    void onTopicNotFound(int seq);

    void handleNotifyRandomRoomOwner(long groupId, int ownerUid, int type);

    void handleNotifyRandomRoomTopic(long groupId, String topic);

    void onNotifyRandomRoomNotice(int op, List<String> notices);

    void onRandomRoomUserInviteGroupOpNotify(long roomId, int uid, int ts, byte inviteType);

    void onNotifyTextChatForbid(long roomId, int uid, boolean isAdd);

    /** The countdown of a random room asking its owner: going, the room, the owner, the seconds left. */
    void onVideoStateChanged(boolean going, long gid, int uid, int secondsLeft);

    /** The room's group connection became ready. */
    void onConnectionChanged(boolean ready);

    /** The room's gift notice and gift count. */
    void onNotifyRoomGift(long roomId, String noticeMsg, int giftCount);
}
