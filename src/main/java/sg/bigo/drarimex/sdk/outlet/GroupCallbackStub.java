/*
 * Receives group, chat-room and media events through the Binder stub of GroupEventListener and
 * re-delivers them to a wrapped GroupEventListener on the handler held in GroupOutlet.mainHandler.
 * A forwarding method wraps its arguments in a small Runnable that keeps a reference back to this
 * stub. When the handler runs it, a task such as CreateGroupTask reads callback through that
 * reference and calls the listener method of the same name with the same arguments. Delivery thus
 * leaves whichever thread called the stub, which is a Binder thread for cross-process calls. Tasks
 * then run one at a time on the handler's thread, in queue order.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.group.GroupEventListener;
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
import sg.bigo.drarimex.sdk.proto.call.PYYMediaServerInfo;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecordV2;
import sg.bigo.drarimex.sdk.util.AppLog;

/** Forwards every group callback to the wrapped listener on the outlet's handler. */
final class GroupCallbackStub extends GroupEventListener.Stub {

    /**
     * Listener that every queued task calls into. Tasks read it through their owner reference when
     * they run, and because it is final they always see the value given to the constructor.
     * Several methods below test it for null before queuing. The others queue without that test,
     * so for them a non-null listener is a precondition.
     */
    final GroupEventListener callback;

    /**
     * Only stores the listener; events begin flowing once something invokes this Binder object's
     * methods.
     */
    GroupCallbackStub(GroupEventListener groupLet) {
        this.callback = groupLet;
    }

    @Override
    public void onGroupCreated(int uriResult, CreateGroupResInfo info) {
        // Runs on the caller's thread and returns as soon as the task is queued. The code and info
        // object reach the listener later, by the same reference. The boolean from Handler.post is
        // ignored, so an event posted after the handler's looper has quit is simply not delivered.
        GroupOutlet.mainHandler.post(new CreateGroupTask(this, uriResult, info));
    }

    @Override
    public void onInviteInfo(InviteGroupInfo info) {
        GroupOutlet.mainHandler.post(new InviteGroupTask(this, info));
    }

    @Override
    public void onInviteResult(int res, InviteGroupResInfo info) {
        GroupOutlet.mainHandler.post(new NotifyInviteResult(this, res, info));
    }

    @Override
    public void onMemberChangeV(int type, long id1, int i1, long id2) {
        // Four-argument overload: type, the two longs and the int go to NotifyIntsStamp in the
        // order received, type first.
        GroupOutlet.mainHandler.post(new NotifyIntsStamp(this, type, id1, i1, id2));
    }

    @Override
    public void onLeaveInfo(LeaveGroupInfo info) {
        GroupOutlet.mainHandler.post(new NotifyLeaveGroup(this, info));
    }

    @Override
    public void onKickResult(int res, KickUserResInfo info) {
        GroupOutlet.mainHandler.post(new NotifyKickUser(this, res, info));
    }

    @Override
    public void onKickedNotice(NotifyKickedInfo info) {
        GroupOutlet.mainHandler.post(new NotifyKickedTask(this, info));
    }

    @Override
    public void onMemberStringEvent(int type, long groupId, String m) {
        // The string is queued as given; nothing here checks it for null or empty.
        GroupOutlet.mainHandler.post(new CallIntLongStringTask(this, type, groupId, m));
    }

    @Override
    public void onLongStringsEvent(long groupId, int type, String u, String r, long v, long l) {
        // Unlike most events here, the group id comes before the type. The task's constructor
        // takes all six values in this same order, group id first.
        GroupOutlet.mainHandler.post(new CallLongIntStringStringLongLongTask(this, groupId, type, u, r, v, l));
    }

    @Override
    public void onLongsStringsEvent(int type, long[] gids, String[] names) {
        // Both arrays are passed on by reference and their lengths are not compared, so pairing
        // gids[k] with names[k] is left to the listener. GroupNamesTask keeps the same type, ids,
        // names order.
        GroupOutlet.mainHandler.post(new GroupNamesTask(this, type, gids, names));
    }

    @Override
    public void onUserGroupsEvent(int type, UserGroupInfo[] gs) {
        // MyGroupsTask also writes an info log line on the handler's thread just before delivering
        // this array.
        GroupOutlet.mainHandler.post(new MyGroupsTask(this, type, gs));
    }

