/*
 * Declares a Binder remote interface in which every call has its own transaction code, 1 through
 * 106, plus the two classes that carry those calls between processes. A caller gets an
 * IGroupManager from Stub.asInterface. Inside the implementing process that is the Stub object
 * itself, so calls run directly; anywhere else it is a Proxy, which writes the interface token and
 * the arguments into a Parcel and sends them under the call's code. On the receiving side,
 * Stub.onTransact checks the token, reads the arguments back in the same order, calls the abstract
 * method a subclass implements, and writes an exception marker followed by any result. Proxy and
 * onTransact must agree, code by code, on the number and on the type and order of every value,
 * because the Parcel carries no field names.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.iheima.chatroom.RandomChatRoomEvent;
import sg.bigo.drarimex.sdk.module.chatroom.ChatRoomEventListener;
import sg.bigo.drarimex.sdk.module.chatroom.GetMyRoomListener;
import sg.bigo.drarimex.sdk.module.chatroom.GetRandomRoomNoticeListener;
import sg.bigo.drarimex.sdk.module.chatroom.GetRdRoomFrozenInfoListener;
import sg.bigo.drarimex.sdk.module.chatroom.GetRdRoomUInfoListener;
import sg.bigo.drarimex.sdk.module.chatroom.GetRdRoomUserCountListener;
import sg.bigo.drarimex.sdk.module.chatroom.GetRdUserAlbumListener;
import sg.bigo.drarimex.sdk.module.chatroom.GetRoomListListener;
import sg.bigo.drarimex.sdk.module.chatroom.IRoomStateListener;
import sg.bigo.drarimex.sdk.service.IIntResultListener;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.service.StringResultListener;

/**
 * Each method here is reached across processes through one Proxy method and one onTransact case
 * that share a transaction code. Every method declares RemoteException because transact can fail
 * in transport, and because the Proxy's readException rethrows an exception that the remote
 * implementation wrote into the reply.
 */
public interface IGroupManager extends IInterface {
    /**
     * Transaction 1 is the only call sent with the one-way flag. The caller does not wait for the
     * implementation to run and never sees an exception it throws. The listener travels as its
     * binder.
     */
    public void setGroupEventCallback(GroupEventListener listener) throws RemoteException;

    /**
     * Transaction 16. The only argument is gid as a long. The caller waits for a reply that holds
     * nothing but the exception marker.
     */
    public void activateGroup(long gid) throws RemoteException;

    /**
     * Transaction 26. Writes gid and then the listener's binder, and returns the one int the
     * implementation writes after the exception marker.
     */
    public int bindServiceToGroup(long gid, IIntResultListener listener) throws RemoteException;

    /**
     * Transaction 45. Carries no arguments, so the data parcel holds only the interface token.
     */
    public void clearCache() throws RemoteException;

    /**
     * Transaction 62. Sends one long, and the caller blocks until the remote method has returned
     * or thrown.
     */
    public void closeGroup(long gid) throws RemoteException;

    /**
     * Transaction 2. Wire order is capacity, name, members, title, isPublic, secret, and the int
     * the implementation returns comes back in the reply. A null members array is written as
     * length -1 and read back as null.
     */
    public int createGroup(int capacity, String name, int[] members, String title, int isPublic, long secret) throws RemoteException;

    /**
     * Transaction 29. Sends gid only, and the reply is empty apart from the exception marker.
     */
    public void exitGroup(long gid) throws RemoteException;

    /**
     * Transaction 32. Sends gid only. Like every void call except transaction 1, it still waits
     * for the reply so that a remote exception can be rethrown here.
     */
    public void dismissGroup(long gid) throws RemoteException;

    /**
     * Transaction 11. Writes gid and then index, and returns the reply's int unchanged.
     */
    public int findMemberIndex(long gid, int index) throws RemoteException;

    /**
     * Transaction 3. Wire order is gid, key, ids, and one int is read back.
     */
    public int searchByNameAndIds(long gid, String key, int[] ids) throws RemoteException;

    /**
     * Transaction 7. Writes gid and then key, and the result is the reply's single int.
     */
    public int searchByName(long gid, String key) throws RemoteException;

    /**
     * Transaction 4. Sends gid and returns the int the remote side writes after the marker.
     */
    public int getOwnerCount(long gid) throws RemoteException;

    /**
     * Transaction 5. Same shape as getOwnerCount, one long out and one int back; only the code
     * tells the other side which method to run.
     */
    public int getMemberCount(long gid) throws RemoteException;

    /**
     * Transaction 8. One long out, one int back.
     */
    public int getMemberLimit(long gid) throws RemoteException;

    /**
     * Transaction 23. One long out, one int back.
     */
    public int getMemberRole(long gid) throws RemoteException;

    /**
     * Transaction 24. One long out, one int back.
     */
    public int getMemberStatus(long gid) throws RemoteException;

    /**
     * Transaction 20. One long out, one int back.
     */
    public int getMemberFlag(long gid) throws RemoteException;

    /**
     * Transaction 10. The boolean crosses as an int: onTransact writes 1 for true and 0 for false,
     * and the Proxy treats any nonzero value as true.
     */
    public boolean isMember(long gid) throws RemoteException;

    /**
     * Transaction 21. Wire order is gid, flag, opType, ids. As with searchByNameAndIds, ids is sent
     * but never read back across processes.
     */
    public int setGroupOption(long gid, int flag, int opType, int[] ids) throws RemoteException;

    /**
     * Transaction 100. Writes gid and then status as an int; nothing follows the marker in the
     * reply.
     */
    public void setMemberStatus(long gid, int status) throws RemoteException;

    /**
     * Transaction 78. The only argument is the callback's binder.
     */
    public void setServiceCallback(StringResultListener callback) throws RemoteException;

    /**
     * Transaction 41. The only argument is the listener's binder.
     */
    public void setServiceListener(IIntResultListener listener) throws RemoteException;

    /**
     * Transaction 82. Only the listener's binder goes out, and the reply carries nothing but the
     * exception marker.
     */
    public void unbindListener(IIntResultListener listener) throws RemoteException;

    /**
     * Transaction 14. Wire order is gid, index, ids, and one int is read back. The ids array
     * leaves the caller only as data; the reply holds nothing that refills it.
     */
    public int queryMemberIds(long gid, int index, int[] ids) throws RemoteException;

    /**
     * Transaction 99. Writes gid and then the listener's binder.
     */
    public void setGroupCallbackHandler(long gid, GetGroupInfoOfParentListener listener) throws RemoteException;

    /**
     * Transaction 79. The boolean is written after gid as int 1 or 0, and onTransact turns any
     * nonzero int back into true.
     */
    public void setGroupFlag(long gid, boolean flag) throws RemoteException;

    /**
     * Transaction 92. Writes gid and then the listener's binder.
     */
    public void setGroupListener(long gid, GetFamilyDetailInfoListener listener) throws RemoteException;

    /**
     * Transaction 93. Writes gid and then the observer's binder.
     */
    public void setGroupObserver(long gid, GetFamilyUsersRankingListListener observer) throws RemoteException;

    /**
     * Transaction 28. Wire order is gid, invitation, status as a single byte, then user as an int.
     */
    public void sendGroupCommand(long gid, String invitation, byte status, int user) throws RemoteException;

    /**
     * Transaction 25. Writes gid and then permission, and one int is read back.
     */
    public int checkPermission(long gid, int permission) throws RemoteException;

    /**
     * Transaction 6. Writes gid and then ids, and one int is read back.
     */
    public int fetchGroupInfos(long gid, int[] ids) throws RemoteException;

