package sg.bigo.drarimex.sdk.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sg.bigo.drarimex.sdk.service.YYService;

/**
 * The module's helpers: network state, language codes, hashes and password encoding, files,
 * processes, text clean-up and checked casts.
 */
public final class NetworkUtil {
    private static final String TAG = "xhalo-util";

    /** Network classes as the media and call code exchange them. */
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;

    private static volatile boolean inChatRoom;

    private NetworkUtil() {
    }

    // ---- network state ----

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        // getActiveNetworkInfo can throw, e.g. a SecurityException without the network-state
        // permission; that counts as offline.
        try {
            return cm.getActiveNetworkInfo();
        } catch (Exception e) {
            AppLog.w(TAG, "getActiveNetworkInfo failed", e);
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Connected and past the connecting steps (no authenticating or address acquiring).
     */
    public static boolean isNetworkStable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected()
                && info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED;
    }

    /**
     * The ConnectivityManager type of the active network (TYPE_WIFI, TYPE_MOBILE, ...), -1 when
     * there is none.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // -1 also covers a network that exists but isn't connected.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static String networkTypeName(int type) {
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            // The "none" value of getNetworkType.
            case -1:
                return "none";
            default:
                return "other" + type;
        }
    }

    /**
     * NET_WIFI, NET_2G, NET_3G or NET_4G for the active network, NET_NONE when offline.
     */
    public static int getNetworkClass(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        // Mobile subtypes. Any subtype not listed, unknown and newer ones included, counts as 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NET_4G;
            default:
                return NET_3G;
        }
    }

    /**
     * "WIFI", "2G", "3G" or "4G"; empty when offline.
     */
    public static String getNetTypeString(Context context) {
        switch (getNetworkClass(context)) {
            case NET_WIFI:
                return "WIFI";
            case NET_2G:
                return "2G";
            case NET_3G:
                return "3G";
            case NET_4G:
                return "4G";
            default:
                // The empty string maps back to NET_NONE through toNetType.
                return "";
        }
    }

    /**
     * Inverse of getNetTypeString, and case-sensitive. Any other text, "wifi" and null included,
     * gives NET_NONE.
     */
    public static int toNetType(String netType) {
        if ("WIFI".equals(netType)) {
            return NET_WIFI;
        } else if ("2G".equals(netType)) {
            return NET_2G;
        } else if ("3G".equals(netType)) {
            return NET_3G;
        } else if ("4G".equals(netType)) {
            return NET_4G;
        }
        return NET_NONE;
    }

    /**
     * The network flag sent with invite requests: 1 on wifi, 2 on mobile, 0 offline.
     */
    public static int getNetworkFlag(Context context) {
        // Any connected type other than wifi, not only mobile, gives 2.
        int type = getNetworkType(context);
        if (type == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return type == -1 ? 0 : 2;
    }

    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
    }

    // ---- language ----

    /**
     * The language code the servers use: 1 Chinese (simplified), 2 Chinese (traditional),
     * 3 English, 4 other.
     */
    public static short getLanguage(Context context) {
        // Without a context the default locale is used, which can differ from the locale of the
        // resources.
        Locale locale = context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
        if (locale == null) {
            locale = Locale.getDefault();
        }
        String lang = locale.getLanguage();
        if ("zh".equals(lang)) {
            String country = locale.getCountry();
            // zh_TW, zh_HK and zh_MO give 2; any other zh country, or none, gives 1.
            return (short) ("TW".equals(country) || "HK".equals(country) || "MO".equals(country) ? 2 : 1);
        } else if ("en".equals(lang)) {
            return 3;
        }
        return 4;
    }

    public static short getLangCode(Context context) {
        return getLanguage(context);
    }

    public static short getLanguageCode(Context context) {
        return getLanguage(context);
    }

    // ---- time ----

    /** Server seconds to milliseconds. */
    public static long toMillis(long seconds) {
        // Seconds are an unsigned 32-bit count. The mask keeps values past Integer.MAX_VALUE from
        // turning negative. Example: -1 (0xFFFFFFFF) gives 4294967295000.
        return (seconds & 0xFFFFFFFFL) * 1000L;
    }

    public static long convertTime(int seconds) {
        // The int is widened with its sign; toMillis then masks it back to unsigned.
        return toMillis(seconds);
    }

    public static String formatDate(Date date) {
        // A new format per call, since SimpleDateFormat isn't thread-safe; the device time zone is
        // used.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    // ---- hashes and passwords ----

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble first, in lower-case digits, and masked so negative bytes don't
            // sign-extend. Example: byte 0xAB gives "ab".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private static MessageDigest digest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and SHA-1, so callers need no checked exception
            // here.
            throw new IllegalStateException(algorithm, e);
        }
    }

    /** Lower-case hex MD5 of the UTF-8 text; empty for null. */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        return hex(digest("MD5").digest(text.getBytes(Charset.forName("UTF-8"))));
    }

    /** Lower-case hex MD5 of the file's content; null when it can't be read. */
    public static String md5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        MessageDigest md = digest("MD5");
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // Stops at -1, the end of the stream. read returns 0 only for an empty buffer, so this
            // never ends early.
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (IOException e) {
            AppLog.w(TAG, "md5 of " + file + " failed", e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static String getFileMd5(String path) {
        return path == null ? null : md5(new File(path));
    }

    public static String fileMd5(String path) {
        return getFileMd5(path);
    }

    public static String computeFileMd5(String path) {
        return getFileMd5(path);
    }

    /** Hex SHA-1 of the text, as the password reset and re-login send it. */
    public static String hash(String text) {
        if (text == null) {
            return "";
        }
        // Always 40 hex characters for non-null text.
        return hex(digest("SHA-1").digest(text.getBytes(Charset.forName("UTF-8"))));
    }

    /** The key of a cached download: hex MD5 of its url. */
    public static String getUrlKey(String url) {
        return md5(url);
    }

    /** A password as it leaves the device: hex MD5 of the text, never the text itself. */
    public static String encodePassword(String password) {
        return md5(password);
    }

    public static String encryptPassword(String password) {
        return encodePassword(password);
    }

    /** The encoded password salted with the server's salt: MD5(MD5(password) + salt). */
    public static String encryptPassword(String password, byte[] salt) {
        String encoded = encodePassword(password);
        // Without a salt the result is the same as encodePassword.
        if (salt == null || salt.length == 0) {
            return encoded;
        }
        // The salt bytes are read as UTF-8 text and appended to the hex digest, which is then
        // hashed again.
        return md5(encoded + new String(salt, Charset.forName("UTF-8")));
    }

    // ---- files ----

    public static byte[] readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The file length is only a starting size; the buffer grows if more is read.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            AppLog.w(TAG, "read " + file + " failed", e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Writes the data through a temporary file and renames it, so a reader never sees half a file.
     */
    public static boolean writeFile(File file, byte[] data) {
        if (file == null || data == null) {
            return false;
        }
        // The temporary file sits beside the target, so the rename stays within one folder.
        File tmp = new File(file.getPath() + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            out.write(data);
            out.flush();
            // Closed before the rename; out is set to null so the finally block doesn't close it
            // again.
            out.close();
            out = null;
            // A failed delete is only logged; the rename then decides the result.
            if (file.exists() && !file.delete()) {
                AppLog.w(TAG, "can't replace " + file);
            }
            return tmp.renameTo(file);
        } catch (IOException e) {
            AppLog.w(TAG, "write " + file + " failed", e);
            tmp.delete();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /** A report file name: the prefix, the time and ".txt". */
    public static String getFileName(Context context, String prefix) {
        // Second resolution, so two calls in the same second give the same name.
        return prefix + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".txt";
    }

    /**
     * Writes the text to the file in the named charset (UTF-8 when null).
     */
    public static boolean writeToFile(Context context, File file, String charsetName, String text) {
        Writer writer = null;
        try {
            // Replaces any existing content. An unknown charset name throws an unchecked
            // exception, which is not caught here.
            writer = new OutputStreamWriter(new FileOutputStream(file),
                    charsetName == null ? Charset.forName("UTF-8") : Charset.forName(charsetName));
            writer.write(text);
            writer.flush();
            return true;
        } catch (IOException e) {
            AppLog.w(TAG, "write " + file + " failed", e);
            return false;
        } finally {
            closeQuietly(writer);
        }
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Close failures are ignored; the outcome is decided before the close.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---- processes and packages ----

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // The package name is returned when the list is null or doesn't hold this pid.
            List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
            if (infos != null) {
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return context.getPackageName();
    }

    /**
     * Whether the named process is the one YYService runs in (its manifest process, or the
     * package's own when it names none).
     */
    public static boolean isSameProcess(Context context, String processName) {
        String serviceProcess = context.getPackageName();
        try {
            // Without a declared service, the package name is compared.
            ServiceInfo info = context.getPackageManager().getServiceInfo(
                    new ComponentName(context, YYService.class), 0);
            if (info.processName != null) {
                serviceProcess = info.processName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.w(TAG, "YYService is not declared");
        }
        return TextUtils.equals(serviceProcess, processName);
    }

    /** The main process is the one named like the package, without a ":suffix". */
    public static boolean isMainProcessName(String processName) {
        // Example: "pkg" is the main process, "pkg:remote" is not.
        return processName != null && processName.indexOf(':') < 0;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** A system property (getprop), or null. */
    public static String getSystemProperty(Context context, String key) {
        try {
            // SystemProperties isn't in the public SDK, so it is reached by reflection; any
            // failure, or an empty value, gives null.
            Class<?> props = Class.forName("android.os.SystemProperties");
            Object value = props.getMethod("get", String.class).invoke(null, key);
            return TextUtils.isEmpty((String) value) ? null : (String) value;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Waits at most timeoutMs for the process to end; destroys it when it is still running.
     */
    public static boolean waitForProcess(Process process, long timeoutMs) {
        // uptimeMillis doesn't jump when the wall clock is changed. exitValue throws while the
        // process runs, so it is polled every 50 ms.
        long end = SystemClock.uptimeMillis() + timeoutMs;
        while (SystemClock.uptimeMillis() < end) {
            try {
                process.exitValue();
                return true;
            } catch (IllegalThreadStateException running) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // The interrupt is set again for the caller, and the wait ends early.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        // Reached on timeout or interrupt.
        process.destroy();
        return false;
    }

    // ---- screen ----

    public static float dipToPx(Context context, float dip) {
        // Not rounded. Example: 16 dip at density 2.0 is 32.0 px.
        return dip * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || bitmap.isRecycled()) {
            // Null and recycled bitmaps come back as given, and so does one already at the size.
            // The result can therefore be the argument itself.
            return bitmap;
        }
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    // ---- text ----

    /**
     * Text as it is sent: line ends made "\n", trailing blanks of each line and runs of more than
     * two empty lines dropped, the whole trimmed at its end.
     */
    public static String filterText(String text) {
        if (text == null) {
            return "";
        }
        // "\r\n" is replaced first, so a Windows line end becomes one "\n", not two.
        String s = text.replace("\r\n", "\n").replace('\r', '\n');
        s = s.replaceAll("[ \\t\\u3000]+\\n", "\n");
        // Example: "a\n\n\n\nb" becomes "a\n\nb", leaving at most one empty line.
        s = s.replaceAll("\\n{3,}", "\n\n");
        int end = s.length();
        // Only the end is trimmed; leading blanks and leading empty lines stay.
        while (end > 0 && Character.isWhitespace(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(0, end);
    }

    public static String filter(String text) {
        return filterText(text);
    }

    public static String sanitize(String text) {
        return filterText(text);
    }

    public static String normalizeText(String text) {
        return filterText(text);
    }

    /** A plain text chat message made from the text. */
    public static String encodeMessage(String text) {
        return filterText(text);
    }

    // ---- lists and casts ----

    public static <T> List<List<T>> splitList(List<T> list, int size) {
        List<List<T>> parts = new ArrayList<List<T>>();
        // A size of zero or less gives an empty list, not a loop that never advances.
        if (list == null || size <= 0) {
            return parts;
        }
        for (int i = 0; i < list.size(); i += size) {
            // Each part is a copy, so it stays valid when the source list changes. Example: 5
            // items with size 2 give parts of 2, 2 and 1.
            parts.add(new ArrayList<T>(list.subList(i, Math.min(list.size(), i + size))));
        }
        return parts;
    }

    /** The object as the class, or null when it is null or of another class. */
    public static <T> T safeCast(Object o, Class<T> clazz) {
        // isInstance is false for null, so null gives null without a ClassCastException.
        return clazz.isInstance(o) ? clazz.cast(o) : null;
    }

    public static <T> T cast(Object o, Class<T> clazz) {
        return safeCast(o, clazz);
    }

    public static <T> T castAs(Object o, Class<T> clazz) {
        return safeCast(o, clazz);
    }

    public static <T> T castTo(Object o, Class<T> clazz) {
        return safeCast(o, clazz);
    }

    public static <T> T castOrNull(Object o, Class<T> clazz) {
        return safeCast(o, clazz);
    }

    public static <T> T parseEntity(Object entity, Class<T> clazz) {
        return safeCast(entity, clazz);
    }

    /**
     * Returns the condition; a false one is logged with its stack.
     */
    public static boolean check(boolean condition) {
        if (!condition) {
            AppLog.e(TAG, "check failed", new IllegalStateException("check failed"));
        }
        return condition;
    }

    public static boolean assertTrue(boolean condition) {
        return check(condition);
    }

    // ---- flags and reports ----

    public static void setInChatRoom(boolean in) {
        inChatRoom = in;
    }

    public static void setRoomActive(boolean active) {
        inChatRoom = active;
    }

    /** A statistics event (type, key, value), handed to the log of statistics. */
    public static void reportEvent(Context context, String type, String key, String value) {
        // The three fields are joined with '|'.
        AppLog.i("xhalo-stat", type + "|" + key + "|" + value);
    }

    public static void reportStat(Context context, String type, String key, String value) {
        reportEvent(context, type, key, value);
    }
}
