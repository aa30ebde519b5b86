/*
 * Carries group, chat-room and random-room events from one process to another over Android Binder,
 * as a callback contract with a receiving side and a sending side. Stub turns an incoming
 * transaction code and Parcel into a call on the local implementation, while Proxy2 turns a method
 * call into a Parcel sent one-way to a remote Binder, so each method's write order in Proxy2 must
 * mirror its read order in Stub.onTransact. Both sides share the descriptor token, which the proxy
 * writes first and the stub checks before reading any argument. Several events have two method
 * names sharing one name array, and transactions 92 to 135 have default bodies that pass their
 * arguments, with a list of candidate method names, to CallbackRouter.deliver; Proxy2 overrides
 * the wire-facing names so calls on a proxy are sent rather than routed.
 */
package com.yy.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.CallbackRouter;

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
import com.yy.sdk.proto.call.PYYMediaServerInfo;
import com.yy.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecord;

import java.util.List;
import java.util.Map;

/**
 * Implementations either subclass Stub to receive events or are a Proxy2 obtained through
 * Stub.asInterface to send them. Every method declares RemoteException because a proxy call
 * crosses a process boundary and transact can fail there. Abstract methods must be written by each
 * concrete Stub subclass, while the default ones may be left as they are.
 */
public interface GroupEventListener extends IInterface {
    /** The names implementers give this event, in the order they are looked for. */
    String[] ON_GROUP_ANNOUNCEMENT_CHANGED = {"onGroupAnnouncementChanged", "onGroupStringUpdated"};

    /**
     * Stub decodes transaction 28 into a call to this name and Proxy2 overrides this name to send
     * transaction 28, so it is the wire-facing half of the pair. When a receiving implementation
     * overrides neither this nor its alias, the call reaches CallbackRouter.deliver with the
     * implementation itself as the first argument and the shared name array as the second.
     */
    default void onGroupAnnouncementChanged(int seqId, long gid, String text) throws RemoteException {
        CallbackRouter.deliver(this, ON_GROUP_ANNOUNCEMENT_CHANGED, seqId, gid, text);
    }

    /**
     * Alias with no transaction code of its own: Proxy2 does not override it, so on a proxy it
     * runs this default and goes to the router instead of into a parcel. Passing the same array as
     * onGroupAnnouncementChanged keeps both names tied to one candidate list, so changing the list
     * in one place covers both entry points.
     */
    default void onGroupStringUpdated(int seqId, long gid, String text) throws RemoteException {
        CallbackRouter.deliver(this, ON_GROUP_ANNOUNCEMENT_CHANGED, seqId, gid, text);
    }

    /**
     * Delivered as transaction 57; the list is rebuilt with readArrayList and the receiving Stub
     * subclass's class loader, so its elements must be values writeList can write and that loader
     * can resolve. A null list sent by the proxy arrives as null rather than empty.
     */
    void onGroupBatchUpdate(byte type, byte ext, List data) throws RemoteException;

    /**
     * Transaction 18. On the wire the seqId comes first, then an int that is 0 when result was
     * null, then the BindGroupResInfo itself only when that int is non-zero.
     */
    void onGroupBindResult(int seqId, BindGroupResInfo result) throws RemoteException;

    /**
     * Also listed as the fallback candidate in the default of onLogoutChatRoom (transaction 112),
     * whose (long, byte) parameters line up with this method's, so room id and result code occupy
     * the gid and field positions.
     */
    void onGroupByteChanged(long gid, byte field) throws RemoteException;

    /**
     * Named after onUserMicOperateRes in that method's default candidate list (transaction 129).
     * On its own transaction 41 the proxy sends gid, the field byte, then a and b as plain ints.
     */
    void onGroupByteCountsChanged(long gid, byte field, int a, int b) throws RemoteException;

    /**
     * Candidate name in the default of onLoginCustomerServiceRoomRes (transaction 111); both take
     * (long, byte, int, int, int) in the same order, so room id, result code, owner, sid and user
     * count line up with gid, field, a, b and c.
     */
    void onGroupByteDetailChanged(long gid, byte field, int a, int b, int c) throws RemoteException;

    /** The names implementers give this event, in the order they are looked for. */
    String[] ON_GROUP_BYTE_IDS_CHANGED = {"onGroupByteIdsChanged", "onGroupByteNotify"};

    /**
     * Stub decodes transaction 39 into this name and Proxy2 overrides it; onChatRoomKickUser lists
     * both this name and its alias after its own. The int array may be null, since
     * writeIntArray(null) writes a length of -1 that createIntArray turns back into null.
     */
    default void onGroupByteIdsChanged(long gid, byte field, int[] ids) throws RemoteException {
        CallbackRouter.deliver(this, ON_GROUP_BYTE_IDS_CHANGED, gid, field, ids);
    }

    /**
     * Second name of the pair; on a proxy only this default runs, which hands the call to the
     * router instead of sending transaction 39.
     */
    default void onGroupByteNotify(long gid, byte field, int[] ids) throws RemoteException {
        CallbackRouter.deliver(this, ON_GROUP_BYTE_IDS_CHANGED, gid, field, ids);
    }

    /**
     * Fallback candidate for onChatRoomMicStatus (transaction 99), which has the same (long, byte,
     * Map) shape. The map is rebuilt with readHashMap, so the receiver always gets a HashMap
     * whatever Map type the sender used, or null if null was sent.
     */
    void onGroupByteMapChanged(long gid, byte field, Map map) throws RemoteException;

    /**
     * Stub case 35 reads long, byte, int in that order. Also named in onCreateChatRoom's default
     * candidate list, after that method's own name.
     */
    void onGroupByteStateChanged(long gid, byte state, int ext) throws RemoteException;

    /**
     * Fallback name for onChatRoomNewMsg (transaction 100), which has the same (int, byte[])
     * order. The array is written with writeByteArray and rebuilt with createByteArray, so a null
     * array stays null and an empty one stays empty.
     */
    void onGroupBytesReceived(int seqId, byte[] data) throws RemoteException;

    /**
     * Transaction 67 carries only two ints, code then subCode; none of the routed defaults list
     * this name as a candidate.
     */
    void onGroupCodeReceived(int code, int subCode) throws RemoteException;

    /**
     * Six values travel as int, int, int, int, long, long; onRandomRoomGiftNotify (transaction
     * 116) names this method after its own in its candidate list.
     */
    void onGroupCounterChanged(int type, int current, int max, int delta, long gid, long timestamp) throws RemoteException;

    /**
     * Transaction 51, a single int and nothing else after the token.
     */
    void onGroupCountChanged(int count) throws RemoteException;

    /**
     * Transaction 1, the lowest code used; the seqId is written before the presence int for
     * result, and Stub reads them in that same order because Java evaluates call arguments left to
     * right.
     */
    void onGroupCreated(int seqId, CreateGroupResInfo result) throws RemoteException;

    /**
     * Ten values mixing strings, ints and longs; Stub case 83 reads them in exactly the written
     * order, so inserting or reordering a parameter needs the same change in Proxy2 and in the
     * case. Also the fallback name for onApplyJoinGroupVerifyResultNotify (transaction 95), whose
     * ten parameter types line up one for one with these.
     */
    void onGroupDetailChanged(int seqId, String str1, int a, long gid, String str2, String str3, int b, int c, String str4, long timestamp) throws RemoteException;

    /**
     * Transaction 40; the byte field precedes the map on the wire, and the map is resolved with
     * the receiving Stub subclass's class loader.
     */
    void onGroupExtraChanged(long gid, byte field, Map map) throws RemoteException;

    /**
     * Fallback name in onMicStatusChanged's default (transaction 130); both take a long, two maps,
     * a long and an int in that order. Stub case 44 reads both maps with a single class loader
     * fetched once.
     */
    void onGroupExtrasChanged(long gid, Map strExtras, Map intExtras, long ts, int flag) throws RemoteException;

    /** The names implementers give this event, in the order they are looked for. */
    String[] ON_GROUP_EXTRAS_FULL_CHANGED = {"onGroupExtrasFullChanged", "onGroupAllExtrasChanged"};

    /**
     * Wire-facing half of its pair: transaction 34 decodes into this name and Proxy2 overrides it
     * to send gid, three maps, then the ts long and flag int. A receiver that overrides neither
     * name has the six values handed to the router.
     */
    default void onGroupExtrasFullChanged(long gid, Map strExtras, Map intExtras, Map version, long ts, int flag) throws RemoteException {
        CallbackRouter.deliver(this, ON_GROUP_EXTRAS_FULL_CHANGED, gid, strExtras, intExtras, version, ts, flag);
    }

    /**
     * Shares the candidate array with onGroupExtrasFullChanged; a proxy runs this default instead
     * of writing a parcel, since Proxy2 does not override it.
     */
    default void onGroupAllExtrasChanged(long gid, Map strExtras, Map intExtras, Map version, long ts, int flag) throws RemoteException {
        CallbackRouter.deliver(this, ON_GROUP_EXTRAS_FULL_CHANGED, gid, strExtras, intExtras, version, ts, flag);
    }

    /**
     * Fallback name for onRoomUserTextChatForbidden (transaction 134), with the same (long, int,
     * boolean) shape. The boolean is sent as an int, 1 for true and 0 for false, and any non-zero
     * int reads back as true.
     */
    void onGroupFlagChanged(long gid, int type, boolean flag) throws RemoteException;

    /**
     * Listed after onGetGroupPublicIdResult in that method's candidate list (transaction 106);
     * both take boolean, int, int, long in that order. The boolean leads the parcel here, before
     * the seqId.
     */
    void onGroupFlagTimed(boolean flag, int seqId, int field, long timestamp) throws RemoteException;

    /**
     * Transaction 36 interleaves bytes with int-encoded booleans as byte, int, byte, int, byte,
     * byte; reading a boolean with readByte, or a byte with readInt, would misalign every later
     * value.
     */
    void onGroupFlagsChanged(byte group1, boolean valid1, byte field1, boolean valid2, byte group2, byte field2) throws RemoteException;

    /**
     * Transaction 9 carries a long, an int, two strings, then three longs; the strings may be null
     * and come back null.
     */
    void onGroupFullInfoChanged(long gid, int type, String name, String icon, long ext, long ext2, long ext3) throws RemoteException;

    /**
     * Transaction 75 carries three lists, a map, then two int-encoded booleans; Stub reads all
     * four collections with one class loader.
     */
    void onGroupFullSync(int seqId, long gid, List a, List b, List c, Map state, boolean flagA, boolean flagB) throws RemoteException;

    /**
     * Transaction 17 sends only the gid after the token.
     */
    void onGroupIdChanged(long gid) throws RemoteException;

    /**
     * The two arrays are written and read independently, each with its own length prefix; nothing
     * here ties the length of ids to the length of names, so a receiver pairing them by index must
     * check both lengths.
     */
    void onGroupIdsAndNamesChanged(int seqId, long[] ids, String[] names) throws RemoteException;

    /**
     * Fallback name in onApplyJoinGroupVerifyNotify's default (transaction 93); the two share the
     * shape int, String, int, long, String, String, long.
     */
    void onGroupInfoChanged(int seqId, String str1, int a, long gid, String str2, String str3, long timestamp) throws RemoteException;

    /**
     * Transaction 3: seqId, a presence int, then the InviteGroupResInfo only when that int is
     * non-zero.
     */
    void onGroupInviteResult(int seqId, InviteGroupResInfo result) throws RemoteException;

    /**
     * Transaction 2 carries only the nullable InviteGroupInfo, preceded by its presence int.
     */
    void onGroupInvited(InviteGroupInfo result) throws RemoteException;

    /**
     * Transaction 71 sends long, int, int and the byte flag last, so the byte is read after both
     * ints.
     */
    void onGroupIntByteChanged(long gid, int state, int count, byte flag) throws RemoteException;

    void onGroupIntChanged(long gid, int value) throws RemoteException;

    /**
     * Fallback candidate for onRandomRoomOwnerChanged (transaction 119), whose (long, int, int)
     * order puts the old owner in a and the new owner in b.
     */
    void onGroupIntPairChanged(long gid, int a, int b) throws RemoteException;

    void onGroupJoinResult(long gid, int code) throws RemoteException;

    /**
     * Transaction 6: seqId, then a nullable KickUserResInfo behind its presence int.
     */
    void onGroupKickResult(int seqId, KickUserResInfo result) throws RemoteException;

    /**
     * Transaction 7 carries only the nullable NotifyKickedInfo.
     */
    void onGroupKicked(NotifyKickedInfo result) throws RemoteException;

    /**
     * Transaction 5 carries only the nullable LeaveGroupInfo.
     */
    void onGroupLeft(LeaveGroupInfo result) throws RemoteException;

    void onGroupLevelChanged(int seqId, long gid, int level) throws RemoteException;

    /**
     * Transaction 70; the list is read with readArrayList and comes back null if the sender passed
     * null.
     */
    void onGroupListChanged(int seqId, List list) throws RemoteException;

    /**
     * Transaction 56: the long uid, then a list written with writeList.
     */
    void onGroupListReceived(long uid, List groupList) throws RemoteException;

    /** The names implementers give this event, in the order they are looked for. */
    String[] ON_GROUP_LONG_CHANGED = {"onGroupLongChanged", "onGroupLongValueChanged"};

    /**
     * Wire-facing half of its pair: transaction 49. onRoomInviteUserReq lists both this name and
     * its alias as candidates, and its (long, int, long) shape puts room id, inviter and timestamp
     * in gid, field and value.
     */
    default void onGroupLongChanged(long gid, int field, long value) throws RemoteException {
        CallbackRouter.deliver(this, ON_GROUP_LONG_CHANGED, gid, field, value);
    }

    /**
     * Shares the array with onGroupLongChanged; having no transaction of its own, on a proxy it
     * reaches the router through this default.
     */
    default void onGroupLongValueChanged(long gid, int field, long value) throws RemoteException {
        CallbackRouter.deliver(this, ON_GROUP_LONG_CHANGED, gid, field, value);
    }

    /**
     * Fallback for onRandomRoomGiftSummary (transaction 117), which has the same long, int, long,
     * String order.
     */
    void onGroupLongNameChanged(long gid, int a, long b, String str) throws RemoteException;

    /**
     * Transaction 68 sends the map before the trailing byte. Also the fallback name for
     * onRandomRoomDiceResult (transaction 115), which has the same (long, int, Map, byte) shape.
     */
    void onGroupMapByteChanged(long gid, int type, Map map, byte flag) throws RemoteException;

    /**
     * Transaction 64: long, int, then the map, resolved with the receiving Stub subclass's loader.
     */
    void onGroupMapChanged(long gid, int field, Map map) throws RemoteException;

    /**
     * Transaction 46: the gid followed directly by the map.
     */
    void onGroupMapReceived(long gid, Map data) throws RemoteException;

    /**
     * Fallback in onUserKickedNotify's default (transaction 128); both are (long, int), so the
     * kicked uid fills the mediaType position.
     */
    void onGroupMediaChanged(long gid, int mediaType) throws RemoteException;

