/*
 * Accepts group events through the GroupEventListener.Stub interface and re-delivers them to a
 * second GroupEventListener kept in service. Most methods capture their arguments in a dedicated
 * Runnable and post it through GroupLet.mainHandler, so the wrapped listener is invoked from that
 * handler rather than inside the incoming call. The task classes shown beside this one each hold a
 * reference back to the dispatcher, read service from it when run, and call the listener method of
 * the same name with the captured arguments. They print any RemoteException instead of propagating
 * it. Several methods first test service for null and queue nothing when it is missing.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.group.GroupEventListener;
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
import com.yy.sdk.proto.call.PYYMediaServerInfo;
import com.yy.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecord;
import com.yy.sdk.util.BaseLogger;

import java.util.List;
import java.util.Map;

// Forwards every remote group callback to the wrapped listener on the main handler.
final class GroupCallbackDispatcher extends GroupEventListener.Stub {

    /**
     * Listener the tasks call, reached through their owner field when they run; it is final, so a
     * null check made before posting still holds when the task executes.
     */
    final GroupEventListener service;

    /**
     * Keeps the listener reference as given; a null listener is accepted, and the methods that
     * test service then drop their events rather than queue them.
     */
    GroupCallbackDispatcher(GroupEventListener service) {
        this.service = service;
    }

    /**
     * Returns once the task is posted; the InviteGroupInfo object goes to InviteGroupTask by
     * reference, together with this dispatcher.
     */
    @Override public void onGroupInvited(InviteGroupInfo info) {
        GroupLet.mainHandler.post(new InviteGroupTask(this, info));
    }

    @Override public void onGroupLeft(LeaveGroupInfo info) {
        GroupLet.mainHandler.post(new LeaveGroupTask(this, info));
    }

    /**
     * IntLongStringTask later calls service.onGroupMessageReceived with role, groupId and text in
     * this same order.
     */
    @Override public void onGroupMessageReceived(int role, long groupId, String text) {
        GroupLet.mainHandler.post(new IntLongStringTask(this, role, groupId, text));
    }

    /**
     * Routes to a different task class than onGroupMessageReceived despite identical argument
     * types; swapping the two would compile and deliver the wrong event.
     */
    @Override public void onGroupStringUpdated(int role, long groupId, String text) {
        GroupLet.mainHandler.post(new IntLongStringUpdateTask(this, role, groupId, text));
    }

    @Override public void onGroupMemberStatusChanged(int role, long sessionId, int status) {
        GroupLet.mainHandler.post(new MemberStatusTask(this, role, sessionId, status));
    }

    @Override public void onGroupStateReceived(GroupStateInfo info) {
        GroupLet.mainHandler.post(new GroupStateTask(this, info));
    }

    @Override public void onGroupStatusUpdated(long groupId, int role) {
        GroupLet.mainHandler.post(new LongIntCallC(this, groupId, role));
    }

    /**
     * The three maps are handed over by reference, not copied here, so any change made to them
     * before the handler runs the task reaches the listener too.
     */
    @Override public void onGroupAllExtrasChanged(long groupId, Map extras, Map extras2, Map extras3, long seq, int pyyUri) {
        GroupLet.mainHandler.post(new ChatRoomAllAttrsTask(this, groupId, extras, extras2, extras3, seq, pyyUri));
    }

    @Override public void onGroupLongValueChanged(long groupId, int role, long value) {
        GroupLet.mainHandler.post(new LongIntLongTask(this, groupId, role, value));
    }

    @Override public void onGroupResult(int role) {
        GroupLet.mainHandler.post(new IntCallA(this, role));
    }

    /**
     * Map and list are stored by reference in the task, as in onGroupAllExtrasChanged; the byte
     * sid is passed without widening.
     */
    @Override public void onGroupMembersFetched(int role, byte sid, Map map, List list) {
        GroupLet.mainHandler.post(new IntByteMapListCall(this, role, sid, map, list));
    }

    @Override public void onMediaGroupInvited(final int role, final InviteMediaGroupInfo info) {
        GroupLet.mainHandler.post(new InviteMediaGroupIndexRunnable(this, role, info));
    }

    @Override public void onGroupExtrasChanged(long groupId, Map extras, Map extras2, long seq, int pyyUri) {
        GroupLet.mainHandler.post(new ChatRoomAttrsTask(this, groupId, extras, extras2, seq, pyyUri));
    }

    /**
     * Guarded by the service null check: with no listener nothing is posted and the event is lost.
     * Otherwise LongIntMapByteTask replays groupId, role, extras and b through
     * service.onGroupMapByteChanged.
     */
    @Override public void onGroupMapByteChanged(long groupId, int role, Map extras, byte b) throws RemoteException {
        if (this.service != null) {
            GroupLet.mainHandler.post(new LongIntMapByteTask(this, groupId, role, extras, b));
        }
    }

    /**
     * LongIntEventTask gets groupId before role, the reverse of the int-then-long order used by
     * onGroupTimestampChanged and onGroupMemberTyping.
     */
    @Override public void onGroupSettingChanged(long groupId, int role) throws RemoteException {
        GroupLet.mainHandler.post(new LongIntEventTask(this, groupId, role));
    }

    /**
     * Posts IntListTask only when a listener exists; that task passes role and the same List
     * instance to service.onGroupListChanged.
     */
    @Override public void onGroupListChanged(int role, List desc) throws RemoteException {
        if (this.service != null) {
            GroupLet.mainHandler.post(new IntListTask(this, role, desc));
        }
    }

    @Override public void onGroupCountChanged(int role) {
        GroupLet.mainHandler.post(new IntCallB(this, role));
    }

    /**
     * IntLongLongTask forwards role, groupId and seq unchanged; both longs travel in their
     * declared order, which the task must keep since their types alone cannot tell them apart.
     */
    @Override public void onGroupTimestampChanged(int role, long groupId, long seq) throws RemoteException {
        GroupLet.mainHandler.post(new IntLongLongTask(this, role, groupId, seq));
    }

    @Override public void onGroupMemberAdded(int role, long groupId, int user) throws RemoteException {
    }

    /**
     * Like onGroupMapByteChanged without the trailing byte; LongIntMapTask calls
     * service.onGroupMapChanged with the same extras map reference.
     */
    @Override public void onGroupMapChanged(long groupId, int role, Map extras) throws RemoteException {
        if (this.service != null) {
            GroupLet.mainHandler.post(new LongIntMapTask(this, groupId, role, extras));
        }
    }

    /**
     * The two arrays are stored by reference; this method does not compare their lengths before
     * posting.
     */
    @Override public void onGroupIdsAndNamesChanged(int role, long[] groupIds, String[] names) {
        GroupLet.mainHandler.post(new GroupArrayNotifyTask(this, role, groupIds, names));
    }

    @Override public void onGroupCreated(int role, CreateGroupResInfo desc) {
        GroupLet.mainHandler.post(new CreateGroupTask(this, role, desc));
    }

    /**
     * LongStringTask later calls service.onGroupNameReceived with groupId and name; a null name is
     * passed along as is.
     */
    @Override public void onGroupNameReceived(long groupId, String name) throws RemoteException {
        if (this.service != null) {
            GroupLet.mainHandler.post(new LongStringTask(this, groupId, name));
        }
    }

    @Override public void onGroupFullInfoChanged(long sessionId, int pid, String phone, String device, long uid, long topic, long seq) {
        GroupLet.mainHandler.post(new RemoteCallTask(this, sessionId, pid, phone, device, uid, topic, seq));
    }

    /**
     * LongIntIntByteTask stores i and j under the field names state and count, then passes them
     * back in the same positions to service.onGroupIntByteChanged.
     */
    @Override public void onGroupIntByteChanged(long groupId, int i, int j, byte b) throws RemoteException {
        if (this.service != null) {
            GroupLet.mainHandler.post(new LongIntIntByteTask(this, groupId, i, j, b));
        }
    }

    /**
     * IntIntTask keeps deliveryTag second, matching the listener's parameter order, when it calls
     * service.onGroupCodeReceived.
     */
    @Override public void onGroupCodeReceived(int role, int deliveryTag) throws RemoteException {
        if (this.service != null) {
            GroupLet.mainHandler.post(new IntIntTask(this, role, deliveryTag));
        }
    }

    @Override public void onGroupDetailChanged(int role, String name, int phone, long groupId, String phoneNameFromContacts, String phone2, int uid, int i2, String extra, long seq) throws RemoteException {
    }

    /**
     * Only flag, nIsMicActionSuccess and groupId reach BooleanIntLongCall; the nMemberCount map is
     * accepted here but not handed to the task.
     */
    @Override public void onGroupToggleMap(boolean flag, int nIsMicActionSuccess, long groupId, Map nMemberCount) throws RemoteException {
        if (this.service != null) {
            GroupLet.mainHandler.post(new BooleanIntLongCall(this, flag, nIsMicActionSuccess, groupId));
        }
    }

    /**
     * ServiceIntLongYRunnable receives resultCode and groupId; onGroupRenamed uses
     * ServiceIntLongXRunnable for the same argument shape, so the two must not be swapped.
     */
    @Override public void onGroupOwnerChanged(int resultCode, long groupId) {
        GroupLet.mainHandler.post(new ServiceIntLongYRunnable(this, resultCode, groupId));
    }

    @Override public void onGroupFlagsChanged(byte b, boolean flag, byte b2, boolean playType, byte b3, byte b4) {
        GroupLet.mainHandler.post(new LoginChatRoomTask(this, b, flag, b2, playType, b3, b4));
    }

    /**
     * The byte array reference goes into IntBytesCall as received, without a copy or length check.
     */
    @Override public void onGroupBytesReceived(int role, byte[] message) {
        GroupLet.mainHandler.post(new IntBytesCall(this, role, message));
    }

    /**
     * Shares its signature with onGroupMemberListChanged but posts a different task class,
     * IntLongIntListCall rather than IntLongIntListCallB.
     */
    @Override public void onGroupMembersPageLoaded(int role, long sessionId, int total, List members) throws RemoteException {
        GroupLet.mainHandler.post(new IntLongIntListCall(this, role, sessionId, total, members));
    }

    @Override public void onGroupIntChanged(long groupId, int newValue) {
        GroupLet.mainHandler.post(new ServiceLongIntRunnable(this, groupId, newValue));
    }

    @Override public void onGroupInfoChanged(int role, String name, int phone, long groupId, String phoneNameFromContacts, String phone2, long i2) throws RemoteException {
    }

    /**
     * Posts only with a listener present; the records list is passed by reference to
     * BooleanIntListCall.
     */
    @Override public void onJoinApplicationsChanged(boolean result, int totalSize, List<ApplyJoinGroupRecord> records) throws RemoteException {
        if (this.service != null) {
            GroupLet.mainHandler.post(new BooleanIntListCall(this, result, totalSize, records));
        }
    }

    @Override public void onGroupRoleChanged(int role, long groupId, int lRole) throws RemoteException {
        GroupLet.mainHandler.post(new IntLongIntCallB(this, role, groupId, lRole));
    }

    /**
     * BoolIntLongTask calls service.onGroupVisibilityChanged with flag, zRet and uid;
     * onGroupToggled has the same argument types but posts BooleanIntLongCallB instead.
     */
    @Override public void onGroupVisibilityChanged(boolean flag, int zRet, long uid) throws RemoteException {
        if (this.service != null) {
            GroupLet.mainHandler.post(new BoolIntLongTask(this, flag, zRet, uid));
        }
    }

    @Override public void onGroupKickResult(int iRes, KickUserResInfo stat) {
        GroupLet.mainHandler.post(new IntKickUserResCall(this, iRes, stat));
    }

    @Override public void onGroupMemberTyping(int role, long groupId) throws RemoteException {
        GroupLet.mainHandler.post(new IntLongEventTask(this, role, groupId));
    }

    @Override public void onGroupBatchUpdate(byte status, byte sid, List list) {
        GroupLet.mainHandler.post(new ByteByteListCall(this, status, sid, list));
    }

    @Override public void onGroupTransferred(long groupId, int role) {
        GroupLet.mainHandler.post(new LongIntCallD(this, groupId, role));
    }

    @Override public void onGroupNoticeChanged(long groupId, byte sid) {
        GroupLet.mainHandler.post(new ByteQueryTask(this, groupId, sid));
    }

    /**
     * Dropped when service is null; otherwise flag, res, totalSize and sessionId go to
     * BooleanIntIntLongCall in this order.
     */
    @Override public void onGroupFlagTimed(boolean flag, int res, int totalSize, long sessionId) throws RemoteException {
        if (this.service != null) {
            GroupLet.mainHandler.post(new BooleanIntIntLongCall(this, flag, res, totalSize, sessionId));
        }
    }

    @Override public void onGroupToggleDetail(boolean flag, int res, long sessionId, int role, int phone, int b, int phoneNameFromContacts) throws RemoteException {
        if (this.service != null) {
            GroupLet.mainHandler.post(new BooleanIntLongIntsCall(this, flag, res, sessionId, role, phone, b, phoneNameFromContacts));
        }
    }

    @Override public void onGroupStateChanged(long groupId, int role) {
        GroupLet.mainHandler.post(new LongIntCallA(this, groupId, role));
    }

    @Override public void onGroupPropsChanged(long groupId, Map prop) {
        GroupLet.mainHandler.post(new LongMapCall(this, groupId, prop));
    }

    @Override public void onGroupByteStateChanged(long groupId, byte sid, int role) {
        GroupLet.mainHandler.post(new MicStatusTask(this, groupId, sid, role));
    }

    @Override public void onGroupMapReceived(long groupId, Map prop) {
        GroupLet.mainHandler.post(new MapEventTask(this, groupId, prop));
    }

    /**
     * Largest guarded payload: three lists, a map and two booleans are captured in one task, with
     * the collections held by reference until the handler runs it.
     */
    @Override public void onGroupFullSync(int role, long sessionId, List members, List datas, List onlineMembers, Map prop, boolean host, boolean uid) throws RemoteException {
        if (this.service != null) {
            GroupLet.mainHandler.post(new IntLongListsMapBooleansCall(this, role, sessionId, members, datas, onlineMembers, prop, host, uid));
        }
    }

    @Override public void onGroupByteCountsChanged(long groupId, byte sid, int iVersion, int iFlag) {
        GroupLet.mainHandler.post(new UserMicOperateTask(this, groupId, sid, iVersion, iFlag));
    }

    @Override public void onGroupExtraChanged(long groupId, byte sid, Map extra) {
        GroupLet.mainHandler.post(new ModifyChatRoomAttrTask(this, groupId, sid, extra));
    }

    /**
     * The ids array is stored by reference; idCount is passed separately and is not checked
     * against ids.length here.
     */
    @Override public void onGroupMemberIdsChanged(int code, long chatId, int role, int idCount, int[] ids, long seq) {
        GroupLet.mainHandler.post(new CallUpdateTask(this, code, chatId, role, idCount, ids, seq));
    }

    /**
     * IntLongIntIntStringMapTask replays all six arguments to service.onGroupMemberProfileChanged;
     * status and version are both ints, so their order matters.
     */
    @Override public void onGroupMemberProfileChanged(int role, long sessionId, int status, int version, String nickName, Map mem) throws RemoteException {
        if (this.service != null) {
            GroupLet.mainHandler.post(new IntLongIntIntStringMapTask(this, role, sessionId, status, version, nickName, mem));
        }
    }

    @Override public void onGroupByteNotify(long groupId, byte sid, int[] ids) {
        GroupLet.mainHandler.post(new LongByteIntArrayTask(this, groupId, sid, ids));
    }

    @Override public void onUserGroupsChanged(int seq, UserGroupInfo[] result) {
        GroupLet.mainHandler.post(new MyGroupsFetchedTask(this, seq, result));
    }

    @Override public void onMediaGroupInviteInfo(InviteMediaGroupInfo info) {
        GroupLet.mainHandler.post(new InviteMediaGroupRunnable(this, info));
    }

    @Override public void onGroupToggleNamedLong(boolean flag, String phone, long groupId) throws RemoteException {
        if (this.service != null) {
            GroupLet.mainHandler.post(new BooleanStringLongCall(this, flag, phone, groupId));
        }
    }

    /**
     * LongIntIntTask calls service.onGroupIntPairChanged with i and i2 in the received order.
     */
    @Override public void onGroupIntPairChanged(long groupId, int i, int i2) throws RemoteException {
        if (this.service != null) {
            GroupLet.mainHandler.post(new LongIntIntTask(this, groupId, i, i2));
        }
    }

    /**
     * LongIntLongStringTask forwards groupId, i, value and text to service.onGroupLongNameChanged.
     */
    @Override public void onGroupLongNameChanged(long groupId, int i, long value, String text) throws RemoteException {
        GroupLet.mainHandler.post(new LongIntLongStringTask(this, groupId, i, value, text));
    }

    /**
     * BoolLongIntStringTask replays all ten arguments through service.onGroupToggleFull once the
     * handler runs it.
     */
    @Override public void onGroupToggleFull(boolean flag, int i, long groupId, int i2, String phone, String phoneNameFromContacts, int uid, int iVersion, int count, int iFlagA) throws RemoteException {
        if (this.service != null) {
            GroupLet.mainHandler.post(new BoolLongIntStringTask(this, flag, i, groupId, i2, phone, phoneNameFromContacts, uid, iVersion, count, iFlagA));
        }
    }

    @Override public void onGroupMediaServerAssigned(int resultCode, long sessionId, int role, PYYMediaServerInfo info) {
        GroupLet.mainHandler.post(new MediaServerYRunnable(this, resultCode, sessionId, role, info));
    }

    @Override public void onGroupMemberRemoved(int role, long sessionId) {
        GroupLet.mainHandler.post(new IntLongCall(this, role, sessionId));
    }

    @Override public void onGroupMembersStateChanged(GroupMemberStateInfo[] desc) {
        GroupLet.mainHandler.post(new GroupMemberStatesRunnable(this, desc));
    }

    /**
     * LongIntIntIntTask forwards the three ints, in order, to service.onGroupTripleChanged.
     */
    @Override public void onGroupTripleChanged(long groupId, int i, int i2, int i3) throws RemoteException {
        if (this.service != null) {
            GroupLet.mainHandler.post(new LongIntIntIntTask(this, groupId, i, i2, i3));
        }
    }

    @Override public void onGroupIdChanged(long desc) {
        GroupLet.mainHandler.post(new ServiceLongCallRunnable(this, desc));
    }

    @Override public void onGroupRenamed(int role, long sessionId) {
        GroupLet.mainHandler.post(new ServiceIntLongXRunnable(this, role, sessionId));
    }

    @Override public void onGroupMemberState(int role, long sessionId, int status) {
        GroupLet.mainHandler.post(new ServiceCallRunnable(this, role, sessionId, status));
    }

    @Override public void onGroupMediaChanged(long desc, int retreason) {
        GroupLet.mainHandler.post(new LongIntCallB(this, desc, retreason));
    }

    @Override public void onGroupBindResult(int role, BindGroupResInfo desc) {
        GroupLet.mainHandler.post(new BindGroupResRunnable(this, role, desc));
    }

    /**
     * LongIntTask stores i as its code field and calls service.onGroupJoinResult with groupId and
     * code.
     */
    @Override public void onGroupJoinResult(long groupId, int i) throws RemoteException {
        if (this.service != null) {
            GroupLet.mainHandler.post(new LongIntTask(this, groupId, i));
        }
    }

    @Override public void onGroupKicked(NotifyKickedInfo info) {
        GroupLet.mainHandler.post(new NotifyKickedInfoCall(this, info));
    }

    @Override public void onGroupMemberStateInfo(int sResult, GroupMemberStateInfo desc) {
        GroupLet.mainHandler.post(new MemberStateTask(this, sResult, desc));
    }

    @Override public void onGroupMediaServerChanged(int resultCode, long sessionId, int role, PYYMediaServerInfo info) {
        GroupLet.mainHandler.post(new MediaServerRunnable(this, resultCode, sessionId, role, info));
    }

    @Override public void onGroupSynced(long groupId) {
        GroupLet.mainHandler.post(new GroupIdTask(this, groupId));
    }

    @Override public void onGroupToggleNamed(boolean flag, int i, long groupId, int i2, int pid, String phone, int uid) throws RemoteException {
        if (this.service != null) {
            GroupLet.mainHandler.post(new BooleanIntLongIntStringCall(this, flag, i, groupId, i2, pid, phone, uid));
        }
    }

    @Override public void onGroupLevelChanged(int role, long groupId, int i) throws RemoteException {
        GroupLet.mainHandler.post(new IntLongIntCall(this, role, groupId, i));
    }

    @Override public void onGroupInviteResult(int orderId, InviteGroupResInfo info) {
        GroupLet.mainHandler.post(new InviteResultTask(this, orderId, info));
    }

    @Override public void onGroupByteDetailChanged(long groupId, byte sid, int i, int i2, int iVersion) {
        GroupLet.mainHandler.post(new LongByteIntsCall(this, groupId, sid, i, i2, iVersion));
    }

    @Override public void onGroupByteMapChanged(long groupId, byte sid, Map map) {
        GroupLet.mainHandler.post(new ChatRoomMicStatusTask(this, groupId, sid, map));
    }

    /**
     * ByteByteLongIntLongTask replays status, option, groupId, latency and value to
     * service.onGroupPollResult, keeping the two bytes as bytes.
     */
    @Override public void onGroupPollResult(byte status, byte option, long groupId, int latency, long value) throws RemoteException {
        GroupLet.mainHandler.post(new ByteByteLongIntLongTask(this, status, option, groupId, latency, value));
    }

    /**
     * LongIntBoolTask receives i under the field name type and passes it back between groupId and
     * flag.
     */
    @Override public void onGroupFlagChanged(long groupId, int i, boolean flag) throws RemoteException {
        if (this.service != null) {
            GroupLet.mainHandler.post(new LongIntBoolTask(this, groupId, i, flag));
        }
    }

    @Override public void onGroupRoomsChanged(byte sid, List<RoomInfo> rooms) {
        GroupLet.mainHandler.post(new ByteListCall(this, sid, rooms));
    }

    @Override public void onGroupStringChanged(long groupId, int i, String phone) {
        GroupLet.mainHandler.post(new LongIntStringCall(this, groupId, i, phone));
    }

    @Override public void onGroupSwitchChanged(int bSwitch, boolean flag) {
        GroupLet.mainHandler.post(new IntBooleanCall(this, bSwitch, flag));
    }

    @Override public void onGroupMemberListChanged(int role, long sessionId, int total, List members) throws RemoteException {
        GroupLet.mainHandler.post(new IntLongIntListCallB(this, role, sessionId, total, members));
    }

    @Override public void onGroupByteChanged(long desc, byte sid) {
        GroupLet.mainHandler.post(new ByteEventTask(this, desc, sid));
    }

    @Override public void onGroupOptionChanged(long groupId, byte sid) {
        GroupLet.mainHandler.post(new GroupOptionChangedTask(this, groupId, sid));
    }

    @Override
    public void onGroupToggled(boolean flag, int zRet, long uid) throws RemoteException {
        if (this.service != null) {
            GroupLet.mainHandler.post(new BooleanIntLongCallB(this, flag, zRet, uid));
        }
    }

    @Override
    public void onGroupListReceived(long uid, List tips) throws RemoteException {
        GroupLet.mainHandler.post(new LongListCall(this, uid, tips));
    }

    @Override
    public void onGroupToggleStrings(boolean flag, int zRet, long uid, int appId, String strParam1, String strParam2, int status)
        throws RemoteException {
        // Logged before the null check, so the entry appears even when no task is queued.
        BaseLogger.log("GroupNewFeatureShakeHands", " GroupLet...onSearchGroupByPublicIdResult");
        if (this.service != null) {
            GroupLet.mainHandler.post(new BooleanIntLongIntStringsCall(this, flag, zRet, uid, appId, strParam1, strParam2, status));
        }
    }

    /**
     * IntIntIntIntLongLongTask keeps the four ints and two longs in this order when calling
     * service.onGroupCounterChanged.
     */
    @Override public void onGroupCounterChanged(int role, int current, int max, int delta, long groupId, long value) throws RemoteException {
        if (this.service != null) {
            GroupLet.mainHandler.post(new IntIntIntIntLongLongTask(this, role, current, max, delta, groupId, value));
        }
    }
}