    @Override
    public void onMemberIntEvent(int k, long groupId, int i) {
        // Parameter k is the leading int for GroupLongTask, which passes k, groupId and i to
        // onMemberIntEvent in that order.
        GroupOutlet.mainHandler.post(new GroupLongTask(this, k, groupId, i));
    }

    @Override
    public void onMediaInviteInfo(InviteMediaGroupInfo minfo) {
        GroupOutlet.mainHandler.post(new InviteMediaTask(this, minfo));
    }

    @Override
    public void onMediaInviteResult(int resCode, InviteMediaGroupInfo minfo) {
        GroupOutlet.mainHandler.post(new InviteMediaResultTask(this, resCode, minfo));
    }

    @Override
    public void onMemberLeft(int type, long id, int role) {
        // Three-argument onMemberLeft: the role int is kept, and GroupYTask delivers it through
        // the matching three-argument listener overload. The two-argument overload further down
        // uses a different task.
        GroupOutlet.mainHandler.post(new GroupYTask(this, type, id, role));
    }

    @Override
    public void onLongEvent(long groupId) {
        GroupOutlet.mainHandler.post(new GroupIdTask(this, groupId));
    }

    @Override
    public void onGroupBound(int uriRes, BindGroupResInfo info) {
        // Bind results have the same shape as creation results, an int code plus a data object,
        // each handled by its own task class.
        GroupOutlet.mainHandler.post(new BindGroupTask(this, uriRes, info));
    }

    @Override
    public void onMemberLongEvent(int resCode, long groupId) {
        GroupOutlet.mainHandler.post(new GroupLongIdTask(this, resCode, groupId));
    }

    @Override
    public void onMemberJoined(int res, long id) {
        // onMemberJoined and onMemberLongEvent take identical (int, long) arguments. They stay
        // distinct only through GroupLongIdYTask versus GroupLongIdTask, each calling the listener
        // method of its own name.
        GroupOutlet.mainHandler.post(new GroupLongIdYTask(this, res, id));
    }

    @Override
    public void onMediaServerEvent(int type, long id, int i, PYYMediaServerInfo mediaSvr) {
        // onMediaServerEvent and onMediaServerUpdated share one signature. MediaServerTask and
        // MediaServerYTask keep them apart, so the listener still sees which one fired.
        GroupOutlet.mainHandler.post(new MediaServerTask(this, type, id, i, mediaSvr));
    }

    @Override
    public void onMediaServerUpdated(int type, long id, int i, PYYMediaServerInfo mediaSvr) {
        GroupOutlet.mainHandler.post(new MediaServerYTask(this, type, id, i, mediaSvr));
    }

    @Override
    public void onGroupStateInfo(GroupStateInfo st) {
        GroupOutlet.mainHandler.post(new GroupStateTask(this, st));
    }

    @Override
    public void onMemberStatesArray(GroupMemberStateInfo[] states) {
        // The member state array reaches the listener as the same array object; an empty or null
        // array is not filtered here.
        GroupOutlet.mainHandler.post(new GroupMembersTask(this, states));
    }

    @Override
    public void onLongIntEvent(long groupId, int res) {
        GroupOutlet.mainHandler.post(new NotifyIdCode(this, groupId, res));
    }

    @Override
    public void onMemberStateInfo(int type, GroupMemberStateInfo st) {
        GroupOutlet.mainHandler.post(new NotifyMemberState(this, type, st));
    }

    @Override
    public void onGroupRemoved(long groupId) {
        GroupOutlet.mainHandler.post(new NotifyId(this, groupId));
    }

    @Override
    public void onMemberArrayEvent(int res, long id, int xa, int xb, int[] values) {
        GroupOutlet.mainHandler.post(new NotifyIntsArray(this, res, id, xa, xb, values));
    }

    @Override
    public void onMemberNameUpdated(int res, long id, String un) {
        GroupOutlet.mainHandler.post(new NotifyIdText(this, res, id, un));
    }

    @Override
    public void onLongByteIntEvent(long id, byte b, int i) {
        GroupOutlet.mainHandler.post(new NotifyIdFlag(this, id, b, i));
    }

