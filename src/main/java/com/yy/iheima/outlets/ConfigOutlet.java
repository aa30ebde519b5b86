/*
 * Exposes app settings and account values as static calls. Each call looks up the ConfigService
 * from ServiceStatus at call time, directly or through another method here, makes its remote call
 * and falls back to a fixed default. Every boolean setter except setRetryCount returns true only
 * when the service was present and the call returned without RemoteException; the void setters
 * give no result. Many getters and setters share a remote value under different local names:
 * setTheme writes what getMode reads, and setStatus and setLaunchCount both write the value that
 * getStatus and isPremium read. All values live in the service, and a YYServiceUnboundException
 * from ServiceStatus reaches the caller except through getSessionInfo.
 */
package com.yy.iheima.outlets;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.config.AppVersion;
import com.yy.sdk.config.ConfigService;
import com.yy.sdk.network.proxy.ProxyInfo;
import com.yy.sdk.util.PhoneImsiCache;

/**
 * Static wrappers over the ConfigService from ServiceStatus. A null service or RemoteException
 * never throws; each call returns its starting value instead.
 */
public class ConfigOutlet {
    /**
     * Reads the service's getFlags value; 0 stands both for an unreachable service and for a
     * stored 0, so callers cannot tell the two apart.
     */
    public static int getFlags() throws YYServiceUnboundException {
        int flags = 0;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                flags = cs.getFlags();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return flags;
    }

    /**
     * The signed-in user's uid; 0 when the service is null or the remote call fails.
     */
    public static int getChannel() throws YYServiceUnboundException {
        // Forwards the service's getCount. getUid, getMyUid and getSelfUid all delegate here, so a
        // change here affects all four.
        int uid = 0;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                uid = cs.getCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return uid;
    }

    /**
     * Reads the remote mode value, the same one setTheme writes through setMode; 0 on failure.
     */
    public static int getMode() throws YYServiceUnboundException {
        int mode = 0;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                mode = cs.getMode();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return mode;
    }

    /**
     * Returns the service's name() result, or null when the service is missing or the call fails,
     * so callers must check for null.
     */
    public static String getName() throws YYServiceUnboundException {
        String name = null;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                name = cs.name();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return name;
    }

    /**
     * Returns the bytes from the service's getPayload call, or null on failure.
     */
    public static byte[] getSessionKey() throws YYServiceUnboundException {
        byte[] sessionKey = null;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                sessionKey = cs.getPayload();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return sessionKey;
    }

    /**
     * Reads the service's isEnabled flag; false when unreachable. isBetaUser reads a separate
     * remote flag named isFirstLaunch.
     */
    public static boolean isFirstLaunch() throws YYServiceUnboundException {
        boolean firstLaunch = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                firstLaunch = cs.isEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return firstLaunch;
    }

