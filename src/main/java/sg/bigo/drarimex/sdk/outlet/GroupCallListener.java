/*
 * Declares the callbacks a listener implements to receive group call state, invited or listed
 * member uids, user counts and room data such as mic status maps, gift notifications and room
 * lists. Every method except the ten defaults at the end is abstract, so an implementing class
 * must supply all of them. Each default only renames: it forwards its arguments in the same order
 * to one abstract method. Overriding just the abstract method therefore receives both call paths,
 * while overriding a default stops its callers from reaching that abstract method.
 */
package sg.bigo.drarimex.sdk.outlet;

import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.drarimex.sdk.protocol.chatroom.SpecialRoomInfo;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

public interface GroupCallListener {

    public void onCallStateUpdated(GroupCall.GroupCallState state);

    /**
     * Called when some users have been requested to join this group.
     *
     * @param count Count of receivers.
     * @param receivers The receivers.
     */
    public void onMembersInvited(int count, long groupId, List<Integer> receivers);

    /**
     * Takes the same count, group id and uid list shape as onMembersInvited; nothing in the
     * interface ties count to the size of the list.
     */
    public void onListReceived(int count, long groupId, List<Integer> uids);

    /**
     * @param call Call context.
     */
    public void onCallAdded(GroupCall call);

    /**
     * @param call Call context.
     */
    public void onCallConnecting(GroupCall call);

    /**
     * @param call Call context.
     */
    public void onCallRinging(GroupCall call);

    /**
     * @param call Call context.
     */
    public void onCallUpdated(GroupCall call);

    public void onCallEnded(GroupCall call);

    public void onCallRemoved(GroupCall call);

    public void onUserJoined(int count);

    public void onUserLeft(int count);

    /**
     * @param id User id.
     */
    public void onMuteChanged(int id);

    public void onSpecialRoomsLoaded(byte flag, byte type, List<SpecialRoomInfo> rooms);

    public void onRoomsLoaded(byte flag, List<RoomInfo> rooms);

    public void onGiftReceived(GiveGiftNotification noti);

    public void onDetailsChanged(long roomid, byte logo, int hsteam, int statCnt, int staticCnt);

    public void onScoreChanged(long uid, int mTotalStars, int mTotalDiamonds, int mTotalvisitors);

    public void onRecordsReceived(int count, byte type, Map<Long, Integer> records, List<Long> reqIds);

    public void onMessageReceived(long indentifer, int type, String data);

    public void onNotifyRandomRoomTopic(long indentifer, String data);

    public void onDataReceived(int indentifer, byte[] data);

    public void onPairReceived(long roomid, int uid, String name, int flags, String avatar);

    public void onIntsReceived(long roomid, byte index, int[] values);

