package sg.bigo.drarimex.sdk.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.call.data.CallMetricsInfo;
import sg.bigo.drarimex.sdk.config.IConfigManager;
import sg.bigo.drarimex.sdk.dialback.DialbackCallManager;
import sg.bigo.drarimex.sdk.event.EventManager;
import sg.bigo.drarimex.sdk.lbs.LbsManager;
import sg.bigo.drarimex.sdk.linkd.LinkdService;
import sg.bigo.drarimex.sdk.module.IGeneralManager;
import sg.bigo.drarimex.sdk.module.account.IAccountSettings;
import sg.bigo.drarimex.sdk.module.buddy.AppUserQuerier;
import sg.bigo.drarimex.sdk.module.buddy.BuddyManager;
import sg.bigo.drarimex.sdk.module.chatroom.ChatRoomManager;
import sg.bigo.drarimex.sdk.module.chatroom.callback.IGameAndGiftManager;
import sg.bigo.drarimex.sdk.module.community.RoomService;
import sg.bigo.drarimex.sdk.module.follows.FollowsService;
import sg.bigo.drarimex.sdk.module.gift.GiftService;
import sg.bigo.drarimex.sdk.module.group.IGroupManager;
import sg.bigo.drarimex.sdk.module.message.MsgManager;
import sg.bigo.drarimex.sdk.module.message.TransparentTransmitListener;
import sg.bigo.drarimex.sdk.module.neighborhood.NeighborhoodProtocolAnalysisManager;
import sg.bigo.drarimex.sdk.module.profile.FloatWindowManager;
import sg.bigo.drarimex.sdk.module.redpacket.RedPacketManager;
import sg.bigo.drarimex.sdk.module.room.RoomModule;
import sg.bigo.drarimex.sdk.module.smsinvite.ISmsInviteManager;
import sg.bigo.drarimex.sdk.module.task.ITaskManager;
import sg.bigo.drarimex.sdk.module.unread.UnreadManager2;
import sg.bigo.drarimex.sdk.module.user.IAppUserManager;
import sg.bigo.drarimex.sdk.module.videocommunity.VideoCommunityManager;
import sg.bigo.drarimex.sdk.module.vip.VIPManager;
import sg.bigo.drarimex.sdk.patch.IPatchManager;
import sg.bigo.drarimex.sdk.service.ILoginCallback;
import sg.bigo.drarimex.sdk.service.IResultListener;
import sg.bigo.drarimex.sdk.stat.IStatManager;

/**
 * The service's main binder: what YYService hands out when the app binds it. The outlets get the
 * managers through it, and the log-in, link and account calls go through it; YYClient is its
 * implementation.
 */
public interface BusinessCardCreator extends IInterface {

    IGroupManager getGroupInterface() throws RemoteException;

    DialbackCallManager getDialbackInterface() throws RemoteException;

    /**
     * The account and its settings.
     */
    IConfigManager getUserData() throws RemoteException;

    IConfigManager getConfig() throws RemoteException;

    /**
     * Whether the service keeps running in the background, and the broadcast it sends then.
     */
    void setKeepBackground(boolean keep, String action) throws RemoteException;

    boolean isKeepBackground() throws RemoteException;

    /**
     * Fetches the official accounts, at most once a day unless forced.
     */
    void fetchOfficialUsers(boolean forceFetch, IResultListener callback) throws RemoteException;

    /**
     * Signs out: closes the link and clears the session.
     */
    void dispatchStatus(IResultListener callback) throws RemoteException;

    void refreshUi() throws RemoteException;

    /**
     * The link: its state, connect, raw sends and push listeners.
     */
    LinkdService getMessageManager() throws RemoteException;

    EventManager getEventManager() throws RemoteException;

    MsgManager getContactManager() throws RemoteException;

    void setLogLevel(int level) throws RemoteException;

    void setDebugMode(boolean debug) throws RemoteException;

    void requestPinCode(long phone, byte[] key, boolean byReset, ILoginCallback callback) throws RemoteException;

    void verifyDeviceCode(long phone, byte[] key, String seq, ILoginCallback callback) throws RemoteException;

