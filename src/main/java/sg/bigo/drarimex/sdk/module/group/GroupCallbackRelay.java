/*
 * Turns each incoming group, room and media callback into a call on one GroupController, and holds
 * no state of its own beyond that reference. Most methods pass their arguments, sometimes
 * reordered or with some dropped, to a controller handle, forward or update method. Others go
 * straight to the controller's groupCall notify methods or loop over controller.listeners, and
 * several bodies are empty. Controller state links some callbacks: onByteFlagsEvent writes
 * roomMode and three other settings, and onMediaServerEvent later reads roomMode to choose between
 * handling a join result at once or posting a MediaServerInfoTask to controller.handler 1000 ms
 * later. onGroupRemoved reads controller.groupNoByGid to find the group number to reset.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.group.data.BindGroupResInfo;
import sg.bigo.drarimex.sdk.module.group.data.CreateGroupResInfo;
import sg.bigo.drarimex.sdk.module.group.data.GroupMemberStateInfo;
import sg.bigo.drarimex.sdk.module.group.data.GroupStateInfo;
import sg.bigo.drarimex.sdk.module.group.data.InviteGroupInfo;
import sg.bigo.drarimex.sdk.module.group.data.InviteGroupResInfo;
import sg.bigo.drarimex.sdk.module.group.data.InviteMediaGroupInfo;
import sg.bigo.drarimex.sdk.module.group.data.KickUserResInfo;
import sg.bigo.drarimex.sdk.module.group.data.LeaveGroupInfo;
import sg.bigo.drarimex.sdk.module.group.data.NotifyKickedInfo;
import sg.bigo.drarimex.sdk.module.group.data.UserGroupInfo;
import sg.bigo.drarimex.sdk.outlet.GroupEventListener;
import sg.bigo.drarimex.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecordV2;
import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Relays every group event callback to the shared GroupController, mostly through its
 * handle/forward methods or its groupCall, so all group event logic stays in one place.
 * Callbacks with empty bodies are deliberately ignored events.
 */
class GroupCallbackRelay implements sg.bigo.drarimex.sdk.module.group.GroupEventListener {

    /**
     * Every callback dereferences this reference without a null check, so the relay must be built
     * with a non-null controller; being final, it cannot be swapped after construction.
     */
    final GroupController controller;

    GroupCallbackRelay(GroupController controller) {
        this.controller = controller;
    }

    @Override
    public IBinder asBinder() {
        // Returns null: this listener is used in-process and is not exposed as a binder.
        return null;
    }

    /**
     * The result code and the info object are handed over unchanged, so handleCreateGroupRes alone
     * decides what a given res means.
     */
    @Override
    public void onGroupCreated(int res, CreateGroupResInfo info) {
        controller.handleCreateGroupRes(res, info);
    }

    @Override
    public void onInviteInfo(final InviteGroupInfo info) {
        controller.handleInviteNotify(info);
    }

    @Override
    public void onInviteResult(final int result, final InviteGroupResInfo info) {
        controller.handleInviteRes(result, info);
    }

    @Override
    public void onMemberChangeV(final int result, final long opts, final int uid, final long userGid) {
        // userGid is received but not passed on; the handler only needs result, opts and uid.
        controller.handleMemberOpRes(result, opts, uid);
    }

    @Override
    public void onLeaveInfo(final LeaveGroupInfo info) {
        controller.handleLeaveNotify(info);
    }

    @Override
    public void onKickResult(final int result, final KickUserResInfo info) {
        controller.handleKickRes(result, info);
    }

    @Override
    public void onKickedNotice(final NotifyKickedInfo info) {
        controller.handleKickedNotify(info);
    }

    /**
     * This event is routed to handleSetRemarkRes, with result, gid and errInfo in the order
     * received.
     */
    @Override
    public void onMemberStringEvent(final int result, final long gid, final String errInfo) {
        controller.handleSetRemarkRes(result, gid, errInfo);
    }

