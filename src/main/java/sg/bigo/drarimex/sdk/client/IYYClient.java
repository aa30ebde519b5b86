package sg.bigo.drarimex.sdk.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.config.ClientConfig;
import sg.bigo.drarimex.sdk.dialback.DialbackCallManager;
import sg.bigo.drarimex.sdk.module.IGeneralManager;
import sg.bigo.drarimex.sdk.module.room.RoomService;
import sg.bigo.drarimex.sdk.module.buddy.AppUserQuerier;
import sg.bigo.drarimex.sdk.module.buddy.BuddyManager;
import sg.bigo.drarimex.sdk.module.chatroom.ChatRoomManager;
import sg.bigo.drarimex.sdk.module.chatroom.callback.IGameAndGiftManager;
import sg.bigo.drarimex.sdk.module.follows.FollowsService;
import sg.bigo.drarimex.sdk.module.gift.GiftService;
import sg.bigo.drarimex.sdk.module.group.IGroupManager;
import sg.bigo.drarimex.sdk.module.message.MsgManager;
import sg.bigo.drarimex.sdk.module.message.TransparentTransmitListener;
import sg.bigo.drarimex.sdk.module.neighborhood.NeighborhoodProtocolAnalysisManager;
import sg.bigo.drarimex.sdk.module.redpacketcallback.RedPacketManager;
import sg.bigo.drarimex.sdk.module.smsinvite.ISmsInviteManager;
import sg.bigo.drarimex.sdk.module.task.ITaskManager;
import sg.bigo.drarimex.sdk.module.unread.UnreadManager2;
import sg.bigo.drarimex.sdk.module.user.IAppUserManager;
import sg.bigo.drarimex.sdk.module.videocommunity.VideoCommunityManager;
import sg.bigo.drarimex.sdk.module.vip.VIPManager;
import sg.bigo.drarimex.sdk.module.floatwindow.FloatWindowManager;
import sg.bigo.drarimex.sdk.module.messaging.MessageModule;
import sg.bigo.drarimex.sdk.module.advert.AdvertManager;
import sg.bigo.drarimex.sdk.patch.IPatchManager;
import sg.bigo.drarimex.sdk.service.DisconnectCallback;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.stat.IStatManager;
import sg.bigo.drarimex.sdk.push.PushModule;
import sg.bigo.drarimex.sdk.pin.IPinService;

/*
 * AIDL用来描述，client端与服务端通讯时可用的接口。
 * AIDL指定的方法及返回值类型，必须符合AIDL所规定的类型。
 */
public interface IYYClient extends IInterface {
    /**
     * Every method here is a binder call and can throw RemoteException when the transaction fails
     * or the service process dies. Each module getter crosses the process boundary on every call
     * and returns an object backed by a binder. The service sends a null binder when it has no
     * module to return.
     */
    public ClientConfig getConfig() throws RemoteException;
    public IPinService getWorkerModule() throws RemoteException;
    public PushModule getPushModule() throws RemoteException;
    public DialbackCallManager getDialbackModule() throws RemoteException;
    public IGroupManager getGroupModule() throws RemoteException;
    public IStatManager getStatistics() throws RemoteException;
    /**
     * A blocking two-way call. The answer travels as an int, and any non-zero value reads as true.
     */
    public boolean isConnected() throws RemoteException;
    /**
     * One-way: the caller returns before the service handles the state, and exceptions thrown by
     * the service are not reported back. The same applies to setEnabled, setSilent, setForeground,
     * setBackground, setAutoLogin and the listener methods.
     */
    public void setAppState(int luState) throws RemoteException;
    public void setEnabled(boolean enabled) throws RemoteException;

    /**
     * Returns the service's binder as it is, without wrapping it in any interface.
     */
    public IBinder getRemoteBinder() throws RemoteException;

    public IAppUserManager getFriendModule() throws RemoteException;
    public BuddyManager getWalletModule() throws RemoteException;
    public AppUserQuerier getAppModule() throws RemoteException;
    public RedPacketManager getAccountModule() throws RemoteException;

    public void setSilent(boolean silent) throws RemoteException;
    public void setForeground(boolean background) throws RemoteException;
    public void setBackground(boolean background) throws RemoteException;
    public void removeListener(TransparentTransmitListener l) throws RemoteException;
    public void addListener(TransparentTransmitListener l) throws RemoteException;

