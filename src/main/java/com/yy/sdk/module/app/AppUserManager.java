/*
 * Defines a Binder remote interface for user-profile and account requests, plus the stub that
 * serves it and the proxy that calls it across processes. A client turns an IBinder into an
 * AppUserManager with AppUserManagerStub.asInterface. In the same process it gets the service
 * object itself; in another process it gets a proxy that packs each call's arguments into a Parcel
 * and sends them under a numbered transaction code. The stub's onTransact matches that code,
 * checks the interface token, reads the arguments back in the same order and calls the
 * implementation that subclasses the stub. Replies carry only an exception marker, so results can
 * reach the caller only through the callback binder passed with each call.
 */
package com.yy.sdk.module.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.module.app.PullParams.PullParamsStub;
import com.yy.sdk.module.app.ProfileCallback.ProfileCallbackStub;
import com.yy.sdk.module.app.TelephoneUpdateCallback.TelephoneUpdateCallbackStub;
import com.yy.sdk.module.app.UserExtrasCallback.UserExtrasCallbackStub;
import com.yy.sdk.module.app.UserInfoCallback.UserInfoCallbackStub;
import com.yy.sdk.protocol.userinfo.BuddyPrivacyMap;
import com.yy.sdk.service.AuthTokenCallback;
import com.yy.sdk.service.AuthTokenCallback.AuthTokenCallbackStub;
import com.yy.sdk.service.GroupListener;
import com.yy.sdk.service.GroupListener.GroupListenerStub;
import com.yy.sdk.service.IStatusCallback;
import com.yy.sdk.service.IStatusCallback.IStatusCallbackStub;
import com.yy.sdk.service.InviteCodeCallback;
import com.yy.sdk.service.InviteCodeCallback.InviteCodeCallbackStub;
import com.yy.sdk.service.MessageCallback;
import com.yy.sdk.service.MessageCallback.MessageCallbackStub;
import com.yy.sdk.service.PhoneBindCallback;
import com.yy.sdk.service.PhoneBindCallback.PhoneBindCallbackStub;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.service.ServiceCallback.ServiceCallbackStub;
import com.yy.sdk.velroto.VelrotoRecogTel;

import java.util.List;

/**
 * Each abstract method maps to one transaction code, 1 through 30 in declaration order. The proxy
 * and onTransact must agree on that code and on the order and type of every argument, or the stub
 * reads fields from the wrong place in the Parcel. The default methods further down only forward
 * to abstract methods, so they travel over the same codes.
 */
public interface AppUserManager extends IInterface {

    /**
     * Transaction 1. The three byte arrays are written in the order given, and any of them may be
     * null.
     */
    void uploadAvatar(byte[] avatarSmallMd5, byte[] avatarLargeMd5, byte[] extra, ServiceCallback serviceCallback) throws RemoteException;

    /**
     * Transaction 2, also reached through the default updateUserInfo.
     */
    void updateUserAttributes(String[] keys, String[] values, ServiceCallback callback) throws RemoteException;

    /**
     * Transaction 3, also the target of the default fetchUserInfos, whose forceSync arrives here
     * as userType.
     */
    void fetchUserProfiles(int[] uids, String[] keys, byte userType, UserInfoCallback callback) throws RemoteException;

    /**
     * Transaction 4. Its argument layout matches fetchUsersByUid, so only the code decides which
     * of the two the stub runs.
     */
    void queryUserInfoByUids(int[] uids, UserInfoCallback callback) throws RemoteException;

    /**
     * Transaction 5. It pairs with unregisterCallback, transaction 19, which takes the same
     * callback type.
     */
    void registerCallback(UserInfoCallback cb) throws RemoteException;

    /**
     * Transaction 6, also reached through the default searchUsers.
     */
    void fetchUserByPhone(String phone, UserInfoCallback callback) throws RemoteException;

    void fetchNickname(String uid, ServiceCallback callback) throws RemoteException;

    void fetchUserByAccount(String account, ServiceCallback callback) throws RemoteException;