    @Override
    public void onLongStringsEvent(long gid, int result, String info, String errInfo,
            long uid, long oper) {
        // uid and oper are dropped here; only gid, result and the two strings reach the handler.
        controller.handleGroupOpRes(gid, result, info, errInfo);
    }

    /**
     * This three-argument overload of onMemberChangeV is ignored; only the four-argument version
     * above reaches the controller. Which one runs depends on the parameter types of the incoming
     * call, since both share the name.
     */
    @Override
    public void onMemberChangeV(int pcap, long gid, int seq) {}

    /**
     * Both media invite callbacks have empty bodies, so neither a media invite nor its result
     * reaches the controller through this relay.
     */
    @Override
    public void onMediaInviteResult(final int result, final InviteMediaGroupInfo info) {}

    @Override
    public void onMediaInviteInfo(final InviteMediaGroupInfo info) {}

    @Override
    public void onMemberChangeW(final int result, final long gid, final int mems) {
        controller.handleSetMemberRes(result, gid, mems);
    }

    /**
     * Only gid arrives here, and it is handed to handleLeaveMediaGroupRes as is.
     */
    @Override
    public void onLongEvent(final long gid) {
        controller.handleLeaveMediaGroupRes(gid);
    }

    /**
     * Bind results are dropped: neither the result code nor the BindGroupResInfo is passed on.
     */
    @Override
    public void onGroupBound(final int result, final BindGroupResInfo info) {}

    /**
     * The result and opts values go unchanged to handleSubscribeGroupCallRes.
     */
    @Override
    public void onMemberLongEvent(int result, long opts) {
        controller.handleSubscribeGroupCallRes(result, opts);
    }

    @Override
    public void onGroupRemoved(long gid) {
        // Events for a gid with no entry in groupNoByGid are ignored, so removal only reaches
        // groups the controller already maps to a group number.
        Integer groupNo = controller.groupNoByGid.get(gid);
        // The long gid is boxed to a Long for the lookup; a gid with no mapping yields null, and
        // this check stops it before the group number is unboxed and used.
        if (groupNo != null) {
            controller.resetCallPingCount(groupNo);
        }
    }

    @Override
    public void onMediaServerEvent(final int pcap, final long gid, final int seq, final PYYMediaServerInfo mediaInfo) {
        // In room mode 4 a successful result is handled one second later.
        if (controller.roomMode == 4 && pcap == 0) {
            // The delayed task carries this relay and the same arguments, so handling it later
            // behaves like a direct call; the delay is 1000 ms and runs on the controller's
            // handler.
            controller.handler.postDelayed(new MediaServerInfoTask(this, pcap, gid, seq, mediaInfo), 1000L);
        } else {
            // Any other room mode, or a non-zero pcap, is handled at once on the calling thread.
            controller.handleJoinMediaChannelRes(pcap, gid, seq, mediaInfo);
        }
    }

    /**
     * Unlike onMediaServerEvent, this update is never delayed by room mode; it reaches
     * onMediaServerReady at once on the calling thread.
     */
    @Override
    public void onMediaServerUpdated(int res, long gid, int mcap, PYYMediaServerInfo sinfo) {
        controller.onMediaServerReady(res, gid, mcap, sinfo);
    }

    /**
     * This event goes to handleMediaGroupCallEnd, with reason and gid in the order received.
     */
    @Override
    public void onMemberJoined(int reason, long gid) {
        controller.handleMediaGroupCallEnd(reason, gid);
    }

    @Override
    public void onGroupStateInfo(final GroupStateInfo info) {
        controller.handleGroupStateChange(info);
    }

    @Override
    public void onMemberStatesArray(GroupMemberStateInfo[] ginfos) {
        controller.handleMediaMemberStateChange(ginfos);
    }

    /**
     * Ignored: neither gid nor flag is used.
     */
    @Override
    public void onLongIntEvent(long gid, int flag) {}

    @Override
    public void onUserGroupsEvent(final int result, final UserGroupInfo[] groups) {
        controller.handleFetchMyGroupsRes(result, groups);
    }

