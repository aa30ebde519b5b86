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
 * static handle/forward methods or its groupCall, so all group event logic stays in one place.
 * Callbacks with empty bodies are deliberately ignored events.
 */
class GroupCallbackRelay implements sg.bigo.drarimex.sdk.module.group.GroupEventListener {

    final GroupController controller;

    GroupCallbackRelay(GroupController controller) {
        this.controller = controller;
    }

    @Override
    public IBinder asBinder() {
        // Returns null: this listener is used in-process and is not exposed as a binder.
        return null;
    }

    @Override
    public void onCreateGroupRes(int res, CreateGroupResInfo info) {
        GroupController.handleCreateGroupRes(controller, res, info);
    }

    @Override
    public void onInviteInfo(final InviteGroupInfo info) {
        GroupController.handleInviteNotify(controller, info);
    }

    @Override
    public void onInviteResult(final int result, final InviteGroupResInfo info) {
        GroupController.handleInviteRes(controller, result, info);
    }

    @Override
    public void onMemberOpResult(final int result, final long opts, final int uid, final long userGid) {
        // userGid is received but not passed on; the handler only needs result, opts and uid.
        GroupController.handleMemberOpRes(controller, result, opts, uid);
    }

    @Override
    public void onLeaveInfo(final LeaveGroupInfo info) {
        GroupController.handleLeaveNotify(controller, info);
    }

    @Override
    public void onKickResult(final int result, final KickUserResInfo info) {
        GroupController.handleKickRes(controller, result, info);
    }

    @Override
    public void onKickedNotice(final NotifyKickedInfo info) {
        GroupController.handleKickedNotify(controller, info);
    }

    @Override
    public void onMemberStringEvent(final int result, final long gid, final String errInfo) {
        GroupController.handleSetRemarkRes(controller, result, gid, errInfo);
    }

    @Override
    public void onLongsStringsEvent(long gid, int result, String info, String errInfo,
            long uid, long oper) {
        // uid and oper are dropped here; only gid, result and the two strings reach the handler.
        GroupController.handleGroupOpRes(controller, gid, result, info, errInfo);
    }

    @Override
    public void onMemberTripleEvent(int pcap, long gid, int seq) {}

    @Override
    public void onInviteMediaRes(final int result, final InviteMediaGroupInfo info) {}

    @Override
    public void onInviteMediaResult(final InviteMediaGroupInfo info) {}

    @Override
    public void onSetMemberResult(final int result, final long gid, final int mems) {
        GroupController.handleSetMemberRes(controller, result, gid, mems);
    }

    @Override
    public void onLongEvent(final long gid) {
        GroupController.handleMediaGroupCallEnd(controller, gid);
    }

    @Override
    public void onGroupBound(final int result, final BindGroupResInfo info) {}

    @Override
    public void onMemberLongEvent(int result, long opts) {
        GroupController.handleSubscribeGroupCallRes(controller, result, opts);
    }