    /**
     * Transaction 23: seqId, gid, type, then a presence int and the PYYMediaServerInfo when
     * present.
     */
    void onGroupMediaServerAssigned(int seqId, long gid, int type, PYYMediaServerInfo info) throws RemoteException;

    /**
     * Transaction 22 has the same layout as 23 with seq in the third slot; only the code keeps the
     * two apart on the wire.
     */
    void onGroupMediaServerChanged(int seqId, long gid, int seq, PYYMediaServerInfo info) throws RemoteException;

    /**
     * Transaction 33: seqId, gid, memberCount.
     */
    void onGroupMemberAdded(int seqId, long gid, int memberCount) throws RemoteException;

    /**
     * Transaction 27: the int array sits between the total int and the trailing timestamp long,
     * and a null array comes back null.
     */
    void onGroupMemberIdsChanged(int seqId, long gid, int seq, int total, int[] ids, long timestamp) throws RemoteException;

    /**
     * Transaction 55: seqId, gid, op, then an untyped list.
     */
    void onGroupMemberListChanged(int seqId, long gid, int op, List list) throws RemoteException;

    /**
     * Candidate name for onJoinRandomRoomRes (transaction 132); both take int, long, int, int,
     * String, Map in that order.
     */
    void onGroupMemberProfileChanged(int seqId, long gid, int uid, int flag, String str1, Map map) throws RemoteException;

    /**
     * Transaction 31: seqId then a long uid.
     */
    void onGroupMemberRemoved(int seqId, long uid) throws RemoteException;

    /**
     * Transaction 13: seqId, gid, seq.
     */
    void onGroupMemberState(int seqId, long gid, int seq) throws RemoteException;

    /**
     * Transaction 12: seqId, then a nullable GroupMemberStateInfo behind its presence int.
     */
    void onGroupMemberStateInfo(int seqId, GroupMemberStateInfo result) throws RemoteException;

    /**
     * Transaction 4: seqId then a long uid.
     */
    void onGroupMemberTyping(int seqId, long uid) throws RemoteException;

    /**
     * Fallback for onChatRoomAdminsUpdated (transaction 133); both are (int, long, int, List), so
     * result code, room id and icon id fill seqId, gid and type.
     */
    void onGroupMembersPageLoaded(int seqId, long gid, int type, List page) throws RemoteException;

    /**
     * Transaction 25 uses writeTypedArray and createTypedArray with GroupMemberStateInfo.CREATOR,
     * which encode a null array and null elements so they come back null.
     */
    void onGroupMembersStateChanged(GroupMemberStateInfo[] info) throws RemoteException;

    /**
     * Transaction 8: seqId, long fromUid, then the text string.
     */
    void onGroupMessageReceived(int seqId, long fromUid, String text) throws RemoteException;

    /** The names implementers give this event, in the order they are looked for. */
    String[] ON_GROUP_MUTED = {"onGroupMuted", "onGroupStatusUpdated"};

    /**
     * Wire-facing half of its pair: transaction 48 decodes into this name and Proxy2 overrides it,
     * sending the gid and the int.
     */
    default void onGroupMuted(long gid, int muted) throws RemoteException {
        CallbackRouter.deliver(this, ON_GROUP_MUTED, gid, muted);
    }

    /**
     * Shares the ON_GROUP_MUTED array; Proxy2 leaves it alone, so on a proxy it goes to the router
     * rather than being sent.
     */
    default void onGroupStatusUpdated(long gid, int muted) throws RemoteException {
        CallbackRouter.deliver(this, ON_GROUP_MUTED, gid, muted);
    }

    /**
     * Fallback for onRandomRoomTopicChanged (transaction 121), which has the same (long, String)
     * shape.
     */
    void onGroupNameReceived(long gid, String name) throws RemoteException;

    /**
     * Transaction 43 has the same (long, byte) layout as onGroupOptionChanged's transaction 42;
     * only the code tells them apart.
     */
    void onGroupNoticeChanged(long gid, byte notice) throws RemoteException;

    void onGroupOptionChanged(long gid, byte option) throws RemoteException;

    /**
     * Transaction 19: seqId then gid.
     */
    void onGroupOwnerChanged(int seqId, long gid) throws RemoteException;

    /**
     * Transaction 90 leads with two bytes instead of an id, then long, int, long.
     */
    void onGroupPollResult(byte status, byte quality, long lastTime, int latency, long timestamp) throws RemoteException;

    /** The names implementers give this event, in the order they are looked for. */
    String[] ON_GROUP_PRIVILEGE_CHANGED = {"onGroupPrivilegeChanged", "onGroupMemberStatusChanged"};

    /**
     * Wire-facing half of its pair: transaction 16 decodes into this name, and Proxy2 overrides it
     * to send seqId, gid and privilege.
     */
    default void onGroupPrivilegeChanged(int seqId, long gid, int privilege) throws RemoteException {
        CallbackRouter.deliver(this, ON_GROUP_PRIVILEGE_CHANGED, seqId, gid, privilege);
    }

    /**
     * Shares ON_GROUP_PRIVILEGE_CHANGED; not overridden in Proxy2, so a call on a proxy goes to
     * the router.
     */
    default void onGroupMemberStatusChanged(int seqId, long gid, int privilege) throws RemoteException {
        CallbackRouter.deliver(this, ON_GROUP_PRIVILEGE_CHANGED, seqId, gid, privilege);
    }

    /**
     * Fallback for onServiceRoomOwnerInfoNotify (transaction 124), which also carries a long then
     * a Map.
     */
    void onGroupPropsChanged(long gid, Map props) throws RemoteException;

    /** The names implementers give this event, in the order they are looked for. */
    String[] ON_GROUP_RELEASED = {"onGroupReleased", "onGroupResult"};

    /**
     * Wire-facing half: transaction 50 carries only the seqId, and Proxy2 overrides this name to
     * send it.
     */
    default void onGroupReleased(int seqId) throws RemoteException {
        CallbackRouter.deliver(this, ON_GROUP_RELEASED, seqId);
    }

    /**
     * Shares ON_GROUP_RELEASED; on a proxy this default runs, since no transaction code maps to
     * this name.
     */
    default void onGroupResult(int seqId) throws RemoteException {
        CallbackRouter.deliver(this, ON_GROUP_RELEASED, seqId);
    }

    /**
     * Transaction 20: seqId then gid.
     */
    void onGroupRenamed(int seqId, long gid) throws RemoteException;

    /**
     * Transaction 32: seqId, gid, operation.
     */
    void onGroupRoleChanged(int seqId, long gid, int operation) throws RemoteException;

    /**
     * Transaction 74 sends a typed list through writeTypedList and createTypedArrayList with
     * RoomInfo.CREATOR, so the elements are rebuilt without the class-loader lookup used for
     * untyped lists.
     */
    void onGroupRoomsChanged(byte type, List<RoomInfo> rooms) throws RemoteException;

    /**
     * Fallback for onUpdateChatRoomTopicRes (transaction 126), which has the same (long, int)
     * shape.
     */
    void onGroupSettingChanged(long gid, int setting) throws RemoteException;

    /** The names implementers give this event, in the order they are looked for. */
    String[] ON_GROUP_SNAPSHOT_CHANGED = {"onGroupSnapshotChanged", "onGroupMembersFetched"};

    /**
     * Wire-facing half: transaction 52. onRoomListPushed lists both names of this pair as
     * candidates, and its (int, byte, Map, List) shape matches these parameters in order.
     */
    default void onGroupSnapshotChanged(int seqId, byte type, Map snapshot, List flags) throws RemoteException {
        CallbackRouter.deliver(this, ON_GROUP_SNAPSHOT_CHANGED, seqId, type, snapshot, flags);
    }

    /**
     * Shares ON_GROUP_SNAPSHOT_CHANGED; Proxy2 does not override it, so on a proxy it goes to the
     * router.
     */
    default void onGroupMembersFetched(int seqId, byte type, Map snapshot, List flags) throws RemoteException {
        CallbackRouter.deliver(this, ON_GROUP_SNAPSHOT_CHANGED, seqId, type, snapshot, flags);
    }

    /**
     * Transaction 72: gid then the int state.
     */
    void onGroupStateChanged(long gid, int state) throws RemoteException;

    /** The names implementers give this event, in the order they are looked for. */
    String[] ON_GROUP_STATE_INFO = {"onGroupStateInfo", "onGroupStateReceived"};

    /**
     * Wire-facing half: transaction 24 carries only the nullable GroupStateInfo behind its
     * presence int.
     */
    default void onGroupStateInfo(GroupStateInfo result) throws RemoteException {
        CallbackRouter.deliver(this, ON_GROUP_STATE_INFO, result);
    }

    /**
     * Shares ON_GROUP_STATE_INFO; a call on a proxy runs this default and reaches the router.
     */
    default void onGroupStateReceived(GroupStateInfo result) throws RemoteException {
        CallbackRouter.deliver(this, ON_GROUP_STATE_INFO, result);
    }

    /**
     * Fallback for onGetChatRoomTopicRes (transaction 102), which has the same (long, int, String)
     * shape.
     */
    void onGroupStringChanged(long gid, int field, String value) throws RemoteException;

    /**
     * Transaction 61 carries the seqId and an int-encoded boolean.
     */
    void onGroupSwitchChanged(int seqId, boolean flag) throws RemoteException;

    /**
     * Transaction 21 sends only the gid.
     */
    void onGroupSynced(long gid) throws RemoteException;

    /**
     * Transaction 88: seqId, gid, then a long timestamp.
     */
    void onGroupTimestampChanged(int seqId, long gid, long timestamp) throws RemoteException;

    /**
     * Named after onGetGroupChatPermissionOptResult (transaction 103) in that method's candidate
     * list; there the four option bytes take the a, b, c and d positions.
     */
    void onGroupToggleDetail(boolean flag, int seqId, long gid, int a, int b, int c, int d) throws RemoteException;

    /**
     * Named after onGetGroupInfoAndPermissionResult (transaction 104) in its candidate list; the
     * four trailing option bytes there sit where b, c, d and e are here.
     */
    void onGroupToggleFull(boolean flag, int seqId, long gid, int a, String str1, String str2, int b, int c, int d, int e) throws RemoteException;

    /**
     * Fallback for onSetGroupChatPermissionOptResult (transaction 125), which has the same
     * (boolean, int, long, Map) shape.
     */
    void onGroupToggleMap(boolean flag, int seqId, long gid, Map map) throws RemoteException;

    /**
     * Fallback for onApplyJoinGroupVerifyOpinionResult (transaction 94); both take boolean, int,
     * long, int, int, String, int in that order.
     */
    void onGroupToggleNamed(boolean flag, int seqId, long gid, int a, int b, String str, int c) throws RemoteException;

    /**
     * Fallback for onGetGroupIntroResult (transaction 105), which has the same (boolean, String,
     * long) shape.
     */
    void onGroupToggleNamedLong(boolean flag, String str, long timestamp) throws RemoteException;

    /**
     * Named after onSearchGroupChatViaPublicIdResult (transaction 123) in its candidate list; the
     * member count there is passed in the last position.
     */
    void onGroupToggleStrings(boolean flag, int seqId, long gid, int type, String str1, String str2, int count) throws RemoteException;

    /**
     * Fallback for onApplyJoinGroupChatVerifyResult (transaction 92), which has the same (boolean,
     * int, long) shape.
     */
    void onGroupToggled(boolean flag, int seqId, long gid) throws RemoteException;

    /**
     * Transaction 30: gid then the int status.
     */
    void onGroupTransferred(long gid, int status) throws RemoteException;

    /**
     * Named after onChatRoomInviteOnMic (transaction 97) in its candidate list, which passes room
     * id, inviter, seat number and timestamp in that order.
     */
    void onGroupTripleChanged(long gid, int a, int b, int c) throws RemoteException;

    /**
     * Fallback for onUpdateGroupIntroResult (transaction 127), which has the same (boolean, int,
     * long) shape.
     */
    void onGroupVisibilityChanged(boolean flag, int seqId, long gid) throws RemoteException;

    /**
     * Fallback for onPullApplyJoinGroupVerifyRecordResult (transaction 114); both carry a boolean,
     * an int and a typed list of ApplyJoinGroupRecord.
     */
    void onJoinApplicationsChanged(boolean flag, int seqId, List<ApplyJoinGroupRecord> apps) throws RemoteException;

    /**
     * Transaction 15 carries only the nullable InviteMediaGroupInfo.
     */
    void onMediaGroupInviteInfo(InviteMediaGroupInfo result) throws RemoteException;

    /**
     * Transaction 14: seqId, then the nullable InviteMediaGroupInfo.
     */
    void onMediaGroupInvited(int seqId, InviteMediaGroupInfo result) throws RemoteException;

    /**
     * Transaction 11: seqId then a typed array rebuilt through UserGroupInfo.CREATOR.
     */
    void onUserGroupsChanged(int seqId, UserGroupInfo[] info) throws RemoteException;

    // ---------------------------------------------------------------- chat rooms, random rooms, group chats

    /** Transaction 92: the answer to the request to join a group chat that needs verification. */
    default void onApplyJoinGroupChatVerifyResult(boolean success, int resCode, long gid) throws RemoteException {
        // A new candidate array is built on each call, with this method's own name first and
        // onGroupToggled second, and the three values are passed in declared order. Stub case 92
        // calls this method, so a Stub subclass that does not override it has the event handed to
        // the router, while one that does override it gets the decoded values directly.
        CallbackRouter.deliver(this, new String[] {"onApplyJoinGroupChatVerifyResult", "onGroupToggled"}, success, resCode, gid);
    }

    /** Transaction 93: a request to join a group that the user (an admin) must verify. */
    default void onApplyJoinGroupVerifyNotify(int type, String uuid, int timestamp, long gid, String nick, String head, long myTimestamp) throws RemoteException {
        // Candidates are this name and onGroupInfoChanged; the seven values keep their wire order,
        // type, uuid, timestamp, gid, nick, head, myTimestamp, which matches the parameter types
        // of onGroupInfoChanged position by position.
        CallbackRouter.deliver(this, new String[] {"onApplyJoinGroupVerifyNotify", "onGroupInfoChanged"}, type, uuid, timestamp, gid, nick, head, myTimestamp);
    }

    /** Transaction 94: the outcome of the admin's opinion on a join request. */
    default void onApplyJoinGroupVerifyOpinionResult(boolean success, int resCode, long gid, int uid, int opinion, String uuid, int seqId) throws RemoteException {
        // Candidates are this name and onGroupToggleNamed; success, resCode, gid, uid, opinion,
        // uuid and seqId line up with that method's boolean, int, long, int, int, String, int.
        CallbackRouter.deliver(this, new String[] {"onApplyJoinGroupVerifyOpinionResult", "onGroupToggleNamed"}, success, resCode, gid, uid, opinion, uuid, seqId);
    }

