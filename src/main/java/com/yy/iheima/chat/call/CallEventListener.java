package com.yy.iheima.chat.call;

import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.outlet.GroupCall;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.protocol.chatroom.SpecialRoomInfo;

import java.util.List;
import java.util.Map;

/**
 * No-op adapter for ChatRoomListener, so a subclass overrides only the events it needs and
 * inherits empty bodies for the rest.
 */
public class CallEventListener implements ChatRoomListener {
    @Override public void onMicStatusUpdated(long roomId, byte micStatus) { }
    @Override public void onMicSnapshot(long waitTime, Map<Short, MicUserStatus> micUserStatusMap, Map<Short, MicUserStatus> volumeStatusMap, long channel, int serverSeq) { }
    @Override public void onRoleChanged(long roomId, byte role) { }
    @Override public void onMicOrderUpdated(long roomId, byte operation, int[] micOrder) { }
    @Override public void onMicUsersUpdated(long roomId, byte operation, Map<Short, MicUserStatus> micUserStatusMap) { }
    @Override public void onSeatStatusUpdated(long roomId, byte seatStatus, int seatNo) { }
    @Override public void onGroupCallChanged(GroupCall gc) { }
    /**
     * Returning false leaves the permission change unhandled here; overriders that act on it
     * should return true.
     */
    @Override public boolean onMicPermissionChanged(byte hasAudio, boolean isLandlord, byte hasVideo, boolean hangUp, byte reason) { return false; }
    @Override public void onRoleUpdated(long roomId, byte role) { }
    @Override public void onRoomPropertiesChanged(long roomId, byte flag, Map<Short, String> properties) { }
    @Override public void onRoomLeft() { }
    /**
     * Defaults to denying every permission until a subclass overrides this.
     */
    @Override public boolean checkPermission(long roomId, int perm) { return false; }
    @Override public void onPropertiesUpdated(long roomId, Map<Short, String> properties) { }
    @Override public void onUserListUpdated(List<Integer> uids) { }
    @Override public void onSeatUpdated(long roomId, byte seatNo, int status, int reason) { }
    @Override public void onUserJoined(long uid, int reason) { }
    @Override public void onMessageReceived(long msgId, int rescode, String msg) { }
    @Override public void onGiftReceived(long giftType, int giftNum) { }
    @Override public void onUserStatusChanged(long nodeId, int count) { }
    @Override public void onRoomStatusChanged(int errCode) { }
    @Override public void onRoomListReceived(int total, List<RoomInfo> roomList) { }
    @Override public void onTimestampUpdated(long serverTs, int localTs, long roomId) { }
    @Override public void onRoomClosed(int rescode) { }
    @Override public void onRoomError(int err) { }
    /**
     * Returns false so the sync result counts as unhandled by this adapter.
     */
    @Override public boolean onSyncCheck(int roomId, byte res, Map<Long, Integer> syncMap, List<Long> modMap) { return false; }
    @Override public void onSpecialRoomsUpdated(byte hotCnt, byte activityCnt, List<SpecialRoomInfo> roomList) { }
    @Override public void onSeatInfoUpdated(long roomId, byte seatStatus, int seatNo, int reason, int status) { }
    @Override public void onMicListUpdated(long roomId, Map<Short, MicUserStatus> micUserStatusMap) { }
    @Override public void onRawDataReceived(int type, byte[] data) { }
    @Override public void onRoomModeChanged(int rescode, boolean mode) { }
    /**
     * The raw List and Map types match the interface signature, so element types are not checked
     * here.
     */
    @Override public void onRoomSnapshot(int rescode, long uid, List list1, List list2, List list3, Map properties, boolean isLandlord, boolean isSuper) { }
    @Override public void onMemberListUpdated(int cnt, long totalWaitTime, List<Integer> userList) { }
    @Override public void onScoreUpdated(long roomId, int res, int score, int exp) { }
    @Override public void onInviteReceived(int callType, long roomId, List<Integer> uids) { }
    @Override public void onUidsUpdated(long roomId, List<Integer> uids) { }
    @Override public void onRoomEntered(long roomId) { }
    @Override public void onVideoStateChanged(boolean isLandlord, long roomId, int hasVideo, int reason) { }
    @Override public void onOnlineCountUpdated(long roomId, int rescode, Map<Integer, Short> map) { }
    @Override public void onOnlineCountUpdatedWithType(long roomId, int rescode, Map<Integer, Short> map, byte type) { }
    @Override public void onRoomStatsUpdated(int status, int roomType, int followCnt, int freeCnt, long dataTs, long timestamp) { }
    @Override public void onGiftCountUpdated(long giftType, int giftCnt, int giftNum) { }
    @Override public void onTopicChanged(long roomId, String topic) { }
    @Override public void onAudioStateChanged(boolean isLandlord, long roomId, int reason) { }
    @Override public void onUserKicked(int uid) { }
    @Override public void onConnectionChanged(boolean isConnected) { }
    @Override public void onNoticeReceived(int cnt, List<String> knothole) { }
    @Override public void onGiftAnimated(long giftType, int rate, int amount, byte yellowBar) { }
    @Override public void onNameChanged(long roomId, String name, int fromUid) { }
    @Override public void onFlagUpdated(long roomId, int flag, boolean isLandlord) { }
}