    @Override
    public void onMemberStateInfo(int mcap, GroupMemberStateInfo state) {
        controller.handleGroupMemberStateChange(mcap, state);
    }

    @Override
    public void onLongsStringsEvent(final int type, final long[] ids, final String[] names) {
        controller.handleQueryGroupsRes(type, ids, names);
    }

    @Override
    public void onMemberArrayEvent(int seat, long gid, int cmd, int hid, int[] uids) {
        controller.handleUpdateGroupFlagRes(seat, gid, cmd, hid, uids);
    }

    @Override
    public void onMemberNameUpdated(int res, long gid, String name) {
        controller.handleUpdateGroupAliasRes(res, gid, name);
    }

    /**
     * The three raw maps are passed by reference, so forwardRoomSnapshot works on the same map
     * objects the caller supplied.
     */
    @Override
    public void onLongThreeMapsEvent(long gid, Map firstMap, Map secondMap, Map thirdMap, long evt, int err) {
        controller.forwardRoomSnapshot(gid, firstMap, secondMap, thirdMap, evt, err);
    }

    @Override
    public void onLongByteIntEvent(long gid, byte type, int value) {
        controller.handleEnterRoomRes(gid, type, value);
    }

    @Override
    public void onByteFlagsEvent(byte configType, boolean flag, byte mode, boolean enabled, byte level) {
        // The room settings are written to the controller before the handler runs, so the handler
        // and later code such as the roomMode check in onMediaServerEvent see the new values.
        controller.startFlag = flag;
        controller.roomMode = mode;
        controller.audioOnly = enabled;
        controller.callFlags = level;
        controller.handleRandomLoginRes(configType, flag, mode, enabled, level);
    }

    @Override
    public void onLongByteEvent(long gid, byte state) {
        controller.forwardRoomCode(gid, state);
    }

    @Override
    public void onLongByteMapEvent(long gid, byte type, Map map) {
        controller.handleMicStatusMap(gid, type, map);
    }

    @Override
    public void onLongByteArrayEvent(long gid, byte type, int[] values) {
        controller.forwardMicSeats(gid, type, values);
    }

    @Override
    public void onLongByteMapLongEvent(long gid, byte type, Map map, long value) {
        // This callback and several below call controller.groupCall directly instead of a
        // controller method.
        controller.groupCall.notifyNamedMapUpdated(gid, type, map, value);
    }

    @Override
    public void onLongByteTripleEvent(long mgno, byte mkey, int gno, int reason, int evt) {
        controller.handleUserMicOperate(mgno, mkey, gno, reason, evt);
    }

    @Override
    public void onGroupByteUpdated(long gid, byte state) {
        controller.forwardRoomStatus(gid, state);
    }

    @Override
    public void onGroupByteStateChanged(long gid, byte state) {
        controller.forwardRoomMode(gid, state);
    }

    @Override
    public void onLongTwoMapsEvent(long gid, Map firstMap, Map secondMap, long code, int reason) {
        controller.handleMicMapUpdate(gid, firstMap, secondMap, code, reason);
    }

    @Override
    public void onGroupIntUpdated(long gid, int error) {
        controller.handleRoomError(gid, error);
    }

    @Override
    public void onLongMapEvent(long gid, Map map) {
        controller.handleChatRoomAttrUpdate(gid, map);
    }

    @Override
    public void onGroupStateChanged(long gid, int state) {
        controller.updateExtension(gid, state);
    }

    @Override
    public void onLongIntStringEvent(long gid, int type, String value) {
        controller.updateRoomTopicInfo(gid, type, value);
    }

    @Override
    public void onGroupChangeW(long gid, int state) {
        controller.forwardRoomState(gid, state);
    }

    @Override
    public void onGroupChangeV(long gid, int status) {
        controller.forwardRoomCommand(gid, status);
    }

    /**
     * The room list keeps its typed List<RoomInfo> form, unlike most other lists in this class,
     * which arrive and leave as raw types.
     */
    @Override
    public void onRoomListEvent(byte type, List<RoomInfo> rooms) {
        controller.forwardRoomList(type, rooms);
    }

