package sg.bigo.drarimex.sdk.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.network.proxy.ProxyInfo;

/**
 * The signed-in account and its settings as the service keeps them, reached by the screens
 * through ConfigServiceProxy. Every call is two-way and answers from the service's stored data.
 */
public interface IConfigManager extends IInterface {

    /**
     * The account status: normal, frozen or forbidden (FrozenInfo.ENUM_STATUS_*).
     */
    int getStatusCode() throws RemoteException;

    /**
     * The signed-in user's uid.
     */
    int getRegionCode() throws RemoteException;

    /**
     * The ConnectivityManager type of the active network, -1 when offline.
     */
    int getNetworkType() throws RemoteException;

    /**
     * The short (hello) id of the account.
     */
    int getSessionState() throws RemoteException;

    /**
     * The log-in name (phone with country code, or account name).
     */
    String name() throws RemoteException;

    /**
     * The session cookie of the last log-in, or null.
     */
    byte[] getSecretKeyBytes() throws RemoteException;

    /**
     * Whether an account is signed in (uid and cookie stored).
     */
    boolean isFeatureEnabled() throws RemoteException;

    /**
     * Sent as one int, 1 or 0. The Stub turns any nonzero value back into true.
     */
    void setNotificationsEnabled(boolean enable) throws RemoteException;

    /**
     * One int flag on the wire, 1 or 0.
     */
    void setSoundEnabled(boolean enable) throws RemoteException;

    /**
     * One int flag on the wire, 1 or 0.
     */
    void setVibrateEnabled(boolean enable) throws RemoteException;

    /**
     * One int flag on the wire, 1 or 0.
     */
    void setLocationEnabled(boolean enable) throws RemoteException;

    /**
     * One int flag on the wire, 1 or 0.
     */
    void setContactsSyncEnabled(boolean enable) throws RemoteException;

    /**
     * One int flag on the wire, 1 or 0.
     */
    void setAutoUpdateEnabled(boolean enable) throws RemoteException;

    /**
     * Night mode of the harassment shield: no ring at night.
     */
    void setDebugMode(boolean enable) throws RemoteException;

    /**
     * Sent as three ints in the order on, startHour, endHour. Neither side of the binder checks
     * the range of the hours.
     */
    void setQuietHours(boolean on, int startHour, int endHour) throws RemoteException;

    /**
     * One int flag on the wire, 1 or 0.
     */
    void setRoamingAllowed(boolean allow) throws RemoteException;

    /**
     * One int flag on the wire, 1 or 0.
     */
    void setWifiOnly(boolean on) throws RemoteException;

    /**
     * One int flag on the wire, 1 or 0.
     */
    void setBackgroundRun(boolean run) throws RemoteException;

    /**
     * One int flag on the wire, 1 or 0.
     */
    void setAnalyticsEnabled(boolean enable) throws RemoteException;

    /**
     * One int flag on the wire, 1 or 0.
     */
    void setCrashReportEnabled(boolean enable) throws RemoteException;

    /**
     * Whether push is on for this account.
     */
    boolean isRegistered() throws RemoteException;

    /**
     * Whether an account has signed in on this device.
     */
    boolean isVerified() throws RemoteException;

    /**
     * One int flag on the wire, 1 or 0.
     */
    void setPushEnabled(boolean enabled) throws RemoteException;

    /**
     * The bound phone number, empty when none.
     */
    String getPhoneNumber() throws RemoteException;

    /**
     * Stores the bound phone number.
     */
    void setUserUid(long phone) throws RemoteException;

    /**
     * The answer may be null. Parcel carries a null string as null, not as an empty string.
     */
    String getAccountToken() throws RemoteException;

    /**
     * A null argument reaches the service as null, not as an empty string.
     */
    void setNickname(String nickname) throws RemoteException;

    /**
     * The nickname.
     */
    String getSessionKey() throws RemoteException;

    /**
     * Stores the nickname given at sign-up.
     */
    void setRegion(String nickname) throws RemoteException;

    /**
     * The bound e-mail address.
     */
    String getAvatarUrl() throws RemoteException;

    /**
     * The string is passed through unchanged, null included.
     */
    void setChannelId(String channelId) throws RemoteException;

    /**
     * The account flags: 0x02 e-mail waiting for its check, 0x10 phone bound, 0x20 password set.
     */
    int getAuthFlags() throws RemoteException;

    /**
     * Replaces the account flags.
     */
    void setMode(int mode) throws RemoteException;

