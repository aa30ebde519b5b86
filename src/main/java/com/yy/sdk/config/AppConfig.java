package com.yy.sdk.config;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yy.sdk.util.ChannelUtils;
import com.yy.sdk.util.DensityUtil;
import com.yy.sdk.util.DeviceUtil;
import com.yy.sdk.util.FileUtil2;

import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.sdk.network.proxy.ProxyManager;
import sg.bigo.svcapi.LoginData;
import sg.bigo.svcapi.network.INetworkData;

/**
 * The service's view of the signed-in account and of this client: the login record (SDKUserData:
 * uid, cookie, name, app id, login time), the user's profile (AppUserData), the network data
 * (NetworkData) and the clock of the server. The managers read it; the link reads it as its
 * LoginData.
 */
public class AppConfig implements LoginData, ConfigProvider {

    /** The client type the servers know Android clients by. */
    public static final int CLIENT_TYPE_ANDROID = 2;

    /** Broadcast when a dial-back call's signal arrives; the floating window counts the call. */
    public static final String ACTION_DIAL_PHONE = "com.yy.yymeet.DIAL_PHONE";

    private final Context context;
    private final SDKUserData sdkData;
    private final AppUserData userData;
    private final NetworkData networkData;
    /**
     * The counter starts from the low 16 bits of the clock (0..65535), so ids from a restart are
     * unlikely to repeat the last run's. It wraps to negative past Integer.MAX_VALUE.
     */
    private final AtomicInteger seq = new AtomicInteger((int) (System.currentTimeMillis() & 0xffff));
    private volatile long clientTs;
    private volatile long serverTs;
    private volatile String roomPolicy;
    private volatile boolean statEnabled = true;

    public AppConfig(Context context) {
        // The application context keeps this long-lived object from holding an Activity. The given
        // context is the fallback when there is none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sdkData = new SDKUserData(this.context);
        this.userData = new AppUserData(this.context);
        this.networkData = new NetworkData(this.context);
    }

    // ---------------------------------------------------------------- app facts

    /** The app's version code. */
    public static int getAppVersion(Context context) {
        return FileUtil2.getVersionCode(context);
    }

    public static int getVersionCode(Context context) {
        return FileUtil2.getVersionCode(context);
    }

    public static String getChannel(Context context) {
        return ChannelUtils.getChannel(context);
    }

    /** The build's configuration value: its channel. */
    public static String getConfigValue(Context context) {
        return getChannel(context);
    }

    /** Platform, system, model and version, for the service's statistics. */
    public static String getExtraInfo(Context context) {
        return FileUtil2.getClientInfo(context);
    }

    // ---------------------------------------------------------------- the login record

    public SDKUserData getLoginInfo() {
        return sdkData;
    }

    /** The login record also holds the client address the server saw. */
    public SDKUserData getNetInfo() {
        return sdkData;
    }

    public AppUserData getUserData() {
        return userData;
    }

    @Override
    public int getUid() {
        return sdkData.uid;
    }

    public int uid() {
        return getUid();
    }

    public int getMyUid() {
        return getUid();
    }

    @Override
    public int getAppId() {
        return sdkData.appId;
    }

    public int appId() {
        return getAppId();
    }

    @Override
    public String name() {
        return sdkData.name;
    }

    /** The account's name as its groups show it. */
    public String getAccountId() {
        // The nickname is used unless it is null or empty; then the login name is used.
        return TextUtils.isEmpty(userData.nickName) ? sdkData.name : userData.nickName;
    }

    @Override
    public byte[] getCookie() {
        return sdkData.cookie;
    }

    public byte[] cookie() {
        return getCookie();
    }

    @Override
    public void setCookie(byte[] cookie) {
        sdkData.cookie = cookie;
    }

    /** Keeps the login record. */
    @Override
    public void save() {
        sdkData.save();
    }

    public int getLoginTimestamp() {
        return sdkData.loginTS;
    }

    @Override
    public int getClientIp() {
        return sdkData.clientIp;
    }

    public int clientIp() {
        return getClientIp();
    }

    public int getIp() {
        return getClientIp();
    }

    @Override
    public String getPasswordMd5() {
        int[] md5 = sdkData.encryptedPasswordMd5;
        if (md5 == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int v : md5) {
            // Each int becomes eight lower-case hex digits, zero-padded, with negative ints as
            // two's complement. For example, {0x1a, -1} gives "0000001affffffff".
            sb.append(String.format("%08x", v));
        }
        return sb.toString();
    }

