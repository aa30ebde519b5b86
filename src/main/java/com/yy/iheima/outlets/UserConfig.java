package com.yy.iheima.outlets;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.yy.sdk.config.ConfigService;
import com.yy.sdk.util.BaseLogger;

import java.util.HashSet;
import java.util.Set;

/**
 * The signed-up account's own data as the sign-up screens save and read it: the nick name, phone,
 * password, option bits and avatar the service keeps (through its ConfigService), and on the
 * device the phones that were signed up here.
 */
public final class UserConfig {
    /**
     * Any change to PREFS or the key names below loses the phones already recorded on the device,
     * since they are stored under these names.
     */
    private static final String TAG = "yymeet-config";
    private static final String PREFS = "yymeet_user_config";
    private static final String KEY_PHONES = "registered_phones";
    private static final String KEY_SPECIAL_PHONES = "special_phones";

    private UserConfig() {
    }

    /** Stored as the app's callers store it: under setAvatarUrl (the avatar: setDeviceToken). */
    public static void setNickName(String nickName) throws YYServiceUnboundException {
        ConfigOutlet.setAvatarUrl(nickName);
    }

    public static void setPhone(long phone) throws YYServiceUnboundException {
        // Like the nick name and avatar, the phone is stored through a setter of another name,
        // here setLastLoginUid.
        ConfigOutlet.setLastLoginUid(phone);
    }

    public static void setHeadIconUrl(String url) throws YYServiceUnboundException {
        ConfigOutlet.setDeviceToken(url);
    }

    /** Hands the (encoded) password of the account to the service, which keeps it for log-in. */
    public static void setPassword(String password) throws YYServiceUnboundException {
        ConfigService cs = ServiceStatus.getConfigService();
        // With no ConfigService the password is dropped without any error, so callers cannot tell
        // it was not stored.
        if (cs == null) {
            return;
        }
        try {
            cs.setPassword(password);
        } catch (RemoteException e) {
            BaseLogger.warnWithThrowable(TAG, "setPassword failed", e);
        }
    }

    /** The account's option bits; 0 when the service cannot tell. */
    public static int getOptions() throws YYServiceUnboundException {
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs == null) {
            // Callers cannot tell 0 meaning "no bits set" from 0 meaning "unknown".
            return 0;
        }
        try {
            return cs.getOptions();
        } catch (RemoteException e) {
            BaseLogger.warnWithThrowable(TAG, "getOptions failed", e);
            return 0;
        }
    }

    public static void setOptions(int options) throws YYServiceUnboundException {
        ConfigService cs = ServiceStatus.getConfigService();
        if (cs == null) {
            return;
        }
        try {
            cs.setOptions(options);
        } catch (RemoteException e) {
            BaseLogger.warnWithThrowable(TAG, "setOptions failed", e);
        }
    }

    /** The account's phone, formatted for display; "" when unknown. */
    public static String getFormattedPhone() throws YYServiceUnboundException {
        return ConfigOutlet.getPhoneNumber();
    }

    /**
     * The key the SIM phone records of this account are kept under: the signed-in uid (0 when
     * the service cannot tell).
     */
    public static int getSimNo() throws YYServiceUnboundException {
        return ConfigOutlet.getUid();
    }

    /** The account's phone as the SIM reports numbers (digits only); "" when unknown. */
    public static String getSimPhone() throws YYServiceUnboundException {
        String phone = ConfigOutlet.getPhoneNumber();
        // Every non-digit is stripped, e.g. "+1 (555) 010-9999" becomes "15550109999". A null
        // phone gives "".
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    /** Remembers that this phone was signed up on the device. */
    public static void recordPhone(Context context, long phone) {
        addPhone(context, KEY_PHONES, phone);
    }

    /** Remembers a phone whose sign-up the server marked special (status 2). */
    public static void recordSpecialPhone(Context context, long phone) {
        addPhone(context, KEY_SPECIAL_PHONES, phone);
    }

    private static void addPhone(Context context, String key, long phone) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The set from getStringSet must not be modified in place, so it is copied before adding.
        Set<String> phones = new HashSet<String>(prefs.getStringSet(key, new HashSet<String>()));
        // add is false for a phone already recorded, so duplicates cause no write.
        if (phones.add(String.valueOf(phone))) {
            // apply writes in the background, but a later read through the same prefs already sees
            // the new set.
            prefs.edit().putStringSet(key, phones).apply();
        }
    }
}