    @Override
    public void onLongIntLongEvent(long gid, int error, long who) {
        controller.groupCall.notifyLongUpdated(gid, error, who);
    }

    /**
     * The two count callbacks map to different groupCall methods: onCountChanged to
     * notifyUserJoined and onCountUpdated to notifyUserLeft, each with its single int.
     */
    @Override
    public void onCountChanged(int volume) {
        controller.groupCall.notifyUserJoined(volume);
    }

    @Override
    public void onCountUpdated(int count) {
        controller.groupCall.notifyUserLeft(count);
    }

    @Override
    public void onMapListEvent(int cap, byte type, Map map, List list) {
        controller.groupCall.notifyRecordsReceived(cap, type, map, list);
    }

    /**
     * Four-argument overload; the three-argument onLongIntIntEvent further down goes to
     * updateRoomOwner instead.
     */
    @Override
    public void onLongIntIntEvent(long gid, int error, int who, int flag) {
        controller.groupCall.notifyScoreChanged(gid, error, who, flag);
    }

    @Override
    public void onByteListEvent(byte kind, byte local, List shared) {
        controller.groupCall.notifySpecialRoomsLoaded(kind, local, shared);
    }

    @Override
    public void onGroupMediaUpdated(long gid, byte type, int info, int flag, int extra) {
        controller.handleChatRoomLoginRes(gid, type, info, flag, extra);
    }

    @Override
    public void onGroupMapUpdated(long gid, Map map) {
        controller.groupCall.notifyMicStatusesChanged(gid, map);
    }

    /**
     * The byte array is passed by reference, so notifyDataReceived sees the caller's own array.
     */
    @Override
    public void onBytesEvent(int cap, byte[] info) {
        controller.groupCall.notifyDataReceived(cap, info);
    }

    @Override
    public void onFlagEvent(int p, boolean f) {
        controller.groupCall.notifyToggle(p, f);
    }

    /**
     * The four values reach forwardMediaEvent in the same order they arrive: result, role, gid,
     * uid.
     */
    @Override
    public void onIntLongEvent(int result, int role, long gid, int uid) throws RemoteException {
        controller.forwardMediaEvent(result, role, gid, uid);
    }

    @Override
    public void onLongIntStringPairEvent(long gid, int f, String inviter, int code, String info)
            throws RemoteException {
        controller.groupCall.notifyPairReceived(gid, f, inviter, code, info);
    }

    /**
     * The arguments are reordered, with code moved from first to last. Example: onMemberLeft(5,
     * 100L, 7) calls handleGroupOwnerSet(100L, 7, 5).
     */
    @Override
    public void onMemberLeft(int code, long gid, int uid) throws RemoteException {
        controller.handleGroupOwnerSet(gid, uid, code);
    }

    @Override
    public void onGroupSync(long gid, int setting) throws RemoteException {
        controller.setRoomPlayerState(gid, setting);
    }

    /**
     * Two-argument overload of onMemberLeft; it goes to handleChatRoomSomeRes, while the
     * three-argument one above goes to handleGroupOwnerSet.
     */
    @Override
    public void onMemberLeft(int reason, long gid) throws RemoteException {
        controller.handleChatRoomSomeRes(reason, gid);
    }

    @Override
    public void onMemberStateChanged(final int groupNo, final long opts, final int result) throws RemoteException {
        // The answer to subscribing to a room's user count: the code, the room and the count.
        AppLog.i("GroupCallbackRelay", "onMemberStateChanged groupNo=" + groupNo + ", opts=" + opts + ", result=" + result);
        controller.handleSubscribeRoomUserNumRes(groupNo, opts, result);
    }

    @Override
    public void onMemberIntEvent(int pcap, long gid, int stat) throws RemoteException {
        // Result of joining the media group call: 0 on success, 1 on failure, 13 on timeout.
        controller.handleJoinMediaGroupCallRes(pcap, gid, stat);
    }