    void registerListener(ServiceCallback callback) throws RemoteException;

    void subscribeUserChange(long uid, PhoneBindCallback callback) throws RemoteException;

    /**
     * Transaction 11. The byte is the third field on the wire, after the long uid and the int
     * action.
     */
    void submitUserAction(long uid, int action, byte umengChannel, TelephoneUpdateCallback callback) throws RemoteException;

    void fetchUsersByNames(String[] names, UserInfoCallback callback) throws RemoteException;

    void queryUserField(int fieldType, String param, ServiceCallback callback) throws RemoteException;

    void registerNetworkListener(InviteCodeCallback listener) throws RemoteException;

    void registerVersionListener(AuthTokenCallback listener) throws RemoteException;

    void fetchUsersByUid(int[] uids, UserInfoCallback callback) throws RemoteException;

    /**
     * Transaction 17, also reached by getAuthTokenForAccount. The overload with an int first
     * argument is a different method: the default that sends transaction 30.
     */
    void updateSignature(String signatureId, String signature, AuthTokenCallback callback) throws RemoteException;

    void fetchUserDetails(int[] uids, String[] extraTypes, byte requestType, UserInfoCallback callback) throws RemoteException;

    void unregisterCallback(UserInfoCallback cb) throws RemoteException;

    /**
     * Transaction 20, also reached by fetchFeedStatus, whose four ints fill these four slots by
     * position.
     */
    void reportStatus(int showAnim, int needUpdate, int hasStatus, int statusType, PullParams callback) throws RemoteException;

    void updateUserTags(int tag, int operation, String tagName, int[] selectTags, String[] changeTypes, ServiceCallback callback) throws RemoteException;

    void subscribeStatusChange(long uid, IStatusCallback callback) throws RemoteException;

    /**
     * Transaction 23. The privacy maps are Parcelable and travel as a typed array.
     */
    void updatePrivacySettings(int[] statesToClean, BuddyPrivacyMap[] privacyMaps, ServiceCallback callback) throws RemoteException;

    void fetchUserExtras(int[] uids, UserExtrasCallback callback) throws RemoteException;

    /**
     * Transaction 25. A null recogTel is sent as a 0 marker with no object after it.
     */
    void saveRecognizedPhone(long uid, VelrotoRecogTel recogTel, ServiceCallback callback) throws RemoteException;

    /**
     * Transaction 26. The list is raw, so its element types are checked only when the Parcel
     * writes them.
     */
    void sendMessageBatch(List uids, String param, MessageCallback callback) throws RemoteException;

    void publishProfile(String account, String displayName, String phone, String wiki, int followLimit, List<String> phoneUids, ProfileCallback callback) throws RemoteException;

    /**
     * Transaction 28. It carries the same fields as publishProfile, with a string array added
     * after displayName.
     */
    void publishProfileWithTags(String account, String displayName, String[] signatureTypes, String phone, String wiki, int followLimit, List<String> phoneUids, ProfileCallback callback) throws RemoteException;

    void registerGroupListener(GroupListener callback) throws RemoteException;

    /** Sets the remark (the name the user gives a buddy) of buddy uid. */
    void updateBuddyRemark(int uid, String remark, ServiceCallback callback) throws RemoteException;

    // ---------------------------------------------------------------- names the outlets use

    /** Fetches the given columns of users; forceSync 1 stores them even when unchanged. */
    default void fetchUserInfos(int[] uids, String[] columns, byte forceSync, UserInfoCallback callback) throws RemoteException {
        // Goes over transaction 3. forceSync travels in the byte slot that fetchUserProfiles names
        // userType, so the service sees the same value under that name.
        fetchUserProfiles(uids, columns, forceSync, callback);
    }

    /** Searches users by a phone number. */
    default void searchUsers(String phone, UserInfoCallback callback) throws RemoteException {
        // Same request as fetchUserByPhone, transaction 6. On a proxy this inherited default calls
        // the proxy's own fetchUserByPhone, so it still reaches the remote service.
        fetchUserByPhone(phone, callback);
    }

