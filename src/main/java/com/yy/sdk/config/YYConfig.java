package com.yy.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.sdk.network.proxy.ProxyInfo;
import com.yy.sdk.util.DebugFlags;
import com.yy.sdk.util.FileUtil2;

/**
 * The service side of ConfigService: the account's own values (uid, name, cookie, app id, phone,
 * avatar, nickname, bind state, and whether it is signed in: a uid and a cookie) come from the
 * account's config; every other setting is kept under its own name in the service's preferences,
 * each setter paired with the getter of the same name. As ConfigOutlet's callers use them, the
 * backup url holds the nick name, the server url the ID and the country the avatar.
 */
public class YYConfig extends ConfigService.ConfigStub {

    /**
     * resetConfig clears every key in this file. The account's values in AppConfig are kept
     * elsewhere and stay.
     */
    static final String PREFS = "yy_config";

    private final Context context;
    private final AppConfig config;
    private final SharedPreferences prefs;
    /**
     * This value is not persisted, so it is null again after a process restart. volatile lets a
     * value set on one binder thread be seen on another without a lock.
     */
    private volatile ProxyInfo proxyInfo;

    public YYConfig(Context context, AppConfig config) {
        this.context = context;
        this.config = config;
        // MODE_PRIVATE keeps the file readable only by this app.
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The HTTP proxy the app is told to use; none by default. */
    public void setProxyInfo(ProxyInfo info) {
        proxyInfo = info;
    }

    @Override
    public ProxyInfo getProxyInfo() {
        return proxyInfo;
    }

    @Override
    public boolean isAutoUpdate() {
        // Each preference getter falls back to false, 0 or null when its key was never written or
        // was cleared by resetConfig.
        return prefs.getBoolean("auto_update", false);
    }

    @Override
    public boolean isCompression() {
        return prefs.getBoolean("compression", false);
    }

    @Override
    public boolean isDebug() {
        // This is a process-wide static flag, not a preference: setDebugMode changes only what
        // isDebugMode reads.
        return DebugFlags.debugEnabled;
    }

    @Override
    public boolean isDebugMode() {
        return prefs.getBoolean("debug_mode", false);
    }

    @Override
    public boolean isEnabled() {
        // A uid of 0 returns false without checking the cookie.
        return config.getUid() != 0 && config.getLoginInfo().isCookieValid();
    }

    @Override
    public boolean isEncrypted() {
        return prefs.getBoolean("encrypted", false);
    }

    @Override
    public boolean isFirstLaunch() {
        // The flag lives in the login info, not in prefs, so resetConfig leaves it as it is.
        return config.getLoginInfo().isFirstActivated;
    }

    @Override
    public boolean isLogging() {
        return prefs.getBoolean("logging", false);
    }

    @Override
    public boolean isNotify() {
        return prefs.getBoolean("notify", false);
    }

    @Override
    public boolean isProxyEnabled() {
        return prefs.getBoolean("proxy_enabled", false);
    }

    @Override
    public boolean isRetry() {
        return prefs.getBoolean("retry", false);
    }

    @Override
    public boolean isSilent() {
        return prefs.getBoolean("silent", false);
    }

    @Override
    public boolean isVerbose() {
        return prefs.getBoolean("verbose", false);
    }

    @Override
    public void resetConfig() {
        // apply updates the in-memory values at once and writes to disk later, so reads in this
        // process see the cleared state immediately.
        prefs.edit().clear().apply();
    }

    @Override
    public void setAllowRoaming(boolean value) {
        prefs.edit().putBoolean("allow_roaming", value).apply();
    }

    @Override
    public void setAutoUpdate(boolean value) {
        prefs.edit().putBoolean("auto_update", value).apply();
    }

    @Override
    public void setBackground(boolean value) {
        prefs.edit().putBoolean("background", value).apply();
    }

    @Override
    public void setCache(boolean value) {
        prefs.edit().putBoolean("cache", value).apply();
    }

    @Override
    public void setCompression(boolean value) {
        prefs.edit().putBoolean("compression", value).apply();
    }

    @Override
    public void setCompressEnabled(boolean value) {
        prefs.edit().putBoolean("compress_enabled", value).apply();
    }

    @Override
    public void setCrashReport(boolean value) {
        prefs.edit().putBoolean("crash_report", value).apply();
    }

    @Override
    public void setDebugMode(boolean value) {
        prefs.edit().putBoolean("debug_mode", value).apply();
    }

    @Override
    public void setEncrypted(boolean value) {
        prefs.edit().putBoolean("encrypted", value).apply();
    }

    @Override
    public void setFirstLaunch(boolean value) {
        config.getLoginInfo().isFirstActivated = value;
        // Saved at once, so the flag survives a restart.
        config.getLoginInfo().save();
    }

    @Override
    public void setFlags(boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, boolean flag8, boolean flag9, boolean flag10, boolean flag11) {
        // One editor and one apply, so all eleven flags are written together and never
        // half-updated.
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("notify_flag1", flag1);
        e.putBoolean("notify_flag2", flag2);
        e.putBoolean("notify_flag3", flag3);
        e.putBoolean("notify_flag4", flag4);
        e.putBoolean("notify_flag5", flag5);
        e.putBoolean("notify_flag6", flag6);
        e.putBoolean("notify_flag7", flag7);
        e.putBoolean("notify_flag8", flag8);
        e.putBoolean("notify_flag9", flag9);
        e.putBoolean("notify_flag10", flag10);
        e.putBoolean("notify_flag11", flag11);
        e.apply();
    }

    @Override
    public void setLogging(boolean value) {
        prefs.edit().putBoolean("logging", value).apply();
    }

    @Override
    public void setLoggingEnabled(boolean value) {
        prefs.edit().putBoolean("logging_enabled", value).apply();
    }

    @Override
    public void setProxyEnabled(boolean value) {
        prefs.edit().putBoolean("proxy_enabled", value).apply();
    }

    @Override
    public void setRetry(boolean value) {
        prefs.edit().putBoolean("retry", value).apply();
    }

    @Override
    public void setSilent(boolean value) {
        prefs.edit().putBoolean("silent", value).apply();
    }

    @Override
    public void setStatsEnabled(boolean value) {
        prefs.edit().putBoolean("stats_enabled", value).apply();
    }

    @Override
    public void setStrict(boolean value) {
        prefs.edit().putBoolean("strict", value).apply();
    }

    @Override
    public void setTracking(boolean value) {
        prefs.edit().putBoolean("tracking", value).apply();
    }

    @Override
    public void setUploadEnabled(boolean value) {
        prefs.edit().putBoolean("upload_enabled", value).apply();
    }

    @Override
    public void setVerbose(boolean value) {
        prefs.edit().putBoolean("verbose", value).apply();
    }

    @Override
    public void setWifiOnly(boolean value) {
        prefs.edit().putBoolean("wifi_only", value).apply();
    }

    @Override
    public void setEnableSaveDataFlow(boolean enable) {
        prefs.edit().putBoolean("save_data_flow", enable).apply();
    }

    @Override
    public void setEnable1v1MediaCall(boolean enable) {
        prefs.edit().putBoolean("enable_1v1_media_call", enable).apply();
    }

    @Override
    public void setEnableGroupMediaCall(boolean enable) {
        prefs.edit().putBoolean("enable_group_media_call", enable).apply();
    }

    @Override
    public void setEnableProximitySensor(boolean enable) {
        prefs.edit().putBoolean("enable_proximity_sensor", enable).apply();
    }

    @Override
    public String getAppName() {
        // Returns the package name, not a display label.
        return context.getPackageName();
    }

    @Override
    public AppVersion getAppVersion() {
        // Built anew on each call; nothing here is cached.
        AppVersion v = new AppVersion();
        v.setVersionCode(AppConfig.getVersionCode(context));
        v.setVersionName(FileUtil2.getVersionName(context));
        return v;
    }

    @Override
    public String getBackupUrl() {
        return config.getUserData().nickName;
    }

    @Override
    public int getBufferSize() {
        // Returns the account's bind status.
        return config.getUserData().bindStatus;
    }

    @Override
    public String getChannel() {
        return AppConfig.getChannel(context);
    }

    @Override
    public int getCount() {
        // Returns the account's uid.
        return config.getUid();
    }

    @Override
    public String getCountry() {
        return config.getUserData().url;
    }

    @Override
    public String getDeviceId() {
        return config.getDeviceId();
    }

    @Override
    public long getExpireTime() {
        return prefs.getLong("expire_time", 0L);
    }

    @Override
    public int getFlags() {
        // Returns config.getAppId(), while getAppId reads config.appId().
        return config.getAppId();
    }

    @Override
    public long getInterval() {
        return prefs.getLong("interval", 0L);
    }

    @Override
    public String getLanguage() {
        return prefs.getString("language", null);
    }

    @Override
    public int getAppId() {
        return config.appId();
    }

    @Override
    public void setPassword(String password) {
        // The value is stored exactly as passed; this method does no hashing.
        config.setPasswordMd5(password);
        // The whole config is saved at once.
        config.save();
    }

    @Override
    public int getOptions() {
        return prefs.getInt("options", 0);
    }

    @Override
    public void setOptions(int options) {
        prefs.edit().putInt("options", options).apply();
    }

    @Override
    public boolean isImoUser() {
        return prefs.getBoolean("imo_user", false);
    }

    @Override
    public int getMaxRetry() {
        return prefs.getInt("max_retry", 0);
    }

    @Override
    public int getMode() {
        return prefs.getInt("mode", 0);
    }

    @Override
    public int getNetType() {
        // Read live from the device each time, not stored.
        return FileUtil2.getNetworkType(context);
    }

    @Override
    public int getPort() {
        return prefs.getInt("port", 0);
    }

    @Override
    public byte[] getPayload() {
        // Returns the account's cookie bytes.
        return config.getCookie();
    }

    @Override
    public int getPriority() {
        return prefs.getInt("priority", 0);
    }

    @Override
    public String getRegion() {
        return prefs.getString("region", null);
    }

    @Override
    public int getRetryCount() {
        return prefs.getInt("retry_count", 0);
    }

    @Override
    public String getServerUrl() {
        return config.getUserData().huanjuId;
    }

    @Override
    public int getTimeout() {
        return prefs.getInt("timeout", 0);
    }

    @Override
    public long getTimestamp() {
        // Returns the account's phone number as a long.
        return config.getUserData().phoneNo;
    }

    @Override
    public String getToken() {
        return prefs.getString("token", null);
    }

    @Override
    public String getUserAgent() {
        return prefs.getString("user_agent", null);
    }

    @Override
    public String name() {
        return config.name();
    }

    @Override
    public void setBackupUrl(String value) {
        // This changes the shared user data object and saves it at once, so a later getBackupUrl
        // sees the new value even before a restart.
        config.getUserData().nickName = value;
        config.getUserData().save();
    }

    @Override
    public void setBufferSize(int value) {
        config.getUserData().bindStatus = value;
        config.getUserData().save();
    }

    @Override
    public void setCountry(String value) {
        config.getUserData().url = value;
        config.getUserData().save();
    }

    @Override
    public void setExpire(long value) {
        prefs.edit().putLong("expire", value).apply();
    }

    @Override
    public void setInterval(long value) {
        prefs.edit().putLong("interval", value).apply();
    }

    @Override
    public void setLanguage(String value) {
        prefs.edit().putString("language", value).apply();
    }

    @Override
    public void setMode(int value) {
        prefs.edit().putInt("mode", value).apply();
    }

    @Override
    public void setNotify(boolean value) {
        prefs.edit().putBoolean("notify", value).apply();
    }

    @Override
    public void setPriority(int value) {
        prefs.edit().putInt("priority", value).apply();
    }

    @Override
    public void setRegion(String value) {
        prefs.edit().putString("region", value).apply();
    }

    @Override
    public void setRetryCount(int value) {
        prefs.edit().putInt("retry_count", value).apply();
    }

    @Override
    public void setServerUrl(String value) {
        config.getUserData().huanjuId = value;
        config.getUserData().save();
    }

    @Override
    public void setTimeout(int value) {
        prefs.edit().putInt("timeout", value).apply();
    }

    @Override
    public void setTimestamp(long value) {
        // The phone number is stored here.
        config.getUserData().phoneNo = value;
        config.getUserData().save();
    }

    @Override
    public void setToken(String value) {
        prefs.edit().putString("token", value).apply();
    }

    @Override
    public void setUserAgent(String value) {
        prefs.edit().putString("user_agent", value).apply();
    }
}
