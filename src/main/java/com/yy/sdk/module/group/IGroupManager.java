package com.yy.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.iheima.chatroom.RandomChatRoomEvent;
import com.yy.sdk.module.chatroom.ChatRoomInfoCallback;
import com.yy.sdk.module.chatroom.ChatRoomIntCallback;
import com.yy.sdk.module.chatroom.GetRandomRoomNoticeListener;
import com.yy.sdk.module.chatroom.GetRdRoomFrozenInfoListener;
import com.yy.sdk.module.chatroom.GetRdRoomUInfoListener;
import com.yy.sdk.module.chatroom.GetRdRoomUserCountListener;
import com.yy.sdk.module.chatroom.GetRdUserAlbumListener;
import com.yy.sdk.module.chatroom.GetRoomListListener;
import com.yy.sdk.module.chatroom.GetTopicRoomListener;
import com.yy.sdk.module.chatroom.PullRdRoomTopicListener;
import com.yy.sdk.module.chatroom.ResultCallback;
import com.yy.sdk.service.EventCallback;
import com.yy.sdk.service.IStatusCallback;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.service.ServiceCallback3;

import java.util.List;
import java.util.Map;

/**
 * The group service: groups and group chats (members, roles, names, notices, policies), group calls, chat rooms (login, mic seats, room lists, invitations, admins) and random rooms (joining, users, albums, topics, gifts).
 */
