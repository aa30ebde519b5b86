/*
 * Keeps per-user message network quality counters for wifi and mobile, stored in SharedPreferences
 * and packaged into NetQualityStat reports. The public record and report methods filter out
 * excluded ids on the calling thread, then post a task carrying the update to the main handler.
 * loadStats and saveStats move the counters between memory and a preferences file named by uid,
 * and saveStats then requests a report. snapshotAndReset hands out a copy of the counters and
 * clears both memory and storage under lock.
 */
package com.yy.sdk.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.util.PersonalInfoRate;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.protocol.stats.NetQualityStat;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import java.util.Calendar;

import sg.bigo.svcapi.Connection;

public class ImStatManager {
    /**
     * Stored as a long; loadStats treats a missing or zero value as having no report time yet.
     */
    private static final String KEY_LAST_REPORT_TIME = "report_time";

    private static final String KEY_WIFI_ALL_SUC_COST = "wifi_all_suc_cost";
    private static final String KEY_WIFI_HIS_COST = "wifi_his_cost";
    private static final String KEY_WIFI_HIS_COUNT = "wifi_his_count";
    private static final String KEY_WIFI_HIS_FAIL_COUNT = "wifi_his_fail_count";
    private static final String KEY_WIFI_MISSED_COUNT = "wifi_missed_count";
    private static final String KEY_WIFI_RECEIVE_COUNT = "wifi_receive_count";
    private static final String KEY_WIFI_SEND_FAIL_COUNT = "wifi_send_fail_count";
    private static final String KEY_WIFI_SEND_SUC_COUNT = "wifi_send_suc_count";
    private static final String KEY_WIFI_RESEND_SUC_COUNT = "wifi_resend_suc_count";

    private static final String KEY_MOBILE_ALL_SUC_COST = "mobile_all_suc_cost";
    private static final String KEY_MOBILE_HIS_COST = "mobile_his_cost";
    private static final String KEY_MOBILE_HIS_COUNT = "mobile_his_count";
    private static final String KEY_MOBILE_HIS_FAIL_COUNT = "mobile_his_fail_count";
    private static final String KEY_MOBILE_MISSED_COUNT = "mobile_missed_count";
    private static final String KEY_MOBILE_RECEIVE_COUNT = "mobile_receive_count";
    private static final String KEY_MOBILE_SEND_FAIL_COUNT = "mobile_send_fail_count";
    private static final String KEY_MOBILE_SEND_SUC_COUNT = "mobile_send_suc_count";
    private static final String KEY_MOBILE_RESEND_SUC_COUNT = "mobile_resend_suc_count";

    /**
     * Delay in ms that scheduleSave uses to coalesce rapid calls.
     */
    private static final int REPORT_SCHEDULE_DELAY = 200;
    private static final String SP_NAME_PREFIX = "im_v3_stat_";

    private static final String TAG = "im-stat-manager";

    public interface StatCallback {
        void onResult(boolean isSend);
    }

    Context context;

    StatCollector registry;

    /**
     * Current counters; loadStats replaces the object and snapshotAndReset clears it in place.
     */
    NetQualityStat stats;

    /**
     * Main-thread handler that every posted record, flush, save and report task in this class goes
     * through.
     */
    private Handler handler = ThreadUtil.getMainHandler();

    private AppConfig config;

    private Connection connection;

    /**
     * Monitor object that snapshotAndReset holds while copying and clearing.
     */
    byte[] lock = new byte[0];

    private Runnable reportRunnable = new SaveStatsRunnable(this);

    public ImStatManager(final Context context, final StatCollector registry,
                                   final AppConfig config, final Connection connection) {
        this.context = context;
        this.registry = registry;
        this.config = config;
        this.connection = connection;
        // The first flush is queued on the main handler rather than run inline.
        handler.post(new FlushTask(this));
        this.registry.register(this);
    }

