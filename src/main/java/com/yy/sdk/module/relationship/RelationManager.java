package com.yy.sdk.module.relationship;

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
 * The relationship service: career and education infos, industries and their domains, recommended users and the discover lists, extra profile values, input advice and the completeness of the profile.
 */
public interface RelationManager extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.relationship.IRelationManager";

    /** Transaction 1: pulls the career infos of a user, newer than version. */
    void attachListener(int uid, int version, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 2: pulls the education infos of a user, newer than version. */
    void attachCallbackEdu(int uid, int version, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 3: adds, changes or removes career infos of the user. */
    void pushMap(byte op, int recId, Map careerInfos, ServiceCallback listener) throws RemoteException;

    /** Transaction 4: adds, changes or removes education infos of the user. */
    void pushStatus(byte op, int recId, Map educationInfos, ServiceCallback listener) throws RemoteException;

    /** Transaction 5: pulls the domains of an industry. */
    void getIndustryDomains(int industryId, int lang, int version, GetIndustryDomainsListener listener) throws RemoteException;

    /** Transaction 6: pulls the list of industries. */
    void registerListener(int version, int lang, GetIndustryListListener listener) throws RemoteException;

    /** Transaction 7: pulls today's recommended users. */
    void attachCallbackToday(byte discoverType, int startNum, int fetchCount, byte requireUinfo, GetTodayRecommendListener listener) throws RemoteException;

    /** Transaction 8: pulls the recommended users of the past days. */
    void attachCallbackHistory(byte discoverType, int startNum, int fetchCount, byte requireUinfo, byte flag, GetHistoryRecommendListener listener) throws RemoteException;

    /** Transaction 9: pulls a page of the discover list. */
    void notifyPeer(byte discoverType, int startNum, int fetchCount, byte requireUinfo, SnsDiscoverListener listener, boolean enabled) throws RemoteException;

    /** Transaction 10: pulls the feed's recommended users. */
    void snsFeedRecommend(byte discoverType, byte requireUinfo, SnsDiscoverListener listener) throws RemoteException;

    /** Transaction 11: asks not to be shown a user again in a discover list. */
    void publish(byte discoverType, int uid, ServiceCallback3 callback) throws RemoteException;

    /** Transaction 12: pulls extra profile values of users. */
    void getUserExtraInfo(int[] uids, String[] infoKeys, GetUserExtraInfoListener listener) throws RemoteException;

    /** Transaction 13: updates extra profile values of the user. */
    void applyChanges(Map uinfos, UpdateUserExtraInfoListener listener) throws RemoteException;

    /** Transaction 14: pulls input advice (companies, schools, titles) for a query. */
    void reportEvent(int type, String input, byte eduLevel, String extra, SearchAdviceListener listener) throws RemoteException;

    /** Transaction 15: pulls the fee earned by completing the profile. */
    void addListener(int feeType, GetSnsCompleteInfoFeeListener listener) throws RemoteException;

    /** Transaction 16: computes how complete the user's profile is. */
    void getSnsCompleteRate() throws RemoteException;

    /** Transaction 17: the stored count of a relation item. */
    int queryCount(int id) throws RemoteException;

    /** Transaction 18: stores the count of a relation item. */
    void updateCount(int id, int value) throws RemoteException;

    /** Transaction 19: clears the count of a relation item. */
    void resetCount(int id) throws RemoteException;

    /** Transaction 20: when the relation data was last synced. */
    long getTime() throws RemoteException;

    /** Transaction 21: registers a listener of relation changes. */
    void attachCallback(int id, ServiceCallback listener) throws RemoteException;

    /** Transaction 22: the stored state of a relation item. */
    int getState(int type) throws RemoteException;

    /** Transaction 23: stores the state of a relation item. */
    void setState(int type, int count) throws RemoteException;

    /** Transaction 24: pulls the education and career infos of several users by version. */
    void batchPullUserECInfo(Map ecInfos, BatchPullUserECInfoListener listener) throws RemoteException;

    // ---------------------------------------------------------------- names the outlets use

    default void fetchCareerInfo(int uid, int version, ServiceCallback3 callback) throws RemoteException {
        // The outlet names below only forward to the transaction methods. Implementing those in a
        // Stub subclass serves both names, and on a Proxy each name sends the transaction below.
        attachListener(uid, version, callback);
    }

    default void fetchEducationPair(int uid, int version, ServiceCallback3 callback) throws RemoteException {
        attachCallbackEdu(uid, version, callback);
    }

    /**
     * Sends transaction 3 through pushMap, which hands over career infos for op rather than
     * pulling any.
     */
    default void fetchCareerInfos(byte op, int recId, Map careerInfos, ServiceCallback listener) throws RemoteException {
        pushMap(op, recId, careerInfos, listener);
    }

    /**
     * Sends transaction 4 through pushStatus, the education counterpart of transaction 3.
     */
    default void fetchEducationInfos(byte op, int recId, Map educationInfos, ServiceCallback listener) throws RemoteException {
        pushStatus(op, recId, educationInfos, listener);
    }

    /**
     * Transaction 5: the domains of one industry.
     */
    default void fetchRelationPage(int industryId, int lang, int version, GetIndustryDomainsListener listener) throws RemoteException {
        getIndustryDomains(industryId, lang, version, listener);
    }

    /**
     * Transaction 6: the list of industries.
     */
    default void fetchRelationList(int version, int lang, GetIndustryListListener listener) throws RemoteException {
        registerListener(version, lang, listener);
    }

    /**
     * Transaction 7.
     */
    default void fetchRelationInfo(byte discoverType, int startNum, int fetchCount, byte requireUinfo,
            GetTodayRecommendListener listener) throws RemoteException {
        attachCallbackToday(discoverType, startNum, fetchCount, requireUinfo, listener);
    }

    /**
     * Transaction 8, which adds flag to the arguments of transaction 7.
     */
    default void fetchRelationDetail(byte discoverType, int startNum, int fetchCount, byte requireUinfo, byte flag,
            GetHistoryRecommendListener listener) throws RemoteException {
        attachCallbackHistory(discoverType, startNum, fetchCount, requireUinfo, flag, listener);
    }

    /**
     * Transaction 9.
     */
    default void fetchSnsDiscover(byte discoverType, int startNum, int fetchCount, byte requireUinfo,
            SnsDiscoverListener listener, boolean enabled) throws RemoteException {
        notifyPeer(discoverType, startNum, fetchCount, requireUinfo, listener, enabled);
    }

    /**
     * Transaction 10.
     */
    default void fetchSnsFeedRecommend(byte discoverType, byte requireUinfo, SnsDiscoverListener listener) throws RemoteException {
        snsFeedRecommend(discoverType, requireUinfo, listener);
    }

    /**
     * Transaction 11.
     */
    default void excludeFeedRecommend(byte discoverType, int uid, ServiceCallback3 callback) throws RemoteException {
        publish(discoverType, uid, callback);
    }

    /**
     * Transaction 14, through reportEvent.
     */
    default void fetchInputAdvice(int type, String input, byte eduLevel, String extra, SearchAdviceListener listener) throws RemoteException {
        reportEvent(type, input, eduLevel, extra, listener);
    }

    /**
     * Transaction 12.
     */
    default void fetchUserExtraInfo(int[] uids, String[] infoKeys, GetUserExtraInfoListener listener) throws RemoteException {
        getUserExtraInfo(uids, infoKeys, listener);
    }

    /**
     * Transaction 13.
     */
    default void updateUserExtraInfo(Map uinfos, UpdateUserExtraInfoListener listener) throws RemoteException {
        applyChanges(uinfos, listener);
    }

    /**
     * Transaction 15, through addListener.
     */
    default void fetchRelationSummary(int feeType, GetSnsCompleteInfoFeeListener listener) throws RemoteException {
        addListener(feeType, listener);
    }

    /**
     * Transaction 17: the stored count, returned as is.
     */
    default int getRelationNeedRefresh(int id) throws RemoteException {
        return queryCount(id);
    }

    /**
     * Transaction 18.
     */
    default void setRelationNeedRefresh(int id, int value) throws RemoteException {
        updateCount(id, value);
    }

    /**
     * Transaction 19.
     */
    default void resetRelationNeedRefresh(int id) throws RemoteException {
        resetCount(id);
    }

    /**
     * Transaction 20.
     */
    default long getRelationSyncTime() throws RemoteException {
        return getTime();
    }

    /**
     * Transaction 22.
     */
    default int getRelationStatus(int type) throws RemoteException {
        return getState(type);
    }

    /**
     * Transaction 23.
     */
    default void setRelationState(int type, int count) throws RemoteException {
        setState(type, count);
    }

    /**
     * Transaction 24.
     */
    default void fetchEcInfos(Map ecInfos, BatchPullUserECInfoListener listener) throws RemoteException {
        batchPullUserECInfo(ecInfos, listener);
    }

    /**
     * The service side: the manager subclasses it; remote callers reach it through Proxy and
     * onTransact.
     */
    abstract class Stub extends Binder implements RelationManager {
        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface in the same process returns
            // it without parcels.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static RelationManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RelationManager) {
                return (RelationManager) local;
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
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // Every case checks the token first, because the arguments follow it in the
                    // parcel.
                    data.enforceInterface(DESCRIPTOR);
                    int uid = data.readInt();
                    int version = data.readInt();
                    // A null binder gives a null callback, passed on as is.
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    attachListener(uid, version, callback);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int uid = data.readInt();
                    int version = data.readInt();
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    attachCallbackEdu(uid, version, callback);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    byte op = data.readByte();
                    int recId = data.readInt();
                    // readHashMap builds the values with the class loader of the Stub's class, so
                    // Parcelable or Serializable values must be classes that loader can load. A
                    // null map written by the caller arrives as null.
                    Map careerInfos = data.readHashMap(getClass().getClassLoader());
                    // Read after the map because pushMap writes the listener last.
                    ServiceCallback listener = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    pushMap(op, recId, careerInfos, listener);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    byte op = data.readByte();
                    int recId = data.readInt();
                    Map educationInfos = data.readHashMap(getClass().getClassLoader());
                    ServiceCallback listener = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    pushStatus(op, recId, educationInfos, listener);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    int industryId = data.readInt();
                    int lang = data.readInt();
                    int version = data.readInt();
                    GetIndustryDomainsListener listener = GetIndustryDomainsListener.Stub.asInterface(data.readStrongBinder());
                    getIndustryDomains(industryId, lang, version, listener);
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    int version = data.readInt();
                    int lang = data.readInt();
                    GetIndustryListListener listener = GetIndustryListListener.Stub.asInterface(data.readStrongBinder());
                    registerListener(version, lang, listener);
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    byte discoverType = data.readByte();
                    int startNum = data.readInt();
                    int fetchCount = data.readInt();
                    byte requireUinfo = data.readByte();
                    GetTodayRecommendListener listener = GetTodayRecommendListener.GetTodayRecommendListenerStub.asInterface(data.readStrongBinder());
                    attachCallbackToday(discoverType, startNum, fetchCount, requireUinfo, listener);
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    byte discoverType = data.readByte();
                    int startNum = data.readInt();
                    int fetchCount = data.readInt();
                    byte requireUinfo = data.readByte();
                    byte flag = data.readByte();
                    GetHistoryRecommendListener listener = GetHistoryRecommendListener.Stub.asInterface(data.readStrongBinder());
                    attachCallbackHistory(discoverType, startNum, fetchCount, requireUinfo, flag, listener);
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    byte discoverType = data.readByte();
                    int startNum = data.readInt();
                    int fetchCount = data.readInt();
                    byte requireUinfo = data.readByte();
                    SnsDiscoverListener listener = SnsDiscoverListener.Stub.asInterface(data.readStrongBinder());
                    // The boolean travels as an int after the listener, and any nonzero value
                    // counts as true.
                    boolean enabled = data.readInt() != 0;
                    notifyPeer(discoverType, startNum, fetchCount, requireUinfo, listener, enabled);
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    data.enforceInterface(DESCRIPTOR);
                    byte discoverType = data.readByte();
                    byte requireUinfo = data.readByte();
                    SnsDiscoverListener listener = SnsDiscoverListener.Stub.asInterface(data.readStrongBinder());
                    snsFeedRecommend(discoverType, requireUinfo, listener);
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    data.enforceInterface(DESCRIPTOR);
                    byte discoverType = data.readByte();
                    int uid = data.readInt();
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    publish(discoverType, uid, callback);
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] uids = data.createIntArray();
                    String[] infoKeys = data.createStringArray();
                    GetUserExtraInfoListener listener = GetUserExtraInfoListener.GetUserExtraInfoListenerStub.asInterface(data.readStrongBinder());
                    getUserExtraInfo(uids, infoKeys, listener);
                    reply.writeNoException();
                    return true;
                }
                case 13: {
                    data.enforceInterface(DESCRIPTOR);
                    Map uinfos = data.readHashMap(getClass().getClassLoader());
                    UpdateUserExtraInfoListener listener = UpdateUserExtraInfoListener.Stub.asInterface(data.readStrongBinder());
                    applyChanges(uinfos, listener);
                    reply.writeNoException();
                    return true;
                }
                case 14: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    String input = data.readString();
                    byte eduLevel = data.readByte();
                    String extra = data.readString();
                    SearchAdviceListener listener = SearchAdviceListener.Stub.asInterface(data.readStrongBinder());
                    reportEvent(type, input, eduLevel, extra, listener);
                    reply.writeNoException();
                    return true;
                }
                case 15: {
                    data.enforceInterface(DESCRIPTOR);
                    int feeType = data.readInt();
                    GetSnsCompleteInfoFeeListener listener = GetSnsCompleteInfoFeeListener.Stub.asInterface(data.readStrongBinder());
                    addListener(feeType, listener);
                    reply.writeNoException();
                    return true;
                }
                case 16: {
                    data.enforceInterface(DESCRIPTOR);
                    // Nothing is read but the token, and nothing is written but the no-exception
                    // marker.
                    getSnsCompleteRate();
                    reply.writeNoException();
                    return true;
                }
                case 17: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    int result = queryCount(id);
                    // The marker goes before the result because Proxy reads the exception first
                    // and then the int.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 18: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    int value = data.readInt();
                    updateCount(id, value);
                    reply.writeNoException();
                    return true;
                }
                case 19: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    resetCount(id);
                    reply.writeNoException();
                    return true;
                }
                case 20: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = getTime();
                    reply.writeNoException();
                    // Written as a long, matching readLong in Proxy.
                    reply.writeLong(result);
                    return true;
                }
                case 21: {
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    ServiceCallback listener = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    attachCallback(id, listener);
                    reply.writeNoException();
                    return true;
                }
                case 22: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    int result = getState(type);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 23: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    int count = data.readInt();
                    setState(type, count);
                    reply.writeNoException();
                    return true;
                }
                case 24: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same rules as the maps of transactions 3 and 4.
                    Map ecInfos = data.readHashMap(getClass().getClassLoader());
                    BatchPullUserECInfoListener listener = BatchPullUserECInfoListener.Stub.asInterface(data.readStrongBinder());
                    batchPullUserECInfo(ecInfos, listener);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder, which answers false.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements RelationManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void attachListener(int uid, int version, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeInt(version);
                    // A null callback is sent as a null binder and arrives as null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Synchronous: this returns only after the service side has run
                    // attachListener.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void attachCallbackEdu(int uid, int version, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeInt(version);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The same layout as transaction 1, so only the code separates career from
                    // education.
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pushMap(byte op, int recId, Map careerInfos, ServiceCallback listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // op travels as a single byte, read back by readByte.
                    _data.writeByte(op);
                    _data.writeInt(recId);
                    // writeMap writes each entry with writeValue. A value of a type Parcel cannot
                    // write throws a RuntimeException before transact, and finally still recycles
                    // the parcels.
                    _data.writeMap(careerInfos);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pushStatus(byte op, int recId, Map educationInfos, ServiceCallback listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(op);
                    _data.writeInt(recId);
                    _data.writeMap(educationInfos);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // The same layout as transaction 3, so only the code separates career from
                    // education.
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getIndustryDomains(int industryId, int lang, int version, GetIndustryDomainsListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(industryId);
                    _data.writeInt(lang);
                    _data.writeInt(version);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerListener(int version, int lang, GetIndustryListListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(version);
                    _data.writeInt(lang);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void attachCallbackToday(byte discoverType, int startNum, int fetchCount, byte requireUinfo, GetTodayRecommendListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(discoverType);
                    _data.writeInt(startNum);
                    _data.writeInt(fetchCount);
                    _data.writeByte(requireUinfo);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void attachCallbackHistory(byte discoverType, int startNum, int fetchCount, byte requireUinfo, byte flag, GetHistoryRecommendListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(discoverType);
                    _data.writeInt(startNum);
                    _data.writeInt(fetchCount);
                    _data.writeByte(requireUinfo);
                    // flag sits between requireUinfo and the listener, where case 8 reads it.
                    // Otherwise the layout is that of transaction 7.
                    _data.writeByte(flag);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyPeer(byte discoverType, int startNum, int fetchCount, byte requireUinfo, SnsDiscoverListener listener, boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(discoverType);
                    _data.writeInt(startNum);
                    _data.writeInt(fetchCount);
                    _data.writeByte(requireUinfo);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // enabled goes after the listener as 1 or 0, where case 9 reads it.
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void snsFeedRecommend(byte discoverType, byte requireUinfo, SnsDiscoverListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(discoverType);
                    _data.writeByte(requireUinfo);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void publish(byte discoverType, int uid, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(discoverType);
                    _data.writeInt(uid);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getUserExtraInfo(int[] uids, String[] infoKeys, GetUserExtraInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Null arrays are written as null and read back as null by the create calls.
                    _data.writeIntArray(uids);
                    _data.writeStringArray(infoKeys);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void applyChanges(Map uinfos, UpdateUserExtraInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(uinfos);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reportEvent(int type, String input, byte eduLevel, String extra, SearchAdviceListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeString(input);
                    // eduLevel sits between the two strings, in the order case 14 reads.
                    _data.writeByte(eduLevel);
                    _data.writeString(extra);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(14, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addListener(int feeType, GetSnsCompleteInfoFeeListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(feeType);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(15, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getSnsCompleteRate() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent.
                    remote.transact(16, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int queryCount(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Declared outside try so the value can be returned after finally has recycled the
                // parcels.
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    remote.transact(17, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException, which throws when the service side reported
                    // an exception, so no value is read then.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void updateCount(int id, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeInt(value);
                    remote.transact(18, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void resetCount(int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    remote.transact(19, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(20, _data, _reply, 0);
                    _reply.readException();
                    // readLong matches the writeLong of case 20.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void attachCallback(int id, ServiceCallback listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(id);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(21, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getState(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    remote.transact(22, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setState(int type, int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(count);
                    remote.transact(23, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void batchPullUserECInfo(Map ecInfos, BatchPullUserECInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The same map rules as pushMap: each value must be a type writeValue can
                    // write.
                    _data.writeMap(ecInfos);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(24, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