    /**
     * Transaction 17. The long array is the only argument, written as its length followed by the
     * values, and one int comes back.
     */
    public int fetchGroupsByIds(long[] ids) throws RemoteException;

    /**
     * Transaction 13. Writes gid and then level, and one int is read back.
     */
    public int getGroupLevel(long gid, int level) throws RemoteException;

    /**
     * Transaction 40. Sends gid only.
     */
    public void joinGroup(long gid) throws RemoteException;

    /**
     * Transaction 18. Sends gid only.
     */
    public void unlockGroup(long gid) throws RemoteException;

    /**
     * Transaction 58. Sends gid only. exitGroup uses 29 and closeGroup uses 62 with the same
     * one-long layout, so only the code separates these calls on the wire.
     */
    public void leaveGroup(long gid) throws RemoteException;

    /**
     * Transaction 27. The message string is the only argument, and a null string crosses as null
     * rather than as an empty string.
     */
    public void logEvent(String message) throws RemoteException;

    /**
     * Transaction 53. Sends gid only.
     */
    public void muteGroup(long gid) throws RemoteException;

    /**
     * Transaction 54. Sends gid only.
     */
    public void unmuteGroup(long gid) throws RemoteException;

    /**
     * Transaction 15. Sends gid only.
     */
    public void deleteGroup(long gid) throws RemoteException;

    /**
     * Transaction 12. Writes gid and then limit, and one int is read back.
     */
    public int getGroupLimit(long gid, int limit) throws RemoteException;

    /**
     * Transaction 73. Writes gid and then name.
     */
    public void setGroupName(long gid, String name) throws RemoteException;

    /**
     * Transaction 22. Writes gid and then name, and one int is read back.
     */
    public int queryGroupName(long gid, String name) throws RemoteException;

    /**
     * Transaction 9. Sends gid out and gets one int back.
     */
    public int getGroupState(long gid) throws RemoteException;

    /**
     * Transaction 38. Writes gid and then notice.
     */
    public void setGroupNotice(long gid, String notice) throws RemoteException;

    /**
     * Transaction 103. Sends gid only.
     */
    public void pauseGroup(long gid) throws RemoteException;

    /**
     * Transaction 104. Sends gid only.
     */
    public void resumeGroup(long gid) throws RemoteException;

    /**
     * Transaction 44. No arguments follow the interface token.
     */
    public void reset() throws RemoteException;

    /**
     * Transaction 39. Writes the option string first and then value as an int; this is one of the
     * few calls with no gid.
     */
    public void setLocalOption(String option, int value) throws RemoteException;

    /**
     * Transaction 61. Sends two longs, gid and then owner. Both have the same type, so only their
     * order keeps them apart.
     */
    public void setGroupOwner(long gid, long owner) throws RemoteException;

    /**
     * Transaction 35. Writes gid and then flag.
     */
    public void setMemberFlag(long gid, int flag) throws RemoteException;

    /**
     * Transaction 33. Writes gid and then role.
     */
    public void setMemberRole(long gid, int role) throws RemoteException;

    /**
     * Transaction 36. Wire order is gid, who, note.
     */
    public void setMemberNote(long gid, int who, String note) throws RemoteException;

    /**
     * Transaction 57. Wire order is gid, who, permission.
     */
    public void setGroupPermission(long gid, int who, int permission) throws RemoteException;

    /**
     * Transaction 37. Writes gid, then who, permission1 and permission2 as three ints, read back
     * in that same order.
     */
    public void setMemberPermissions(long gid, int who, int permission1, int permission2) throws RemoteException;

    /**
     * Transaction 34. Writes gid and then member.
     */
    public void unlockMember(long gid, int member) throws RemoteException;

    /**
     * Transaction 55. Wire order is gid, title, isPublic, secret; secret is the second long and
     * travels last.
     */
    public void updateGroupInfo(long gid, String title, int isPublic, long secret) throws RemoteException;

    /**
     * Transaction 47. Wire order is gid, the member string, flag as a byte, and deleted as an int.
     */
    public void updateMember(long gid, String member, byte flag, int deleted) throws RemoteException;

    /**
     * Transaction 19. Writes gid and then newLimit.
     */
    public void updateMemberLevel(long gid, int newLimit) throws RemoteException;

    /**
     * Transaction 83. Wire order is gid, the added array, the removed array, then the listener's
     * binder. Both arrays are int arrays read back by position, so swapping their order on one
     * side would swap their roles with no error.
     */
    public void updateMemberList(long gid, int[] added, int[] removed, IIntResultListener listener) throws RemoteException;

    /**
     * Transaction 74. Wire order is gid, subGid, membership, title.
     */
    public void updateGroupExtras(long gid, long subGid, int[] membership, String title) throws RemoteException;

    /**
     * Transaction 59. Writes gid and then title.
     */
    public void updateGroupTitle(long gid, String title) throws RemoteException;

    /**
     * Transaction 75. Wire order is gid, user, severity, then status as a byte.
     */
    public void sendGroupSignal(long gid, long user, int severity, byte status) throws RemoteException;

    /**
     * Transaction 80. The reply carries a typed list of RandomChatRoomEvent, which the Proxy
     * rebuilds into a new list through that class's CREATOR.
     */
    public List<RandomChatRoomEvent> getEvents(long gid) throws RemoteException;

    /**
     * Transaction 81. The reply carries a map written with Parcel.writeMap, which the Proxy reads
     * into a HashMap using its own class loader.
     */
    public Map getInfoMap(long gid) throws RemoteException;

    /**
     * Transaction 46. Wire order is who as a byte, payload as a long, then action as an int.
     */
    public void sendSignal(byte who, long payload, int action) throws RemoteException;

    /**
     * Transaction 48. Sends two strings and then one byte.
     */
    public void sendTextSignal(String sender, String who, byte type) throws RemoteException;

    /**
     * Transaction 64. Wire order is gid, members written as a generic list, then the listener's
     * binder. Each element must be a type Parcel.writeList can write, or marshalling throws on the
     * caller's side before transact runs.
     */
    public void sendGroupMessages(long gid, List members, GetRdRoomUInfoListener listener) throws RemoteException;

    /**
     * Transaction 87. Wire order is event, payload, then the observer's binder.
     */
    public void notifyRoomEvent(int event, String payload, ServiceCallback observer) throws RemoteException;

    /**
     * Transaction 102. Wire order is gid, members, then the callback's binder.
     */
    public void applyMemberChanges(long gid, int[] members, GetFamilyUsersRankingListListener callback) throws RemoteException;

    /**
     * Transaction 31. Sends six ints in parameter order and then the listener's binder. onTransact
     * reads the six ints by position, so their order is the only thing tying each value to its
     * parameter.
     */
    public void applyRoomConfig(int newLimit, int limit, int limit1, int duration, int newLimit1, int limit2, GetRoomListListener listener) throws RemoteException;

    /**
     * Transaction 88. Wire order is request, payload as a long, action, then the listener's
     * binder.
     */
    public void applyRoomRequest(int request, long payload, int action, ChatRoomEventListener listener) throws RemoteException;

    /**
     * Transaction 60. Wire order is request and event as ints, payload as a long, then issue as an
     * int.
     */
    public void updateRoomStatus(int request, int event, long payload, int issue) throws RemoteException;

    /**
     * Transaction 52. Wire order is request and payload, then two int arrays with members before
     * state.
     */
    public void updateRoomMembers(int request, long payload, int[] members, int[] state) throws RemoteException;