    @Override
    public void onLongByteEvent(long id, byte b) {
        GroupOutlet.mainHandler.post(new NotifyIdByte(this, id, b));
    }

    @Override
    public void onByteFlagsEvent(byte b, boolean enabled1, byte b2, boolean enabled2, byte b3) {
        // Five positional values, alternating byte and boolean, are queued in this exact order;
        // nothing here names or checks them.
        GroupOutlet.mainHandler.post(new NotifyLoginChatRoom(this, b, enabled1, b2, enabled2, b3));
    }

    @Override
    public void onLongByteMapEvent(long id, byte b, Map map) {
        // Maps and lists throughout this class are raw types and are handed to tasks without
        // copying, so the listener sees the very collection that reached the stub.
        GroupOutlet.mainHandler.post(new NotifyChatRoomMicStatus(this, id, b, map));
    }

    @Override
    public void onLongByteArrayEvent(long id, byte b, int[] uids) {
        GroupOutlet.mainHandler.post(new NotifyChatRoomKickUser(this, id, b, uids));
    }

    @Override
    public void onLongByteMapLongEvent(long id, byte b, Map y, long u) {
        GroupOutlet.mainHandler.post(new NotifyModifyChatRoomAttr(this, id, b, y, u));
    }

    @Override
    public void onLongByteTripleEvent(long id, byte b, int u, int d, int v) {
        GroupOutlet.mainHandler.post(new NotifyUserMicOperate(this, id, b, u, d, v));
    }

    @Override
    public void onGroupByteUpdated(long id, byte gid) {
        GroupOutlet.mainHandler.post(new NotifyGroupByteUpdated(this, id, gid));
    }

    @Override
    public void onGroupByteStateChanged(long id, byte gid) {
        GroupOutlet.mainHandler.post(new NotifyGroupByteStateChanged(this, id, gid));
    }

    @Override
    public void onLongTwoMapsEvent(long id, Map map1, Map map2, long q, int a) {
        // Two maps plus a long and an int are queued in this order, and NotifyMapsVersion receives
        // them unchanged.
        GroupOutlet.mainHandler.post(new NotifyMapsVersion(this, id, map1, map2, q, a));
    }

    @Override
    public void onGroupIntUpdated(long id, int value) {
        GroupOutlet.mainHandler.post(new NotifyGroupIntUpdated(this, id, value));
    }

    @Override
    public void onLongMapEvent(long id, Map map) {
        GroupOutlet.mainHandler.post(new NotifyIdMap(this, id, map));
    }

    @Override
    public void onGroupStateChanged(long id, int sequence) {
        GroupOutlet.mainHandler.post(new NotifyGroupStateChanged(this, id, sequence));
    }

    @Override
    public void onLongIntStringEvent(long id, int t, String info) {
        GroupOutlet.mainHandler.post(new NotifyIdCodeText(this, id, t, info));
    }

    @Override
    public void onGroupChangeW(long id, int type) {
        GroupOutlet.mainHandler.post(new NotifyGroupOptionChanged(this, id, type));
    }

    @Override
    public void onGroupChangeV(long id, int type) {
        GroupOutlet.mainHandler.post(new NotifyGroupValueChanged(this, id, type));
    }

    @Override
    public void onLongThreeMapsEvent(long id, Map map1, Map map2, Map map3, long j, int u) {
        GroupOutlet.mainHandler.post(new NotifyMapsAll(this, id, map1, map2, map3, j, u));
    }

    @Override
    public void onRoomListEvent(byte t1, List<RoomInfo> rooms) {
        // The room list keeps its RoomInfo element type and is forwarded with the flag byte ahead
        // of it.
        GroupOutlet.mainHandler.post(new NotifyFlagList(this, t1, rooms));
    }

    @Override
    public void onLongIntLongEvent(long a1, int a2, long a3) {
        GroupOutlet.mainHandler.post(new NotifyIdCodeStamp(this, a1, a2, a3));
    }

    @Override
    public void onCountChanged(int count) {
        // onCountChanged and onCountUpdated both carry one int; NotifyCode and NotifyCodeAlt keep
        // them separate.
        GroupOutlet.mainHandler.post(new NotifyCode(this, count));
    }

