/*
 * Collects device and app details into a string map, sends them as parallel key and value arrays
 * to the remote switch fetch, and names the response keys that ConfigFetchCallback looks up. ROM
 * detection works through the shared static fields rom and romProperty: isXiaomi and isHuawei
 * store the version they read, so detectRom has to run before getRomVersion for the version to
 * belong to the detected rom. buildDeviceInfo keeps that order, and reportFloatInfo always builds
 * with data type 0 before sending.
 */
package com.yy.iheima.floatwindow;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.yy.iheima.MyApplication;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.FloatWindowOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.location.LocationHelper;
import com.yy.iheima.util.location.LocationInfo;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.util.DensityUtil;
import com.yy.yymeet.helper.ActionCallback;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.util.RomInfo;

public class FloatWindowConfig {
    /**
     * Keys read from the fetch response; package-visible so ConfigFetchCallback can look them up
     * in its map.
     */
    static String callAdKey = "call_ad";
    static String fixedLineKey = "isSupportFixedLine";
    static String floatWindowConfigKey = "floatWindowConfig";
    static String gameCenterKey = "gameCenter";
    static String glNumKey = "glnum";
    private static String isHalfValue = "1";
    static String onlyWifiVoiceKey = "onlywifivoice";
    /**
     * Shared by all callers and overwritten by each detection, so getRomVersion reflects only the
     * latest detectRom or is-check call.
     */
    private static String rom = "";
    private static String romProperty = "";
    static String splashAdKey = "splash_ad";
    static String ssToutiaoKey = "sstoutiao";
    private static String unknownValue = "notknow";
    static String xhaloExchangeKey = "xhalo_exchange";
    static String yyShowKey = "yyshow";

    public static String detectRom() {
        // Checks stop at the first match; each failed check resets romProperty to "notknow", so on
        // an EMUI device isXiaomi first writes "notknow" and isHuawei then replaces it with the
        // EMUI version.
        if (isXiaomi()) {
            rom = "xiaomi";
        } else if (isHuawei()) {
            rom = "huawei";
        } else if (isFlyme()) {
            rom = "flyme";
            // The Flyme check reads no version, so the version is forced to "notknow" here.
            romProperty = unknownValue;
        } else {
            rom = unknownValue;
            romProperty = unknownValue;
        }
        return rom;
    }

    public static String getRomVersion() {
        return romProperty;
    }

    public static boolean isXiaomi() {
        romProperty = RomInfo.getMiuiVersion();
        BaseLogger.info("FloatingWindowService", "propertyValue:" + romProperty);
        // A version counts only when it is non-null and not just whitespace.
        if (romProperty != null && romProperty.trim().length() != 0) {
            return true;
        }
        romProperty = unknownValue;
        return false;
    }

    public static boolean isHuawei() {
        romProperty = RomInfo.getEmuiVersion();
        BaseLogger.info("FloatingWindowService", "propertyValue:" + romProperty);
        if (romProperty != null && romProperty.trim().length() != 0) {
            return true;
        }
        romProperty = unknownValue;
        return false;
    }