    /**
     * The string is passed through unchanged, null included. No format check is made on either
     * side of the binder.
     */
    void setCountryCode(String code) throws RemoteException;

    /**
     * The answer may be null. Parcel keeps a null string null.
     */
    String getDeviceId() throws RemoteException;

    /**
     * The full phone number that signed in on this SIM; empty clears it.
     */
    void setLoginImsi(String imsi) throws RemoteException;

    /**
     * The account (user) name.
     */
    String getWeihuiName() throws RemoteException;

    /**
     * The string is passed through unchanged, null included.
     */
    void setWeihuiName(String name) throws RemoteException;

    /**
     * The service answers with an int, and any nonzero value reads as true.
     */
    boolean isAutoSyncEnabled() throws RemoteException;

    /**
     * The service answers with an int, and any nonzero value reads as true.
     */
    boolean isWifiSyncOn() throws RemoteException;

    /**
     * The service answers with an int, and any nonzero value reads as true.
     */
    boolean isBackgroundAllowed() throws RemoteException;

    /**
     * The service answers with an int, and any nonzero value reads as true.
     */
    boolean isVibrateOn() throws RemoteException;

    /**
     * The service answers with an int, and any nonzero value reads as true.
     */
    boolean isContactsSynced() throws RemoteException;

    /**
     * The service answers with an int, and any nonzero value reads as true.
     */
    boolean isLocationShared() throws RemoteException;

    /**
     * How the account last signed in (LoginLbsAuthType value).
     */
    int getLoginChannel() throws RemoteException;

    /**
     * The reason of the last kick-off.
     */
    int getLastErrorCode() throws RemoteException;

    /**
     * Turns room invitation notices off (true) or on (false).
     */
    void setBackupEnabled(boolean enable) throws RemoteException;

    /**
     * Any int reaches the service unchecked, negative values included.
     */
    void setPageIndex(int idx) throws RemoteException;

    /**
     * One int flag on the wire, 1 or 0.
     */
    void setSilentMode(boolean enable) throws RemoteException;

    /**
     * One int flag on the wire, 1 or 0.
     */
    void setPrivacyMode(boolean enable) throws RemoteException;

    /**
     * Replaces the account flags.
     */
    void setUserFlag(int flags) throws RemoteException;

    /**
     * One int flag on the wire, 1 or 0.
     */
    void setTeenMode(boolean enable) throws RemoteException;

    /**
     * One int flag on the wire, 1 or 0.
     */
    void setShakeEnabled(boolean enable) throws RemoteException;

    /**
     * One int flag on the wire, 1 or 0.
     */
    void setRefreshOnStart(boolean value) throws RemoteException;

    /**
     * Stores the avatar url.
     */
    void setSecretToken(String url) throws RemoteException;

    /**
     * The avatar url.
     */
    String getDisplayName() throws RemoteException;

    /**
     * The gender.
     */
    String getUserSignature() throws RemoteException;

    /**
     * Stores the gender.
     */
    void removeAccount(String gender) throws RemoteException;

    /**
     * A 32-bit int, passed back as the service wrote it.
     */
    int getRetryCount() throws RemoteException;

    /**
     * A 32-bit int, passed back as the service wrote it.
     */
    int getChannelVersion() throws RemoteException;

    /**
     * The service answers with an int, and any nonzero value reads as true.
     */
    boolean isInitialized() throws RemoteException;

    /**
     * The phone number now in use by the account.
     */
    void setCurActivePhone(long phone) throws RemoteException;

    /**
     * The installed version.
     */
    AppVersion getAppVersion() throws RemoteException;

    /**
     * The class of the active network (NetworkUtil.NET_*).
     */
    int getNetworkMode() throws RemoteException;

    /**
     * The HTTP proxy of the device, or null.
     */
    ProxyInfo getProxyInfo() throws RemoteException;

    /**
     * The stored LBS and linkd addresses, as text for the network diagnosis.
     */
    String getOperatorName() throws RemoteException;

    /**
     * 1 for a VIP whose term has not run out, else 0.
     */
    int getUserLevel() throws RemoteException;

    /**
     * Whether the last log-in was the account's first.
     */
    boolean isFirstRun() throws RemoteException;

    /**
     * The service answers with an int, and any nonzero value reads as true.
     */
    boolean isVip() throws RemoteException;

    /**
     * A 32-bit int. Any unit or range is the service's own; nothing here checks it.
     */
    int getVipExpireTime() throws RemoteException;

    /**
     * May be null, because the reply then carries a 0 marker and no object.
     */
    FrozenInfo getFrozenInfo() throws RemoteException;