    @Override
    public void onCountUpdated(int count) {
        GroupOutlet.mainHandler.post(new NotifyCodeAlt(this, count));
    }

    @Override
    public void onMapListEvent(int t, byte flag, Map map, List msg) {
        GroupOutlet.mainHandler.post(new NotifyMapList(this, t, flag, map, msg));
    }

    @Override
    public void onByteListEvent(byte b, byte b2, List list) {
        GroupOutlet.mainHandler.post(new NotifyFlagsList(this, b, b2, list));
    }

    @Override
    public void onGroupMediaUpdated(long id, byte b, int u, int t, int v) {
        GroupOutlet.mainHandler.post(new NotifyIdFlagInts(this, id, b, u, t, v));
    }

    @Override
    public void onGroupMapUpdated(long id, Map map) {
        GroupOutlet.mainHandler.post(new NotifyIdMapAlt(this, id, map));
    }

    @Override
    public void onBytesEvent(int type, byte[] v) {
        // The byte array is queued by reference; its contents are not read or checked here.
        GroupOutlet.mainHandler.post(new NotifyBytes(this, type, v));
    }

    @Override
    public void onFlagEvent(int t, boolean flag) {
        GroupOutlet.mainHandler.post(new NotifyBoolean(this, t, flag));
    }

    @Override
    public void onIntLongEvent(int type, int i, long gid, int sequence) throws RemoteException {
        // From here on, methods declare RemoteException like the interface, but their bodies only
        // post a task and throw nothing themselves.
        GroupOutlet.mainHandler.post(new NotifyIntsLong(this, type, i, gid, sequence));
    }

    @Override
    public void onLongIntStringPairEvent(long id, int t, String typ, int operId, String domain) throws RemoteException {
        GroupOutlet.mainHandler.post(new NotifyIdStrings(this, id, t, typ, operId, domain));
    }

    @Override
    public void onMemberStateChanged(int type, long id, int stat) throws RemoteException {
        GroupOutlet.mainHandler.post(new NotifyIdIntLong(this, type, id, stat));
    }

    @Override
    public void onGroupSync(long id, int type) throws RemoteException {
        GroupOutlet.mainHandler.post(new NotifyGroupSync(this, id, type));
    }

    @Override
    public void onMemberLeft(int type, long gid) throws RemoteException {
        // Two-argument onMemberLeft has no role value, and NotifyCodeId rather than GroupYTask
        // carries it.
        GroupOutlet.mainHandler.post(new NotifyCodeId(this, type, gid));
    }

    @Override
    public void onMemberChangeW(int t, long gid, int seqId) throws RemoteException {
        GroupOutlet.mainHandler.post(new CallIntLongIntTask(this, t, gid, seqId));
    }

    @Override
    public void onMemberChangeV(int t, long gid, int seqId) throws RemoteException {
    }

    @Override
    public void onGroupListsEvent(int t, long gid, List u, List v, List w, boolean enabled1, boolean enabled2) throws RemoteException {
        // First of the guarded forwarders: with no listener the event is discarded on the calling
        // thread and no task is queued.
        if (this.callback != null) {
            GroupOutlet.mainHandler.post(new CallIntLongListsBoolsTask(this, t, gid, u, v, w, enabled1, enabled2));
        }
    }

    @Override
    public void onMemberListEvent(int type, long gid, int err, List uids) throws RemoteException {
        // onMemberListEvent and onMemberListUpdated share a signature and differ only in the task
        // class, CallIntLongIntListTask or DeliverIntLongIntListTask.
        GroupOutlet.mainHandler.post(new CallIntLongIntListTask(this, type, gid, err, uids));
    }

    @Override
    public void onMemberListUpdated(int type, long gid, int err, List uids) throws RemoteException {
        GroupOutlet.mainHandler.post(new DeliverIntLongIntListTask(this, type, gid, err, uids));
    }

    @Override
    public void onLongListEvent(long groupId, List uids) throws RemoteException {
        GroupOutlet.mainHandler.post(new CallLongListTask(this, groupId, uids));
    }

    @Override
    public void onFlagIntIntLong(boolean isUbind, int resCode, int type, long groupId) throws RemoteException {
        if (this.callback != null) {
            GroupOutlet.mainHandler.post(new CallBoolIntIntLongTask(this, isUbind, resCode, type, groupId));
        }
    }

