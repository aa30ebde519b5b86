package com.yy.sdk.outlet;

import com.yy.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecord;

import java.util.List;

/**
 * Callback contract for group events. The methods are abstract, so an implementer must supply
 * every one, even one it ignores.
 */
public interface GroupEventListener {
    void onGroupChanged(Group group);

    void onGroupChangedCode(Group group, int resCode);

    void onGroupChangedDetail(Group group, boolean success, int resCode, int extra);

    void onGroupChangedFlag(Group group, boolean success, int resCode);

    void onGroupEnabled(boolean success, int resCode);

    void onGroupErrorCode(int resCode);

    void onGroupFlagCodeUpdated(Group group, boolean success, int resCode);

    void onGroupFlagDetailUpdated(Group group, boolean success, int resCode, int extra);

    void onGroupFlagResult(boolean success, int resCode);

    void onGroupFlagUpdated(Group group, boolean success);

    void onGroupIntChanged(long sid, int value);

    /**
     * The values list and extra int arrive with the group, success flag and result code.
     * Implementations should not assume the list is non-empty.
     */
    void onGroupListUpdated(Group group, boolean success, int resCode, List<Integer> values, int extra);

    void onGroupLongNameChanged(long sid, int resCode, long value, String text);

    void onGroupMemberFlagChanged(Group group, boolean success, int resCode);

    /**
     * Offset and count come with the values array. Nothing here forces values.length to equal
     * count, so index by the array length.
     */
    void onGroupMembersUpdated(Group group, boolean success, int resCode, int offset, int count, int[] values);

    void onGroupNameUpdated(Group group, boolean success, int resCode, String name);

    void onGroupNoticeResult(boolean success, String notice);

    void onGroupOptionResult(boolean success, int resCode);

    /**
     * Type and status are bytes, unlike the int codes elsewhere, so a caller widening them must
     * watch for sign extension on values above 127.
     */
    void onGroupPollResult(byte type, byte status, long sid, int resCode, long timestamp);

    void onGroupRemoved(Group group);

    void onGroupResult(boolean success, int resCode);

    void onGroupResultExt(boolean success, int resCode, int extra);

    void onGroupResultFive(boolean success, int resCode, int first, int second, int third, int fourth);

    void onGroupResultFour(boolean success, int resCode, int first, int second, int third);

    void onGroupStatusResult(boolean success, int resCode);

    void onGroupTimestampChanged(int resCode, long sid, long timestamp);

    void onGroupToggleFull(boolean success, int resCode, long sid, int type, String name, String extra, int first, int second, int third, int fourth);

    void onGroupToggleStrings(boolean success, int resCode, long sid, int type, String name, String extra, int value);

    void onGroupUpdated(Group group);

    void onGroupUpdatedFlag(Group group, boolean success, int resCode);

    void onJoinApplicationsChanged(boolean success, int resCode, List<ApplyJoinGroupRecord> records);
}