    /** Transaction 95: the admin's answer to the user's join request. */
    default void onApplyJoinGroupVerifyResultNotify(int type, String uuid, int timestamp, long gid, String nick, String head, int result, int opinion, String reason, long myTimestamp) throws RemoteException {
        // Candidates are this name and onGroupDetailChanged; all ten values are passed in the
        // order Stub case 95 read them.
        CallbackRouter.deliver(this, new String[] {"onApplyJoinGroupVerifyResultNotify", "onGroupDetailChanged"}, type, uuid, timestamp, gid, nick, head, result, opinion, reason, myTimestamp);
    }

    /** Transaction 96: the answer to cancelling the mic-status subscription of a chat room. */
    default void onCancelSubscribeMicStatusRes(long roomId, byte resCode) throws RemoteException {
        // Only its own name is listed, so no other method is named as a candidate; the roomId and
        // byte result code are passed as Stub case 96 read them.
        CallbackRouter.deliver(this, new String[] {"onCancelSubscribeMicStatusRes"}, roomId, resCode);
    }

    /** Transaction 97: the user was invited onto a mic seat. */
    default void onChatRoomInviteOnMic(long roomId, int inviterUid, short seatNum, int timestamp) throws RemoteException {
        // Candidates are this name and onGroupTripleChanged; the short seat number is passed
        // third, after roomId and inviterUid, and the timestamp last.
        CallbackRouter.deliver(this, new String[] {"onChatRoomInviteOnMic", "onGroupTripleChanged"}, roomId, inviterUid, seatNum, timestamp);
    }

    /** Transaction 98: the answer to kicking users out of a chat room. */
    default void onChatRoomKickUser(long roomId, byte resCode, int[] kickedUids) throws RemoteException {
        // Three candidates: its own name and both names of the onGroupByteIdsChanged pair, which
        // take the same long, byte and int array in the same order.
        CallbackRouter.deliver(this, new String[] {"onChatRoomKickUser", "onGroupByteIdsChanged", "onGroupByteNotify"}, roomId, resCode, kickedUids);
    }

    /** Transaction 99: the mic seats of a chat room and who sits on them. */
    default void onChatRoomMicStatus(long roomId, byte resCode, Map micUsers) throws RemoteException {
        // Candidates are this name and onGroupByteMapChanged; the micUsers map is the HashMap that
        // Stub case 99 rebuilt.
        CallbackRouter.deliver(this, new String[] {"onChatRoomMicStatus", "onGroupByteMapChanged"}, roomId, resCode, micUsers);
    }

    /** Transaction 100: a message broadcast in the chat room. */
    default void onChatRoomNewMsg(int senderUid, byte[] payload) throws RemoteException {
        // Candidates are this name and onGroupBytesReceived; the payload array is passed as read,
        // possibly null.
        CallbackRouter.deliver(this, new String[] {"onChatRoomNewMsg", "onGroupBytesReceived"}, senderUid, payload);
    }

    /** Transaction 101: the answer to creating a chat room. */
    default void onCreateChatRoom(long roomId, int resCode, int sid) throws RemoteException {
        // Candidates are this name and onGroupByteStateChanged; roomId, resCode and sid are passed
        // in that order.
        CallbackRouter.deliver(this, new String[] {"onCreateChatRoom", "onGroupByteStateChanged"}, roomId, resCode, sid);
    }

    /** Transaction 102: the topic of a chat room. */
    default void onGetChatRoomTopicRes(long roomId, int resCode, String topic) throws RemoteException {
        // Candidates are this name and onGroupStringChanged; the topic string is passed last, as
        // in that method.
        CallbackRouter.deliver(this, new String[] {"onGetChatRoomTopicRes", "onGroupStringChanged"}, roomId, resCode, topic);
    }

    /** Transaction 103: the permission options of a group chat. */
    default void onGetGroupChatPermissionOptResult(boolean success, int resCode, long gid, byte joinOption, byte inviteOption, byte chatOption, byte searchOption) throws RemoteException {
        // Candidates are this name and onGroupToggleDetail; the four option bytes are passed after
        // success, resCode and gid in join, invite, chat, search order.
        CallbackRouter.deliver(this, new String[] {"onGetGroupChatPermissionOptResult", "onGroupToggleDetail"}, success, resCode, gid, joinOption, inviteOption, chatOption, searchOption);
    }

    /** Transaction 104: the info and permission options of a group chat. */
    default void onGetGroupInfoAndPermissionResult(boolean success, int resCode, long gid, int publicId, String name, String intro, byte joinOption, byte inviteOption, byte chatOption, byte searchOption) throws RemoteException {
        // Candidates are this name and onGroupToggleFull; the ten values keep the order Stub case
        // 104 read them in.
        CallbackRouter.deliver(this, new String[] {"onGetGroupInfoAndPermissionResult", "onGroupToggleFull"}, success, resCode, gid, publicId, name, intro, joinOption, inviteOption, chatOption, searchOption);
    }

    /** Transaction 105: the introduction of a group. */
    default void onGetGroupIntroResult(boolean success, String intro, long gid) throws RemoteException {
        // Candidates are this name and onGroupToggleNamedLong; intro precedes gid here, matching
        // that method's String-then-long order.
        CallbackRouter.deliver(this, new String[] {"onGetGroupIntroResult", "onGroupToggleNamedLong"}, success, intro, gid);
    }

    /** Transaction 106: the public id of a group. */
    default void onGetGroupPublicIdResult(boolean success, int resCode, int publicId, long gid) throws RemoteException {
        // Candidates are this name and onGroupFlagTimed; publicId sits before gid, as in the wire
        // order.
        CallbackRouter.deliver(this, new String[] {"onGetGroupPublicIdResult", "onGroupFlagTimed"}, success, resCode, publicId, gid);
    }

    /** Transaction 107: two values of the random rooms changed. */
    default void onGroupIntValuesChanged(int a, int b) throws RemoteException {
        // Only its own name is listed; the two ints from Stub case 107 are passed unchanged.
        CallbackRouter.deliver(this, new String[] {"onGroupIntValuesChanged"}, a, b);
    }

    /** Transaction 108: the user count of a chat room changed. */
    default void onGroupReleased2(long roomId, int userCount) throws RemoteException {
        // Only its own name is listed; roomId and userCount are passed in wire order.
        CallbackRouter.deliver(this, new String[] {"onGroupReleased2"}, roomId, userCount);
    }

    /** Transaction 109: a text of a group changed. */
    default void onGroupTextChanged(long gid, String text) throws RemoteException {
        // Only its own name is listed; a null text read by Stub case 109 is passed on as null.
        CallbackRouter.deliver(this, new String[] {"onGroupTextChanged"}, gid, text);
    }

    /** Transaction 110: the answer to entering a chat room. */
    default void onLoginChatRoom(int resCode, boolean ownerInRoom, byte roomType, boolean inGroup, byte singMode, byte extra) throws RemoteException {
        // Only its own name is listed; the six values, including two booleans decoded from ints,
        // are passed in the order Stub case 110 read them.
        CallbackRouter.deliver(this, new String[] {"onLoginChatRoom"}, resCode, ownerInRoom, roomType, inGroup, singMode, extra);
    }

    /** Transaction 111: the answer to entering the customer-service room. */
    default void onLoginCustomerServiceRoomRes(long roomId, byte resCode, int owner, int sid, int userCount) throws RemoteException {
        // Candidates are this name and onGroupByteDetailChanged, whose long, byte and three ints
        // match roomId, resCode, owner, sid and userCount.
        CallbackRouter.deliver(this, new String[] {"onLoginCustomerServiceRoomRes", "onGroupByteDetailChanged"}, roomId, resCode, owner, sid, userCount);
    }

    /** Transaction 112: the answer to leaving a chat room. */
    default void onLogoutChatRoom(long roomId, byte resCode) throws RemoteException {
        // Candidates are this name and onGroupByteChanged, whose (long, byte) parameters match
        // roomId and resCode.
        CallbackRouter.deliver(this, new String[] {"onLogoutChatRoom", "onGroupByteChanged"}, roomId, resCode);
    }

    /** Transaction 113: the state of the group call media changed. */
    default void onMediaStatusChanged(int status) throws RemoteException {
        // Only its own name is listed; the single int status is passed unchanged.
        CallbackRouter.deliver(this, new String[] {"onMediaStatusChanged"}, status);
    }

    /** Transaction 114: the join requests waiting for verification. */
    default void onPullApplyJoinGroupVerifyRecordResult(boolean success, int resCode, List<ApplyJoinGroupRecord> records) throws RemoteException {
        // Candidates are this name and onJoinApplicationsChanged; the records list was rebuilt
        // through ApplyJoinGroupRecord.CREATOR and may be null.
        CallbackRouter.deliver(this, new String[] {"onPullApplyJoinGroupVerifyRecordResult", "onJoinApplicationsChanged"}, success, resCode, records);
    }

    /** Transaction 115: the results of a dice game in a random room. */
    default void onRandomRoomDiceResult(long roomId, int round, Map results, byte status) throws RemoteException {
        // Candidates are this name and onGroupMapByteChanged; the results map precedes the status
        // byte, matching that method's order.
        CallbackRouter.deliver(this, new String[] {"onRandomRoomDiceResult", "onGroupMapByteChanged"}, roomId, round, results, status);
    }

    /** Transaction 116: a gift was given in a random room. */
    default void onRandomRoomGiftNotify(int fromUid, int toUid, int giftId, int giftCount, int giftValue, long gid) throws RemoteException {
        // Candidates are this name and onGroupCounterChanged; the five ints are passed before the
        // gid long.
        CallbackRouter.deliver(this, new String[] {"onRandomRoomGiftNotify", "onGroupCounterChanged"}, fromUid, toUid, giftId, giftCount, giftValue, gid);
    }

    /** Transaction 117: a summary of the gifts given in a random room. */
    default void onRandomRoomGiftSummary(long gid, int fromUid, long packedUid, String giftInfo) throws RemoteException {
        // Candidates are this name and onGroupLongNameChanged, which has the same long, int, long,
        // String order.
        CallbackRouter.deliver(this, new String[] {"onRandomRoomGiftSummary", "onGroupLongNameChanged"}, gid, fromUid, packedUid, giftInfo);
    }

    /** Transaction 118: the number of users of a random room changed. */
    default void onRandomRoomNumNotify(long gid, int num) throws RemoteException {
        // Only its own name is listed; gid and num are passed as read.
        CallbackRouter.deliver(this, new String[] {"onRandomRoomNumNotify"}, gid, num);
    }

    /** Transaction 119: the owner of a random room changed. */
    default void onRandomRoomOwnerChanged(long gid, int oldOwner, int newOwner) throws RemoteException {
        // Candidates are this name and onGroupIntPairChanged; old owner is passed before new
        // owner.
        CallbackRouter.deliver(this, new String[] {"onRandomRoomOwnerChanged", "onGroupIntPairChanged"}, gid, oldOwner, newOwner);
    }

    /** Transaction 120: the state of a user in a random room changed. */
    default void onRandomRoomStateNotify(long gid, int uid, int type, int value) throws RemoteException {
        // Only its own name is listed; gid, uid, type and value are passed in wire order.
        CallbackRouter.deliver(this, new String[] {"onRandomRoomStateNotify"}, gid, uid, type, value);
    }

    /** Transaction 121: the topic of a random room changed. */
    default void onRandomRoomTopicChanged(long gid, String topic) throws RemoteException {
        // Candidates are this name and onGroupNameReceived, which also takes a long then a String.
        CallbackRouter.deliver(this, new String[] {"onRandomRoomTopicChanged", "onGroupNameReceived"}, gid, topic);
    }

    /** Transaction 122: the user was invited into a chat room. */
    default void onRoomInviteUserReq(long roomId, int fromUid, long timestamp) throws RemoteException {
        // Three candidates: its own name and both names of the onGroupLongChanged pair, which
        // share the (long, int, long) shape.
        CallbackRouter.deliver(this, new String[] {"onRoomInviteUserReq", "onGroupLongChanged", "onGroupLongValueChanged"}, roomId, fromUid, timestamp);
    }

    /** Transaction 123: the group chat found by a public id. */
    default void onSearchGroupChatViaPublicIdResult(boolean success, int resCode, long gid, int publicId, String name, String intro, short memberCount) throws RemoteException {
        // Candidates are this name and onGroupToggleStrings; the short member count is passed
        // last.
        CallbackRouter.deliver(this, new String[] {"onSearchGroupChatViaPublicIdResult", "onGroupToggleStrings"}, success, resCode, gid, publicId, name, intro, memberCount);
    }

    /** Transaction 124: the owner info of the customer-service room. */
    default void onServiceRoomOwnerInfoNotify(long roomId, Map ownerInfo) throws RemoteException {
        // Candidates are this name and onGroupPropsChanged; the ownerInfo map is passed as the
        // HashMap Stub case 124 rebuilt.
        CallbackRouter.deliver(this, new String[] {"onServiceRoomOwnerInfoNotify", "onGroupPropsChanged"}, roomId, ownerInfo);
    }

    /** Transaction 125: the answer to setting the permission options of a group chat. */
    default void onSetGroupChatPermissionOptResult(boolean success, int resCode, long gid, Map options) throws RemoteException {
        // Candidates are this name and onGroupToggleMap, which has the same boolean, int, long,
        // Map order.
        CallbackRouter.deliver(this, new String[] {"onSetGroupChatPermissionOptResult", "onGroupToggleMap"}, success, resCode, gid, options);
    }

    /** Transaction 126: the answer to setting the topic of a chat room. */
    default void onUpdateChatRoomTopicRes(long roomId, int resCode) throws RemoteException {
        // Candidates are this name and onGroupSettingChanged, both (long, int).
        CallbackRouter.deliver(this, new String[] {"onUpdateChatRoomTopicRes", "onGroupSettingChanged"}, roomId, resCode);
    }

    /** Transaction 127: the answer to setting the introduction of a group. */
    default void onUpdateGroupIntroResult(boolean success, int resCode, long gid) throws RemoteException {
        // Candidates are this name and onGroupVisibilityChanged, both (boolean, int, long).
        CallbackRouter.deliver(this, new String[] {"onUpdateGroupIntroResult", "onGroupVisibilityChanged"}, success, resCode, gid);
    }

    /** Transaction 128: a user was kicked out of a chat room. */
    default void onUserKickedNotify(long roomId, int uid) throws RemoteException {
        // Candidates are this name and onGroupMediaChanged, both (long, int).
        CallbackRouter.deliver(this, new String[] {"onUserKickedNotify", "onGroupMediaChanged"}, roomId, uid);
    }

    /** Transaction 129: the answer to an operation on a mic seat. */
    default void onUserMicOperateRes(long roomId, byte resCode, short seatNum, short opType) throws RemoteException {
        // Candidates are this name and onGroupByteCountsChanged; the two shorts are passed after
        // roomId and resCode.
        CallbackRouter.deliver(this, new String[] {"onUserMicOperateRes", "onGroupByteCountsChanged"}, roomId, resCode, seatNum, opType);
    }


