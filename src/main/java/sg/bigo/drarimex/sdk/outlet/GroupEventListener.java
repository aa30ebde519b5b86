package sg.bigo.drarimex.sdk.outlet;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecordV2;

/**
 * Events of a group and its call, as the group controller and GroupImpl hand them to the screens.
 * "failed" and "errorCode" tell whether the operation behind an event went wrong, and why.
 */
public interface GroupEventListener {

    void onCallStatus(Group group, boolean failed, int errorCode, int duration);

    void onMembersChanged(Group group, boolean failed, int errorCode, List<Integer> uids, int opcode);

    void onCallModeChanged(Group group, boolean failed, int errorCode, int mode);

    void onCallStateChanged(Group group, boolean failed, int errorCode);

    void onMembersRemoved(Group group, boolean failed, int errorCode);

    void onMemberRemoved(Group group, int uid, int reason);

    void onGroupInfo(long groupId, String notice);

    void onMemberState(Group group, boolean failed, int errorCode);

    void onJoined(Group group);

    void onMediaChanged(Group group, boolean failed, int errorCode);

    void onPrepared(Group group);

    void onLeft(Group group);

    void onMemberIds(Group group, boolean failed, int errorCode, int time, int role, int[] ids);

    void onTextEvent(Group group, boolean failed, int errorCode, String json);

    void onOwnerChanged(Group group, boolean failed, int errorCode, int newOwner);

    void onUidEvent(long groupId, int uid);

    void onFlagEvent(boolean failed, int errorCode);

    void onStatusEvent(boolean failed, int errorCode);

    void onValueEvent(boolean failed, int errorCode, int count);

    void onStringEvent(boolean failed, String json);

    void onSwitchEvent(boolean failed, int errorCode);

    void onFiveValues(boolean failed, int errorCode, int a, int b, int c, int d);

    void onStateEvent(boolean failed, int errorCode);

    void onResultEvent(boolean failed, int errorCode);

    void onRoomEvent(boolean failed, int errorCode, long groupId, int errMemberCount, String ownerAccount, String groupName, int flag1, int flag2, int flag3, int extra);

    void onIdEvent(int listenerId, long roomId);

    void onByteEvent(byte type, byte subType, long id, int code, long value);

    void onFlagIntIntInt(boolean failed, int errorCode, int first, int second, int third);

    void onFlagApplyRecords(boolean failed, int errorCode, List<ApplyJoinGroupRecordV2> records);

    void onLongIntLongStringEvent(long id, int code, long otherId, String text);

    void onMemberRoleUpdated(int uid, long groupId, int role);

    void onMemberTwoLongEvent(int code, long id, long otherId);

    void onSearchGroupByPublicIdResult(boolean success, int code, long gid, int groupId, String groupName, String groupIntro, int groupVerify);

    void onStatusChange(int status);

    /** The answer to subscribing to the user count of the group's room: the count at that time. */
    void onSubscribeRoomUserNumRes(Group group, boolean success, int resCode, int userCount);
}
