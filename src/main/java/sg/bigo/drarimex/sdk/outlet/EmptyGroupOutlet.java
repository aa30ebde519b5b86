/*
 * Implements GroupEventListener with an empty body for every callback, so an instance accepts any
 * group event and drops it. A subclass can extend it and override just the callbacks it needs,
 * while the rest stay no-ops. The class holds no state and declares no constructor of its own.
 */
package sg.bigo.drarimex.sdk.outlet;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecordV2;

/**
 * No method reads its arguments, so null for a Group, List or array parameter has no effect here.
 */
public class EmptyGroupOutlet implements GroupEventListener {

    @Override
    public void onCallStatus(Group group, boolean failed, int errorCode, int duration) {
    }

    @Override
    public void onMembersChanged(Group group, boolean failed, int errorCode, List<Integer> uids, int opcode) {
    }

    @Override
    public void onCallModeChanged(Group group, boolean failed, int errorCode, int mode) {
    }

    @Override
    public void onCallStateChanged(Group group, boolean failed, int errorCode) {
    }

    @Override
    public void onMembersRemoved(Group group, boolean failed, int errorCode) {
    }

    @Override
    public void onMemberRemoved(Group group, int uid, int reason) {
    }

    /**
     * Identifies the group by a long id rather than a Group object, as onUidEvent, onRoomEvent and
     * onMemberRoleUpdated also do.
     */
    @Override
    public void onGroupInfo(long groupId, String notice) {
    }

    @Override
    public void onMemberState(Group group, boolean failed, int errorCode) {
    }

    @Override
    public void onJoined(Group group) {
    }

    @Override
    public void onMediaChanged(Group group, boolean failed, int errorCode) {
    }

    @Override
    public void onPrepared(Group group) {
    }

    @Override
    public void onLeft(Group group) {
    }

    @Override
    public void onMemberIds(Group group, boolean failed, int errorCode, int time, int role, int[] ids) {
    }

    @Override
    public void onTextEvent(Group group, boolean failed, int errorCode, String json) {
    }

    @Override
    public void onOwnerChanged(Group group, boolean failed, int errorCode, int newOwner) {
    }

    @Override
    public void onUidEvent(long groupId, int uid) {
    }

    @Override
    public void onFlagEvent(boolean failed, int errorCode) {
    }

    @Override
    public void onStatusEvent(boolean failed, int errorCode) {
    }

    @Override
    public void onValueEvent(boolean failed, int errorCode, int count) {
    }

    @Override
    public void onStringEvent(boolean failed, String json) {
    }

    @Override
    public void onSwitchEvent(boolean failed, int errorCode) {
    }

    @Override
    public void onFiveValues(boolean failed, int errorCode, int a, int b, int c, int d) {
    }

    @Override
    public void onStateEvent(boolean failed, int errorCode) {
    }

    @Override
    public void onResultEvent(boolean failed, int errorCode) {
    }

    @Override
    public void onRoomEvent(boolean failed, int errorCode, long groupId, int errMemberCount, String ownerAccount, String groupName, int flag1, int flag2, int flag3, int extra) {
    }

    @Override
    public void onIdEvent(int listenerId, long roomId) {
    }

    @Override
    public void onByteEvent(byte type, byte subType, long id, int code, long value) {
    }

    @Override
    public void onFlagIntIntInt(boolean failed, int errorCode, int first, int second, int third) {
    }

    @Override
    public void onFlagApplyRecords(boolean failed, int errorCode, List<ApplyJoinGroupRecordV2> records) {
    }

    @Override
    public void onLongIntLongStringEvent(long id, int code, long otherId, String text) {
    }

    @Override
    public void onMemberRoleUpdated(int uid, long groupId, int role) {
    }

    @Override
    public void onMemberTwoLongEvent(int code, long id, long otherId) {
    }

    /**
     * This callback and onSubscribeRoomUserNumRes name their flag success, while most callbacks
     * here name it failed, so an override must check which sense it is reading.
     */
    @Override
    public void onSearchGroupByPublicIdResult(boolean success, int code, long gid, int groupId, String groupName, String groupIntro, int groupVerify) {
    }

    @Override
    public void onStatusChange(int status) {
    }

    @Override
    public void onSubscribeRoomUserNumRes(Group group, boolean success, int resCode, int userCount) {
    }
}
