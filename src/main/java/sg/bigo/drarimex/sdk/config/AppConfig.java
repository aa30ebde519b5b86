package sg.bigo.drarimex.sdk.config;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;

import sg.bigo.drarimex.content.GroupProvider;
import sg.bigo.drarimex.sdk.network.proxy.ProxyInfo;
import sg.bigo.drarimex.sdk.proto.lbs.LoginLbsAuthType;
import sg.bigo.drarimex.sdk.service.NotifyUtil;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.PermissionUtil;
import sg.bigo.sdk.call.CallUtils;

/**
 * The account the service runs for: its session (SDKUserData), its profile and privacy data
 * (AppUserData), the stored server addresses (NetworkData), the reception data and the device
 * settings. The managers read it directly; the screens reach it as IConfigManager.
 */
public class AppConfig extends UserConfig {
    private static final String TAG = "lorlator-svc-xhalo";
    static final String SETTINGS = "xhalo_sdk_settings";

    private final Context context;
    private final SDKUserData sdkUserData;
    private final AppUserData appUserData;
    private final NetworkData networkData;
    private final ReceptionData receptionData;
    /**
     * Device switches live in their own preferences file; the session and profile data live in
     * their stores.
     */
    private final SharedPreferences settings;

    public AppConfig(Context context) {
        this.context = context;
        this.sdkUserData = new SDKUserData(context);
        this.appUserData = new AppUserData(context);
        this.networkData = new NetworkData(context);
        this.receptionData = new ReceptionData(context);
        // Reception data is looked up by uid, so it needs the session loaded on the line above;
        // keep this order.
        this.receptionData.setUid(sdkUserData.uid);
        this.settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // The stored switches reach NotifyUtil at start-up, before any setter runs.
        applyNotifySettings();
    }

    /**
     * Hands the stored notification switches to NotifyUtil, which decides how messages ring.
     */
    private void applyNotifySettings() {
        NotifyUtil.setNotifyEnabled(settings.getBoolean("notify", true));
        NotifyUtil.setRingEnabled(settings.getBoolean("sound", true));
        NotifyUtil.setVibrateEnabled(settings.getBoolean("vibrate", true));
        NotifyUtil.setNightMode(settings.getBoolean("night_mode", false));
        // The default night window is hour 0 to hour 7. Night mode itself defaults to off.
        NotifyUtil.setNightHours(settings.getInt("night_begin", 0), settings.getInt("night_end", 7));
        NotifyUtil.setQuietMode(settings.getBoolean("quiet", false));
        NotifyUtil.setSilentMode(settings.getBoolean("silent", false));
    }

    private void putBoolean(String key, boolean value) {
        // apply() writes to disk in the background, but later reads of these preferences see the
        // value at once.
        settings.edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        settings.edit().putInt(key, value).apply();
    }

    // ---- the stores ----

    public SDKUserData getSdkUserData() {
        return sdkUserData;
    }

    public AppUserData getAppUserData() {
        return appUserData;
    }

    public NetworkData getNetworkConfig() {
        return networkData;
    }

    /** The session data of the last log-in (loginTS, clientIp, cookie). */
    public SDKUserData getLoginInfo() {
        return sdkUserData;
    }

    // ---- account, as the managers read it ----

    @Override
    public int getUid() {
        return sdkUserData.uid;
    }

    public int uid() {
        return sdkUserData.uid;
    }

    public int getAppId() {
        return sdkUserData.appId;
    }

    public int appId() {
        return sdkUserData.appId;
    }

    @Override
    public int getAppType() {
        return sdkUserData.appId;
    }

    @Override
    public String name() {
        return sdkUserData.name;
    }

    public String getName() {
        return sdkUserData.name;
    }

    public void setName(String name) {
        sdkUserData.name = name;
        // Each setter saves its whole store straight away, so changing several fields saves
        // several times.
        sdkUserData.save();
    }

    public byte[] cookie() {
        return sdkUserData.cookie;
    }

