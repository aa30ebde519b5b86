/*
 * Receives group, chat-room and media events through the GroupEventListener interface and relays
 * each one into the GroupController it was built with. Most events become a single call to a
 * controller handler or forward method, some go to controller.groupCall notify methods, and a few
 * loop over controller.listeners to call GroupListener methods directly. Several events are
 * accepted and discarded with empty bodies. The only controller fields assigned here are the room
 * flags in onGroupFlagsChanged. onGroupMediaServerChanged reads the stored randomRoomType to
 * decide whether to defer its result by posting to controller.handler.
 */
package com.yy.sdk.module.group;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.group.data.BindGroupResInfo;
import com.yy.sdk.module.group.data.CreateGroupResInfo;
import com.yy.sdk.module.group.data.GroupMemberStateInfo;
import com.yy.sdk.module.group.data.GroupStateInfo;
import com.yy.sdk.module.group.data.InviteGroupInfo;
import com.yy.sdk.module.group.data.InviteGroupResInfo;
import com.yy.sdk.module.group.data.InviteMediaGroupInfo;
import com.yy.sdk.module.group.data.KickUserResInfo;
import com.yy.sdk.module.group.data.LeaveGroupInfo;
import com.yy.sdk.module.group.data.NotifyKickedInfo;
import com.yy.sdk.module.group.data.UserGroupInfo;
import com.yy.sdk.outlet.GroupListener;
import com.yy.sdk.proto.call.PYYMediaServerInfo;
import com.yy.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecord;
import com.yy.sdk.util.BaseLogger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own besides the controller reference, so all lookups and flag writes below
 * act on the shared GroupController.
 */
class GroupControllerCallback implements GroupEventListener {
    /**
     * Every event method with a body goes through this reference: it reads groupNoByGid,
     * randomRoomType, listeners and groupCall from it and writes the room flags to it.
     */
    final GroupController controller;

    GroupControllerCallback(GroupController controller) {
        this.controller = controller;
    }

    /**
     * Returns null, so there is no Binder object behind this listener for a caller to send across
     * processes.
     */
    @Override // com.yy.sdk.module.group.GroupEventListener
    public IBinder asBinder() {
        return null;
    }

