/*
 * Maps callbacks declared by GroupListener onto the method names the group screens implement. Each
 * default method below overrides one GroupListener callback and passes its arguments, in the order
 * received, to one abstract method here. An implementer therefore only handles the abstract set.
 * Only the names change: onTimestampResult's gid, for example, arrives as the sid of
 * onCreateRandomRoomGroupRes.
 */
package com.yy.sdk.outlet;

import com.yy.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecord;

import java.util.List;

/**
 * Callback contract for group events, under the names the app's group screens implement. The
 * methods are abstract, so an implementer must supply every one, even one it ignores
 * (EmptyGroupListener supplies them all).
 */
public interface GroupEventListener extends GroupListener {
    void onGroupUpdate(Group group);

    void onError(Group group, int resCode);

    void onSubscribeRoomUserNum(Group group, boolean success, int resCode, int extra);

    void onLeaveGroupRes(Group group, boolean success, int resCode);

    void onCancelSubscribeRes(boolean success, int resCode);

    void onRandomRoomGroupNotify(int resCode);

    void onInfoUpdated(Group group, boolean success, int resCode);

    void onCreateResult(Group group, boolean success, int resCode, int extra);

    void onGroupFlagResult(boolean success, int resCode);

    void onGroupQuitRes(Group group, boolean success);

    void onGroupRoomUserCount(long sid, int value);

    void onOpResult(Group group, boolean success, int resCode, List<Integer> values, int extra);

    void onRandomRoomGroupInvited(long sid, int resCode, long value, String text);

    void onGroupUpdated(Group group, boolean success, int resCode);

    void onGroupMembersUpdated(Group group, boolean success, int resCode, int offset, int count, int[] values);

    void onGroupNameUpdated(Group group, boolean success, int resCode, String name);

    void onGroupNoticeResult(boolean success, String notice);

    void onGroupOptionResult(boolean success, int resCode);

    void onJoinRandomRoomGroupRes(byte type, byte status, long sid, int resCode, long timestamp);

    void onGroupRemoved(Group group);

    void onGroupResult(boolean success, int resCode);

    void onGroupResultExt(boolean success, int resCode, int extra);

    void onSeatStatus(boolean success, int resCode, int first, int second, int third, int fourth);

    void onGroupResultFour(boolean success, int resCode, int first, int second, int third);

    void onGroupStatusResult(boolean success, int resCode);

    void onCreateRandomRoomGroupRes(int resCode, long sid, long timestamp);

    void onGroupToggleFull(boolean success, int resCode, long sid, int type, String name, String extra, int first, int second, int third, int fourth);

    void onSearchGroupResult(boolean success, int resCode, long sid, int type, String name, String extra, int value);

    void onStateChanged(Group group);

    void onGroupChanged(Group group, boolean success, int resCode);

    void onJoinApplicationsChanged(boolean success, int resCode, List<ApplyJoinGroupRecord> records);

    /**
     * The values pending, group, privileges, joinStatus and customId arrive, by position, as
     * success, resCode and the first, second and third ints of onGroupResultFour. The int types
     * all match, so a reordered argument in either signature would still build and would pass the
     * wrong values.
     */
    @Override
    default void onGroupToggleNamedResult(boolean pending, int group, int privileges, int joinStatus, int customId) {
        onGroupResultFour(pending, group, privileges, joinStatus, customId);
    }

    /**
     * type becomes resCode and gid becomes sid, with timestamp passed unchanged.
     */
    @Override
    default void onTimestampResult(int type, long gid, long timestamp) {
        onCreateRandomRoomGroupRes(type, gid, timestamp);
    }

    /**
     * gid becomes the sid of onRandomRoomGroupInvited and name becomes text; resCode and value
     * keep their places.
     */
    @Override
    default void onLongNameResult(long gid, int resCode, long value, String name) {
        onRandomRoomGroupInvited(gid, resCode, value, name);
    }

    /**
     * All five values, including both bytes, go to onJoinRandomRoomGroupRes in the same order,
     * with gid as sid.
     */
    @Override
    default void onPollResult(byte type, byte status, long gid, int resCode, long timestamp) {
        onJoinRandomRoomGroupRes(type, status, gid, resCode, timestamp);
    }

    /**
     * Straight rename: all seven arguments pass through in order, with gid as sid.
     */
    @Override
    default void onSearchGroupByPublicIdResult(boolean success, int resCode, long gid, int type, String name, String extra, int value) {
        onSearchGroupResult(success, resCode, gid, type, name, extra, value);
    }

    /**
     * The records list is handed on as the same reference, not copied.
     */
    @Override
    default void onJoinApplicationsResult(boolean success, int resCode, List<ApplyJoinGroupRecord> records) {
        onJoinApplicationsChanged(success, resCode, records);
    }
}