    /**
     * Two-way with no result: the caller blocks until the service's setUid has returned, and the
     * service's exceptions reach the caller.
     */
    public void setUid(long uid) throws RemoteException;
    /**
     * Blocks until the service returns the int result.
     */
    public int sendRequest(int uri, String payload, boolean isSecure) throws RemoteException;
    /**
     * One-way: any outcome can come back only through the callback.
     */
    public void sendPayload(long peerUid, byte[] payload, String appid, DisconnectCallback callback) throws RemoteException;
    public void sendText(String txt, String target, DisconnectCallback callback) throws RemoteException;
    public boolean isSubscribed(long peerUid) throws RemoteException;

    /**
     * One-way: the callback is handed over without waiting for the service to store it.
     */
    public void registerCallback(String appid, String appkey, DisconnectCallback callback) throws RemoteException;

    public MsgManager getUserModule() throws RemoteException;
    /**
     * One-way: returns before the service has run logout.
     */
    public void logout() throws RemoteException;
    public void setAutoLogin(boolean auto_login) throws RemoteException;
    public void setCallbackEnabled(boolean enable, ServiceCallback callback) throws RemoteException;
    public void setCallback(ServiceCallback callback) throws RemoteException;
    /**
     * setNetworkType, clearSession, setTag and reconnect are two-way. Each blocks until the
     * service method returns and reports the service's exceptions.
     */
    public void setNetworkType(int  iNetworkType) throws RemoteException;
    public void clearSession() throws RemoteException;
    public void setTag(boolean setTag, String version) throws RemoteException;
    public void reconnect() throws RemoteException;
    public long getServerTime() throws RemoteException;
    /**
     * sendData, sendSecureData and sendExtendedData are one-way, so results can arrive only
     * through the callback.
     */
    public void sendData(long peerUid, byte[] payload, DisconnectCallback callback) throws RemoteException;

    public void sendSecureData(long peerUid, byte[] payload, boolean encrypted,  DisconnectCallback callback) throws RemoteException;
    public void sendExtendedData(long peerUid, byte[] payload, boolean encrypted, DisconnectCallback callback, String[] keySet, String[] valueSet, String version) throws RemoteException;
    public ITaskManager getTaskModule() throws RemoteException;
    public IGameAndGiftManager getChatRoomState() throws RemoteException;
    public VIPManager getVipModule() throws RemoteException;
    public GiftService getGiftModule() throws RemoteException;
    public IGeneralManager getPartyModule() throws RemoteException;
    public RoomService getBadgeModule() throws RemoteException;
    public MessageModule getMessageModule() throws RemoteException;
    public VideoCommunityManager getVideoCommunityModule() throws RemoteException;
    public FloatWindowManager getRecommendModule() throws RemoteException;
    public FollowsService getFollowModule() throws RemoteException;
    public UnreadManager2 getLiveModule() throws RemoteException;
    public AdvertManager getMusicModule() throws RemoteException;
    public NeighborhoodProtocolAnalysisManager getNeighborhoodModule() throws RemoteException ;
    public ChatRoomManager getChatRoomModule() throws RemoteException;
    public ISmsInviteManager getChannelModule() throws RemoteException;