    private long computeReportTime() {
        // Spread the report time over the day by uid.
        int offset = Math.abs(config.getUid()) % 1440;
        int hour = offset / 60;
        int minute = offset % 60;
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        now.set(Calendar.HOUR_OF_DAY, hour);
        now.set(Calendar.MINUTE, minute);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        long reportTime = now.getTimeInMillis();
        BaseLogger.verbose(TAG, "reportTime=" + reportTime);
        return reportTime;
    }

    private SharedPreferences getPrefs() {
        int uid = config.getUid();
        // One preferences file per user, with the uid printed unsigned, so uid -1 maps to
        // im_v3_stat_4294967295.
        return context.getSharedPreferences(SP_NAME_PREFIX +
                (uid & 0xFFFFFFFFL), Context.MODE_PRIVATE);
    }

    final void loadStats() {
        SharedPreferences prefs = getPrefs();
        stats = new NetQualityStat();
        stats.wifiSendSucCount = prefs.getInt(KEY_WIFI_SEND_SUC_COUNT, 0);
        stats.mobileSendSucCount = prefs.getInt(KEY_MOBILE_SEND_SUC_COUNT, 0);
        stats.wifiSendFailCount = prefs.getInt(KEY_WIFI_SEND_FAIL_COUNT, 0);
        stats.mobileSendFailCount = prefs.getInt(KEY_MOBILE_SEND_FAIL_COUNT, 0);
        stats.wifiReSendSucCount = prefs.getInt(KEY_WIFI_RESEND_SUC_COUNT, 0);
        stats.mobileReSendSucCount = prefs.getInt(KEY_MOBILE_RESEND_SUC_COUNT, 0);
        stats.wifiAllSucCost = prefs.getLong(KEY_WIFI_ALL_SUC_COST, 0);
        stats.mobileAllSucCost = prefs.getLong(KEY_MOBILE_ALL_SUC_COST, 0);

        stats.wifiHisCount = prefs.getInt(KEY_WIFI_HIS_COUNT, 0);
        stats.mobileHisCount = prefs.getInt(KEY_MOBILE_HIS_COUNT, 0);
        stats.wifiHisCost = prefs.getLong(KEY_WIFI_HIS_COST, 0);
        stats.mobileHisCost = prefs.getLong(KEY_MOBILE_HIS_COST, 0);
        stats.wifiHisFailCount = prefs.getInt(KEY_WIFI_HIS_FAIL_COUNT, 0);
        stats.mobileHisFailCount = prefs.getInt(KEY_MOBILE_HIS_FAIL_COUNT, 0);

        stats.wifiMissedCount = prefs.getInt(KEY_WIFI_MISSED_COUNT, 0);
        stats.mobileMissedCount = prefs.getInt(KEY_MOBILE_MISSED_COUNT, 0);

        stats.wifiReceiveCount = prefs.getInt(KEY_WIFI_RECEIVE_COUNT, 0);
        stats.mobileReceiveCount = prefs.getInt(KEY_MOBILE_RECEIVE_COUNT, 0);

        // If report_time was stored with another type, the ClassCastException is logged and
        // loading goes on with the lastReportTime of the new NetQualityStat.
        try {
            stats.lastReportTime = prefs.getLong(KEY_LAST_REPORT_TIME, 0);
        } catch (ClassCastException e) {
            BaseLogger.error(TAG, "report_time:" + e.getMessage());
        }
        // A user with no stored report time gets the uid-based time of day from computeReportTime.
        if (stats.lastReportTime == 0) {
            stats.lastReportTime = computeReportTime();
        }
        BaseLogger.verbose(TAG, "loadImV3Stats mImV3Stats[" + stats.toString() + "]");
    }

    final void saveStats() {
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_WIFI_SEND_SUC_COUNT, stats.wifiSendSucCount);
        editor.putInt(KEY_MOBILE_SEND_SUC_COUNT, stats.mobileSendSucCount);
        editor.putInt(KEY_WIFI_SEND_FAIL_COUNT, stats.wifiSendFailCount);
        editor.putInt(KEY_MOBILE_SEND_FAIL_COUNT, stats.mobileSendFailCount);

