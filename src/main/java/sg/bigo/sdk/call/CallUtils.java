/*
 * Static helpers for the call SDK. They check whether the phone is idle across both the system
 * TelephonyManager and the dual-SIM monitor, keep two strings in private SharedPreferences, and
 * turn a dialed or received number into international digits with libphonenumber. They also read
 * the app's CHANNEL metadata, show ints as unsigned values, and keep one IPCallStat in a file so
 * it can be sent later. The three stat-file methods are synchronized on the class, so a save, load
 * or delete never overlaps another.
 */
package sg.bigo.sdk.call;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import sg.bigo.sdk.call.stat.IPCallStat;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.util.DeviceInfoUtils;

/**
 * Common call utilities.
 */
public class CallUtils {

    /**
     * Global switch stored by setEnabled; other code can also read or write it directly.
     */
    public static boolean enabled = false;

    /**
     * Preferences file and keys that hold the two strings the save and get methods read and write.
     */
    private static String prefsName = "BoardCastSp";
    private static String incomingKey = "incomingBoardCast";
    private static String pushKey = "pushCallBillBoardCast";

    /**
     * Cached after the first isCallIdle call and then reused for every later context.
     */
    private static TelephonyManager telephonyManager;

    /**
     * Return true if call state is idle.
     *
     * @return true if call state is <code>TelephonyManager.CALL_STATE_IDLE</code> and the phone state monitor is idle
     */

    public static boolean isCallIdle(Context context) {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        // Idle only when the system reports CALL_STATE_IDLE and the monitor also reports idle,
        // which covers a second SIM that TelephonyManager may not report.
        return (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE && PhoneStateMonitor.getInstance().isIdle());
    }

    public static boolean saveIncomingBoardCast(Context context, String value) {
        //存入SharedPreferences对象中
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(incomingKey, value);
        // commit writes to disk before returning, but its result is ignored and true is returned
        // either way.
        editor.commit();
        return true;
    }

    public static String getIncomingBoardCast(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Returns an empty string when nothing has been saved yet.
        return sharedPreferences.getString(incomingKey, "");
    }

    public static boolean savePushBoardCast(Context context, String value) {
        //存入SharedPreferences对象中
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(pushKey, value);
        editor.commit();
        return true;
    }

    public static String getPushBoardCast(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(pushKey, "");
    }

    /**
     * Returns "0" for null or empty input. Otherwise one leading "+" is removed, spaces and dashes
     * are stripped, a "+" that only shows up after stripping (as in " +44 20") is removed, and
     * "00" is added unless the number already starts with it.
     */
    public static String normalizePhoneNumber(String rawExtra, String countryCode) {
        if (TextUtils.isEmpty(rawExtra)) {
            return "0";
        } else {
            if (rawExtra.startsWith("+")) {
                rawExtra = rawExtra.substring(1);
            }

            rawExtra = rawExtra.replace(" ", "").replace("-", "");
            if (rawExtra.startsWith("+") && rawExtra.length() > 1) {
                rawExtra = rawExtra.substring(1);
            }

            // A number with a national leading zero, such as "020…", becomes "00020…", fails the
            // international parse in formatNumber and is then tried as a national number of
            // countryCode.
            if (!rawExtra.startsWith("00")) {
                rawExtra = "00" + rawExtra;
            }

            return formatNumber(rawExtra, countryCode);
        }
    }