    /**
     * The three lists are raw types, so their element types are unchecked and an implementation
     * must cast each element it reads; onSessionInfo forwards these same lists in the same order.
     */
    public void onRoomListsReceived(int lineCount, long code, List sessionId, List userId, List sessionType, boolean isLost1, boolean isLost2);
    public void onFlagUpdated(boolean isBroadcast, long roomId, int status1);
    public void onNotifyRandomRoomOwner(long interval, int cachedLen, int lastUid);
    public void onUidListUpdated(long roomId, List<Integer> uids);
    public void onNotifyRandomRoomNotice(int roomId, List<String> names);
    public void onSpecialRoomStatusNotify(int roomId, int startIndex, long stamp, int subIndex);
    public void onToggle(int roomId, boolean onStage);
    /**
     * Mic maps are keyed by boxed Short values, so a lookup must pass a Short; Map.get with an int
     * literal boxes to Integer and never matches a key.
     */
    public void onMicMapUpdated(long roomId, byte status1, Map<Short, MicUserStatus> micMap1);
    public void onMicStatusesChanged(long roomId, Map<Short, MicUserStatus> micMap);
    public void onLongUpdated(long roomId, int status1, long status2);
    public void onByteChanged(long  roomId, byte nobleLevel);
    public void onPresenceChanged(long roomId, byte value);
    public void onFullUpdate(long roomId, byte isOnStage, int subLen, int cacheLen, int totalDiamond);
    public void onNotifyRandomGroupConsultOwner(long roomId, int indexInChatHistoryFragment, Map<Integer, Short> privStates);
    public void onNameMapUpdated(long roomId, Map<Short, String> fansList);
    public void onNamedMapUpdated(long roomId, byte gender, Map<Short, String> uname, long subIndex);
    public void onRandomRoomUserInviteGroupOp(long roomId, int timeStamp, int uid, byte gender2);
    public void onStatusChanged(long roomId, byte nobleLevel);
    public void onFlagsChanged(byte spemic, boolean audiencePrivilege, byte isBlockSpec, boolean isDisableRemotePrivilege, byte isBannedPrivilege);
    /**
     * Sends the whole call, unlike onCallStateUpdated, which sends only the new state.
     */
    public void onCallStateChanged(GroupCall call);
    public void  onSpeakerChanged(long roomId, int seat);
    public void onValueChanged(long roomId, byte seatStatus, int micCount);
    public void onRangeUpdated(long roomId, int startInex, int enInex, int tInex);
    public void onNotifyPlayDiceResult(long roomId, int changedSingerId, Map<Integer, Short> otherSingerIds, byte singerF);
    public void onMicChanged(long roomId, int seat);
    public void onMicMapsChanged(long roomId, Map<Short, MicUserStatus> bigmicMap, Map<Short, MicUserStatus> missmicMap, long seatNum, int micState);
    /**
     * These maps are raw, so neither keys nor values are type-checked at compile time.
     */
    public void onRawMapsChanged(long roomId, Map missmicMap, Map newMicStaus, Map newMicInfo, long micNum, int micInfoNum);
    public void onRoomLeft(long status1);
    public void onRandomGroupConsultOwner(long status1, int to);
    public void onRoleChanged(long status1, int to);

    // The group call's notify methods call these under their short names; each hands on to the
    // listener method of the same signature above.

    default void onTextReceived(long roomId, String text) {
        // roomId arrives as the indentifer parameter and text as data.
        onNotifyRandomRoomTopic(roomId, text);
    }

    default void onSessionInfo(int lineCount, long code, List sessionId, List userId, List sessionType, boolean isLost1, boolean isLost2) {
        onRoomListsReceived(lineCount, code, sessionId, userId, sessionType, isLost1, isLost2);
    }

    default void onCountChanged(long roomId, int speakers, int audience) {
        // roomId is passed as interval, speakers as cachedLen and audience as lastUid, so
        // onCountChanged(7, 3, 40) arrives as interval 7, cachedLen 3 and lastUid 40.
        onNotifyRandomRoomOwner(roomId, speakers, audience);
    }

    default void onNamesReceived(int roomId, List<String> names) {
        onNotifyRandomRoomNotice(roomId, names);
    }

    default void onTimeUpdated(int roomId, int startIndex, long stamp, int subIndex) {
        onSpecialRoomStatusNotify(roomId, startIndex, stamp, subIndex);
    }

    default void onIntMapUpdated(long roomId, int value, Map<Integer, Short> states) {
        // value lands in indexInChatHistoryFragment and states in privStates.
        onNotifyRandomGroupConsultOwner(roomId, value, states);
    }

    default void onFlagged(long roomId, int timeStamp, int uid, byte flag) {
        // flag is delivered as the gender2 parameter.
        onRandomRoomUserInviteGroupOp(roomId, timeStamp, uid, flag);
    }

    default void onIntMapWithFlag(long roomId, int value, Map<Integer, Short> states, byte flag) {
        // value becomes changedSingerId, states becomes otherSingerIds and flag becomes singerF.
        onNotifyPlayDiceResult(roomId, value, states, flag);
    }

    default void onRoomClosed(long roomId) {
        // The room id reaches onRoomLeft as its only argument, status1.
        onRoomLeft(roomId);
    }

    default void onRoomUpdated(long roomId, int status) {
        // roomId becomes status1 and status becomes to.
        onRandomGroupConsultOwner(roomId, status);
    }
}
