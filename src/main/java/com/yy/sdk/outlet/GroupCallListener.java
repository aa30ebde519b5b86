package com.yy.sdk.outlet;

import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.protocol.chatroom.SpecialRoomInfo;

import java.util.List;
import java.util.Map;

/**
 * Receives group-call and chat-room events. Most methods carry a long id first, followed by
 * event-specific payload values.
 */
public interface GroupCallListener {
    void onCallAttached(GroupCall call);

    void onCallBytesReceived(int type, byte[] data);

    void onCallChanged(GroupCall call);

    void onCallConnected(GroupCall call);

    void onCallCountChanged(int count);

    /**
     * The four int values and the two long values are passed through in the order the event
     * supplies them.
     */
    void onCallCounterChanged(int first, int second, int third, int fourth, long firstValue, long secondValue);

    void onCallDetached(GroupCall call);

    void onCallError(int error);

    void onCallFlagChanged(long id, int type, boolean flag);

    void onCallFlagsChanged(byte first, boolean firstFlag, byte second, boolean secondFlag, byte third, byte fourth);

    void onCallFullMapsChanged(long id, Map first, Map second, Map third, long value, int flags);

    /**
     * The type and id come first, then three lists, a map, and two flags.
     */
    void onCallFullSync(int type, long id, List first, List second, List third, Map map, boolean firstFlag, boolean secondFlag);

    void onCallIntByteChanged(long id, int first, int second, byte value);

    void onCallIntsChanged(long id, int first, int second, int third);

    void onCallJoinResult(long id, int result);

    void onCallListChanged(long id, List<Integer> ids);

    void onCallLongChanged(long id, int type, long value);

    void onCallMapByteChanged(long id, int type, Map<Integer, Short> map, byte value);

    void onCallMapChanged(long id, int type, Map<Integer, Short> map);

    void onCallMediaChanged(GroupCall call);

    void onCallMemberAdded(long id, int uid);

    void onCallMemberFlagChanged(long id, byte flag);

    void onCallMemberIdsChanged(int type, long id, List<Integer> uids);

    void onCallMemberMuted(long id, int uid);

    void onCallMemberNameChanged(long id, int uid, String name);

    void onCallMemberOptionChanged(long id, byte option);

    void onCallMemberPairChanged(long id, int first, int second);

    void onCallMemberPropsChanged(long id, byte type, Map<Short, String> props);

    void onCallMemberRemoved(long id);

    void onCallMemberRoleChanged(long id, int role);

    void onCallMemberStateChanged(long id, int state);

    void onCallMembersInvited(int type, long id, List<Integer> uids);

    /**
     * Mic maps are keyed by Short, and the value and flags arguments follow the two maps.
     */
    void onCallMicMapsChanged(long id, Map<Short, MicUserStatus> first, Map<Short, MicUserStatus> second, long value, int flags);

    void onCallMicStatusChanged(long id, Map<Short, MicUserStatus> status);

    void onCallNameChanged(long id, String name);

    void onCallNamesChanged(int type, List<String> names);

    void onCallPropsChanged(long id, Map<Short, String> props);

    void onCallReleased(GroupCall call);

    void onCallResult(int result);

    void onCallRoomsChanged(byte type, List<RoomInfo> rooms);

    /**
     * The map relates long ids to int values, and the list holds long ids.
     */
    void onCallSnapshotChanged(int type, byte value, Map<Long, Integer> map, List<Long> ids);

    void onCallSpecialRoomsChanged(byte first, byte second, List<SpecialRoomInfo> rooms);

    void onCallStateChanged(GroupCall.GroupCallState state);

    void onCallStatusCode(int code);

    void onCallSwitchChanged(int type, boolean enabled);

    void onCallToggled(boolean enabled, long id, int value);

    void onCallUpdated(GroupCall call);

    void onCallByteChanged(long id, byte value);

    void onCallByteCountsChanged(long id, byte type, int first, int second);

    void onCallByteDetailChanged(long id, byte type, int first, int second, int third);

    void onCallByteIdsChanged(long id, byte type, int[] uids);

    void onCallByteMapChanged(long id, byte type, Map<Short, MicUserStatus> status);

    void onCallByteStateChanged(long id, byte type, int state);
}
