package com.yy.iheima.chat.call;

import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.outlet.GroupCall;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.protocol.chatroom.SpecialRoomInfo;

import java.util.List;
import java.util.Map;

/**
 * Chat room events sent to each registered listener; CallManager calls them while holding the
 * listener list lock, so implementations must not block or change that list.
 */
@SuppressWarnings("rawtypes")
public interface ChatRoomListener {

    void onRoomModeChanged(int paramInt, boolean paramBoolean);

    void onNoticeReceived(int paramInt, List<String> paramList);

    void onInviteReceived(int paramInt, long paramLong, List<Integer> paramList);

    /**
     * The boolean result is the implementer's decision; its meaning depends on the caller.
     */
    boolean onMicPermissionChanged(byte ui, boolean uiHasMic, byte loud, boolean loudOpen, byte micCount);

    void onMicStatusUpdated(long paramLong, byte paramByte);

    void onUserStatusChanged(long paramLong, int paramInt);

    void onUserKicked(int paramInt);

    void onSpecialRoomsUpdated(byte hashed, byte type, List<SpecialRoomInfo> rooms);

    void onRoomClosed(int paramInt);

    void onRoomLeft();

    void onRoomEntered(long paramLong);

    void onRoomListReceived(int paramInt, List<RoomInfo> paramList);

    void onRoomStatusChanged(int paramInt);

    void onRoomStatsUpdated(int createTime, int customCount, int crowdCount, int normalCount, long topScore, long todayScore);

    void onRoomError(int paramInt);

    void onRoleChanged(long paramLong, byte paramByte);

    void onUserJoined(long uid, int mode);

    void onMemberListUpdated(int type, long time, List<Integer> uids);

    void onRoleUpdated(long paramLong, byte paramByte);

    void onRawDataReceived(int paramInt, byte[] paramArrayOfByte);

    /**
     * Returns whether the sync check passed for the given map and list.
     */
    boolean onSyncCheck(int paramInt, byte paramByte, Map<Long, Integer> paramMap, List<Long> paramList);

    void onMicListUpdated(long paramLong, Map<Short, MicUserStatus> paramMap);

    void onPropertiesUpdated(long paramLong, Map<Short, String> paramMap);

    void onMicSnapshot(long paramLong1, Map<Short, MicUserStatus> paramMap1, Map<Short, MicUserStatus> paramMap2, long paramLong2, int paramInt);

    void onGiftCountUpdated(long roomId, int score, int giftId);
    
    void onGiftReceived(long roomId, int giftId);

    void onTopicChanged(long roomId, String topic);

    /**
     * Also used to report gift results, where name is the server message and updateCount is the
     * gift count.
     */
    void onNameChanged(long roomId, String name, int updateCount);

    void onGroupCallChanged(GroupCall call);

    /**
     * Permission check asked of the listener; true grants the permission.
     */
    boolean checkPermission(long permission, int user);

    void onAudioStateChanged(boolean state, long index, int value);

    /**
     * Also used for the campaign countdown: state means still running, and controlState is the
     * seconds left.
     */
    void onVideoStateChanged(boolean state, long index, int value, int controlState);

    void onUserListUpdated(List<Integer> uids);

    /**
     * Given true once the group is ready.
     */
    void onConnectionChanged(boolean connected);

    void onTimestampUpdated(long roomId, int key, long value);

    void onUidsUpdated(long roomId, List<Integer> added);

    void onOnlineCountUpdated(long roomId, int count, Map<Integer, Short> rooms);

    void onMicOrderUpdated(long roomId, byte m, int[] order);

    void onOnlineCountUpdatedWithType(long roomId, int broadcast, Map<Integer, Short> rooms, byte type);

    void onGiftAnimated(long roomId, int giftId, int value, byte anim);

    void onScoreUpdated(long roomId, int score, int mScore, int type);

    void onSeatUpdated(long roomId, byte m, int score, int seat);

    void onSeatInfoUpdated(long roomId, byte mode, int score, int seat, int th);

    /**
     * Raw List and Map types; callers must know the element types.
     */
    void onUserListsUpdated(int type, long roomId, List firstList, List secondList, List thirdList, Map userMap,
            boolean firstFlag, boolean secondFlag);
    
    void onSeatStatusUpdated(long roomId, byte type, int updateOp); 

    void onMessageReceived(long roomId, int type, String msg);

    void onFlagUpdated(long roomId, int type, boolean m);

    void onMicUsersUpdated(long roomId, byte m, Map<Short, MicUserStatus> users);

    void onRoomPropertiesChanged(long roomId, byte type, Map<Short, String> properties);

}
