/*
 * Holds the push SDK's process-wide settings in static fields: the service class that intents are
 * routed to, the GCM sender id, the MiPush app id and key, and the Huawei flag. PushManager fills
 * them through the package-private setters. Each availability check pairs a configured value with
 * a device check, so a provider counts as usable only when both pass.
 */
package sg.bigo.sdk.push;

import android.app.Service;
import android.content.Context;
import android.text.TextUtils;

import sg.bigo.sdk.push.gcm.GcmHelper;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.util.RomInfo;

public class PushConfig {
    private static Class<? extends Service> serviceClass;
    private static String gcmSenderId;
    private static String miAppId;
    private static String miAppKey;
    private static boolean huaweiEnabled;
    private static boolean pushReady;

    static void setServiceClass(Class<? extends Service> clazz) {
        serviceClass = clazz;
    }

    public static Class<? extends Service> getServiceClass() {
        // A missing class is only logged here. Callers get null and must check for it, as every
        // GCM intent builder does before creating an intent.
        if (serviceClass == null) {
            SvcLog.error("bigo-push", "serviceComponent is not set!!!");
        }
        return serviceClass;
    }

    static void setGcmSenderId(String senderId) {
        gcmSenderId = senderId;
    }

    static void setMiPushCredentials(String appId, String appKey) {
        miAppId = appId;
        miAppKey = appKey;
    }

    static void setHuaweiEnabled(boolean value) {
        huaweiEnabled = value;
    }

    static boolean isGcmEnabled(Context context) {
        // A null or empty sender id short-circuits, so GcmHelper's device and manifest checks are
        // not run at all.
        return (!TextUtils.isEmpty(gcmSenderId) && GcmHelper.isGcmSupported(context));
    }

    static boolean isMiPushAvailable() {
        // Both credentials must be non-empty and the ROM must be MIUI; a missing key alone makes
        // MiPush unavailable.
        return (!TextUtils.isEmpty(miAppId) && !TextUtils.isEmpty(miAppKey) && RomInfo.isMiui());
    }

    static boolean isHuaweiAvailable() {
        // The flag only becomes true through enableHuaweiPush(true), and the device must also
        // report EMUI.
        return huaweiEnabled && RomInfo.isEmui();
    }

    static boolean isPushReady() {
        return pushReady;
    }

    public static String getGcmSenderId() {
        return gcmSenderId;
    }

    public static String getMiAppId() {
        return miAppId;
    }

    public static String getMiAppKey() {
        return miAppKey;
    }
}