    /**
     * All seven values, including both booleans, reach forwardGroupMemberChange in the order
     * received.
     */
    @Override
    public void onGroupListsEvent(int pcap, long gid, List frs, List srs,
            List members, boolean srm, boolean canJoin)
            throws RemoteException {
        controller.forwardGroupMemberChange(pcap, gid, frs, srs, members, srm, canJoin);
    }

    /**
     * pcap is dropped here; only kind, gid and the members list reach forwardGroupMembers.
     */
    @Override
    public void onMemberListEvent(int kind, long gid, int pcap, List members) throws RemoteException {
        controller.forwardGroupMembers(kind, gid, members);
    }

    /**
     * seq is dropped; the controller gets pcap, gid and the members list.
     */
    @Override
    public void onMemberListUpdated(int pcap, long gid, int seq, List members) throws RemoteException {
        controller.forwardRoomMembers(pcap, gid, members);
    }

    @Override
    public void onLongListEvent(final long gid, final List events) throws RemoteException {
        controller.forwardMemberList(gid, events);
    }

    @Override
    public void onFlagIntIntLong(boolean f, int cap, int owner, long gid) throws RemoteException {
        controller.handleGroupRoleRes(f, cap, owner, gid);
    }

    @Override
    public void onFlagIntLongStrings(boolean f, int cap, long gid, int type, String name,
            String info, int count) throws RemoteException {
        AppLog.i("GroupNewFeatureShakeHands", "GroupController onSearchGroupByPublicIdResult");
        // Iteration holds the listeners lock so that adding or removing a listener at the same
        // time cannot disturb the loop.
        synchronized (controller.listeners) {
            // listeners holds the imported outlet GroupEventListener type, not the same-named
            // interface in this package that the relay itself implements. Each listener gets all
            // seven arguments in list order; if one throws, the exception leaves both the loop and
            // the lock, and later listeners are not called.
            for (GroupEventListener listener : controller.listeners) {
                listener.onSearchGroupByPublicIdResult(f, cap, gid, type, name, info, count);
            }
        }
    }

    @Override
    public void onFlagIntLongMap(boolean f, int cap, long gid, Map names) throws RemoteException {
        // The names map is not forwarded; the handler receives only the flag, cap and gid.
        controller.handleGroupChangeRes(f, cap, gid);
    }

    @Override
    public void onFlagIntLongQuad(boolean f, int cap, long gid, int mtm, int code, int limit, int otm)
            throws RemoteException {
        controller.handleGroupCountsRes(f, cap, gid, mtm, code, limit, otm);
    }

    @Override
    public void onFlagIntLong(boolean f, int cap, long gid) throws RemoteException {
        controller.handleGroupSettingRes(f, cap, gid);
    }

    @Override
    public void onFlagIntLongString(boolean f, int seq, long gid, int cap, int error, String info, int nm)
            throws RemoteException {
        // This loop and the one in onFlagApplyRecords run without the listeners lock, unlike the
        // other listener loops in this class.
        for (GroupEventListener listener : controller.listeners) {
            // gid and info are not forwarded to listeners.
            listener.onFlagIntIntInt(f, seq, cap, error, nm);
        }
    }

    /**
     * Every listener receives the same names list instance, so a change one listener makes to it
     * is visible to the listeners after it.
     */
    @Override
    public void onFlagApplyRecords(boolean f, int seq, List<ApplyJoinGroupRecordV2> names) throws RemoteException {
        for (GroupEventListener listener : controller.listeners) {
            listener.onFlagApplyRecords(f, seq, names);
        }
    }

    /**
     * Group detail results are ignored; none of the twelve values is used.
     */
    @Override
    public void onGroupDetailEvent(int gid, String name, int certStat, long icon, String number,
            String tag, int type, int version, String desc, long screenChatTs,
            int screenChatFee, long ctime) throws RemoteException {}

    /**
     * Group summary results are ignored as well; none of the nine values is used.
     */
    @Override
    public void onGroupSummaryEvent(int groupNum, String name, int certStat, long icon,
            String descLang, String desc, long memCnt, int version, long ctime) throws RemoteException {}