    void verifyPinCode(long phone, byte[] pinCode, ILoginCallback callback) throws RemoteException;

    void registerPhoneWithPinCode(long phone, byte[] pinCode, boolean retry, ILoginCallback callback, String[] lang, String[] country, String inviteCode) throws RemoteException;

    void loginWithPassword(String user, String pass, ILoginCallback callback) throws RemoteException;

    void loginWithPasswordRetry(String user, String pass, ILoginCallback callback) throws RemoteException;

    IAppUserManager getMediaManager() throws RemoteException;

    BuddyManager getDeviceManager() throws RemoteException;

    IStatManager getStatManager() throws RemoteException;

    UnreadManager2 getTopicManager() throws RemoteException;

    void setSyncContact(boolean enable) throws RemoteException;

    void onContactSyncChanged(boolean enable) throws RemoteException;

    AppUserQuerier getFriendManager() throws RemoteException;

    void addChannelListener(TransparentTransmitListener listener) throws RemoteException;

    void removeChannelListener(TransparentTransmitListener listener) throws RemoteException;

    int sendRequest(int seq, String reqUri, boolean useAppInfo) throws RemoteException;

    boolean isAccountActive(long chatId) throws RemoteException;

    void setForeground() throws RemoteException;

    void setServiceState(int notifyId) throws RemoteException;

    long getServerTime() throws RemoteException;

    void checkLanguageChange() throws RemoteException;

    RoomModule getRoomModule() throws RemoteException;

    FloatWindowManager getProfileModule() throws RemoteException;

    ChatRoomManager getChatroomManager() throws RemoteException;

    IPatchManager getImageCache() throws RemoteException;

    ITaskManager getTaskManager() throws RemoteException;

    IAccountSettings getAccountSettings() throws RemoteException;

    ISmsInviteManager getChannelModule() throws RemoteException;

    void setConnectionEnabled(boolean enable) throws RemoteException;

    void setLinkdEnabled(boolean enable) throws RemoteException;

    void saveUid(long chatId) throws RemoteException;

    IGameAndGiftManager getChatRoomApi() throws RemoteException;

    VIPManager getVipModule() throws RemoteException;

    FollowsService getFollowsApi() throws RemoteException;

    NeighborhoodProtocolAnalysisManager getNeighborhoodModule() throws RemoteException;

    IGeneralManager getEventsModule() throws RemoteException;

    GiftService getGiftModule() throws RemoteException;

    RedPacketManager getLiveModule() throws RemoteException;

    RoomService getCommunityModule() throws RemoteException;

    VideoCommunityManager getVideoCommunity() throws RemoteException;

    /**
     * The call service's binder (a CallProcessor).
     */
    IBinder getCallBinder() throws RemoteException;

    /**
     * Type, state and time of the current IP call.
     */
    CallMetricsInfo getCallInfo() throws RemoteException;

    /**
     * The requests to the LBS servers made before a log-in (PIN codes, version check).
     */
    LbsManager getLbsManager() throws RemoteException;

    /**
     * Signs in with an access token of another account system (its open id and the token).
     */
    void loginWithOAuth(String openId, String accessToken, ILoginCallback callback) throws RemoteException;