    /**
     * The third-party access token.
     */
    String getUserAvatar() throws RemoteException;

    /**
     * The family group id.
     */
    long getLastSyncTime() throws RemoteException;

    /**
     * Stores the family group id.
     */
    void setLoginStamp(long gid, int type) throws RemoteException;

    /**
     * Whether the device is online.
     */
    boolean isAvailable() throws RemoteException;

    /**
     * One int flag on the wire, 1 or 0.
     */
    void setQuietFlag(boolean value) throws RemoteException;

    /**
     * The service answers with an int, and any nonzero value reads as true.
     */
    boolean isPhoneBound() throws RemoteException;

    /**
     * A 32-bit int, passed back as the service wrote it.
     */
    int getUnreadCount() throws RemoteException;

    /**
     * Whether the app-op is allowed for the app.
     */
    boolean hasPermission(int permission) throws RemoteException;

    /**
     * page is written first and maxCount second, and the Stub reads them in that order. Swapping
     * the parameters therefore swaps their meaning without any error.
     */
    void setCacheLimit(int page, int maxCount) throws RemoteException;

    /**
     * Takes the key as an int and answers an int. Neither side checks the key.
     */
    int getSettingValue(int key) throws RemoteException;

    /**
     * The uid of the chat open on screen, 0 when none.
     */
    void setLocalStatus(int chatUid) throws RemoteException;

    /**
     * The answer may be null. Parcel keeps a null string null.
     */
    String getServerVersion() throws RemoteException;

    /**
     * A 32-bit int, passed back as the service wrote it.
     */
    int getUid() throws RemoteException;

    /**
     * A 32-bit int, passed back as the service wrote it.
     */
    int getAppType() throws RemoteException;

    /**
     * A 64-bit long. It is written with writeLong and read with readLong, so no bits are lost.
     */
    long getReceptionGid() throws RemoteException;

    /**
     * Stores a group's attributes in the group table.
     */
    void setGroupAttr(long gid, int attr) throws RemoteException;

    /**
     * Whether new messages are notified (set by setNotificationsEnabled).
     */
    boolean isMsgNotifyEnabled() throws RemoteException;

    /**
     * Stores the password hash the account signs in again with.
     */
    void setPasswordMd5(String passwordMd5) throws RemoteException;