    public IPatchManager getSdkMonitor() throws RemoteException;
    /**
     * Server-side base class. The service implements the IYYClient methods, and onTransact decodes
     * each incoming call by its transaction code before dispatching to them.
     */
    public static abstract class Stub extends Binder implements IYYClient {
        /**
         * DESCRIPTOR is both the token that enforceInterface checks and the key that
         * queryLocalInterface looks up. If it differs between the two sides, every call fails with
         * a SecurityException.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.client.IYYClient";
        /**
         * These codes are the wire contract between Proxy and Stub. Each number must be the same
         * on both sides, and so must the order of fields inside the parcel; otherwise a call lands
         * on the wrong method or reads the wrong bytes. They run from 1 to 54 with no gaps, and 1
         * equals IBinder.FIRST_CALL_TRANSACTION. A new method takes 55 and needs a constant, a
         * case in onTransact and a Proxy method. Renumbering an existing code breaks any client
         * and service compiled with different numbers.
         */
        static final int TRANSACTION_getConfig = 1;
        static final int TRANSACTION_getWorkerModule = 2;
        /**
         * The constant's name need not match the method it carries (this one carries
         * getPushModule); only the number matters.
         */
        static final int TRANSACTION_getPushService = 3;
        static final int TRANSACTION_getDialbackCallService = 4;
        static final int TRANSACTION_getGroupModule = 5;
        static final int TRANSACTION_sendExtendedData = 6;
        static final int TRANSACTION_sendSecureData = 7;
        static final int TRANSACTION_sendText = 8;
        static final int TRANSACTION_registerCallback = 9;
        static final int TRANSACTION_sendPayload = 10;
        static final int TRANSACTION_logout = 11;
        static final int TRANSACTION_setCallback = 12;
        static final int TRANSACTION_getUserModule = 13;
        static final int TRANSACTION_getStatistics = 14;
        static final int TRANSACTION_setTag = 15;
        static final int TRANSACTION_isConnected = 16;
        static final int TRANSACTION_setAppState = 17;
        static final int TRANSACTION_setEnabled = 18;
        static final int TRANSACTION_getFriendModule = 19;
        static final int TRANSACTION_getWalletModule = 20;
        static final int TRANSACTION_getAppModule = 21;
        static final int TRANSACTION_setSilent = 22;
        static final int TRANSACTION_setForeground = 23;
        static final int TRANSACTION_removeListener = 24;
        static final int TRANSACTION_addListener = 25;
        static final int TRANSACTION_sendRequest = 26;
        static final int TRANSACTION_isSubscribed = 27;
        static final int TRANSACTION_setNetworkType = 28;
        static final int TRANSACTION_clearSession = 29;
        static final int TRANSACTION_getServerTime = 30;
        static final int TRANSACTION_setCallbackEnabled = 31;
        static final int TRANSACTION_sendData = 32;
        static final int TRANSACTION_reconnect = 33;
        static final int TRANSACTION_getMusicModule = 34;
        static final int TRANSACTION_getLiveModule = 35;
        static final int TRANSACTION_getRecommendModule = 36;
        static final int TRANSACTION_getSdkMonitor = 37;
        static final int TRANSACTION_getTaskModule = 38;
        static final int TRANSACTION_getMessageModule =39;
        static final int TRANSACTION_getChannelModule =40;
        static final int TRANSACTION_getChatRoomModule =41;
        static final int TRANSACTION_setBackground =42;
        static final int TRANSACTION_setAutoLogin =43;
        static final int TRANSACTION_setUid =44;
        static final int TRANSACTION_getChatRoomState =45;
        static final int TRANSACTION_getVipModule =46;
        static final int TRANSACTION_getFollowModule = 47;
        static final int TRANSACTION_getNeighborhoodModule =48;
        static final int TRANSACTION_getPartyModule = 49;
        static final int TRANSACTION_getGiftModule = 50;
        static final int TRANSACTION_getAccountModule = 51;
        /**
         * This code is dispatched to getBadgeModule on both sides; only the number travels, never
         * the name.
         */
        static final int TRANSACTION_getBadger = 52;
        static final int TRANSACTION_getVideoCommunityModule = 53;
        static final int TRANSACTION_getRemoteBinder = 54;

