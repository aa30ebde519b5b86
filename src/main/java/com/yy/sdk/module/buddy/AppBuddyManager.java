package com.yy.sdk.module.buddy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.service.ServiceCallback3;

import java.util.List;
import java.util.Map;

/**
 * The buddy service: phone-book sync, add-buddy requests and answers (also from chat rooms), the black list, buddy introductions, common buddies and the search for neighbours.
 */
public interface AppBuddyManager extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.buddy.IAppBuddyManager";

    /** Transaction 1: uploads the phone book (number → name) for a full sync. */
    void syncContactsMap(Map contacts, long time, ServiceCallback3 callback, boolean requireSync) throws RemoteException;

    /** Transaction 2: uploads the changed numbers since time, with their names. */
    void syncBuddyIds(long[] phones, long time, Map contacts, AppUpdateContactsListener callback) throws RemoteException;

    /** Transaction 3: sends an add-buddy request. */
    void sendInvite(int uid, String msg, String nick, String signature, byte way, int addMeMask, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 4: answers an add-me request. */
    void updateBuddyInfo(int uid, byte result, String leftMsg, String inviteMsg, int isReplyMsg, int way, int addMeMask, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 5: adds uids to the black list or removes them. */
    void updateBlackList(int[] uids, boolean add, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 6: pulls the black list. */
    void registerListener(ServiceCallback3 callback) throws RemoteException;

    /** Transaction 7: deletes a buddy (op says how). */
    void queryBuddy(int uid, byte op, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 8: starts the search for neighbours. */
    void registerBuddyCallback(int lng, int lat, FindNeighborListener listener) throws RemoteException;

    /** Transaction 9: stops the search for neighbours. */
    void clearBuddies() throws RemoteException;

    /** Transaction 10: pulls the common buddies with a user. */
    void fetchBuddy(int uid, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 11: asks whether a full contacts sync is needed. */
    void setStatusCallback(ServiceCallback callback) throws RemoteException;

    /** Transaction 12: asks a buddy to introduce the user to another. */
    void requestBuddy(int fromUid, int peerUid, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 13: refuses to introduce one user to another. */
    void rejectBuddy(int fromUid, int peerUid, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 14: answers an introduction. */
    void removeBuddy(int uid, byte op, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 15: blocks the calls of the uids. */
    void addBuddies(int[] uids, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 16: unblocks the calls of the uids. */
    void deleteBuddies(int[] uids, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 17: pulls the uids whose calls are blocked. */
    void unregisterListener(ServiceCallback3 callback) throws RemoteException;

    /** Transaction 18: sets the uid whose friend-request chat is open. */
    void setLogLevel(int uid) throws RemoteException;

    /** Transaction 19: sends an add-buddy request from a chat room. */
    void modifyBuddy(int invitor, int topicId, long roomId, byte source, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 20: answers an add-me request made in a chat room. */
    void modifyBuddyDetail(int invitor, int topicId, long roomId, byte source, int addMeMask, int isReplyMsg, ServiceCallback3 callback) throws RemoteException;

    /** Sends an add-buddy request: the name the peer knows the user by, a message and the mask. */
    default void requestAddBuddy(int uid, String msg, String nick, String signature, byte way, int addMeMask,
            ServiceCallback3 callback) throws RemoteException {
        // Goes out as transaction 3 with the arguments in the same order.
        sendInvite(uid, msg, nick, signature, way, addMeMask, callback);
    }

    /** Answers an add-me request (accept, refuse, cancel) of the given inviter. */
    default void replyAddMeReq(int uid, byte result, String leftMsg, String inviteMsg, int isReplyMsg, int way,
            int addMeMask, ServiceCallback3 callback) throws RemoteException {
        // Goes out as transaction 4. Note that way is an int here, while sendInvite takes it as a
        // byte.
        updateBuddyInfo(uid, result, leftMsg, inviteMsg, isReplyMsg, way, addMeMask, callback);
    }

    /** Pulls the black list. */
    default void getBlackList(ServiceCallback3 callback) throws RemoteException {
        // Goes out as transaction 6, with only the callback.
        registerListener(callback);
    }

    /** Asks whether the server wants a full contacts sync; the flag comes through onSuccess. */
    default void getContactsSyncFlag(ServiceCallback callback) throws RemoteException {
        // Goes out as transaction 11. The callback is a ServiceCallback, not a ServiceCallback3.
        setStatusCallback(callback);
    }

    /** The uid whose friend-request chat is open, whose requests then raise no notice. */
    default void removeGroup(int uid) throws RemoteException {
        // Goes out as transaction 18, with only the uid and no callback.
        setLogLevel(uid);
    }

    /**
     * The service side: the manager subclasses it; remote callers reach it through Proxy and
     * onTransact.
     */
    abstract class Stub extends Binder implements AppBuddyManager {
        public Stub() {
            // Registers this object under DESCRIPTOR so that in-process callers get it back from
            // asInterface and skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static AppBuddyManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // Non-null only for a binder in this process attached under DESCRIPTOR; any other
            // binder gets wrapped in a Proxy.
            if (local instanceof AppBuddyManager) {
                return (AppBuddyManager) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answered before any token check, so callers can learn the interface this
                    // binder serves.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // Every case starts with this check, which throws SecurityException if the
                    // caller's token is not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // Rebuilt as a HashMap with this subclass's class loader. A map the Proxy
                    // wrote as null arrives as null.
                    Map contacts = data.readHashMap(getClass().getClassLoader());
                    long time = data.readLong();
                    // asInterface maps a null binder to null, so callback may be null here and in
                    // every other case.
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    // Any nonzero int reads as true; Proxy writes 1 or 0.
                    boolean requireSync = data.readInt() != 0;
                    syncContactsMap(contacts, time, callback, requireSync);
                    // The Proxy's readException reads this header first. Every case writes it
                    // before returning true.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null array from the Proxy comes back as null; otherwise a new array of the
                    // written length.
                    long[] phones = data.createLongArray();
                    long time = data.readLong();
                    // The order is phones, time, contacts, then listener. Transaction 1 puts the
                    // map first, so the two layouts cannot be mixed.
                    Map contacts = data.readHashMap(getClass().getClassLoader());
                    // This listener is an AppUpdateContactsListener, not the ServiceCallback3 most
                    // other cases take.
                    AppUpdateContactsListener callback = AppUpdateContactsListener.Stub.asInterface(data.readStrongBinder());
                    syncBuddyIds(phones, time, contacts, callback);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    int uid = data.readInt();
                    // msg, nick and signature in that order; each may arrive as null.
                    String msg = data.readString();
                    String nick = data.readString();
                    String signature = data.readString();
                    // way is one byte here, while transaction 4 reads it as an int.
                    byte way = data.readByte();
                    int addMeMask = data.readInt();
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    sendInvite(uid, msg, nick, signature, way, addMeMask, callback);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    int uid = data.readInt();
                    // result is one byte, but isReplyMsg, way and addMeMask are ints.
                    // Proxy.updateBuddyInfo must write the same widths.
                    byte result = data.readByte();
                    String leftMsg = data.readString();
                    String inviteMsg = data.readString();
                    int isReplyMsg = data.readInt();
                    int way = data.readInt();
                    int addMeMask = data.readInt();
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    updateBuddyInfo(uid, result, leftMsg, inviteMsg, isReplyMsg, way, addMeMask, callback);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    // May be null when the Proxy wrote a null array.
                    int[] uids = data.createIntArray();
                    boolean add = data.readInt() != 0;
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    updateBlackList(uids, add, callback);
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    registerListener(callback);
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    int uid = data.readInt();
                    // op is one byte, as in transaction 14, which has the same layout.
                    byte op = data.readByte();
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    queryBuddy(uid, op, callback);
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    // lng before lat. Both are ints, so a swap by the caller parses without any
                    // error.
                    int lng = data.readInt();
                    int lat = data.readInt();
                    FindNeighborListener listener = FindNeighborListener.Stub.asInterface(data.readStrongBinder());
                    registerBuddyCallback(lng, lat, listener);
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    // Nothing after the token.
                    clearBuddies();
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    data.enforceInterface(DESCRIPTOR);
                    int uid = data.readInt();
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    fetchBuddy(uid, callback);
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    data.enforceInterface(DESCRIPTOR);
                    ServiceCallback callback = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    setStatusCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    data.enforceInterface(DESCRIPTOR);
                    // fromUid before peerUid. Both are ints, so a swap goes undetected;
                    // transaction 13 has the same layout.
                    int fromUid = data.readInt();
                    int peerUid = data.readInt();
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    requestBuddy(fromUid, peerUid, callback);
                    reply.writeNoException();
                    return true;
                }
                case 13: {
                    data.enforceInterface(DESCRIPTOR);
                    int fromUid = data.readInt();
                    int peerUid = data.readInt();
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    rejectBuddy(fromUid, peerUid, callback);
                    reply.writeNoException();
                    return true;
                }
                case 14: {
                    data.enforceInterface(DESCRIPTOR);
                    int uid = data.readInt();
                    byte op = data.readByte();
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    removeBuddy(uid, op, callback);
                    reply.writeNoException();
                    return true;
                }
                case 15: {
                    data.enforceInterface(DESCRIPTOR);
                    // May be null, as may the array in transaction 16.
                    int[] uids = data.createIntArray();
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    addBuddies(uids, callback);
                    reply.writeNoException();
                    return true;
                }
                case 16: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] uids = data.createIntArray();
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    deleteBuddies(uids, callback);
                    reply.writeNoException();
                    return true;
                }
                case 17: {
                    data.enforceInterface(DESCRIPTOR);
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    unregisterListener(callback);
                    reply.writeNoException();
                    return true;
                }
                case 18: {
                    data.enforceInterface(DESCRIPTOR);
                    // Only an int and no callback, so the caller learns nothing beyond the reply
                    // header.
                    int uid = data.readInt();
                    setLogLevel(uid);
                    reply.writeNoException();
                    return true;
                }
                case 19: {
                    data.enforceInterface(DESCRIPTOR);
                    int invitor = data.readInt();
                    int topicId = data.readInt();
                    // roomId takes eight bytes between the ints and the byte. Reading it with
                    // another width would shift every later field.
                    long roomId = data.readLong();
                    byte source = data.readByte();
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    modifyBuddy(invitor, topicId, roomId, source, callback);
                    reply.writeNoException();
                    return true;
                }
                case 20: {
                    data.enforceInterface(DESCRIPTOR);
                    int invitor = data.readInt();
                    int topicId = data.readInt();
                    long roomId = data.readLong();
                    byte source = data.readByte();
                    // addMeMask before isReplyMsg: the reverse of their order in transaction 4.
                    int addMeMask = data.readInt();
                    int isReplyMsg = data.readInt();
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    modifyBuddyDetail(invitor, topicId, roomId, source, addMeMask, isReplyMsg, callback);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes outside 1..20 go to Binder, which handles its own codes and returns
                    // false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements AppBuddyManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // The remote binder itself, so writing this Proxy into another Parcel sends the
                // original binder.
                return remote;
            }

            @Override
            public void syncContactsMap(Map contacts, long time, ServiceCallback3 callback, boolean requireSync) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(contacts);
                    _data.writeLong(time);
                    // A null callback, or one whose asBinder returns null, goes as a null binder,
                    // and the service gets null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Written as 1 or 0; the service treats any nonzero value as true.
                    _data.writeInt(requireSync ? 1 : 0);
                    // Flags 0 make every call here synchronous: the caller's thread is held until
                    // the service method returns.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply; otherwise it just
                    // consumes the header.
                    _reply.readException();
                } finally {
                    // Both recycles sit in finally so the pooled parcels go back even when
                    // transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncBuddyIds(long[] phones, long time, Map contacts, AppUpdateContactsListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null array goes as a negative length and is read back as null.
                    _data.writeLongArray(phones);
                    _data.writeLong(time);
                    _data.writeMap(contacts);
                    // The same null rule as for ServiceCallback3 applies to this listener.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendInvite(int uid, String msg, String nick, String signature, byte way, int addMeMask, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeString(msg);
                    _data.writeString(nick);
                    _data.writeString(signature);
                    // One byte, matching readByte in case 3.
                    _data.writeByte(way);
                    _data.writeInt(addMeMask);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateBuddyInfo(int uid, byte result, String leftMsg, String inviteMsg, int isReplyMsg, int way, int addMeMask, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    // result is one byte; way, further down, is a full int, matching case 4.
                    _data.writeByte(result);
                    _data.writeString(leftMsg);
                    _data.writeString(inviteMsg);
                    _data.writeInt(isReplyMsg);
                    _data.writeInt(way);
                    _data.writeInt(addMeMask);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateBlackList(int[] uids, boolean add, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null array arrives as null on the service side.
                    _data.writeIntArray(uids);
                    _data.writeInt(add ? 1 : 0);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerListener(ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryBuddy(int uid, byte op, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeByte(op);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerBuddyCallback(int lng, int lat, FindNeighborListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(lng);
                    _data.writeInt(lat);
                    // A null listener goes as a null binder.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearBuddies() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent.
                    remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchBuddy(int uid, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setStatusCallback(ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestBuddy(int fromUid, int peerUid, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(fromUid);
                    _data.writeInt(peerUid);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void rejectBuddy(int fromUid, int peerUid, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(fromUid);
                    _data.writeInt(peerUid);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeBuddy(int uid, byte op, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeByte(op);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(14, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addBuddies(int[] uids, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(15, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteBuddies(int[] uids, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(16, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterListener(ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(17, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLogLevel(int uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No callback is written, so nothing reports the outcome beyond the reply
                    // header.
                    _data.writeInt(uid);
                    remote.transact(18, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void modifyBuddy(int invitor, int topicId, long roomId, byte source, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(invitor);
                    _data.writeInt(topicId);
                    // The long goes between the ints and the byte; case 19 reads it at the same
                    // place.
                    _data.writeLong(roomId);
                    _data.writeByte(source);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(19, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void modifyBuddyDetail(int invitor, int topicId, long roomId, byte source, int addMeMask, int isReplyMsg, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(invitor);
                    _data.writeInt(topicId);
                    _data.writeLong(roomId);
                    _data.writeByte(source);
                    // addMeMask before isReplyMsg, as case 20 reads them.
                    _data.writeInt(addMeMask);
                    _data.writeInt(isReplyMsg);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(20, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /** The service side under the name some callers use. */
    abstract class AppBuddyManagerStub extends Stub {
    }
}