    /** Updates the user's own profile columns. */
    default void updateUserInfo(String[] keys, String[] values, ServiceCallback callback) throws RemoteException {
        // Transaction 2. keys and values go out as two separate string arrays, in that order.
        updateUserAttributes(keys, values, callback);
    }

    /** Gets a sign-in token of another service for the account. */
    default void getAuthTokenForAccount(String account, String password, AuthTokenCallback callback) throws RemoteException {
        // Resolves to the String overload of updateSignature, transaction 17. account fills the
        // signatureId slot and password fills the signature slot.
        updateSignature(account, password, callback);
    }

    /** Sets the remark of buddy uid, under the name the outlets use. */
    default void updateSignature(int uid, String remark, ServiceCallback callback) throws RemoteException {
        // The overload is chosen by the parameter types. An int first argument with a
        // ServiceCallback picks this default and so transaction 30. Two Strings with an
        // AuthTokenCallback pick the abstract updateSignature and transaction 17. Changing either
        // signature can silently switch which request a call site sends.
        updateBuddyRemark(uid, remark, callback);
    }

    /** Pulls a page of the feed's related users. */
    default void fetchFeedStatus(int limit, int offset, int industry, int nearby, PullParams callback) throws RemoteException {
        // Arguments pass by position: limit fills showAnim, offset fills needUpdate, industry
        // fills hasStatus and nearby fills statusType. They go out as four ints on transaction 20.
        // For example, fetchFeedStatus(20, 40, 3, 1, cb) sends 20, 40, 3, 1 in that order.
        reportStatus(limit, offset, industry, nearby, callback);
    }

    /**
     * Server side. A service extends this class, supplies the abstract methods and hands the
     * object out as an IBinder. Calls from other processes arrive in onTransact on the process's
     * Binder thread pool, so implementations can run concurrently.
     */
    abstract class AppUserManagerStub extends Binder implements AppUserManager {
        /**
         * Client side, created only by asInterface when the binder lives in another process. Every
         * method follows one pattern: obtain a request Parcel and a reply Parcel, write the token
         * and the arguments, transact synchronously, rethrow any remote exception, and recycle
         * both Parcels in finally.
         */
        private static class AppUserManagerProxy implements AppUserManager {
            /**
             * The service's binder. Every call goes through its transact, and asBinder returns it
             * so the proxy can itself be written into another Parcel.
             */
            private IBinder remote;