    /**
     * Forwards to setUploadEnabled. A true result means only that the remote call returned, not
     * that the value changed.
     */
    public static boolean setNotifyEnabled(boolean notifyEnable) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                cs.setUploadEnabled(notifyEnable);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Writes the service's setCompressEnabled flag. A false result means the service was missing
     * or threw.
     */
    public static boolean setVibrateEnabled(boolean vibrateEnable) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                cs.setCompressEnabled(vibrateEnable);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Writes the service's setStatsEnabled flag with the given value.
     */
    public static boolean setSoundEnabled(boolean soundEnable) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                cs.setStatsEnabled(soundEnable);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Writes the setDebugMode flag, which setProxyEnabled also writes and isRegistered reads.
     * Whichever of the two setters runs last decides isRegistered.
     */
    public static boolean setAutoLogin(boolean autoLogin) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                cs.setDebugMode(autoLogin);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Writes setLogging, the flag isVideoEnabled reads back through isLogging.
     */
    public static boolean setLocationEnabled(boolean enable) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                cs.setLogging(enable);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Forwards to the service's setNotify, not to its setDebugMode, which setAutoLogin and
     * setProxyEnabled use.
     */
    public static boolean setDebugMode(boolean enable) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                cs.setNotify(enable);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Writes setAutoUpdate, the flag isPushOn reads back.
     */
    public static boolean setPushEnabled(boolean enable) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                cs.setAutoUpdate(enable);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Writes setRetry, which isSyncEnabled reads back through isRetry.
     */
    public static boolean setContactSync(boolean enable) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                cs.setRetry(enable);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Writes setVerbose, which isVibrationOn reads through isVerbose. The service's setWifiOnly is
     * reached through setReadReceipts instead.
     */
    public static boolean setWifiOnly(boolean enable) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                cs.setVerbose(enable);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Sends all eleven switches in one remote setFlags call, in the parameter order shown. The
     * method returns nothing, so a missing service or a remote failure goes unnoticed by the
     * caller.
     */
    public static void setNotificationFlags(boolean enabled, boolean message, boolean groupMessage, boolean likeme, boolean visitors, boolean groupPosts, boolean buddyPosts, boolean vibrate, boolean sound, boolean everyone, boolean everyoneWhenActive) throws YYServiceUnboundException {
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                cs.setFlags(enabled, message, groupMessage, likeme, visitors, groupPosts, buddyPosts, vibrate, sound, everyone, everyoneWhenActive);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the service's isLogging flag; false when unreachable.
     */
    public static boolean isVideoEnabled() throws YYServiceUnboundException {
        boolean isVideoEnabled = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                isVideoEnabled = cs.isLogging();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return isVideoEnabled;
    }

    /**
     * Writes setLoggingEnabled, a separate remote call from the setLogging used by
     * setLocationEnabled.
     */
    public static boolean setHideOnline(boolean enable) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                cs.setLoggingEnabled(enable);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Formats the service's getTimestamp value, the one setLastLoginUid stores, with
     * PhoneNumUtil.formatPhoneNumber. The default is an empty string, so an unreachable service
     * yields "" rather than null.
     */
    public static String getPhoneNumber() throws YYServiceUnboundException {
        String phoneNumber = "";
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                phoneNumber = PhoneNumUtil.formatPhoneNumber(cs.getTimestamp());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return phoneNumber;
    }

    /**
     * Stores the long through setTimestamp; getPhoneNumber reads it back and formats it.
     */
    public static boolean setLastLoginUid(long timestamp) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                cs.setTimestamp(timestamp);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Reads getServerUrl, the value setServerAddress writes; null on failure. getNickName, with a
     * capital N, is a different method that reads getAvatarUrl.
     */
    public static String getNickname() throws YYServiceUnboundException {
        String nickname = null;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                nickname = cs.getServerUrl();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return nickname;
    }

    /**
     * Writes the given string through setServerUrl, unchanged.
     */
    public static boolean setServerAddress(String nickname) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                cs.setServerUrl(nickname);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Reads getBackupUrl, which setAvatarUrl writes; getNickName delegates here. Null on failure.
     */
    public static String getAvatarUrl() throws YYServiceUnboundException {
        String url = null;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                url = cs.getBackupUrl();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Writes setBackupUrl, passing the url to the remote call unchanged.
     */
    public static boolean setAvatarUrl(String url) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                cs.setBackupUrl(url);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Reads getRegion, the value setSignature stores; null on failure.
     */
    public static String getSignature() throws YYServiceUnboundException {
        String sign = null;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                sign = cs.getRegion();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return sign;
    }

    /**
     * Stores the text through setRegion for getSignature to read.
     */
    public static boolean setSignature(String sign) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                cs.setRegion(sign);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Reads getBufferSize, the value shared by setStatus, setLaunchCount and isPremium; 0 on
     * failure.
     */
    public static int getStatus() throws YYServiceUnboundException {
        int ret = 0;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                ret = cs.getBufferSize();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Writes setBufferSize. setLaunchCount writes the same remote value, so each call overwrites
     * the other.
     */
    public static boolean setStatus(int status) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                cs.setBufferSize(status);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Fetches the status value remotely on each call. Example: after setStatus(0x21) the masked
     * value is 0x20, nonzero, so the result is true; after setStatus(0x1F) it is 0, so false.
     */
    public static boolean isPremium() throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                // set when bit 0x20 of the status value is on
                if ((cs.getBufferSize() & 0x20) != 0) {
                    ret = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Reads getUserAgent, which holds the IMSI written by setLoginImsi or the empty string written
     * by clearLoginImsi.
     */
    public static String getLanguage() throws YYServiceUnboundException {
        String lang = null;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                lang = cs.getUserAgent();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return lang;
    }

    /**
     * Looks up the IMSI for the decimal form of timestamp (123 becomes "123") and logs it before
     * the service check, so both happen even when the service is missing. Whatever PhoneNumUtil
     * returns is stored unchanged through setUserAgent.
     */
    public static boolean setLoginImsi(Context context, long timestamp) throws YYServiceUnboundException {
        boolean ret = false;
        String imsi = PhoneNumUtil.getImsiForPhone(context, String.valueOf(timestamp));
        Log.i("mark2", "setLoginIMSI,actual imsi:" + imsi);
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null) {
            try {
                cs.setUserAgent(imsi);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Clears by writing an empty string, not null, through the same setUserAgent call that
     * setLoginImsi uses.
     */
    public static boolean clearLoginImsi() throws YYServiceUnboundException {
        boolean ret = false;
        Log.i("mark2", "clearLoginIMSI");
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs != null) {
            try {
                cs.setUserAgent("");
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Reads isAutoUpdate and defaults to true, so an unreachable service reports push as on.
     */
    public static boolean isPushOn() throws YYServiceUnboundException {
        boolean push = true;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                push = cs.isAutoUpdate();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return push;
    }

    /**
     * Returns the service's isSilent result as is, without negation; defaults to true on failure.
     */
    public static boolean isSoundOn() throws YYServiceUnboundException {
        boolean sound = true;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                sound = cs.isSilent();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return sound;
    }

    /**
     * Reads isVerbose, the flag setWifiOnly writes; defaults to true.
     */
    public static boolean isVibrationOn() throws YYServiceUnboundException {
        boolean sound = true;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                sound = cs.isVerbose();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return sound;
    }

    /**
     * Reads isCompression; defaults to true when the service is missing or throws.
     */
    public static boolean isNotifyOn() throws YYServiceUnboundException {
        boolean push = true;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                push = cs.isCompression();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return push;
    }

    /**
     * Reads isEncrypted, which setSilentMode writes; defaults to true.
     */
    public static boolean isRoaming() throws YYServiceUnboundException {
        boolean roaming = true;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                roaming = cs.isEncrypted();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return roaming;
    }

    /**
     * Reads isProxyEnabled, which setDataSaver writes. setAutoDownload writes setBackground
     * instead. Defaults to true.
     */
    public static boolean isAutoDownload() throws YYServiceUnboundException {
        boolean download = true;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                download = cs.isProxyEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return download;
    }

    /**
     * Reads getPriority, the value setAccountFlags writes; 0 on failure.
     */
    public static int getNetworkType() throws YYServiceUnboundException {
        int network = 0;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                network = cs.getPriority();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return network;
    }

    /**
     * Writes the service's setBackground flag with the given value.
     */
    public static boolean setAutoDownload(boolean autoDownload) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                cs.setBackground(autoDownload);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Writes setEncrypted, the flag isRoaming reads.
     */
    public static boolean setSilentMode(boolean silentMode) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                cs.setEncrypted(silentMode);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Writes the service's setProxyEnabled, which isAutoDownload reads back. This class's own
     * setProxyEnabled method writes setDebugMode instead.
     */
    public static boolean setDataSaver(boolean dataSaver) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                cs.setProxyEnabled(dataSaver);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Writes setMode with the int as given, with no range check here; getMode reads it back.
     */
    public static boolean setTheme(int theme) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                cs.setMode(theme);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Writes the service's setTracking flag with the given value.
     */
    public static boolean setHideLocation(boolean hideLocation) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                cs.setTracking(hideLocation);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Calls the service's setWifiOnly; this class's setWifiOnly method writes setVerbose instead.
     */
    public static boolean setReadReceipts(boolean enable) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                cs.setWifiOnly(enable);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Writes the service's setCache flag with the given value.
     */
    public static boolean setTypingNotice(boolean enable) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                cs.setCache(enable);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Stores the token through setCountry. getUserName, and through it getMyAvatarUrl, read it
     * back. The method is void, so a failure is only printed.
     */
    public static void setDeviceToken(String token) throws YYServiceUnboundException {
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                cs.setCountry(token);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads getCountry, the value setDeviceToken writes; null on failure.
     */
    public static String getUserName() throws YYServiceUnboundException {
        String name = null;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                name = cs.getCountry();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return name;
    }

    /**
     * Reads getToken, the value sendVerifyCode stores; null on failure.
     */
    public static String getAccountKey() throws YYServiceUnboundException {
        String key = null;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                key = cs.getToken();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return key;
    }

    /**
     * Stores the code through setToken. The result is null on every path, whether or not the call
     * succeeds.
     */
    public static String sendVerifyCode(String code) throws YYServiceUnboundException {
        String url = null;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                cs.setToken(code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Reads getNetType. setAccountFlags writes setPriority instead, and getNetworkType reads that
     * value.
     */
    public static int getAccountFlags() throws YYServiceUnboundException {
        int flags = 0;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                flags = cs.getNetType();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return flags;
    }

    /**
     * Writes setPriority. The method is void, so a missing service or a remote failure goes
     * unreported.
     */
    public static void setAccountFlags(int flags) throws YYServiceUnboundException {
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                cs.setPriority(flags);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads getPort and defaults to 1, not 0, when the service is missing or throws.
     * setLaunchCount writes a different remote value, setBufferSize.
     */
    public static int getLaunchCount() throws YYServiceUnboundException {
        int launch = 1;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                launch = cs.getPort();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return launch;
    }

    /**
     * Writes setBufferSize, the same value as setStatus, so it also changes getStatus and
     * isPremium. For example, setLaunchCount(32) makes isPremium true because 32 is 0x20.
     */
    public static void setLaunchCount(int launchCount) throws YYServiceUnboundException {
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                cs.setBufferSize(launchCount);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the service's isFirstLaunch flag; false on failure.
     */
    public static boolean isBetaUser() throws YYServiceUnboundException {
        boolean isBeta = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                isBeta = cs.isFirstLaunch();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return isBeta;
    }

    /**
     * The IMSI cache is updated before the service lookup, so it changes even without a service,
     * and only for a nonzero number with a non-empty IMSI. The number, zero included, is then
     * logged and sent to setExpire; 0 skips the cache but still reaches setExpire.
     */
    public static void setCurrentActivePhone(Context context, long phoneNum) throws YYServiceUnboundException {
        if (phoneNum != 0) {
            String imsi = PhoneNumUtil.getImsiForPhone(context, String.valueOf(phoneNum));
            if (!TextUtils.isEmpty(imsi)) {
                PhoneImsiCache.getInstance(context).put(imsi, phoneNum);
            }
        }
        Log.e("mark2", "setCurActivePhone:" + phoneNum);
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                cs.setExpire(phoneNum);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the service's AppVersion object, or null when unreachable.
     */
    public static AppVersion getAppVersion() throws YYServiceUnboundException {
        AppVersion version = null;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                version = cs.getAppVersion();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    /**
     * Returns the service's ProxyInfo, or null on failure, so callers must check before use.
     */
    public static ProxyInfo getProxyInfo() throws YYServiceUnboundException {
        ProxyInfo proxyInfo = null;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                proxyInfo = cs.getProxyInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return proxyInfo;
    }

    /**
     * Reads the service's getLanguage value; null on failure.
     */
    public static String getCountryIso() throws YYServiceUnboundException {
        String countryIso = null;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                countryIso = cs.getLanguage();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return countryIso;
    }

    /**
     * Reads getMaxRetry; getPersonalInfoCompleteRate delegates here. 0 on failure.
     */
    public static int getSdkVersion() throws YYServiceUnboundException {
        int version = 0;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                version = cs.getMaxRetry();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    /**
     * Reads isRetry, which setContactSync writes; defaults to true.
     */
    public static boolean isSyncEnabled() throws YYServiceUnboundException {
        boolean sync = true;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                sync = cs.isRetry();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return sync;
    }

    /**
     * Reads isDebugMode, which setAutoLogin and setProxyEnabled both write. It returns false on
     * failure, which also makes isLoginSessionValid false.
     */
    public static boolean isRegistered() throws YYServiceUnboundException {
        boolean registered = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                registered = cs.isDebugMode();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return registered;
    }

    /**
     * Writes setDebugMode, the same flag as setAutoLogin, so it also changes isRegistered. The
     * service's own setProxyEnabled is reached through setDataSaver.
     */
    public static boolean setProxyEnabled(boolean enable) throws YYServiceUnboundException {
        boolean ret = false;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                cs.setDebugMode(enable);
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Reads getRetryCount, the value setRetryCount stores; isLoginSessionValid treats it as a time
     * in seconds. 0 on failure.
     */
    public static int getLastSyncTime() throws YYServiceUnboundException {
        int syncTime = 0;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs != null){
            try {
                syncTime = cs.getRetryCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return syncTime;
    }

    public static boolean setRetryCount(int retryCount) throws YYServiceUnboundException {
        // only a missing service counts as failure; a remote error still reports true
        boolean ret = true;
        ConfigService cs = ServiceStatus.getConfigService();
        if(cs == null){
            ret = false;
        } else {
            try {
                // Stores the count that getLastSyncTime reads back through getRetryCount.
                cs.setRetryCount(retryCount);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Looks up the service twice, and && skips the time read when isRegistered is false. Example:
     * a stored 5000 with the clock at 4000500 ms gives 5000 - 4000 = 1000 > 0, so true. A failed
     * read gives 0, so the difference is negative and the result false.
     */
    public static boolean isLoginSessionValid() throws YYServiceUnboundException {
        // the stored time is in seconds and must still lie in the future
        return isRegistered() && ((long) getLastSyncTime()) - (System.currentTimeMillis() / 1000) > 0;
    }

    /**
     * Declares no checked exception. An unbound service, a remote failure and a
     * NullPointerException are all caught and printed, leaving the empty-string default.
     */
    public static String getSessionInfo() {
        String session = "";
        try {
            ConfigService cs = ServiceStatus.getConfigService();
            if(cs!=null) {
                session = cs.getDeviceId();
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return session;
    }

    /** The signed-in user's uid (as getChannel). */
    public static int getUid() throws YYServiceUnboundException {
        return getChannel();
    }

    /**
     * Another alias of getChannel, as are getUid and getSelfUid.
     */
    public static int getMyUid() throws YYServiceUnboundException {
        return getChannel();
    }

    public static int getSelfUid() throws YYServiceUnboundException {
        return getChannel();
    }

    /** The user's nick name (as getAvatarUrl). */
    public static String getNickName() throws YYServiceUnboundException {
        // getAvatarUrl reads getBackupUrl, the value setAvatarUrl writes.
        return getAvatarUrl();
    }

    /** The user's avatar url (as getUserName). */
    public static String getMyAvatarUrl() throws YYServiceUnboundException {
        // getUserName reads getCountry, so this returns the token that setDeviceToken stored.
        return getUserName();
    }

    /** The device id (as getSessionInfo). */
    public static String getDeviceId() throws YYServiceUnboundException {
        // Inherits getSessionInfo's catch-all, so despite the throws clause this call never throws
        // YYServiceUnboundException.
        return getSessionInfo();
    }

    /** How complete the user's profile is, in percent (as getSdkVersion). */
    public static int getPersonalInfoCompleteRate() throws YYServiceUnboundException {
        // getSdkVersion reads getMaxRetry and gives 0 when the service is unreachable.
        return getSdkVersion();
    }
}