    /** Transaction 130: mic seats of a chat room were taken or changed (pushed). */
    default void onMicStatusChanged(long roomId, Map added, Map changed, long transId, int flag) throws RemoteException {
        // Candidates are this name and onGroupExtrasChanged, which takes the same long, two maps,
        // long and int in order.
        CallbackRouter.deliver(this, new String[] {"onMicStatusChanged", "onGroupExtrasChanged"}, roomId, added, changed, transId, flag);
    }

    /** Transaction 131: rooms were added to or removed from the subscribed room list. */
    default void onRoomListPushed(int version, byte flag, Map addedRooms, List removedRoomIds) throws RemoteException {
        // Three candidates: its own name and both names of the onGroupSnapshotChanged pair, all
        // sharing the (int, byte, Map, List) shape.
        CallbackRouter.deliver(this, new String[] {"onRoomListPushed", "onGroupSnapshotChanged", "onGroupMembersFetched"}, version, flag, addedRooms, removedRoomIds);
    }

    /** Transaction 132: the random room the user was placed in. */
    default void onJoinRandomRoomRes(int resCode, long gid, int topic, int owner, String groupName, Map extra) throws RemoteException {
        // Candidates are this name and onGroupMemberProfileChanged, which has the same int, long,
        // int, int, String, Map order.
        CallbackRouter.deliver(this, new String[] {"onJoinRandomRoomRes", "onGroupMemberProfileChanged"}, resCode, gid, topic, owner, groupName, extra);
    }

    /** Transaction 133: the answer to changing the admins of a chat room. */
    default void onChatRoomAdminsUpdated(int resCode, long roomId, int iconId, List admins) throws RemoteException {
        // Candidates are this name and onGroupMembersPageLoaded, both (int, long, int, List).
        CallbackRouter.deliver(this, new String[] {"onChatRoomAdminsUpdated", "onGroupMembersPageLoaded"}, resCode, roomId, iconId, admins);
    }

    /** Transaction 134: a user of a chat room may no longer (or again) send text. */
    default void onRoomUserTextChatForbidden(long gid, int uid, boolean forbidden) throws RemoteException {
        // Candidates are this name and onGroupFlagChanged, both (long, int, boolean).
        CallbackRouter.deliver(this, new String[] {"onRoomUserTextChatForbidden", "onGroupFlagChanged"}, gid, uid, forbidden);
    }

    /** Transaction 135: the answer to subscribing to a room's user count, with the count. */
    default void onSubscribeNumResult(byte resCode, long roomId, int currNum) throws RemoteException {
        // Only its own name is listed; the byte result code leads, as it does on the wire for
        // transaction 135.
        CallbackRouter.deliver(this, new String[] {"onSubscribeNumResult"}, resCode, roomId, currNum);
    }

    /**
     * Receiving side: Binder calls onTransact with each incoming parcel and the stub turns it into
     * a method call on itself. Being abstract, it leaves the interface's abstract callbacks to
     * subclasses while inheriting the default ones, so a subclass may override a default to take
     * the event directly instead of through the router.
     */
    public static abstract class Stub extends Binder implements GroupEventListener {
        /**
         * Token the proxy writes at the head of each parcel and the stub checks with
         * enforceInterface before decoding; it also keys attachInterface and queryLocalInterface,
         * so changing it on one side only makes every checked transaction fail and stops
         * asInterface from finding local stubs.
         */
        private static final String DESCRIPTOR = "com.yy.sdk.module.group.IGroupEventListener";
        /**
         * Codes for transactions 1 to 91 are named here and used only as case labels in
         * onTransact; Proxy2 writes the same numbers as literals, and codes 92 to 135 have no
         * named constant, so renumbering a transaction means changing the constant or case label
         * and the proxy literal together.
         */
        static final int TRANSACTION_onGroupAnnouncementChanged = 28;
        static final int TRANSACTION_onGroupBatchUpdate = 57;
        static final int TRANSACTION_onGroupBindResult = 18;
        static final int TRANSACTION_onGroupByteChanged = 37;
        static final int TRANSACTION_onGroupByteCountsChanged = 41;
        static final int TRANSACTION_onGroupByteDetailChanged = 58;
        static final int TRANSACTION_onGroupByteIdsChanged = 39;
        static final int TRANSACTION_onGroupByteMapChanged = 38;
        static final int TRANSACTION_onGroupByteStateChanged = 35;
        static final int TRANSACTION_onGroupBytesReceived = 60;
        static final int TRANSACTION_onGroupCodeReceived = 67;
        static final int TRANSACTION_onGroupCounterChanged = 69;
        static final int TRANSACTION_onGroupCountChanged = 51;
        /**
         * Code 1 equals IBinder.FIRST_CALL_TRANSACTION, the first value set aside for user calls;
         * the cases in onTransact run upward from it without gaps to 135.
         */
        static final int TRANSACTION_onGroupCreated = 1;
        static final int TRANSACTION_onGroupDetailChanged = 83;
        static final int TRANSACTION_onGroupExtraChanged = 40;
        static final int TRANSACTION_onGroupExtrasChanged = 44;
        static final int TRANSACTION_onGroupExtrasFullChanged = 34;
        static final int TRANSACTION_onGroupFlagChanged = 91;
        static final int TRANSACTION_onGroupFlagTimed = 76;
        static final int TRANSACTION_onGroupFlagsChanged = 36;
        static final int TRANSACTION_onGroupFullInfoChanged = 9;
        static final int TRANSACTION_onGroupFullSync = 75;
        static final int TRANSACTION_onGroupIdChanged = 17;
        static final int TRANSACTION_onGroupIdsAndNamesChanged = 10;
        static final int TRANSACTION_onGroupInfoChanged = 84;
        static final int TRANSACTION_onGroupInviteResult = 3;
        static final int TRANSACTION_onGroupInvited = 2;
        static final int TRANSACTION_onGroupIntByteChanged = 71;
        static final int TRANSACTION_onGroupIntChanged = 26;
        static final int TRANSACTION_onGroupIntPairChanged = 65;
        static final int TRANSACTION_onGroupJoinResult = 63;
        static final int TRANSACTION_onGroupKickResult = 6;
        static final int TRANSACTION_onGroupKicked = 7;
        static final int TRANSACTION_onGroupLeft = 5;
        static final int TRANSACTION_onGroupLevelChanged = 29;
        static final int TRANSACTION_onGroupListChanged = 70;
        static final int TRANSACTION_onGroupListReceived = 56;
        static final int TRANSACTION_onGroupLongChanged = 49;
        static final int TRANSACTION_onGroupLongNameChanged = 89;
        static final int TRANSACTION_onGroupMapByteChanged = 68;
        static final int TRANSACTION_onGroupMapChanged = 64;
        static final int TRANSACTION_onGroupMapReceived = 46;
        static final int TRANSACTION_onGroupMediaChanged = 47;
        static final int TRANSACTION_onGroupMediaServerAssigned = 23;
        static final int TRANSACTION_onGroupMediaServerChanged = 22;
        static final int TRANSACTION_onGroupMemberAdded = 33;
        static final int TRANSACTION_onGroupMemberIdsChanged = 27;
        static final int TRANSACTION_onGroupMemberListChanged = 55;
        static final int TRANSACTION_onGroupMemberProfileChanged = 62;
        static final int TRANSACTION_onGroupMemberRemoved = 31;
        static final int TRANSACTION_onGroupMemberState = 13;
        static final int TRANSACTION_onGroupMemberStateInfo = 12;
        static final int TRANSACTION_onGroupMemberTyping = 4;
        static final int TRANSACTION_onGroupMembersPageLoaded = 53;
        static final int TRANSACTION_onGroupMembersStateChanged = 25;
        static final int TRANSACTION_onGroupMessageReceived = 8;
        static final int TRANSACTION_onGroupMuted = 48;
        static final int TRANSACTION_onGroupNameReceived = 66;
        static final int TRANSACTION_onGroupNoticeChanged = 43;
        static final int TRANSACTION_onGroupOptionChanged = 42;
        static final int TRANSACTION_onGroupOwnerChanged = 19;
        static final int TRANSACTION_onGroupPollResult = 90;
        static final int TRANSACTION_onGroupPrivilegeChanged = 16;
        static final int TRANSACTION_onGroupPropsChanged = 59;
        static final int TRANSACTION_onGroupReleased = 50;
        static final int TRANSACTION_onGroupRenamed = 20;
        static final int TRANSACTION_onGroupRoleChanged = 32;
        static final int TRANSACTION_onGroupRoomsChanged = 74;
        static final int TRANSACTION_onGroupSettingChanged = 45;
        static final int TRANSACTION_onGroupSnapshotChanged = 52;
        static final int TRANSACTION_onGroupStateChanged = 72;
        static final int TRANSACTION_onGroupStateInfo = 24;
        static final int TRANSACTION_onGroupStringChanged = 73;
        static final int TRANSACTION_onGroupSwitchChanged = 61;
        static final int TRANSACTION_onGroupSynced = 21;
        static final int TRANSACTION_onGroupTimestampChanged = 88;
        static final int TRANSACTION_onGroupToggleDetail = 79;
        static final int TRANSACTION_onGroupToggleFull = 87;
        static final int TRANSACTION_onGroupToggleMap = 78;
        static final int TRANSACTION_onGroupToggleNamed = 81;
        static final int TRANSACTION_onGroupToggleNamedLong = 85;
        static final int TRANSACTION_onGroupToggleStrings = 77;
        static final int TRANSACTION_onGroupToggled = 80;
        static final int TRANSACTION_onGroupTransferred = 30;
        static final int TRANSACTION_onGroupTripleChanged = 54;
        static final int TRANSACTION_onGroupVisibilityChanged = 86;
        static final int TRANSACTION_onJoinApplicationsChanged = 82;
        static final int TRANSACTION_onMediaGroupInviteInfo = 15;
        static final int TRANSACTION_onMediaGroupInvited = 14;
        static final int TRANSACTION_onUserGroupsChanged = 11;

        /**
         * attachInterface records this object and DESCRIPTOR on the Binder, which is what lets
         * queryLocalInterface in asInterface return it when caller and stub share a process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a raw IBinder into a callable listener: null yields null, a same-process stub
         * registered under DESCRIPTOR is returned as itself so calls skip parceling entirely, and
         * anything else is wrapped in a new Proxy2 on each call.
         */
        public static GroupEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the object given to attachInterface only when the
            // descriptor matches and the binder lives in this process; for a binder from another
            // process it returns null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object registered under the descriptor but not implementing this interface
            // is wrapped too, rather than cast, so the cast below cannot throw.
            if (iin == null || !(iin instanceof GroupEventListener)) {
                return new Proxy2(obj);
            }
            return (GroupEventListener) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            // Returning the stub itself means the object Binder dispatches to and the object
            // callers hold are the same, so it can be written into a parcel as the endpoint other
            // processes call.
            return this;
        }