    /**
     * Transaction 56. Sends one int only.
     */
    public void enableFeature(int feature) throws RemoteException;

    /**
     * Transaction 51. Writes request as an int and then payload as a long.
     */
    public void removeRoomMember(int request, long payload) throws RemoteException;

    /**
     * Transaction 84. Sends an int and then the listener's binder.
     */
    public void setRoomCallback(int unsubscribed, GetRdUserAlbumListener listener) throws RemoteException;

    /**
     * Transaction 95. Sends two ints and then the listener's binder.
     */
    public void setRoomOption(int issue, int excluded, GetUserRankingListListener listener) throws RemoteException;

    /**
     * Transaction 70. The handler's binder is the only argument.
     */
    public void setChatRoomHandler(GetRdRoomUserCountListener handler) throws RemoteException;

    /**
     * Transaction 30. The listener's binder is the only argument.
     */
    public void setChatRoomListener(GetMyRoomListener listener) throws RemoteException;

    /**
     * Transaction 71. The observer's binder is the only argument.
     */
    public void setChatRoomObserver(GetRdRoomFrozenInfoListener observer) throws RemoteException;

    /**
     * Transaction 96. Wire order is issue, payload, then the listener's binder.
     */
    public void subscribeRoom(int issue, long payload, RoomUserRankingListListener listener) throws RemoteException;

    /**
     * Transaction 97. Same layout as subscribeRoom, an int, a long and a binder, but under its own
     * code and listener type.
     */
    public void unsubscribeRoom(int subscribed, long payload, GetRoomUserRankingTopListener listener) throws RemoteException;

    /**
     * Transaction 72. The callback's binder is the only argument.
     */
    public void setChatRoomCallback(GetRandomRoomNoticeListener callback) throws RemoteException;

    /**
     * Transaction 91. The callback's binder is the only argument.
     */
    public void setPresenceCallback(GetFamilyRankingListListener callback) throws RemoteException;

    /**
     * Transaction 94. Wire order is gid, user, newLimit, then the callback's binder.
     */
    public void applyGroupAction(long gid, long user, int newLimit, GetGroupNoticeListener callback) throws RemoteException;

    /**
     * Transaction 98. Wire order is name, gid, title, cover, category, then the callback's binder,
     * so the long gid sits between the first string and the other two.
     */
    public void publishGroup(String name, long gid, String title, String cover, int category, ServiceCallback callback) throws RemoteException;

    /**
     * Transaction 85. Writes name and then the listener's binder.
     */
    public void bindNameListener(String name, IIntResultListener listener) throws RemoteException;

    /**
     * Transaction 69. Writes gid and then the listener's binder.
     */
    public void bindListener(long gid, IIntResultListener listener) throws RemoteException;

    /**
     * Transaction 76. Writes an int and then the listener's binder.
     */
    public void setRoomStateListener(int subscribed, IRoomStateListener listener) throws RemoteException;

    /**
     * Transaction 66. Wire order is gid, name, then the callback's binder.
     */
    public void registerGroupCallback(long gid, String name, ServiceCallback callback) throws RemoteException;

    /**
     * Transaction 89. Writes gid and then the observer's binder.
     */
    public void registerCallback(long gid, ServiceCallback observer) throws RemoteException;

    /**
     * Transaction 65. Writes gid and then the observer's binder, the same layout as
     * registerCallback under a different code.
     */
    public void registerGroupListener(long gid, ServiceCallback observer) throws RemoteException;

    /**
     * Transaction 42. Java picks this overload or the next one at compile time from the listener's
     * static type. On the wire the two differ only in transaction code, since both send a long
     * array followed by a binder.
     */
    public void setLongIdsCallback(long[] ids, GetRoomListListener callback) throws RemoteException;

    /**
     * Transaction 90. This is the overload taking GetAbstractGroupInfoListener, with the same byte
     * layout as code 42.
     */
    public void setLongIdsCallback(long[] ids, GetAbstractGroupInfoListener listener) throws RemoteException;

    /**
     * Transaction 49. The ids array goes first, then gid, note and the callback's binder.
     */
    public void registerIdsCallback(int[] ids, long gid, String note, ServiceCallback callback) throws RemoteException;

    /**
     * Transaction 77. Writes name and then the callback's binder.
     */
    public void registerNameCallback(String name, ServiceCallback callback) throws RemoteException;

    /**
     * Transaction 63. The map goes out through Parcel.writeMap and arrives as a HashMap, so the
     * implementation receives a HashMap whatever Map type the caller passed.
     */
    public void registerMapCallback(Map members, ServiceCallback callback) throws RemoteException;

    /**
     * Transaction 67. Wire order is gid, member, then the observer's binder.
     */
    public void registerMemberCallback(long gid, int member, ServiceCallback observer) throws RemoteException;

    /**
     * Transaction 68. Wire order is gid, member, option as int 1 or 0, then the observer's binder.
     */
    public void registerMemberCallbackWithFlag(long gid, int member, boolean option, ServiceCallback observer) throws RemoteException;

    /**
     * Transaction 86. Writes status and then the observer's binder.
     */
    public void registerRoomCallback(int status, ServiceCallback observer) throws RemoteException;

    /**
     * Transaction 50. Wire order is who as an int, user as a long, then role and payload as ints.
     */
    public void changeRoomMemberRole(int who, long user, int role, int payload) throws RemoteException;

    /**
     * Transaction 43. Here gid is an int, not the long used by the group calls. It is followed by
     * user, note and the listener's binder.
     */
    public void sendRoomMessage(int gid, long user, String note, IIntResultListener listener) throws RemoteException;

    /**
     * Transaction 101. Wire order is who, user, then the listener's binder.
     */
    public void addRoomListener(int who, long user, IIntResultListener listener) throws RemoteException;

    /**
     * Transaction 105. Asks the server for the group's info and permission settings.
     */
    public void syncGroup(long gid) throws RemoteException;

    /**
     * Transaction 106. Searches the chat rooms by key, asking for at most count rooms; the rooms
     * found go to the listener.
     */
    public void searchRooms(String key, int count, SearchGroupListener listener) throws RemoteException;


    /**
     * Server-side base. An implementation extends Stub and supplies the interface methods; the
     * Stub is itself the Binder that Proxy objects in other processes send their transactions to.
     */
    public static abstract class Stub extends Binder implements IGroupManager {
        /**
         * Registering the descriptor with attachInterface lets queryLocalInterface in this process
         * return this object, which is how asInterface skips the Proxy for callers in the same
         * process.
         */
        public Stub() {
            this.attachInterface(this, "sg.bigo.drarimex.sdk.module.group.IGroupManager");
        }