    /**
     * Turns a "00"-prefixed number into the full international digits the servers take, without
     * prefix. A number that is not valid as an international one is read as a national number
     * of the "00"-prefixed country code; one that is neither is returned without its "00".
     */
    private static String formatNumber(String number, String countryCode) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        String digits = number.substring(2);
        try {
            // Passing a null region makes the parser rely on the "+" and the country code in the
            // digits.
            Phonenumber.PhoneNumber parsed = util.parse("+" + digits, null);
            if (util.isValidNumber(parsed)) {
                // E164 output starts with "+", which is cut so that only digits come back.
                return util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164).substring(1);
            }
        } catch (NumberParseException e) {
            SvcLog.debug("sdk-call", "not an international number: " + digits);
        }
        try {
            // countryCode may carry its own "00" prefix; a code that is not numeric raises
            // NumberFormatException, which is caught below and moves on to the fallback.
            int cc = Integer.parseInt(countryCode.startsWith("00") ? countryCode.substring(2) : countryCode);
            String region = util.getRegionCodeForCountryCode(cc);
            Phonenumber.PhoneNumber parsed = util.parse(digits, region);
            if (util.isValidNumber(parsed)) {
                return util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164).substring(1);
            }
        } catch (NumberFormatException | NumberParseException e) {
            SvcLog.debug("sdk-call", "not a national number of " + countryCode + ": " + digits);
        }
        // Fallback: the digits are returned as they came in, without the "00", so a bare "+" input
        // ends up as an empty string.
        return digits;
    }

    /**
     * 获取当前应用程序的渠道号
     */
    public static String getChannel(Context ctx) {
        // Stays "" when the lookup throws, for example when there is no metadata or the value is
        // not a String; becomes null when the metadata has no CHANNEL key.
        String appInfo = "";
        Bundle metaData;
        try {
            ApplicationInfo appInfo1 = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            metaData = appInfo1.metaData;
            appInfo = (String) metaData.get("CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    public static String formatUnsignedPair(int uMid1, int uMid2) {
        // Masking with 0xFFFFFFFF shows each int as unsigned, so -1 and 5 give "4294967295-5".
        return (((long) uMid1) & 0x0FFFFFFFFL) + "-" + (((long) uMid2) & 0x0FFFFFFFFL);
    }

    /**
     * Same masking, so -1 becomes 4294967295 and non-negative values stay the same.
     */
    public static long toUnsignedLong(int value) {
        return ((long) value) & 0x0FFFFFFFFL;
    }

    /**
     * Serializes the stat with Java object serialization and overwrites the single file in the
     * app's files directory, so only the last saved stat is kept; failures are only logged.
     */
    public static synchronized void saveLastUnsentStat(Context ctx, IPCallStat stat) {
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bao);
            oos.writeObject(stat);
            oos.flush();

            DeviceInfoUtils.writeFile(new File(ctx.getFilesDir(), "last_unsent_stat_file_name"), bao.toByteArray());
            SvcLog.info("sdk-call", "##IPCallStat saved, timestamp=" +
                    stat.timestamp);
        } catch (Exception e) {
            SvcLog.error("sdk-call", "IPCallStat save failed", e);
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    SvcLog.error("sdk-call", "close IPCallStat output stream failed",
                            e);
                }
            }
        }
    }

    public static synchronized void deleteLastUnsentStat(Context ctx) {
        File last_unsent_stat_file = new File(ctx.getFilesDir(), "last_unsent_stat_file_name");
        DeviceInfoUtils.deleteFile(last_unsent_stat_file);
    }

    /**
     * Returns the stored stat, or null when the file read gives nothing or loading fails.
     */
    public static synchronized IPCallStat loadLastUnsentStat(Context ctx) {
        final File last_unsent_stat_file = new File(ctx.getFilesDir(), "last_unsent_stat_file_name");

        ObjectInputStream ois = null;
        try {
            byte[] b = DeviceInfoUtils.readFile(last_unsent_stat_file);
            if (b != null) {
                ByteArrayInputStream bai = new ByteArrayInputStream(b);
                ois = new ObjectInputStream(bai);
                IPCallStat stat = (IPCallStat) ois.readObject();
                SvcLog.info("sdk-call", "##IPCallStat loaded, timestamp=" +
                        stat.timestamp);
                return stat;
            }
        } catch (Exception e) {
            SvcLog.info("sdk-call", "IPCallStat load failed", e);
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException ex) {
                    SvcLog.error("sdk-call", "close IPCallStat input stream failed", ex);
                }
            }
            // A file that could not be read or deserialized is deleted, so later loads do not hit
            // the same failure again.
            if (last_unsent_stat_file.exists()) {
                last_unsent_stat_file.delete();
            }
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    SvcLog.error("sdk-call", "close IPCallStat input stream failed", e);
                }
            }
        }

        return null;
    }

    public static void setEnabled(boolean enabled) {
        CallUtils.enabled = enabled;
    }
}
