/*
 * A do-nothing base for the chat-room callback interface. Every void event has an empty body and
 * every boolean callback returns false, so a subclass can react to a single event without stubbing
 * the rest. The class declares no fields, so overriding methods have no state here to keep in step
 * and need not call super.
 */
package com.yy.iheima.chat.call;

import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.outlet.GroupCall;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.protocol.chatroom.SpecialRoomInfo;

import java.util.List;
import java.util.Map;

/**
 * A chat-room listener that ignores every event, so a subclass overrides only the events it
 * needs; the results asked for (login, kick, room types) are left unhandled (false).
 */
@SuppressWarnings("rawtypes")
public class CallEventListener implements ChatRoomListener {
    @Override public void onGroupCallEstablished() { }
    @Override public void onGroupCallInfoUpdated(GroupCall groupCall) { }
    @Override public void onGroupCallMembersChanged(List<Integer> members) { }
    @Override public void onChatRoomError(int error) { }
    @Override public void onChatRoomOpRes(long gid, byte state, int errorCode) { }
    /**
     * Returns false whatever the result, forced-join, auto-login or karaoke flags are. A subclass
     * that must report the login as handled has to override this.
     */
    @Override public boolean onLoginChatRoom(byte result, boolean forceJoin, byte roomType, boolean autoLogin, byte isKaraok) { return false; }
    @Override public void onLogoutChatRoomRes(long gid, byte errorCode) { }
    /**
     * Both mic callbacks get a seat count plus either a seat map or a uid array. Neither is read
     * here, so a null map or array passes without error.
     */
    @Override public void onChatRoomMicStatus(long gid, byte seatCount, Map<Short, MicUserStatus> seatList) { }
    @Override public void onChatRoomMicUids(long gid, byte seatCount, int[] seatList) { }
    @Override public void onModifyChatRoomAttrRes(long gid, byte result, Map<Short, String> info) { }
    @Override public void onChatRoomFlagRes(long gid, byte result) { }
    @Override public void onChatRoomModeRes(long gid, byte result) { }
    @Override public void onMicSeatsChanged(long gid, Map<Short, MicUserStatus> seats, Map<Short, MicUserStatus> micState, long timestamp, int session) { }
    /**
     * Also answers false for any kick, whichever room and uid it names.
     */
    @Override public boolean onUserKicked(long gid, int uid) { return false; }
    @Override public void onUserEnterNotify(long gid, int uid) { }
    @Override public void onUserLeaveNotify(long gid, int uid) { }
    @Override public void onChatRoomNoticeNotify(long gid, int period, String group) { }
    /**
     * The member lists and busy map arrive as raw types, hence the class-level rawtypes
     * suppression. Since this body ignores them, an override must cast their elements itself.
     */
    @Override public void onChatRoomMembersRes(int seq, long gid, List oUids, List nUids, List seats, Map busyInfo, boolean perm, boolean control) { }
    @Override public void onPullAdmins(int seq, long gid, List<Integer> uIds) { }
    @Override public void onUpdateAdmins(int seq, long gid, List<Integer> uIds) { }
    @Override public void onOnlineUidsNotify(long gid, List<Integer> oUidList) { }
    @Override public void onRoomListRes(byte subType, List<RoomInfo> roomInfoList) { }
    @Override public void onUserActiveStateNotify(long gid, byte type, int uid, int activeState) { }
    @Override public void onChatRoomAttrChanged(long gid, Map<Short, String> map) { }
    @Override public void onUserCountChanged(long gid, int userCount) { }
    @Override public void onMicSeatUpdated(long gid, int seat, long timestamp) { }
    @Override public void onLoginRoomError(int error) { }
    @Override public void onCreateRoomError(int error) { }
    /**
     * This is the third boolean callback. Like the other two, it returns false for every error
     * code, support mask, extension map and room id list.
     */
    @Override public boolean onRandomRoomTypesRes(int error, byte supportTypes, Map<Long, Integer> groupExt, List<Long> rids) { return false; }
    @Override public void onSpecialRoomsRes(byte onlineType, byte tag, List<SpecialRoomInfo> owners) { }
    @Override public void onInviteUserRes(long roomId, byte result, int targetUid, int inviteUid, int inviteType) { }
    @Override public void onMicUserStatusNotify(long gid, Map<Short, MicUserStatus> micUserStatus) { }
    @Override public void onChatRoomInviteOnMicNotify(long gid, int micIndex, int stage, int status) { }
    /**
     * The raw message bytes are dropped unread here.
     */
    @Override public void onTextMessage(int uid, byte[] msg) { }
    @Override public void onUserSystemFlag(int uid, boolean system) { }
    @Override public void onLeaveMediaGroupRes(long roomId) { }
    @Override public void onNotifyRandomGroupConsultOwner(long gid, int uid, Map<Integer, Short> micStatus) { }
    @Override public void onNotifyPlayDiceResult(long gid, int group, Map<Integer, Short> seats, byte result) { }
    @Override public void onGiveGiftNotificationResult(int seqId, int giftId, int status, int allowCount, long rmTimestamp, long ts) { }
    @Override public void onJoinRandomRoom(boolean isNeedNotify, long roomId, int uid) { }
    @Override public void onTopicNotFound(int seq) { }
    @Override public void handleNotifyRandomRoomOwner(long groupId, int ownerUid, int type) { }
    @Override public void handleNotifyRandomRoomTopic(long groupId, String topic) { }
    @Override public void onNotifyRandomRoomNotice(int op, List<String> notices) { }
    @Override public void onRandomRoomUserInviteGroupOpNotify(long roomId, int uid, int ts, byte inviteType) { }
    @Override public void onNotifyTextChatForbid(long roomId, int uid, boolean isAdd) { }
    @Override public void onVideoStateChanged(boolean going, long gid, int uid, int secondsLeft) { }
    /**
     * Connection changes are ignored too, like video state changes, so a subclass that tracks
     * whether the room link is ready must override this.
     */
    @Override public void onConnectionChanged(boolean ready) { }
    @Override public void onNotifyRoomGift(long roomId, String noticeMsg, int giftCount) { }
}
