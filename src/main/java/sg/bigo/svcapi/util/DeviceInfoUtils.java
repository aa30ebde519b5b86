/*
 * Static helpers for the service layer. They read device, network and process state from Android
 * system services and turn it into small codes or strings, and they also provide byte, file,
 * parsing and address-picking utilities. Network kind is classified through the two subtype sets
 * filled in the static block. getNetworkType yields a string token that parseNetworkType maps back
 * to the same 1/2/3/5 codes that getNetworkTypeId returns and that getTimeoutForType and
 * describeNetwork take. readFile, writeFile and deleteFile share a ".bak" sibling file so that a
 * write interrupted midway can be rolled back on the next read. Shell commands run by
 * getSystemProperty and getLogcat are handed to killProcessAfter so a stuck child process does not
 * leave the reader waiting on it.
 */
package sg.bigo.svcapi.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import sg.bigo.svcapi.log.SvcLog;

/**
 * 获取设备与网络信息的工具集
 */

public class DeviceInfoUtils {

    /**
     * Tag used by every SvcLog call in this class except getImei, which logs under its own tag.
     */
    static final String TAG = DeviceInfoUtils.class.getSimpleName();

    /**
     * Mobile subtypes that getNetworkType reports as ",3" and getNetworkTypeId reports as 3;
     * filled in the static block below and queried with contains() on the boxed subtype int.
     */
    public final static HashSet<Integer> MOBILE_3G_SUBTYPES = new HashSet<Integer>();

    /**
     * Mobile subtypes reported as ",2" or code 2; a subtype in neither set is reported as 3G by
     * getNetworkType but as unknown (5) by getNetworkTypeId.
     */
    public static final HashSet<Integer> MOBILE_2G_SUBTYPES = new HashSet<Integer>();

    // 密钥
    public static final int[] KEYS = new int[]{0, 0, 0, 0};

    static {
        // initialize 2G subtypes
        MOBILE_2G_SUBTYPES.add(TelephonyManager.NETWORK_TYPE_GPRS);
        MOBILE_2G_SUBTYPES.add(TelephonyManager.NETWORK_TYPE_EDGE);
        MOBILE_2G_SUBTYPES.add(TelephonyManager.NETWORK_TYPE_CDMA);
        MOBILE_2G_SUBTYPES.add(TelephonyManager.NETWORK_TYPE_1xRTT);
        MOBILE_2G_SUBTYPES.add(TelephonyManager.NETWORK_TYPE_IDEN);
        MOBILE_2G_SUBTYPES.add(TelephonyManager.NETWORK_TYPE_GSM);

        // initialize 3G subtypes
        MOBILE_3G_SUBTYPES.add(TelephonyManager.NETWORK_TYPE_UMTS);
        MOBILE_3G_SUBTYPES.add(TelephonyManager.NETWORK_TYPE_EVDO_0);
        MOBILE_3G_SUBTYPES.add(TelephonyManager.NETWORK_TYPE_EVDO_A);
        MOBILE_3G_SUBTYPES.add(TelephonyManager.NETWORK_TYPE_HSDPA);
        MOBILE_3G_SUBTYPES.add(TelephonyManager.NETWORK_TYPE_HSUPA);
        MOBILE_3G_SUBTYPES.add(TelephonyManager.NETWORK_TYPE_HSPA);
        MOBILE_3G_SUBTYPES.add(TelephonyManager.NETWORK_TYPE_EVDO_B);
        // LTE and IWLAN are also put in this set, so these connections get the same code 3 as the
        // 3G subtypes.
        MOBILE_3G_SUBTYPES.add(TelephonyManager.NETWORK_TYPE_LTE);
        MOBILE_3G_SUBTYPES.add(TelephonyManager.NETWORK_TYPE_EHRPD);
        MOBILE_3G_SUBTYPES.add(TelephonyManager.NETWORK_TYPE_HSPAP);
        MOBILE_3G_SUBTYPES.add(TelephonyManager.NETWORK_TYPE_TD_SCDMA);
        MOBILE_3G_SUBTYPES.add(TelephonyManager.NETWORK_TYPE_IWLAN);
        MOBILE_3G_SUBTYPES.add(19);
    }