        editor.putInt(KEY_WIFI_RESEND_SUC_COUNT, stats.wifiReSendSucCount);
        editor.putInt(KEY_MOBILE_RESEND_SUC_COUNT, stats.mobileReSendSucCount);

        editor.putLong(KEY_WIFI_ALL_SUC_COST, stats.wifiAllSucCost);
        editor.putLong(KEY_MOBILE_ALL_SUC_COST, stats.mobileAllSucCost);

        editor.putInt(KEY_WIFI_HIS_COUNT, stats.wifiHisCount);
        editor.putInt(KEY_MOBILE_HIS_COUNT, stats.mobileHisCount);
        editor.putLong(KEY_WIFI_HIS_COST, stats.wifiHisCost);
        editor.putLong(KEY_MOBILE_HIS_COST, stats.mobileHisCost);

        editor.putInt(KEY_WIFI_HIS_FAIL_COUNT, stats.wifiHisFailCount);
        editor.putInt(KEY_MOBILE_HIS_FAIL_COUNT, stats.mobileHisFailCount);

        editor.putInt(KEY_WIFI_MISSED_COUNT, stats.wifiMissedCount);
        editor.putInt(KEY_MOBILE_MISSED_COUNT, stats.mobileMissedCount);

        editor.putInt(KEY_WIFI_RECEIVE_COUNT, stats.wifiReceiveCount);
        editor.putInt(KEY_MOBILE_RECEIVE_COUNT, stats.mobileReceiveCount);