    public int getClientIp() {
        return sdkUserData.clientIp;
    }

    public int getLoginTimestamp() {
        return sdkUserData.loginTS;
    }

    public int flags() {
        return sdkUserData.flags;
    }

    public void setFlags(int flags) {
        sdkUserData.flags = flags;
        sdkUserData.save();
    }

    public long phoneNo() {
        return appUserData.phoneNo;
    }

    public long getPhoneNo() {
        return appUserData.phoneNo;
    }

    public void setPhoneNo(long phone) {
        appUserData.phoneNo = phone;
        appUserData.save();
    }

    /** The account (user) name. */
    public String userName() {
        return appUserData.huanjuId;
    }

    /** The bound e-mail address, the other name an account can sign in with. */
    public String account() {
        return appUserData.email;
    }

    /** The phone the account dials back from: the bound phone number. */
    public long getTelephone() {
        return appUserData.phoneNo;
    }

    public void setGender(String gender) {
        appUserData.gender = gender;
        appUserData.save();
    }

    public void setHeadIconUrl(String url) {
        appUserData.url = url;
        appUserData.save();
    }

    public void setAccessToken(String token) {
        sdkUserData.accessToken = token;
        sdkUserData.save();
    }

    public LoginLbsAuthType getLoginAuthType() {
        // -1 in the stored field means no auth type. setLoginAuthType maps null back to -1, so the
        // round trip holds.
        return sdkUserData.loginAuthType == -1 ? null : LoginLbsAuthType.fromInt(sdkUserData.loginAuthType);
    }

    public void setLoginAuthType(LoginLbsAuthType type) {
        sdkUserData.loginAuthType = type == null ? -1 : type.intValue();
        sdkUserData.save();
    }

    public boolean isContactSyncEnabled() {
        return appUserData.syncContact;
    }

    public int getClientVersion() {
        return getVersionCode(context);
    }

    /** The active network's ConnectivityManager type as text ("0" mobile, "1" wifi, "-1" none). */
    public String getNetType() {
        return String.valueOf(NetworkUtil.getNetworkType(context));
    }

    public boolean isReceptionAdmin() {
        // The file is reloaded on each call, for the current uid, so a change of account is seen.
        receptionData.loadDataFromFile(sdkUserData.uid);
        return receptionData.isReceptionist;
    }

    @Override
    public long getReceptionGid() {
        receptionData.loadDataFromFile(sdkUserData.uid);
        return receptionData.receptionGid;
    }

    /**
     * Keeps the dial-by-phone signal a friend sent, for the call screen to read.
     */
    public void notifyDialPhone(int fromUid, String fromPhone, String peerPhone, long callId) {
        // The uid is logged as unsigned: an int of -1 prints as 4294967295.
        AppLog.i(TAG, "notifyDialPhone from:" + (fromUid & 0xFFFFFFFFL) + ", callId:" + callId);
        // commit() writes synchronously, so the signal is on disk before this returns.
        context.getSharedPreferences("xhalo_userinfo", Context.MODE_PRIVATE).edit()
                .putInt("dial_phone_signal_uid", fromUid)
                .putString("dial_phone_signal_from_phone", fromPhone)
                .putString("dial_phone_signal_peer_phone", peerPhone)
                .putLong("dial_phone_signal_time", System.currentTimeMillis())
                .commit();
    }

    @Override
    public void setGroupAttr(long gid, int attr) {
        ContentValues values = new ContentValues();
        values.put("group_attr", attr);
        // Only the low 32 bits of gid are matched against sid; for example, gid 0x100000005
        // becomes sid 5.
        context.getContentResolver().update(GroupProvider.CONTENT_URI, values, "sid = ?",
                new String[] {String.valueOf((int) gid)});
    }

    // ---- IConfigManager ----

    @Override
    public int getStatusCode() {
        return appUserData.getAccountStatus();
    }

    @Override
    public int getRegionCode() {
        return sdkUserData.uid;
    }