        /**
         * attachInterface registers this object under DESCRIPTOR. That lets asInterface in the
         * same process find it through queryLocalInterface and skip the proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an sg.bigo.drarimex.sdk.client.IYYClient interface,
         * generating a proxy if needed.
         */
        public static IYYClient asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            // In the service's own process this returns the Stub registered in the constructor, so
            // calls become direct method calls with no parceling. In any other process it returns
            // null and a Proxy is built.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IYYClient) {
                return ((IYYClient) iin);
            }
            // A new Proxy is created on each call. It holds only the binder, so several proxies
            // may exist for one binder.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Every case calls enforceInterface before reading arguments, because the proxy writes
            // the token first and the arguments follow it.
            switch (code) {
                // INTERFACE_TRANSACTION is the system query for the descriptor, and it is answered
                // without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    ClientConfig result = this.getConfig();
                    // Two-way cases write the no-exception marker before any result, because the
                    // proxy calls readException before it reads the result. If the implementation
                    // throws, the marker is never written, and Binder writes the exception into
                    // the reply for the caller to rethrow.
                    reply.writeNoException();
                    // A null module is sent as a null binder; otherwise the module's own binder is
                    // sent, and the caller gets its own handle to that module.
                    reply.writeStrongBinder((((result != null)) ? (result.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_getWorkerModule: {
                    data.enforceInterface(DESCRIPTOR);
                    IPinService result = this.getWorkerModule();
                    reply.writeNoException();
                    reply.writeStrongBinder((((result != null)) ? (result.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_getPushService: {
                    data.enforceInterface(DESCRIPTOR);
                    PushModule result = this.getPushModule();
                    reply.writeNoException();
                    reply.writeStrongBinder((((result != null)) ? (result.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_getDialbackCallService: {
                    data.enforceInterface(DESCRIPTOR);
                    DialbackCallManager result = this.getDialbackModule();
                    reply.writeNoException();
                    reply.writeStrongBinder((((result != null)) ? (result.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_getGroupModule: {
                    data.enforceInterface(DESCRIPTOR);
                    IGroupManager result = this.getGroupModule();
                    reply.writeNoException();
                    reply.writeStrongBinder((((result != null)) ? (result.asBinder()) : (null)));
                    return true;
                }
                // Fields are read in the proxy's write order: long, byte array, int flag, binder,
                // two string arrays, string.
                case TRANSACTION_sendExtendedData: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    byte[] _arg1;
                    _arg1 = data.createByteArray();
                    boolean _arg2;
                    // Booleans travel as an int. Any non-zero value reads as true, and the proxy
                    // writes 1 for true and 0 for false.
                    _arg2 = (0 != data.readInt());
                    DisconnectCallback _arg3;
                    _arg3 = DisconnectCallback.Stub.asInterface(data.readStrongBinder());
                    String[] _arg4;
                    // keySet and valueSet arrive as two separate arrays, and nothing here checks
                    // that their lengths match.
                    _arg4 = data.createStringArray();
                    String[] _arg5;
                    _arg5 = data.createStringArray();
                    String _arg6;
                    _arg6 = data.readString();
                    // Nothing is written to reply here, because the proxy sends this code one-way
                    // with no reply parcel. The same holds for every case below that ends without
                    // writeNoException.
                    this.sendExtendedData(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    return true;
                }
                case TRANSACTION_sendSecureData: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    byte[] _arg1;
                    _arg1 = data.createByteArray();
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    DisconnectCallback _arg3;
                    _arg3 = DisconnectCallback.Stub.asInterface(data.readStrongBinder());
                    this.sendSecureData(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }
                // The two strings are passed on positionally, in the order they were written,
                // whatever names the parameters carry on either side.
                case TRANSACTION_sendText: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    DisconnectCallback _arg2;
                    _arg2 = DisconnectCallback.Stub.asInterface(data.readStrongBinder());
                    this.sendText(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    DisconnectCallback _arg2;
                    _arg2 = DisconnectCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_sendPayload: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    byte[] _arg1;
                    _arg1 = data.createByteArray();
                    String _arg2;
                    _arg2 = data.readString();
                    DisconnectCallback _arg3;
                    _arg3 = DisconnectCallback.Stub.asInterface(data.readStrongBinder());
                    this.sendPayload(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }
                case TRANSACTION_logout: {
                    data.enforceInterface(DESCRIPTOR);
                    this.logout();
                    return true;
                }
                case TRANSACTION_setCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    ServiceCallback _arg0;
                    _arg0 = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.setCallback(_arg0);
                    return true;
                }
                case TRANSACTION_getUserModule: {
                    data.enforceInterface(DESCRIPTOR);
                    MsgManager result = this.getUserModule();
                    reply.writeNoException();
                    reply.writeStrongBinder((((result != null)) ? (result.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_getStatistics: {
                    data.enforceInterface(DESCRIPTOR);
                    IStatManager result = this.getStatistics();
                    reply.writeNoException();
                    reply.writeStrongBinder((((result != null)) ? (result.asBinder()) : (null)));
                    return true;
                }
                // This is a two-way case with no result: only the marker goes back, and the proxy
                // waits for it.
                case TRANSACTION_setTag: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    String _arg1;
                    _arg1 = data.readString();
                    this.setTag(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isConnected();
                    reply.writeNoException();
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_setAppState: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.setAppState(_arg0);
                    return true;
                }
                case TRANSACTION_setEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    this.setEnabled(_arg0);
                    return true;
                }
                case TRANSACTION_getFriendModule: {
                    data.enforceInterface(DESCRIPTOR);
                    IAppUserManager result = this.getFriendModule();
                    reply.writeNoException();
                    reply.writeStrongBinder((((result != null)) ? (result.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_getWalletModule: {
                    data.enforceInterface(DESCRIPTOR);
                    BuddyManager result = this.getWalletModule();
                    reply.writeNoException();
                    reply.writeStrongBinder((((result != null)) ? (result.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_getAppModule: {
                    data.enforceInterface(DESCRIPTOR);
                    AppUserQuerier result = this.getAppModule();
                    reply.writeNoException();
                    reply.writeStrongBinder((((result != null)) ? (result.asBinder()) : (null)));
                    return true;
                }
                case TRANSACTION_setSilent: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    this.setSilent(_arg0);
                    return true;
                }
                case TRANSACTION_setForeground: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    this.setForeground(_arg0);
                    return true;
                }
                case TRANSACTION_removeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    TransparentTransmitListener _arg0;
                    _arg0 = TransparentTransmitListener.Stub.asInterface(data.readStrongBinder());
                    this.removeListener(_arg0);
                    return true;
                }
                case TRANSACTION_addListener: {
                    data.enforceInterface(DESCRIPTOR);
                    TransparentTransmitListener _arg0;
                    _arg0 = TransparentTransmitListener.Stub.asInterface(data.readStrongBinder());
                    this.addListener(_arg0);
                    return true;
                }
                // uri, payload and the flag are read in the proxy's order. The int result follows
                // the marker.
                case TRANSACTION_sendRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    int _result = this.sendRequest(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isSubscribed: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    boolean result = this.isSubscribed(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_setNetworkType: {
                    data.enforceInterface(DESCRIPTOR);
                    int iNetworkType;
                    iNetworkType = data.readInt();
                    this.setNetworkType(iNetworkType);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearSession: {
                    data.enforceInterface(DESCRIPTOR);
                    this.clearSession();
                    reply.writeNoException();
                    return true;
                }
                // The time goes back as a 64-bit long, read by the proxy's readLong.
                case TRANSACTION_getServerTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long time = this.getServerTime();
                    reply.writeNoException();
                    reply.writeLong(time);
                    return true;
                }
                // The int flag is read before the callback binder, which matches the proxy's write
                // order.
                case TRANSACTION_setCallbackEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean flag;
                    flag = data.readInt() != 0;
                    ServiceCallback servicecallback;
                    servicecallback = sg.bigo.drarimex.sdk.service.ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.setCallbackEnabled(flag, servicecallback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reconnect: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reconnect();
                    reply.writeNoException();
                    return true;
                }
                // The three reads sit inside one argument list. Java evaluates arguments left to
                // right, so they still run long, byte array, binder, which matches the order the
                // proxy writes them in.
                case TRANSACTION_sendData: {
                    data.enforceInterface(DESCRIPTOR);
                    sendData(data.readLong(), data.createByteArray(), sg.bigo.drarimex.sdk.service.DisconnectCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }

                case TRANSACTION_getMusicModule: {
                    data.enforceInterface(DESCRIPTOR);
                    AdvertManager result = this.getMusicModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(result== null ? null : result.asBinder());
                    return true;
                }
                case TRANSACTION_getLiveModule: {
                    data.enforceInterface(DESCRIPTOR);
                    UnreadManager2 result = this.getLiveModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(result== null ? null : result.asBinder());
                    return true;
                }

                case TRANSACTION_getRecommendModule: {
                    data.enforceInterface(DESCRIPTOR);
                    FloatWindowManager result = this.getRecommendModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(result== null ? null : result.asBinder());
                    return true;
                }
                case TRANSACTION_getSdkMonitor: {
                    data.enforceInterface(DESCRIPTOR);
                    IPatchManager result = this.getSdkMonitor();
                    reply.writeNoException();
                    reply.writeStrongBinder(result== null ? null : result.asBinder());
                    return true;
                }
                case TRANSACTION_getTaskModule: {
                    data.enforceInterface(DESCRIPTOR);
                    ITaskManager result = this.getTaskModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(result== null ? null : result.asBinder());
                    return true;
                }

                case TRANSACTION_getMessageModule: {
                    data.enforceInterface(DESCRIPTOR);
                    MessageModule result = this.getMessageModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(result== null ? null : result.asBinder());
                    return true;
                }

                case TRANSACTION_getChannelModule: {
                    data.enforceInterface(DESCRIPTOR);
                    ISmsInviteManager result = this.getChannelModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(result== null ? null : result.asBinder());
                    return true;
                }

                case TRANSACTION_getChatRoomModule: {
                    data.enforceInterface(DESCRIPTOR);
                    ChatRoomManager result = this.getChatRoomModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(result== null ? null : result.asBinder());
                    return true;
                }

                case TRANSACTION_setBackground: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean background = data.readInt() != 0;
                    this.setBackground(background);
                    return true;
                }

                case TRANSACTION_setAutoLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean auto_login = (0 != data.readInt());
                    this.setAutoLogin(auto_login);
                    return true;
                }

                // Only the marker is written back, so the proxy's blocking setUid returns after
                // the implementation's setUid has returned.
                case TRANSACTION_setUid: {
                    data.enforceInterface(DESCRIPTOR);
                    long uid = data.readLong();
                    this.setUid(uid);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_getChatRoomState: {
                    data.enforceInterface(DESCRIPTOR);
                    IGameAndGiftManager result = this.getChatRoomState();
                    reply.writeNoException();
                    reply.writeStrongBinder(result == null ? null : result.asBinder());
                    return true;
                }

                case TRANSACTION_getVipModule: {
                    data.enforceInterface(DESCRIPTOR);
                    VIPManager result = this.getVipModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(result == null ? null : result.asBinder());
                    return true;
                }
                case TRANSACTION_getFollowModule: {
                    data.enforceInterface(DESCRIPTOR);
                    FollowsService result = this.getFollowModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(result == null ? null : result.asBinder());
                    return true;
                }

                case TRANSACTION_getNeighborhoodModule: {
                    data.enforceInterface(DESCRIPTOR);
                    NeighborhoodProtocolAnalysisManager result = this.getNeighborhoodModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(result == null ? null : result.asBinder());
                    return true;
                }
                case TRANSACTION_getPartyModule:{
                    data.enforceInterface(DESCRIPTOR);
                    IGeneralManager result = this.getPartyModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(result == null ? null : result.asBinder());
                    return true;
                }
                case TRANSACTION_getGiftModule:{
                    data.enforceInterface(DESCRIPTOR);
                    GiftService result = this.getGiftModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(result == null ? null : result.asBinder());
                    return true;
                }
                // TRANSACTION_getBadger is dispatched to getBadgeModule.
                case TRANSACTION_getBadger: {
                    data.enforceInterface(DESCRIPTOR);
                    RoomService result = this.getBadgeModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(result == null ? null : result.asBinder());
                    return true;
                }
                case TRANSACTION_getAccountModule:{
                    data.enforceInterface(DESCRIPTOR);
                    RedPacketManager result = this.getAccountModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(result == null ? null : result.asBinder());
                    return true;
                }

                case TRANSACTION_getVideoCommunityModule: {
                    data.enforceInterface(DESCRIPTOR);
                    VideoCommunityManager result = this.getVideoCommunityModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(result == null ? null : result.asBinder());
                    return true;
                }
                // The raw binder is written as it is, with no module interface around it.
                case TRANSACTION_getRemoteBinder: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder result = this.getRemoteBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(result);
                    return true;
                }
            }
            // Codes not listed here fall through to Binder.onTransact. That handles system codes
            // such as dump and returns false for any other code.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used from other processes. Each method writes the token and
         * its arguments in exactly the order the matching case in onTransact reads them.
         */
        private static class Proxy implements IYYClient {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so this proxy can itself be written into another
                // parcel.
                return mRemote;
            }

            @Override
            public ClientConfig getConfig() throws RemoteException {
                // Parcels come from a shared pool and must be recycled exactly once. The finally
                // block does this on every path, including when transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ClientConfig _result;
                try {
                    // The token goes first, because the stub's enforceInterface reads it before
                    // anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking two-way call: the calling thread waits until
                    // the service method has returned.
                    mRemote.transact(Stub.TRANSACTION_getConfig, _data, _reply, 0);
                    // readException rethrows any exception the service wrote, and it must run
                    // before the result is read.
                    _reply.readException();
                    // The result must be read inside try, before finally recycles the reply parcel
                    // and returns it to the pool.
                    _result = ClientConfig.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IPinService getWorkerModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IPinService _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWorkerModule, _data, _reply, 0);
                    _reply.readException();
                    _result = IPinService.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public PushModule getPushModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                PushModule _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPushService, _data, _reply, 0);
                    _reply.readException();
                    _result = PushModule.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public DialbackCallManager getDialbackModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                DialbackCallManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDialbackCallService, _data, _reply, 0);
                    _reply.readException();
                    _result = DialbackCallManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IGroupManager getGroupModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IGroupManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getGroupModule, _data, _reply, 0);
                    _reply.readException();
                    _result = IGroupManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void sendExtendedData(long peerUid, byte[] payload, boolean encrypted,
                    DisconnectCallback callback, String[] keySet, String[] valueSet, String version)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                // One-way calls pass no reply parcel. With FLAG_ONEWAY, transact returns once the
                // binder driver accepts the data, nothing comes back, and exceptions thrown by the
                // service never reach this caller. Only transport failures, such as a dead service
                // process, throw here.
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(peerUid);
                    // payload may be null. writeByteArray encodes null apart from an empty array,
                    // and createByteArray on the stub side turns it back into null.
                    _data.writeByteArray(payload);
                    _data.writeInt(((encrypted) ? (1) : (0)));
                    // A null callback is written as a null binder.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // A null array is written as a length of -1 and read back as null; a present
                    // array keeps its length.
                    _data.writeStringArray(keySet);
                    _data.writeStringArray(valueSet);
                    _data.writeString(version);
                    mRemote.transact(Stub.TRANSACTION_sendExtendedData, _data, _reply,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    // Only _data needs recycling here, since no reply parcel was obtained.
                    _data.recycle();
                }
            }

            @Override
            public void sendSecureData(long peerUid, byte[] payload, boolean encrypted,
                    DisconnectCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(peerUid);
                    _data.writeByteArray(payload);
                    _data.writeInt(((encrypted) ? (1) : (0)));
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_sendSecureData, _data, _reply,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void sendText(String tag, String text, DisconnectCallback callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // tag and text are written in this order, and the stub passes them on
                    // positionally.
                    _data.writeString(tag);
                    _data.writeString(text);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_sendText, _data, _reply,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(String receiver, String name,
                    DisconnectCallback callbackinterface) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(receiver);
                    _data.writeString(name);
                    _data.writeStrongBinder(
                            (((callbackinterface != null)) ? (callbackinterface.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void sendPayload(long peerUid, byte[] payload, String appId,
                    DisconnectCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(peerUid);
                    _data.writeByteArray(payload);
                    _data.writeString(appId);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_sendPayload, _data, _reply,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void logout() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // One-way: this returns before the service has run logout.
                    mRemote.transact(Stub.TRANSACTION_logout, _data, _reply, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setCallback(ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_setCallback, _data, _reply,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public MsgManager getUserModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                MsgManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getUserModule, _data, _reply, 0);
                    _reply.readException();
                    _result = MsgManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IStatManager getStatistics() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IStatManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getStatistics, _data, _reply, 0);
                    _reply.readException();
                    _result = IStatManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * setTag is two-way even though it returns nothing. A reply parcel is obtained only to
             * carry back the exception marker, so the caller blocks until the service finishes,
             * and the service's exceptions reach the caller.
             */
            @Override
            public void setTag(boolean overwrite, String tag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((overwrite) ? (1) : (0)));
                    _data.writeString(tag);
                    mRemote.transact(Stub.TRANSACTION_setTag, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isConnected() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isConnected, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setAppState(int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    mRemote.transact(Stub.TRANSACTION_setAppState, _data, _reply,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((enabled) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setEnabled, _data, _reply,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public IAppUserManager getFriendModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IAppUserManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getFriendModule, _data, _reply, 0);
                    _reply.readException();
                    _result = IAppUserManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public BuddyManager getWalletModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                BuddyManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWalletModule, _data, _reply, 0);
                    _reply.readException();
                    _result = BuddyManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public AppUserQuerier getAppModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                AppUserQuerier _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAppModule, _data, _reply, 0);
                    _reply.readException();
                    _result = AppUserQuerier.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setSilent(boolean silent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((silent) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setSilent, _data, _reply, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setForeground(boolean background) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((background) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setForeground, _data, _reply,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void removeListener(TransparentTransmitListener l) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((l != null)) ? (l.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_removeListener, _data, _reply,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void addListener(TransparentTransmitListener l) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((l != null)) ? (l.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_addListener, _data, _reply,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Blocks, then returns the int the service wrote after the marker.
             */
            @Override
            public int sendRequest(int uri, String payload, boolean secure) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uri);
                    _data.writeString(payload);
                    _data.writeInt(((secure) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_sendRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isSubscribed(long topicId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(topicId);
                    mRemote.transact(Stub.TRANSACTION_isSubscribed, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Two-way with no result: the reply parcel carries only the exception marker.
             */
            @Override
            public void setNetworkType(int iNetworkType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(iNetworkType);
                    mRemote.transact(Stub.TRANSACTION_setNetworkType, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clearSession() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_clearSession, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getServerTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getServerTime, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setCallbackEnabled(boolean enabled, ServiceCallback s)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((enabled) ? (1) : (0)));
                    // The flag is written before the callback, and a null callback goes as a null
                    // binder.
                    _data.writeStrongBinder((s != null) ? s.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_setCallbackEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reconnect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reconnect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void sendData(long peerUid, byte[] payload, DisconnectCallback callback) throws RemoteException {

                // One-way: only _data is obtained and recycled.
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(peerUid);
                    _data.writeByteArray(payload);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_sendData, _data, _reply,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public AdvertManager getMusicModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                AdvertManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMusicModule, _data, _reply, 0);
                    _reply.readException();
                    _result = AdvertManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            @Override
            public UnreadManager2 getLiveModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                UnreadManager2 _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getLiveModule, _data, _reply, 0);
                    _reply.readException();
                    _result = UnreadManager2.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            @Override
            public FloatWindowManager getRecommendModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                FloatWindowManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getRecommendModule, _data, _reply, 0);
                    _reply.readException();
                    _result = FloatWindowManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public  IPatchManager getSdkMonitor() throws RemoteException{
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IPatchManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSdkMonitor, _data, _reply, 0);
                    _reply.readException();
                    _result = IPatchManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ITaskManager getTaskModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ITaskManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTaskModule, _data, _reply, 0);
                    _reply.readException();
                    _result = ITaskManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            @Override
            public MessageModule getMessageModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                MessageModule _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMessageModule, _data, _reply, 0);
                    _reply.readException();
                    _result = MessageModule.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ISmsInviteManager getChannelModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ISmsInviteManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getChannelModule, _data, _reply, 0);
                    _reply.readException();
                    _result = ISmsInviteManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            @Override
            public ChatRoomManager getChatRoomModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ChatRoomManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getChatRoomModule, _data, _reply, 0);
                    _reply.readException();
                    _result = ChatRoomManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            @Override
            public void setBackground(boolean background) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((background) ? (1) : (0)));
                    // Binder.FLAG_ONEWAY is the same constant as the IBinder.FLAG_ONEWAY used
                    // elsewhere, because Binder implements IBinder.
                    mRemote.transact(Stub.TRANSACTION_setBackground, _data, _reply, Binder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }


            @Override
            public void setAutoLogin(boolean auto_login) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((auto_login) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setAutoLogin, _data, _reply, Binder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }



            /**
             * Two-way, so the caller waits until the service's setUid has returned.
             */
            @Override
            public void setUid(long uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(uid);
                    mRemote.transact(Stub.TRANSACTION_setUid, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public IGameAndGiftManager getChatRoomState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IGameAndGiftManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getChatRoomState, _data, _reply, 0);
                    _reply.readException();
                    // The reply binder is decoded with Stub, the stub nested in
                    // IGameAndGiftManager.
                    _result = IGameAndGiftManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public VIPManager getVipModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                VIPManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getVipModule, _data, _reply, 0);
                    _reply.readException();
                    _result = VIPManager.VIPManagerStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public FollowsService getFollowModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                FollowsService _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getFollowModule, _data, _reply, 0);
                    _reply.readException();
                    _result = FollowsService.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            @Override
            public NeighborhoodProtocolAnalysisManager getNeighborhoodModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                NeighborhoodProtocolAnalysisManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getNeighborhoodModule, _data, _reply, 0);
                    _reply.readException();
                    _result = NeighborhoodProtocolAnalysisManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IGeneralManager getPartyModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IGeneralManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPartyModule, _data, _reply, 0);
                    _reply.readException();
                    _result = IGeneralManager.IGeneralManagerStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public GiftService getGiftModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                GiftService _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getGiftModule, _data, _reply, 0);
                    _reply.readException();
                    _result = GiftService.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public RedPacketManager getAccountModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                RedPacketManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAccountModule, _data, _reply, 0);
                    _reply.readException();
                    _result = RedPacketManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            public RoomService getBadgeModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                RoomService _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBadger, _data, _reply, 0);
                    _reply.readException();
                    _result = RoomService.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public VideoCommunityManager getVideoCommunityModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                VideoCommunityManager _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getVideoCommunityModule, _data, _reply, 0);
                    _reply.readException();
                    _result = VideoCommunityManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getRemoteBinder() throws RemoteException{
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // res starts as null, but any path that leaves try without setting it throws. So
                // null is returned only when the service sent a null binder.
                IBinder res = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getRemoteBinder, _data, _reply, 0);
                    _reply.readException();
                    // The raw binder is returned without being wrapped in any interface.
                    res = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return res;
            }

        }
    }
}