        /**
         * Dispatches by code: each case checks the token, reads the arguments in the proxy's write
         * order, calls the callback and returns true without writing a reply, since the proxy
         * sends one-way with no reply parcel. The switch is the single place that ties a code to a
         * method, so a new callback needs a case here and a matching proxy method.
         */
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onGroupCreated /* 1 */:
                    // enforceInterface reads the token the proxy wrote first; on a mismatch it
                    // throws SecurityException, so no argument is read from a parcel meant for
                    // another interface.
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are evaluated left to right, so the seqId int is read first and
                    // the presence int second. For a parcel holding 7, then 1, then a
                    // CreateGroupResInfo, the call gets seqId 7 and the rebuilt object; for 7 then
                    // 0 it gets seqId 7 and null, and nothing more is read.
                    onGroupCreated(data.readInt(), data.readInt() != 0 ? CreateGroupResInfo.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onGroupInvited /* 2 */:
                    data.enforceInterface(DESCRIPTOR);
                    // Only the presence int precedes the parcelable here; with a 0 the callback
                    // receives null.
                    onGroupInvited(data.readInt() != 0 ? InviteGroupInfo.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onGroupInviteResult /* 3 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupInviteResult(data.readInt(), data.readInt() != 0 ? InviteGroupResInfo.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onGroupMemberTyping /* 4 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupMemberTyping(data.readInt(), data.readLong());
                    return true;
                case TRANSACTION_onGroupLeft /* 5 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupLeft(data.readInt() != 0 ? LeaveGroupInfo.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onGroupKickResult /* 6 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupKickResult(data.readInt(), data.readInt() != 0 ? KickUserResInfo.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onGroupKicked /* 7 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupKicked(data.readInt() != 0 ? NotifyKickedInfo.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onGroupMessageReceived /* 8 */:
                    data.enforceInterface(DESCRIPTOR);
                    // readString returns null when the proxy wrote a null text, so callbacks must
                    // accept a null string.
                    onGroupMessageReceived(data.readInt(), data.readLong(), data.readString());
                    return true;
                case TRANSACTION_onGroupFullInfoChanged /* 9 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupFullInfoChanged(data.readLong(), data.readInt(), data.readString(), data.readString(), data.readLong(), data.readLong(), data.readLong());
                    return true;
                case TRANSACTION_onGroupIdsAndNamesChanged /* 10 */:
                    data.enforceInterface(DESCRIPTOR);
                    // Both arrays are built fresh from their own length prefixes; a -1 prefix,
                    // which writeLongArray and writeStringArray emit for null, gives null.
                    onGroupIdsAndNamesChanged(data.readInt(), data.createLongArray(), data.createStringArray());
                    return true;
                case TRANSACTION_onUserGroupsChanged /* 11 */:
                    data.enforceInterface(DESCRIPTOR);
                    // createTypedArray rebuilds each element through UserGroupInfo.CREATOR, so no
                    // class loader is needed for this array.
                    onUserGroupsChanged(data.readInt(), data.createTypedArray(UserGroupInfo.CREATOR));
                    return true;
                case TRANSACTION_onGroupMemberStateInfo /* 12 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupMemberStateInfo(data.readInt(), data.readInt() != 0 ? GroupMemberStateInfo.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onGroupMemberState /* 13 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupMemberState(data.readInt(), data.readLong(), data.readInt());
                    return true;
                case TRANSACTION_onMediaGroupInvited /* 14 */:
                    data.enforceInterface(DESCRIPTOR);
                    onMediaGroupInvited(data.readInt(), data.readInt() != 0 ? InviteMediaGroupInfo.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onMediaGroupInviteInfo /* 15 */:
                    data.enforceInterface(DESCRIPTOR);
                    onMediaGroupInviteInfo(data.readInt() != 0 ? InviteMediaGroupInfo.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onGroupPrivilegeChanged /* 16 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupPrivilegeChanged(data.readInt(), data.readLong(), data.readInt());
                    return true;
                case TRANSACTION_onGroupIdChanged /* 17 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupIdChanged(data.readLong());
                    return true;
                case TRANSACTION_onGroupBindResult /* 18 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupBindResult(data.readInt(), data.readInt() != 0 ? BindGroupResInfo.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onGroupOwnerChanged /* 19 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupOwnerChanged(data.readInt(), data.readLong());
                    return true;
                case TRANSACTION_onGroupRenamed /* 20 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupRenamed(data.readInt(), data.readLong());
                    return true;
                case TRANSACTION_onGroupSynced /* 21 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupSynced(data.readLong());
                    return true;
                case TRANSACTION_onGroupMediaServerChanged /* 22 */:
                    data.enforceInterface(DESCRIPTOR);
                    // Three plain values precede the presence int; cases 22 and 23 share this
                    // layout and differ only in which callback they call.
                    onGroupMediaServerChanged(data.readInt(), data.readLong(), data.readInt(), data.readInt() != 0 ? PYYMediaServerInfo.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onGroupMediaServerAssigned /* 23 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupMediaServerAssigned(data.readInt(), data.readLong(), data.readInt(), data.readInt() != 0 ? PYYMediaServerInfo.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onGroupStateInfo /* 24 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupStateInfo(data.readInt() != 0 ? GroupStateInfo.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onGroupMembersStateChanged /* 25 */:
                    data.enforceInterface(DESCRIPTOR);
                    // The typed array is the only argument, read straight after the token.
                    onGroupMembersStateChanged(data.createTypedArray(GroupMemberStateInfo.CREATOR));
                    return true;
                case TRANSACTION_onGroupIntChanged /* 26 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupIntChanged(data.readLong(), data.readInt());
                    return true;
                case TRANSACTION_onGroupMemberIdsChanged /* 27 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupMemberIdsChanged(data.readInt(), data.readLong(), data.readInt(), data.readInt(), data.createIntArray(), data.readLong());
                    return true;
                case TRANSACTION_onGroupAnnouncementChanged /* 28 */:
                    data.enforceInterface(DESCRIPTOR);
                    // Case 28 calls the first name of its pair, which is also the name Proxy2
                    // overrides, so sender and receiver meet on the same method.
                    onGroupAnnouncementChanged(data.readInt(), data.readLong(), data.readString());
                    return true;
                case TRANSACTION_onGroupLevelChanged /* 29 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupLevelChanged(data.readInt(), data.readLong(), data.readInt());
                    return true;
                case TRANSACTION_onGroupTransferred /* 30 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupTransferred(data.readLong(), data.readInt());
                    return true;
                case TRANSACTION_onGroupMemberRemoved /* 31 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupMemberRemoved(data.readInt(), data.readLong());
                    return true;
                case TRANSACTION_onGroupRoleChanged /* 32 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupRoleChanged(data.readInt(), data.readLong(), data.readInt());
                    return true;
                case TRANSACTION_onGroupMemberAdded /* 33 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupMemberAdded(data.readInt(), data.readLong(), data.readInt());
                    return true;
                case TRANSACTION_onGroupExtrasFullChanged /* 34 */:
                    data.enforceInterface(DESCRIPTOR);
                    // All case labels of a switch without braces share one scope, so this local
                    // and the later cl2, cl3 and cl4 need distinct names; the loader is fetched
                    // once and reused for the three maps.
                    ClassLoader cl = getClass().getClassLoader();
                    // Maps are read in the order strExtras, intExtras, version; readHashMap
                    // returns null for a map the proxy wrote as null.
                    onGroupExtrasFullChanged(data.readLong(), data.readHashMap(cl), data.readHashMap(cl), data.readHashMap(cl), data.readLong(), data.readInt());
                    return true;
                case TRANSACTION_onGroupByteStateChanged /* 35 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupByteStateChanged(data.readLong(), data.readByte(), data.readInt());
                    return true;
                case TRANSACTION_onGroupFlagsChanged /* 36 */:
                    data.enforceInterface(DESCRIPTOR);
                    // For a parcel written as 5, 1, 2, 0, 7, 8 the call receives group1 5, valid1
                    // true, field1 2, valid2 false, group2 7 and field2 8; the second and fourth
                    // values go through readInt and are compared with 0.
                    onGroupFlagsChanged(data.readByte(), data.readInt() != 0, data.readByte(), data.readInt() != 0, data.readByte(), data.readByte());
                    return true;
                case TRANSACTION_onGroupByteChanged /* 37 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupByteChanged(data.readLong(), data.readByte());
                    return true;
                case TRANSACTION_onGroupByteMapChanged /* 38 */:
                    data.enforceInterface(DESCRIPTOR);
                    // getClass() yields the concrete Stub subclass, so its loader, not Stub's,
                    // resolves any parcelable or serializable values inside the map.
                    onGroupByteMapChanged(data.readLong(), data.readByte(), data.readHashMap(getClass().getClassLoader()));
                    return true;
                case TRANSACTION_onGroupByteIdsChanged /* 39 */:
                    data.enforceInterface(DESCRIPTOR);
                    // The first name of the ByteIds pair is called; its alias onGroupByteNotify is
                    // never dispatched from here.
                    onGroupByteIdsChanged(data.readLong(), data.readByte(), data.createIntArray());
                    return true;
                case TRANSACTION_onGroupExtraChanged /* 40 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupExtraChanged(data.readLong(), data.readByte(), data.readHashMap(getClass().getClassLoader()));
                    return true;
                case TRANSACTION_onGroupByteCountsChanged /* 41 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupByteCountsChanged(data.readLong(), data.readByte(), data.readInt(), data.readInt());
                    return true;
                case TRANSACTION_onGroupOptionChanged /* 42 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupOptionChanged(data.readLong(), data.readByte());
                    return true;
                case TRANSACTION_onGroupNoticeChanged /* 43 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupNoticeChanged(data.readLong(), data.readByte());
                    return true;
                case TRANSACTION_onGroupExtrasChanged /* 44 */:
                    data.enforceInterface(DESCRIPTOR);
                    ClassLoader cl2 = getClass().getClassLoader();
                    // Both maps use the same loader cl2, read in strExtras then intExtras order
                    // before the long and int.
                    onGroupExtrasChanged(data.readLong(), data.readHashMap(cl2), data.readHashMap(cl2), data.readLong(), data.readInt());
                    return true;
                case TRANSACTION_onGroupSettingChanged /* 45 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupSettingChanged(data.readLong(), data.readInt());
                    return true;
                case TRANSACTION_onGroupMapReceived /* 46 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupMapReceived(data.readLong(), data.readHashMap(getClass().getClassLoader()));
                    return true;
                case TRANSACTION_onGroupMediaChanged /* 47 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupMediaChanged(data.readLong(), data.readInt());
                    return true;
                case TRANSACTION_onGroupMuted /* 48 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupMuted(data.readLong(), data.readInt());
                    return true;
                case TRANSACTION_onGroupLongChanged /* 49 */:
                    data.enforceInterface(DESCRIPTOR);
                    // The first name of the Long pair is called; onGroupLongValueChanged has no
                    // case of its own.
                    onGroupLongChanged(data.readLong(), data.readInt(), data.readLong());
                    return true;
                case TRANSACTION_onGroupReleased /* 50 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupReleased(data.readInt());
                    return true;
                case TRANSACTION_onGroupCountChanged /* 51 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupCountChanged(data.readInt());
                    return true;
                case TRANSACTION_onGroupSnapshotChanged /* 52 */:
                    data.enforceInterface(DESCRIPTOR);
                    ClassLoader cl3 = getClass().getClassLoader();
                    // The map is read before the list, matching writeMap then writeList in the
                    // proxy.
                    onGroupSnapshotChanged(data.readInt(), data.readByte(), data.readHashMap(cl3), data.readArrayList(cl3));
                    return true;
                case TRANSACTION_onGroupMembersPageLoaded /* 53 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupMembersPageLoaded(data.readInt(), data.readLong(), data.readInt(), data.readArrayList(getClass().getClassLoader()));
                    return true;
                case TRANSACTION_onGroupTripleChanged /* 54 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupTripleChanged(data.readLong(), data.readInt(), data.readInt(), data.readInt());
                    return true;
                case TRANSACTION_onGroupMemberListChanged /* 55 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupMemberListChanged(data.readInt(), data.readLong(), data.readInt(), data.readArrayList(getClass().getClassLoader()));
                    return true;
                case TRANSACTION_onGroupListReceived /* 56 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupListReceived(data.readLong(), data.readArrayList(getClass().getClassLoader()));
                    return true;
                case TRANSACTION_onGroupBatchUpdate /* 57 */:
                    data.enforceInterface(DESCRIPTOR);
                    // Two bytes lead here, type then ext, before the list.
                    onGroupBatchUpdate(data.readByte(), data.readByte(), data.readArrayList(getClass().getClassLoader()));
                    return true;
                case TRANSACTION_onGroupByteDetailChanged /* 58 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupByteDetailChanged(data.readLong(), data.readByte(), data.readInt(), data.readInt(), data.readInt());
                    return true;
                case TRANSACTION_onGroupPropsChanged /* 59 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupPropsChanged(data.readLong(), data.readHashMap(getClass().getClassLoader()));
                    return true;
                case TRANSACTION_onGroupBytesReceived /* 60 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupBytesReceived(data.readInt(), data.createByteArray());
                    return true;
                case TRANSACTION_onGroupSwitchChanged /* 61 */:
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean is the only value after seqId and is decoded with != 0.
                    onGroupSwitchChanged(data.readInt(), data.readInt() != 0);
                    return true;
                case TRANSACTION_onGroupMemberProfileChanged /* 62 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupMemberProfileChanged(data.readInt(), data.readLong(), data.readInt(), data.readInt(), data.readString(), data.readHashMap(getClass().getClassLoader()));
                    return true;
                case TRANSACTION_onGroupJoinResult /* 63 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupJoinResult(data.readLong(), data.readInt());
                    return true;
                case TRANSACTION_onGroupMapChanged /* 64 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupMapChanged(data.readLong(), data.readInt(), data.readHashMap(getClass().getClassLoader()));
                    return true;
                case TRANSACTION_onGroupIntPairChanged /* 65 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupIntPairChanged(data.readLong(), data.readInt(), data.readInt());
                    return true;
                case TRANSACTION_onGroupNameReceived /* 66 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupNameReceived(data.readLong(), data.readString());
                    return true;
                case TRANSACTION_onGroupCodeReceived /* 67 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupCodeReceived(data.readInt(), data.readInt());
                    return true;
                case TRANSACTION_onGroupMapByteChanged /* 68 */:
                    data.enforceInterface(DESCRIPTOR);
                    // The map is read before the trailing byte, matching the proxy's writeMap then
                    // writeByte.
                    onGroupMapByteChanged(data.readLong(), data.readInt(), data.readHashMap(getClass().getClassLoader()), data.readByte());
                    return true;
                case TRANSACTION_onGroupCounterChanged /* 69 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupCounterChanged(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readLong(), data.readLong());
                    return true;
                case TRANSACTION_onGroupListChanged /* 70 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupListChanged(data.readInt(), data.readArrayList(getClass().getClassLoader()));
                    return true;
                case TRANSACTION_onGroupIntByteChanged /* 71 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupIntByteChanged(data.readLong(), data.readInt(), data.readInt(), data.readByte());
                    return true;
                case TRANSACTION_onGroupStateChanged /* 72 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupStateChanged(data.readLong(), data.readInt());
                    return true;
                case TRANSACTION_onGroupStringChanged /* 73 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupStringChanged(data.readLong(), data.readInt(), data.readString());
                    return true;
                case TRANSACTION_onGroupRoomsChanged /* 74 */:
                    data.enforceInterface(DESCRIPTOR);
                    // createTypedArrayList reads a length and then each RoomInfo through its
                    // CREATOR; a null list comes back null.
                    onGroupRoomsChanged(data.readByte(), data.createTypedArrayList(RoomInfo.CREATOR));
                    return true;
                case TRANSACTION_onGroupFullSync /* 75 */:
                    data.enforceInterface(DESCRIPTOR);
                    ClassLoader cl4 = getClass().getClassLoader();
                    // Eight arguments: readInt() != 0 turns each of the last two ints into a
                    // boolean, so 0 is false and 1, or any other non-zero int, is true.
                    onGroupFullSync(data.readInt(), data.readLong(), data.readArrayList(cl4), data.readArrayList(cl4), data.readArrayList(cl4), data.readHashMap(cl4), data.readInt() != 0, data.readInt() != 0);
                    return true;
                case TRANSACTION_onGroupFlagTimed /* 76 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupFlagTimed(data.readInt() != 0, data.readInt(), data.readInt(), data.readLong());
                    return true;
                case TRANSACTION_onGroupToggleStrings /* 77 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupToggleStrings(data.readInt() != 0, data.readInt(), data.readLong(), data.readInt(), data.readString(), data.readString(), data.readInt());
                    return true;
                case TRANSACTION_onGroupToggleMap /* 78 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupToggleMap(data.readInt() != 0, data.readInt(), data.readLong(), data.readHashMap(getClass().getClassLoader()));
                    return true;
                case TRANSACTION_onGroupToggleDetail /* 79 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupToggleDetail(data.readInt() != 0, data.readInt(), data.readLong(), data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    return true;
                case TRANSACTION_onGroupToggled /* 80 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupToggled(data.readInt() != 0, data.readInt(), data.readLong());
                    return true;
                case TRANSACTION_onGroupToggleNamed /* 81 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupToggleNamed(data.readInt() != 0, data.readInt(), data.readLong(), data.readInt(), data.readInt(), data.readString(), data.readInt());
                    return true;
                case TRANSACTION_onJoinApplicationsChanged /* 82 */:
                    data.enforceInterface(DESCRIPTOR);
                    // The typed list of ApplyJoinGroupRecord is rebuilt through its CREATOR after
                    // the boolean and the seqId.
                    onJoinApplicationsChanged(data.readInt() != 0, data.readInt(), data.createTypedArrayList(ApplyJoinGroupRecord.CREATOR));
                    return true;
                case TRANSACTION_onGroupDetailChanged /* 83 */:
                    data.enforceInterface(DESCRIPTOR);
                    // Ten reads in one expression; their left-to-right evaluation is what keeps
                    // str1 before a and gid before str2.
                    onGroupDetailChanged(data.readInt(), data.readString(), data.readInt(), data.readLong(), data.readString(), data.readString(), data.readInt(), data.readInt(), data.readString(), data.readLong());
                    return true;
                case TRANSACTION_onGroupInfoChanged /* 84 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupInfoChanged(data.readInt(), data.readString(), data.readInt(), data.readLong(), data.readString(), data.readString(), data.readLong());
                    return true;
                case TRANSACTION_onGroupToggleNamedLong /* 85 */:
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean leads and is followed by a string then a long, with no seqId in
                    // between.
                    onGroupToggleNamedLong(data.readInt() != 0, data.readString(), data.readLong());
                    return true;
                case TRANSACTION_onGroupVisibilityChanged /* 86 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupVisibilityChanged(data.readInt() != 0, data.readInt(), data.readLong());
                    return true;
                case TRANSACTION_onGroupToggleFull /* 87 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupToggleFull(data.readInt() != 0, data.readInt(), data.readLong(), data.readInt(), data.readString(), data.readString(), data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    return true;
                case TRANSACTION_onGroupTimestampChanged /* 88 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupTimestampChanged(data.readInt(), data.readLong(), data.readLong());
                    return true;
                case TRANSACTION_onGroupLongNameChanged /* 89 */:
                    data.enforceInterface(DESCRIPTOR);
                    onGroupLongNameChanged(data.readLong(), data.readInt(), data.readLong(), data.readString());
                    return true;
                case TRANSACTION_onGroupPollResult /* 90 */:
                    data.enforceInterface(DESCRIPTOR);
                    // Two bytes lead this layout instead of an id, followed by long, int, long.
                    onGroupPollResult(data.readByte(), data.readByte(), data.readLong(), data.readInt(), data.readLong());
                    return true;
                case TRANSACTION_onGroupFlagChanged /* 91 */:
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean comes last here, unlike the toggle cases, where it is the first
                    // value read.
                    onGroupFlagChanged(data.readLong(), data.readInt(), data.readInt() != 0);
                    return true;
                // Equals IBinder.INTERFACE_TRANSACTION. enforceInterface is skipped because the
                // caller is asking which descriptor this binder speaks, and writing into reply
                // here is the only place onTransact fills a reply.
                case 1598968902:
                    // interface query: answer with the descriptor
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Braces give cases 92 onward their own scopes, so each can declare roomId, gid or
                // resCode again; values are read into named locals in wire order before the call,
                // which makes the order easy to compare with the proxy.
                case 92: {
                    data.enforceInterface(DESCRIPTOR);
                    // The proxy writes success as success ? 1 : 0, and != 0 turns it back into a
                    // boolean.
                    boolean success = data.readInt() != 0;
                    int resCode = data.readInt();
                    long gid = data.readLong();
                    // Java dispatch sends this to the Stub subclass's override when it has one,
                    // and otherwise to the interface default that hands it to the router.
                    onApplyJoinGroupChatVerifyResult(success, resCode, gid);
                    return true;
                }
                case 93: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    String uuid = data.readString();
                    int timestamp = data.readInt();
                    long gid = data.readLong();
                    String nick = data.readString();
                    String head = data.readString();
                    // The int timestamp and the long myTimestamp have different widths, so each
                    // must be read with the call matching the proxy's writeInt or writeLong.
                    long myTimestamp = data.readLong();
                    onApplyJoinGroupVerifyNotify(type, uuid, timestamp, gid, nick, head, myTimestamp);
                    return true;
                }
                case 94: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean success = data.readInt() != 0;
                    int resCode = data.readInt();
                    long gid = data.readLong();
                    int uid = data.readInt();
                    int opinion = data.readInt();
                    String uuid = data.readString();
                    int seqId = data.readInt();
                    onApplyJoinGroupVerifyOpinionResult(success, resCode, gid, uid, opinion, uuid, seqId);
                    return true;
                }
                case 95: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    String uuid = data.readString();
                    int timestamp = data.readInt();
                    long gid = data.readLong();
                    String nick = data.readString();
                    String head = data.readString();
                    int result = data.readInt();
                    int opinion = data.readInt();
                    String reason = data.readString();
                    long myTimestamp = data.readLong();
                    // Ten values in the order type, uuid, timestamp, gid, nick, head, result,
                    // opinion, reason, myTimestamp; a mismatch in any one shifts every value after
                    // it.
                    onApplyJoinGroupVerifyResultNotify(type, uuid, timestamp, gid, nick, head, result, opinion, reason, myTimestamp);
                    return true;
                }
                case 96: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    // The result code is a byte here because the proxy writes it with writeByte.
                    byte resCode = data.readByte();
                    onCancelSubscribeMicStatusRes(roomId, resCode);
                    return true;
                }
                case 97: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    int inviterUid = data.readInt();
                    // The proxy widens the short with writeInt, and this cast narrows it back;
                    // values from -32768 to 32767 round-trip, while an int such as 40000 from some
                    // other writer would arrive as -25536.
                    short seatNum = (short) data.readInt();
                    int timestamp = data.readInt();
                    onChatRoomInviteOnMic(roomId, inviterUid, seatNum, timestamp);
                    return true;
                }
                case 98: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    byte resCode = data.readByte();
                    // createIntArray yields null when the proxy wrote a null array, so kickedUids
                    // may be null.
                    int[] kickedUids = data.createIntArray();
                    onChatRoomKickUser(roomId, resCode, kickedUids);
                    return true;
                }
                case 99: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    byte resCode = data.readByte();
                    // The map's values are resolved with the Stub subclass's class loader before
                    // the call.
                    Map micUsers = data.readHashMap(getClass().getClassLoader());
                    onChatRoomMicStatus(roomId, resCode, micUsers);
                    return true;
                }
                case 100: {
                    data.enforceInterface(DESCRIPTOR);
                    int senderUid = data.readInt();
                    // createByteArray yields null for a null payload and an empty array for an
                    // empty one.
                    byte[] payload = data.createByteArray();
                    onChatRoomNewMsg(senderUid, payload);
                    return true;
                }
                case 101: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    // resCode is an int for this code, read with readInt, unlike the byte result
                    // codes of cases 96, 98 and 99.
                    int resCode = data.readInt();
                    int sid = data.readInt();
                    onCreateChatRoom(roomId, resCode, sid);
                    return true;
                }
                case 102: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    int resCode = data.readInt();
                    String topic = data.readString();
                    onGetChatRoomTopicRes(roomId, resCode, topic);
                    return true;
                }
                case 103: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean success = data.readInt() != 0;
                    int resCode = data.readInt();
                    long gid = data.readLong();
                    // The four option bytes are read in join, invite, chat, search order; since
                    // all four are bytes, swapping two reads would not shift later values but
                    // would silently swap the options.
                    byte joinOption = data.readByte();
                    byte inviteOption = data.readByte();
                    byte chatOption = data.readByte();
                    byte searchOption = data.readByte();
                    onGetGroupChatPermissionOptResult(success, resCode, gid, joinOption, inviteOption, chatOption, searchOption);
                    return true;
                }
                case 104: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean success = data.readInt() != 0;
                    int resCode = data.readInt();
                    long gid = data.readLong();
                    int publicId = data.readInt();
                    String name = data.readString();
                    String intro = data.readString();
                    byte joinOption = data.readByte();
                    byte inviteOption = data.readByte();
                    byte chatOption = data.readByte();
                    byte searchOption = data.readByte();
                    // Ten values passed in the order read: three header values, publicId, two
                    // strings, then the four option bytes.
                    onGetGroupInfoAndPermissionResult(success, resCode, gid, publicId, name, intro, joinOption, inviteOption, chatOption, searchOption);
                    return true;
                }
                case 105: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean success = data.readInt() != 0;
                    // The intro string comes before the gid in this layout, unlike case 127 where
                    // gid follows two ints.
                    String intro = data.readString();
                    long gid = data.readLong();
                    onGetGroupIntroResult(success, intro, gid);
                    return true;
                }
                case 106: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean success = data.readInt() != 0;
                    int resCode = data.readInt();
                    // publicId is read before gid, matching the proxy's order.
                    int publicId = data.readInt();
                    long gid = data.readLong();
                    onGetGroupPublicIdResult(success, resCode, publicId, gid);
                    return true;
                }
                case 107: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    int arg1 = data.readInt();
                    // Both ints are passed through unchanged in read order.
                    onGroupIntValuesChanged(arg0, arg1);
                    return true;
                }
                case 108: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    int userCount = data.readInt();
                    // A long then an int, passed through in read order.
                    onGroupReleased2(roomId, userCount);
                    return true;
                }
                case 109: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    String text = data.readString();
                    // The text may be null when the proxy sent null.
                    onGroupTextChanged(gid, text);
                    return true;
                }
                case 110: {
                    data.enforceInterface(DESCRIPTOR);
                    int resCode = data.readInt();
                    // The layout alternates int, int-encoded boolean, byte, int-encoded boolean,
                    // byte, byte; each boolean is read as a full int before the next byte.
                    boolean ownerInRoom = data.readInt() != 0;
                    byte roomType = data.readByte();
                    boolean inGroup = data.readInt() != 0;
                    byte singMode = data.readByte();
                    byte extra = data.readByte();
                    onLoginChatRoom(resCode, ownerInRoom, roomType, inGroup, singMode, extra);
                    return true;
                }
                case 111: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    byte resCode = data.readByte();
                    int owner = data.readInt();
                    int sid = data.readInt();
                    int userCount = data.readInt();
                    // Five values in the order roomId, resCode, owner, sid, userCount.
                    onLoginCustomerServiceRoomRes(roomId, resCode, owner, sid, userCount);
                    return true;
                }
                case 112: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    byte resCode = data.readByte();
                    // Same two-value layout as case 96, a long then a byte; only the code tells
                    // them apart.
                    onLogoutChatRoom(roomId, resCode);
                    return true;
                }
                case 113: {
                    data.enforceInterface(DESCRIPTOR);
                    int status = data.readInt();
                    // A single int after the token.
                    onMediaStatusChanged(status);
                    return true;
                }
                case 114: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean success = data.readInt() != 0;
                    int resCode = data.readInt();
                    // createTypedArrayList rebuilds the records through
                    // ApplyJoinGroupRecord.CREATOR and yields null for a null list.
                    List<ApplyJoinGroupRecord> records = data.createTypedArrayList(ApplyJoinGroupRecord.CREATOR);
                    onPullApplyJoinGroupVerifyRecordResult(success, resCode, records);
                    return true;
                }
                case 115: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    int round = data.readInt();
                    Map results = data.readHashMap(getClass().getClassLoader());
                    // The status byte is read after the map, matching the proxy writing it last.
                    byte status = data.readByte();
                    onRandomRoomDiceResult(roomId, round, results, status);
                    return true;
                }
                case 116: {
                    data.enforceInterface(DESCRIPTOR);
                    int fromUid = data.readInt();
                    int toUid = data.readInt();
                    int giftId = data.readInt();
                    int giftCount = data.readInt();
                    int giftValue = data.readInt();
                    // The gid long is the last value, after five ints.
                    long gid = data.readLong();
                    onRandomRoomGiftNotify(fromUid, toUid, giftId, giftCount, giftValue, gid);
                    return true;
                }
                case 117: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    int fromUid = data.readInt();
                    // Read as a full long, matching the proxy's writeLong.
                    long packedUid = data.readLong();
                    String giftInfo = data.readString();
                    onRandomRoomGiftSummary(gid, fromUid, packedUid, giftInfo);
                    return true;
                }
                case 118: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    int num = data.readInt();
                    onRandomRoomNumNotify(gid, num);
                    return true;
                }
                case 119: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    int oldOwner = data.readInt();
                    int newOwner = data.readInt();
                    // Old owner is read before new owner.
                    onRandomRoomOwnerChanged(gid, oldOwner, newOwner);
                    return true;
                }
                case 120: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    int uid = data.readInt();
                    int type = data.readInt();
                    int value = data.readInt();
                    // Four values: a long then three ints in the order uid, type, value.
                    onRandomRoomStateNotify(gid, uid, type, value);
                    return true;
                }
                case 121: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    String topic = data.readString();
                    onRandomRoomTopicChanged(gid, topic);
                    return true;
                }
                case 122: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    int fromUid = data.readInt();
                    // The timestamp is a long here, read after the int fromUid.
                    long timestamp = data.readLong();
                    onRoomInviteUserReq(roomId, fromUid, timestamp);
                    return true;
                }
                case 123: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean success = data.readInt() != 0;
                    int resCode = data.readInt();
                    long gid = data.readLong();
                    int publicId = data.readInt();
                    String name = data.readString();
                    String intro = data.readString();
                    // memberCount travels as an int and is narrowed back to a short, so values
                    // from -32768 to 32767 survive unchanged.
                    short memberCount = (short) data.readInt();
                    onSearchGroupChatViaPublicIdResult(success, resCode, gid, publicId, name, intro, memberCount);
                    return true;
                }
                case 124: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    Map ownerInfo = data.readHashMap(getClass().getClassLoader());
                    // The owner info map is resolved with the Stub subclass's loader.
                    onServiceRoomOwnerInfoNotify(roomId, ownerInfo);
                    return true;
                }
                case 125: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean success = data.readInt() != 0;
                    int resCode = data.readInt();
                    long gid = data.readLong();
                    Map options = data.readHashMap(getClass().getClassLoader());
                    // success, resCode, gid, then the options map, in the proxy's write order.
                    onSetGroupChatPermissionOptResult(success, resCode, gid, options);
                    return true;
                }
                case 126: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    int resCode = data.readInt();
                    // A long then an int, passed in read order.
                    onUpdateChatRoomTopicRes(roomId, resCode);
                    return true;
                }
                case 127: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean success = data.readInt() != 0;
                    int resCode = data.readInt();
                    long gid = data.readLong();
                    // Same three-value layout as case 92, boolean, int, long; only the code tells
                    // them apart.
                    onUpdateGroupIntroResult(success, resCode, gid);
                    return true;
                }
                case 128: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    int uid = data.readInt();
                    // A long then an int, passed in read order.
                    onUserKickedNotify(roomId, uid);
                    return true;
                }
                case 129: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    byte resCode = data.readByte();
                    short seatNum = (short) data.readInt();
                    // Both shorts travel as ints; seatNum is read before opType, and each cast
                    // keeps values from -32768 to 32767.
                    short opType = (short) data.readInt();
                    onUserMicOperateRes(roomId, resCode, seatNum, opType);
                    return true;
                }
                case 130: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    Map added = data.readHashMap(getClass().getClassLoader());
                    // Each readHashMap call fetches getClass().getClassLoader() again; it yields
                    // the same loader each time, so the two maps are resolved alike.
                    Map changed = data.readHashMap(getClass().getClassLoader());
                    long transId = data.readLong();
                    int flag = data.readInt();
                    onMicStatusChanged(roomId, added, changed, transId, flag);
                    return true;
                }
                case 131: {
                    data.enforceInterface(DESCRIPTOR);
                    int version = data.readInt();
                    byte flag = data.readByte();
                    Map addedRooms = data.readHashMap(getClass().getClassLoader());
                    // The map is read before the list, matching writeMap then writeList in the
                    // proxy.
                    List removedRoomIds = data.readArrayList(getClass().getClassLoader());
                    onRoomListPushed(version, flag, addedRooms, removedRoomIds);
                    return true;
                }
                case 132: {
                    data.enforceInterface(DESCRIPTOR);
                    int resCode = data.readInt();
                    long gid = data.readLong();
                    int topic = data.readInt();
                    int owner = data.readInt();
                    String groupName = data.readString();
                    // The extra map is the last value, after the group name string.
                    Map extra = data.readHashMap(getClass().getClassLoader());
                    onJoinRandomRoomRes(resCode, gid, topic, owner, groupName, extra);
                    return true;
                }
                case 133: {
                    data.enforceInterface(DESCRIPTOR);
                    int resCode = data.readInt();
                    long roomId = data.readLong();
                    int iconId = data.readInt();
                    // The admins list comes back null when the proxy sent null.
                    List admins = data.readArrayList(getClass().getClassLoader());
                    onChatRoomAdminsUpdated(resCode, roomId, iconId, admins);
                    return true;
                }
                case 134: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    int uid = data.readInt();
                    // The forbidden flag is the last value and is decoded with != 0.
                    boolean forbidden = data.readInt() != 0;
                    onRoomUserTextChatForbidden(gid, uid, forbidden);
                    return true;
                }
                case 135: {
                    data.enforceInterface(DESCRIPTOR);
                    // The byte result code is read first here, unlike the other room answers,
                    // which lead with the room id.
                    byte resCode = data.readByte();
                    long roomId = data.readLong();
                    int currNum = data.readInt();
                    onSubscribeNumResult(resCode, roomId, currNum);
                    return true;
                }
                default:
                    // Codes not listed above fall to Binder.onTransact, whose result is returned
                    // unchanged.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending side: each method fills a pooled Parcel with the token and its arguments and
         * sends it one-way, so nothing is read back and no result reaches the caller. It overrides
         * the first name of each default pair and every routed default, so on a proxy those names
         * produce transactions rather than router calls.
         */
        private static class Proxy2 implements GroupEventListener {
            /**
             * Binder of the remote Stub, handed in by asInterface; every method sends through it.
             */
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not the proxy, so passing a proxy onward
                // hands over the original endpoint.
                return this.remote;
            }

            /**
             * Sends transaction 1; the write order here, seqId then presence int then object, is
             * the read order of Stub case 1.
             */
            @Override
            public void onGroupCreated(int seqId, CreateGroupResInfo result) throws RemoteException {
                // Parcel.obtain takes a parcel from a shared pool; the finally block gives it back
                // with recycle even when transact throws, so the parcel must not be used after
                // that.
                Parcel _data = Parcel.obtain();
                try {
                    // The token goes first so that Stub's enforceInterface finds it before any
                    // argument.
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    // The presence int lets the receiver tell null from an object; writeToParcel
                    // with flags 0 writes the object's fields straight after it.
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // reply is null and flag 1 is IBinder.FLAG_ONEWAY, so transact returns without
                    // waiting for the stub to run, and a failure inside the remote callback is not
                    // reported here.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    // Recycling in finally returns the parcel to the pool on both the normal and
                    // the exceptional path.
                    _data.recycle();
                }
            }

            @Override
            public void onGroupInvited(InviteGroupInfo result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupInviteResult(int seqId, InviteGroupResInfo result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(3, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupMemberTyping(int seqId, long uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeLong(uid);
                    this.remote.transact(4, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupLeft(LeaveGroupInfo result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(5, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupKickResult(int seqId, KickUserResInfo result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(6, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupKicked(NotifyKickedInfo result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(7, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupMessageReceived(int seqId, long fromUid, String text) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeLong(fromUid);
                    _data.writeString(text);
                    this.remote.transact(8, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupFullInfoChanged(long gid, int type, String name, String icon, long ext, long ext2, long ext3) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(type);
                    _data.writeString(name);
                    _data.writeString(icon);
                    _data.writeLong(ext);
                    _data.writeLong(ext2);
                    _data.writeLong(ext3);
                    this.remote.transact(9, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupIdsAndNamesChanged(int seqId, long[] ids, String[] names) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    // writeLongArray and writeStringArray each write a length prefix, -1 for null,
                    // so each array arrives independently.
                    _data.writeLongArray(ids);
                    _data.writeStringArray(names);
                    this.remote.transact(10, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onUserGroupsChanged(int seqId, UserGroupInfo[] info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    // writeTypedArray with flags 0 writes the length and, for each element, a
                    // presence int and its fields.
                    _data.writeTypedArray(info, 0);
                    this.remote.transact(11, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupMemberStateInfo(int seqId, GroupMemberStateInfo result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(12, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupMemberState(int seqId, long gid, int seq) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    _data.writeInt(seq);
                    this.remote.transact(13, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onMediaGroupInvited(int seqId, InviteMediaGroupInfo result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(14, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onMediaGroupInviteInfo(InviteMediaGroupInfo result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(15, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupPrivilegeChanged(int seqId, long gid, int privilege) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    _data.writeInt(privilege);
                    this.remote.transact(16, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupIdChanged(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    this.remote.transact(17, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupBindResult(int seqId, BindGroupResInfo result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(18, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupOwnerChanged(int seqId, long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    this.remote.transact(19, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupRenamed(int seqId, long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    this.remote.transact(20, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupSynced(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    this.remote.transact(21, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupMediaServerChanged(int seqId, long gid, int seq, PYYMediaServerInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    _data.writeInt(seq);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(22, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupMediaServerAssigned(int seqId, long gid, int type, PYYMediaServerInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    _data.writeInt(type);
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(23, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupStateInfo(GroupStateInfo result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(24, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupMembersStateChanged(GroupMemberStateInfo[] info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeTypedArray(info, 0);
                    this.remote.transact(25, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupIntChanged(long gid, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(value);
                    this.remote.transact(26, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupMemberIdsChanged(int seqId, long gid, int seq, int total, int[] ids, long timestamp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    _data.writeInt(seq);
                    _data.writeInt(total);
                    _data.writeIntArray(ids);
                    _data.writeLong(timestamp);
                    this.remote.transact(27, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Overrides the pair's first name only; its alias keeps the routing default.
             */
            @Override
            public void onGroupAnnouncementChanged(int seqId, long gid, String text) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    _data.writeString(text);
                    this.remote.transact(28, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupLevelChanged(int seqId, long gid, int level) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    _data.writeInt(level);
                    this.remote.transact(29, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupTransferred(long gid, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(status);
                    this.remote.transact(30, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupMemberRemoved(int seqId, long uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeLong(uid);
                    this.remote.transact(31, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupRoleChanged(int seqId, long gid, int operation) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    _data.writeInt(operation);
                    this.remote.transact(32, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupMemberAdded(int seqId, long gid, int memberCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    _data.writeInt(memberCount);
                    this.remote.transact(33, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Writes the three maps in strExtras, intExtras, version order, the order Stub case 34
             * reads them.
             */
            @Override
            public void onGroupExtrasFullChanged(long gid, Map strExtras, Map intExtras, Map version, long ts, int flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeMap(strExtras);
                    _data.writeMap(intExtras);
                    _data.writeMap(version);
                    _data.writeLong(ts);
                    _data.writeInt(flag);
                    this.remote.transact(34, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupByteStateChanged(long gid, byte state, int ext) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeByte(state);
                    _data.writeInt(ext);
                    this.remote.transact(35, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupFlagsChanged(byte group1, boolean valid1, byte field1, boolean valid2, byte group2, byte field2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByte(group1);
                    // Booleans are written as ints, 1 or 0, between the bytes, mirroring Stub case
                    // 36.
                    _data.writeInt(valid1 ? 1 : 0);
                    _data.writeByte(field1);
                    _data.writeInt(valid2 ? 1 : 0);
                    _data.writeByte(group2);
                    _data.writeByte(field2);
                    this.remote.transact(36, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupByteChanged(long gid, byte field) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeByte(field);
                    this.remote.transact(37, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupByteMapChanged(long gid, byte field, Map map) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeByte(field);
                    _data.writeMap(map);
                    this.remote.transact(38, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Overrides onGroupByteIdsChanged only; onGroupByteNotify on a proxy still runs the
             * routing default.
             */
            @Override
            public void onGroupByteIdsChanged(long gid, byte field, int[] ids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeByte(field);
                    _data.writeIntArray(ids);
                    this.remote.transact(39, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupExtraChanged(long gid, byte field, Map map) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeByte(field);
                    _data.writeMap(map);
                    this.remote.transact(40, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupByteCountsChanged(long gid, byte field, int a, int b) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeByte(field);
                    _data.writeInt(a);
                    _data.writeInt(b);
                    this.remote.transact(41, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupOptionChanged(long gid, byte option) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeByte(option);
                    this.remote.transact(42, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupNoticeChanged(long gid, byte notice) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeByte(notice);
                    this.remote.transact(43, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupExtrasChanged(long gid, Map strExtras, Map intExtras, long ts, int flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeMap(strExtras);
                    _data.writeMap(intExtras);
                    _data.writeLong(ts);
                    _data.writeInt(flag);
                    this.remote.transact(44, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupSettingChanged(long gid, int setting) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(setting);
                    this.remote.transact(45, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupMapReceived(long gid, Map data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeMap(data);
                    this.remote.transact(46, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupMediaChanged(long gid, int mediaType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(mediaType);
                    this.remote.transact(47, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Overrides onGroupMuted only; onGroupStatusUpdated on a proxy still reaches the
             * router.
             */
            @Override
            public void onGroupMuted(long gid, int muted) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(muted);
                    this.remote.transact(48, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Overrides onGroupLongChanged only, sending transaction 49.
             */
            @Override
            public void onGroupLongChanged(long gid, int field, long value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(field);
                    _data.writeLong(value);
                    this.remote.transact(49, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Overrides onGroupReleased only; the int is the only argument.
             */
            @Override
            public void onGroupReleased(int seqId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    this.remote.transact(50, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupCountChanged(int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(count);
                    this.remote.transact(51, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The map is written before the list, the order Stub case 52 reads them.
             */
            @Override
            public void onGroupSnapshotChanged(int seqId, byte type, Map snapshot, List flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeByte(type);
                    _data.writeMap(snapshot);
                    _data.writeList(flags);
                    this.remote.transact(52, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupMembersPageLoaded(int seqId, long gid, int type, List page) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    _data.writeInt(type);
                    _data.writeList(page);
                    this.remote.transact(53, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupTripleChanged(long gid, int a, int b, int c) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(a);
                    _data.writeInt(b);
                    _data.writeInt(c);
                    this.remote.transact(54, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupMemberListChanged(int seqId, long gid, int op, List list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    _data.writeInt(op);
                    _data.writeList(list);
                    this.remote.transact(55, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupListReceived(long uid, List groupList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeList(groupList);
                    this.remote.transact(56, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupBatchUpdate(byte type, byte ext, List data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByte(type);
                    _data.writeByte(ext);
                    _data.writeList(data);
                    this.remote.transact(57, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupByteDetailChanged(long gid, byte field, int a, int b, int c) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeByte(field);
                    _data.writeInt(a);
                    _data.writeInt(b);
                    _data.writeInt(c);
                    this.remote.transact(58, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupPropsChanged(long gid, Map props) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeMap(props);
                    this.remote.transact(59, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupBytesReceived(int seqId, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeByteArray(data);
                    this.remote.transact(60, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupSwitchChanged(int seqId, boolean flag) throws RemoteException {
                // Starts at 1 and is cleared when flag is false, which writes the same 1 or 0 that
                // the ternary form writes in other methods.
                int i = 1;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    if (!flag) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    this.remote.transact(61, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupMemberProfileChanged(int seqId, long gid, int uid, int flag, String str1, Map map) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    _data.writeInt(uid);
                    _data.writeInt(flag);
                    _data.writeString(str1);
                    _data.writeMap(map);
                    this.remote.transact(62, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupJoinResult(long gid, int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(code);
                    this.remote.transact(63, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupMapChanged(long gid, int field, Map map) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(field);
                    _data.writeMap(map);
                    this.remote.transact(64, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupIntPairChanged(long gid, int a, int b) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(a);
                    _data.writeInt(b);
                    this.remote.transact(65, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupNameReceived(long gid, String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeString(name);
                    this.remote.transact(66, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupCodeReceived(int code, int subCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeInt(subCode);
                    this.remote.transact(67, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupMapByteChanged(long gid, int type, Map map, byte flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(type);
                    _data.writeMap(map);
                    _data.writeByte(flag);
                    this.remote.transact(68, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupCounterChanged(int type, int current, int max, int delta, long gid, long timestamp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(current);
                    _data.writeInt(max);
                    _data.writeInt(delta);
                    _data.writeLong(gid);
                    _data.writeLong(timestamp);
                    this.remote.transact(69, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupListChanged(int seqId, List list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeList(list);
                    this.remote.transact(70, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupIntByteChanged(long gid, int state, int count, byte flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(state);
                    _data.writeInt(count);
                    _data.writeByte(flag);
                    this.remote.transact(71, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupStateChanged(long gid, int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(state);
                    this.remote.transact(72, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupStringChanged(long gid, int field, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(field);
                    _data.writeString(value);
                    this.remote.transact(73, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupRoomsChanged(byte type, List<RoomInfo> rooms) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByte(type);
                    // writeTypedList pairs with createTypedArrayList on the stub side; a null list
                    // is written as length -1.
                    _data.writeTypedList(rooms);
                    this.remote.transact(74, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupFullSync(int seqId, long gid, List a, List b, List c, Map state, boolean flagA, boolean flagB) throws RemoteException {
                // Only flagB goes through this variable; flagA is written with a ternary just
                // before it, and both end up as 1 or 0.
                int i = 1;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    _data.writeList(a);
                    _data.writeList(b);
                    _data.writeList(c);
                    _data.writeMap(state);
                    _data.writeInt(flagA ? 1 : 0);
                    if (!flagB) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    this.remote.transact(75, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupFlagTimed(boolean flag, int seqId, int field, long timestamp) throws RemoteException {
                int i = 1;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!flag) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    _data.writeInt(seqId);
                    _data.writeInt(field);
                    _data.writeLong(timestamp);
                    this.remote.transact(76, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupToggleStrings(boolean flag, int seqId, long gid, int type, String str1, String str2, int count) throws RemoteException {
                int i = 1;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!flag) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    _data.writeInt(type);
                    _data.writeString(str1);
                    _data.writeString(str2);
                    _data.writeInt(count);
                    this.remote.transact(77, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupToggleMap(boolean flag, int seqId, long gid, Map map) throws RemoteException {
                int i = 1;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!flag) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    _data.writeMap(map);
                    this.remote.transact(78, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupToggleDetail(boolean flag, int seqId, long gid, int a, int b, int c, int d) throws RemoteException {
                int i = 1;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!flag) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    _data.writeInt(a);
                    _data.writeInt(b);
                    _data.writeInt(c);
                    _data.writeInt(d);
                    this.remote.transact(79, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupToggled(boolean flag, int seqId, long gid) throws RemoteException {
                int i = 1;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!flag) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    this.remote.transact(80, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupToggleNamed(boolean flag, int seqId, long gid, int a, int b, String str, int c) throws RemoteException {
                int i = 1;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!flag) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    _data.writeInt(a);
                    _data.writeInt(b);
                    _data.writeString(str);
                    _data.writeInt(c);
                    this.remote.transact(81, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onJoinApplicationsChanged(boolean flag, int seqId, List<ApplyJoinGroupRecord> apps) throws RemoteException {
                int i = 1;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!flag) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    _data.writeInt(seqId);
                    _data.writeTypedList(apps);
                    this.remote.transact(82, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupDetailChanged(int seqId, String str1, int a, long gid, String str2, String str3, int b, int c, String str4, long timestamp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeString(str1);
                    _data.writeInt(a);
                    _data.writeLong(gid);
                    _data.writeString(str2);
                    _data.writeString(str3);
                    _data.writeInt(b);
                    _data.writeInt(c);
                    _data.writeString(str4);
                    _data.writeLong(timestamp);
                    this.remote.transact(83, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupInfoChanged(int seqId, String str1, int a, long gid, String str2, String str3, long timestamp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeString(str1);
                    _data.writeInt(a);
                    _data.writeLong(gid);
                    _data.writeString(str2);
                    _data.writeString(str3);
                    _data.writeLong(timestamp);
                    this.remote.transact(84, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupToggleNamedLong(boolean flag, String str, long timestamp) throws RemoteException {
                int i = 1;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!flag) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    _data.writeString(str);
                    _data.writeLong(timestamp);
                    this.remote.transact(85, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupVisibilityChanged(boolean flag, int seqId, long gid) throws RemoteException {
                int i = 1;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!flag) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    this.remote.transact(86, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupToggleFull(boolean flag, int seqId, long gid, int a, String str1, String str2, int b, int c, int d, int e) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The boolean is written with a ternary here and read back with != 0 in Stub
                    // case 87.
                    _data.writeInt(flag ? 1 : 0);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    _data.writeInt(a);
                    _data.writeString(str1);
                    _data.writeString(str2);
                    _data.writeInt(b);
                    _data.writeInt(c);
                    _data.writeInt(d);
                    _data.writeInt(e);
                    this.remote.transact(87, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupTimestampChanged(int seqId, long gid, long timestamp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeLong(gid);
                    _data.writeLong(timestamp);
                    this.remote.transact(88, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupLongNameChanged(long gid, int a, long b, String str) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(a);
                    _data.writeLong(b);
                    _data.writeString(str);
                    this.remote.transact(89, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupPollResult(byte status, byte quality, long lastTime, int latency, long timestamp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByte(status);
                    _data.writeByte(quality);
                    _data.writeLong(lastTime);
                    _data.writeInt(latency);
                    _data.writeLong(timestamp);
                    this.remote.transact(90, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onGroupFlagChanged(long gid, int type, boolean flag) throws RemoteException {
                int i = 1;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(type);
                    if (!flag) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    this.remote.transact(91, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
            /**
             * Replaces the interface's routing default, so on a proxy this name produces
             * transaction 92 with the boolean first.
             */
            @Override
            public void onApplyJoinGroupChatVerifyResult(boolean success, int resCode, long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(success ? 1 : 0);
                    _data.writeInt(resCode);
                    _data.writeLong(gid);
                    this.remote.transact(92, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 93; the int timestamp and the long myTimestamp are written with
             * calls of matching width.
             */
            @Override
            public void onApplyJoinGroupVerifyNotify(int type, String uuid, int timestamp, long gid, String nick, String head, long myTimestamp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeString(uuid);
                    _data.writeInt(timestamp);
                    _data.writeLong(gid);
                    _data.writeString(nick);
                    _data.writeString(head);
                    _data.writeLong(myTimestamp);
                    this.remote.transact(93, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 94 in the order success, resCode, gid, uid, opinion, uuid, seqId.
             */
            @Override
            public void onApplyJoinGroupVerifyOpinionResult(boolean success, int resCode, long gid, int uid, int opinion, String uuid, int seqId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(success ? 1 : 0);
                    _data.writeInt(resCode);
                    _data.writeLong(gid);
                    _data.writeInt(uid);
                    _data.writeInt(opinion);
                    _data.writeString(uuid);
                    _data.writeInt(seqId);
                    this.remote.transact(94, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 95 with ten values in the order Stub case 95 reads them.
             */
            @Override
            public void onApplyJoinGroupVerifyResultNotify(int type, String uuid, int timestamp, long gid, String nick, String head, int result, int opinion, String reason, long myTimestamp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeString(uuid);
                    _data.writeInt(timestamp);
                    _data.writeLong(gid);
                    _data.writeString(nick);
                    _data.writeString(head);
                    _data.writeInt(result);
                    _data.writeInt(opinion);
                    _data.writeString(reason);
                    _data.writeLong(myTimestamp);
                    this.remote.transact(95, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 96: the room id and a byte result code.
             */
            @Override
            public void onCancelSubscribeMicStatusRes(long roomId, byte resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeByte(resCode);
                    this.remote.transact(96, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 97; the short seat number is widened to an int for the parcel.
             */
            @Override
            public void onChatRoomInviteOnMic(long roomId, int inviterUid, short seatNum, int timestamp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeInt(inviterUid);
                    // writeInt sign-extends the short, so a seat of -1 goes over as -1 and is
                    // narrowed back unchanged.
                    _data.writeInt(seatNum);
                    _data.writeInt(timestamp);
                    this.remote.transact(97, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 98; writeIntArray writes -1 for a null array.
             */
            @Override
            public void onChatRoomKickUser(long roomId, byte resCode, int[] kickedUids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeByte(resCode);
                    _data.writeIntArray(kickedUids);
                    this.remote.transact(98, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 99; the map is written with writeMap after the byte.
             */
            @Override
            public void onChatRoomMicStatus(long roomId, byte resCode, Map micUsers) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeByte(resCode);
                    _data.writeMap(micUsers);
                    this.remote.transact(99, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 100; writeByteArray writes -1 for a null payload.
             */
            @Override
            public void onChatRoomNewMsg(int senderUid, byte[] payload) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(senderUid);
                    _data.writeByteArray(payload);
                    this.remote.transact(100, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 101 with an int result code, unlike the byte codes nearby.
             */
            @Override
            public void onCreateChatRoom(long roomId, int resCode, int sid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeInt(resCode);
                    _data.writeInt(sid);
                    this.remote.transact(101, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 102 with the topic string last.
             */
            @Override
            public void onGetChatRoomTopicRes(long roomId, int resCode, String topic) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeInt(resCode);
                    _data.writeString(topic);
                    this.remote.transact(102, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 103; the four option bytes follow the gid in join, invite, chat,
             * search order.
             */
            @Override
            public void onGetGroupChatPermissionOptResult(boolean success, int resCode, long gid, byte joinOption, byte inviteOption, byte chatOption, byte searchOption) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(success ? 1 : 0);
                    _data.writeInt(resCode);
                    _data.writeLong(gid);
                    _data.writeByte(joinOption);
                    _data.writeByte(inviteOption);
                    _data.writeByte(chatOption);
                    _data.writeByte(searchOption);
                    this.remote.transact(103, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 104 with ten values, the option bytes last.
             */
            @Override
            public void onGetGroupInfoAndPermissionResult(boolean success, int resCode, long gid, int publicId, String name, String intro, byte joinOption, byte inviteOption, byte chatOption, byte searchOption) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(success ? 1 : 0);
                    _data.writeInt(resCode);
                    _data.writeLong(gid);
                    _data.writeInt(publicId);
                    _data.writeString(name);
                    _data.writeString(intro);
                    _data.writeByte(joinOption);
                    _data.writeByte(inviteOption);
                    _data.writeByte(chatOption);
                    _data.writeByte(searchOption);
                    this.remote.transact(104, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 105, writing intro before gid.
             */
            @Override
            public void onGetGroupIntroResult(boolean success, String intro, long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(success ? 1 : 0);
                    _data.writeString(intro);
                    _data.writeLong(gid);
                    this.remote.transact(105, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 106, writing publicId before gid.
             */
            @Override
            public void onGetGroupPublicIdResult(boolean success, int resCode, int publicId, long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(success ? 1 : 0);
                    _data.writeInt(resCode);
                    _data.writeInt(publicId);
                    _data.writeLong(gid);
                    this.remote.transact(106, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 107: two ints.
             */
            @Override
            public void onGroupIntValuesChanged(int a, int b) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(a);
                    _data.writeInt(b);
                    this.remote.transact(107, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 108: a long then an int.
             */
            @Override
            public void onGroupReleased2(long roomId, int userCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeInt(userCount);
                    this.remote.transact(108, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 109: the gid and a text that may be null.
             */
            @Override
            public void onGroupTextChanged(long gid, String text) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeString(text);
                    this.remote.transact(109, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 110; ownerInRoom and inGroup are written as ints between the byte
             * fields.
             */
            @Override
            public void onLoginChatRoom(int resCode, boolean ownerInRoom, byte roomType, boolean inGroup, byte singMode, byte extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(resCode);
                    _data.writeInt(ownerInRoom ? 1 : 0);
                    _data.writeByte(roomType);
                    _data.writeInt(inGroup ? 1 : 0);
                    _data.writeByte(singMode);
                    _data.writeByte(extra);
                    this.remote.transact(110, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 111: room id, byte result code, then three ints.
             */
            @Override
            public void onLoginCustomerServiceRoomRes(long roomId, byte resCode, int owner, int sid, int userCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeByte(resCode);
                    _data.writeInt(owner);
                    _data.writeInt(sid);
                    _data.writeInt(userCount);
                    this.remote.transact(111, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 112, with the same long-then-byte layout as transaction 96.
             */
            @Override
            public void onLogoutChatRoom(long roomId, byte resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeByte(resCode);
                    this.remote.transact(112, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 113: a single int.
             */
            @Override
            public void onMediaStatusChanged(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(status);
                    this.remote.transact(113, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 114; writeTypedList pairs with the stub's createTypedArrayList.
             */
            @Override
            public void onPullApplyJoinGroupVerifyRecordResult(boolean success, int resCode, List<ApplyJoinGroupRecord> records) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(success ? 1 : 0);
                    _data.writeInt(resCode);
                    _data.writeTypedList(records);
                    this.remote.transact(114, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 115, writing the status byte after the map.
             */
            @Override
            public void onRandomRoomDiceResult(long roomId, int round, Map results, byte status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeInt(round);
                    _data.writeMap(results);
                    _data.writeByte(status);
                    this.remote.transact(115, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 116 with five ints and the gid long last.
             */
            @Override
            public void onRandomRoomGiftNotify(int fromUid, int toUid, int giftId, int giftCount, int giftValue, long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(fromUid);
                    _data.writeInt(toUid);
                    _data.writeInt(giftId);
                    _data.writeInt(giftCount);
                    _data.writeInt(giftValue);
                    _data.writeLong(gid);
                    this.remote.transact(116, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 117 as long, int, long, String.
             */
            @Override
            public void onRandomRoomGiftSummary(long gid, int fromUid, long packedUid, String giftInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(fromUid);
                    _data.writeLong(packedUid);
                    _data.writeString(giftInfo);
                    this.remote.transact(117, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 118: gid then num.
             */
            @Override
            public void onRandomRoomNumNotify(long gid, int num) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(num);
                    this.remote.transact(118, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 119, old owner before new owner.
             */
            @Override
            public void onRandomRoomOwnerChanged(long gid, int oldOwner, int newOwner) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(oldOwner);
                    _data.writeInt(newOwner);
                    this.remote.transact(119, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 120: gid, uid, type, value.
             */
            @Override
            public void onRandomRoomStateNotify(long gid, int uid, int type, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(uid);
                    _data.writeInt(type);
                    _data.writeInt(value);
                    this.remote.transact(120, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 121: gid then topic.
             */
            @Override
            public void onRandomRoomTopicChanged(long gid, String topic) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeString(topic);
                    this.remote.transact(121, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 122 with the timestamp as a long.
             */
            @Override
            public void onRoomInviteUserReq(long roomId, int fromUid, long timestamp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeInt(fromUid);
                    _data.writeLong(timestamp);
                    this.remote.transact(122, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 123; the short member count is widened to an int.
             */
            @Override
            public void onSearchGroupChatViaPublicIdResult(boolean success, int resCode, long gid, int publicId, String name, String intro, short memberCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(success ? 1 : 0);
                    _data.writeInt(resCode);
                    _data.writeLong(gid);
                    _data.writeInt(publicId);
                    _data.writeString(name);
                    _data.writeString(intro);
                    _data.writeInt(memberCount);
                    this.remote.transact(123, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 124: the room id and the owner info map.
             */
            @Override
            public void onServiceRoomOwnerInfoNotify(long roomId, Map ownerInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeMap(ownerInfo);
                    this.remote.transact(124, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 125 with the options map last.
             */
            @Override
            public void onSetGroupChatPermissionOptResult(boolean success, int resCode, long gid, Map options) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(success ? 1 : 0);
                    _data.writeInt(resCode);
                    _data.writeLong(gid);
                    _data.writeMap(options);
                    this.remote.transact(125, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 126: a long then an int.
             */
            @Override
            public void onUpdateChatRoomTopicRes(long roomId, int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeInt(resCode);
                    this.remote.transact(126, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 127 with the same boolean, int, long layout as transaction 92.
             */
            @Override
            public void onUpdateGroupIntroResult(boolean success, int resCode, long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(success ? 1 : 0);
                    _data.writeInt(resCode);
                    _data.writeLong(gid);
                    this.remote.transact(127, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 128: room id then uid.
             */
            @Override
            public void onUserKickedNotify(long roomId, int uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeInt(uid);
                    this.remote.transact(128, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 129; both shorts are widened to ints in seatNum, opType order.
             */
            @Override
            public void onUserMicOperateRes(long roomId, byte resCode, short seatNum, short opType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeByte(resCode);
                    _data.writeInt(seatNum);
                    _data.writeInt(opType);
                    this.remote.transact(129, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
            /**
             * Sends transaction 130, writing the added map before the changed map.
             */
            @Override
            public void onMicStatusChanged(long roomId, Map added, Map changed, long transId, int flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeMap(added);
                    _data.writeMap(changed);
                    _data.writeLong(transId);
                    _data.writeInt(flag);
                    this.remote.transact(130, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 131; the map precedes the list, the order Stub case 131 reads
             * them.
             */
            @Override
            public void onRoomListPushed(int version, byte flag, Map addedRooms, List removedRoomIds) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(version);
                    _data.writeByte(flag);
                    _data.writeMap(addedRooms);
                    _data.writeList(removedRoomIds);
                    this.remote.transact(131, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 132 with the extra map last.
             */
            @Override
            public void onJoinRandomRoomRes(int resCode, long gid, int topic, int owner, String groupName, Map extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(resCode);
                    _data.writeLong(gid);
                    _data.writeInt(topic);
                    _data.writeInt(owner);
                    _data.writeString(groupName);
                    _data.writeMap(extra);
                    this.remote.transact(132, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 133; writeList writes -1 for a null admins list.
             */
            @Override
            public void onChatRoomAdminsUpdated(int resCode, long roomId, int iconId, List admins) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(resCode);
                    _data.writeLong(roomId);
                    _data.writeInt(iconId);
                    _data.writeList(admins);
                    this.remote.transact(133, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 134 with the forbidden flag as a trailing 1 or 0.
             */
            @Override
            public void onRoomUserTextChatForbidden(long gid, int uid, boolean forbidden) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(uid);
                    _data.writeInt(forbidden ? 1 : 0);
                    this.remote.transact(134, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
            /**
             * Sends transaction 135, the highest code, writing the byte result code first.
             */
            @Override
            public void onSubscribeNumResult(byte resCode, long roomId, int currNum) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByte(resCode);
                    _data.writeLong(roomId);
                    _data.writeInt(currNum);
                    this.remote.transact(135, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