public interface IGroupManager extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.group.IGroupManager";

    /** Transaction 1. */
    void registerGroupListener(GroupEventListener listener) throws RemoteException;

    /** Transaction 2. */
    int queryRoomMembers(int groupNo, String groupName, int[] uids) throws RemoteException;

    /** Transaction 3. */
    int queryRoomByKey(long gid, String groupName, int[] uids) throws RemoteException;

    /** Transaction 4. */
    int getRoomCount(long gid) throws RemoteException;

    /** Transaction 5. */
    int queryMemberIds(long gid, int[] uids) throws RemoteException;

    /** Transaction 6. */
    int getGroupOwner(long gid) throws RemoteException;

    /** Transaction 7. */
    int getGroupType(long gid) throws RemoteException;

    /** Transaction 8. */
    int checkRoomPermission(long gid, int triggerType) throws RemoteException;

    /** Transaction 9. */
    int getMemberLevel(long gid, int triggerType) throws RemoteException;

    /** Transaction 10. */
    int getMemberFlag(long gid, int backUid) throws RemoteException;

    /** Transaction 11. */
    int queryMembersByRole(long gid, int kickedUid, int[] backUids) throws RemoteException;

    /** Transaction 12. */
    void closeGroup(long gid) throws RemoteException;

    /** Transaction 13. */
    void openGroup(long gid) throws RemoteException;

    /** Transaction 14. */
    void clearGroupCache(long gid) throws RemoteException;

    /** Transaction 15. */
    int getGroupRole(long gid) throws RemoteException;

    /** Transaction 16. */
    int queryMemberByName(long gid, String newName) throws RemoteException;

    /** Transaction 17. */
    int queryGroupsByIds(long[] gids) throws RemoteException;

    /** Transaction 18. */
    int getMemberCount(long roomId) throws RemoteException;

    /** Transaction 19. */
    int getGroupStatus(long roomId) throws RemoteException;

    /** Transaction 20. */
    int getMemberRole(long roomId, int inviteOpt) throws RemoteException;

    /** Transaction 21. */
    int registerStatusCallback(long roomId, ServiceCallback callback) throws RemoteException;

    /** Transaction 22. */
    int getGroupVersion(long groupId) throws RemoteException;

    /** Transaction 23. */
    boolean isGroupMember(long gid) throws RemoteException;

    /** Transaction 24. */
    int queryMembersByFlags(long gid, int flag, int opType, int[] uids) throws RemoteException;

    /** Transaction 25. */
    int getMemberName(long gid, String groupAlias) throws RemoteException;

    /** Transaction 26. */
    void registerResultCallback(ServiceCallback callback) throws RemoteException;

    /** Transaction 27. */
    void syncGroupsWithCallback(long[] gids, GetRoomListListener callback) throws RemoteException;

    /** Transaction 28. */
    void submitRoomTask(int seqId, long roomId, String gcId, ServiceCallback callback) throws RemoteException;

    /** Transaction 29. */
    void createChatRoom(String incallcc) throws RemoteException;

    /** Transaction 30. */
    void sendGroupNotice(long gid, String gcId, byte mode, int extra) throws RemoteException;

    /** Transaction 31. */
    void getGroupOwnerNoop(long gid) throws RemoteException;

    /** Transaction 32. */
    void quitGroup(long gid) throws RemoteException;

    /** Transaction 33. */
    void setGroupLevel(long gid, int er) throws RemoteException;

    /** Transaction 34. */
    void setGroupFlag(long roomId, int er) throws RemoteException;

    /** Transaction 35. */
    void registerRoomStateCallback(ChatRoomInfoCallback callback) throws RemoteException;

    /** Transaction 36. */
    void syncRoomState(int type, int offset, long roomId, int count, GetRoomListListener listener) throws RemoteException;

    /** Transaction 37. */
    void setMemberFlags(long roomId, int from, int to, int er) throws RemoteException;

    /** Transaction 38. */
    void setGroupRole(long roomId, int userId) throws RemoteException;

    /** Transaction 39. */
    void setMemberNote(long roomId, int type, String text) throws RemoteException;

    /** Transaction 40. */
    void setMemberAlias(long roomId, String cId) throws RemoteException;

    /** Transaction 41. */
    void kickMember(long roomId) throws RemoteException;

    /** Transaction 42. */
    void registerRoomNotifier(GetRdRoomFrozenInfoListener listener) throws RemoteException;

    /** Transaction 43. */
    void registerGroupListener(GetRandomRoomNoticeListener listener) throws RemoteException;

    /** Transaction 44. */
    void setGroupName(long roomId, String groupName) throws RemoteException;

    /** Transaction 45. */
    void inviteRandomRoomGroup(long roomId, long gid, int[] uids, String groupName) throws RemoteException;

    /** Transaction 46. */
    void replyInviteRandomRoom(long roomId, long gid, int inviteId, byte type) throws RemoteException;

    /** Transaction 47. */
    void registerRoomListener(int topic, GetRdRoomUserCountListener listener) throws RemoteException;

    /** Transaction 48. */
    void registerTaskCallback(int times, PullRdRoomTopicListener callback) throws RemoteException;

    /** Transaction 49. */
    void submitNamedData(String topic, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 50. */
    void registerStatusListener(IStatusCallback callback) throws RemoteException;

    /** Transaction 51. */
    int getConnectState() throws RemoteException;

    /** Transaction 52. */
    void setConnectMode(int value) throws RemoteException;

    /** Transaction 53. */
    void setGroupMute(long roomId, boolean mute) throws RemoteException;

    /** Transaction 54. */
    List<RandomChatRoomEvent> getRandomChatEvents(long roomId) throws RemoteException;

    /** Transaction 55. */
    Map getGroupExtras(long roomId) throws RemoteException;

    /** Transaction 56. */
    void unregisterCallback(ServiceCallback callback) throws RemoteException;

    /** Transaction 57. */
    void syncGroupInfo(long gid) throws RemoteException;

    /** Transaction 58. */
    void linkGroups(long gid1, long gid2) throws RemoteException;

    /** Transaction 59. */
    void setGroupNotice(long gid, String text) throws RemoteException;

    /** Transaction 60. */
    void dissolveGroup(long gid) throws RemoteException;

    /** Transaction 61. */
    void setMemberPolicy(long gid, int memberpolicy, int groupchatpolicy) throws RemoteException;

    /** Transaction 62. */
    void requestSetGroupChatOptions(int option, int friendPermission, long gid, int filter) throws RemoteException;

    /** Transaction 63. */
    void setGroupAlias(long gid, String aliasName) throws RemoteException;

    /** Transaction 64. */
    void requestSearchGroupChatViaPublicId(int publicGroupId) throws RemoteException;

    /** Transaction 65. */
    void unmuteGroup(long gid) throws RemoteException;

    /** Transaction 66. */
    void muteGroup(long gid) throws RemoteException;

    /** Transaction 67. */
    void setRoomLock(int reqType, long roomId, boolean flag, String userName) throws RemoteException;

    /** Transaction 68. */
    void updateRoomMembers(int reqType, long roomId, int[] memberIds, int[] note) throws RemoteException;

    /** Transaction 69. */
    void setRoomOwner(int reqType, long roomId) throws RemoteException;

    /** Transaction 70. */
    void pullPrescribedRoom(int orgId, long pageIndex, int pageSize, int startPos) throws RemoteException;

    /** Transaction 71. */
    void sendBatchData(int[] groupNo, long userId, String userName, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 72. */
    void sendTextCommand(String gId, String cId, byte opRes) throws RemoteException;

    /** Transaction 73. */
    void sendGroupMessage(long uid, String groupType, byte seq, int body) throws RemoteException;

    /** Transaction 74. */
    void pullSpecialRooms(byte roomType, long uid, int count) throws RemoteException;

    /** Transaction 75. */
    void subscribeRoomList() throws RemoteException;

    /** Transaction 76. */
    void disconnectAll() throws RemoteException;

    /** Transaction 77. */
    void setSessionKey(String sessionKey) throws RemoteException;

    /** Transaction 78. */
    void pullRoomBlackList(long uid, int groupNo, EventCallback callback) throws RemoteException;

    /** Transaction 79. */
    void registerRoomEventCallback(ChatRoomIntCallback cb) throws RemoteException;

    /** Transaction 80. */
    void submitNamedResult(String gcId, ServiceCallback callback) throws RemoteException;

    /** Transaction 81. */
    void registerMemberListener(int uid, GetRdUserAlbumListener callback) throws RemoteException;

    /** Transaction 82. */
    void submitGroupBatch(long roomId, int[] uids, int[] values, ServiceCallback callback) throws RemoteException;

    /** Transaction 83. */
    void submitMemberData(long roomId, int uid, int value, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 84. */
    void registerNamedDataCallback(int uid, String gcId, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 85. */
    void registerDataCallback(int uid, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 86. */
    void registerGroupCallback(long roomId, ServiceCallback callback) throws RemoteException;

    /** Transaction 87. */
    void setMemberLock(long roomId, int uid, boolean agree, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 88. */
    void submitMemberCallback(long roomId, int uid, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 89. */
    void syncUserList(long roomId, List list, GetRdRoomUInfoListener cb) throws RemoteException;

    /** Transaction 90. */
    void registerGroupDataCallback(long roomId, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 91. */
    void registerGroupNamedCallback(long roomId, String gcId, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 92. */
    void sendRoomExtras(int roomId, int uid, Map map, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 93. */
    void getTopicRoom(int topicId, int offset, GetTopicRoomListener listener) throws RemoteException;

    /** Transaction 94. */
    void getTopicRoomTips(int index, GetRandomRoomNoticeListener listener) throws RemoteException;

    /** Transaction 95. */
    void getEntryInfo(List entryList, ResultCallback cb) throws RemoteException;

    /** Transaction 96: leaves the group call this user is in, if any. */
    void leaveCurrentGroupCall() throws RemoteException;

    // ---------------------------------------------------------------- names the outlets use

    /** Pulls the notices of the random rooms. */
    default void getRandomRoomNotice(GetRandomRoomNoticeListener listener) throws RemoteException {
        // The static type of the listener picks the overload, so this is sent as transaction 43,
        // not transaction 1.
        registerGroupListener(listener);
    }

    /** Pulls a page of the rooms of a topic. */
    default void loginRoom(int topicId, int offset, GetTopicRoomListener listener) throws RemoteException {
        // Forwards to transaction 93 with the arguments in the same order.
        getTopicRoom(topicId, offset, listener);
    }

    /** Pulls the chat-room list's configurable entries. */
    default void syncListWithResult(List entryIds, ResultCallback callback) throws RemoteException {
        // The list goes through writeList in transaction 95, so every element must be a type
        // Parcel can write as a value.
        getEntryInfo(entryIds, callback);
    }

    /** Pulls the users, admins and mic users of a chat room. */
    default void pullChatroomUsers(int iconId, long roomId, int owner, int groupType) throws RemoteException {
        // Positional forwarding to transaction 70: iconId fills orgId, roomId fills pageIndex,
        // owner fills pageSize and groupType fills startPos.
        pullPrescribedRoom(iconId, roomId, owner, groupType);
    }

    /** Searches a group chat by its public id. */
    default void searchGroupById(int publicId) throws RemoteException {
        // Forwards to transaction 64 unchanged.
        requestSearchGroupChatViaPublicId(publicId);
    }

    /** Sets the join options of a group chat. */
    default void searchGroupByKey(int option, int friendPermission, long gid, int filter) throws RemoteException {
        // Forwards to transaction 62 with the arguments in the same order, gid third.
        requestSetGroupChatOptions(option, friendPermission, gid, filter);
    }

    /** Sets flags of members of a group. */
    default int setGroupOptions(long gid, int flag, short opType, int[] uids) throws RemoteException {
        // The short opType widens to int with its sign kept: (short) -1 is sent as -1. The int
        // result of transaction 24 is returned as is.
        return queryMembersByFlags(gid, flag, opType, uids);
    }

    /** Sets the member and chat policy of a group. */
    default void setGroupPermission(long gid, short memberPolicy, short chatPolicy) throws RemoteException {
        // Both shorts widen to the int policies of transaction 61, with signs kept.
        setMemberPolicy(gid, memberPolicy, chatPolicy);
    }

    /** Pulls the black list (or the forbidden users) of a chat room. */
    default void submitAckCallback(long roomId, int type, EventCallback callback) throws RemoteException {
        // roomId fills the long uid slot and type fills the int groupNo slot of transaction 78.
        pullRoomBlackList(roomId, type, callback);
    }

    /** Answers an invitation into a random room's group. */
    default void updateGroupMember(long roomId, long gid, int inviteId, byte type) throws RemoteException {
        // Forwards to transaction 46 unchanged, including the byte type.
        replyInviteRandomRoom(roomId, gid, inviteId, type);
    }

    /** Invites users of a random room into a group. */
    default void updateGroupTags(long roomId, long gid, int[] uids, String groupName) throws RemoteException {
        // Forwards to transaction 45; uids is written before groupName.
        inviteRandomRoomGroup(roomId, gid, uids, groupName);
    }

    /**
     * The service side: the manager subclasses it; remote callers reach it through Proxy and
     * onTransact.
     */
    abstract class Stub extends Binder implements IGroupManager {
        public Stub() {
            // Attaching under DESCRIPTOR makes asInterface return this object in its own process,
            // so those calls are plain Java calls: no token check, no parcel, and arrays, lists
            // and maps are shared with the caller rather than copied.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static IGroupManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local interface of another type under this descriptor is not cast; the binder is
            // then used through a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IGroupManager) {
                return (IGroupManager) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Remote calls arrive on binder threads, so transactions can run at the same time.
            // Each case reads the arguments in the exact order and types the Proxy writes them;
            // reading one field at the wrong width shifts every field after it.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answered without enforceInterface; this is how the other side learns the
                    // descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Transaction 43 registers a GetRandomRoomNoticeListener under the same method
                // name; the two overloads differ only in code and listener type.
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    GroupEventListener listener = GroupEventListener.Stub.asInterface(data.readStrongBinder());
                    registerGroupListener(listener);
                    reply.writeNoException();
                    return true;
                }
                // For methods with a result, the int goes after the exception header; the Proxy
                // calls readException first and reads the result second.
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int groupNo = data.readInt();
                    String groupName = data.readString();
                    int[] uids = data.createIntArray();
                    int result = queryRoomMembers(groupNo, groupName, uids);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // gid is a long in the slot where transaction 2 has an int groupNo; each side must
                // keep the pairing.
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    String groupName = data.readString();
                    int[] uids = data.createIntArray();
                    int result = queryRoomByKey(gid, groupName, uids);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // The only argument is the long gid; the count goes back as an int.
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    int result = getRoomCount(gid);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // A uids array written as null arrives as null and is handed on unchanged.
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    int[] uids = data.createIntArray();
                    int result = queryMemberIds(gid, uids);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // One long in, one int out; only the code tells it apart from transactions 7 and
                // 15.
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    int result = getGroupOwner(gid);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    int result = getGroupType(gid);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // gid then triggerType; transaction 9 has the same layout, so only the code keeps
                // the two apart.
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    int triggerType = data.readInt();
                    int result = checkRoomPermission(gid, triggerType);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    int triggerType = data.readInt();
                    int result = getMemberLevel(gid, triggerType);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // The int backUid is read after the long gid.
                case 10: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    int backUid = data.readInt();
                    int result = getMemberFlag(gid, backUid);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // An int and then an int array follow gid; a null backUids arrives as null.
                case 11: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    int kickedUid = data.readInt();
                    int[] backUids = data.createIntArray();
                    int result = queryMembersByRole(gid, kickedUid, backUids);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // A void transaction: the reply holds only the exception header.
                case 12: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    closeGroup(gid);
                    reply.writeNoException();
                    return true;
                }
                // Same layout as transaction 12: one long in and an empty reply.
                case 13: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    openGroup(gid);
                    reply.writeNoException();
                    return true;
                }
                // Same layout as transactions 12 and 13; only the code selects the method.
                case 14: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    clearGroupCache(gid);
                    reply.writeNoException();
                    return true;
                }
                case 15: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    int result = getGroupRole(gid);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // A newName written as null arrives as null; the int result follows the exception
                // header.
                case 16: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    String newName = data.readString();
                    int result = queryMemberByName(gid, newName);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // A gids array written as null arrives as null; its length is not checked here.
                case 17: {
                    data.enforceInterface(DESCRIPTOR);
                    long[] gids = data.createLongArray();
                    int result = queryGroupsByIds(gids);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // roomId is a long here, matching the Proxy's writeLong.
                case 18: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    int result = getMemberCount(roomId);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 19: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    int result = getGroupStatus(roomId);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // The int inviteOpt follows the long roomId.
                case 20: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    int inviteOpt = data.readInt();
                    int result = getMemberRole(roomId, inviteOpt);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // The callback is read last; a null binder gives a null callback, and the int
                // result still goes back.
                case 21: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    ServiceCallback callback = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    int result = registerStatusCallback(roomId, callback);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 22: {
                    data.enforceInterface(DESCRIPTOR);
                    long groupId = data.readLong();
                    int result = getGroupVersion(groupId);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // The boolean result travels as an int.
                case 23: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    boolean result = isGroupMember(gid);
                    reply.writeNoException();
                    // 1 for true and 0 for false; the Proxy reads any nonzero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // flag and opType are both ints here; setGroupOptions widens its short opType to
                // fill this slot.
                case 24: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    int flag = data.readInt();
                    int opType = data.readInt();
                    int[] uids = data.createIntArray();
                    int result = queryMembersByFlags(gid, flag, opType, uids);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // A groupAlias written as null arrives as null.
                case 25: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    String groupAlias = data.readString();
                    int result = getMemberName(gid, groupAlias);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Only a callback; a null binder gives null.
                case 26: {
                    data.enforceInterface(DESCRIPTOR);
                    ServiceCallback callback = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    registerResultCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                // The long array comes before the listener; a null gids arrives as null.
                case 27: {
                    data.enforceInterface(DESCRIPTOR);
                    long[] gids = data.createLongArray();
                    GetRoomListListener callback = GetRoomListListener.Stub.asInterface(data.readStrongBinder());
                    syncGroupsWithCallback(gids, callback);
                    reply.writeNoException();
                    return true;
                }
                // The int seqId comes before the long roomId; swapping them on one side only
                // misreads both.
                case 28: {
                    data.enforceInterface(DESCRIPTOR);
                    int seqId = data.readInt();
                    long roomId = data.readLong();
                    String gcId = data.readString();
                    ServiceCallback callback = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    submitRoomTask(seqId, roomId, gcId, callback);
                    reply.writeNoException();
                    return true;
                }
                case 29: {
                    data.enforceInterface(DESCRIPTOR);
                    String incallcc = data.readString();
                    createChatRoom(incallcc);
                    reply.writeNoException();
                    return true;
                }
                // mode is a byte, which Parcel stores in an int-sized slot; the int extra follows
                // it.
                case 30: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    String gcId = data.readString();
                    byte mode = data.readByte();
                    int extra = data.readInt();
                    sendGroupNotice(gid, gcId, mode, extra);
                    reply.writeNoException();
                    return true;
                }
                // Takes a long and answers only with the exception header, unlike transaction 6,
                // which returns an int.
                case 31: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    getGroupOwnerNoop(gid);
                    reply.writeNoException();
                    return true;
                }
                case 32: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    quitGroup(gid);
                    reply.writeNoException();
                    return true;
                }
                // A long and an int, with no result.
                case 33: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    int er = data.readInt();
                    setGroupLevel(gid, er);
                    reply.writeNoException();
                    return true;
                }
                // Same layout as transaction 33: a long then an int.
                case 34: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    int er = data.readInt();
                    setGroupFlag(roomId, er);
                    reply.writeNoException();
                    return true;
                }
                // Only a callback; a null binder gives null.
                case 35: {
                    data.enforceInterface(DESCRIPTOR);
                    ChatRoomInfoCallback callback = ChatRoomInfoCallback.Stub.asInterface(data.readStrongBinder());
                    registerRoomStateCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                // The order is type, offset, the long roomId, count, then the listener.
                case 36: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    int offset = data.readInt();
                    long roomId = data.readLong();
                    int count = data.readInt();
                    GetRoomListListener listener = GetRoomListListener.Stub.asInterface(data.readStrongBinder());
                    syncRoomState(type, offset, roomId, count, listener);
                    reply.writeNoException();
                    return true;
                }
                // One long and three ints, in the order roomId, from, to, er.
                case 37: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    int from = data.readInt();
                    int to = data.readInt();
                    int er = data.readInt();
                    setMemberFlags(roomId, from, to, er);
                    reply.writeNoException();
                    return true;
                }
                // The int userId follows the long roomId.
                case 38: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    int userId = data.readInt();
                    setGroupRole(roomId, userId);
                    reply.writeNoException();
                    return true;
                }
                // The int type sits between the long roomId and the string; a null text arrives as
                // null.
                case 39: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    int type = data.readInt();
                    String text = data.readString();
                    setMemberNote(roomId, type, text);
                    reply.writeNoException();
                    return true;
                }
                // A long and a string; a null cId arrives as null.
                case 40: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    String cId = data.readString();
                    setMemberAlias(roomId, cId);
                    reply.writeNoException();
                    return true;
                }
                // Only the long roomId.
                case 41: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    kickMember(roomId);
                    reply.writeNoException();
                    return true;
                }
                // Only a listener; a null binder gives null.
                case 42: {
                    data.enforceInterface(DESCRIPTOR);
                    GetRdRoomFrozenInfoListener listener = GetRdRoomFrozenInfoListener.Stub.asInterface(data.readStrongBinder());
                    registerRoomNotifier(listener);
                    reply.writeNoException();
                    return true;
                }
                // Same method name as transaction 1 with a different listener type;
                // getRandomRoomNotice sends through here.
                case 43: {
                    data.enforceInterface(DESCRIPTOR);
                    GetRandomRoomNoticeListener listener = GetRandomRoomNoticeListener.Stub.asInterface(data.readStrongBinder());
                    registerGroupListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case 44: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    String groupName = data.readString();
                    setGroupName(roomId, groupName);
                    reply.writeNoException();
                    return true;
                }
                // Two longs, then the uids array, then the string; updateGroupTags sends through
                // here.
                case 45: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    long gid = data.readLong();
                    int[] uids = data.createIntArray();
                    String groupName = data.readString();
                    inviteRandomRoomGroup(roomId, gid, uids, groupName);
                    reply.writeNoException();
                    return true;
                }
                // Two longs, an int, then a byte; updateGroupMember sends through here.
                case 46: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    long gid = data.readLong();
                    int inviteId = data.readInt();
                    byte type = data.readByte();
                    replyInviteRandomRoom(roomId, gid, inviteId, type);
                    reply.writeNoException();
                    return true;
                }
                // The int topic is read before the listener.
                case 47: {
                    data.enforceInterface(DESCRIPTOR);
                    int topic = data.readInt();
                    GetRdRoomUserCountListener listener = GetRdRoomUserCountListener.Stub.asInterface(data.readStrongBinder());
                    registerRoomListener(topic, listener);
                    reply.writeNoException();
                    return true;
                }
                // The int times is read before the callback.
                case 48: {
                    data.enforceInterface(DESCRIPTOR);
                    int times = data.readInt();
                    PullRdRoomTopicListener callback = PullRdRoomTopicListener.Stub.asInterface(data.readStrongBinder());
                    registerTaskCallback(times, callback);
                    reply.writeNoException();
                    return true;
                }
                // A string then a callback; a null topic arrives as null.
                case 49: {
                    data.enforceInterface(DESCRIPTOR);
                    String topic = data.readString();
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    submitNamedData(topic, callback);
                    reply.writeNoException();
                    return true;
                }
                case 50: {
                    data.enforceInterface(DESCRIPTOR);
                    IStatusCallback callback = IStatusCallback.Stub.asInterface(data.readStrongBinder());
                    registerStatusListener(callback);
                    reply.writeNoException();
                    return true;
                }
                // Nothing to read beyond the token; the int result goes back.
                case 51: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getConnectState();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 52: {
                    data.enforceInterface(DESCRIPTOR);
                    int value = data.readInt();
                    setConnectMode(value);
                    reply.writeNoException();
                    return true;
                }
                // The boolean mute travels as an int after the long roomId.
                case 53: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    // Any nonzero int reads as true; the Proxy writes 1 or 0.
                    boolean mute = data.readInt() != 0;
                    setGroupMute(roomId, mute);
                    reply.writeNoException();
                    return true;
                }
                // The list result is written element by element with each element's writeToParcel.
                case 54: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    List<RandomChatRoomEvent> result = getRandomChatEvents(roomId);
                    reply.writeNoException();
                    // A null list is written as null and the Proxy gets null back.
                    reply.writeTypedList(result);
                    return true;
                }
                case 55: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    Map result = getGroupExtras(roomId);
                    reply.writeNoException();
                    // A null map is written as null; keys and values must be types Parcel can
                    // write as values.
                    reply.writeMap(result);
                    return true;
                }
                // Only a callback; a null binder gives null.
                case 56: {
                    data.enforceInterface(DESCRIPTOR);
                    ServiceCallback callback = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    unregisterCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                case 57: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    syncGroupInfo(gid);
                    reply.writeNoException();
                    return true;
                }
                // Two longs, in the order gid1, gid2.
                case 58: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid1 = data.readLong();
                    long gid2 = data.readLong();
                    linkGroups(gid1, gid2);
                    reply.writeNoException();
                    return true;
                }
                // A long and a string; a null text arrives as null.
                case 59: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    String text = data.readString();
                    setGroupNotice(gid, text);
                    reply.writeNoException();
                    return true;
                }
                case 60: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    dissolveGroup(gid);
                    reply.writeNoException();
                    return true;
                }
                // Both policies travel as ints; setGroupPermission widens its shorts into them.
                case 61: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    int memberpolicy = data.readInt();
                    int groupchatpolicy = data.readInt();
                    setMemberPolicy(gid, memberpolicy, groupchatpolicy);
                    reply.writeNoException();
                    return true;
                }
                // Two ints, the long gid, then another int; searchGroupByKey sends through here.
                case 62: {
                    data.enforceInterface(DESCRIPTOR);
                    int option = data.readInt();
                    int friendPermission = data.readInt();
                    long gid = data.readLong();
                    int filter = data.readInt();
                    requestSetGroupChatOptions(option, friendPermission, gid, filter);
                    reply.writeNoException();
                    return true;
                }
                case 63: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    String aliasName = data.readString();
                    setGroupAlias(gid, aliasName);
                    reply.writeNoException();
                    return true;
                }
                // One int; searchGroupById sends through here.
                case 64: {
                    data.enforceInterface(DESCRIPTOR);
                    int publicGroupId = data.readInt();
                    requestSearchGroupChatViaPublicId(publicGroupId);
                    reply.writeNoException();
                    return true;
                }
                // One long; muteGroup is transaction 66 with the same layout.
                case 65: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    unmuteGroup(gid);
                    reply.writeNoException();
                    return true;
                }
                case 66: {
                    data.enforceInterface(DESCRIPTOR);
                    long gid = data.readLong();
                    muteGroup(gid);
                    reply.writeNoException();
                    return true;
                }
                // The boolean flag travels as an int between the long roomId and the string.
                case 67: {
                    data.enforceInterface(DESCRIPTOR);
                    int reqType = data.readInt();
                    long roomId = data.readLong();
                    boolean flag = data.readInt() != 0;
                    String userName = data.readString();
                    setRoomLock(reqType, roomId, flag, userName);
                    reply.writeNoException();
                    return true;
                }
                // Two int arrays after the long; their lengths are not checked against each other
                // here.
                case 68: {
                    data.enforceInterface(DESCRIPTOR);
                    int reqType = data.readInt();
                    long roomId = data.readLong();
                    int[] memberIds = data.createIntArray();
                    int[] note = data.createIntArray();
                    updateRoomMembers(reqType, roomId, memberIds, note);
                    reply.writeNoException();
                    return true;
                }
                // An int, then a long.
                case 69: {
                    data.enforceInterface(DESCRIPTOR);
                    int reqType = data.readInt();
                    long roomId = data.readLong();
                    setRoomOwner(reqType, roomId);
                    reply.writeNoException();
                    return true;
                }
                // An int, a long, then two ints; pullChatroomUsers fills these slots.
                case 70: {
                    data.enforceInterface(DESCRIPTOR);
                    int orgId = data.readInt();
                    long pageIndex = data.readLong();
                    int pageSize = data.readInt();
                    int startPos = data.readInt();
                    pullPrescribedRoom(orgId, pageIndex, pageSize, startPos);
                    reply.writeNoException();
                    return true;
                }
                // The int array comes first, then the long, the string and the callback.
                case 71: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] groupNo = data.createIntArray();
                    long userId = data.readLong();
                    String userName = data.readString();
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    sendBatchData(groupNo, userId, userName, callback);
                    reply.writeNoException();
                    return true;
                }
                // Two strings, then a byte.
                case 72: {
                    data.enforceInterface(DESCRIPTOR);
                    String gId = data.readString();
                    String cId = data.readString();
                    byte opRes = data.readByte();
                    sendTextCommand(gId, cId, opRes);
                    reply.writeNoException();
                    return true;
                }
                // A long, a string, a byte, then an int.
                case 73: {
                    data.enforceInterface(DESCRIPTOR);
                    long uid = data.readLong();
                    String groupType = data.readString();
                    byte seq = data.readByte();
                    int body = data.readInt();
                    sendGroupMessage(uid, groupType, seq, body);
                    reply.writeNoException();
                    return true;
                }
                // Here the byte comes first, ahead of the long and the int.
                case 74: {
                    data.enforceInterface(DESCRIPTOR);
                    byte roomType = data.readByte();
                    long uid = data.readLong();
                    int count = data.readInt();
                    pullSpecialRooms(roomType, uid, count);
                    reply.writeNoException();
                    return true;
                }
                // Nothing to read beyond the token.
                case 75: {
                    data.enforceInterface(DESCRIPTOR);
                    subscribeRoomList();
                    reply.writeNoException();
                    return true;
                }
                // Nothing to read beyond the token.
                case 76: {
                    data.enforceInterface(DESCRIPTOR);
                    disconnectAll();
                    reply.writeNoException();
                    return true;
                }
                // One string; null arrives as null.
                case 77: {
                    data.enforceInterface(DESCRIPTOR);
                    String sessionKey = data.readString();
                    setSessionKey(sessionKey);
                    reply.writeNoException();
                    return true;
                }
                // The long uid and the int groupNo come before the callback; submitAckCallback
                // passes roomId and type in these slots.
                case 78: {
                    data.enforceInterface(DESCRIPTOR);
                    long uid = data.readLong();
                    int groupNo = data.readInt();
                    EventCallback callback = EventCallback.Stub.asInterface(data.readStrongBinder());
                    pullRoomBlackList(uid, groupNo, callback);
                    reply.writeNoException();
                    return true;
                }
                // Only a callback; a null binder gives null.
                case 79: {
                    data.enforceInterface(DESCRIPTOR);
                    ChatRoomIntCallback cb = ChatRoomIntCallback.Stub.asInterface(data.readStrongBinder());
                    registerRoomEventCallback(cb);
                    reply.writeNoException();
                    return true;
                }
                // A string then a callback.
                case 80: {
                    data.enforceInterface(DESCRIPTOR);
                    String gcId = data.readString();
                    ServiceCallback callback = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    submitNamedResult(gcId, callback);
                    reply.writeNoException();
                    return true;
                }
                // The int uid is read before the callback.
                case 81: {
                    data.enforceInterface(DESCRIPTOR);
                    int uid = data.readInt();
                    GetRdUserAlbumListener callback = GetRdUserAlbumListener.Stub.asInterface(data.readStrongBinder());
                    registerMemberListener(uid, callback);
                    reply.writeNoException();
                    return true;
                }
                // Two int arrays and then the callback; the array lengths are not checked against
                // each other here.
                case 82: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    int[] uids = data.createIntArray();
                    int[] values = data.createIntArray();
                    ServiceCallback callback = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    submitGroupBatch(roomId, uids, values, callback);
                    reply.writeNoException();
                    return true;
                }
                // A long, two ints, then the callback.
                case 83: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    int uid = data.readInt();
                    int value = data.readInt();
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    submitMemberData(roomId, uid, value, callback);
                    reply.writeNoException();
                    return true;
                }
                // An int, a string, then the callback.
                case 84: {
                    data.enforceInterface(DESCRIPTOR);
                    int uid = data.readInt();
                    String gcId = data.readString();
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    registerNamedDataCallback(uid, gcId, callback);
                    reply.writeNoException();
                    return true;
                }
                case 85: {
                    data.enforceInterface(DESCRIPTOR);
                    int uid = data.readInt();
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    registerDataCallback(uid, callback);
                    reply.writeNoException();
                    return true;
                }
                case 86: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    ServiceCallback callback = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    registerGroupCallback(roomId, callback);
                    reply.writeNoException();
                    return true;
                }
                // The boolean agree travels as an int between the int uid and the callback.
                case 87: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    int uid = data.readInt();
                    // Any nonzero int reads as true.
                    boolean agree = data.readInt() != 0;
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    setMemberLock(roomId, uid, agree, callback);
                    reply.writeNoException();
                    return true;
                }
                case 88: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    int uid = data.readInt();
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    submitMemberCallback(roomId, uid, callback);
                    reply.writeNoException();
                    return true;
                }
                // The long roomId comes before the list and the listener.
                case 89: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    // Elements are rebuilt with the loader of the concrete Stub subclass; a list
                    // written as null arrives as null.
                    List list = data.readArrayList(getClass().getClassLoader());
                    GetRdRoomUInfoListener cb = GetRdRoomUInfoListener.Stub.asInterface(data.readStrongBinder());
                    syncUserList(roomId, list, cb);
                    reply.writeNoException();
                    return true;
                }
                case 90: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    registerGroupDataCallback(roomId, callback);
                    reply.writeNoException();
                    return true;
                }
                case 91: {
                    data.enforceInterface(DESCRIPTOR);
                    long roomId = data.readLong();
                    String gcId = data.readString();
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    registerGroupNamedCallback(roomId, gcId, callback);
                    reply.writeNoException();
                    return true;
                }
                // roomId is an int here, unlike the long roomId of the other transactions; the
                // Proxy writes it with writeInt.
                case 92: {
                    data.enforceInterface(DESCRIPTOR);
                    int roomId = data.readInt();
                    int uid = data.readInt();
                    // The map is rebuilt as a HashMap with the loader of the concrete Stub
                    // subclass; a null map arrives as null.
                    Map map = data.readHashMap(getClass().getClassLoader());
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    sendRoomExtras(roomId, uid, map, callback);
                    reply.writeNoException();
                    return true;
                }
                // Two ints then the listener; loginRoom sends through here.
                case 93: {
                    data.enforceInterface(DESCRIPTOR);
                    int topicId = data.readInt();
                    int offset = data.readInt();
                    GetTopicRoomListener listener = GetTopicRoomListener.Stub.asInterface(data.readStrongBinder());
                    getTopicRoom(topicId, offset, listener);
                    reply.writeNoException();
                    return true;
                }
                // One int then the listener.
                case 94: {
                    data.enforceInterface(DESCRIPTOR);
                    int index = data.readInt();
                    GetRandomRoomNoticeListener listener = GetRandomRoomNoticeListener.Stub.asInterface(data.readStrongBinder());
                    getTopicRoomTips(index, listener);
                    reply.writeNoException();
                    return true;
                }
                // The list comes before the callback; syncListWithResult sends through here.
                case 95: {
                    data.enforceInterface(DESCRIPTOR);
                    // Elements are rebuilt with the loader of the concrete Stub subclass; a list
                    // written as null arrives as null.
                    List entryList = data.readArrayList(getClass().getClassLoader());
                    ResultCallback cb = ResultCallback.Stub.asInterface(data.readStrongBinder());
                    getEntryInfo(entryList, cb);
                    reply.writeNoException();
                    return true;
                }
                // Nothing to read beyond the token; the reply holds only the exception header.
                case 96: {
                    data.enforceInterface(DESCRIPTOR);
                    leaveCurrentGroupCall();
                    reply.writeNoException();
                    return true;
                }
                // Any other code goes to Binder, which returns false for codes it does not handle.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements IGroupManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * The listener's binder is sent, or null when the listener is null or its asBinder()
             * gives null.
             */
            @Override
            public void registerGroupListener(GroupEventListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends groupNo, groupName and uids in that order, then reads the int result after the
             * exception header.
             */
            @Override
            public int queryRoomMembers(int groupNo, String groupName, int[] uids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Declared outside the try so it can be returned after the parcels are recycled;
                // it is read inside, while _reply is still valid.
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(groupNo);
                    _data.writeString(groupName);
                    _data.writeIntArray(uids);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // Read before the finally block recycles _reply.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // Reached only when transact and readException did not throw.
                return _result;
            }

            /**
             * gid is written with writeLong; transaction 2 writes an int in the same slot.
             */
            @Override
            public int queryRoomByKey(long gid, String groupName, int[] uids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeString(groupName);
                    _data.writeIntArray(uids);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getRoomCount(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * A null uids array is written so that it arrives as null.
             */
            @Override
            public int queryMemberIds(long gid, int[] uids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeIntArray(uids);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getGroupOwner(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getGroupType(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * gid then triggerType, the same layout as transaction 9.
             */
            @Override
            public int checkRoomPermission(long gid, int triggerType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(triggerType);
                    remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getMemberLevel(long gid, int triggerType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(triggerType);
                    remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getMemberFlag(long gid, int backUid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(backUid);
                    remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The int kickedUid is written before the int array.
             */
            @Override
            public int queryMembersByRole(long gid, int kickedUid, int[] backUids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(kickedUid);
                    _data.writeIntArray(backUids);
                    remote.transact(11, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * A void call: nothing is read after readException.
             */
            @Override
            public void closeGroup(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    remote.transact(12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openGroup(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    remote.transact(13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearGroupCache(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    remote.transact(14, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getGroupRole(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    remote.transact(15, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int queryMemberByName(long gid, String newName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeString(newName);
                    remote.transact(16, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * A null gids array is written so that it arrives as null.
             */
            @Override
            public int queryGroupsByIds(long[] gids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLongArray(gids);
                    remote.transact(17, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getMemberCount(long roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    remote.transact(18, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getGroupStatus(long roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    remote.transact(19, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getMemberRole(long roomId, int inviteOpt) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeInt(inviteOpt);
                    remote.transact(20, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The callback goes last, after the long roomId; the int result is read after the
             * exception header.
             */
            @Override
            public int registerStatusCallback(long roomId, ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(21, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getGroupVersion(long groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(groupId);
                    remote.transact(22, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The result comes back as an int and is turned into a boolean.
             */
            @Override
            public boolean isGroupMember(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    remote.transact(23, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero value means true.
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * flag and opType go as ints; setGroupOptions reaches this with a widened short.
             */
            @Override
            public int queryMembersByFlags(long gid, int flag, int opType, int[] uids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(flag);
                    _data.writeInt(opType);
                    _data.writeIntArray(uids);
                    remote.transact(24, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getMemberName(long gid, String groupAlias) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeString(groupAlias);
                    remote.transact(25, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerResultCallback(ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(26, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncGroupsWithCallback(long[] gids, GetRoomListListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLongArray(gids);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(27, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The int seqId is written before the long roomId.
             */
            @Override
            public void submitRoomTask(int seqId, long roomId, String gcId, ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeLong(roomId);
                    _data.writeString(gcId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(28, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void createChatRoom(String incallcc) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(incallcc);
                    remote.transact(29, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The byte mode goes between the string and the int.
             */
            @Override
            public void sendGroupNotice(long gid, String gcId, byte mode, int extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeString(gcId);
                    _data.writeByte(mode);
                    _data.writeInt(extra);
                    remote.transact(30, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Only the exception header comes back; nothing else is read.
             */
            @Override
            public void getGroupOwnerNoop(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    remote.transact(31, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void quitGroup(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    remote.transact(32, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGroupLevel(long gid, int er) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(er);
                    remote.transact(33, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGroupFlag(long roomId, int er) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeInt(er);
                    remote.transact(34, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerRoomStateCallback(ChatRoomInfoCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(35, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The order is type, offset, the long roomId, count, then the listener; onTransact
             * reads them the same way.
             */
            @Override
            public void syncRoomState(int type, int offset, long roomId, int count, GetRoomListListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(offset);
                    _data.writeLong(roomId);
                    _data.writeInt(count);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(36, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMemberFlags(long roomId, int from, int to, int er) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeInt(from);
                    _data.writeInt(to);
                    _data.writeInt(er);
                    remote.transact(37, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGroupRole(long roomId, int userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeInt(userId);
                    remote.transact(38, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMemberNote(long roomId, int type, String text) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeInt(type);
                    _data.writeString(text);
                    remote.transact(39, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMemberAlias(long roomId, String cId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeString(cId);
                    remote.transact(40, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void kickMember(long roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    remote.transact(41, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerRoomNotifier(GetRdRoomFrozenInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(42, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same method name as transaction 1; the listener type picks this overload.
             */
            @Override
            public void registerGroupListener(GetRandomRoomNoticeListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(43, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGroupName(long roomId, String groupName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeString(groupName);
                    remote.transact(44, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Two longs, the uids array, then the string.
             */
            @Override
            public void inviteRandomRoomGroup(long roomId, long gid, int[] uids, String groupName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeLong(gid);
                    _data.writeIntArray(uids);
                    _data.writeString(groupName);
                    remote.transact(45, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The byte type goes last.
             */
            @Override
            public void replyInviteRandomRoom(long roomId, long gid, int inviteId, byte type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeLong(gid);
                    _data.writeInt(inviteId);
                    _data.writeByte(type);
                    remote.transact(46, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerRoomListener(int topic, GetRdRoomUserCountListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(topic);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(47, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerTaskCallback(int times, PullRdRoomTopicListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(times);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(48, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void submitNamedData(String topic, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(topic);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(49, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerStatusListener(IStatusCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(50, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Only the token is sent; the int state is read back.
             */
            @Override
            public int getConnectState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(51, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setConnectMode(int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    remote.transact(52, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The boolean is sent as 1 or 0.
             */
            @Override
            public void setGroupMute(long roomId, boolean mute) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    // onTransact reads any nonzero value back as true.
                    _data.writeInt(mute ? 1 : 0);
                    remote.transact(53, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The events come back as a typed list built with RandomChatRoomEvent.CREATOR.
             */
            @Override
            public List<RandomChatRoomEvent> getRandomChatEvents(long roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<RandomChatRoomEvent> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    remote.transact(54, _data, _reply, 0);
                    _reply.readException();
                    // A list written as null comes back as null.
                    _result = _reply.createTypedArrayList(RandomChatRoomEvent.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The map comes back as a HashMap rebuilt with this class's loader.
             */
            @Override
            public Map getGroupExtras(long roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Map _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    remote.transact(55, _data, _reply, 0);
                    _reply.readException();
                    // A map written as null comes back as null.
                    _result = _reply.readHashMap(Proxy.class.getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void unregisterCallback(ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(56, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncGroupInfo(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    remote.transact(57, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void linkGroups(long gid1, long gid2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid1);
                    _data.writeLong(gid2);
                    remote.transact(58, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGroupNotice(long gid, String text) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeString(text);
                    remote.transact(59, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dissolveGroup(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    remote.transact(60, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Both policies go as ints after the long gid.
             */
            @Override
            public void setMemberPolicy(long gid, int memberpolicy, int groupchatpolicy) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeInt(memberpolicy);
                    _data.writeInt(groupchatpolicy);
                    remote.transact(61, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Two ints, the long gid, then another int.
             */
            @Override
            public void requestSetGroupChatOptions(int option, int friendPermission, long gid, int filter) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(option);
                    _data.writeInt(friendPermission);
                    _data.writeLong(gid);
                    _data.writeInt(filter);
                    remote.transact(62, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGroupAlias(long gid, String aliasName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    _data.writeString(aliasName);
                    remote.transact(63, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestSearchGroupChatViaPublicId(int publicGroupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(publicGroupId);
                    remote.transact(64, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unmuteGroup(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    remote.transact(65, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void muteGroup(long gid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(gid);
                    remote.transact(66, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The boolean flag goes as an int between the long roomId and the string.
             */
            @Override
            public void setRoomLock(int reqType, long roomId, boolean flag, String userName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reqType);
                    _data.writeLong(roomId);
                    // onTransact reads any nonzero value back as true.
                    _data.writeInt(flag ? 1 : 0);
                    _data.writeString(userName);
                    remote.transact(67, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Two int arrays after the int and the long; each may be null independently.
             */
            @Override
            public void updateRoomMembers(int reqType, long roomId, int[] memberIds, int[] note) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reqType);
                    _data.writeLong(roomId);
                    _data.writeIntArray(memberIds);
                    _data.writeIntArray(note);
                    remote.transact(68, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRoomOwner(int reqType, long roomId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reqType);
                    _data.writeLong(roomId);
                    remote.transact(69, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * An int, a long, then two ints.
             */
            @Override
            public void pullPrescribedRoom(int orgId, long pageIndex, int pageSize, int startPos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(orgId);
                    _data.writeLong(pageIndex);
                    _data.writeInt(pageSize);
                    _data.writeInt(startPos);
                    remote.transact(70, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The int array is written first, then the long, the string and the callback.
             */
            @Override
            public void sendBatchData(int[] groupNo, long userId, String userName, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(groupNo);
                    _data.writeLong(userId);
                    _data.writeString(userName);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(71, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendTextCommand(String gId, String cId, byte opRes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(gId);
                    _data.writeString(cId);
                    _data.writeByte(opRes);
                    remote.transact(72, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendGroupMessage(long uid, String groupType, byte seq, int body) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeString(groupType);
                    _data.writeByte(seq);
                    _data.writeInt(body);
                    remote.transact(73, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The byte is written first, ahead of the long and the int.
             */
            @Override
            public void pullSpecialRooms(byte roomType, long uid, int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(roomType);
                    _data.writeLong(uid);
                    _data.writeInt(count);
                    remote.transact(74, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Only the token is sent.
             */
            @Override
            public void subscribeRoomList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(75, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Only the token is sent.
             */
            @Override
            public void disconnectAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(76, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSessionKey(String sessionKey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(sessionKey);
                    remote.transact(77, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The long uid and the int groupNo go before the callback.
             */
            @Override
            public void pullRoomBlackList(long uid, int groupNo, EventCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(groupNo);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(78, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerRoomEventCallback(ChatRoomIntCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    remote.transact(79, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void submitNamedResult(String gcId, ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(gcId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(80, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerMemberListener(int uid, GetRdUserAlbumListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(81, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void submitGroupBatch(long roomId, int[] uids, int[] values, ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeIntArray(uids);
                    _data.writeIntArray(values);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(82, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void submitMemberData(long roomId, int uid, int value, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeInt(uid);
                    _data.writeInt(value);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(83, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerNamedDataCallback(int uid, String gcId, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeString(gcId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(84, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerDataCallback(int uid, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(85, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerGroupCallback(long roomId, ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(86, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The boolean agree goes as an int between the int uid and the callback.
             */
            @Override
            public void setMemberLock(long roomId, int uid, boolean agree, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeInt(uid);
                    // onTransact reads any nonzero value back as true.
                    _data.writeInt(agree ? 1 : 0);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(87, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void submitMemberCallback(long roomId, int uid, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeInt(uid);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(88, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The list goes between the long roomId and the listener.
             */
            @Override
            public void syncUserList(long roomId, List list, GetRdRoomUInfoListener cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    // Every element must be a type Parcel can write as a value, or writeList
                    // throws before the call is sent.
                    _data.writeList(list);
                    _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    remote.transact(89, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerGroupDataCallback(long roomId, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(90, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerGroupNamedCallback(long roomId, String gcId, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeString(gcId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(91, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * roomId is written as an int here, unlike the long roomId of the other transactions.
             */
            @Override
            public void sendRoomExtras(int roomId, int uid, Map map, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(roomId);
                    _data.writeInt(uid);
                    // Keys and values must be types Parcel can write as values; a null map arrives
                    // as null.
                    _data.writeMap(map);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(92, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getTopicRoom(int topicId, int offset, GetTopicRoomListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(topicId);
                    _data.writeInt(offset);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(93, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getTopicRoomTips(int index, GetRandomRoomNoticeListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(index);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(94, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The list goes before the callback.
             */
            @Override
            public void getEntryInfo(List entryList, ResultCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Every element must be a type Parcel can write as a value, or writeList
                    // throws before the call is sent.
                    _data.writeList(entryList);
                    _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    remote.transact(95, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Only the token is sent, and only the exception header comes back.
             */
            @Override
            public void leaveCurrentGroupCall() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A two-way call: this blocks until the service's method has returned.
                    remote.transact(96, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