    /**
     * Service-side base: decodes each transaction and calls the method of the same code.
     */
    public static abstract class Stub extends Binder implements BusinessCardCreator {
        static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.client.BusinessCardCreator";
        static final int TRANSACTION_getGroupInterface = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getDialbackInterface = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getUserData = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getConfig = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setKeepBackground = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_isKeepBackground = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_fetchOfficialUsers = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_dispatchStatus = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_refreshUi = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getMessageManager = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getEventManager = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getContactManager = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setLogLevel = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_setDebugMode = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_requestPinCode = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_verifyDeviceCode = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_verifyPinCode = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_registerPhoneWithPinCode = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_loginWithPassword = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_loginWithPasswordRetry = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getMediaManager = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_getDeviceManager = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_getStatManager = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_getTopicManager = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_setSyncContact = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_onContactSyncChanged = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_getFriendManager = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_addChannelListener = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_removeChannelListener = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_sendRequest = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_isAccountActive = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_setForeground = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_setServiceState = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_getServerTime = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_checkLanguageChange = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_getRoomModule = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_getProfileModule = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_getChatroomManager = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_getImageCache = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_getTaskManager = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_getAccountSettings = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_getChannelModule = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_setConnectionEnabled = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_setLinkdEnabled = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_saveUid = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_getChatRoomApi = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_getVipModule = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_getFollowsApi = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_getNeighborhoodModule = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_getEventsModule = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_getGiftModule = IBinder.FIRST_CALL_TRANSACTION + 50;
        static final int TRANSACTION_getLiveModule = IBinder.FIRST_CALL_TRANSACTION + 51;
        static final int TRANSACTION_getCommunityModule = IBinder.FIRST_CALL_TRANSACTION + 52;
        static final int TRANSACTION_getVideoCommunity = IBinder.FIRST_CALL_TRANSACTION + 53;
        static final int TRANSACTION_getCallBinder = IBinder.FIRST_CALL_TRANSACTION + 54;
        static final int TRANSACTION_getCallInfo = IBinder.FIRST_CALL_TRANSACTION + 55;
        static final int TRANSACTION_getLbsManager = IBinder.FIRST_CALL_TRANSACTION + 56;
        static final int TRANSACTION_loginWithOAuth = IBinder.FIRST_CALL_TRANSACTION + 57;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the local object in its own process, a Proxy otherwise.
         */
        public static BusinessCardCreator asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof BusinessCardCreator) {
                return (BusinessCardCreator) iin;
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
                case TRANSACTION_getGroupInterface: {
                    data.enforceInterface(DESCRIPTOR);
                    IGroupManager _result = getGroupInterface();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getDialbackInterface: {
                    data.enforceInterface(DESCRIPTOR);
                    DialbackCallManager _result = getDialbackInterface();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getUserData: {
                    data.enforceInterface(DESCRIPTOR);
                    IConfigManager _result = getUserData();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    IConfigManager _result = getConfig();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_setKeepBackground: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    String _arg1 = data.readString();
                    setKeepBackground(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isKeepBackground: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isKeepBackground();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_fetchOfficialUsers: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    IResultListener _arg1 = IResultListener.Stub.asInterface(data.readStrongBinder());
                    fetchOfficialUsers(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dispatchStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    IResultListener _arg0 = IResultListener.Stub.asInterface(data.readStrongBinder());
                    dispatchStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_refreshUi: {
                    data.enforceInterface(DESCRIPTOR);
                    refreshUi();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMessageManager: {
                    data.enforceInterface(DESCRIPTOR);
                    LinkdService _result = getMessageManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getEventManager: {
                    data.enforceInterface(DESCRIPTOR);
                    EventManager _result = getEventManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getContactManager: {
                    data.enforceInterface(DESCRIPTOR);
                    MsgManager _result = getContactManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_setLogLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    setLogLevel(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDebugMode: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    setDebugMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestPinCode: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1 = data.createByteArray();
                    boolean _arg2 = 0 != data.readInt();
                    ILoginCallback _arg3 = ILoginCallback.Stub.asInterface(data.readStrongBinder());
                    requestPinCode(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_verifyDeviceCode: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1 = data.createByteArray();
                    String _arg2 = data.readString();
                    ILoginCallback _arg3 = ILoginCallback.Stub.asInterface(data.readStrongBinder());
                    verifyDeviceCode(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_verifyPinCode: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1 = data.createByteArray();
                    ILoginCallback _arg2 = ILoginCallback.Stub.asInterface(data.readStrongBinder());
                    verifyPinCode(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerPhoneWithPinCode: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte[] _arg1 = data.createByteArray();
                    boolean _arg2 = 0 != data.readInt();
                    ILoginCallback _arg3 = ILoginCallback.Stub.asInterface(data.readStrongBinder());
                    String[] _arg4 = data.createStringArray();
                    String[] _arg5 = data.createStringArray();
                    String _arg6 = data.readString();
                    registerPhoneWithPinCode(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_loginWithPassword: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    ILoginCallback _arg2 = ILoginCallback.Stub.asInterface(data.readStrongBinder());
                    loginWithPassword(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_loginWithPasswordRetry: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    ILoginCallback _arg2 = ILoginCallback.Stub.asInterface(data.readStrongBinder());
                    loginWithPasswordRetry(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMediaManager: {
                    data.enforceInterface(DESCRIPTOR);
                    IAppUserManager _result = getMediaManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getDeviceManager: {
                    data.enforceInterface(DESCRIPTOR);
                    BuddyManager _result = getDeviceManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getStatManager: {
                    data.enforceInterface(DESCRIPTOR);
                    IStatManager _result = getStatManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getTopicManager: {
                    data.enforceInterface(DESCRIPTOR);
                    UnreadManager2 _result = getTopicManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_setSyncContact: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    setSyncContact(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onContactSyncChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    onContactSyncChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getFriendManager: {
                    data.enforceInterface(DESCRIPTOR);
                    AppUserQuerier _result = getFriendManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_addChannelListener: {
                    data.enforceInterface(DESCRIPTOR);
                    TransparentTransmitListener _arg0 = TransparentTransmitListener.Stub.asInterface(data.readStrongBinder());
                    addChannelListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeChannelListener: {
                    data.enforceInterface(DESCRIPTOR);
                    TransparentTransmitListener _arg0 = TransparentTransmitListener.Stub.asInterface(data.readStrongBinder());
                    removeChannelListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    boolean _arg2 = 0 != data.readInt();
                    int _result = sendRequest(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isAccountActive: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    boolean _result = isAccountActive(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setForeground: {
                    data.enforceInterface(DESCRIPTOR);
                    setForeground();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setServiceState: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    setServiceState(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getServerTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = getServerTime();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_checkLanguageChange: {
                    data.enforceInterface(DESCRIPTOR);
                    checkLanguageChange();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRoomModule: {
                    data.enforceInterface(DESCRIPTOR);
                    RoomModule _result = getRoomModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getProfileModule: {
                    data.enforceInterface(DESCRIPTOR);
                    FloatWindowManager _result = getProfileModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getChatroomManager: {
                    data.enforceInterface(DESCRIPTOR);
                    ChatRoomManager _result = getChatroomManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getImageCache: {
                    data.enforceInterface(DESCRIPTOR);
                    IPatchManager _result = getImageCache();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getTaskManager: {
                    data.enforceInterface(DESCRIPTOR);
                    ITaskManager _result = getTaskManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getAccountSettings: {
                    data.enforceInterface(DESCRIPTOR);
                    IAccountSettings _result = getAccountSettings();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getChannelModule: {
                    data.enforceInterface(DESCRIPTOR);
                    ISmsInviteManager _result = getChannelModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_setConnectionEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    setConnectionEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLinkdEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    setLinkdEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_saveUid: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    saveUid(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getChatRoomApi: {
                    data.enforceInterface(DESCRIPTOR);
                    IGameAndGiftManager _result = getChatRoomApi();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getVipModule: {
                    data.enforceInterface(DESCRIPTOR);
                    VIPManager _result = getVipModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getFollowsApi: {
                    data.enforceInterface(DESCRIPTOR);
                    FollowsService _result = getFollowsApi();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getNeighborhoodModule: {
                    data.enforceInterface(DESCRIPTOR);
                    NeighborhoodProtocolAnalysisManager _result = getNeighborhoodModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getEventsModule: {
                    data.enforceInterface(DESCRIPTOR);
                    IGeneralManager _result = getEventsModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getGiftModule: {
                    data.enforceInterface(DESCRIPTOR);
                    GiftService _result = getGiftModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getLiveModule: {
                    data.enforceInterface(DESCRIPTOR);
                    RedPacketManager _result = getLiveModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getCommunityModule: {
                    data.enforceInterface(DESCRIPTOR);
                    RoomService _result = getCommunityModule();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getVideoCommunity: {
                    data.enforceInterface(DESCRIPTOR);
                    VideoCommunityManager _result = getVideoCommunity();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getCallBinder: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = getCallBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getCallInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    CallMetricsInfo _result = getCallInfo();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getLbsManager: {
                    data.enforceInterface(DESCRIPTOR);
                    LbsManager _result = getLbsManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_loginWithOAuth: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    ILoginCallback _arg2 = ILoginCallback.Stub.asInterface(data.readStrongBinder());
                    loginWithOAuth(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: writes the token and the arguments in order and sends the code.
         */
        private static class Proxy implements BusinessCardCreator {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public IGroupManager getGroupInterface() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IGroupManager _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getGroupInterface, _data, _reply, 0);
                    _reply.readException();
                    _result = IGroupManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public DialbackCallManager getDialbackInterface() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                DialbackCallManager _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getDialbackInterface, _data, _reply, 0);
                    _reply.readException();
                    _result = DialbackCallManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IConfigManager getUserData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IConfigManager _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getUserData, _data, _reply, 0);
                    _reply.readException();
                    _result = IConfigManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IConfigManager getConfig() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IConfigManager _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getConfig, _data, _reply, 0);
                    _reply.readException();
                    _result = IConfigManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setKeepBackground(boolean keep, String action) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keep ? 1 : 0);
                    _data.writeString(action);
                    remote.transact(Stub.TRANSACTION_setKeepBackground, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isKeepBackground() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isKeepBackground, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void fetchOfficialUsers(boolean forceFetch, IResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(forceFetch ? 1 : 0);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_fetchOfficialUsers, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dispatchStatus(IResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_dispatchStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void refreshUi() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_refreshUi, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public LinkdService getMessageManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                LinkdService _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getMessageManager, _data, _reply, 0);
                    _reply.readException();
                    _result = LinkdService.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public EventManager getEventManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                EventManager _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getEventManager, _data, _reply, 0);
                    _reply.readException();
                    _result = EventManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public MsgManager getContactManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                MsgManager _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getContactManager, _data, _reply, 0);
                    _reply.readException();
                    _result = MsgManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setLogLevel(int level) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(level);
                    remote.transact(Stub.TRANSACTION_setLogLevel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDebugMode(boolean debug) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(debug ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setDebugMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestPinCode(long phone, byte[] key, boolean byReset, ILoginCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(phone);
                    _data.writeByteArray(key);
                    _data.writeInt(byReset ? 1 : 0);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_requestPinCode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void verifyDeviceCode(long phone, byte[] key, String seq, ILoginCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(phone);
                    _data.writeByteArray(key);
                    _data.writeString(seq);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_verifyDeviceCode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void verifyPinCode(long phone, byte[] pinCode, ILoginCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(phone);
                    _data.writeByteArray(pinCode);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_verifyPinCode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerPhoneWithPinCode(long phone, byte[] pinCode, boolean retry, ILoginCallback callback, String[] lang, String[] country, String inviteCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(phone);
                    _data.writeByteArray(pinCode);
                    _data.writeInt(retry ? 1 : 0);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeStringArray(lang);
                    _data.writeStringArray(country);
                    _data.writeString(inviteCode);
                    remote.transact(Stub.TRANSACTION_registerPhoneWithPinCode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void loginWithPassword(String user, String pass, ILoginCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(user);
                    _data.writeString(pass);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_loginWithPassword, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void loginWithPasswordRetry(String user, String pass, ILoginCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(user);
                    _data.writeString(pass);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_loginWithPasswordRetry, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IAppUserManager getMediaManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IAppUserManager _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getMediaManager, _data, _reply, 0);
                    _reply.readException();
                    _result = IAppUserManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public BuddyManager getDeviceManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                BuddyManager _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getDeviceManager, _data, _reply, 0);
                    _reply.readException();
                    _result = BuddyManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IStatManager getStatManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IStatManager _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getStatManager, _data, _reply, 0);
                    _reply.readException();
                    _result = IStatManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public UnreadManager2 getTopicManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                UnreadManager2 _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getTopicManager, _data, _reply, 0);
                    _reply.readException();
                    _result = UnreadManager2.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setSyncContact(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setSyncContact, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onContactSyncChanged(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_onContactSyncChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AppUserQuerier getFriendManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                AppUserQuerier _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getFriendManager, _data, _reply, 0);
                    _reply.readException();
                    _result = AppUserQuerier.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void addChannelListener(TransparentTransmitListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_addChannelListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeChannelListener(TransparentTransmitListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_removeChannelListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int sendRequest(int seq, String reqUri, boolean useAppInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(seq);
                    _data.writeString(reqUri);
                    _data.writeInt(useAppInfo ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_sendRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isAccountActive(long chatId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(chatId);
                    remote.transact(Stub.TRANSACTION_isAccountActive, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setForeground() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_setForeground, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setServiceState(int notifyId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(notifyId);
                    remote.transact(Stub.TRANSACTION_setServiceState, _data, _reply, 0);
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
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getServerTime, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void checkLanguageChange() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_checkLanguageChange, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public RoomModule getRoomModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                RoomModule _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getRoomModule, _data, _reply, 0);
                    _reply.readException();
                    _result = RoomModule.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public FloatWindowManager getProfileModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                FloatWindowManager _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getProfileModule, _data, _reply, 0);
                    _reply.readException();
                    _result = FloatWindowManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ChatRoomManager getChatroomManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ChatRoomManager _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getChatroomManager, _data, _reply, 0);
                    _reply.readException();
                    _result = ChatRoomManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IPatchManager getImageCache() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IPatchManager _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getImageCache, _data, _reply, 0);
                    _reply.readException();
                    _result = IPatchManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ITaskManager getTaskManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ITaskManager _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getTaskManager, _data, _reply, 0);
                    _reply.readException();
                    _result = ITaskManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IAccountSettings getAccountSettings() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IAccountSettings _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getAccountSettings, _data, _reply, 0);
                    _reply.readException();
                    _result = IAccountSettings.Stub.asInterface(_reply.readStrongBinder());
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
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getChannelModule, _data, _reply, 0);
                    _reply.readException();
                    _result = ISmsInviteManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setConnectionEnabled(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setConnectionEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLinkdEnabled(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setLinkdEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void saveUid(long chatId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(chatId);
                    remote.transact(Stub.TRANSACTION_saveUid, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IGameAndGiftManager getChatRoomApi() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IGameAndGiftManager _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getChatRoomApi, _data, _reply, 0);
                    _reply.readException();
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
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getVipModule, _data, _reply, 0);
                    _reply.readException();
                    _result = VIPManager.VIPManagerStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public FollowsService getFollowsApi() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                FollowsService _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getFollowsApi, _data, _reply, 0);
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
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getNeighborhoodModule, _data, _reply, 0);
                    _reply.readException();
                    _result = NeighborhoodProtocolAnalysisManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IGeneralManager getEventsModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IGeneralManager _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getEventsModule, _data, _reply, 0);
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
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getGiftModule, _data, _reply, 0);
                    _reply.readException();
                    _result = GiftService.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public RedPacketManager getLiveModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                RedPacketManager _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getLiveModule, _data, _reply, 0);
                    _reply.readException();
                    _result = RedPacketManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public RoomService getCommunityModule() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                RoomService _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getCommunityModule, _data, _reply, 0);
                    _reply.readException();
                    _result = RoomService.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public VideoCommunityManager getVideoCommunity() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                VideoCommunityManager _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getVideoCommunity, _data, _reply, 0);
                    _reply.readException();
                    _result = VideoCommunityManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getCallBinder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getCallBinder, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public CallMetricsInfo getCallInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                CallMetricsInfo _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getCallInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0 ? CallMetricsInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public LbsManager getLbsManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                LbsManager _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getLbsManager, _data, _reply, 0);
                    _reply.readException();
                    _result = LbsManager.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void loginWithOAuth(String openId, String accessToken, ILoginCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(openId);
                    _data.writeString(accessToken);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_loginWithOAuth, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
