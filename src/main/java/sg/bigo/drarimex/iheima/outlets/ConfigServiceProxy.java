/*
 * Wraps an IConfigManager binder interface in static calls that read and write account, device,
 * network and preference values held by a service. Every method fetches the manager from
 * YYGlobals.getConfigManager() at the moment of the call, so the class keeps no state of its own
 * and no call order is required. Each remote call is guarded the same way: a RemoteException is
 * printed and swallowed, and the method returns a fixed fallback for its type, while
 * YYServiceUnboundException is left to reach the caller. A few methods do local work first,
 * converting a number with PhoneNumUtil, logging, or writing LoginPhoneStore. The block near the
 * end adds second names that only delegate to the primary methods, so the aliases share their
 * fallbacks.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.config.AppVersion;
import sg.bigo.drarimex.sdk.config.FrozenInfo;
import sg.bigo.drarimex.sdk.config.IConfigManager;
import sg.bigo.drarimex.sdk.network.proxy.ProxyInfo;
import sg.bigo.drarimex.sdk.util.LoginPhoneStore;

/**
 * Each method ends in one of three ways: the manager's answer, a fallback when getConfigManager()
 * gives null or the call throws RemoteException, or a YYServiceUnboundException passed up. A
 * fallback can equal a real answer, so a returned 0, null, false or true does not by itself show
 * that the service replied.
 */
public class ConfigServiceProxy {

    /**
     * Returns 0 when the manager is absent and also when the remote call fails, so a caller cannot
     * tell a real status of 0 from either failure.
     */
    public static int getStatusCode() throws YYServiceUnboundException {
        // The manager is looked up on every call rather than cached, so a rebound service is used
        // by the next call; this lookup sits outside the try, so YYServiceUnboundException from it
        // is not caught here.
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getStatusCode();
            } catch (RemoteException e) {
                // The exception is only printed, and control falls through to the fallback return
                // below instead of rethrowing.
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * getUid, getMyUid and getOnlineCount all delegate here, so they share this 0 fallback.
     */
    public static int getRegionCode() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getRegionCode();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Returns the manager's value unchanged; no mapping of network types happens in this class.
     */
    public static int getNetworkType() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getNetworkType();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Same pattern as getStatusCode: 0 covers an absent manager, a failed call and a real value of
     * 0.
     */
    public static int getSessionState() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getSessionState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Reads the manager's name() method rather than a getter of the same name; null when the
     * manager is absent or the call fails.
     */
    public static String getDeviceName() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.name();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Hands back whatever array the remote call returns, or null on absence or failure; getCookie
     * delegates here, so it yields the same array.
     */
    public static byte[] getSecretKeyBytes() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getSecretKeyBytes();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Falls back to false, so an unreachable service reads as the feature being off.
     */
    public static boolean isFeatureEnabled() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.isFeatureEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * True means only that the remote setter returned without a RemoteException; false covers both
     * an absent manager and a failed call. Each boolean setter below that follows this shape has
     * the same contract.
     */
    public static boolean setNotificationsEnabled(boolean enable) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setNotificationsEnabled(enable);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Forwards the flag as given; nothing is read back to confirm the service applied it.
     */
    public static boolean setSoundEnabled(boolean enable) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setSoundEnabled(enable);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean setVibrateEnabled(boolean enable) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setVibrateEnabled(enable);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean setLocationEnabled(boolean enable) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setLocationEnabled(enable);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean setContactsSyncEnabled(boolean enable) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setContactsSyncEnabled(enable);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean setAutoUpdateEnabled(boolean enable) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setAutoUpdateEnabled(enable);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same contract as the other boolean setters: the result reports that the call went through,
     * not the mode now in effect.
     */
    public static boolean setDebugMode(boolean enable) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setDebugMode(enable);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * startHour and endHour are forwarded exactly as passed; no range or ordering check is made
     * here, so negative hours or a start after the end reach the manager unchanged.
     */
    public static boolean setQuietHours(boolean on, int startHour, int endHour) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setQuietHours(on, startHour, endHour);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Follows the boolean setter contract; false does not tell an absent manager from a failed
     * call.
     */
    public static boolean setRoamingAllowed(boolean allow) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setRoamingAllowed(allow);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean setWifiOnly(boolean on) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setWifiOnly(on);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Writes the value that the service is asked for through the matching getter
     * isBackgroundAllowed(), whose fallback is true rather than false.
     */
    public static boolean setBackgroundRun(boolean run) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setBackgroundRun(run);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean setAnalyticsEnabled(boolean enable) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setAnalyticsEnabled(enable);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean setCrashReportEnabled(boolean enable) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setCrashReportEnabled(enable);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Falls back to false, so an unreachable service looks the same as an unregistered account.
     */
    public static boolean isRegistered() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.isRegistered();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same fallback as isRegistered: false on absence or failure.
     */
    public static boolean isVerified() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.isVerified();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean setPushEnabled(boolean enabled) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setPushEnabled(enabled);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Unlike the other String getters, this one never returns null on failure: both an absent
     * manager and a RemoteException give an empty string.
     */
    public static String getPhoneNumber() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service == null) 
            return "";
        
