package com.yy.sdk.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.config.ConfigService;
import com.yy.sdk.dialback.IDialbackCallManager;
import com.yy.sdk.lbs.LbsManager;
import com.yy.sdk.module.advert.AdvertService;
import com.yy.sdk.module.app.AppUserManager;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.module.buddy.AppBuddyManager;
import com.yy.sdk.module.buddy.AppUserQuerier;
import com.yy.sdk.module.config.FloatWindowManager;
import com.yy.sdk.module.group.IGroupManager;
import com.yy.sdk.module.msg.MsgManager;
import com.yy.sdk.module.msg.TransparentTransmitListener;
import com.yy.sdk.module.msgapp.MsgAppInfoApi;
import com.yy.sdk.module.msgswitch.MsgSwitchManager;
import com.yy.sdk.module.ppt.PptManager;
import com.yy.sdk.module.push.PushService;
import com.yy.sdk.module.relationship.RelationManager;
import com.yy.sdk.module.task.ITaskManager;
import com.yy.sdk.module.vip.IVIPManager;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.stat.StatService;
import com.yy.sdk.update.IUpdateManager;
import com.yy.sdk.v.LinkdService;

/**
 * The SDK service's binder: the app binds YYService and reaches the link, the log-in and every manager through it.
 */
public interface IYYClient extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.client.IYYClient";

    /** The account and app settings. */
    ConfigService getConfigService() throws RemoteException;

    /** The link to the servers. */
    LinkdService getLinkdService() throws RemoteException;

    IGroupManager getGroupManager() throws RemoteException;

    MsgManager getMsgManager() throws RemoteException;

    AppUserManager getUserManager() throws RemoteException;

    RelationManager getRelationManager() throws RemoteException;

    IDialbackCallManager getDialbackManager() throws RemoteException;

    AppBuddyManager getBuddyManager() throws RemoteException;

    AppUserQuerier getUserQuerier() throws RemoteException;

    PptManager getPptManager() throws RemoteException;

    StatService getStatService() throws RemoteException;

    LbsManager getLbsManager() throws RemoteException;

    MsgSwitchManager getMsgSwitchManager() throws RemoteException;

    FloatWindowManager getFloatWindowManager() throws RemoteException;

    IUpdateManager getUpdateManager() throws RemoteException;

    PushService getPushService() throws RemoteException;

    MsgAppInfoApi getMsgAppInfoApi() throws RemoteException;

    /** The call service's binder (a CallProcessor). */
    IBinder getCallBinder() throws RemoteException;

    /** Told when the service has started and its managers are ready. */
    void registerServiceCallback(ServiceCallback3 callback) throws RemoteException;

    /** Starts the link with the stored account, if any. */
    void startService() throws RemoteException;

    /** Debug mode of the service. */
    void setFlag(boolean debug) throws RemoteException;

    /** Keeps the service in the foreground (with its notification) or lets it go. */
    void setForegroundEnabled(boolean enabled) throws RemoteException;

    /** The app went to the background or came back. */
    void setBackgroundMode(boolean background) throws RemoteException;

    /** Adds a listener for transparent messages. */
    void sendMessage(TransparentTransmitListener listener) throws RemoteException;

    /** Removes a listener for transparent messages. */
    void postMessage(TransparentTransmitListener listener) throws RemoteException;

    /** Sends a transparent message to the user; the sequence id, or -1. */
    int queryInt(int toUid, String json, boolean online) throws RemoteException;

    /** Whether the message id is already known. */
    boolean hasItem(long id) throws RemoteException;

    /** When the phone book was last synced in full (ms). */
    long getLastSyncTime() throws RemoteException;

    /** Turns the push of the user's changes on or off. */
    void setListenerEnabled(boolean enabled, ServiceCallback3 callback) throws RemoteException;

    /** Drops the link; it connects again on the next request. */
    void disconnect() throws RemoteException;

    /** The app's own parameters sent with the log-in. */
    void setParams(String[] keys, String[] values) throws RemoteException;

    void setWifiOnly(boolean on) throws RemoteException;

    void setAutoLogin(boolean autoLogin) throws RemoteException;

    /** Signs up with the phone, its PIN code and the profile values. */
    void sendRequestWithParams(long phone, byte[] pinCode, boolean needCheckResCode, String[] keys, String[] values, String payloadKey, ServiceCallback2 callback) throws RemoteException;

    /** Logs in with a user name and the encoded password. */
    void sendStringRequest(String user, String password, ServiceCallback2 callback) throws RemoteException;

    /** Logs in (or rebinds) with the phone and its PIN code. */
    void sendBytesRequest(long phone, byte[] pinCode, boolean rebind, ServiceCallback2 callback) throws RemoteException;

    void sendBytesRequestWithString(long phone, byte[] pinCode, String payloadKey, ServiceCallback2 callback) throws RemoteException;

    void sendBytesRequestNoFlag(long phone, byte[] pinCode, ServiceCallback2 callback) throws RemoteException;

    /** Asks for the user's own profile, from the cache or the server. */
    void setCallback(UserInfoCallback callback, boolean fromCache) throws RemoteException;

    /** The adverts and splash pages (transaction 40). */
    AdvertService getAdvertManager() throws RemoteException;

    /** VIP products, orders and trials (transaction 41). */
    IVIPManager getVipManager() throws RemoteException;

    /** The user's tasks (transaction 42). */
    ITaskManager getTaskManager() throws RemoteException;

    /**
     * The receiving side: subclass it, hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements IYYClient {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static IYYClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IYYClient) {
                return (IYYClient) local;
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
                    data.enforceInterface(DESCRIPTOR);
                    ConfigService result = getConfigService();
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    LinkdService result = getLinkdService();
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    IGroupManager result = getGroupManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    MsgManager result = getMsgManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    AppUserManager result = getUserManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    RelationManager result = getRelationManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    IDialbackCallManager result = getDialbackManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    AppBuddyManager result = getBuddyManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    AppUserQuerier result = getUserQuerier();
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case 10: {
                    data.enforceInterface(DESCRIPTOR);
                    PptManager result = getPptManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case 11: {
                    data.enforceInterface(DESCRIPTOR);
                    StatService result = getStatService();
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case 12: {
                    data.enforceInterface(DESCRIPTOR);
                    LbsManager result = getLbsManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case 13: {
                    data.enforceInterface(DESCRIPTOR);
                    MsgSwitchManager result = getMsgSwitchManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case 14: {
                    data.enforceInterface(DESCRIPTOR);
                    FloatWindowManager result = getFloatWindowManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case 15: {
                    data.enforceInterface(DESCRIPTOR);
                    IUpdateManager result = getUpdateManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case 16: {
                    data.enforceInterface(DESCRIPTOR);
                    PushService result = getPushService();
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case 17: {
                    data.enforceInterface(DESCRIPTOR);
                    MsgAppInfoApi result = getMsgAppInfoApi();
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case 18: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder result = getCallBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(result);
                    return true;
                }
                case 19: {
                    data.enforceInterface(DESCRIPTOR);
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    registerServiceCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                case 20: {
                    data.enforceInterface(DESCRIPTOR);
                    startService();
                    reply.writeNoException();
                    return true;
                }
                case 21: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean debug = data.readInt() != 0;
                    setFlag(debug);
                    reply.writeNoException();
                    return true;
                }
                case 22: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean enabled = data.readInt() != 0;
                    setForegroundEnabled(enabled);
                    reply.writeNoException();
                    return true;
                }
                case 23: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean background = data.readInt() != 0;
                    setBackgroundMode(background);
                    reply.writeNoException();
                    return true;
                }
                case 24: {
                    data.enforceInterface(DESCRIPTOR);
                    TransparentTransmitListener listener = TransparentTransmitListener.TransmitStub.asInterface(data.readStrongBinder());
                    sendMessage(listener);
                    reply.writeNoException();
                    return true;
                }
                case 25: {
                    data.enforceInterface(DESCRIPTOR);
                    TransparentTransmitListener listener = TransparentTransmitListener.TransmitStub.asInterface(data.readStrongBinder());
                    postMessage(listener);
                    reply.writeNoException();
                    return true;
                }
                case 26: {
                    data.enforceInterface(DESCRIPTOR);
                    int toUid = data.readInt();
                    String json = data.readString();
                    boolean online = data.readInt() != 0;
                    int result = queryInt(toUid, json, online);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 27: {
                    data.enforceInterface(DESCRIPTOR);
                    long id = data.readLong();
                    boolean result = hasItem(id);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 28: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = getLastSyncTime();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case 29: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean enabled = data.readInt() != 0;
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    setListenerEnabled(enabled, callback);
                    reply.writeNoException();
                    return true;
                }
                case 30: {
                    data.enforceInterface(DESCRIPTOR);
                    disconnect();
                    reply.writeNoException();
                    return true;
                }
                case 31: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] keys = data.createStringArray();
                    String[] values = data.createStringArray();
                    setParams(keys, values);
                    reply.writeNoException();
                    return true;
                }
                case 32: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean on = data.readInt() != 0;
                    setWifiOnly(on);
                    reply.writeNoException();
                    return true;
                }
                case 33: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean autoLogin = data.readInt() != 0;
                    setAutoLogin(autoLogin);
                    reply.writeNoException();
                    return true;
                }
                case 34: {
                    data.enforceInterface(DESCRIPTOR);
                    long phone = data.readLong();
                    byte[] pinCode = data.createByteArray();
                    boolean needCheckResCode = data.readInt() != 0;
                    String[] keys = data.createStringArray();
                    String[] values = data.createStringArray();
                    String payloadKey = data.readString();
                    ServiceCallback2 callback = ServiceCallback2.Stub.asInterface(data.readStrongBinder());
                    sendRequestWithParams(phone, pinCode, needCheckResCode, keys, values, payloadKey, callback);
                    reply.writeNoException();
                    return true;
                }
                case 35: {
                    data.enforceInterface(DESCRIPTOR);
                    String user = data.readString();
                    String password = data.readString();
                    ServiceCallback2 callback = ServiceCallback2.Stub.asInterface(data.readStrongBinder());
                    sendStringRequest(user, password, callback);
                    reply.writeNoException();
                    return true;
                }
                case 36: {
                    data.enforceInterface(DESCRIPTOR);
                    long phone = data.readLong();
                    byte[] pinCode = data.createByteArray();
                    boolean rebind = data.readInt() != 0;
                    ServiceCallback2 callback = ServiceCallback2.Stub.asInterface(data.readStrongBinder());
                    sendBytesRequest(phone, pinCode, rebind, callback);
                    reply.writeNoException();
                    return true;
                }
                case 37: {
                    data.enforceInterface(DESCRIPTOR);
                    long phone = data.readLong();
                    byte[] pinCode = data.createByteArray();
                    String payloadKey = data.readString();
                    ServiceCallback2 callback = ServiceCallback2.Stub.asInterface(data.readStrongBinder());
                    sendBytesRequestWithString(phone, pinCode, payloadKey, callback);
                    reply.writeNoException();
                    return true;
                }
                case 38: {
                    data.enforceInterface(DESCRIPTOR);
                    long phone = data.readLong();
                    byte[] pinCode = data.createByteArray();
                    ServiceCallback2 callback = ServiceCallback2.Stub.asInterface(data.readStrongBinder());
                    sendBytesRequestNoFlag(phone, pinCode, callback);
                    reply.writeNoException();
                    return true;
                }
                case 39: {
                    data.enforceInterface(DESCRIPTOR);
                    UserInfoCallback callback = UserInfoCallback.Stub.asInterface(data.readStrongBinder());
                    boolean fromCache = data.readInt() != 0;
                    setCallback(callback, fromCache);
                    reply.writeNoException();
                    return true;
                }
                case 40: {
                    data.enforceInterface(DESCRIPTOR);
                    AdvertService result = getAdvertManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case 41: {
                    data.enforceInterface(DESCRIPTOR);
                    IVIPManager result = getVipManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                case 42: {
                    data.enforceInterface(DESCRIPTOR);
                    ITaskManager result = getTaskManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(result != null ? result.asBinder() : null);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements IYYClient {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public ConfigService getConfigService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    return ConfigService.ConfigStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public LinkdService getLinkdService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    return LinkdService.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IGroupManager getGroupManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    return IGroupManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public MsgManager getMsgManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    return MsgManager.MsgManagerStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AppUserManager getUserManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    return AppUserManager.AppUserManagerStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public RelationManager getRelationManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    return RelationManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IDialbackCallManager getDialbackManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    return IDialbackCallManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AppBuddyManager getBuddyManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                    return AppBuddyManager.AppBuddyManagerStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AppUserQuerier getUserQuerier() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    return AppUserQuerier.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public PptManager getPptManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                    return PptManager.PptManagerStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public StatService getStatService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(11, _data, _reply, 0);
                    _reply.readException();
                    return StatService.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public LbsManager getLbsManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(12, _data, _reply, 0);
                    _reply.readException();
                    return LbsManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public MsgSwitchManager getMsgSwitchManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(13, _data, _reply, 0);
                    _reply.readException();
                    return MsgSwitchManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public FloatWindowManager getFloatWindowManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(14, _data, _reply, 0);
                    _reply.readException();
                    return FloatWindowManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IUpdateManager getUpdateManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(15, _data, _reply, 0);
                    _reply.readException();
                    return IUpdateManager.UpdateManagerStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public PushService getPushService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(16, _data, _reply, 0);
                    _reply.readException();
                    return PushService.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public MsgAppInfoApi getMsgAppInfoApi() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(17, _data, _reply, 0);
                    _reply.readException();
                    return MsgAppInfoApi.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder getCallBinder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(18, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerServiceCallback(ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(19, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startService() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(20, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setFlag(boolean debug) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(debug ? 1 : 0);
                    remote.transact(21, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setForegroundEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(22, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setBackgroundMode(boolean background) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(background ? 1 : 0);
                    remote.transact(23, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendMessage(TransparentTransmitListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(24, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void postMessage(TransparentTransmitListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(25, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int queryInt(int toUid, String json, boolean online) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(toUid);
                    _data.writeString(json);
                    _data.writeInt(online ? 1 : 0);
                    remote.transact(26, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean hasItem(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    remote.transact(27, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getLastSyncTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(28, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setListenerEnabled(boolean enabled, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(29, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void disconnect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(30, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setParams(String[] keys, String[] values) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(keys);
                    _data.writeStringArray(values);
                    remote.transact(31, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setWifiOnly(boolean on) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(on ? 1 : 0);
                    remote.transact(32, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAutoLogin(boolean autoLogin) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(autoLogin ? 1 : 0);
                    remote.transact(33, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendRequestWithParams(long phone, byte[] pinCode, boolean needCheckResCode, String[] keys, String[] values, String payloadKey, ServiceCallback2 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(phone);
                    _data.writeByteArray(pinCode);
                    _data.writeInt(needCheckResCode ? 1 : 0);
                    _data.writeStringArray(keys);
                    _data.writeStringArray(values);
                    _data.writeString(payloadKey);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(34, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendStringRequest(String user, String password, ServiceCallback2 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(user);
                    _data.writeString(password);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(35, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendBytesRequest(long phone, byte[] pinCode, boolean rebind, ServiceCallback2 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(phone);
                    _data.writeByteArray(pinCode);
                    _data.writeInt(rebind ? 1 : 0);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(36, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendBytesRequestWithString(long phone, byte[] pinCode, String payloadKey, ServiceCallback2 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(phone);
                    _data.writeByteArray(pinCode);
                    _data.writeString(payloadKey);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(37, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendBytesRequestNoFlag(long phone, byte[] pinCode, ServiceCallback2 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(phone);
                    _data.writeByteArray(pinCode);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(38, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCallback(UserInfoCallback callback, boolean fromCache) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeInt(fromCache ? 1 : 0);
                    remote.transact(39, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AdvertService getAdvertManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(40, _data, _reply, 0);
                    _reply.readException();
                    return AdvertService.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IVIPManager getVipManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(41, _data, _reply, 0);
                    _reply.readException();
                    return IVIPManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ITaskManager getTaskManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(42, _data, _reply, 0);
                    _reply.readException();
                    return ITaskManager.ITaskManagerStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