        editor.putLong(KEY_LAST_REPORT_TIME, stats.lastReportTime);
        // commit writes synchronously, so the stored values are persisted before requestReport is
        // queued.
        editor.commit();
        BaseLogger.verbose(TAG, "doSaveImV3Stats mImV3Stats[" + stats.toString() + "]");
        requestReport(new ReportResultCallback(this));
    }

    final void scheduleSave() {
        // Each call cancels the pending run and reposts it 200 ms later, so a burst of calls leads
        // to one run after the last call.
        handler.removeCallbacks(reportRunnable);
        handler.postDelayed(reportRunnable, REPORT_SCHEDULE_DELAY);
    }

    final boolean isWifiConnected() {
        return FileUtil2.getNetworkType(context) == 1;
    }

    /**
     * Returns true for ids that must not be counted. Known message types are skipped first, and
     * composite ids are then always counted. Any other id is narrowed with ChatUtils.toInt and
     * skipped when PersonalInfoRate marks it as a filtered type or range.
     */
    private boolean shouldSkip(long pseq) {
        if (MessageUtils.isKnownMessageType(pseq)) {
            return true;
        }
        if (ChatUtils.isCompositeId(pseq)) {
            return false;
        }
        int uriId = ChatUtils.toInt(pseq);
        // Do not count out filtered messages.
        if (PersonalInfoRate.isFilteredType(uriId) || PersonalInfoRate.isFilteredRange(uriId)) {
            return true;
        }
        return false;
    }

    public void recordReceive(long pseq, int count) {
        if (shouldSkip(pseq))
            return;
        handler.post(new RecordReceiveTask(this, pseq, count));
    }
    public void recordSendCost(long pseq, long cost) {
        if (shouldSkip(pseq))
            return;
        handler.post(new RecordSendCostTask(this, pseq, cost));
    }

    public void recordSendSuccess(long pseq) {
        // Success is recorded only while a connection exists and reports connected;
        // recordResendSuccess applies the same check.
        if (connection == null || !connection.isConnected())
            return;
        if (shouldSkip(pseq))
            return;
        handler.post(new RecordSendSuccessTask(this, pseq));
    }

    public void recordSendFailure(long pseq) {
        if (shouldSkip(pseq))
            return;
        handler.post(new RecordSendFailureTask(this, pseq));
    }

    public void recordResendCost(long pseq, long cost) {
        if (shouldSkip(pseq))
            return;
        handler.post(new RecordResendCostTask(this, pseq, cost));
    }

    public void recordResendSuccess(long pseq) {
        if (connection == null || !connection.isConnected())
            return;
        if (shouldSkip(pseq))
            return;
        handler.post(new RecordResendSuccessTask(this, pseq));
    }

    public void recordHistory(long timeCost) {
        if (shouldSkip(timeCost))
            return;
        handler.post(new RecordHistoryTask(this, timeCost));
    }

    public void recordHistoryFailure(long pseq, int hisErr) {
        if (shouldSkip(pseq))
            return;
        handler.post(new RecordHistoryFailureTask(this, pseq, hisErr));
    }

    /** A request for a chat's messages was sent. */
    public void reportImMsgReq(long chatId) {
        if (shouldSkip(chatId))
            return;
        handler.post(new RecordHistoryRequestTask(this, chatId));
    }

    /** A request for a chat's messages was answered after costTime ms. */
    public void reportImMsgReqCost(long chatId, long costTime) {
        if (shouldSkip(chatId))
            return;
        // Only costTime is recorded; chatId is used just for the skip check.
        handler.post(new RecordHistoryTask(this, costTime));
    }

    /** A request for a chat's messages failed. */
    public void reportImMsgReqFail(long chatId) {
        if (shouldSkip(chatId))
            return;
        // Passes 0 as the history error code.
        handler.post(new RecordHistoryFailureTask(this, chatId, 0));
    }

    /** A request for the offline (missed) messages was sent; uid is its peer, 0 for all chats. */
    public void reportOfflineMsgReq(int uid) {
        // Unlike the other record and report methods, this one does not go through shouldSkip.
        handler.post(new RecordMissedRequestTask(this, uid));
    }

    public NetQualityStat snapshotAndReset() {
        synchronized (lock) {
            NetQualityStat s = new NetQualityStat();
            // The copy is taken before clear, so the caller gets the counts that are about to be
            // erased.
            s.copyFrom(stats);
            stats.clear();
            SharedPreferences.Editor editor = getPrefs().edit();
            // Removes every stored key for this user. The second commit then writes back only the
            // new report time, because clear removed that key as well.
            editor.clear();
            editor.commit();
            stats.lastReportTime = System.currentTimeMillis();
            editor.putLong(KEY_LAST_REPORT_TIME, stats.lastReportTime);
            editor.commit();

            s.uid = config.getUid();
            s.appId = config.getAppId();
            // Snapshots are tagged OS_TYPE_3, while buildNetworkReport and buildHistoryReport use
            // OS_TYPE_1 and OS_TYPE_2.
            s.type = NetQualityStat.OS_TYPE_3;
            s.appVersion = AppConfig.getAppVersion(context);
            return s;
        }
    }

    public NetQualityStat buildNetworkReport() {
        // Carries only uid, app id, type and app version; no counters are copied in.
        NetQualityStat s = new NetQualityStat();
        s.uid = config.getUid();
        s.appId = config.getAppId();
        s.type = NetQualityStat.OS_TYPE_1;
        s.appVersion = AppConfig.getAppVersion(context);
        return s;
    }

    public NetQualityStat buildHistoryReport() {
        NetQualityStat s = new NetQualityStat();
        s.uid = config.getUid();
        s.appId = config.getAppId();
        s.type = NetQualityStat.OS_TYPE_2;
        s.appVersion = AppConfig.getAppVersion(context);
        return s;
    }

    public void requestReport(StatCallback cb) {
        // Posted to the main handler rather than run inline, like the record tasks.
        handler.post(new RequestReportTask(this, cb));
    }

    public void flush() {
        handler.post(new FlushRunnable(this));
    }

}