    @Override
    public int getNetworkType() {
        return NetworkUtil.getNetworkType(context);
    }

    @Override
    public int getSessionState() {
        return sdkUserData.shortId;
    }

    @Override
    public byte[] getSecretKeyBytes() {
        return sdkUserData.cookie;
    }

    @Override
    public boolean isFeatureEnabled() {
        // Signed in means a non-zero uid and a cookie that SDKUserData accepts; uid 0 means no
        // account.
        return sdkUserData.uid != 0 && sdkUserData.isCookieValid();
    }

    @Override
    public boolean isVerified() {
        return isFeatureEnabled();
    }

    @Override
    public boolean isInitialized() {
        return sdkUserData.uid != 0;
    }

    @Override
    public void setNotificationsEnabled(boolean enable) {
        // Each switch is stored and handed to NotifyUtil at once, so it takes effect without a
        // restart.
        putBoolean("notify", enable);
        NotifyUtil.setNotifyEnabled(enable);
    }

    @Override
    public void setSoundEnabled(boolean enable) {
        putBoolean("sound", enable);
        NotifyUtil.setRingEnabled(enable);
    }

    @Override
    public void setVibrateEnabled(boolean enable) {
        putBoolean("vibrate", enable);
        NotifyUtil.setVibrateEnabled(enable);
    }

    @Override
    public boolean isVibrateOn() {
        return settings.getBoolean("vibrate", true);
    }

    /** Whether new messages are notified (the "notify" setting; on until turned off). */
    @Override
    public boolean isMsgNotifyEnabled() {
        return settings.getBoolean("notify", true);
    }

    @Override
    public void setLocationEnabled(boolean enable) {
        putBoolean("location", enable);
    }

    @Override
    public boolean isLocationShared() {
        return settings.getBoolean("location", true);
    }

    @Override
    public void setContactsSyncEnabled(boolean enable) {
        appUserData.syncContact = enable;
        appUserData.save();
    }

    @Override
    public boolean isContactsSynced() {
        return appUserData.syncContact;
    }

    @Override
    public boolean isAutoSyncEnabled() {
        // Auto sync also needs contact sync on; auto_update alone is not enough.
        return appUserData.syncContact && settings.getBoolean("auto_update", true);
    }

    @Override
    public void setAutoUpdateEnabled(boolean enable) {
        putBoolean("auto_update", enable);
    }

    @Override
    public void setDebugMode(boolean enable) {
        putBoolean("night_mode", enable);
        NotifyUtil.setNightMode(enable);
    }

    @Override
    public void setQuietHours(boolean on, int startHour, int endHour) {
        // One edit stores all three values together, so readers never see them half changed.
        settings.edit().putBoolean("night_mode", on).putInt("night_begin", startHour)
                .putInt("night_end", endHour).apply();
        NotifyUtil.setNightMode(on);
        NotifyUtil.setNightHours(startHour, endHour);
    }

    @Override
    public void setQuietFlag(boolean value) {
        putBoolean("quiet", value);
        NotifyUtil.setQuietMode(value);
    }

    @Override
    public void setSilentMode(boolean enable) {
        putBoolean("silent", enable);
        NotifyUtil.setSilentMode(enable);
    }

    @Override
    public void setRoamingAllowed(boolean allow) {
        putBoolean("roaming", allow);
    }

    @Override
    public void setWifiOnly(boolean on) {
        putBoolean("wifi_only", on);
    }

    @Override
    public boolean isWifiSyncOn() {
        return settings.getBoolean("wifi_only", false);
    }

    @Override
    public void setBackgroundRun(boolean run) {
        putBoolean("background", run);
    }

    @Override
    public boolean isBackgroundAllowed() {
        return settings.getBoolean("background", true);
    }

    @Override
    public void setAnalyticsEnabled(boolean enable) {
        putBoolean("analytics", enable);
    }

    @Override
    public void setCrashReportEnabled(boolean enable) {
        putBoolean("crash_report", enable);
    }