    /**
     * Returns the SIM operator code string, or "" if getting the service or calling it throws; an
     * empty or null result makes getOperatorType fall through to 0.
     */
    public static String getSimOperator2(Context context) {
        String simOperator = "";
        try {
            TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simOperator = mgr.getSimOperator();
        } catch (Exception e) {
            SvcLog.error(TAG, "get sim operator failed", e);
        }

        return simOperator;
    }

    /**
     * 获取运营商类型 1-移动 2-联通 3-电信 0-未知
     */
    public static int getOperatorType(Context context) {
        // The default 0 is kept for an empty operator string and for any code outside the three
        // groups below; the comparisons are exact string matches.
        int operatorType = 0;
        String simOper = getSimOperator2(context);
        if (!TextUtils.isEmpty(simOper)) {
            if (simOper.equals("46000") || simOper.equals("46002") || simOper.equals("46007")) {
                operatorType = 1;
            } else if (simOper.equals("46001") || simOper.equals("46006")) {
                operatorType = 2;
            } else if (simOper.equals("46003") || simOper.equals("46005") || simOper.equals("46011") || simOper.equals("46099")) {
                operatorType = 3;
            }
        }
        return operatorType;
    }


    /**
     * 获取网络类型描述字符串, 格式为'TYPE+DETAIL', 比如 Wifi+SSID, Operator+运营商类型
     */
    public static String describeNetwork(Context context, int connectType, int operatorType) {
        // connectType uses the getNetworkTypeId codes, where 1 is Wi-Fi. A Wi-Fi connection
        // without a readable SSID returns null rather than trying the operator branch. For
        // example, connectType 2 with operatorType 3 gives "Operator3", and operatorType 0 gives
        // null.
        if (connectType == 1) {
            String ssid = getWifiSsid(context);
            if (!TextUtils.isEmpty(ssid)) {
                return "Wifi" + ssid;
            }
        } else if (operatorType != 0) {
            return "Operator" + operatorType;
        }
        return null;
    }

    /**
     * 计算一个byte数组的MD5
     *
     * @param key 待算md5的byte数组
     * @return 该数组的MD5
     */
    public static String md5(byte[] key) {
        // Any failure from getInstance or digest is logged and leaves the builder empty, so
        // callers get "" instead of an exception; a successful 16-byte digest always gives 32 hex
        // characters.
        MessageDigest md;
        StringBuilder sb = new StringBuilder();
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] md5 = md.digest(key);