    /**
     * Empty: added-member events are accepted and their seqId, gid and num are discarded.
     */
    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupMemberAdded(int seqId, long gid, int num) throws RemoteException {
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupCreated(int seqId, CreateGroupResInfo info) {
        this.controller.handleCreateGroupRes(seqId, info);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupInvited(InviteGroupInfo info) {
        this.controller.handleInviteGroupInfo(info);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupInviteResult(int seqId, InviteGroupResInfo info) {
        this.controller.handleInviteGroupRes(seqId, info);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupMemberTyping(int seqId, long gid) {
        this.controller.notifyHandledState(seqId, gid);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupLeft(LeaveGroupInfo info) {
        this.controller.handleLeaveGroup(info);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupKickResult(int seqId, KickUserResInfo info) {
        this.controller.handleKickResult(seqId, info);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupKicked(NotifyKickedInfo info) {
        this.controller.handleKicked(info);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupMessageReceived(int seqId, long gid, String message) {
        this.controller.handleCallStateChanged(seqId, gid, message);
    }

    /**
     * Only gid, flag, name and introduction reach the handler; newPrivileges, preCreateTime and
     * teamCount are dropped here.
     */
    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupFullInfoChanged(long gid, int flag, String name, String introduction, long newPrivileges, long preCreateTime, long teamCount) {
        this.controller.handleGroupDeleted(gid, flag, name, introduction);
    }

    /**
     * Empty: member-state events carrying a sid are discarded.
     */
    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupMemberState(int seqId, long gid, int sid) {
    }

    /**
     * Neither media-group invitation callback has a body, so both kinds of invitation event have
     * no effect.
     */
    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onMediaGroupInvited(int seqId, InviteMediaGroupInfo info) {
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onMediaGroupInviteInfo(InviteMediaGroupInfo info) {
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupPrivilegeChanged(int seqId, long gid, int privileges) {
        this.controller.handleJoinMediaGroupCallRes(seqId, gid, privileges);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupIdChanged(long gid) {
        this.controller.handleLeaveMediaGroupRes(gid);
    }

    /**
     * Empty: bind results are discarded along with their seqId.
     */
    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupBindResult(int seqId, BindGroupResInfo info) {
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupOwnerChanged(int seqId, long gid) {
        this.controller.handleVideoState(seqId, gid);
    }

    /**
     * Looks up the controller's group number for this gid. The null check skips unknown gids,
     * because unboxing a missing Integer for resetCallPingCount would throw.
     */
    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupSynced(long gid) {
        Integer groupNo = this.controller.groupNoByGid.get(gid);
        if (groupNo != null) {
            this.controller.resetCallPingCount(groupNo);
        }
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupMediaServerChanged(int res, long gid, int seqid, PYYMediaServerInfo info) {
        // Only a successful result (res 0) while the stored randomRoomType is 4 is deferred. Any
        // failure, and any result for another room type, goes straight to
        // handleJoinMediaChannelRes. Example: res 0 with type 4 posts a NotifyMediaServerInfo task
        // carrying this callback and the event values to controller.handler with a 1000 ms delay;
        // res 5 with type 4 takes the immediate path. randomRoomType here is whatever
        // onGroupFlagsChanged last stored.
        if (this.controller.randomRoomType != 4 || res != 0) {
            this.controller.handleJoinMediaChannelRes(res, gid, seqid, info);
        } else {
            // delivered one second later for this room type
            this.controller.handler.postDelayed(new NotifyMediaServerInfo(this, res, gid, seqid, info), 1000);
        }
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupMediaServerAssigned(int res, long gid, int seqid, PYYMediaServerInfo info) {
        this.controller.handleMediaServerReady(res, gid, seqid, info);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupRenamed(int res, long gid) {
        this.controller.handleMediaGroupCallEnd(res, gid);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupStateInfo(GroupStateInfo info) {
        this.controller.handleGroupStateChange(info);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupMembersStateChanged(GroupMemberStateInfo[] staInfo) {
        this.controller.handleMediaMemberStateChange(staInfo);
    }

    /**
     * Empty: the gid and groupNo carried by this event are discarded.
     */
    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupIntChanged(long gid, int groupNo) {
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onUserGroupsChanged(int flag, UserGroupInfo[] infoList) {
        this.controller.handleFetchMyGroupsRes(flag, infoList);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupMemberStateInfo(int timestamp, GroupMemberStateInfo info) {
        this.controller.handleMemberStateInfo(timestamp, info);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupIdsAndNamesChanged(int timestamp, long[] groupIds, String[] groupNames) {
        this.controller.handleGroupIdsAndNames(timestamp, groupIds, groupNames);
    }

    /**
     * timestamp is dropped; the other five values reach handleUpdateGroupFlagRes in the order
     * received.
     */
    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupMemberIdsChanged(int seqId, long gid, int orderType, int count, int[] uids, long timestamp) {
        this.controller.handleUpdateGroupFlagRes(seqId, gid, orderType, count, uids);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupAnnouncementChanged(int seqId, long gid, String announcement) {
        this.controller.handleUpdateGroupAliasRes(seqId, gid, announcement);
    }

    /**
     * Full variant of the extras event: ownerExtras travels with extras, attributes, version and
     * syncType to forwardMediaUserInfo.
     */
    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupExtrasFullChanged(long gid, Map extras, Map attributes, Map ownerExtras, long version, int syncType) {
        this.controller.forwardMediaUserInfo(gid, extras, attributes, ownerExtras, version, syncType);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupByteStateChanged(long gid, byte signal, int count) {
        this.controller.handleChatRoomState(gid, signal, count);
    }

    /**
     * The five room flags are written to the controller before loginChatRoom runs, so the login
     * and later events such as onGroupMediaServerChanged see the new randomRoomType. callType is
     * passed on but never stored.
     */
    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupFlagsChanged(byte callType, boolean pendingJoin, byte randomRoomType, boolean micFlag, byte speakerFlag, byte deviceFlag) {
        this.controller.pendingJoin = pendingJoin;
        this.controller.randomRoomType = randomRoomType;
        this.controller.micFlag = micFlag;
        this.controller.speakerFlag = speakerFlag;
        this.controller.deviceFlag = deviceFlag;
        this.controller.loginChatRoom(callType, pendingJoin, randomRoomType, micFlag, speakerFlag, deviceFlag);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupByteChanged(long gid, byte dataType) {
        this.controller.handleLogoutChatRoom(gid, dataType);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupByteMapChanged(long gid, byte dataType, Map historyMap) {
        this.controller.handleMicUsersChanged(gid, dataType, historyMap);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupByteIdsChanged(long gid, byte dataType, int[] ids) {
        this.controller.handleMicUserIds(gid, dataType, ids);
    }

    /**
     * This relay goes to controller.groupCall rather than a controller handler, so groupCall has
     * to be set before such events arrive or the call throws NullPointerException; the other
     * groupCall relays below share this precondition.
     */
    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupExtraChanged(long gid, byte transType, Map map) {
        this.controller.groupCall.notifyUserNames(gid, transType, map);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupByteCountsChanged(long gid, byte type, int length, int counts) {
        this.controller.handleUserMicOperate(gid, type, length, counts);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupOptionChanged(long gid, byte option) {
        this.controller.handleRoomState(gid, option);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupNoticeChanged(long gid, byte status) {
        this.controller.handleRoomStatus(gid, status);
    }

    /**
     * Unlike onGroupExtrasFullChanged this event has no ownerExtras map; the remaining values keep
     * their order.
     */
    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupExtrasChanged(long gid, Map extras, Map attributes, long version, int syncType) {
        this.controller.handleMicStatusChanged(gid, extras, attributes, version, syncType);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupSettingChanged(long gid, int option) {
        this.controller.handleUpdateChatRoomTopic(gid, option);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupMapReceived(long gid, Map extras) {
        this.controller.handleRoomAttrUpdate(gid, extras);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupStateChanged(long gid, int state) {
        this.controller.handleRoomEvent(gid, state);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupStringChanged(long gid, int dataType, String data) {
        this.controller.handleGetChatRoomTopic(gid, dataType, data);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupMediaChanged(long gid, int type) {
        this.controller.handleUserEvent(gid, type);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupMuted(long gid, int muteFlag) {
        this.controller.handleUserState(gid, muteFlag);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupRoomsChanged(byte serial, List<RoomInfo> list) {
        this.controller.handleRoomList(serial, list);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupLongChanged(long gid, int dataType, long data) {
        this.controller.groupCall.notifyLongEvent(gid, dataType, data);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupReleased(int flag) {
        this.controller.groupCall.notifyError(flag);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupCountChanged(int sCount) {
        this.controller.groupCall.notifyCode(sCount);
    }

    /**
     * The speaker byte and both collections are passed through unchanged with the participant
     * count.
     */
    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupSnapshotChanged(int pCount, byte speaker, Map sidInfo, List pInfo) {
        this.controller.groupCall.notifyUserList(pCount, speaker, sidInfo, pInfo);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupTripleChanged(long gid, int id, int pCount, int sCount) {
        this.controller.groupCall.notifyMediaStats(gid, id, pCount, sCount);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupBatchUpdate(byte mapSeq, byte listSeq, List pInfo) {
        this.controller.groupCall.notifySpecialRooms(mapSeq, listSeq, pInfo);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupByteDetailChanged(long gid, byte typeCode, int len, int pos, int code) {
        this.controller.handleRandomRoomJoin(gid, typeCode, len, pos, code);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupPropsChanged(long gid, Map propMap) {
        this.controller.groupCall.notifyUserNameMap(gid, propMap);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupBytesReceived(int flags, byte[] allData) {
        this.controller.groupCall.notifyBinaryData(flags, allData);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupSwitchChanged(int type, boolean pending) {
        this.controller.groupCall.notifyFlag(type, pending);
    }

    /**
     * Arguments are reordered: seqId moves from first to last in handleRoomJoinEvent(uid, level,
     * seqId).
     */
    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupLevelChanged(int seqId, long uid, int level) throws RemoteException {
        this.controller.handleRoomJoinEvent(uid, level, seqId);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupTransferred(long gid, int userId) throws RemoteException {
        this.controller.handleOwnerChanged(gid, userId);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupMemberRemoved(int timestamp, long gid) throws RemoteException {
        this.controller.handleSubscribeGroupCallRes(timestamp, gid);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupRoleChanged(int seqId, long gid, int role) throws RemoteException {
        this.controller.handleAudioState(seqId, gid, role);
    }

    /**
     * All eight values go to forwardMemberSync. Unlike in onGroupFlagsChanged, the pendingJoin and
     * micFlag carried here are not written to controller fields.
     */
    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupFullSync(int group, long version, List list1, List list2, List list3, Map prop, boolean pendingJoin, boolean micFlag) throws RemoteException {
        this.controller.forwardMemberSync(group, version, list1, list2, list3, prop, pendingJoin, micFlag);
    }

    /**
     * listSeq is dropped; only group, gid and the list are forwarded.
     */
    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupMembersPageLoaded(int group, long gid, int listSeq, List list) throws RemoteException {
        this.controller.forwardMemberIds(group, gid, list);
    }

    /**
     * listSeq is dropped here as well before forwardIntegerList.
     */
    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupMemberListChanged(int group, long gid, int listSeq, List list) throws RemoteException {
        this.controller.forwardIntegerList(group, gid, list);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupListReceived(long tagId, List list) throws RemoteException {
        this.controller.forwardMemberIdList(tagId, list);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupFlagTimed(boolean pending, int response, int errCode, long version) throws RemoteException {
        this.controller.handleDeviceState(pending, response, errCode, version);
    }

    /**
     * Empty: detail events are discarded with all ten fields.
     */
    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupDetailChanged(int response, String detailJson, int level, long gid, String name, String purpose, int customId, int num, String icon, long romVersion) throws RemoteException {
    }

    /**
     * Empty: the shorter group info event is discarded too.
     */
    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupInfoChanged(int response, String detailJson, int level, long gid, String name, String purpose, long romVersion) throws RemoteException {
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupToggleFull(boolean pending, int group, long gid, int sid, String detail, String extras, int role, int joinStatus, int added, int privileges) throws RemoteException {
        this.controller.handleSessionState(pending, group, gid, sid, detail, extras, role, joinStatus, added, privileges);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupToggleDetail(boolean pending, int group, long gid, int privileges, int joinStatus, int added, int groupNo) throws RemoteException {
        this.controller.handleQualityState(pending, group, gid, privileges, joinStatus, added, groupNo);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupToggled(boolean pending, int group, long gid) throws RemoteException {
        this.controller.handleRoleState(pending, group, gid);
    }

    /**
     * Calls each registered GroupListener directly instead of a controller handler. gid and name
     * are not passed on, only pending, group, privileges, joinStatus and customId.
     */
    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupToggleNamed(boolean pending, int group, long gid, int privileges, int joinStatus, String name, int customId) throws RemoteException {
        Iterator iterator = this.controller.listeners.iterator();
        while (iterator.hasNext()) {
            ((GroupListener) iterator.next()).onGroupToggleNamedResult(pending, group, privileges, joinStatus, customId);
        }
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupToggleNamedLong(boolean pending, String name, long gid) throws RemoteException {
        this.controller.handleTextState(pending, name, gid);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupVisibilityChanged(boolean pending, int group, long gid) throws RemoteException {
        this.controller.handleModeState(pending, group, gid);
    }

    /**
     * The extras map is dropped; handlePermissionState receives only pending, enable and gid.
     */
    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupToggleMap(boolean pending, int enable, long gid, Map extras) throws RemoteException {
        this.controller.handlePermissionState(pending, enable, gid);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupTimestampChanged(int type, long dataLen, long timestamp) throws RemoteException {
        // The controller's listeners lock is held for the whole loop. Each listener is called
        // while it is held, and other code locking the same list waits until every listener has
        // run.
        synchronized (this.controller.listeners) {
            Iterator iterator = this.controller.listeners.iterator();
            while (iterator.hasNext()) {
                ((GroupListener) iterator.next()).onTimestampResult(type, dataLen, timestamp);
            }
        }
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupLongNameChanged(long dataLen, int dataLen2, long name, String timestamp) throws RemoteException {
        // Same locked fan-out as the timestamp event, with the four values passed in the order
        // received.
        synchronized (this.controller.listeners) {
            Iterator iterator = this.controller.listeners.iterator();
            while (iterator.hasNext()) {
                ((GroupListener) iterator.next()).onLongNameResult(dataLen, dataLen2, name, timestamp);
            }
        }
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupPollResult(byte sequence, byte configChanged, long groupCount, int total, long timestamp) throws RemoteException {
        // Same locked fan-out, passing sequence, configChanged, groupCount, total and timestamp
        // unchanged.
        synchronized (this.controller.listeners) {
            Iterator iterator = this.controller.listeners.iterator();
            while (iterator.hasNext()) {
                ((GroupListener) iterator.next()).onPollResult(sequence, configChanged, groupCount, total, timestamp);
            }
        }
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupJoinResult(long sid, int num) throws RemoteException {
        this.controller.handleUserJoined(sid, num);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupMemberProfileChanged(int errCode, long gid, int uid, int id, String name, Map profile) throws RemoteException {
        this.controller.handleJoinRandomRoom(errCode, gid, uid, id, name, profile);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupToggleStrings(boolean pending, int dataLen, long name, int join, String low, String status, int list) throws RemoteException {
        // The info line is logged once per event, before the locked loop and independent of how
        // many listeners exist.
        BaseLogger.info("GroupNewFeatureShakeHands", "GroupController onSearchGroupByPublicIdResult");
        synchronized (this.controller.listeners) {
            Iterator iterator = this.controller.listeners.iterator();
            while (iterator.hasNext()) {
                ((GroupListener) iterator.next()).onSearchGroupByPublicIdResult(pending, dataLen, name, join, low, status, list);
            }
        }
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupMapChanged(long userId, int sid, Map action) throws RemoteException {
        this.controller.forwardShortMap(userId, sid, action);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupIntPairChanged(long gid, int id, int point) throws RemoteException {
        this.controller.handleRoomOwnerChanged(gid, id, point);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onJoinApplicationsChanged(boolean deleted, int len, List<ApplyJoinGroupRecord> list) throws RemoteException {
        // Hands the application list to each listener together with the deleted flag and len,
        // without going through a controller handler.
        Iterator iterator = this.controller.listeners.iterator();
        while (iterator.hasNext()) {
            ((GroupListener) iterator.next()).onJoinApplicationsResult(deleted, len, list);
        }
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupNameReceived(long userId, String name) throws RemoteException {
        this.controller.handleRoomNameChanged(userId, name);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupCodeReceived(int status, int code) throws RemoteException {
        this.controller.handleEmpty(status, code);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupMapByteChanged(long gid, int sid, Map map, byte status) throws RemoteException {
        this.controller.forwardShortMapWithFlag(gid, sid, map, status);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupCounterChanged(int roomId, int memberCount, int adminCount, int teamCount, long gid, long timeStamp) throws RemoteException {
        this.controller.forwardSixParams(roomId, memberCount, adminCount, teamCount, gid, timeStamp);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupListChanged(int startIndex, List groups) throws RemoteException {
        this.controller.forwardStringList(startIndex, groups);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupIntByteChanged(long gid, int sid, int idx, byte code) throws RemoteException {
        this.controller.forwardMediaChanged(gid, sid, idx, code);
    }

    @Override // com.yy.sdk.module.group.GroupEventListener
    public void onGroupFlagChanged(long role, int serial, boolean give) throws RemoteException {
        // The event is skipped when controller.groupCall is null; otherwise role, serial and give
        // are passed through unchanged.
        if (this.controller.groupCall != null) {
            this.controller.groupCall.notifyBooleanEvent(role, serial, give);
        }
    }
}