    @Override
    public void setPushEnabled(boolean enabled) {
        putBoolean("push", enabled);
    }

    @Override
    public boolean isRegistered() {
        return settings.getBoolean("push", true);
    }

    @Override
    public void setPrivacyMode(boolean enable) {
        putBoolean("privacy", enable);
    }

    @Override
    public void setTeenMode(boolean enable) {
        putBoolean("teen", enable);
    }

    @Override
    public void setShakeEnabled(boolean enable) {
        putBoolean("shake", enable);
    }

    @Override
    public void setRefreshOnStart(boolean value) {
        putBoolean("refresh_on_start", value);
    }

    @Override
    public void setPageIndex(int idx) {
        putInt("page_index", idx);
    }

    @Override
    public void setChannelId(String channelId) {
        settings.edit().putString("channel_id", channelId).apply();
    }

    @Override
    public void setCacheLimit(int page, int maxCount) {
        // The key is built per page, so page 3 is stored under "cache_limit_3".
        putInt("cache_limit_" + page, maxCount);
    }

    @Override
    public int getSettingValue(int key) {
        // Reads the key setCacheLimit writes; a page that was never set reads as 0.
        return settings.getInt("cache_limit_" + key, 0);
    }

    @Override
    public void setLocalStatus(int chatUid) {
        putInt("current_chat", chatUid);
    }

    @Override
    public int getUnreadCount() {
        return settings.getInt("unread_count", 0);
    }

    @Override
    public int getRetryCount() {
        return settings.getInt("retry_count", 0);
    }

    @Override
    public String getPhoneNumber() {
        // A phone number of 0 means none and gives an empty string.
        return appUserData.phoneNo == 0 ? "" : String.valueOf(appUserData.phoneNo);
    }

    @Override
    public void setUserUid(long phone) {
        setPhoneNo(phone);
    }

    @Override
    public void setCurActivePhone(long phone) {
        appUserData.updateCurPhone(phone);
        appUserData.save();
    }

    @Override
    public boolean isPhoneBound() {
        // Either the 0x10 bit of the session flags or a stored phone number counts as bound.
        return (sdkUserData.flags & 0x10) != 0 || appUserData.phoneNo != 0;
    }

    @Override
    public String getAccountToken() {
        return sdkUserData.accessToken;
    }

    @Override
    public String getUserAvatar() {
        return sdkUserData.accessToken;
    }

    @Override
    public void setNickname(String nickname) {
        appUserData.nickName = nickname;
        appUserData.save();
    }

    @Override
    public void setRegion(String nickname) {
        setNickname(nickname);
    }

    @Override
    public String getSessionKey() {
        return appUserData.nickName;
    }

    @Override
    public String getAvatarUrl() {
        return appUserData.email;
    }

    @Override
    public int getAuthFlags() {
        return sdkUserData.flags;
    }

    @Override
    public void setMode(int mode) {
        setFlags(mode);
    }

    @Override
    public void setUserFlag(int flags) {
        setFlags(flags);
    }

    @Override
    public void setCountryCode(String code) {
        sdkUserData.countryCode = code;
        sdkUserData.save();
    }

