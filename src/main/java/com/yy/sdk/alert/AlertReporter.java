/*
 * Sends alert events as JSON to a statistics endpoint through one shared reporter. Callers get it
 * from getInstance, call init with a Context and AppConfig, then call report for each alert.
 * Report combines the AlertInfo with account, device and network details, then posts the JSON
 * asynchronously and logs it.
 */
package com.yy.sdk.alert;

import android.content.Context;
import android.text.TextUtils;

import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.util.FileUtil2;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertReporter {

    private String appVersion;
    private AppConfig config;
    private Context context;
    private static AlertReporter sInstance;

    private final String tag = getClass().getSimpleName();
    /**
     * Seeded with the current time cut down to an int, so numbering differs between process
     * starts; each built alert takes the next value.
     */
    private AtomicInteger seqId = new AtomicInteger((int) System.currentTimeMillis());

    /**
     * Created lazily; the synchronized method keeps two threads from each building an instance.
     */
    public static synchronized AlertReporter getInstance() {
        if (sInstance == null) {
            sInstance = new AlertReporter();
        }
        return sInstance;
    }

    /** Gives the reporter the service's context and account; alerts before it are dropped. */
    public synchronized void init(Context context, AppConfig config) {
        this.context = context;
        this.config = config;
        this.appVersion = String.valueOf(AppConfig.getAppVersion(context));
    }

    public void report(AlertInfo info) {
        // Nothing is queued when offline or before init; the alert is dropped.
        if (context != null && FileUtil2.isNetworkAvailable(context)) {
            String json = buildAlertJson(info);
            if (!TextUtils.isEmpty(json)) {
                HttpHelper.reportStatisticsAsync(context, json, null);
                BaseLogger.warn(tag, "uploadAlertInfo:" + json);
            }
        }
    }

    /**
     * Returns null if building throws, which report treats as empty and skips.
     */
    private String buildAlertJson(AlertInfo alertInfo) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            int uid = config == null ? 0 : config.getUid();
            // With no config, uid is 0 and appid is 14; a configured appid that is not positive is
            // also replaced by 14 below.
            int appid = config == null ? 14 : config.getAppId();
            // uid and seqid are reported as unsigned 32-bit values
            long uidLong = 0xFFFFFFFFL & uid;
            obj.put("uid", uidLong);
            obj.put("appid", appid <= 0 ? 14 : appid);
            // Masking turns a negative counter into its unsigned value, e.g. -1 becomes
            // 4294967295.
            obj.put("seqid", seqId.getAndIncrement() & 0xFFFFFFFFl);
            obj.put("event_type", alertInfo.eventType);
            obj.put("error_type", alertInfo.errorType);
            obj.put("error_code", alertInfo.errorCode);
            obj.put("uri", alertInfo.uri);
            obj.put("version", appVersion);
            obj.put("phone", alertInfo.phone == null ? "" : alertInfo.phone);
            obj.put("network_type", FileUtil2.getNetworkType(context));
            obj.put("payload", "");
            obj.put("device_id", config == null ? "" : config.getDeviceId());
            obj.put("platform", 2);
            // The extra key is left out when extra is null or empty, unlike phone, which is always
            // sent, as an empty string when null.
            if (!TextUtils.isEmpty(alertInfo.extra))
                obj.put("extra", alertInfo.extra);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }
}