    // Flyme builds expose Build.hasSmartBar()
    public static boolean isFlyme() {
        boolean result = false;
        try {
            // getMethod throws when the method is absent, and the empty catch turns that into
            // false; it does not return null, so reaching true means the method exists.
            if (Build.class.getMethod("hasSmartBar") != null) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static HashMap<String, String> buildDeviceInfo(Context context, int deviceInfoDataType) {
        HashMap<String, String> result = new HashMap();
        // Every string value goes through nullToUnknown, so the map holds no null values when
        // sendFloatInfo copies it into arrays.
        result.put("isHalf", nullToUnknown(isHalfValue));
        result.put("model", nullToUnknown(Build.MODEL));
        result.put("manufacturer", nullToUnknown(Build.MANUFACTURER));
        result.put("rom", nullToUnknown(detectRom()));
        String romVersion = nullToUnknown(getRomVersion());
        // With data type 1 on an EMUI 2 or later device the display version replaces the stored
        // one; every other case uses what detectRom, called on the line above, left in romVersion.
        result.put("romVersion", nullToUnknown(deviceInfoDataType == 1 ? RomInfo.isEmuiV2Plus() ? RomInfo.getEmuiDisplayVersion() : romVersion : romVersion));
        result.put("release", nullToUnknown(Build.VERSION.RELEASE));
        result.put("imsi", nullToUnknown(DensityUtil.getImsi(context)));
        result.put("channel", nullToUnknown(AppConfig.getChannel(context)));
        try {
            // If the package lookup throws, the version, packageName and versionCode entries are
            // simply absent and the map is still sent.
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            result.put("version", nullToUnknown(pinfo.versionName));
            result.put("packageName", nullToUnknown(pinfo.packageName));
            result.put("versionCode", String.valueOf(pinfo.versionCode));
        } catch (Exception e) {
            BaseLogger.error("FloatingWindowService", "error when get app version name:" + e);
        }
        result.put("channel", nullToUnknown(AppConfig.getChannel(context)));
        LocationInfo locationInfo = LocationHelper.getInstance().getLastLocation();
        // Coordinates are added only when both are non-zero, so a reading with zero latitude or
        // zero longitude is treated as no location.
        if (!(locationInfo == null || locationInfo.latitude == 0 || locationInfo.longitude == 0)) {
            result.put("lat", String.valueOf(locationInfo.latitude));
            result.put("lng", String.valueOf(locationInfo.longitude));
            BaseLogger.verbose("FloatingWindowService", "## lat:" + locationInfo.latitude + ",lng:" + locationInfo.longitude);
        }
        return result;
    }

    private static String nullToUnknown(String strFromMap) {
        return strFromMap == null ? unknownValue : strFromMap;
    }

    public static void reportFloatInfo(Context context, ActionCallback callback) {
        sendFloatInfo(buildDeviceInfo(context, 0), context, callback);
    }

    private static void sendFloatInfo(HashMap<String, String> deviceInfo, Context context, ActionCallback callback) {
        // HashMap iteration order is arbitrary, but each key and its value are written at the same
        // index, so the two arrays stay paired.
        String[] keyArray = new String[deviceInfo.size()];
        String[] valueArray = new String[deviceInfo.size()];
        int index = 0;
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            keyArray[index] = entry.getKey();
            valueArray[index] = entry.getValue();
            index++;
        }
        String device = deviceInfo.get("version") + "post float info,model:" + deviceInfo.get("model") + " isHalf：" + deviceInfo.get("isHalf") + "-manufacturer:" + deviceInfo.get("manufacturer") + "-rom:" + deviceInfo.get("rom") + "-romVersion:" + deviceInfo.get("romVersion") + "-release:" + deviceInfo.get("release");
        BaseLogger.info("FloatWindowManager", device);
        try {
            FloatWindowOutlet.fetchFloatWindow(keyArray, valueArray, new ConfigFetchCallback(callback, context));
        } catch (YYServiceUnboundException e) {
            // If the service is not bound, no fetch is made, ConfigFetchCallback never runs, and
            // the caller receives result code 9 instead.
            if (callback != null) {
                callback.onResult(9);
            }
        }
    }

    static void queryWifiCalloutOnly(Context context) {
        try {
            // The value from ConfigOutlet.getChannel is the only id sent to fetchPrivacySetting;
            // hasLocalSetting tells WifiCalloutSyncCallback whether a local wifi callout
            // preference already exists, and any exception is printed and swallowed.
            int uid = ConfigOutlet.getChannel();
            SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("setting_pref", Context.MODE_PRIVATE);
            boolean hasLocalSetting = preferences.contains("enable_wifi_callout_only");
            OutletsApi.fetchPrivacySetting(new int[]{uid}, new WifiCalloutSyncCallback(uid, hasLocalSetting, context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