        try {
            // The raw number from the manager passes through PhoneNumUtil.formatPhone before it is
            // returned; only RemoteException is caught, so anything else thrown by the call or by
            // the formatting propagates.
            return PhoneNumUtil.formatPhone(service.getPhoneNumber());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Takes a long and forwards it unchanged; setPhone delegates here with its phone value.
     */
    public static boolean setUserUid(long yyid) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setUserUid(yyid);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static String getAccountToken() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getAccountToken();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Forwards the string as given, null included; setNickName is an alias for this method.
     */
    public static boolean setNickname(String nickname) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setNickname(nickname);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * getNickname, getNickName and getMyName all delegate here, so each of them returns null when
     * the manager is absent or the call fails.
     */
    public static String getSessionKey() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getSessionKey();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean setRegion(String region) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setRegion(region);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns null on absence or failure, like the other String getters except getPhoneNumber and
     * getServerVersion.
     */
    public static String getAvatarUrl() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getAvatarUrl();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean setChannelId(String channelId) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setChannelId(channelId);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the whole flag word; getFlags delegates here and hasFlagBit20 tests one bit of the
     * same value through its own remote call.
     */
    public static int getAuthFlags() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getAuthFlags();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * setFlags delegates here, so writing the flags goes through the manager's setMode.
     */
    public static boolean setMode(int mode) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setMode(mode);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Makes its own remote call to getAuthFlags instead of calling the wrapper above, and tests
     * the bit inside the same try, so a failure gives false.
     */
    public static boolean hasFlagBit20() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                // The mask is 32 (0x20): flags 0x21 give 0x20, not zero, so true; flags 0x1F give
                // 0, so false.
                return (service.getAuthFlags() & 32) != 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean setCountryCode(String code) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setCountryCode(code);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static String getDeviceId() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getDeviceId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The number is converted before the manager is looked up, so the conversion and the log run
     * even when the manager turns out to be null; saveRegisterAccount and saveLastAccount delegate
     * here.
     */
    public static boolean setLoginImsi(Context context, long imsi) throws YYServiceUnboundException {
        boolean result = false;
        // The long is turned into its decimal string and passed through PhoneNumUtil.toFullPhone
        // together with the context; the service receives this converted string, not the raw
        // number.
        String actualImsi = PhoneNumUtil.toFullPhone(context, String.valueOf(imsi));
        // The converted value is written to the log under the tag "mark2" before any remote call.
        Log.i("mark2", "setLoginIMSI,actual imsi:"+actualImsi);
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setLoginImsi(actualImsi);
                // Set only after the remote call returns, so a RemoteException leaves result
                // false.
                result = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Clears the stored value by writing an empty string through the same remote setter that
     * setLoginImsi uses, so both share one stored field.
     */
    public static boolean clearLoginImsi() throws YYServiceUnboundException {
        boolean result = false;
        Log.i("mark2", "clearLoginIMSI");
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setLoginImsi("");
                result = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns null when the manager is absent or the call fails.
     */
    public static String getWeihuiName() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getWeihuiName();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Declared void, so the caller gets no signal whether the name reached the service; the name
     * is logged under "mark2" before the lookup.
     */
    public static void setWeihuiName(String tmpname) throws YYServiceUnboundException {
        Log.i("mark2", "setWeihuiName,actual name:"+tmpname);
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setWeihuiName(tmpname);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Falls back to true rather than false, so an absent manager or a failed call reads as the
     * option being on; the next five getters use the same true fallback.
     */
    public static boolean isAutoSyncEnabled() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.isAutoSyncEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Falls back to true on absence or failure, like isAutoSyncEnabled.
     */
    public static boolean isWifiSyncOn() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.isWifiSyncOn();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * True fallback, matching the other preference getters in this group.
     */
    public static boolean isBackgroundAllowed() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.isBackgroundAllowed();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * True fallback: the wrapper reports vibration on when the service cannot be asked.
     */
    public static boolean isVibrateOn() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.isVibrateOn();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * True fallback, so a failed call reads as contacts already synced.
     */
    public static boolean isContactsSynced() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.isContactsSynced();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * True fallback, so a failed call reads as location shared.
     */
    public static boolean isLocationShared() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.isLocationShared();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Falls back to 2 rather than 0 when the manager is absent or the call fails; getLoginType
     * delegates here and shares that value.
     */
    public static int getLoginChannel() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getLoginChannel();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    /**
     * Returns 0 on absence or failure, which a caller cannot tell from a stored error code of 0.
     */
    public static int getLastErrorCode() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getLastErrorCode();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static boolean setBackupEnabled(boolean enable) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setBackupEnabled(enable);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The index is forwarded as given, with no bounds check here.
     */
    public static boolean setPageIndex(int idx) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setPageIndex(idx);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean setSilentMode(boolean enable) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setSilentMode(enable);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean setPrivacyMode(boolean enable) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setPrivacyMode(enable);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Forwards the int unchanged; this writes through setUserFlag, a different manager method from
     * setMode used by setFlags.
     */
    public static boolean setUserFlag(int flags) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setUserFlag(flags);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean setTeenMode(boolean enable) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setTeenMode(enable);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean setShakeEnabled(boolean enable) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setShakeEnabled(enable);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean setRefreshOnStart(boolean value) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setRefreshOnStart(value);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Declared void, so the caller cannot tell whether the value was stored; setAvatarUrl and
     * setHeadIconUrl delegate here.
     */
    public static void setSecretToken(String token) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setSecretToken(token);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the manager is absent or the call fails.
     */
    public static String getDisplayName() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getDisplayName();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getUserSignature() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getUserSignature();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null on every path, whether the remote call succeeded, failed or was never made, so
     * the result carries no outcome.
     */
    public static String removeAccount(String token) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.removeAccount(token);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns 0 on absence or failure.
     */
    public static int getRetryCount() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getRetryCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Falls back to 1 rather than 0 when the manager is absent or the call fails.
     */
    public static int getChannelVersion() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getChannelVersion();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    /**
     * Falls back to false, so an unreachable service reads as not initialized.
     */
    public static boolean isInitialized() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.isInitialized();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Saves the number to the local LoginPhoneStore before telling the service, so the local
     * record is written even if the manager is null or the remote call fails; setPhoneNo and
     * saveLoginAccount delegate here.
     */
    public static void setCurActivePhone(Context context, long uid) throws YYServiceUnboundException {
        // A value of 0 skips the local save entirely, but the log and the remote call below still
        // run with 0.
        if (uid != 0L) {
            // Converts the decimal string of uid with PhoneNumUtil.toFullPhone; the converted
            // string is the key saved locally together with the raw uid.
            String loginPhone = PhoneNumUtil.toFullPhone(context, String.valueOf(uid));
            // An empty or null conversion result is not saved, so the store never receives a blank
            // number from here.
            if(!TextUtils.isEmpty(loginPhone)){
                LoginPhoneStore.getInstance(context).save(loginPhone, uid);
            }
            
        }
        // Logged at error level under "mark2" on every call, including uid 0.
        Log.e("mark2", "setCurActivePhone:" + uid);
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setCurActivePhone(uid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the object from the remote call, or null on absence or failure.
     */
    public static AppVersion getAppVersion() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getAppVersion();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static int getNetworkMode() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getNetworkMode();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Returns null on absence or failure; a caller must check before reading proxy fields.
     */
    public static ProxyInfo getProxyInfo() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getProxyInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getOperatorName() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getOperatorName();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static int getUserLevel() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getUserLevel();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Falls back to true, so an unreachable service makes the app look like it is running for the
     * first time.
     */
    public static boolean isFirstRun() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.isFirstRun();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Falls back to false on absence or failure.
     */
    public static boolean isVip() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.isVip();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the expiry as an int; isVipActive treats it as seconds since the epoch.
     */
    public static int getVipExpireTime() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getVipExpireTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    // The expiry time is compared in seconds.
    public static boolean isVipActive() throws YYServiceUnboundException {
        // Short-circuits: when isVip() is false the expiry is never fetched. With now at
        // 1,700,000,000 s and an expiry of 1,700,000,060, the difference 60 is positive so the
        // result is true; an expiry equal to now gives 0 and so false. The two checks are separate
        // remote calls, so the service state can change between them.
        return isVip() && (((long) getVipExpireTime()) - (System.currentTimeMillis() / 1000)) > 0;
    }

    public static FrozenInfo getFrozenInfo() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getFrozenInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getUserAvatar() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getUserAvatar();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The int literal 0 is widened to long for the fallback.
     */
    public static long getLastSyncTime() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getLastSyncTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Callers pass only the time; the manager's setter also receives the fixed second argument 8,
     * added here on every call.
     */
    public static boolean setLoginStamp(long time) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setLoginStamp(time, 8);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Falls back to true, so an absent manager or a failed call reports the service as available.
     */
    public static boolean isAvailable() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.isAvailable();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Same boolean setter contract: true only means the call returned without a RemoteException.
     */
    public static boolean setQuietFlag(boolean value) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setQuietFlag(value);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Falls back to false on absence or failure.
     */
    public static boolean isPhoneBound() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.isPhoneBound();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns 0 on absence or failure, the same value as having no unread items.
     */
    public static int getUnreadCount() throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getUnreadCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * The permission id is forwarded unchanged; false covers absence, failure and a real denial
     * alike.
     */
    public static boolean hasPermission(int permission) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.hasPermission(permission);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Declared void; both ints are forwarded as given with no check, and a failure is only
     * printed.
     */
    public static void setCacheLimit(int page, int maxCount) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setCacheLimit(page, maxCount);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 on absence or failure, which cannot be told apart from a stored setting of 0.
     */
    public static int getSettingValue(int key) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.getSettingValue(key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Declared void; the caller gets no sign whether the status reached the service.
     */
    public static void setLocalStatus(int status) throws YYServiceUnboundException {
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setLocalStatus(status);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This is the only method that swallows YYServiceUnboundException, which is why it has no
     * throws clause. If getConfigManager returns null, the empty fallback is returned.
     */
    public static String getServerVersion() {
        // Here the manager lookup sits inside the try, so a YYServiceUnboundException is printed
        // and turned into the fallback instead of propagating.
        try {
            IConfigManager service = YYGlobals.getConfigManager();
            if (service != null) {
                // A null returned by the service itself passes through unchanged; only the failure
                // paths below become an empty string.
                return service.getServerVersion();
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        } catch (RemoteException e2) {
            e2.printStackTrace();
        }
        // Every failure path falls back to an empty string, never null.
        return "";
    }


    // ---- the names the screens use for the same values ----

    /** The signed-in uid (getRegionCode). */
    public static int getUid() throws YYServiceUnboundException {
        // Delegates to getRegionCode, so it returns the same value and the same 0 fallback.
        return getRegionCode();
    }

    public static int getMyUid() throws YYServiceUnboundException {
        // Same delegation as getUid, so both return identical values.
        return getRegionCode();
    }

    /** The nickname (getSessionKey). */
    public static String getNickname() throws YYServiceUnboundException {
        // Delegates to getSessionKey; null when the manager is absent or the call fails.
        return getSessionKey();
    }

    public static String getNickName() throws YYServiceUnboundException {
        // Same delegation as getNickname.
        return getSessionKey();
    }

    public static String getMyName() throws YYServiceUnboundException {
        // Same delegation as getNickname.
        return getSessionKey();
    }

    public static boolean setNickName(String nickname) throws YYServiceUnboundException {
        // Delegates to setNickname and returns its true or false unchanged.
        return setNickname(nickname);
    }

    /** The session cookie of the last log-in (getSecretKeyBytes). */
    public static byte[] getCookie() throws YYServiceUnboundException {
        // Delegates to getSecretKeyBytes and returns its array or null.
        return getSecretKeyBytes();
    }

    /** The account flags (getAuthFlags); 0x20 is "password set". */
    public static int getFlags() throws YYServiceUnboundException {
        // Delegates to getAuthFlags; hasFlagBit20 tests the mask 0x20 of this same value.
        return getAuthFlags();
    }

    public static boolean setFlags(int flags) throws YYServiceUnboundException {
        // Writes through setMode, not setUserFlag, and returns that method's result.
        return setMode(flags);
    }

    /** How the account last signed in (getLoginChannel). */
    public static int getLoginType() throws YYServiceUnboundException {
        // Delegates to getLoginChannel, so the fallback is 2, not 0.
        return getLoginChannel();
    }

    /** Whether new messages are notified, as setNotificationsEnabled set it. */
    public static boolean isMsgNotifyEnabled() throws YYServiceUnboundException {
        // Queries the manager's own isMsgNotifyEnabled method, a separate call from
        // setNotificationsEnabled; false on absence or failure.
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                return service.isMsgNotifyEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /** Stores the password hash the account signs in again with. */
    public static boolean setPassword(String passwordMd5) throws YYServiceUnboundException {
        // The string is forwarded unchanged to setPasswordMd5; no hashing is done in this method,
        // so the caller must pass the already hashed value.
        IConfigManager service = YYGlobals.getConfigManager();
        if (service != null) {
            try {
                service.setPasswordMd5(passwordMd5);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /** The signed-in uid (getRegionCode); the random-room entry flags are kept per uid. */
    public static int getOnlineCount() throws YYServiceUnboundException {
        // Delegates to getRegionCode, the same call behind getUid, so it returns that value and
        // its 0 fallback.
        return getRegionCode();
    }

    /** Stores the avatar url (setSecretToken). */
    public static void setAvatarUrl(String url) throws YYServiceUnboundException {
        // Delegates to setSecretToken, so the url is stored through that manager setter with no
        // result reported.
        setSecretToken(url);
    }

    public static void setHeadIconUrl(String url) throws YYServiceUnboundException {
        // Same delegation as setAvatarUrl.
        setSecretToken(url);
    }

    /** Stores the bound phone number (setUserUid). */
    public static boolean setPhone(long phone) throws YYServiceUnboundException {
        // Delegates to setUserUid, passing the long unchanged and returning its result.
        return setUserUid(phone);
    }

    /** The phone number now in use by the account (setCurActivePhone). */
    public static void setPhoneNo(Context context, long phone) throws YYServiceUnboundException {
        // Delegates to setCurActivePhone, including its local LoginPhoneStore save for a nonzero
        // number.
        setCurActivePhone(context, phone);
    }

    public static void saveLoginAccount(Context context, long phone) throws YYServiceUnboundException {
        // Same delegation as setPhoneNo, with the same local save and remote call.
        setCurActivePhone(context, phone);
    }

    /** The phone number that signed up, or signed in before a rebind, on this SIM (setLoginImsi). */
    public static boolean saveRegisterAccount(Context context, long phone) throws YYServiceUnboundException {
        // Delegates to setLoginImsi, so the number is converted with PhoneNumUtil.toFullPhone
        // before it is stored.
        return setLoginImsi(context, phone);
    }

    public static boolean saveLastAccount(Context context, long phone) throws YYServiceUnboundException {
        // Same delegation as saveRegisterAccount, writing the same stored field.
        return setLoginImsi(context, phone);
    }
}