    @Override
    public void onFlagIntLongStrings(boolean isResult, int type, long groupId, int creatorId, String name, String creatorNickName, int member_count) throws RemoteException {
        // The debug line is written on the calling thread and before the null test, so it appears
        // even when the event is then dropped.
        AppLog.d("GroupNewFeatureShakeHands", " GroupLet...onSearchGroupByPublicIdResult");
        if (this.callback != null) {
            GroupOutlet.mainHandler.post(new CallBoolIntLongIntStringsIntTask(this, isResult, type, groupId, creatorId, name, creatorNickName, member_count));
        }
    }

    @Override
    public void onFlagIntLongMap(boolean isUbind, int resCode, long groupId, Map map) throws RemoteException {
        if (this.callback != null) {
            GroupOutlet.mainHandler.post(new CallBoolIntLongNullTask(this, isUbind, resCode, groupId));
        }
    }

    @Override
    public void onFlagIntLongQuad(boolean isUbind, int resCode, long groupId, int d1, int d2, int d3, int d4) throws RemoteException {
        if (this.callback != null) {
            GroupOutlet.mainHandler.post(new CallBoolIntLongIntsIntTask(this, isUbind, resCode, groupId, d1, d2, d3, d4));
        }
    }

    @Override
    public void onFlagIntLong(boolean flag, int resCode, long groupId) throws RemoteException {
        if (this.callback != null) {
            GroupOutlet.mainHandler.post(new CallBoolIntLongTask(this, flag, resCode, groupId));
        }
    }

    @Override
    public void onFlagIntLongString(boolean isUbind, int resCode, long groupId, int sequence, int iStatus, String mPublicRoomId, int mMessageId) throws RemoteException {
        if (this.callback != null) {
            GroupOutlet.mainHandler.post(new CallBoolIntLongIntIntStringIntTask(this, isUbind, resCode, groupId, sequence, iStatus, mPublicRoomId, mMessageId));
        }
    }

    @Override
    public void onGroupDetailEvent(int t, String s, int i1, long l1, String s1, String s2, int i2, int i3, String s3, long l2, int i4,
            long l3) throws RemoteException {
    }

    @Override
    public void onGroupSummaryEvent(int t, String s, int i1, long l1, String s1, String s2, long l2, int i2, long l3)
            throws RemoteException {
    }

    @Override
    public void onFlagApplyRecords(boolean failed, int siRes, List<ApplyJoinGroupRecordV2> slist) throws RemoteException {
        if (this.callback != null) {
            // The apply-record list keeps its element type in the signature, unlike the raw lists
            // elsewhere, and is passed on uncopied.
            GroupOutlet.mainHandler.post(new CallBoolIntListTask(this, failed, siRes, slist));
        }
    }

    @Override
    public void onFlagStringLong(boolean s, String name, long id) throws RemoteException {
        if (this.callback != null) {
            GroupOutlet.mainHandler.post(new CallBoolStringLongTask(this, s, name, id));
        }
    }

    @Override
    public void onFlagMemberUpdated(boolean isCreate, int resCode, long groupId) throws RemoteException {
        if (this.callback != null) {
            GroupOutlet.mainHandler.post(new DeliverBoolIntLongTask(this, isCreate, resCode, groupId));
        }
    }

    @Override
    public void onFlagIntLongStringsQuad(boolean isResult, int resCode, long groupId, int gvoiceCategory, String gvoiceIcon, String newName, int joinMode, int speakingFrequency, int minLvl, int minRich) throws RemoteException {
        if (this.callback != null) {
            // Ten arguments go to the task by position, with the two strings after groupId and
            // gvoiceCategory. Swapping two adjacent values of the same type in either signature
            // would still compile, so keep both in step.
            GroupOutlet.mainHandler.post(new CallBoolIntLongIntStringsIntsTask(this, isResult, resCode, groupId, gvoiceCategory, gvoiceIcon, newName, joinMode, speakingFrequency, minLvl, minRich));
        }
    }