    @Override
    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null; an empty string is returned in that case.
        return id == null ? "" : id;
    }

    @Override
    public void setPasswordMd5(String passwordMd5) {
        // Empty input is stored as null, so "none" has only one form.
        sdkUserData.passwordMd5 = TextUtils.isEmpty(passwordMd5) ? null : passwordMd5;
        sdkUserData.save();
    }

    @Override
    public void setLoginImsi(String imsi) {
        // Empty input is stored as null, as with the password.
        sdkUserData.loginIMSI = TextUtils.isEmpty(imsi) ? null : imsi;
        sdkUserData.save();
    }

    @Override
    public String getWeihuiName() {
        return appUserData.huanjuId;
    }

    @Override
    public void setWeihuiName(String name) {
        appUserData.huanjuId = name;
        appUserData.save();
    }

    @Override
    public int getLoginChannel() {
        return sdkUserData.loginAuthType;
    }

    @Override
    public int getLastErrorCode() {
        return sdkUserData.lastErrorCode;
    }

    @Override
    public void setBackupEnabled(boolean enable) {
        appUserData.mIsRoomInvitedNotify = !enable;
        appUserData.save();
    }

    @Override
    public void setSecretToken(String url) {
        setHeadIconUrl(url);
    }

    @Override
    public String getDisplayName() {
        return appUserData.url;
    }

    @Override
    public String getUserSignature() {
        return appUserData.gender;
    }

    @Override
    public void removeAccount(String gender) {
        setGender(gender);
    }

    @Override
    public int getChannelVersion() {
        return getVersionCode(context);
    }

    @Override
    public AppVersion getAppVersion() {
        AppVersion version = new AppVersion();
        version.setVersionCode(getVersionCode(context));
        version.setVersionName(getVersionName(context));
        version.setLang(Locale.getDefault().getLanguage());
        return version;
    }

    @Override
    public String getServerVersion() {
        return getVersionName(context);
    }

    @Override
    public int getNetworkMode() {
        return NetworkUtil.getNetworkClass(context);
    }

    /**
     * The device's HTTP proxy (http.proxyHost/http.proxyPort), when it names an IPv4 address.
     */
    @Override
    public ProxyInfo getProxyInfo() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        // Both properties must be set, otherwise there is no proxy.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port)) {
            return null;
        }
        String[] parts = host.split("\\.");
        // Only a four-part dotted IPv4 address is accepted; a host name gives null.
        if (parts.length != 4) {
            return null;
        }
        try {
            int ip = 0;
            for (int i = 3; i >= 0; i--) {
                ip = (ip << 8) | (Integer.parseInt(parts[i]) & 0xFF);
            }
            // The port is narrowed to short: 8080 stays 8080, but 50000 becomes -15536. A
            // non-numeric part gives null through the catch.
            return new ProxyInfo(ip, (short) Integer.parseInt(port), null, null);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String getOperatorName() {
        return networkData.toString();
    }

    @Override
    public int getUserLevel() {
        // Level 1 needs the VIP mark and an expiry, in seconds, still ahead of the clock. An
        // expiry of 1000 with the clock at 1000 s gives 0.
        return isVip() && appUserData.mVipExpireDate > System.currentTimeMillis() / 1000 ? 1 : 0;
    }

    @Override
    public boolean isFirstRun() {
        return sdkUserData.isFirstLogin;
    }

    @Override
    public boolean isVip() {
        return appUserData.mIsVip;
    }

    @Override
    public int getVipExpireTime() {
        return appUserData.mVipExpireDate;
    }

    @Override
    public FrozenInfo getFrozenInfo() {
        return appUserData.frozenInfo;
    }

    /**
     * The whole AppUserData store is saved along with the new frozen info.
     */
    public void setFrozenInfo(FrozenInfo info) {
        appUserData.frozenInfo = info;
        appUserData.save();
    }

    @Override
    public long getLastSyncTime() {
        return appUserData.mFamilyGid;
    }

    @Override
    public void setLoginStamp(long gid, int type) {
        appUserData.mFamilyGid = gid;
        appUserData.save();
    }

    @Override
    public boolean isAvailable() {
        return NetworkUtil.isNetworkAvailable(context);
    }

    @Override
    public boolean hasPermission(int permission) {
        return PermissionUtil.checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // ---- the installed app ----

    private static PackageInfo packageInfo(Context context) {
        try {
            // Looking up the app's own package; if that fails, callers fall back to 0 or an empty
            // name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // The manifest may give no versionName; an empty string is returned then.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersion(Context context) {
        return getVersionCode(context);
    }

    /** The release channel named in the manifest's CHANNEL meta-data. */
    public static String getChannel(Context context) {
        return CallUtils.getChannel(context);
    }
}