            /**
             * Keeps the binder as given. asInterface never passes null here, because it returns
             * null earlier for a null binder.
             */
            AppUserManagerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            /**
             * Returns the remote binder rather than this, which is what writeStrongBinder needs
             * when the proxy is passed on as an argument.
             */
            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Transaction 1. Flags 0 make the call block until the service's onTransact returns. A
             * null array is written as length -1, and createByteArray reads it back as null.
             */
            @Override
            public void uploadAvatar(byte[] avatarSmallMd5, byte[] avatarLargeMd5, byte[] extra, ServiceCallback serviceCallback) throws RemoteException {
                // Parcels come from a shared pool. Both are returned in the finally block, and
                // neither may be touched after recycle.
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // This token must equal the one the stub checks with enforceInterface. The
                    // string is not this interface's package name, and both sides must keep it
                    // identical.
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeByteArray(avatarSmallMd5);
                    parcel.writeByteArray(avatarLargeMd5);
                    parcel.writeByteArray(extra);
                    // A null callback is sent as a null binder. The stub's asInterface then turns
                    // it into a null callback, which the implementation has to handle.
                    parcel.writeStrongBinder(serviceCallback != null ? serviceCallback.asBinder() : null);
                    this.remote.transact(1, parcel, _reply, 0);
                    // Reads the marker the stub writes with writeNoException. If the service side
                    // wrote an exception instead, it is rethrown here in the caller.
                    _reply.readException();
                } finally {
                    // Runs on success and on any exception from transact or readException, so
                    // every call gives back exactly the two Parcels it took.
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 2: keys, then values, each as a length-prefixed string array, matching
             * the two createStringArray reads in the stub.
             */
            @Override
            public void updateUserAttributes(String[] keys, String[] values, ServiceCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeStringArray(keys);
                    parcel.writeStringArray(values);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(2, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 3. The stub reads int array, string array, byte, then binder. It relies
             * on the byte's position in that sequence, not on its name.
             */
            @Override
            public void fetchUserProfiles(int[] uids, String[] keys, byte userType, UserInfoCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    // writeIntArray writes the length and then each int. A null array becomes
                    // length -1 and is read back as null.
                    parcel.writeIntArray(uids);
                    parcel.writeStringArray(keys);
                    parcel.writeByte(userType);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(3, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 4. It has the same wire shape as transaction 16, an int array and a
             * UserInfoCallback, so only the code tells them apart.
             */
            @Override
            public void queryUserInfoByUids(int[] uids, UserInfoCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeIntArray(uids);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(4, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 5 carries nothing but the callback binder. The reply holds no data, so
             * the caller learns of a failure only through a rethrown exception.
             */
            @Override
            public void registerCallback(UserInfoCallback cb) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    this.remote.transact(5, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 6. A null phone is written as a null string and arrives as null.
             */
            @Override
            public void fetchUserByPhone(String phone, UserInfoCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeString(phone);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(6, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 7. uid is a String here, unlike the int and long uids of other methods,
             * and goes out with writeString.
             */
            @Override
            public void fetchNickname(String uid, ServiceCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeString(uid);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(7, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 8. It has the same shape as transaction 7: one string and a
             * ServiceCallback.
             */
            @Override
            public void fetchUserByAccount(String account, ServiceCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeString(account);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(8, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 9, carrying only the callback binder.
             */
            @Override
            public void registerListener(ServiceCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(9, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 10. uid goes out as a 64-bit long and the stub reads it with readLong,
             * so the slot must stay a long on both sides.
             */
            @Override
            public void subscribeUserChange(long uid, PhoneBindCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeLong(uid);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(10, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 11: long, int, byte, then the callback. The byte is stored as an int
             * inside the Parcel and narrowed back by readByte on the stub side.
             */
            @Override
            public void submitUserAction(long uid, int action, byte umengChannel, TelephoneUpdateCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeLong(uid);
                    parcel.writeInt(action);
                    parcel.writeByte(umengChannel);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(11, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 12: one string array and a UserInfoCallback.
             */
            @Override
            public void fetchUsersByNames(String[] names, UserInfoCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeStringArray(names);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(12, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 13: an int, then a string, read back in the same order.
             */
            @Override
            public void queryUserField(int fieldType, String param, ServiceCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeInt(fieldType);
                    parcel.writeString(param);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(13, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 14. The service receives the listener's binder and can call into it from
             * its own process.
             */
            @Override
            public void registerNetworkListener(InviteCodeCallback listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(14, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 15. It has the same shape as transaction 14, but with an
             * AuthTokenCallback binder.
             */
            @Override
            public void registerVersionListener(AuthTokenCallback listener) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(15, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 16. Its argument layout is identical to transaction 4.
             */
            @Override
            public void fetchUsersByUid(int[] uids, UserInfoCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeIntArray(uids);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(16, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 17: two strings in order, signatureId first. The default
             * getAuthTokenForAccount also arrives here, with account and password in these two
             * slots.
             */
            @Override
            public void updateSignature(String signatureId, String signature, AuthTokenCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeString(signatureId);
                    parcel.writeString(signature);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(17, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 18. It uses the same layout as transaction 3 (int array, string array,
             * byte, callback) under a different code.
             */
            @Override
            public void fetchUserDetails(int[] uids, String[] extraTypes, byte requestType, UserInfoCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeIntArray(uids);
                    parcel.writeStringArray(extraTypes);
                    parcel.writeByte(requestType);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(18, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 19. Writing the same callback object yields the same binder identity on
             * the service side, so it can be matched against one given earlier to
             * registerCallback.
             */
            @Override
            public void unregisterCallback(UserInfoCallback cb) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    this.remote.transact(19, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 20: four ints, then a PullParams binder. The default fetchFeedStatus
             * also lands here.
             */
            @Override
            public void reportStatus(int showAnim, int needUpdate, int hasStatus, int statusType, PullParams callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeInt(showAnim);
                    parcel.writeInt(needUpdate);
                    parcel.writeInt(hasStatus);
                    parcel.writeInt(statusType);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(20, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 21: int, int, string, int array, string array, callback. onTransact
             * reads these six slots in exactly this order.
             */
            @Override
            public void updateUserTags(int tag, int operation, String tagName, int[] selectTags, String[] changeTypes, ServiceCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeInt(tag);
                    parcel.writeInt(operation);
                    parcel.writeString(tagName);
                    parcel.writeIntArray(selectTags);
                    parcel.writeStringArray(changeTypes);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(21, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 22. It uses the long-then-binder layout of transaction 10, but with an
             * IStatusCallback.
             */
            @Override
            public void subscribeStatusChange(long uid, IStatusCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeLong(uid);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(22, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 23. writeTypedArray writes the length, then a presence marker and the
             * fields for each element. A null array or null entries therefore survive the trip and
             * are rebuilt by createTypedArray with BuddyPrivacyMap.CREATOR.
             */
            @Override
            public void updatePrivacySettings(int[] statesToClean, BuddyPrivacyMap[] privacyMaps, ServiceCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeIntArray(statesToClean);
                    // Flag 0 is passed to each element's writeToParcel; no return-value flag
                    // applies, because the array is only an input.
                    parcel.writeTypedArray(privacyMaps, 0);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(23, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 24: an int array and a UserExtrasCallback.
             */
            @Override
            public void fetchUserExtras(int[] uids, UserExtrasCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeIntArray(uids);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(24, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 25, the only method here that sends a single Parcelable. It puts an
             * explicit presence int in front of the object.
             */
            @Override
            public void saveRecognizedPhone(long uid, VelrotoRecogTel recogTel, ServiceCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeLong(uid);
                    // Writes 1 followed by the object's own fields, or 0 alone for null. The
                    // stub's case 25 reads this int first, so both branches must stay in step with
                    // it.
                    if (recogTel != null) {
                        parcel.writeInt(1);
                        recogTel.writeToParcel(parcel, 0);
                    } else {
                        // After the 0, the callback binder follows directly, with nothing written
                        // for the object.
                        parcel.writeInt(0);
                    }
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(25, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 26. writeList writes each element through writeValue, so every element
             * must be a type Parcel can write, or writeValue throws a RuntimeException.
             */
            @Override
            public void sendMessageBatch(List uids, String param, MessageCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    // A null list is written as length -1, and readArrayList on the stub side then
                    // returns null.
                    parcel.writeList(uids);
                    parcel.writeString(param);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(26, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 27: four strings, an int, a string list and the callback.
             */
            @Override
            public void publishProfile(String account, String displayName, String phone, String wiki, int followLimit, List<String> phoneUids, ProfileCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeString(account);
                    parcel.writeString(displayName);
                    parcel.writeString(phone);
                    parcel.writeString(wiki);
                    parcel.writeInt(followLimit);
                    // writeStringList pairs with the stub's createStringArrayList, and a null list
                    // arrives as null.
                    parcel.writeStringList(phoneUids);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(27, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 28. It matches transaction 27 with a string array in the third slot,
             * between displayName and phone. The stub reads it in that same place.
             */
            @Override
            public void publishProfileWithTags(String account, String displayName, String[] signatureTypes, String phone, String wiki, int followLimit, List<String> phoneUids, ProfileCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeString(account);
                    parcel.writeString(displayName);
                    parcel.writeStringArray(signatureTypes);
                    parcel.writeString(phone);
                    parcel.writeString(wiki);
                    parcel.writeInt(followLimit);
                    parcel.writeStringList(phoneUids);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(28, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 29, carrying only the GroupListener binder.
             */
            @Override
            public void registerGroupListener(GroupListener callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(29, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Transaction 30, also the target of the default updateSignature(int, String,
             * ServiceCallback).
             */
            @Override
            public void updateBuddyRemark(int uid, String remark, ServiceCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.yy.sdk.module.userinfo.IAppUserManager");
                    parcel.writeInt(uid);
                    parcel.writeString(remark);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Code 30 is the highest method code. A new method needs a new code on both
                    // the proxy and the stub, and that code must stay below the first system code
                    // Binder reserves.
                    this.remote.transact(30, parcel, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    parcel.recycle();
                }
            }
        }

        /**
         * attachInterface records this object under the descriptor. That lets queryLocalInterface
         * in asInterface hand same-process callers this object instead of a proxy.
         */
        public AppUserManagerStub() {
            attachInterface(this, "com.yy.sdk.module.userinfo.IAppUserManager");
        }

        /**
         * Returns null for a null binder, the object itself when it lives in this process, and
         * otherwise a new proxy on each call. A same-process caller skips Parcels entirely and
         * runs the implementation on its own thread.
         */
        public static AppUserManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // Answers only when the binder is a local Binder whose attached descriptor equals this
            // string. A binder from another process returns null here.
            IInterface iin = iBinder.queryLocalInterface("com.yy.sdk.module.userinfo.IAppUserManager");
            if (iin == null || !(iin instanceof AppUserManager)) {
                return new AppUserManagerProxy(iBinder);
            }
            return (AppUserManager) iin;
        }

        /**
         * The stub is its own binder, so it can be returned as an IBinder or written into a Parcel
         * directly.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs once for each incoming transaction. Each case checks the token, rebuilds the
         * arguments, calls the implementation, writes the no-exception marker and returns true.
         * Arguments are read inline as call parameters, and Java evaluates them left to right, so
         * the read order equals the proxy's write order. If the implementation throws,
         * writeNoException is skipped and the exception leaves onTransact.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Declared ahead of the switch only for case 25, which sets it on either branch of the
            // presence check.
            VelrotoRecogTel _arg2;
            switch (code) {
                case 1:
                    // enforceInterface throws SecurityException when the caller's token differs,
                    // so a mismatched peer fails before any argument is read.
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    // The three createByteArray calls read the small, large and extra arrays in
                    // the order the proxy wrote them.
                    uploadAvatar(data.createByteArray(), data.createByteArray(), data.createByteArray(), ServiceCallbackStub.asInterface(data.readStrongBinder()));
                    // Signals success to the proxy's readException. Nothing else is written,
                    // because every method here returns void.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    updateUserAttributes(data.createStringArray(), data.createStringArray(), ServiceCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    // The int array, string array and byte are read in the proxy's order. The byte
                    // becomes userType, which is also the forceSync of the default fetchUserInfos.
                    fetchUserProfiles(data.createIntArray(), data.createStringArray(), data.readByte(), UserInfoCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    queryUserInfoByUids(data.createIntArray(), UserInfoCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    // The binder becomes a UserInfoCallback through its stub's asInterface. The
                    // result is the callback object itself if it lives in this process, otherwise
                    // a proxy; a null binder gives null.
                    registerCallback(UserInfoCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    fetchUserByPhone(data.readString(), UserInfoCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    fetchNickname(data.readString(), ServiceCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    fetchUserByAccount(data.readString(), ServiceCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    registerListener(ServiceCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 10:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    // readLong pairs with the proxy's writeLong. Reading an int here would shift
                    // every later field.
                    subscribeUserChange(data.readLong(), PhoneBindCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 11:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    // Reads long, int and byte in that order. The byte was stored as an int, and
                    // readByte narrows it back.
                    submitUserAction(data.readLong(), data.readInt(), data.readByte(), TelephoneUpdateCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 12:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    fetchUsersByNames(data.createStringArray(), UserInfoCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 13:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    // Reads the int before the string, as the proxy wrote them.
                    queryUserField(data.readInt(), data.readString(), ServiceCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 14:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    registerNetworkListener(InviteCodeCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 15:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    registerVersionListener(AuthTokenCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 16:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    fetchUsersByUid(data.createIntArray(), UserInfoCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 17:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    // The first readString is signatureId and the second is signature, matching
                    // the proxy's order.
                    updateSignature(data.readString(), data.readString(), AuthTokenCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 18:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    fetchUserDetails(data.createIntArray(), data.createStringArray(), data.readByte(), UserInfoCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 19:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    unregisterCallback(UserInfoCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 20:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    // Four readInt calls in the proxy's order. For the default fetchFeedStatus(20,
                    // 40, 3, 1, cb) they yield showAnim 20, needUpdate 40, hasStatus 3 and
                    // statusType 1.
                    reportStatus(data.readInt(), data.readInt(), data.readInt(), data.readInt(), PullParamsStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 21:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    // Reads six slots in the proxy's order: two ints, a string, an int array, a
                    // string array, then the callback.
                    updateUserTags(data.readInt(), data.readInt(), data.readString(), data.createIntArray(), data.createStringArray(), ServiceCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 22:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    subscribeStatusChange(data.readLong(), IStatusCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 23:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    // createTypedArray rebuilds each entry with BuddyPrivacyMap.CREATOR. Entries
                    // written as absent come back as null, and a -1 length gives a null array.
                    updatePrivacySettings(data.createIntArray(), data.createTypedArray(BuddyPrivacyMap.CREATOR), ServiceCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 24:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    fetchUserExtras(data.createIntArray(), UserExtrasCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 25:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    // Read into a local first, because the long precedes the presence marker in
                    // the Parcel.
                    long _arg0 = data.readLong();
                    // Reads the presence marker written by the proxy: 1 means a VelrotoRecogTel
                    // follows, 0 means the caller passed null and nothing else was written for it.
                    // Reading the object without this check would misalign the callback binder
                    // that follows.
                    if (data.readInt() != 0) {
                        _arg2 = VelrotoRecogTel.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    // The callback binder is read only after the object, matching the proxy's
                    // write order.
                    saveRecognizedPhone(_arg0, _arg2, ServiceCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 26:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    // readArrayList needs a class loader to rebuild Parcelable or Serializable
                    // elements. It uses the stub's own class loader, so element classes must be
                    // reachable from it. A -1 length gives null.
                    sendMessageBatch(data.readArrayList(getClass().getClassLoader()), data.readString(), MessageCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 27:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    // Reads four strings, an int and a string list in the proxy's order.
                    // createStringArrayList gives null for a null list.
                    publishProfile(data.readString(), data.readString(), data.readString(), data.readString(), data.readInt(), data.createStringArrayList(), ProfileCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 28:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    // The string array is the third read, between displayName and phone, mirroring
                    // the proxy of transaction 28.
                    publishProfileWithTags(data.readString(), data.readString(), data.createStringArray(), data.readString(), data.readString(), data.readInt(), data.createStringArrayList(), ProfileCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 29:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    registerGroupListener(GroupListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 30:
                    data.enforceInterface("com.yy.sdk.module.userinfo.IAppUserManager");
                    // Reads int, then string (uid, then remark), then the callback.
                    updateBuddyRemark(data.readInt(), data.readString(), ServiceCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Binder's interface-descriptor query, IBinder.INTERFACE_TRANSACTION, used by
                // getInterfaceDescriptor. It carries no token to check and replies with the
                // descriptor string alone.
                case 1598968902:
                    // interface descriptor query
                    reply.writeString("com.yy.sdk.module.userinfo.IAppUserManager");
                    return true;
                default:
                    // Codes with no case, including Binder's other system codes, go to
                    // Binder.onTransact. It handles the codes it knows and returns false for the
                    // rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

}
