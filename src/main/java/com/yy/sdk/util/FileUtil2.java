package com.yy.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.SparseArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sg.bigo.svcapi.util.DeviceInfoUtils;

/**
 * The app side's everyday helpers: network state, package and device facts, files, digests,
 * typed casts and checks, list splitting and time conversions. The network, file and process
 * rules are the shared ones of DeviceInfoUtils.
 */
public class FileUtil2 {

    private static final String TAG = "yymeet-util";

    /** Platform bit of the client flag: this client is an Android one. */
    private static final int CLIENT_FLAG_ANDROID = 1;

    /** Language codes sent with messages and language updates. */
    public static final short LANG_OTHER = 0;
    public static final short LANG_ZH_CN = 1;
    public static final short LANG_ZH_TW = 2;
    public static final short LANG_EN = 3;

    /**
     * Each stays -1 until refreshBatteryState finds a battery broadcast. -1 is also the value for
     * an extra the broadcast lacks.
     */
    private static int batteryStatus = -1;
    private static int batteryVoltage = -1;
    private static int batteryLevel = -1;
    private static int batteryPlugged = -1;
    private static int batteryTemperature = -1;

    FileUtil2() {
    }

    // ---------------------------------------------------------------- network

    /** Connected or connecting through mobile, wifi or any active network. */
    public static boolean isNetworkAvailable(Context context) {
        // A null context reads as no network instead of throwing.
        return context != null && DeviceInfoUtils.isNetworkAvailable(context);
    }

    /** Connected (not only connecting). */
    public static boolean isNetworkConnected(Context context) {
        // A null context reads as not connected.
        return context != null && DeviceInfoUtils.isNetworkConnected(context);
    }

    /** 1 wifi, 2 2G, 3 3G or later, 5 unknown or none. */
    public static int getNetworkType(Context context) {
        return DeviceInfoUtils.getNetworkTypeId(context);
    }

    /** The same network level, as the call log records it. */
    public static int getNetworkLevel(Context context) {
        return getNetworkType(context);
    }

    /** ",w", ",2", ",3" or "" when there is no network. */
    public static String getNetworkTypeString(Context context) {
        return DeviceInfoUtils.getNetworkType(context);
    }

    /** Parses getNetworkTypeString's form back to 1, 2, 3 or 5. */
    public static int parseNetworkType(String type) {
        return DeviceInfoUtils.parseNetworkType(type);
    }

    /**
     * Names the current network: "Wifi" and the SSID on wifi, "Operator" and the operator type on
     * mobile; null when neither is known.
     */
    public static String getNetworkIdentifier(Context context) {
        return DeviceInfoUtils.describeNetwork(context, getNetworkType(context),
                DeviceInfoUtils.getOperatorType(context));
    }

    /** The MCC and MNC of the SIM, "" when unknown. */
    public static String getSimOperatorCode(Context context) {
        return DeviceInfoUtils.getSimOperator2(context);
    }

    public static String intToIp(int ip) {
        return DeviceInfoUtils.intToIp(ip);
    }

    public static String intToIpString(int ip) {
        return intToIp(ip);
    }

    /** Opens the system's wireless settings. */
    public static void openNetworkSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A failure with a system cause rather than the user's: the device has no usable network.
     */
    public static boolean hasSystemError(Context context) {
        // Any failure while a network is available counts as the user's.
        return !isNetworkAvailable(context);
    }

    // ---------------------------------------------------------------- package and device

    public static int getVersionCode(Context context) {
        return DeviceInfoUtils.getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return DeviceInfoUtils.getVersionName(context);
    }