    @Override
    public void onMemberTwoLongEvent(int t, long a, long b) throws RemoteException {
        // Unguarded again: this method and the next three queue their task even when callback is
        // null.
        GroupOutlet.mainHandler.post(new CallIntLongLongTask(this, t, a, b));
    }

    @Override
    public void onLongIntLongStringEvent(long a1, int t, long a2, String s) throws RemoteException {
        GroupOutlet.mainHandler.post(new CallLongIntLongStringTask(this, a1, t, a2, s));
    }

    @Override
    public void onByteEvent(byte flag1, byte flag2, long a1, int t, long a2) throws RemoteException {
        // The two bytes come first, here and in the task's argument list, ahead of the long,
        // matching this method's order.
        GroupOutlet.mainHandler.post(new CallLongBytesIntLongTask(this, flag1, flag2, a1, t, a2));
    }

    @Override
    public void onLongStringFlagEvent(long a, String s, boolean b, int t, long a2) throws RemoteException {
        GroupOutlet.mainHandler.post(new CallLongStringBoolIntLongTask(this, a, s, b, t, a2));
    }

    @Override
    public void onLongIntIntEvent(long a, int t, int v1, int v2) throws RemoteException {
        if (this.callback != null) {
            // Four-argument onLongIntIntEvent; the three-argument overload below goes to
            // CallLongIntIntTask instead.
            GroupOutlet.mainHandler.post(new CallLongIntIntIntTask(this, a, t, v1, v2));
        }
    }

    @Override
    public void onMemberMapEvent(int t, long gid, int uid, String msg, Map map) throws RemoteException {
        if (this.callback != null) {
            GroupOutlet.mainHandler.post(new CallIntLongIntStringMapTask(this, t, gid, uid, msg, map));
        }
    }

    @Override
    public void onGroupEvent(long a, int t) throws RemoteException {
        if (this.callback != null) {
            GroupOutlet.mainHandler.post(new CallLongIntTask(this, a, t));
        }
    }

    @Override
    public void onLongIntMapEvent(long a, int t, Map map) throws RemoteException {
        if (this.callback != null) {
            GroupOutlet.mainHandler.post(new CallLongIntMapTask(this, a, t, map));
        }
    }

    @Override
    public void onLongIntIntEvent(long a, int t, int t2) throws RemoteException {
        if (this.callback != null) {
            GroupOutlet.mainHandler.post(new CallLongIntIntTask(this, a, t, t2));
        }
    }

    @Override
    public void onLongStringEvent(long a, String s) throws RemoteException {
        if (this.callback != null) {
            GroupOutlet.mainHandler.post(new CallLongStringTask(this, a, s));
        }
    }

    @Override
    public void onIntPairEvent(int t1, int t2) throws RemoteException {
        if (this.callback != null) {
            GroupOutlet.mainHandler.post(new CallIntIntTask(this, t1, t2));
        }
    }

    @Override
    public void onLongIntMapByteEvent(long a, int t, Map map, byte idx) throws RemoteException {
        if (this.callback != null) {
            GroupOutlet.mainHandler.post(new CallLongIntMapByteTask(this, a, t, map, idx));
        }
    }

    @Override
    public void onGiftNotice(GiveGiftNotification alert) throws RemoteException {
        if (this.callback != null) {
            // The gift notification object is forwarded whole, and only when a listener is set.
            GroupOutlet.mainHandler.post(new NotifyGiftTask(this, alert));
        }
    }

    @Override
    public void onListEvent(int t, List lst) throws RemoteException {
        if (this.callback != null) {
            GroupOutlet.mainHandler.post(new CallIntListTask(this, t, lst));
        }
    }

    @Override
    public void onLongIntIntByteEvent(long a, int a2, int b, byte c) throws RemoteException {
        if (this.callback != null) {
            GroupOutlet.mainHandler.post(new CallLongIntIntByteTask(this, a, a2, b, c));
        }
    }

    @Override
    public void onGroupTripleUpdated(long gid, int type, int a, int b) throws RemoteException {
        if (this.callback != null) {
            // Last guarded forwarder: it drops the event when callback is null and otherwise
            // queues DeliverLongIntIntIntTask with gid, type, a and b in order.
            GroupOutlet.mainHandler.post(new DeliverLongIntIntIntTask(this, gid, type, a, b));
        }
    }
}