            sb.append(toHexString(md5));
        } catch (Exception e) {

            SvcLog.warn(TAG, "md5", e);
        }
        return sb.toString();
    }

    /**
     * null maps to null; the bytes come from getBytes() in the platform default charset, so the
     * hash of non-ASCII input depends on that charset.
     */
    public static String md5(String key) {
        if (key == null) {

            return null;
        }
        return md5(key.getBytes());
    }

    /**
     * Produces two lowercase hex digits per byte, high nibble first, so the output is twice the
     * input length.
     */
    public static String toHexString(byte[] aa) {
        StringBuilder sb = new StringBuilder();
        for (byte b : aa) {
            // Masking turns the signed byte into 0..255, e.g. byte -1 becomes 255 and prints "ff".
            int ubyte = b & 0xff;
            // Integer.toHexString drops leading zeros, so values below 16 get an explicit "0";
            // e.g. 10 becomes "0a" instead of "a".
            if (ubyte < 0x10)
                sb.append("0");
            sb.append(Integer.toHexString(ubyte));
        }
        return sb.toString();
    }

    /**
     * 将字节数组转化为整数。字节数组低位在前，高位在后。
     *
     * @param bytes 字节数组
     * @return int 结果整数
     */
    public static int bytesToInt(byte[] bytes) {
        // Needs at least four bytes and reads only indexes 0..3. Example: {0x01, 0x02, 0x00, 0x00}
        // gives 0x0201 = 513. The masks stop sign extension, so a byte 0x80 contributes 128, not
        // -128.
        return (bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24);
    }

    /**
     * 根据int输出一个IP地址
     */
    public static String intToIp(int ip) {

        return (ip & 0xff) + "." + (ip >>> 8 & 0xff) + "." + (ip >>> 16 & 0xff) + "." + (ip >>> 24 & 0xff);
    }

    /**
     * 将上网方式字符串转化为编码(1:wifi, 2:2G, 3:3G, 5:unknown)
     */
    public static int parseNetworkType(String netWorkType) {
        // The tokens match what getNetworkType returns, so this inverts it. The "" that
        // getNetworkType gives for no network or another type, and null, both map to 5.
        final String STAT_NET_WIFI = ",w";
        final String STAT_NET_2G = ",2";
        final String STAT_NET_3G = ",3";
        final int STAT_UNKNOWN = 5;

        if (STAT_NET_WIFI.equals(netWorkType)) {
            return 1;
        } else if (STAT_NET_2G.equals(netWorkType)) {
            return 2;
        } else if (STAT_NET_3G.equals(netWorkType)) {
            return 3;
        } else {
            return STAT_UNKNOWN;
        }
    }

    /**
     * Returns ",w" for Wi-Fi and ",2" or ",3" for mobile. It returns "" when there is no active
     * network, when the lookup throws, or when the type is neither Wi-Fi nor mobile.
     */
    public static String getNetworkType(Context context) {
        String ret = "";
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net_info;
        try {
            net_info = connMgr.getActiveNetworkInfo();
        } catch (Exception e) {
            SvcLog.error(TAG, "get active network info failed", e);
            net_info = null;
        }
        if (net_info != null) {
            int netType = net_info.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                ret = ",w";
            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                int subType = net_info.getSubtype();
                if (MOBILE_2G_SUBTYPES.contains(subType)) {
                    ret = ",2";
                } else if (MOBILE_3G_SUBTYPES.contains(subType)) {
                    ret = ",3";
                } else {
                    // getNetworkTypeId returns 5 for the same case, but this string form counts an
                    // unlisted mobile subtype as 3G.
                    SvcLog.info(TAG, "[getNetworkType]unknown mobile subtype:" + subType + ", consider as 3G.");
                    ret = ",3";
                }
            }
        }
        return ret;
    }

    /**
     * 获取网络连接状态(已连接或正在连接)
     */
    public static boolean isNetworkAvailable(Context context) {
        // Checks mobile, then Wi-Fi, then the active network, and stops at the first one that is
        // connected or connecting. Each lookup that throws is logged and treated as absent, so the
        // next check still runs.
        boolean ret = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo mobile;
            try {
                mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            } catch (Exception e) {
                SvcLog.error(TAG, "get mobile network info failed", e);
                mobile = null;
            }
            if (mobile != null && mobile.isConnectedOrConnecting()) {
                ret = true;
            } else {
                NetworkInfo wifi;
                try {
                    wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                } catch (Exception e) {
                    SvcLog.error(TAG, "get wifi network info failed", e);
                    wifi = null;
                }
                if (wifi != null && wifi.isConnectedOrConnecting()) {
                    ret = true;
                } else {
                    NetworkInfo activeNet;
                    try {
                        activeNet = cm.getActiveNetworkInfo();
                    } catch (Exception e) {
                        SvcLog.error(TAG, "get active network info failed", e);
                        activeNet = null;
                    }
                    if (activeNet != null && activeNet.isConnectedOrConnecting()) {
                        ret = true;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Same three-step check as isNetworkAvailable, but it requires isConnected(), so a network
     * that is still connecting gives false here.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean ret = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo mobile;
            try {
                mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            } catch (Exception e) {
                SvcLog.error(TAG, "get mobile network info failed", e);
                mobile = null;
            }
            if (mobile != null && mobile.isConnected()) {
                ret = true;
            } else {
                NetworkInfo wifi;
                try {
                    wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                } catch (Exception e) {
                    SvcLog.error(TAG, "get wifi network info failed", e);
                    wifi = null;
                }
                if (wifi != null && wifi.isConnected()) {
                    ret = true;
                } else {
                    NetworkInfo activeNet;
                    try {
                        activeNet = cm.getActiveNetworkInfo();
                    } catch (Exception e) {
                        SvcLog.error(TAG, "get active network info failed", e);
                        activeNet = null;
                    }
                    if (activeNet != null && activeNet.isConnected()) {
                        ret = true;
                    }
                }
            }
        }
        return ret;
    }

    @SuppressWarnings("deprecation")
    public static int getNetworkTypeId(Context context) {
        // 5 is the unknown code. It is returned when the service or active network is missing,
        // when the lookup throws, or when the type or mobile subtype is not classified; 1 is
        // Wi-Fi, and 2 and 3 come from the subtype sets.
        int ret = 5;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo net_info;
            try {
                net_info = connMgr.getActiveNetworkInfo();
            } catch (Exception e) {
                SvcLog.error(TAG, "get active network info failed", e);
                net_info = null;
            }
            if (net_info != null) {
                int netType = net_info.getType();
                if (netType == ConnectivityManager.TYPE_WIFI) {
                    ret = 1;
                } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                    int subType = net_info.getSubtype();
                    if (MOBILE_2G_SUBTYPES.contains(subType)) {
                        ret = 2;
                    } else if (MOBILE_3G_SUBTYPES.contains(subType)) {
                        ret = 3;
                    } else {
                        ret = 5;
                    }
                } else {
                    ret = 5;
                }
            }
        }
        return ret;
    }

    public static String getWifiSsid(Context context) {
        // Wi-Fi info is read only when the active network has code 1. Anything thrown while
        // reading it is swallowed and gives null, the same as the non-Wi-Fi case.
        if (getNetworkTypeId(context) == 1) {
            try {
                WifiManager w = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = w.getConnectionInfo();
                if (info != null) {
                    return info.getSSID();
                }
            } catch (Throwable e) {
            }
        }
        return null;
    }

    /**
     * The kind of device the linkd login reports: 2 for a tablet (a large or larger screen), 1
     * for a phone.
     */
    public static int getDeviceType(Context context) {
        // The mask keeps only the screen-size bits of screenLayout.
        int layout = context.getResources().getConfiguration().screenLayout
                & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size constants increase from small to extra large, so >= LARGE covers large and
        // extra large. Undefined size (0), small and normal screens give 1.
        return layout >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    /**
     * Takes a getNetworkTypeId code. 1 (Wi-Fi) gives 2000 and 3 gives 3000; 2 and every other
     * code, including the unknown 5, give 4000.
     */
    public static int getTimeoutForType(int net) {
        int delay = 0;
        switch (net) {
            case 1:
                delay = 2000;
                break;
            case 2:
                delay = 4000;
                break;
            case 3:
                delay = 3000;
                break;
            default:
                delay = 4000;
                break;
        }
        return delay;
    }

    /**
     * 读取系统属性, 读不到时改用 getprop 命令读取
     */
    public static String getSystemProperty(Context ctx, String key) {
        String output = null;

        try {
            // The fallback runs only on NoSuchPropertyException; other exceptions from
            // SystemProperty propagate to the caller.
            output = new SystemProperty(ctx).get(key);
        } catch (SystemProperty.NoSuchPropertyException no) {
            SvcLog.warn(TAG, "[system property]no such prop", no);
            BufferedReader reader = null;
            try {
                // Runs getprop with the key appended to the command and reads only the first
                // output line. The process goes to killProcessAfter with 1000 before the read, so
                // readLine does not wait on a hung command.
                java.lang.Process p = Runtime.getRuntime().exec("getprop " + key);
                killProcessAfter(p, 1000);
                reader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
                output = reader.readLine();
                reader.close();
            } catch (IOException e) {
                // An IOException from exec or from reading gives null, the same as a property that
                // could not be read.
                SvcLog.error(TAG, "Unable to read sysprop " + key, e);
                output = null;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        SvcLog.warn(TAG, "Exception while closing InputStream", e);
                    }
                }
            }
        }

        return output;
    }

    /**
     * 获取进程名
     *
     * @return 进程名
     */
    public static String getProcessName(Context context, int myPid) {
        // 1.通过Activity Manager遍历找到
        ActivityManager mgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the activity manager returns a list, the answer comes only from that list: a pid
        // that is not listed returns null without trying /proc.
        List<ActivityManager.RunningAppProcessInfo> apps = mgr.getRunningAppProcesses();
        if (apps != null) {
            for (ActivityManager.RunningAppProcessInfo ai : apps) {
                if (ai.pid == myPid)
                    return ai.processName;
            }
            return null;
        }

        // 2.通过读cmdline获取
        String processName = null;
        FileReader reader = null;
        BufferedReader br = null;
        try {
            // The cmdline file separates arguments with NUL characters. trim removes leading and
            // trailing characters up to U+0020, which includes NUL. An empty file makes readLine
            // return null, and the resulting exception is caught and gives null.
            reader = new FileReader("/proc/" + myPid + "/cmdline");
            br = new BufferedReader(reader);
            processName = br.readLine().trim();
            return processName;
        } catch (Exception e) {
            SvcLog.error(TAG, "get process name by pid failed", e);
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 获取当前进程名称
     */
    public static String getCurrentProcessName(Context context) {
        // Passes this process's own pid, so the result goes through the same list-then-/proc
        // lookup as getProcessName.
        return getProcessName(context, android.os.Process.myPid());
    }

    public static boolean isMainProcessName(String procName) {
        // A name containing ':' counts as a secondary process, e.g. "pkg:service" gives false.
        // null and names without ':' give true, so a failed name lookup counts as the main
        // process.
        return !(procName != null && procName.contains(":"));
    }

    /**
     * A null name from getCurrentProcessName makes this return true.
     */
    public static boolean isMainProcess(Context context) {
        String procName = getCurrentProcessName(context);
        return isMainProcessName(procName);
    }

    public static short getDefaultShortValue(Context context) {
        short value = 1;
        return value;
    }

    /**
     * @return true-是体验线 false-不是体验线
     */
    public static boolean isVipTrialLine(int allocRes) {
        // Three bit fields are read from allocRes. Example: 0x02010100 gives mark 2, allocSuc 1
        // and tryTimes 0x100, so the result is true. The 0x300 bits are not shifted, so tryTimes
        // is 0, 256, 512 or 768.
        int mark = (allocRes & 0x2000000) >> 24;
        int allocSuc = (allocRes & 0x10000) >> 16;
        int tryTimes = (allocRes & 0x300);

        if (mark != 2 || allocSuc != 1 || tryTimes <= 0) {
            // The value is widened to long with a 32-bit mask, so a negative allocRes is logged as
            // its unsigned value.
            SvcLog.error(TAG, "isVipTrialLine allocRes(" + (allocRes & 0xFFFFFFFFL) +
                    ") userType(" + mark +
                    ") isAllocateSuc(" + allocSuc +
                    ") tryTimes(" + tryTimes + ")");
            return false;
        }

        return true;
    }

    public static boolean isVipUser(int allocRes) {
        int mark = (allocRes & 0x2000000) >> 24;
        return mark == 1;
    }

    /**
     * 按指定宽高缩放图片
     *
     * @param origin    原图
     * @param newHeight 新高度
     * @param newWidth  新宽度
     * @return 新图
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newHeight, int newWidth) {
        // Height comes before width in the parameters. Example: a source 200 wide and 100 high,
        // with newHeight 50 and newWidth 100, gives scale factors 0.5 and 0.5 and a result 100
        // wide and 50 high.
        int width = origin.getWidth();
        int height = origin.getHeight();

        Matrix matrix = new Matrix();
        float scaleHeight = ((float) newHeight) / height;
        float scaleWidth = ((float) newWidth) / width;
        matrix.postScale(scaleWidth, scaleHeight);

        // The whole source rectangle is transformed by the scale matrix; filter false turns off
        // bilinear filtering.
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        return newBM;
    }

    /**
     * 获取APP的环境信息,包括APK路径,生成的文件路径
     */
    public static String getAppEnvironmentInfo(Context context) {
        // Builds KEY=value lines separated by '\n': the APK path and its byte length, the files
        // directory, the native library directory, then space-separated listings of two library
        // directories.
        StringBuilder pathInfo = new StringBuilder();
        try {
            pathInfo.append("SOURCE_PATH=").append(context.getApplicationInfo().sourceDir).append(" :").append(new File(context.getApplicationInfo().sourceDir).length()).append('\n')
                    .append("FILES_PATH=").append(context.getFilesDir().getAbsolutePath()).append('\n')
                    .append("LIB_PATH=").append(context.getApplicationInfo().nativeLibraryDir).append('\n');

            // 打印lib目录下的文件列表
            pathInfo.append("LIB_LIST=");
            String[] libFiles = new File(context.getApplicationInfo().nativeLibraryDir).list();
            appendFileNames(pathInfo, libFiles);
            pathInfo.append('\n');

            // 打印lib_v7a目录下的文件列表
            pathInfo.append("LIB_V7A_LIST=");
            // replace swaps every occurrence of "files" in the path, e.g. "/data/data/pkg/files"
            // becomes "/data/data/pkg/app_lib_v7a".
            String libV7APath = context.getFilesDir().getAbsolutePath().replace("files", "app_lib_v7a");
            libFiles = new File(libV7APath).list();
            appendFileNames(pathInfo, libFiles);
            pathInfo.append('\n');

        } catch (Exception e) {
            // Nothing to do
        }
        // Any exception stops the build, and the text appended before it is returned as is.
        return pathInfo.toString();
    }

    /**
     * A null array, which File.list() returns for a missing or unreadable directory, appends
     * nothing; each name is followed by one space.
     */
    private static void appendFileNames(StringBuilder sb, String[] files) {
        if (files != null) {
            for (String file : files) {
                sb.append(file).append(' ');
            }
        }
    }

    /**
     * 从ArrayList中选取一个元素并返回, 多于一个元素时同时删除此元素
     *
     * @param in 元素列表
     * @return 选中的元素
     */
    public static InetAddress pickInetAddress(ArrayList<InetAddress> in) {
        if (in == null || in.isEmpty()) {
            return null;
        }
        // A single element is returned but left in the list, so repeated calls keep getting it.
        // With two elements, the first is removed and returned.
        if (in.size() == 1)
            return in.get(0); // 目前只有一个接入点,就直接返回


        // 有两个就返回第一个, 更多就随机返回一个
        if (in.size() == 2)
            return in.remove(0);
        else {
            // Seeded from the current time. One index in 0..size-1 is drawn, and that element is
            // removed and returned.
            Random r = new Random(System.currentTimeMillis());
            return in.remove(r.nextInt(in.size()));
        }
    }

    /**
     * 从ArrayList中随机选取多个元素,返回并删除此元素
     *
     * @param in  元素列表
     * @param num 选取数量
     * @return 选中的元素列表
     */
    public static ArrayList<InetAddress> pickInetAddresses(ArrayList<InetAddress> in, int num) {
        // The result is a new list, and it is empty for null or empty input or for num <= 0.
        ArrayList<InetAddress> retval = new ArrayList<InetAddress>();

        if (in == null || in.isEmpty() || num <= 0) {
            return retval;
        }

        // Example: with five addresses and num 2, two random elements are moved out and three stay
        // in the input. With num 5 or more, every element is moved and the input is cleared.
        if (in.size() <= num) { // 目前等于或少于,就直接返回所有元素
            retval.addAll(in);
            in.clear();
        } else { // 多于就随机返回多个
            Random r = new Random(System.currentTimeMillis());
            for (int i = 0; i < num; ++i) {
                // The random bound shrinks after each removal, so every drawn index is valid and
                // no element is taken twice.
                retval.add(in.remove(r.nextInt(in.size())));
            }
        }
        return retval;
    }

    /**
     * Returns right after starting two threads: one runs StderrDrainer on the process, the other
     * runs ProcessKiller with the delay and process. The caller reads stdout on its own thread in
     * the meantime.
     */
    public static void killProcessAfter(java.lang.Process p, long mills) {
        Thread t1 = new Thread(new StderrDrainer(p));
        t1.start();
        Thread t = new Thread(new ProcessKiller(mills, p));
        t.start();
    }

    public static byte[] readFile(File file) {
        byte[] data = null;
        // A leftover backup means the last writeFile did not finish. The possibly partial file is
        // deleted and the backup is renamed back into its place before reading.
        File roaFile = getBackupFile(file);
        if (roaFile.exists()) {
            file.delete();
            roaFile.renameTo(file);
        }
        if (!file.exists()) {
            return data;
        }
        FileInputStream stream = null;
        try {
            // For a nonzero length, one read into an array of exactly that size is tried, and its
            // data is returned if the read filled it.
            int fileLen = (int) file.length();
            if (fileLen != 0) {
                stream = new FileInputStream(file);
                data = new byte[fileLen];
                if (stream.read(data) == data.length) {
                    return data;
                }
            }

            // 长度为0或一次没读完, 就分块读取整个文件
            SvcLog.debug(TAG, "readFileLocked length=" + fileLen + ", fileName=" + file.getName());
            // A zero length or a short first read falls through to this loop, which reads to end
            // of stream in 1024-byte chunks.
            ByteArrayOutputStream contentsStream = new ByteArrayOutputStream();
            stream = new FileInputStream(file);
            byte buf[] = new byte[1024];
            int numRead;
            while ((numRead = stream.read(buf)) != -1) {
                contentsStream.write(buf, 0, numRead);
            }
            data = contentsStream.toByteArray();
            SvcLog.debug(TAG, "readFileLocked data=" + data.length + ", fileName=" + file.getName());
            // An empty file gives null rather than an empty array, the same result as a missing
            // file.
            if (data.length == 0) {
                return null;
            }

            return data;
        } catch (Exception e) {
            // Any exception, including one from the single-read attempt, gives null.
            SvcLog.warn(TAG, "read file " + file.getPath() + " failed", e);
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    SvcLog.error(TAG, "close file " + file.getPath() + " failed", e);
                }
            }
        }
    }

    public static void writeFile(File file, byte[] data) {
        // The backup path is the file path with ".bak" appended, from getBackupFile.
        File back = getBackupFile(file);
        // The old file is renamed to the backup only when no backup exists. If a backup is already
        // there, it still holds the last complete content, so the current file is discarded
        // instead.
        if (file.exists()) {
            // 存在老文件
            if (!back.exists()) {
                // backup不存在, 就把老文件改名为backup
                file.renameTo(back);
            } else {
                file.delete(); // backup已存在, 说明上次写入失败, 所以直接删除老文件
            }
        }
        try {
            FileOutputStream str = new FileOutputStream(file);
            str.write(data);
            // sync forces the bytes to storage before the backup is deleted, so once the backup is
            // gone the new file is complete on disk.
            str.getFD().sync();
            str.close();
            // 写成功了, 就删除backup文件
            back.delete();
        } catch (Exception e) {
            // On failure the partial new file is removed. The backup, if any, stays, and readFile
            // restores it on the next read.
            SvcLog.warn(TAG, "write file " + file.getPath() + " failed", e);
            // 写失败了, 就把没写完的新文件删掉
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Removes both the file and its ".bak" sibling, so readFile cannot later bring the content
     * back from the backup.
     */
    public static void deleteFile(File file) {
        File back = getBackupFile(file);
        if (file.exists()) {
            file.delete();
        }
        if (back.exists()) {
            back.delete();
        }
    }

    private static File getBackupFile(File file) {
        return new File(file.getPath() + ".bak");
    }

    /**
     * Reads an optional leading sign, then decimal digits up to the first non-digit, without
     * throwing. "-12ab" gives -12, and "abc", "-", "" and null give 0.
     */
    public static int parseIntSafely(String val) {
        int value = 0;
        int sign = 1;
        int start = 0;
        if (!TextUtils.isEmpty(val)) {
            if (val.charAt(0) == '-') {
                sign = -1;
                start = 1;
            }
            if (val.charAt(0) == '+') {
                sign = 1;
                start = 1;
            }

            char c;
            for (int index = start; index < val.length(); index++) {
                c = val.charAt(index);
                if (c >= '0' && c <= '9') {
                    // The arithmetic is plain int, so digit strings beyond the int range wrap
                    // around instead of raising an error.
                    value *= 10;
                    value += c - '0';
                } else {
                    break;
                }
            }
            value *= sign;
        }
        return value;
    }

    /**
     * @return 获取app当前版本号
     */
    public static int getVersionCode(Context context) {
        try {
            // Any failure while looking up the package gives a version code of 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0x4000).versionCode;
        } catch (Exception e) {
            SvcLog.error(TAG, "get package version code failed", e);
            return 0;
        }
    }

    /**
     * 获取app当前版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0x4000).versionName;
        } catch (Exception e) {
            SvcLog.error(TAG, "get package version name failed", e);
            // Failure gives the string "unknown" rather than null.
            return "unknown";
        }
    }

    /**
     * 将时间转换成适用于存储文件名的字符串
     */
    private static final SimpleDateFormat FILE_TIMESTAMP_FORMAT = new SimpleDateFormat("yyMMdd_HHmmss", Locale.getDefault());

    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HHmmss", Locale.getDefault());

    private static final SimpleDateFormat SHORT_DATE_FORMAT = new SimpleDateFormat("yy-MM-dd", Locale.getDefault());

    private static final SimpleDateFormat SHORT_DATE_TIME_FORMAT = new SimpleDateFormat("yy-MM-dd HH:mm");

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static String formatFileTimestamp(Date date) {
        // Formats with the one shared static formatter, pattern yyMMdd_HHmmss in the default
        // locale, so the result is 13 characters: six digits, an underscore, then six digits.
        return FILE_TIMESTAMP_FORMAT.format(date);
    }

    /**
     * Passed to logcat -t to limit output to the most recent lines; the read loop also uses it as
     * the buffer cap.
     */
    private static final int LOGCAT_LINE_NUM = 250;

    public static String getLogcat() {
        try {
            ArrayList<String> commandLine = new ArrayList<String>();
            commandLine.add("logcat");
            commandLine.add("-t");
            commandLine.add(Integer.toString(LOGCAT_LINE_NUM));
            commandLine.add("-v");
            commandLine.add("time");
            LinkedList<String> lines = new LinkedList<String>();
            // Runs logcat -t 250 -v time. The command is passed as an argument array, so no shell
            // parses it.
            java.lang.Process process = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));
            // avoid it blocks forever
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()), 8 * 1024);
            // Handed to killProcessAfter with 5000, so the read loop below ends once the process
            // is gone instead of blocking on the stream.
            killProcessAfter(process, 5000);
            String line;
            while ((line = br.readLine()) != null) {
                // The oldest line is dropped once the buffer exceeds the cap, so only the newest
                // lines are kept.
                if (lines.size() > LOGCAT_LINE_NUM) {
                    lines.removeFirst();
                }

                lines.add(line + "\n");
            }
            br.close();
            // LinkedList.toString wraps the lines in brackets and separates them with ", ", and
            // each line still ends in '\n'. Any failure returns "".
            return lines.toString();
        } catch (Exception e) {
            SvcLog.error(TAG, "get logcat info failed", e);
        }
        return "";
    }

    public static void debugLog(String tag, Object target) {
        // no-op
    }

    /**
     * Example: a bundle with key a mapped to 1 gives "[a=(1); ]". An empty bundle gives "[]", and
     * null gives null.
     */
    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        Set<String> keys = bundle.keySet();
        StringBuilder sb = new StringBuilder("[");
        if (keys != null) {
            for (String k : keys) {
                sb.append(k).append("=(").append(bundle.get(k)).append("); ");
            }
        }
        sb.append("]");

        return sb.toString();
    }

    /**
     * Keeps only digit characters, in order, e.g. "+86 138-00" gives "8613800". null or "" gives
     * null, and input without digits gives "". Character.isDigit also accepts digits of other
     * scripts, not just ASCII.
     */
    public static String extractDigits(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            if (Character.isDigit(ch)) {
                result.append(ch);
            }
        }
        return result.toString();
    }

    public static void sendPackageBroadcast(Context context, Intent intent) {
        // 只发给本应用
        intent.setPackage(context.getPackageName());
        // The caller's intent is changed by setPackage above, so delivery goes only to receivers
        // in this app's package.
        context.sendBroadcast(intent);
    }

    public static void setComponentEnabled(Context context, Class<?> clazz, boolean enable) {
        ComponentName componentName = new ComponentName(context, clazz);
        // DONT_KILL_APP keeps the app running while the component's enabled state changes.
        context.getPackageManager().setComponentEnabledSetting(componentName,
                enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

    }

    /*
     * Permission: android.permission.READ_PHONE_STATE
     */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SecurityException, thrown when the permission is missing, is caught and gives null;
        // other failures propagate.
        try {
            return tm.getDeviceId();
        } catch (SecurityException e) {
            SvcLog.error("mark", "read IMEI failed", e);
        }
        return null;
    }
}