    /** The installed package, or null when it is not installed. */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The first signing certificate of the package, or null when it cannot be read. */
    public static byte[] getSignature(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // The array may be null or empty. Only the first signer is returned; further signers
            // are ignored.
            if (signatures != null && signatures.length > 0) {
                return signatures[0].toByteArray();
            }
        } catch (Exception e) {
            BaseLogger.warn(TAG, "get signature of " + packageName + " failed", e);
        }
        return null;
    }

    /** Platform, system version, model and app version, separated by '_'. */
    public static String getClientInfo(Context context) {
        // The model can contain spaces or '_', so the parts cannot always be split back apart.
        return "android_" + Build.VERSION.RELEASE + "_" + Build.MODEL + "_" + getVersionName(context);
    }

    /** The flag sent with dial-back invitations: the platform bit. */
    public static int getClientFlag(Context context) {
        // Always 1, whatever the context.
        return CLIENT_FLAG_ANDROID;
    }

    public static String getSystemProperty(Context context, String key) {
        return DeviceInfoUtils.getSystemProperty(context, key);
    }

    /** Language and country of the system, such as "zh_CN". */
    public static String getSystemLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // A Configuration can hold a null locale; the default locale is used then.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // The country may be empty, which gives a value such as "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /** The language code of the system: simplified or traditional Chinese, English, or other. */
    public static short getLanguageCode(Context context) {
        // A null context is allowed here and uses the default locale, unlike in getSystemLanguage.
        Locale locale = context != null ? context.getResources().getConfiguration().locale : null;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            // Taiwan, Hong Kong and Macau get traditional Chinese. Any other Chinese locale,
            // including one without a country, gets simplified.
            return ("TW".equals(country) || "HK".equals(country) || "MO".equals(country))
                    ? LANG_ZH_TW : LANG_ZH_CN;
        }
        if ("en".equals(language)) {
            return LANG_EN;
        }
        return LANG_OTHER;
    }

    public static short getLanguage(Context context) {
        return getLanguageCode(context);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int dipToPx(Context context, int dip) {
        // Rounds to the nearest pixel, like DensityUtil.dip2px: 10 dip at 2.625 is 26.25, which
        // gives 26.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Scales to the given height and width (in that order). */
    public static Bitmap scaleBitmap(Bitmap origin, int newHeight, int newWidth) {
        return DeviceInfoUtils.scaleBitmap(origin, newHeight, newWidth);
    }

    /** Launchers other than MIUI's take no badge broadcast. */
    public static boolean isBadgeUpdateSuppressed(Context context) {
        // True means no badge broadcast is sent: only MIUI gets one.
        return !MiuiUtils.isMiui();
    }

    /** A su binary in one of the usual places. */
    public static boolean isRooted() {
        // Only checks that a file exists at one of these paths; nothing is run.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- emulator checks

    /** A model or product name that emulators report. */
    public static boolean checkModel() {
        // Null fields read as empty, so contains never throws. Lower-casing with Locale.US is the
        // same on every device.
        String model = Build.MODEL == null ? "" : Build.MODEL.toLowerCase(Locale.US);
        String product = Build.PRODUCT == null ? "" : Build.PRODUCT.toLowerCase(Locale.US);
        return model.contains("sdk") || model.contains("emulator") || model.contains("android sdk built for")
                || product.contains("sdk") || product.contains("vbox") || "google_sdk".equals(product);
    }

    /** The qemu pipes or drivers are present. */
    public static boolean checkQemu() {
        return new File("/dev/socket/qemud").exists() || new File("/dev/qemu_pipe").exists()
                || new File("/system/lib/libc_malloc_debug_qemu.so").exists()
                || new File("/sys/qemu_trace").exists();
    }

    public static boolean isQemuEmulator() {
        // readProp gives null when the property cannot be read, which counts as not qemu.
        return checkQemu() || "1".equals(readProp("ro.kernel.qemu"));
    }

    public static boolean isBlueStacksEmulator() {
        return new File("/data/bluestacks.prop").exists()
                || new File("/system/bin/bstfolder").exists()
                || (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.US).contains("bluestacks"));
    }

    public static boolean isGokuEmulator(Context context) {
        return getPackageInfo(context, "com.goku.launcher") != null
                || (Build.HARDWARE != null && Build.HARDWARE.toLowerCase(Locale.US).contains("goku"));
    }

    /**
     * Battery facts no phone gives: a battery at 0 V, or one always charging at a fixed 50% over
     * AC with no temperature.
     */
    public static boolean checkBattery(Context context) {
        // A fresh broadcast is read first. When there is none, the values of the last read (or -1)
        // are used.
        refreshBatteryState(context);
        // A missing voltage extra gives -1, not 0, so only a reported 0 counts here.
        if (batteryVoltage == 0) {
            return true;
        }
        // All three must hold at once.
        return batteryLevel == 50 && batteryPlugged == BatteryManager.BATTERY_PLUGGED_AC
                && batteryTemperature == 0;
    }

    /** Reads the last battery broadcast again. */
    public static void refreshBatteryState(Context context) {
        // With a null receiver this only returns the current sticky battery broadcast; nothing
        // stays registered.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Null when no battery broadcast has been sent yet; the earlier values are kept.
        if (intent != null) {
            batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            batteryVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            batteryPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        }
    }

    public static void appendBatteryState(Context context, StringBuilder sb) {
        // Prints the stored values without reading them again. appendExtraInfo refreshes them
        // first.
        sb.append("battery(status:").append(batteryStatus).append(",voltage:").append(batteryVoltage)
                .append(",level:").append(batteryLevel).append(",plugged:").append(batteryPlugged)
                .append(",temperature:").append(batteryTemperature).append(")");
    }

    /** The facts the emulator checks read, for the emulator report. */
    public static void appendExtraInfo(Context context, StringBuilder sb) {
        sb.append(" extra(qemu:").append(readProp("ro.kernel.qemu"))
                .append(",hardware:").append(Build.HARDWARE)
                .append(",fingerprint:").append(Build.FINGERPRINT).append(")");
        refreshBatteryState(context);
        appendBatteryState(context, sb);
    }

    private static String readProp(String key) {
        try {
            // SystemProperties is not public API, so it is reached by reflection; any failure
            // gives null.
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- VIP trial result bits

    /** The call went on a VIP trial line: see DeviceInfoUtils.isVipTrialLine. */
    public static boolean isVipTrialGranted(int allocRes) {
        return DeviceInfoUtils.isVipTrialLine(allocRes);
    }

    /** The caller is a trial user and the trial line was allocated. */
    public static boolean isVipTrialActive(int allocRes) {
        // 0x2000000 is bit 25 alone; shifted right by 24 it gives 0 or 2, so == 2 means bit 25 is
        // set. 0x10000 >> 16 likewise gives bit 16 as 0 or 1.
        return (allocRes & 0x2000000) >> 24 == 2 && (allocRes & 0x10000) >> 16 == 1;
    }

    /** The caller is a trial user but no trial line was allocated. */
    public static boolean isVipTrialRejected(int allocRes) {
        // Bit 25 set and bit 16 clear.
        return (allocRes & 0x2000000) >> 24 == 2 && (allocRes & 0x10000) >> 16 == 0;
    }

    /** Whether the VIP suggestion is for a caller left without a trial line. */
    public static boolean convertAllocRes(int allocRes) {
        // True exactly when isVipTrialRejected is true.
        return isVipTrialRejected(allocRes);
    }

    // ---------------------------------------------------------------- files

    /** The file's bytes, or null when it is missing or empty; a left-over backup is restored. */
    public static byte[] readFile(File file) {
        return DeviceInfoUtils.readFile(file);
    }

    /** Writes through a backup, so a failed write leaves the old content readable. */
    public static void writeFile(File file, byte[] data) {
        DeviceInfoUtils.writeFile(file, data);
    }

    public static byte[] readBytes(File file) {
        return readFile(file);
    }

    public static void writeBytes(File file, byte[] data) {
        writeFile(file, data);
    }

    public static void deleteFile(File file) {
        DeviceInfoUtils.deleteFile(file);
    }

    /** A report file name: the tag, the time and ".txt". */
    public static String makeFileName(Context context, String tag) {
        // The context is not used. The time part comes from DeviceInfoUtils.formatFileTimestamp.
        return tag + "_" + DeviceInfoUtils.formatFileTimestamp(new Date()) + ".txt";
    }

    /** Writes the header line (when given) and the content to the file, replacing it. */
    public static boolean writeToFile(Context context, File file, String header, String content) {
        OutputStreamWriter writer = null;
        try {
            // false truncates an existing file. The charset is always UTF-8, whatever the platform
            // default.
            writer = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
            if (header != null) {
                writer.write(header);
                writer.write('\n');
            }
            // Null content writes an empty body; the header line is still written.
            writer.write(content == null ? "" : content);
            // Flushed before returning true, so a write error is caught in the try rather than
            // only at close.
            writer.flush();
            return true;
        } catch (IOException e) {
            BaseLogger.warn(TAG, "write " + file.getPath() + " failed", e);
            return false;
        } finally {
            if (writer != null) {
                try {
                    // A close failure is only logged; the result already decided is still
                    // returned.
                    writer.close();
                } catch (IOException e) {
                    BaseLogger.warn(TAG, "close " + file.getPath() + " failed", e);
                }
            }
        }
    }

    /** Appends a time-stamped line to the file name under the app's folder dir. */
    public static boolean writeText(Context context, String dir, String name, String text) {
        File folder = new File(context.getFilesDir(), dir);
        // The exists check comes first because mkdirs returns false for a folder that is already
        // there.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        OutputStreamWriter writer = null;
        try {
            // true appends, so the file grows with every call.
            writer = new OutputStreamWriter(new FileOutputStream(new File(folder, name), true), "UTF-8");
            // The time is in the device's default time zone.
            writer.write(formatDateTime(new Date()) + " " + text + "\n");
            writer.flush();
            return true;
        } catch (IOException e) {
            BaseLogger.warn(TAG, "write text " + name + " failed", e);
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    BaseLogger.warn(TAG, "close " + name + " failed", e);
                }
            }
        }
    }

    /** External storage is mounted and writable. */
    public static boolean isAvailable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Lets the process run at most the given time, then ends it. */
    public static void waitForProcess(Process process, long millis) {
        DeviceInfoUtils.killProcessAfter(process, millis);
    }

    // ---------------------------------------------------------------- digests and encodings

    private static String hex(byte[] data) {
        // A failed digest (null) gives null instead of throwing.
        return data == null ? null : DeviceInfoUtils.toHexString(data);
    }

    private static byte[] digestOf(String algorithm, byte[]... parts) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            for (byte[] part : parts) {
                // The parts are fed in order, password then salt. Swapping them changes the
                // digest.
                md.update(part);
            }
            return md.digest();
        } catch (Exception e) {
            BaseLogger.warn(TAG, algorithm + " failed", e);
            return null;
        }
    }

    private static byte[] utf8(String s) {
        try {
            // The charset-name form declares UnsupportedEncodingException, an IOException. UTF-8
            // is present on every Java platform.
            return s.getBytes("UTF-8");
        } catch (IOException e) {
            return s.getBytes();
        }
    }

    /** Lower-case hex MD5 of the UTF-8 text; null for null. */
    public static String hash(String text) {
        return text == null ? null : hex(digestOf("MD5", utf8(text)));
    }

    public static String getMd5(String text) {
        return hash(text);
    }

    public static String getHash(String text) {
        return hash(text);
    }

    public static String hashName(String seed) {
        return hash(seed);
    }

    /** A file name key for a URL: the URL's MD5. */
    public static String toFileKey(String url) {
        return hash(url);
    }

    /** Lower-case hex MD5 of the bytes; null for null. */
    public static String digest(byte[] data) {
        return data == null ? null : hex(digestOf("MD5", data));
    }

    /** Lower-case hex MD5 of the file's content; null when it cannot be read. */
    public static String getFileMd5(File file) {
        // Directories and missing files give null before anything is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 8 KB blocks, so a large file is never held in memory whole.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                // Only the n bytes actually read go into the digest.
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            BaseLogger.warn(TAG, "md5 of " + file.getPath() + " failed", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    BaseLogger.warn(TAG, "close " + file.getPath() + " failed", e);
                }
            }
        }
    }

    public static String getFileMd5(String path) {
        return path == null ? null : getFileMd5(new File(path));
    }

    public static String md5File(String path) {
        return getFileMd5(path);
    }

    public static String md5OfFile(String path) {
        return getFileMd5(path);
    }

    public static String computeMd5(String path) {
        return getFileMd5(path);
    }

    /**
     * The password as it is sent at sign-up and log-in: the hex SHA-256 of its UTF-8 text, so the
     * plain text never leaves the device. Null or empty stays as it is.
     */
    public static String encodePassword(String password) {
        // Null and empty are returned as given, never hashed.
        if (TextUtils.isEmpty(password)) {
            return password;
        }
        return hex(digestOf("SHA-256", utf8(password)));
    }

    public static String encryptPassword(String password) {
        return encodePassword(password);
    }

    /** The sent password bound to the server's salt: hex SHA-256 of the password and the salt. */
    public static String encodeWithSalt(String password, byte[] salt) {
        if (password == null) {
            return null;
        }
        // A null salt hashes the password alone. For a non-empty password that is the same value
        // encodePassword gives.
        return hex(digestOf("SHA-256", utf8(password), salt == null ? new byte[0] : salt));
    }

    /** The content of a plain text message for the given text. */
    public static String encode(String text) {
        return text == null ? "" : text;
    }

    // ---------------------------------------------------------------- casts and checks

    /** The object as the given type, or null when it is null or of another type. */
    public static <T> T cast(Object obj, Class<T> clazz) {
        // isInstance is false for null, so null returns null without reaching cast.
        return clazz.isInstance(obj) ? clazz.cast(obj) : null;
    }

    public static <T> T castOrNull(Object obj, Class<T> clazz) {
        return cast(obj, clazz);
    }

    public static <T> T castTo(Object obj, Class<T> clazz) {
        return cast(obj, clazz);
    }

    public static <T> T safeCast(Object obj, Class<T> clazz) {
        return cast(obj, clazz);
    }

    public static <T> T asType(Object obj, Class<T> clazz) {
        return cast(obj, clazz);
    }

    public static <T> T castEntity(Object obj, Class<T> clazz) {
        return cast(obj, clazz);
    }

    /** The pending request under its own type, for reading; null when it is of another type. */
    public static <T> T copy(Object obj, Class<T> clazz) {
        return cast(obj, clazz);
    }

    /**
     * Returns the condition. A false one is a programming error: it throws while debug checks are
     * on and is logged otherwise.
     */
    public static boolean check(boolean condition) {
        if (!condition) {
            // With DebugFlags.enabled a failed check throws. Otherwise it is logged and false is
            // returned, so callers must still handle false.
            if (DebugFlags.enabled) {
                throw new IllegalStateException("check failed");
            }
            // The Throwable is there only to put the caller's stack into the log.
            BaseLogger.error(TAG, "check failed", new Throwable("check failed"));
        }
        return condition;
    }

    public static boolean assertTrue(boolean condition) {
        return check(condition);
    }

    public static boolean ensure(boolean condition) {
        return check(condition);
    }

    public static boolean checkState(boolean condition) {
        return check(condition);
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    // ---------------------------------------------------------------- collections

    /** The items joined with ", " in brackets; "null" for null. */
    public static String listToString(Collection<?> items) {
        if (items == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        Iterator<?> it = items.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            // No separator after the last item: two items give "[a, b]".
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        return sb.append("]").toString();
    }

    public static String collectionToString(Collection<?> items) {
        return listToString(items);
    }

    /** Splits into consecutive lists of at most size items; 120 by 50 gives 50, 50 and 20. */
    public static <T> List<List<T>> splitList(List<T> list, int size) {
        List<List<T>> result = new ArrayList<List<T>>();
        // A null list or a non-positive size gives an empty result. Size 0 would otherwise loop
        // forever.
        if (list == null || size <= 0) {
            return result;
        }
        for (int i = 0; i < list.size(); i += size) {
            // Each part is a copy, not a subList view, so later changes to list neither show in
            // the parts nor break them.
            result.add(new ArrayList<T>(list.subList(i, Math.min(list.size(), i + size))));
        }
        return result;
    }

    public static <T> List<List<T>> split(List<T> list, int size) {
        return splitList(list, size);
    }

    /** The map as a SparseArray; null keys are skipped. */
    public static <V> SparseArray<V> toSparseArray(Map<Integer, V> map) {
        SparseArray<V> array = new SparseArray<V>();
        if (map != null) {
            for (Map.Entry<Integer, V> e : map.entrySet()) {
                // SparseArray takes int keys, and a null Integer would throw when unboxed.
                if (e.getKey() != null) {
                    array.put(e.getKey(), e.getValue());
                }
            }
        }
        return array;
    }

    public static int[] toIntArray(Collection<Integer> values) {
        if (values == null) {
            return new int[0];
        }
        int[] result = new int[values.size()];
        int i = 0;
        for (Integer v : values) {
            // Null elements become 0.
            result[i++] = v == null ? 0 : v;
        }
        return result;
    }

    // ---------------------------------------------------------------- time

    /** Server times are in seconds; the app keeps milliseconds. */
    public static long secToMillis(long seconds) {
        // The 1000L keeps the product in long: 2,000,000,000 s gives 2,000,000,000,000 ms, far
        // beyond an int.
        return seconds * 1000L;
    }

    public static long toMillis(long seconds) {
        return secToMillis(seconds);
    }

    public static long toMessageTime(long seconds) {
        return secToMillis(seconds);
    }

    /** Today from midnight to the next midnight, in milliseconds. */
    public static Pair<Long, Long> getTimeRange() {
        Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY, not HOUR, so the start is midnight whatever the AM/PM field holds; the
        // default time zone applies.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        // Adds a calendar day rather than 24 hours of milliseconds, so a 23- or 25-hour
        // daylight-saving day still ends at the next midnight.
        c.add(Calendar.DAY_OF_MONTH, 1);
        return new Pair<Long, Long>(start, c.getTimeInMillis());
    }

    /** The day as "yyyy-MM-dd". */
    public static String formatDate(Date date) {
        // A new formatter on every call, since SimpleDateFormat must not be shared between
        // threads. Locale.US keeps the digits Western.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** The time as "yyyy-MM-dd HH:mm:ss". */
    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