    /**
     * Service-side base: decodes each transaction and calls the method of the same code.
     */
    public static abstract class Stub extends Binder implements IConfigManager {
        /**
         * This is the interface token. writeInterfaceToken puts it at the head of every request,
         * enforceInterface checks it, and attachInterface and queryLocalInterface use it as the
         * lookup key. If the string changes, every client built with the old string fails the
         * check.
         */
        static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.config.IConfigManager";
        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's place in this table, 0 through 88.
         * These numbers are the wire contract between Proxy and Stub. A client and a service that
         * number the methods differently call the wrong method without any error. A new method
         * goes after +88, so every earlier code keeps its value.
         */
        static final int TRANSACTION_getStatusCode = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Position 1 in the table; the Proxy sends this same constant.
         */
        static final int TRANSACTION_getRegionCode = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getNetworkType = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getSessionState = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_name = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getSecretKeyBytes = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_isFeatureEnabled = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setNotificationsEnabled = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setSoundEnabled = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setVibrateEnabled = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setLocationEnabled = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setContactsSyncEnabled = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setAutoUpdateEnabled = IBinder.FIRST_CALL_TRANSACTION + 12;
        /**
         * Position 13. Only the position fixes the code; the method name plays no part on the
         * wire.
         */
        static final int TRANSACTION_setDebugMode = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_setQuietHours = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setRoamingAllowed = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_setWifiOnly = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_setBackgroundRun = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_setAnalyticsEnabled = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_setCrashReportEnabled = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_isRegistered = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_isVerified = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_setPushEnabled = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_getPhoneNumber = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_setUserUid = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_getAccountToken = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_setNickname = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_getSessionKey = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_setRegion = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_getAvatarUrl = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_setChannelId = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_getAuthFlags = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_setMode = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_setCountryCode = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_getDeviceId = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_setLoginImsi = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_getWeihuiName = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_setWeihuiName = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_isAutoSyncEnabled = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_isWifiSyncOn = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_isBackgroundAllowed = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_isVibrateOn = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_isContactsSynced = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_isLocationShared = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_getLoginChannel = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_getLastErrorCode = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_setBackupEnabled = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_setPageIndex = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_setSilentMode = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_setPrivacyMode = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_setUserFlag = IBinder.FIRST_CALL_TRANSACTION + 50;
        static final int TRANSACTION_setTeenMode = IBinder.FIRST_CALL_TRANSACTION + 51;
        static final int TRANSACTION_setShakeEnabled = IBinder.FIRST_CALL_TRANSACTION + 52;
        static final int TRANSACTION_setRefreshOnStart = IBinder.FIRST_CALL_TRANSACTION + 53;
        static final int TRANSACTION_setSecretToken = IBinder.FIRST_CALL_TRANSACTION + 54;
        static final int TRANSACTION_getDisplayName = IBinder.FIRST_CALL_TRANSACTION + 55;
        static final int TRANSACTION_getUserSignature = IBinder.FIRST_CALL_TRANSACTION + 56;
        static final int TRANSACTION_removeAccount = IBinder.FIRST_CALL_TRANSACTION + 57;
        static final int TRANSACTION_getRetryCount = IBinder.FIRST_CALL_TRANSACTION + 58;
        static final int TRANSACTION_getChannelVersion = IBinder.FIRST_CALL_TRANSACTION + 59;
        static final int TRANSACTION_isInitialized = IBinder.FIRST_CALL_TRANSACTION + 60;
        static final int TRANSACTION_setCurActivePhone = IBinder.FIRST_CALL_TRANSACTION + 61;
        static final int TRANSACTION_getAppVersion = IBinder.FIRST_CALL_TRANSACTION + 62;
        static final int TRANSACTION_getNetworkMode = IBinder.FIRST_CALL_TRANSACTION + 63;
        static final int TRANSACTION_getProxyInfo = IBinder.FIRST_CALL_TRANSACTION + 64;
        static final int TRANSACTION_getOperatorName = IBinder.FIRST_CALL_TRANSACTION + 65;
        static final int TRANSACTION_getUserLevel = IBinder.FIRST_CALL_TRANSACTION + 66;
        static final int TRANSACTION_isFirstRun = IBinder.FIRST_CALL_TRANSACTION + 67;
        static final int TRANSACTION_isVip = IBinder.FIRST_CALL_TRANSACTION + 68;
        static final int TRANSACTION_getVipExpireTime = IBinder.FIRST_CALL_TRANSACTION + 69;
        static final int TRANSACTION_getFrozenInfo = IBinder.FIRST_CALL_TRANSACTION + 70;
        static final int TRANSACTION_getUserAvatar = IBinder.FIRST_CALL_TRANSACTION + 71;
        static final int TRANSACTION_getLastSyncTime = IBinder.FIRST_CALL_TRANSACTION + 72;
        static final int TRANSACTION_setLoginStamp = IBinder.FIRST_CALL_TRANSACTION + 73;
        static final int TRANSACTION_isAvailable = IBinder.FIRST_CALL_TRANSACTION + 74;
        static final int TRANSACTION_setQuietFlag = IBinder.FIRST_CALL_TRANSACTION + 75;
        static final int TRANSACTION_isPhoneBound = IBinder.FIRST_CALL_TRANSACTION + 76;
        static final int TRANSACTION_getUnreadCount = IBinder.FIRST_CALL_TRANSACTION + 77;
        static final int TRANSACTION_hasPermission = IBinder.FIRST_CALL_TRANSACTION + 78;
        static final int TRANSACTION_setCacheLimit = IBinder.FIRST_CALL_TRANSACTION + 79;
        static final int TRANSACTION_getSettingValue = IBinder.FIRST_CALL_TRANSACTION + 80;
        static final int TRANSACTION_setLocalStatus = IBinder.FIRST_CALL_TRANSACTION + 81;
        static final int TRANSACTION_getServerVersion = IBinder.FIRST_CALL_TRANSACTION + 82;
        static final int TRANSACTION_getUid = IBinder.FIRST_CALL_TRANSACTION + 83;
        static final int TRANSACTION_getAppType = IBinder.FIRST_CALL_TRANSACTION + 84;
        static final int TRANSACTION_getReceptionGid = IBinder.FIRST_CALL_TRANSACTION + 85;
        static final int TRANSACTION_setGroupAttr = IBinder.FIRST_CALL_TRANSACTION + 86;
        static final int TRANSACTION_isMsgNotifyEnabled = IBinder.FIRST_CALL_TRANSACTION + 87;
        /**
         * This is the last code in use. The next method added takes FIRST_CALL_TRANSACTION + 89.
         */
        static final int TRANSACTION_setPasswordMd5 = IBinder.FIRST_CALL_TRANSACTION + 88;