    /**
     * Keeps the encoded (hex) password as the login record holds it, eight hex digits to an int,
     * the form getPasswordMd5 reads back; null or empty clears it.
     */
    public void setPasswordMd5(String hex) {
        if (TextUtils.isEmpty(hex)) {
            sdkData.encryptedPasswordMd5 = null;
            return;
        }
        // This rounds up, eight digits to an int. 32 digits give 4 ints; 10 give 2, the last from
        // "ab"-style leftovers, which read back as "000000ab".
        int[] md5 = new int[(hex.length() + 7) / 8];
        for (int i = 0; i < md5.length; i++) {
            String part = hex.substring(i * 8, Math.min(hex.length(), i * 8 + 8));
            // parseLong, then the cast, lets "ffffffff" become -1 where parseInt would throw. A
            // non-hex digit throws NumberFormatException before the old value is replaced.
            md5[i] = (int) Long.parseLong(part, 16);
        }
        sdkData.encryptedPasswordMd5 = md5;
    }

    /** The next sequence id of a request. */
    public int getSeqId() {
        return seq.incrementAndGet();
    }

    // ---------------------------------------------------------------- the user's profile

    public long phoneNo() {
        return userData.phoneNo;
    }

    public long getPhone() {
        return userData.phoneNo;
    }

    public String getPhoneNumber() {
        // 0 stands for no phone, so callers get null rather than "0".
        return userData.phoneNo == 0 ? null : String.valueOf(userData.phoneNo);
    }

    public boolean isPhoneBound() {
        return userData.phoneNo != 0;
    }

    // ---------------------------------------------------------------- this client

    @Override
    public String getDeviceId() {
        return DeviceUtil.getDeviceId(context);
    }

    @Override
    public int getClientType() {
        return CLIENT_TYPE_ANDROID;
    }

    @Override
    public int getClientVersion() {
        return getVersionCode(context);
    }

    @Override
    public String getCountryCode() {
        return DensityUtil.getDefaultCountryIso(context);
    }

    /** The random-room setting: "1", "0", or null when the user never chose. */
    public String getRoomPolicy() {
        return roomPolicy;
    }

    public void setRoomPolicy(String policy) {
        roomPolicy = policy;
    }

    // ---------------------------------------------------------------- the server's clock

    /** Notes the server's clock as a response gave it. */
    public void setServerTime(long clientMillis, long serverMillis) {
        clientTs = clientMillis;
        serverTs = serverMillis;
    }

    @Override
    public long getClientTs() {
        return clientTs;
    }

    @Override
    public long getServerTs() {
        return serverTs;
    }

    /** The server's time now, in seconds; the local clock until the server's is known. */
    public int getTimeSec() {
        long now = System.currentTimeMillis();
        // This shifts by the offset noted at setServerTime. For example, noted client 1000 ms and
        // server 5000 ms, with now 3000 ms, gives 7000 ms, so 7 s.
        if (serverTs > 0) {
            now = now - clientTs + serverTs;
        }
        // Integer division truncates to whole seconds.
        return (int) (now / 1000);
    }

    // ---------------------------------------------------------------- network

    @Override
    public INetworkData getLbsStore() {
        return networkData;
    }

    @Override
    public INetworkData getLinkdInfo() {
        return networkData;
    }

    @Override
    public ProxyManager getProxyManager() {
        return ProxyManager.getInstance();
    }

    @Override
    public StatConfig getStatConfig() {
        // A new object is made on each call, but it reads the live flag, so a later setStatEnabled
        // reaches objects already handed out.
        return new StatConfig() {
            @Override
            public boolean isEnabled() {
                return statEnabled;
            }
        };
    }

    public void setStatEnabled(boolean enabled) {
        statEnabled = enabled;
    }

    /**
     * Tells the app a dial-back call's signal: the caller's uid, both numbers and the call bill id.
     */
    public void notifyDialPhone(int srcUid, String fromPhone, String toPhone, long callId) {
        Intent intent = new Intent(ACTION_DIAL_PHONE);
        // The package restricts the broadcast to this app's own receivers.
        intent.setPackage(context.getPackageName());
        intent.putExtra("uid", srcUid);
        intent.putExtra("fromPhone", fromPhone);
        intent.putExtra("peerPhone", toPhone);
        intent.putExtra("callBillId", callId);
        context.sendBroadcast(intent);
    }

    public Context getContext() {
        return context;
    }
}