        /**
         * Returns null for a null binder. It returns the local implementation when this process
         * owns the binder under this descriptor, and otherwise a new Proxy wrapping the binder. A
         * fresh Proxy is built on each call, so two calls with the same remote binder give two
         * distinct wrappers.
         */
        public static IGroupManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iInterface = binder.queryLocalInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
            // The instanceof test keeps a local object registered under this descriptor but of
            // another type from being cast, so such a binder gets a Proxy instead.
            if (iInterface == null || !(iInterface instanceof IGroupManager)) {
                return new Proxy(binder);
            } else {
                return (IGroupManager) iInterface;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Used only by cases 68 and 79. It starts false, and each onTransact call gets its own
            // copy, so a true from one call cannot carry over into the next.
            boolean readBool = false;
            // The case numbers must match the codes Proxy passes to transact. Renumbering one side
            // alone would send a call to a different method, which would then misread its
            // arguments.
            switch (code) {
                case 1:
                    // one-way call: no reply is written
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    // The listener arrives as a raw binder and is wrapped by GroupEventListener's
                    // own Stub.asInterface before the implementation sees it.
                    setGroupEventCallback(GroupEventListener.Stub.asInterface(data.readStrongBinder()));
                    // Returns without touching reply, because the proxy sends this code without
                    // waiting and keeps no reply to read.
                    return true;
                case 2:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    // Java evaluates method arguments left to right, so this one expression reads
                    // int, string, int array, string, int, long in the order the Proxy wrote them.
                    // Splitting it into locals must keep that order.
                    int createGroup = createGroup(data.readInt(), data.readString(), data.createIntArray(), data.readString(), data.readInt(), data.readLong());
                    // These two writes run only when createGroup returns normally. The marker goes
                    // before the int so that the Proxy's readException consumes it before readInt.
                    reply.writeNoException();
                    reply.writeInt(createGroup);
                    return true;
                case 3:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    // createIntArray builds a new array from the parcel, so changes the
                    // implementation makes to it stay in this process.
                    int searchByNameAndIds = searchByNameAndIds(data.readLong(), data.readString(), data.createIntArray());
                    reply.writeNoException();
                    reply.writeInt(searchByNameAndIds);
                    return true;
                case 4:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    int ownerCount = getOwnerCount(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(ownerCount);
                    return true;
                case 5:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    int memberCount = getMemberCount(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(memberCount);
                    return true;
                case 6:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    int fetchGroupInfos = fetchGroupInfos(data.readLong(), data.createIntArray());
                    reply.writeNoException();
                    reply.writeInt(fetchGroupInfos);
                    return true;
                case 7:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    int searchByName = searchByName(data.readLong(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(searchByName);
                    return true;
                case 8:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    int memberLimit = getMemberLimit(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(memberLimit);
                    return true;
                case 9:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    int groupState = getGroupState(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(groupState);
                    return true;
                case 10:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    boolean isMember = isMember(data.readLong());
                    reply.writeNoException();
                    // The reply carries the boolean as int 1 or 0, and the Proxy turns any nonzero
                    // value back into true.
                    reply.writeInt(isMember ? 1 : 0);
                    return true;
                case 11:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    int findMemberIndex = findMemberIndex(data.readLong(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(findMemberIndex);
                    return true;
                case 12:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    int groupLimit = getGroupLimit(data.readLong(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(groupLimit);
                    return true;
                case 13:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    int groupLevel = getGroupLevel(data.readLong(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(groupLevel);
                    return true;
                case 14:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    int queryMemberIds = queryMemberIds(data.readLong(), data.readInt(), data.createIntArray());
                    reply.writeNoException();
                    reply.writeInt(queryMemberIds);
                    return true;
                case 15:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    deleteGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                case 16:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    activateGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                case 17:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    // createLongArray reads the length first. A length of -1 gives null, so a null
                    // array written by the Proxy reaches fetchGroupsByIds as null.
                    int fetchGroupsByIds = fetchGroupsByIds(data.createLongArray());
                    reply.writeNoException();
                    reply.writeInt(fetchGroupsByIds);
                    return true;
                case 18:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    unlockGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                case 19:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    updateMemberLevel(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 20:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    int memberFlag = getMemberFlag(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(memberFlag);
                    return true;
                case 21:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    int setGroupOption = setGroupOption(data.readLong(), data.readInt(), data.readInt(), data.createIntArray());
                    reply.writeNoException();
                    reply.writeInt(setGroupOption);
                    return true;
                case 22:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    int queryGroupName = queryGroupName(data.readLong(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(queryGroupName);
                    return true;
                case 23:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    int memberRole = getMemberRole(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(memberRole);
                    return true;
                case 24:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    int memberStatus = getMemberStatus(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(memberStatus);
                    return true;
                case 25:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    int checkPermission = checkPermission(data.readLong(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(checkPermission);
                    return true;
                case 26:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    // The binder is read after the long because the Proxy wrote gid first. It is
                    // then wrapped through IIntResultListener's own asInterface.
                    int bindServiceToGroup = bindServiceToGroup(data.readLong(), IIntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(bindServiceToGroup);
                    return true;
                case 27:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    logEvent(data.readString());
                    reply.writeNoException();
                    return true;
                case 28:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    sendGroupCommand(data.readLong(), data.readString(), data.readByte(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 29:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    exitGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                case 30:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    // Listener-only call: the binder is the single value after the token.
                    setChatRoomListener(GetMyRoomListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 31:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    // Seven reads run left to right, six ints and then the binder, in the Proxy's
                    // write order. For example, ints written as 1 to 6 arrive as newLimit 1
                    // through limit2 6.
                    applyRoomConfig(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), GetRoomListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 32:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    dismissGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                case 33:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    setMemberRole(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 34:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    unlockMember(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 35:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    setMemberFlag(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 36:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    setMemberNote(data.readLong(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 37:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    setMemberPermissions(data.readLong(), data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 38:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    setGroupNotice(data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                case 39:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    setLocalOption(data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 40:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    joinGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                case 41:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    setServiceListener(IIntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 42:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    // Code 42 picks the GetRoomListListener overload. The same bytes sent under
                    // code 90 reach the other setLongIdsCallback.
                    setLongIdsCallback(data.createLongArray(), GetRoomListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 43:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    // The first value is read as an int to match the Proxy's writeInt. Reading it
                    // as a long would misalign the reads of user, note and the binder that follow.
                    sendRoomMessage(data.readInt(), data.readLong(), data.readString(), IIntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 44:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    reset();
                    reply.writeNoException();
                    return true;
                case 45:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    clearCache();
                    reply.writeNoException();
                    return true;
                case 46:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    // readByte pairs with the Proxy's writeByte for the first argument, ahead of
                    // the long and the int.
                    sendSignal(data.readByte(), data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 47:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    // The byte is read third, between the string and the int, in the same slot the
                    // Proxy wrote it.
                    updateMember(data.readLong(), data.readString(), data.readByte(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 48:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    sendTextSignal(data.readString(), data.readString(), data.readByte());
                    reply.writeNoException();
                    return true;
                case 49:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    // The int array is read first, before gid, mirroring registerIdsCallback's
                    // parameter order.
                    registerIdsCallback(data.createIntArray(), data.readLong(), data.readString(), ServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 50:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    changeRoomMemberRole(data.readInt(), data.readLong(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 51:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    removeRoomMember(data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 52:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    // The two arrays are read in write order: the first becomes the third argument
                    // and the second the fourth.
                    updateRoomMembers(data.readInt(), data.readLong(), data.createIntArray(), data.createIntArray());
                    reply.writeNoException();
                    return true;
                case 53:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    muteGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                case 54:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    unmuteGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                case 55:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    updateGroupInfo(data.readLong(), data.readString(), data.readInt(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 56:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    enableFeature(data.readInt());
                    reply.writeNoException();
                    return true;
                case 57:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    setGroupPermission(data.readLong(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 58:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    leaveGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                case 59:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    updateGroupTitle(data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                case 60:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    updateRoomStatus(data.readInt(), data.readInt(), data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 61:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    setGroupOwner(data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                case 62:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    closeGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                case 63:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    // getClass() gives the runtime class, which is the concrete Stub subclass, so
                    // map keys and values are resolved through the class loader that loaded the
                    // implementation.
                    registerMapCallback(data.readHashMap(getClass().getClassLoader()), ServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 64:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    // readArrayList rebuilds the list the Proxy wrote with writeList as a new
                    // ArrayList, resolving element classes through the same loader.
                    sendGroupMessages(data.readLong(), data.readArrayList(getClass().getClassLoader()), GetRdRoomUInfoListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 65:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    registerGroupListener(data.readLong(), ServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 66:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    registerGroupCallback(data.readLong(), data.readString(), ServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 67:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    registerMemberCallback(data.readLong(), data.readInt(), ServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 68:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    // gid and member go into locals so the flag int can be decoded between them
                    // and the binder while the reads stay in wire order.
                    long readLong = data.readLong();
                    int readInt = data.readInt();
                    // Any nonzero int becomes true. The Proxy writes 1 for true and 0 for false.
                    if (data.readInt() != 0) {
                        readBool = true;
                    }
                    // The observer's binder is read last, after the flag, as the Proxy wrote it.
                    registerMemberCallbackWithFlag(readLong, readInt, readBool, ServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 69:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    bindListener(data.readLong(), IIntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 70:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    setChatRoomHandler(GetRdRoomUserCountListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 71:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    setChatRoomObserver(GetRdRoomFrozenInfoListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 72:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    setChatRoomCallback(GetRandomRoomNoticeListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 73:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    setGroupName(data.readLong(), data.readString());
                    reply.writeNoException();
                    return true;
                case 74:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    updateGroupExtras(data.readLong(), data.readLong(), data.createIntArray(), data.readString());
                    reply.writeNoException();
                    return true;
                case 75:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    sendGroupSignal(data.readLong(), data.readLong(), data.readInt(), data.readByte());
                    reply.writeNoException();
                    return true;
                case 76:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    setRoomStateListener(data.readInt(), IRoomStateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 77:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    registerNameCallback(data.readString(), ServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 78:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    setServiceCallback(StringResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 79:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    // gid is read before the flag int, which is the order the Proxy writes them.
                    long readLong2 = data.readLong();
                    if (data.readInt() != 0) {
                        readBool = true;
                    }
                    setGroupFlag(readLong2, readBool);
                    reply.writeNoException();
                    return true;
                case 80:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    // The raw List type is used here; the elements are whatever getEvents
                    // returned.
                    List events = getEvents(data.readLong());
                    reply.writeNoException();
                    // writeTypedList writes the size and then each element through its
                    // writeToParcel. A null list is written as -1, which the Proxy's
                    // createTypedArrayList reads back as null.
                    reply.writeTypedList(events);
                    return true;
                case 81:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    Map infoMap = getInfoMap(data.readLong());
                    reply.writeNoException();
                    // writeMap of a null map writes -1, which readHashMap on the Proxy side
                    // returns as null.
                    reply.writeMap(infoMap);
                    return true;
                case 82:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    unbindListener(IIntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 83:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    // The added array is read before the removed array, in the order the Proxy
                    // wrote them, and the listener's binder comes last.
                    updateMemberList(data.readLong(), data.createIntArray(), data.createIntArray(), IIntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 84:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    setRoomCallback(data.readInt(), GetRdUserAlbumListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 85:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    bindNameListener(data.readString(), IIntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 86:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    registerRoomCallback(data.readInt(), ServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 87:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    notifyRoomEvent(data.readInt(), data.readString(), ServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 88:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    applyRoomRequest(data.readInt(), data.readLong(), data.readInt(), ChatRoomEventListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 89:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    registerCallback(data.readLong(), ServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 90:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    // Code 90 picks the GetAbstractGroupInfoListener overload, whose data has the
                    // same layout as code 42.
                    setLongIdsCallback(data.createLongArray(), GetAbstractGroupInfoListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 91:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    setPresenceCallback(GetFamilyRankingListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 92:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    setGroupListener(data.readLong(), GetFamilyDetailInfoListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 93:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    setGroupObserver(data.readLong(), GetFamilyUsersRankingListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 94:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    applyGroupAction(data.readLong(), data.readLong(), data.readInt(), GetGroupNoticeListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 95:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    setRoomOption(data.readInt(), data.readInt(), GetUserRankingListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 96:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    subscribeRoom(data.readInt(), data.readLong(), RoomUserRankingListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 97:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    unsubscribeRoom(data.readInt(), data.readLong(), GetRoomUserRankingTopListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 98:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    // Three strings are read by position: the first before gid and the next two
                    // after it, then category and the binder.
                    publishGroup(data.readString(), data.readLong(), data.readString(), data.readString(), data.readInt(), ServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 99:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    setGroupCallbackHandler(data.readLong(), GetGroupInfoOfParentListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 100:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    setMemberStatus(data.readLong(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 101:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    addRoomListener(data.readInt(), data.readLong(), IIntResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 102:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    applyMemberChanges(data.readLong(), data.createIntArray(), GetFamilyUsersRankingListListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 103:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    pauseGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                case 104:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    resumeGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                case 105:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    syncGroup(data.readLong());
                    reply.writeNoException();
                    return true;
                case 106:
                    data.enforceInterface("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    searchRooms(data.readString(), data.readInt(), SearchGroupListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 1598968902:
                    // interface transaction: reply with the descriptor
                    reply.writeString("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    return true;
                default:
                    // Codes with no case here go to Binder.onTransact, which handles the
                    // framework's own codes and returns false for any other, telling the caller
                    // the code was not handled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side. Wraps the remote binder and turns each interface call into a single
         * transact with a data parcel and, for every code but 1, a reply parcel. It keeps no state
         * beyond the binder.
         */
        private static class Proxy implements IGroupManager {
            /**
             * Set once in the constructor; every method sends through it.
             */
            private IBinder remote;

            /**
             * asInterface returns before building a Proxy when the binder is null, so a Proxy made
             * through it always holds a non-null binder.
             */
            Proxy(IBinder binder) {
                this.remote = binder;
            }

            /**
             * Returns the wrapped binder, so passing this Proxy to another remote call sends the
             * original remote object rather than a new one.
             */
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Sent with flag 1, the one-way flag, and a null reply parcel, so transact returns
             * once the call is queued and no readException follows. Only the data parcel is
             * obtained and recycled.
             */
            public void setGroupEventCallback(GroupEventListener listener) throws RemoteException {
                // Stays null when listener is null, so a null binder is written instead of calling
                // asBinder on null.
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(1, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            /**
             * Writes the six arguments in declared order. members goes as its length followed by
             * its elements, so {7, 9} is sent as 2, 7, 9, and a null array as -1. The result is
             * the int that follows the exception marker.
             */
            public int createGroup(int capacity, String name, int[] members, String title, int isPublic, long secret) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeInt(capacity);
                    obtain.writeString(name);
                    obtain.writeIntArray(members);
                    obtain.writeString(title);
                    obtain.writeInt(isPublic);
                    obtain.writeLong(secret);
                    // Flag 0 makes transact wait until onTransact in the other process has filled
                    // obtain2.
                    this.remote.transact(2, obtain, obtain2, 0);
                    // Consumes the marker written by writeNoException, or rethrows the exception
                    // the remote side wrote, before readInt looks for the result.
                    obtain2.readException();
                    int readInt = obtain2.readInt();
                    return readInt;
                } finally {
                    // Recycling in finally returns both parcels to the pool whether transact
                    // succeeds, readException throws or readInt fails.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Same pattern as createGroup, with gid, key and ids. The int returned is whatever the
             * implementation wrote after the marker.
             */
            public int searchByNameAndIds(long gid, String key, int[] ids) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeString(key);
                    obtain.writeIntArray(ids);
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    int readInt = obtain2.readInt();
                    return readInt;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * One long out, one int back. If the implementation returns 3, the reply holds the
             * marker and then 3, and readInt returns 3.
             */
            public int getOwnerCount(long gid) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(4, obtain, obtain2, 0);
                    obtain2.readException();
                    int readInt = obtain2.readInt();
                    return readInt;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Differs from getOwnerCount only in the transaction code, 5 instead of 4, which is
             * what picks the method on the other side.
             */
            public int getMemberCount(long gid) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(5, obtain, obtain2, 0);
                    obtain2.readException();
                    int readInt = obtain2.readInt();
                    return readInt;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Writes gid and then ids. The ids array travels as a copy in the parcel, and the
             * reply holds only the int result.
             */
            public int fetchGroupInfos(long gid, int[] ids) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeIntArray(ids);
                    this.remote.transact(6, obtain, obtain2, 0);
                    obtain2.readException();
                    int readInt = obtain2.readInt();
                    return readInt;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Writes gid and then key. A null key is written and read back as null, not as an
             * empty string.
             */
            public int searchByName(long gid, String key) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeString(key);
                    this.remote.transact(7, obtain, obtain2, 0);
                    obtain2.readException();
                    int readInt = obtain2.readInt();
                    return readInt;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 8; the reply is the marker followed by one int.
             */
            public int getMemberLimit(long gid) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(8, obtain, obtain2, 0);
                    obtain2.readException();
                    int readInt = obtain2.readInt();
                    return readInt;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 9; the reply is the marker followed by one int.
             */
            public int getGroupState(long gid) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(9, obtain, obtain2, 0);
                    obtain2.readException();
                    int readInt = obtain2.readInt();
                    return readInt;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Rebuilds the boolean result from the int onTransact writes.
             */
            public boolean isMember(long gid) throws RemoteException {
                // Starts false, so a reply int of 0 leaves the result false.
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(10, obtain, obtain2, 0);
                    obtain2.readException();
                    // Any nonzero int means true. onTransact writes exactly 1 or 0, so a true
                    // result arrives as 1.
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Writes gid and then index, which onTransact reads back in that order as a long and
             * an int.
             */
            public int findMemberIndex(long gid, int index) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeInt(index);
                    this.remote.transact(11, obtain, obtain2, 0);
                    obtain2.readException();
                    int readInt = obtain2.readInt();
                    return readInt;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 12; writes gid and then limit, and returns the reply's int.
             */
            public int getGroupLimit(long gid, int limit) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeInt(limit);
                    this.remote.transact(12, obtain, obtain2, 0);
                    obtain2.readException();
                    int readInt = obtain2.readInt();
                    return readInt;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 13; writes gid and then level, and returns the reply's int.
             */
            public int getGroupLevel(long gid, int level) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeInt(level);
                    this.remote.transact(13, obtain, obtain2, 0);
                    obtain2.readException();
                    int readInt = obtain2.readInt();
                    return readInt;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The second parameter is named limit here and index in the interface; only its
             * position matters, as the second value onTransact reads. ids is written out, but the
             * reply carries only the int.
             */
            public int queryMemberIds(long gid, int limit, int[] ids) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeInt(limit);
                    obtain.writeIntArray(ids);
                    this.remote.transact(14, obtain, obtain2, 0);
                    obtain2.readException();
                    int readInt = obtain2.readInt();
                    return readInt;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Void call: nothing follows the marker in the reply, so readException is the only
             * read. It is still needed to surface a remote failure.
             */
            public void deleteGroup(long gid) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(15, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 16; void, so the reply is checked for an exception and otherwise ignored.
             */
            public void activateGroup(long gid) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(16, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * writeLongArray sends the length and then each long. A null array goes as -1, and
             * onTransact's createLongArray turns it back into null.
             */
            public int fetchGroupsByIds(long[] ids) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLongArray(ids);
                    this.remote.transact(17, obtain, obtain2, 0);
                    obtain2.readException();
                    int readInt = obtain2.readInt();
                    return readInt;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 18; sends gid only and returns nothing.
             */
            public void unlockGroup(long gid) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(18, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 19; writes gid and then newLimit, and returns nothing.
             */
            public void updateMemberLevel(long gid, int newLimit) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeInt(newLimit);
                    this.remote.transact(19, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 20; the reply is the marker followed by one int.
             */
            public int getMemberFlag(long gid) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(20, obtain, obtain2, 0);
                    obtain2.readException();
                    int readInt = obtain2.readInt();
                    return readInt;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * flag is written before opType. onTransact passes the first int it reads as flag and
             * the second as opType, so swapping these two writes would swap their meanings without
             * any error.
             */
            public int setGroupOption(long gid, int flag, int opType, int[] ids) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeInt(flag);
                    obtain.writeInt(opType);
                    obtain.writeIntArray(ids);
                    this.remote.transact(21, obtain, obtain2, 0);
                    obtain2.readException();
                    int readInt = obtain2.readInt();
                    return readInt;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 22; writes gid and then name, and returns the reply's int.
             */
            public int queryGroupName(long gid, String name) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeString(name);
                    this.remote.transact(22, obtain, obtain2, 0);
                    obtain2.readException();
                    int readInt = obtain2.readInt();
                    return readInt;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 23; the reply is the marker followed by one int.
             */
            public int getMemberRole(long gid) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(23, obtain, obtain2, 0);
                    obtain2.readException();
                    int readInt = obtain2.readInt();
                    return readInt;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 24; the reply is the marker followed by one int.
             */
            public int getMemberStatus(long gid) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(24, obtain, obtain2, 0);
                    obtain2.readException();
                    int readInt = obtain2.readInt();
                    return readInt;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The second parameter is named who here. It is written as the int that onTransact
             * passes as checkPermission's second argument.
             */
            public int checkPermission(long gid, int who) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeInt(who);
                    this.remote.transact(25, obtain, obtain2, 0);
                    obtain2.readException();
                    int readInt = obtain2.readInt();
                    return readInt;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The only call that both sends a listener and returns an int. It writes gid, then the
             * listener's binder, then reads one int from the reply.
             */
            public int bindServiceToGroup(long gid, IIntResultListener listener) throws RemoteException {
                // Defaults to null, so a null listener is sent as a null binder instead of failing
                // on asBinder.
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(26, obtain, obtain2, 0);
                    obtain2.readException();
                    int readInt = obtain2.readInt();
                    return readInt;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 27; a single string follows the token.
             */
            public void logEvent(String message) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeString(message);
                    this.remote.transact(27, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * invitation is written as a string and status as one byte. onTransact reads a byte in
             * the same slot, so changing either side's type would break the read of user that
             * follows.
             */
            public void sendGroupCommand(long gid, String invitation, byte status, int user) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeString(invitation);
                    obtain.writeByte(status);
                    obtain.writeInt(user);
                    this.remote.transact(28, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 29; sends gid only and returns nothing.
             */
            public void exitGroup(long gid) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(29, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 30; only the listener's binder follows the token.
             */
            public void setChatRoomListener(GetMyRoomListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(30, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The six ints are written in parameter order and read back by position in onTransact,
             * with the callback binder last; values 1 to 6 arrive as the first through sixth int
             * arguments.
             */
            public void applyRoomConfig(int newLimit, int limit, int limit1, int duration, int newLimit1, int limit2, GetRoomListListener callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeInt(newLimit);
                    obtain.writeInt(limit);
                    obtain.writeInt(limit1);
                    obtain.writeInt(duration);
                    obtain.writeInt(newLimit1);
                    obtain.writeInt(limit2);
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(31, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 32; sends gid only and returns nothing.
             */
            public void dismissGroup(long gid) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(32, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Writes gid and then the int named limit here, which onTransact passes as
             * setMemberRole's second argument.
             */
            public void setMemberRole(long gid, int limit) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeInt(limit);
                    this.remote.transact(33, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 34; writes gid and then one int.
             */
            public void unlockMember(long gid, int limit) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeInt(limit);
                    this.remote.transact(34, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 35; writes gid and then one int.
             */
            public void setMemberFlag(long gid, int limit) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeInt(limit);
                    this.remote.transact(35, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Writes gid, an int, then a string. The order long, int, string must match
             * onTransact's reads.
             */
            public void setMemberNote(long gid, int limit, String member) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeInt(limit);
                    obtain.writeString(member);
                    this.remote.transact(36, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Writes gid and three ints, which onTransact reads back in the same order.
             */
            public void setMemberPermissions(long gid, int limit, int limit1, int permission2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeInt(limit);
                    obtain.writeInt(limit1);
                    obtain.writeInt(permission2);
                    this.remote.transact(37, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 38; writes gid and then notice.
             */
            public void setGroupNotice(long gid, String notice) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeString(notice);
                    this.remote.transact(38, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Writes the option string and then value. As in every Proxy method, the token goes
             * first so that enforceInterface can check it before any argument is read.
             */
            public void setLocalOption(String option, int value) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeString(option);
                    obtain.writeInt(value);
                    this.remote.transact(39, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 40; sends gid only and returns nothing.
             */
            public void joinGroup(long gid) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(40, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 41; only the listener's binder follows the token.
             */
            public void setServiceListener(IIntResultListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(41, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The overload sent as code 42. The long array goes first, with its length, followed
             * by the callback binder.
             */
            public void setLongIdsCallback(long[] ids, GetRoomListListener callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLongArray(ids);
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(42, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * gid here is an int, written with writeInt and read with readInt on the other side.
             * It is followed by the long user, the note string and the listener binder.
             */
            public void sendRoomMessage(int gid, long user, String note, IIntResultListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeInt(gid);
                    obtain.writeLong(user);
                    obtain.writeString(note);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(43, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Writes nothing but the interface token and reads nothing but the exception marker.
             */
            public void reset() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    this.remote.transact(44, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Same empty layout as reset, under code 45, so only the code tells the two apart.
             */
            public void clearCache() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    this.remote.transact(45, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 46; writes a byte, a long and an int, in that order.
             */
            public void sendSignal(byte type, long value, int status) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeByte(type);
                    obtain.writeLong(value);
                    obtain.writeInt(status);
                    this.remote.transact(46, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 47; writes gid, a string, a byte and an int.
             */
            public void updateMember(long gid, String signal, byte type, int deleted) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeString(signal);
                    obtain.writeByte(type);
                    obtain.writeInt(deleted);
                    this.remote.transact(47, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 48; writes two strings and then a byte.
             */
            public void sendTextSignal(String message, String to, byte type) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeString(message);
                    obtain.writeString(to);
                    obtain.writeByte(type);
                    this.remote.transact(48, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The int array goes first here, ahead of gid, unlike most group calls, which lead
             * with gid.
             */
            public void registerIdsCallback(int[] ids, long gid, String clazz, ServiceCallback callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeIntArray(ids);
                    obtain.writeLong(gid);
                    obtain.writeString(clazz);
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(49, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 50; writes an int, a long, an int and an int.
             */
            public void changeRoomMemberRole(int gid, long user, int role, int payload) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeInt(gid);
                    obtain.writeLong(user);
                    obtain.writeInt(role);
                    obtain.writeInt(payload);
                    this.remote.transact(50, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 51; writes an int and then a long.
             */
            public void removeRoomMember(int gid, long user) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeInt(gid);
                    obtain.writeLong(user);
                    this.remote.transact(51, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Two arrays follow the int and the long. onTransact reads the first as the third
             * argument and the second as the fourth, so their order decides which is which.
             */
            public void updateRoomMembers(int gid, long user, int[] added, int[] removed) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeInt(gid);
                    obtain.writeLong(user);
                    obtain.writeIntArray(added);
                    obtain.writeIntArray(removed);
                    this.remote.transact(52, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 53; sends gid only.
             */
            public void muteGroup(long gid) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(53, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 54; sends gid only.
             */
            public void unmuteGroup(long gid) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(54, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 55; writes gid, a string, an int and a second long.
             */
            public void updateGroupInfo(long gid, String signal, int deleted, long limit) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeString(signal);
                    obtain.writeInt(deleted);
                    obtain.writeLong(limit);
                    this.remote.transact(55, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 56; writes one int only.
             */
            public void enableFeature(int feature) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeInt(feature);
                    this.remote.transact(56, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 57; writes gid and then two ints.
             */
            public void setGroupPermission(long gid, int user, int permission) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeInt(user);
                    obtain.writeInt(permission);
                    this.remote.transact(57, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 58; sends gid only.
             */
            public void leaveGroup(long gid) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(58, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 59; writes gid and then title.
             */
            public void updateGroupTitle(long gid, String title) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeString(title);
                    this.remote.transact(59, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Writes two ints, a long, then an int. The long sits third, so onTransact reads it
             * third.
             */
            public void updateRoomStatus(int gid, int role, long groupId, int secret) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeInt(gid);
                    obtain.writeInt(role);
                    obtain.writeLong(groupId);
                    obtain.writeInt(secret);
                    this.remote.transact(60, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Writes two longs, gid and then owner. Reading them back in the opposite order would
             * swap them silently, since both are longs.
             */
            public void setGroupOwner(long gid, long owner) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeLong(owner);
                    this.remote.transact(61, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 62; sends gid only.
             */
            public void closeGroup(long gid) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(62, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * writeMap writes the entry count and then each key and value with a type tag. Every
             * key and value must be a type Parcel can write, or marshalling throws before transact
             * is called.
             */
            public void registerMapCallback(Map members, ServiceCallback callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeMap(members);
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(63, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * writeList writes the size and then each element with a type tag, and onTransact
             * rebuilds them as an ArrayList.
             */
            public void sendGroupMessages(long gid, List members, GetRdRoomUInfoListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeList(members);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(64, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 65; writes gid and then the observer binder.
             */
            public void registerGroupListener(long gid, ServiceCallback observer) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    if (observer != null) {
                        iBinder = observer.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(65, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 66; writes gid, a string, then the callback binder.
             */
            public void registerGroupCallback(long gid, String clazz, ServiceCallback callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeString(clazz);
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(66, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 67; writes gid, an int, then the observer binder.
             */
            public void registerMemberCallback(long gid, int user, ServiceCallback observer) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeInt(user);
                    if (observer != null) {
                        iBinder = observer.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(67, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The flag travels as an int between user and the observer binder.
             */
            public void registerMemberCallbackWithFlag(long gid, int user, boolean flag, ServiceCallback observer) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeInt(user);
                    // true is written as 1 and false as 0; onTransact sets readBool only for a
                    // nonzero value.
                    obtain.writeInt(flag ? 1 : 0);
                    if (observer != null) {
                        iBinder = observer.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(68, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 69; writes gid and then the listener binder.
             */
            public void bindListener(long gid, IIntResultListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(69, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 70; writes only the handler binder.
             */
            public void setChatRoomHandler(GetRdRoomUserCountListener handler) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    if (handler != null) {
                        iBinder = handler.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(70, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 71; writes only the observer binder.
             */
            public void setChatRoomObserver(GetRdRoomFrozenInfoListener observer) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    if (observer != null) {
                        iBinder = observer.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(71, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 72; writes only the callback binder.
             */
            public void setChatRoomCallback(GetRandomRoomNoticeListener callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(72, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 73; writes gid and then name.
             */
            public void setGroupName(long gid, String name) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeString(name);
                    this.remote.transact(73, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 74; writes two longs, an int array and a string.
             */
            public void updateGroupExtras(long gid, long user, int[] added, String title) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeLong(user);
                    obtain.writeIntArray(added);
                    obtain.writeString(title);
                    this.remote.transact(74, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 75; writes two longs, an int and a byte.
             */
            public void sendGroupSignal(long gid, long subGid, int groupId, byte payload) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeLong(subGid);
                    obtain.writeInt(groupId);
                    obtain.writeByte(payload);
                    this.remote.transact(75, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 76; writes an int and then the listener binder.
             */
            public void setRoomStateListener(int issue, IRoomStateListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeInt(issue);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(76, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 77; writes a string and then the callback binder.
             */
            public void registerNameCallback(String name, ServiceCallback callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeString(name);
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(77, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 78; writes only the StringResultListener binder.
             */
            public void setServiceCallback(StringResultListener callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(78, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Writes gid and then the flag as int 1 or 0, so setGroupFlag(5, true) writes the long
             * 5 and the int 1.
             */
            public void setGroupFlag(long gid, boolean flag) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeInt(flag ? 1 : 0);
                    this.remote.transact(79, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The reply holds the marker and then a typed list: its size, followed by each
             * RandomChatRoomEvent as written by its writeToParcel.
             */
            public List<RandomChatRoomEvent> getEvents(long gid) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(80, obtain, obtain2, 0);
                    obtain2.readException();
                    // createTypedArrayList rebuilds each element with CREATOR into a new
                    // ArrayList. A list written as null (size -1) comes back as null, and an empty
                    // list as an empty ArrayList.
                    List<RandomChatRoomEvent> arrayList = obtain2.createTypedArrayList(RandomChatRoomEvent.CREATOR);
                    return arrayList;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The map comes back as a HashMap built from the reply.
             */
            public Map getInfoMap(long gid) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(81, obtain, obtain2, 0);
                    obtain2.readException();
                    // getClass() here is the Proxy's own class, so keys and values are resolved
                    // through the loader that loaded Proxy. A map written as null comes back as
                    // null.
                    Map readHashMap = obtain2.readHashMap(getClass().getClassLoader());
                    return readHashMap;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 82; writes only the listener binder.
             */
            public void unbindListener(IIntResultListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(82, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 83; writes gid, the added array, the removed array, then the listener binder.
             */
            public void updateMemberList(long gid, int[] added, int[] removed, IIntResultListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeIntArray(added);
                    obtain.writeIntArray(removed);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(83, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 84; writes an int and then the listener binder.
             */
            public void setRoomCallback(int unsubscribed, GetRdUserAlbumListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeInt(unsubscribed);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(84, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 85; writes a string and then the listener binder.
             */
            public void bindNameListener(String name, IIntResultListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeString(name);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(85, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 86; writes an int and then the observer binder.
             */
            public void registerRoomCallback(int issue, ServiceCallback observer) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeInt(issue);
                    if (observer != null) {
                        iBinder = observer.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(86, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 87; writes an int, a string, then the observer binder.
             */
            public void notifyRoomEvent(int event, String payload, ServiceCallback observer) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeInt(event);
                    obtain.writeString(payload);
                    if (observer != null) {
                        iBinder = observer.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(87, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 88; writes an int, a long, an int, then the listener binder.
             */
            public void applyRoomRequest(int issue, long payload, int excluded, ChatRoomEventListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeInt(issue);
                    obtain.writeLong(payload);
                    obtain.writeInt(excluded);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(88, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 89; writes gid and then the observer binder, the same layout as
             * registerGroupListener.
             */
            public void registerCallback(long gid, ServiceCallback observer) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    if (observer != null) {
                        iBinder = observer.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(89, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The second overload, code 90, with the same wire layout as code 42: a long array and
             * then a binder.
             */
            public void setLongIdsCallback(long[] ids, GetAbstractGroupInfoListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLongArray(ids);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(90, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 91; writes only the callback binder.
             */
            public void setPresenceCallback(GetFamilyRankingListListener callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(91, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 92; writes gid and then the listener binder.
             */
            public void setGroupListener(long gid, GetFamilyDetailInfoListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(92, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 93; writes gid and then the observer binder.
             */
            public void setGroupObserver(long gid, GetFamilyUsersRankingListListener observer) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    if (observer != null) {
                        iBinder = observer.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(93, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 94; writes two longs, an int, then the callback binder.
             */
            public void applyGroupAction(long gid, long user, int newLimit, GetGroupNoticeListener callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeLong(user);
                    obtain.writeInt(newLimit);
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(94, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 95; writes two ints and then the callback binder.
             */
            public void setRoomOption(int issue, int excluded, GetUserRankingListListener callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeInt(issue);
                    obtain.writeInt(excluded);
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(95, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 96; writes an int, a long, then the callback binder.
             */
            public void subscribeRoom(int issue, long payload, RoomUserRankingListListener callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeInt(issue);
                    obtain.writeLong(payload);
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(96, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 97; writes an int, a long, then the listener binder.
             */
            public void unsubscribeRoom(int issue, long payload, GetRoomUserRankingTopListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeInt(issue);
                    obtain.writeLong(payload);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(97, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Writes a string, a long, two strings, an int, then the callback binder. onTransact
             * reads the strings by position, so the two after gid reach the implementation in this
             * order.
             */
            public void publishGroup(String name, long gid, String signal, String deleted, int category, ServiceCallback callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeString(name);
                    obtain.writeLong(gid);
                    obtain.writeString(signal);
                    obtain.writeString(deleted);
                    obtain.writeInt(category);
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(98, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 99; writes gid and then the listener binder.
             */
            public void setGroupCallbackHandler(long gid, GetGroupInfoOfParentListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(99, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 100; writes gid and then an int.
             */
            public void setMemberStatus(long gid, int groupId) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeInt(groupId);
                    this.remote.transact(100, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 101; writes an int, a long, then the listener binder.
             */
            public void addRoomListener(int value, long index, IIntResultListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeInt(value);
                    obtain.writeLong(index);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(101, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 102; writes gid, an int array, then the callback binder.
             */
            public void applyMemberChanges(long gid, int[] ids, GetFamilyUsersRankingListListener callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    obtain.writeIntArray(ids);
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    this.remote.transact(102, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 103; sends gid only.
             */
            public void pauseGroup(long gid) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(103, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 104; sends gid only.
             */
            public void resumeGroup(long gid) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(104, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Void call, so readException is the only read from the reply.
             */
            public void syncGroup(long gid) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeLong(gid);
                    this.remote.transact(105, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Writes key, then count, then the listener binder, and waits for the reply like the
             * other two-way calls.
             */
            public void searchRooms(String key, int count, SearchGroupListener listener) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.drarimex.sdk.module.group.IGroupManager");
                    obtain.writeString(key);
                    obtain.writeInt(count);
                    // Does the same null check as the other methods, inline: a null listener is
                    // written as a null binder.
                    obtain.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(106, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

}