        public Stub() {
            // This registers the object under DESCRIPTOR, so asInterface in the same process
            // returns it directly instead of building a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the local object in its own process, a Proxy otherwise.
         */
        public static IConfigManager asInterface(IBinder obj) {
            // A null binder, as before the service is bound, yields null rather than a Proxy
            // around nothing.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds the object only when the binder lives in this process and
            // was registered under DESCRIPTOR by the Stub constructor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the call goes straight to the object, with no parceling and no
            // copy of the arguments.
            if (iin instanceof IConfigManager) {
                return (IConfigManager) iin;
            }
            // In any other case every call is wrapped in a Parcel and sent through transact.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the binder handed out to clients.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the platform's query for the interface name. It carries
                // no token, so it is answered before any enforceInterface and only writes
                // DESCRIPTOR.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Each case below reads the arguments in the order the matching Proxy method wrote
                // them, then writes the reply in the order that method reads it.
                case TRANSACTION_getStatusCode: {
                    // enforceInterface reads the token the Proxy wrote first and throws
                    // SecurityException when it does not match. It also moves the read position
                    // past the token, so it must run before any argument is read, in every case.
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getStatusCode();
                    // The reply order is the exception marker first, then the result. The Proxy
                    // calls readException before reading the value, so the two must stay in this
                    // order. If the method throws, neither the marker nor the result is written
                    // here.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getRegionCode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getRegionCode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getNetworkType: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getNetworkType();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getSessionState: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getSessionState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_name: {
                    data.enforceInterface(DESCRIPTOR);
                    // The answer may be null. writeString keeps null, and the Proxy's readString
                    // returns it as null.
                    String _result = name();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getSecretKeyBytes: {
                    data.enforceInterface(DESCRIPTOR);
                    // The array may be null. writeByteArray records that as length -1, so the
                    // client receives null and not an empty array.
                    byte[] _result = getSecretKeyBytes();
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_isFeatureEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isFeatureEnabled();
                    reply.writeNoException();
                    // A boolean is written as an int, 1 or 0. The Proxy reads any nonzero value as
                    // true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setNotificationsEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int counts as true, so a client writing values other than 1
                    // still means true.
                    boolean _arg0 = 0 != data.readInt();
                    setNotificationsEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSoundEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    setSoundEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setVibrateEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    setVibrateEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLocationEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    setLocationEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setContactsSyncEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    setContactsSyncEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAutoUpdateEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    setAutoUpdateEnabled(_arg0);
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
                case TRANSACTION_setQuietHours: {
                    data.enforceInterface(DESCRIPTOR);
                    // The three values are read in the order the Proxy wrote them: the flag, then
                    // startHour, then endHour. A change in order on one side only mixes them up.
                    boolean _arg0 = 0 != data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    setQuietHours(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRoamingAllowed: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    setRoamingAllowed(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setWifiOnly: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    setWifiOnly(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setBackgroundRun: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    setBackgroundRun(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAnalyticsEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    setAnalyticsEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCrashReportEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    setCrashReportEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isRegistered: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isRegistered();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isVerified: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isVerified();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setPushEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    setPushEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPhoneNumber: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getPhoneNumber();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setUserUid: {
                    data.enforceInterface(DESCRIPTOR);
                    // The Proxy wrote a long, so this must be readLong. readInt would read only
                    // part of the value.
                    long _arg0 = data.readLong();
                    setUserUid(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAccountToken: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getAccountToken();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setNickname: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString returns null when the client sent null, and the method receives
                    // it as null.
                    String _arg0 = data.readString();
                    setNickname(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSessionKey: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getSessionKey();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setRegion: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setRegion(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAvatarUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getAvatarUrl();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setChannelId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setChannelId(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAuthFlags: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getAuthFlags();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setMode: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int is passed on without a check.
                    int _arg0 = data.readInt();
                    setMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCountryCode: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setCountryCode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDeviceId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getDeviceId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setLoginImsi: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setLoginImsi(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getWeihuiName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getWeihuiName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setWeihuiName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setWeihuiName(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isAutoSyncEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isAutoSyncEnabled();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isWifiSyncOn: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isWifiSyncOn();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isBackgroundAllowed: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isBackgroundAllowed();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isVibrateOn: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isVibrateOn();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isContactsSynced: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isContactsSynced();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isLocationShared: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isLocationShared();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getLoginChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getLoginChannel();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getLastErrorCode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getLastErrorCode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setBackupEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    setBackupEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPageIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any int arrives here unchecked, negative values included.
                    int _arg0 = data.readInt();
                    setPageIndex(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSilentMode: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    setSilentMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPrivacyMode: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    setPrivacyMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUserFlag: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    setUserFlag(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTeenMode: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    setTeenMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setShakeEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    setShakeEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRefreshOnStart: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    setRefreshOnStart(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSecretToken: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setSecretToken(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDisplayName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getDisplayName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getUserSignature: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getUserSignature();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_removeAccount: {
                    data.enforceInterface(DESCRIPTOR);
                    // The string is passed on as received, null included.
                    String _arg0 = data.readString();
                    removeAccount(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRetryCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getRetryCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getChannelVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getChannelVersion();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isInitialized: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isInitialized();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setCurActivePhone: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    setCurActivePhone(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAppVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    // getAppVersion may return null. The marker below lets that cross the binder.
                    AppVersion _result = getAppVersion();
                    reply.writeNoException();
                    // A parcelable result is preceded by a marker: 1 followed by the object, or 0
                    // alone for null. The Proxy reads the marker before calling CREATOR, so both
                    // sides must keep this layout.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getNetworkMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getNetworkMode();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getProxyInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // getProxyInfo may return null, and the marker below covers that.
                    ProxyInfo _result = getProxyInfo();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getOperatorName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getOperatorName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getUserLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getUserLevel();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isFirstRun: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isFirstRun();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isVip: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isVip();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getVipExpireTime: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getVipExpireTime();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getFrozenInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // getFrozenInfo may return null, and the marker below covers that.
                    FrozenInfo _result = getFrozenInfo();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getUserAvatar: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getUserAvatar();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getLastSyncTime: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = getLastSyncTime();
                    reply.writeNoException();
                    // A long result is written with writeLong, and the Proxy reads it with
                    // readLong.
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_setLoginStamp: {
                    data.enforceInterface(DESCRIPTOR);
                    // The long comes first and the int second, in the order the Proxy wrote them.
                    long _arg0 = data.readLong();
                    int _arg1 = data.readInt();
                    setLoginStamp(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isAvailable();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setQuietFlag: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = 0 != data.readInt();
                    setQuietFlag(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isPhoneBound: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isPhoneBound();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getUnreadCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getUnreadCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_hasPermission: {
                    data.enforceInterface(DESCRIPTOR);
                    // This transaction both takes an argument and returns a value. The argument is
                    // read before the call, and the boolean is written as 1 or 0 after
                    // writeNoException.
                    int _arg0 = data.readInt();
                    boolean _result = hasPermission(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setCacheLimit: {
                    data.enforceInterface(DESCRIPTOR);
                    // page first, then maxCount, matching the Proxy's write order.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    setCacheLimit(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSettingValue: {
                    data.enforceInterface(DESCRIPTOR);
                    // The key is read before the call; the int answer is written after the
                    // exception marker.
                    int _arg0 = data.readInt();
                    int _result = getSettingValue(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setLocalStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int is passed on without a check; per the method's comment, 0 stands for
                    // no chat.
                    int _arg0 = data.readInt();
                    setLocalStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getServerVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getServerVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getUid: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getUid();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getAppType: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getAppType();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getReceptionGid: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = getReceptionGid();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_setGroupAttr: {
                    data.enforceInterface(DESCRIPTOR);
                    // The long is read first and the int second. A mismatch with the Proxy would
                    // shift every later read.
                    long _arg0 = data.readLong();
                    int _arg1 = data.readInt();
                    setGroupAttr(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isMsgNotifyEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isMsgNotifyEnabled();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setPasswordMd5: {
                    data.enforceInterface(DESCRIPTOR);
                    // The string is passed on as received, null included.
                    String _arg0 = data.readString();
                    setPasswordMd5(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Codes outside the table go to Binder.onTransact. It answers the platform's own
                // codes and returns false for any other value.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: writes the token and the arguments in order and sends the code.
         */
        private static class Proxy implements IConfigManager {
            /**
             * This is the binder of the service. It is set once and every call goes through it.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // The Proxy returns the remote binder it wraps. Two proxies over the same service
                // therefore give the same binder here.
                return remote;
            }

            /**
             * Every Proxy method follows the same steps: token, arguments, transact,
             * readException, result, then recycle.
             */
            @Override
            public int getStatusCode() throws RemoteException {
                // Parcel.obtain takes parcels from a shared pool. Each one must be recycled
                // exactly once; the finally block below does that.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flags 0 make this a two-way call, so the calling thread waits until the
                    // service has answered. transact throws RemoteException, DeadObjectException
                    // among them, when the service process is gone.
                    remote.transact(Stub.TRANSACTION_getStatusCode, _data, _reply, 0);
                    // readException rethrows an exception the service wrote in place of the
                    // marker. It must come before the result is read, or the marker would be read
                    // as the value.
                    _reply.readException();
                    // The int is read only after readException has passed.
                    _result = _reply.readInt();
                } finally {
                    // Both parcels go back to the pool whether transact and the reads succeed or
                    // throw. The result is copied out inside the try, because a recycled parcel
                    // must not be read.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getRegionCode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getRegionCode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getNetworkType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getNetworkType, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getSessionState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getSessionState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String name() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_name, _data, _reply, 0);
                    _reply.readException();
                    // May be null when the service returned null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] getSecretKeyBytes() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getSecretKeyBytes, _data, _reply, 0);
                    _reply.readException();
                    // createByteArray returns null when the service wrote a null array.
                    // writeByteArray marks a null array with a length of -1, so null and empty
                    // stay distinct.
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isFeatureEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isFeatureEnabled, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int is taken as true.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setNotificationsEnabled(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The boolean goes out as 1 or 0 after the token, which is the order the Stub
                    // reads.
                    _data.writeInt(enable ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setNotificationsEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSoundEnabled(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setSoundEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setVibrateEnabled(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setVibrateEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLocationEnabled(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setLocationEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setContactsSyncEnabled(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setContactsSyncEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAutoUpdateEnabled(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setAutoUpdateEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDebugMode(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setDebugMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setQuietHours(boolean on, int startHour, int endHour) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The flag goes first, then startHour, then endHour. The Stub reads them back
                    // in that same order.
                    _data.writeInt(on ? 1 : 0);
                    _data.writeInt(startHour);
                    _data.writeInt(endHour);
                    remote.transact(Stub.TRANSACTION_setQuietHours, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRoamingAllowed(boolean allow) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(allow ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setRoamingAllowed, _data, _reply, 0);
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
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(on ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setWifiOnly, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setBackgroundRun(boolean run) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(run ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setBackgroundRun, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAnalyticsEnabled(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setAnalyticsEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCrashReportEnabled(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setCrashReportEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isRegistered() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isRegistered, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int is taken as true.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isVerified() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isVerified, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setPushEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setPushEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getPhoneNumber() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getPhoneNumber, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setUserUid(long phone) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Written as a 64-bit long. The Stub must read it with readLong.
                    _data.writeLong(phone);
                    remote.transact(Stub.TRANSACTION_setUserUid, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getAccountToken() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getAccountToken, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setNickname(String nickname) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null nickname is written as null and arrives as null.
                    _data.writeString(nickname);
                    remote.transact(Stub.TRANSACTION_setNickname, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSessionKey() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getSessionKey, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setRegion(String nickname) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null argument is written as null and arrives as null.
                    _data.writeString(nickname);
                    remote.transact(Stub.TRANSACTION_setRegion, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getAvatarUrl() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getAvatarUrl, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setChannelId(String channelId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(channelId);
                    remote.transact(Stub.TRANSACTION_setChannelId, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getAuthFlags() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getAuthFlags, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setMode(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The int goes out unchanged; no mask or range check is applied.
                    _data.writeInt(mode);
                    remote.transact(Stub.TRANSACTION_setMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCountryCode(String code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(code);
                    remote.transact(Stub.TRANSACTION_setCountryCode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getDeviceId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getDeviceId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setLoginImsi(String imsi) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // An empty string and null both cross as written, so the service can tell them
                    // apart.
                    _data.writeString(imsi);
                    remote.transact(Stub.TRANSACTION_setLoginImsi, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getWeihuiName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getWeihuiName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setWeihuiName(String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(name);
                    remote.transact(Stub.TRANSACTION_setWeihuiName, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isAutoSyncEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isAutoSyncEnabled, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isWifiSyncOn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isWifiSyncOn, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isBackgroundAllowed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isBackgroundAllowed, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isVibrateOn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isVibrateOn, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isContactsSynced() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isContactsSynced, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isLocationShared() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isLocationShared, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getLoginChannel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getLoginChannel, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getLastErrorCode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getLastErrorCode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setBackupEnabled(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The boolean goes out as 1 or 0.
                    _data.writeInt(enable ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setBackupEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPageIndex(int idx) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Any int is sent as is.
                    _data.writeInt(idx);
                    remote.transact(Stub.TRANSACTION_setPageIndex, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSilentMode(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setSilentMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPrivacyMode(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setPrivacyMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUserFlag(int flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The int goes out unchanged; no mask or range check is applied.
                    _data.writeInt(flags);
                    remote.transact(Stub.TRANSACTION_setUserFlag, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTeenMode(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setTeenMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setShakeEnabled(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setShakeEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setRefreshOnStart(boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(value ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setRefreshOnStart, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSecretToken(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The string is sent as is, null included.
                    _data.writeString(url);
                    remote.transact(Stub.TRANSACTION_setSecretToken, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getDisplayName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getDisplayName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getUserSignature() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getUserSignature, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void removeAccount(String gender) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The string is sent as is, null included.
                    _data.writeString(gender);
                    remote.transact(Stub.TRANSACTION_removeAccount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getRetryCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getRetryCount, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getChannelVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getChannelVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isInitialized() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isInitialized, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setCurActivePhone(long phone) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Written as a 64-bit long to match the Stub's readLong.
                    _data.writeLong(phone);
                    remote.transact(Stub.TRANSACTION_setCurActivePhone, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public AppVersion getAppVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                AppVersion _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getAppVersion, _data, _reply, 0);
                    _reply.readException();
                    // A nonzero marker means an AppVersion follows; a 0 marker yields null without
                    // touching CREATOR.
                    _result = _reply.readInt() != 0 ? AppVersion.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getNetworkMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getNetworkMode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ProxyInfo getProxyInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ProxyInfo _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getProxyInfo, _data, _reply, 0);
                    _reply.readException();
                    // A 0 marker means the service had no ProxyInfo, and null is returned.
                    _result = _reply.readInt() != 0 ? ProxyInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getOperatorName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getOperatorName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getUserLevel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getUserLevel, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isFirstRun() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isFirstRun, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isVip() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isVip, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getVipExpireTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getVipExpireTime, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public FrozenInfo getFrozenInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                FrozenInfo _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getFrozenInfo, _data, _reply, 0);
                    _reply.readException();
                    // A 0 marker means the service answered null, so callers must handle a null
                    // FrozenInfo.
                    _result = _reply.readInt() != 0 ? FrozenInfo.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getUserAvatar() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getUserAvatar, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getLastSyncTime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getLastSyncTime, _data, _reply, 0);
                    _reply.readException();
                    // Read as a 64-bit long to match the Stub's writeLong.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setLoginStamp(long gid, int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The long comes before the int. The Stub reads readLong then readInt, so
                    // swapping the order would corrupt both values.
                    _data.writeLong(gid);
                    _data.writeInt(type);
                    remote.transact(Stub.TRANSACTION_setLoginStamp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isAvailable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isAvailable, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setQuietFlag(boolean value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(value ? 1 : 0);
                    remote.transact(Stub.TRANSACTION_setQuietFlag, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isPhoneBound() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isPhoneBound, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getUnreadCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getUnreadCount, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean hasPermission(int permission) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The argument goes after the token. The boolean answer is read only after
                    // readException.
                    _data.writeInt(permission);
                    remote.transact(Stub.TRANSACTION_hasPermission, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setCacheLimit(int page, int maxCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // page then maxCount. The Stub reads them in this order.
                    _data.writeInt(page);
                    _data.writeInt(maxCount);
                    remote.transact(Stub.TRANSACTION_setCacheLimit, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getSettingValue(int key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The key goes after the token. The int answer is read only after
                    // readException.
                    _data.writeInt(key);
                    remote.transact(Stub.TRANSACTION_getSettingValue, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setLocalStatus(int chatUid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Sent as is; the method's comment gives 0 as no chat.
                    _data.writeInt(chatUid);
                    remote.transact(Stub.TRANSACTION_setLocalStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getServerVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getServerVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getUid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getUid, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getAppType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getAppType, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getReceptionGid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getReceptionGid, _data, _reply, 0);
                    _reply.readException();
                    // Read as a 64-bit long to match the Stub's writeLong.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setGroupAttr(long gid, int attr) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The long comes before the int, matching the Stub's readLong then readInt.
                    _data.writeLong(gid);
                    _data.writeInt(attr);
                    remote.transact(Stub.TRANSACTION_setGroupAttr, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isMsgNotifyEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isMsgNotifyEnabled, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setPasswordMd5(String passwordMd5) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The string is sent as is, null included.
                    _data.writeString(passwordMd5);
                    remote.transact(Stub.TRANSACTION_setPasswordMd5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