    @Override
    public void onGroupRemoved(long gid) {
        // Events for a gid with no entry in groupNoByGid are ignored, so removal only reaches
        // groups the controller already maps to a group number.
        Integer groupNo = controller.groupNoByGid.get(gid);
        if (groupNo != null) {
            GroupController.handleGroupRemoved(controller, groupNo);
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

    @Override
    public void onMediaServerUpdated(int res, long gid, int mcap, PYYMediaServerInfo sinfo) {
        controller.onMediaServerReady(res, gid, mcap, sinfo);
    }

    @Override
    public void onGroupIntUpdated(int reason, long gid) {
        controller.handleGroupCallEnd(reason, gid);
    }

    @Override
    public void onGroupStateInfo(final GroupStateInfo info) {
        GroupController.handleGroupStateChange(controller, info);
    }

    @Override
    public void onMemberStatesArray(GroupMemberStateInfo[] ginfos) {
        GroupController.handleMediaMemberStateChange(controller, ginfos);
    }

    @Override
    public void onGroupIntEvent(long gid, int flag) {}

    @Override
    public void onUserGroupsEvent(final int result, final UserGroupInfo[] groups) {
        GroupController.handleFetchMyGroupsRes(controller, result, groups);
    }

    @Override
    public void onMemberState(int mcap, GroupMemberStateInfo state) {
        GroupController.handleGroupMemberStateChange(controller, mcap, state);
    }

    @Override
    public void onLongsStringsEventB(final int type, final long[] ids, final String[] names) {
        GroupController.handleQueryGroupsRes(controller, type, ids, names);
    }

    @Override
    public void onMemberArrayEvent(int seat, long gid, int cmd, int hid, int[] uids) {
        GroupController.handleUpdateGroupFlagRes(controller, seat, gid, cmd, hid, uids);
    }

    @Override
    public void onMemberUpdatedName(int res, long gid, String name) {
        GroupController.handleMemberNameUpdated(controller, res, gid, name);
    }

    @Override
    public void onLongThreeMapsEvent(long gid, Map firstMap, Map secondMap, Map thirdMap, long evt, int err) {
        controller.handleMicMapUpdate(gid, firstMap, secondMap, thirdMap, evt, err);
    }

    @Override
    public void onLongByteIntEvent(long gid, byte type, int value) {
        GroupController.handleRoomSeatEvent(controller, gid, type, value);
    }

    @Override
    public void onRoomConfigChanged(byte configType, boolean flag, byte mode, boolean enabled, byte level) {
        // The room settings are written to the controller before the handler runs, so the handler
        // and later code such as the roomMode check in onMediaServerEvent see the new values.
        controller.roomFlag = flag;
        controller.roomMode = mode;
        controller.roomEnabled = enabled;
        controller.roomLevel = level;
        GroupController.handleRoomConfigChanged(controller, configType, flag, mode, enabled, level);
    }

    @Override
    public void onGroupByteStateChanged(long gid, byte state) {
        GroupController.handleGroupByteUpdated(controller, gid, state);
    }

    @Override
    public void onLongByteMapEvent(long gid, byte type, Map map) {
        GroupController.handleGroupByteMap(controller, gid, type, map);
    }

    @Override
    public void onLongByteArrayEvent(long gid, byte type, int[] values) {
        GroupController.handleGroupByteArray(controller, gid, type, values);
    }

    @Override
    public void onLongByteMapLongEvent(long gid, byte type, Map map, long value) {
        controller.groupCall.onLongByteMapLongEvent(gid, type, map, value);
    }

    @Override
    public void onLongByteTripleEvent(long mgno, byte mkey, int gno, int reason, int evt) {
        controller.handleUserMicOperate(mgno, mkey, gno, reason, evt);
    }

    @Override
    public void onGroupByteChanged(long gid, byte state) {
        GroupController.handleGroupByteStateChanged(controller, gid, state);
    }

    @Override
    public void onGroupByteEvent(long gid, byte state) {
        GroupController.handleGroupByteEvent(controller, gid, state);
    }

    @Override
    public void onLongTwoMapsEvent(long gid, Map firstMap, Map secondMap, long code, int reason) {
        GroupController.handleSeatMapUpdate(controller, gid, firstMap, secondMap, code, reason);
    }

    @Override
    public void onRoomError(long gid, int error) {
        controller.handleRoomError(gid, error);
    }

    @Override
    public void onLongMapEvent(long gid, Map map) {
        controller.handleChatRoomAttrUpdate(gid, map);
    }

    @Override
    public void onGroupStateChanged(long gid, int state) {
        controller.handleUpdateExtension(gid, state);
    }

    @Override
    public void onLongIntStringEvent(long gid, int type, String value) {
        GroupController.setRoomAttr(controller, gid, type, value);
    }

    @Override
    public void onRoomStateUpdated(long gid, int state) {
        controller.handleRoomStateUpdate(gid, state);
    }

    @Override
    public void onRoomStatusChanged(long gid, int status) {
        controller.handleRoomStatus(gid, status);
    }

    @Override
    public void onRoomListEvent(byte type, List<RoomInfo> rooms) {
        controller.forwardRoomList(type, rooms);
    }

    @Override
    public void onLongIntLongEvent(long gid, int error, long who) {
        controller.groupCall.onLongIntLongEvent(gid, error, who);
    }

    @Override
    public void onCountChanged(int volume) {
        controller.groupCall.onCountChanged(volume);
    }

    @Override
    public void onCountUpdated(int count) {
        controller.groupCall.onCountUpdated(count);
    }

    @Override
    public void onMapListEvent(int cap, byte type, Map map, List list) {
        controller.groupCall.onMapListEvent(cap, type, map, list);
    }

    @Override
    public void onLongIntTripleEvent(long gid, int error, int who, int flag) {
        controller.groupCall.onLongIntTripleEvent(gid, error, who, flag);
    }

    @Override
    public void onByteListEvent(byte kind, byte local, List shared) {
        controller.groupCall.onByteListEvent(kind, local, shared);
    }

    @Override
    public void onGroupMediaUpdated(long gid, byte type, int info, int flag, int extra) {
        GroupController.handleGroupMediaUpdate(controller, gid, type, info, flag, extra);
    }

    @Override
    public void onGroupMapUpdated(long gid, Map map) {
        controller.groupCall.onGroupMapUpdated(gid, map);
    }

    @Override
    public void onBytesEvent(int cap, byte[] info) {
        controller.groupCall.onBytesEvent(cap, info);
    }

    @Override
    public void onFlagEvent(int p, boolean f) {
        controller.groupCall.onFlagEvent(p, f);
    }

    @Override
    public void onMemberRoleEvent(int result, int role, long gid, int uid) throws RemoteException {
        GroupController.handleMemberRoleEvent(controller, result, role, gid, uid);
    }

    @Override
    public void onLongIntStringPairEvent(long gid, int f, String inviter, int code, String info)
            throws RemoteException {
        controller.groupCall.onLongIntStringPairEvent(gid, f, inviter, code, info);
    }

    @Override
    public void onMemberStateChanged(int code, long gid, int uid) throws RemoteException {
        GroupController.handleMemberStateChanged(controller, gid, uid, code);
    }

    @Override
    public void onRoomSettingChanged(long gid, int setting) throws RemoteException {
        controller.handleRoomSetting(gid, setting);
    }

    @Override
    public void onMemberLeft(int reason, long gid) throws RemoteException {
        GroupController.handleMemberLeft(controller, reason, gid);
    }

    @Override
    public void onMemberChanged(final int groupNo, final long opts, final int result) throws RemoteException {
        GroupController.handleMemberChange(controller, groupNo, opts, result);
    }

    @Override
    public void onMemberIntEvent(int pcap, long gid, int stat) throws RemoteException {}

    @Override
    public void onGroupListsEvent(int pcap, long gid, List frs, List srs,
            List members, boolean srm, boolean canJoin)
            throws RemoteException {
        GroupController.forwardGroupMemberChange(controller, pcap, gid, frs, srs, members, srm, canJoin);
    }

    @Override
    public void onMemberListEvent(int kind, long gid, int pcap, List members) throws RemoteException {
        GroupController.forwardGroupMembers(controller, kind, gid, members);
    }

    @Override
    public void onMemberListUpdated(int pcap, long gid, int seq, List members) throws RemoteException {
        GroupController.handleMemberListUpdated(controller, pcap, gid, members);
    }

    @Override
    public void onMemberListForward(final long gid, final List events) throws RemoteException {
        GroupController.forwardMemberList(controller, gid, events);
    }

    @Override
    public void onFlagOwnerSet(boolean f, int cap, int owner, long gid) throws RemoteException {
        GroupController.handleGroupOwnerSet(controller, f, cap, owner, gid);
    }

    @Override
    public void onSearchGroupByPublicIdResult(boolean f, int cap, long gid, int type, String name,
            String info, int count) throws RemoteException {
        AppLog.i("GroupNewFeatureShakeHands", "GroupController onSearchGroupByPublicIdResult");
        // Iteration holds the listeners lock so that adding or removing a listener at the same
        // time cannot disturb the loop.
        synchronized (controller.listeners) {
            for (GroupEventListener listener : controller.listeners) {
                listener.onSearchGroupByPublicIdResult(f, cap, gid, type, name, info, count);
            }
        }
    }

    @Override
    public void onFlagNoticeMap(boolean f, int cap, long gid, Map names) throws RemoteException {
        // The names map is not forwarded; the handler receives only the flag, cap and gid.
        GroupController.handleGroupNoticeMap(controller, f, cap, gid);
    }

    @Override
    public void onFlagIntLongQuad(boolean f, int cap, long gid, int mtm, int code, int limit, int otm)
            throws RemoteException {
        GroupController.handleGroupSettingRes(controller, f, cap, gid, mtm, code, limit, otm);
    }

    @Override
    public void onFlagIntLong(boolean f, int cap, long gid) throws RemoteException {
        GroupController.handleGroupRoleRes(controller, f, cap, gid);
    }

    @Override
    public void onFlagIntLongIntEvent(boolean f, int seq, long gid, int cap, int error, String info, int nm)
            throws RemoteException {
        // This loop and the one in onFlagApplyRecords run without the listeners lock, unlike the
        // other listener loops in this class.
        for (GroupEventListener listener : controller.listeners) {
            // gid and info are not forwarded to listeners.
            listener.onFlagIntIntInt(f, seq, cap, error, nm);
        }
    }

    @Override
    public void onFlagApplyRecords(boolean f, int seq, List<ApplyJoinGroupRecordV2> names) throws RemoteException {
        for (GroupEventListener listener : controller.listeners) {
            listener.onFlagApplyRecords(f, seq, names);
        }
    }

    @Override
    public void onGroupDetailEvent(int gid, String name, int certStat, long icon, String number,
            String tag, int type, int version, String desc, long screenChatTs,
            int screenChatFee, long ctime) throws RemoteException {}

    @Override
    public void onGroupSummaryEvent(int groupNum, String name, int certStat, long icon,
            String descLang, String desc, long memCnt, int version, long ctime) throws RemoteException {}

    @Override
    public void onFlagStringLong(boolean f, String info, long gid) throws RemoteException {
        GroupController.handleGroupNameRes(controller, f, info, gid);
    }

    @Override
    public void onFlagMemberUpdated(boolean f, int cap, long gid) throws RemoteException {
        GroupController.handleFlagMemberUpdated(controller, f, cap, gid);
    }

    @Override
    public void onFlagIntLongStringsQuad(boolean f, int cap, long gid, int ncap,
            String str, String event, int status, int nmem, int vmem, int type) throws RemoteException {
        controller.handleGroupInfoRes(f, cap, gid, ncap, str, event, status, nmem, vmem, type);
    }

    @Override
    public void onIntLongLongEvent(int code, long first, long second) throws RemoteException {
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
        GroupController.updateRoomName(controller, gid, name);
    }

    @Override
    public void onRoomOwnerChanged(final long gid, final int owner) throws RemoteException {
        controller.handleRoomOwnerChange(gid, owner);
    }

    @Override
    public void onMemberMapEvent(int res, long gid, int type, String info, Map map) throws RemoteException {
        GroupController.handleJoinRandomRoomRes(controller, res, gid, type, info, map);
    }

    @Override
    public void onLongIntMapEvent(long gid, int type, Map map) throws RemoteException {
        GroupController.forwardMemberSeats(controller, gid, type, map);
    }

    @Override
    public void onLongIntIntEvent(long gid, int first, int second) throws RemoteException {
        GroupController.updateRoomOwner(controller, gid, first, second);
    }

    @Override
    public void onLongStringEvent(long gid, String topic) throws RemoteException {
        GroupController.setRoomTopic(controller, gid, topic);
    }

    @Override
    public void onIntPairEvent(int pcap, int errCode) throws RemoteException {
        GroupController.handleIntPairEvent(controller, pcap, errCode);
    }

    @Override
    public void onLongIntMapByteEvent(long gid, int type, Map map, byte op) throws RemoteException {
        GroupController.forwardSeatMapChange(controller, gid, type, map, op);
    }

    @Override
    public void onGiftNotice(GiveGiftNotification msg) throws RemoteException {
        GroupController.forwardGiftNotification(controller, msg);
    }

    @Override
    public void onListEvent(final int type, final List events) throws RemoteException {
        GroupController.forwardStringList(controller, type, events);
    }

    @Override
    public void onLongIntIntByteEvent(long gid, int pcap, int errCode, byte op) throws RemoteException {
        GroupController.forwardMicOperate(controller, gid, pcap, errCode, op);
    }

    @Override
    public void onSeatStatusEvent(long uid, int gid, int pcap, int status) throws RemoteException {
        GroupController.forwardSeatStatus(controller, uid, gid, pcap, status);
    }
}