    @Override
    public void onFlagStringLong(boolean f, String info, long gid) throws RemoteException {
        controller.handleGroupNameRes(f, info, gid);
    }

    @Override
    public void onFlagMemberUpdated(boolean f, int cap, long gid) throws RemoteException {
        controller.handleGroupUpdateRes(f, cap, gid);
    }

    @Override
    public void onFlagIntLongStringsQuad(boolean f, int cap, long gid, int ncap,
            String str, String event, int status, int nmem, int vmem, int type) throws RemoteException {
        // All ten values pass to handleGroupInfoRes in the order received.
        controller.handleGroupInfoRes(f, cap, gid, ncap, str, event, status, nmem, vmem, type);
    }

    @Override
    public void onMemberTwoLongEvent(int code, long first, long second) throws RemoteException {
        // This callback and the next two use the same locked loop as onFlagIntLongStrings, handing
        // every argument unchanged to the same-named method on each listener.
        synchronized (controller.listeners) {
            for (GroupEventListener listener : controller.listeners) {
                listener.onMemberTwoLongEvent(code, first, second);
            }
        }
    }

    @Override
    public void onLongIntLongStringEvent(long gid, int type, long value, String info) throws RemoteException {
        synchronized (controller.listeners) {
            for (GroupEventListener listener : controller.listeners) {
                listener.onLongIntLongStringEvent(gid, type, value, info);
            }
        }
    }

    @Override
    public void onByteEvent(byte sub, byte dv, long gid, int value, long extra) throws RemoteException {
        synchronized (controller.listeners) {
            for (GroupEventListener listener : controller.listeners) {
                listener.onByteEvent(sub, dv, gid, value, extra);
            }
        }
    }

    @Override
    public void onLongStringFlagEvent(final long gid, final String name, final boolean isSelf, final int uid,
            final long nameVer) throws RemoteException {
        // Only gid and name are used; isSelf, uid and nameVer are dropped.
        controller.updateRoomName(gid, name);
    }

    @Override
    public void onGroupEvent(final long gid, final int owner) throws RemoteException {
        controller.forwardRoomInfo(gid, owner);
    }

    @Override
    public void onMemberMapEvent(int res, long gid, int type, String info, Map map) throws RemoteException {
        // The map is passed on as received, together with res, gid, type and info.
        controller.handleJoinRandomRoomRes(res, gid, type, info, map);
    }

    @Override
    public void onLongIntMapEvent(long gid, int type, Map map) throws RemoteException {
        controller.forwardRoomCommandMembers(gid, type, map);
    }

    @Override
    public void onLongIntIntEvent(long gid, int first, int second) throws RemoteException {
        controller.updateRoomOwner(gid, first, second);
    }

    @Override
    public void onLongStringEvent(long gid, String topic) throws RemoteException {
        controller.handleGroupDismissed(gid, topic);
    }

    /**
     * Both values are handed to ignoreEvent, and nothing else happens here.
     */
    @Override
    public void onIntPairEvent(int pcap, int errCode) throws RemoteException {
        controller.ignoreEvent(pcap, errCode);
    }

    @Override
    public void onLongIntMapByteEvent(long gid, int type, Map map, byte op) throws RemoteException {
        controller.forwardMicUsers(gid, type, map, op);
    }

    @Override
    public void onGiftNotice(GiveGiftNotification msg) throws RemoteException {
        controller.forwardGiftNotification(msg);
    }

    @Override
    public void onListEvent(final int type, final List events) throws RemoteException {
        controller.forwardStringList(type, events);
    }

    @Override
    public void onLongIntIntByteEvent(long gid, int pcap, int errCode, byte op) throws RemoteException {
        controller.forwardMicOperate(gid, pcap, errCode, op);
    }

    /**
     * The long first parameter is named uid and the int second one gid; they pass to
     * forwardSeatStatus in that same order.
     */
    @Override
    public void onGroupTripleUpdated(long uid, int gid, int pcap, int status) throws RemoteException {
        controller.forwardSeatStatus(uid, gid, pcap, status);
    }
}
