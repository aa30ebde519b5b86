package com.velroto.superyellowpage.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.velroto.superyellowpage.biz.LogicBizFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Helpers of the yellow-page library: number normalising and classing, device and app facts the
 * requests carry, intents, and a schema check.
 */
public class Utils {

    /** A looked-up number older than this is refreshed from the server. */
    public static final long UPDATE_INTERVAL = 3L * 24 * 60 * 60 * 1000;

    /**
     * Eleven digits: a 1, then 3 to 9, then nine more. A number that still has "+86" fails, so it
     * has to go through trimTelNum first.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Seven or eight digits with a first digit of 2 to 9. A number with its 0-led area code never
     * matches, and neither does a mobile number.
     */
    private static final Pattern LOCAL_FIXED = Pattern.compile("^[2-9]\\d{6,7}$");
    private static final String[] COUNTRY_PREFIXES = {"+86", "0086"};

    /**
     * The number with blanks, dashes and brackets removed and the country prefix dropped; null
     * for null.
     */
    public static String trimTelNum(String number) {
        if (number == null) {
            return null;
        }
        // Only whitespace, dashes and round brackets are removed. Dots or other signs stay, and
        // the number then fails both patterns.
        String tel = number.replaceAll("[\\s\\-()]", "");
        // At most one prefix is dropped. For example, "+86 13x-xxxx-xxxx" becomes "13xxxxxxxxx".
        for (String prefix : COUNTRY_PREFIXES) {
            if (tel.startsWith(prefix)) {
                tel = tel.substring(prefix.length());
                break;
            }
        }
        return tel;
    }

    /** Whether the number is a mainland mobile number (11 digits starting with 1). */
    public static boolean isMobiPhoneNum(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }

    /** Whether the number is a fixed-line number dialled without its area code (7 or 8 digits). */
    public static boolean isFixedPhoneNumber(String number) {
        return number != null && LOCAL_FIXED.matcher(number).matches();
    }

    /** The operator name of a mobile range's operator type: 1 China Mobile, 2 Unicom, 3 Telecom. */
    public static String getMobileOperatorType(int type) {
        switch (type) {
            case 1:
                return "移动";
            case 2:
                return "联通";
            case 3:
                return "电信";
            default:
                return "";
        }
    }

    /** Whether a lookup made at the given time is due to be refreshed. */
    public static boolean isExceedUpdateTime(long dateTime) {
        // Three days is 259,200,000 ms. A dateTime of 0 is always due; a dateTime in the future is
        // never due.
        return System.currentTimeMillis() - dateTime > UPDATE_INTERVAL;
    }

    /** The session cookie requests carry: the one just set by the server, else the saved one. */
    public static String setCookie(Context context) {
        // A cookie set during this run wins over the saved "auth_cookie". The answer is "" when
        // neither exists.
        if (!TextUtils.isEmpty(Constant.SET_COOKIE_VAL)) {
            return Constant.SET_COOKIE_VAL;
        }
        return LogicBizFactory.createSharedPreferencesUtility(context).getString("auth_cookie", "");
    }

    /** Whether external storage is mounted and writable. */
    public static boolean isExternalStorageAvailable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The device's id as the requests carry it (the Android id; "" when there is none). */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes "", so the id can go into a request without a check.
        return id == null ? "" : id;
    }

    /** The app's version code, 0 when it can't be read. */
    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The serving cell: "mcc", "mnc" (from the network operator) and "lac", "cellId" (GSM cell);
     * "" for what the device doesn't tell.
     */
    public static Map<String, String> getGSMCellLocation(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        // All four keys are present from the start, so callers never get null for any of them.
        map.put("mcc", "");
        map.put("mnc", "");
        map.put("lac", "");
        map.put("cellId", "");
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm == null ? null : tm.getNetworkOperator();
            // The operator string is split after three characters: "12345" gives mcc "123" and mnc
            // "45". Three characters or fewer leave both empty.
            if (operator != null && operator.length() > 3) {
                map.put("mcc", operator.substring(0, 3));
                map.put("mnc", operator.substring(3));
            }
            if (tm != null && tm.getCellLocation() instanceof GsmCellLocation) {
                GsmCellLocation cell = (GsmCellLocation) tm.getCellLocation();
                // An unknown lac or cell id comes through as "-1".
                map.put("lac", String.valueOf(cell.getLac()));
                map.put("cellId", String.valueOf(cell.getCid()));
            }
        } catch (SecurityException e) {
            // no location permission: the cell stays unknown
        }
        return map;
    }

    /** An intent from a promotion's action, category, data, type and package; parts may be empty. */
    public static Intent createIntent(String action, String category, String data, String type, String packageName) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        if (!TextUtils.isEmpty(category)) {
            intent.addCategory(category);
        }
        // Intent.setData and setType each clear the other, so setDataAndType is the only way to
        // keep both.
        Uri uri = TextUtils.isEmpty(data) ? null : Uri.parse(data);
        if (uri != null && !TextUtils.isEmpty(type)) {
            intent.setDataAndType(uri, type);
        } else if (uri != null) {
            intent.setData(uri);
        } else if (!TextUtils.isEmpty(type)) {
            intent.setType(type);
        }
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        return intent;
    }

    /** Starts the intent from the activity; false when no app handles it. */
    public static boolean startActivity(Activity activity, Intent intent, Bundle options) {
        try {
            activity.startActivity(intent, options);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Whether the table has the column. */
    public static boolean checkDBColumnExist(SQLiteDatabase db, String table, String column) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but still names every column. Any error, such as a missing
            // table, gives false.
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            return cursor != null && cursor.getColumnIndex(column) != -1;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
