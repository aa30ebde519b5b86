/*
 * Keeps per-user message statistics in two StatCounters sets: one for chat ids that hasBothHalves
 * reports true for (group) and one for the rest (one-to-one). Each set is mirrored in its own
 * SharedPreferences file named after the uid. Every public record call filters the chat id on the
 * caller's thread and then posts a task to the daemon handler. That task changes a counter under
 * lock and schedules a delayed flush, which writes the set back to its file. Loading runs on the
 * handler at construction and on loadAllStats. takeGroupStats and takeOne2OneStats hand out a
 * snapshot, zero the live counters and wipe the stored file, keeping only a fresh report time.
 */
package sg.bigo.drarimex.sdk.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;

import java.util.Calendar;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.util.UidRanges;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class ImStatManager {
	static final String TAG = "im-stat-manager";

	Context mContext;
	StatReporter mReporter;
	private AppConfig mAppConfig;

	/**
	 * Prefixes of the two preference file names; the unsigned uid is appended, so each account
	 * keeps its own counters.
	 */
	private static final String GROUP_STAT_SP_NAME = "xhalo_im_group_stat_";
	private static final String ONE2ONE_STAT_SP_NAME = "xhalo_im_one2one_stat_";

	/**
	 * The same key set is used in both the group file and the one-to-one file.
	 */
	static final String KEY_WIFI_SEND_SUC_COUNT = "wifi_send_suc_count";
	private static final String KEY_MOBILE_SEND_SUC_COUNT = "mobile_send_suc_count";
	private static final String KEY_WIFI_SEND_FAIL_COUNT = "wifi_send_fail_count";
	private static final String KEY_MOBILE_SEND_FAIL_COUNT = "mobile_send_fail_count";
	static final String KEY_WIFI_RESEND_SUC_COUNT = "wifi_resend_suc_count";
	private static final String KEY_MOBILE_RESEND_SUC_COUNT = "mobile_resend_suc_count";
	static final String KEY_WIFI_ALL_SUC_COST = "wifi_all_suc_cost";
	private static final String KEY_MOBILE_ALL_SUC_COST = "mobile_all_suc_cost";
	static final String KEY_WIFI_HIS_COUNT = "wifi_his_count";
	private static final String KEY_MOBILE_HIS_COUNT = "mobile_his_count";
	static final String KEY_WIFI_HIS_COST = "wifi_his_cost";
	private static final String KEY_MOBILE_HIS_COST = "mobile_his_cost";
	private static final String KEY_WIFI_HIS_FAIL_COUNT = "wifi_his_fail_count";
	private static final String KEY_MOBILE_HIS_FAIL_COUNT = "mobile_his_fail_count";
	static final String KEY_WIFI_MISSED_COUNT = "wifi_missed_count";
	private static final String KEY_MOBILE_MISSED_COUNT = "mobile_missed_count";
	static final String KEY_WIFI_RECEIVE_COUNT = "wifi_receive_count";
	private static final String KEY_MOBILE_RECEIVE_COUNT = "mobile_receive_count";
	static final String KEY_REPORT_TIME = "report_time";

	/**
	 * Live counters, created only by the load methods, so they stay null until LoadStatsTask has
	 * run; the tasks and take methods access them while holding lock.
	 */
	StatCounters mOne2OneStats;
	StatCounters mGroupStats;

	/**
	 * Every task of this class is posted here, so loads, counter updates, flushes and wifi-state
	 * requests run one at a time on the handler's looper.
	 */
	private Handler handler = ThreadHandlers.getDaemonHandler();

	/**
	 * Zero-length array used only as a monitor, shared with the task classes so that handler work
	 * and the take methods, which run on the caller's thread, do not interleave.
	 */
	byte[] lock = new byte[0];

	/**
	 * Used as the postDelayed delay for the flush tasks, in milliseconds.
	 */
	private static final long SAVE_THRESHOLD = 200;

	/**
	 * Kept as single instances so that removeCallbacks in the schedule methods can find and drop
	 * an earlier pending post of the same task.
	 */
	private Runnable mGroupFlushTask = new GroupFlushTask(this);

	private Runnable mOne2OneFlushTask = new One2OneFlushTask(this);

	public ImStatManager(Context context, StatReporter reporter, AppConfig appConfig) {
		mContext = context;
		mReporter = reporter;
		mAppConfig = appConfig;
		// Loading is posted rather than done inline, so preference reads stay off the constructing
		// thread, and record tasks posted after this run only once the counters exist.
		handler.post(new LoadStatsTask(this));
	}

	private long computeReportTime() {
		// minute of the day derived from the uid
		int tz = Math.abs(mAppConfig.getUid()) % 1440;
		// Example: uid 1000 gives tz 1000, so hour 16 and minute 40, and the result is today's
		// 16:40:00.000 in the default time zone.
		int g_hour = tz / 60;
		int g_min = tz % 60;

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, g_hour);
		calendar.set(Calendar.MINUTE, g_min);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long rTime = calendar.getTimeInMillis();
		AppLog.log(TAG, "reportTime=" + rTime);
		return rTime;
	}

	private SharedPreferences getGroupPrefs() {
		// Masking with 0xFFFFFFFFL reads the uid's low 32 bits as unsigned, so uid -1 gives the
		// name xhalo_im_group_stat_4294967295 instead of one with a minus sign.
		String key = GROUP_STAT_SP_NAME + (mAppConfig.getUid() & 0xFFFFFFFFL);
		return mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
	}

	private SharedPreferences getOne2OnePrefs() {
		String key = ONE2ONE_STAT_SP_NAME + (mAppConfig.getUid() & 0xFFFFFFFFL);
		return mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
	}

	// run in handler
	final void loadGroupStats() {
		// Replaces the counters object outright, and any key missing from the file reads as 0, so
		// a user with no file starts from zeros.
		SharedPreferences prefs = getGroupPrefs();
		mGroupStats = new StatCounters();
		mGroupStats.wifiSendSucCount =
		        prefs.getInt(KEY_WIFI_SEND_SUC_COUNT, 0);
		mGroupStats.mobileSendSucCount =
		        prefs.getInt(KEY_MOBILE_SEND_SUC_COUNT, 0);
		mGroupStats.wifiSendFailCount =
		        prefs.getInt(KEY_WIFI_SEND_FAIL_COUNT, 0);
		mGroupStats.mobileSendFailCount =
		        prefs.getInt(KEY_MOBILE_SEND_FAIL_COUNT, 0);
		mGroupStats.wifiReSendSucCount =
		        prefs.getInt(KEY_WIFI_RESEND_SUC_COUNT, 0);
		mGroupStats.mobileReSendSucCount =
		        prefs.getInt(KEY_MOBILE_RESEND_SUC_COUNT, 0);
		mGroupStats.wifiAllSucCost =
		        prefs.getLong(KEY_WIFI_ALL_SUC_COST, 0);
		mGroupStats.mobileAllSucCost =
		        prefs.getLong(KEY_MOBILE_ALL_SUC_COST, 0);
		mGroupStats.wifiHisCount =
		        prefs.getInt(KEY_WIFI_HIS_COUNT, 0);
		mGroupStats.mobileHisCount =
		        prefs.getInt(KEY_MOBILE_HIS_COUNT, 0);
		mGroupStats.wifiHisCost =
		        prefs.getLong(KEY_WIFI_HIS_COST, 0);
		mGroupStats.mobileHisCost =
		        prefs.getLong(KEY_MOBILE_HIS_COST, 0);
		mGroupStats.wifiHisFailCount =
		        prefs.getInt(KEY_WIFI_HIS_FAIL_COUNT, 0);
		mGroupStats.mobileHisFailCount =
		        prefs.getInt(KEY_MOBILE_HIS_FAIL_COUNT, 0);
		mGroupStats.wifiMissedCount =
		        prefs.getInt(KEY_WIFI_MISSED_COUNT, 0);
		mGroupStats.mobileMissedCount =
		        prefs.getInt(KEY_MOBILE_MISSED_COUNT, 0);
		mGroupStats.wifiReceiveCount =
		        prefs.getInt(KEY_WIFI_RECEIVE_COUNT, 0);
		mGroupStats.mobileReceiveCount =
		        prefs.getInt(KEY_MOBILE_RECEIVE_COUNT, 0);

		// 取当天时间
		mGroupStats.lastReportTime =
		        prefs.getLong(KEY_REPORT_TIME, 0);
		// A stored 0 means no report time has been saved yet, so today's uid-based time is used
		// instead.
		if (mGroupStats.lastReportTime == 0) {
			mGroupStats.lastReportTime = computeReportTime();
		}
		AppLog.log(TAG, "loadGroupStats mGroupStats[" + mGroupStats.toString() + "]");
	}

	// run in handler
	final void loadOne2OneStats() {
		SharedPreferences prefs = getOne2OnePrefs();
		mOne2OneStats = new StatCounters();
		// Unlike the group set, the one-to-one set also gets uid, app id, type and app version at
		// load time.
		mOne2OneStats.uid = mAppConfig.getUid();
		mOne2OneStats.appId = mAppConfig.getAppId();
		mOne2OneStats.type = StatCounters.netMobile;
		mOne2OneStats.appVersion = AppConfig.getAppVersion(mContext);

		mOne2OneStats.wifiSendSucCount =
		        prefs.getInt(KEY_WIFI_SEND_SUC_COUNT, 0);
		mOne2OneStats.mobileSendSucCount =
		        prefs.getInt(KEY_MOBILE_SEND_SUC_COUNT, 0);
		mOne2OneStats.wifiSendFailCount =
		        prefs.getInt(KEY_WIFI_SEND_FAIL_COUNT, 0);
		mOne2OneStats.mobileSendFailCount =
		        prefs.getInt(KEY_MOBILE_SEND_FAIL_COUNT, 0);
		mOne2OneStats.wifiReSendSucCount =
		        prefs.getInt(KEY_WIFI_RESEND_SUC_COUNT, 0);
		mOne2OneStats.mobileReSendSucCount =
		        prefs.getInt(KEY_MOBILE_RESEND_SUC_COUNT, 0);
		mOne2OneStats.wifiAllSucCost =
		        prefs.getLong(KEY_WIFI_ALL_SUC_COST, 0);
		mOne2OneStats.mobileAllSucCost =
		        prefs.getLong(KEY_MOBILE_ALL_SUC_COST, 0);
		mOne2OneStats.wifiHisCount =
		        prefs.getInt(KEY_WIFI_HIS_COUNT, 0);
		mOne2OneStats.mobileHisCount =
		        prefs.getInt(KEY_MOBILE_HIS_COUNT, 0);
		mOne2OneStats.wifiHisCost =
		        prefs.getLong(KEY_WIFI_HIS_COST, 0);
		mOne2OneStats.mobileHisCost =
		        prefs.getLong(KEY_MOBILE_HIS_COST, 0);
		mOne2OneStats.wifiHisFailCount =
		        prefs.getInt(KEY_WIFI_HIS_FAIL_COUNT, 0);
		mOne2OneStats.mobileHisFailCount =
		        prefs.getInt(KEY_MOBILE_HIS_FAIL_COUNT, 0);
		mOne2OneStats.wifiMissedCount =
		        prefs.getInt(KEY_WIFI_MISSED_COUNT, 0);
		mOne2OneStats.mobileMissedCount =
		        prefs.getInt(KEY_MOBILE_MISSED_COUNT, 0);
		mOne2OneStats.wifiReceiveCount =
		        prefs.getInt(KEY_WIFI_RECEIVE_COUNT, 0);
		mOne2OneStats.mobileReceiveCount =
		        prefs.getInt(KEY_MOBILE_RECEIVE_COUNT, 0);

		// 取当天时间
		mOne2OneStats.lastReportTime =
		        prefs.getLong(KEY_REPORT_TIME, 0);
		if (mOne2OneStats.lastReportTime == 0) {
			mOne2OneStats.lastReportTime = computeReportTime();
		}
		AppLog.log(TAG, "loadOne2OneStats mOne2OneStats[" + mOne2OneStats.toString() + "]");
	}

	final void saveGroupStats() {
		SharedPreferences prefs = getGroupPrefs();
		// All fields, including lastReportTime, go through one editor, and commit writes them
		// synchronously before the log and the wifi-state request.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_WIFI_SEND_SUC_COUNT, mGroupStats.wifiSendSucCount);
		editor.putInt(KEY_MOBILE_SEND_SUC_COUNT, mGroupStats.mobileSendSucCount);
		editor.putInt(KEY_WIFI_SEND_FAIL_COUNT, mGroupStats.wifiSendFailCount);
		editor.putInt(KEY_MOBILE_SEND_FAIL_COUNT, mGroupStats.mobileSendFailCount);
		editor.putInt(KEY_WIFI_RESEND_SUC_COUNT, mGroupStats.wifiReSendSucCount);
		editor.putInt(KEY_MOBILE_RESEND_SUC_COUNT, mGroupStats.mobileReSendSucCount);
		editor.putLong(KEY_WIFI_ALL_SUC_COST, mGroupStats.wifiAllSucCost);
		editor.putLong(KEY_MOBILE_ALL_SUC_COST, mGroupStats.mobileAllSucCost);
		editor.putInt(KEY_WIFI_HIS_COUNT, mGroupStats.wifiHisCount);
		editor.putInt(KEY_MOBILE_HIS_COUNT, mGroupStats.mobileHisCount);
		editor.putLong(KEY_WIFI_HIS_COST, mGroupStats.wifiHisCost);
		editor.putLong(KEY_MOBILE_HIS_COST, mGroupStats.mobileHisCost);
		editor.putInt(KEY_WIFI_HIS_FAIL_COUNT, mGroupStats.wifiHisFailCount);
		editor.putInt(KEY_MOBILE_HIS_FAIL_COUNT, mGroupStats.mobileHisFailCount);
		editor.putInt(KEY_WIFI_MISSED_COUNT, mGroupStats.wifiMissedCount);
		editor.putInt(KEY_MOBILE_MISSED_COUNT, mGroupStats.mobileMissedCount);
		editor.putInt(KEY_WIFI_RECEIVE_COUNT, mGroupStats.wifiReceiveCount);
		editor.putInt(KEY_MOBILE_RECEIVE_COUNT, mGroupStats.mobileReceiveCount);
		editor.putLong(KEY_REPORT_TIME, mGroupStats.lastReportTime);
		editor.commit();

		AppLog.log(TAG, "doSaveGroupStats mGroupStats[" + mGroupStats.toString() + "]");
		// The wifi state reaches GroupSavedCallback through a task posted to the handler, not
		// inline.
		requestWifiState(new GroupSavedCallback(this));
	}

	final void saveOne2OneStats() {
		SharedPreferences prefs = getOne2OnePrefs();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_WIFI_SEND_SUC_COUNT,
		              mOne2OneStats.wifiSendSucCount);
		editor.putInt(KEY_MOBILE_SEND_SUC_COUNT,
		              mOne2OneStats.mobileSendSucCount);
		editor.putInt(KEY_WIFI_SEND_FAIL_COUNT,
		              mOne2OneStats.wifiSendFailCount);
		editor.putInt(KEY_MOBILE_SEND_FAIL_COUNT,
		              mOne2OneStats.mobileSendFailCount);
		editor.putInt(KEY_WIFI_RESEND_SUC_COUNT,
		              mOne2OneStats.wifiReSendSucCount);
		editor.putInt(KEY_MOBILE_RESEND_SUC_COUNT,
		              mOne2OneStats.mobileReSendSucCount);
		editor.putLong(KEY_WIFI_ALL_SUC_COST,
		              mOne2OneStats.wifiAllSucCost);
		editor.putLong(KEY_MOBILE_ALL_SUC_COST,
		              mOne2OneStats.mobileAllSucCost);
		editor.putInt(KEY_WIFI_HIS_COUNT,
		              mOne2OneStats.wifiHisCount);
		editor.putInt(KEY_MOBILE_HIS_COUNT,
		              mOne2OneStats.mobileHisCount);
		editor.putLong(KEY_WIFI_HIS_COST,
		              mOne2OneStats.wifiHisCost);
		editor.putLong(KEY_MOBILE_HIS_COST,
		              mOne2OneStats.mobileHisCost);
		editor.putInt(KEY_WIFI_HIS_FAIL_COUNT,
		              mOne2OneStats.wifiHisFailCount);
		editor.putInt(KEY_MOBILE_HIS_FAIL_COUNT,
		              mOne2OneStats.mobileHisFailCount);
		editor.putInt(KEY_WIFI_MISSED_COUNT,
		              mOne2OneStats.wifiMissedCount);
		editor.putInt(KEY_MOBILE_MISSED_COUNT,
		              mOne2OneStats.mobileMissedCount);
		editor.putInt(KEY_WIFI_RECEIVE_COUNT,
		              mOne2OneStats.wifiReceiveCount);
		editor.putInt(KEY_MOBILE_RECEIVE_COUNT,
		              mOne2OneStats.mobileReceiveCount);
		editor.putLong(KEY_REPORT_TIME, mOne2OneStats.lastReportTime);
		editor.commit();

		AppLog.log(TAG, "doSaveOne2OneStats mOne2OneStats[" + mOne2OneStats.toString()
		        + "]");
		// As in saveGroupStats, One2OneSavedCallback gets the wifi state through a posted task.
		requestWifiState(new One2OneSavedCallback(this));
	}

	final void scheduleGroupFlush() {
		// Dropping the pending flush before posting again batches the writes: ten updates 50 ms
		// apart give a single save, 200 ms after the last one.
		handler.removeCallbacks(mGroupFlushTask);
		handler.postDelayed(mGroupFlushTask, SAVE_THRESHOLD);
	}

	final void scheduleOne2OneFlush() {
		handler.removeCallbacks(mOne2OneFlushTask);
		handler.postDelayed(mOne2OneFlushTask, SAVE_THRESHOLD);
	}

	final boolean isWifi() {
		// Read when a task runs, not when the event was recorded, so the counted network is the
		// one in use at processing time.
		return NetworkUtil.getNetworkType(mContext) == ConnectivityManager.TYPE_WIFI;
	}

	private boolean shouldIgnore(long chatId) {
		// && binds tighter than ||, so any special chat id is ignored. An id without both halves
		// is also ignored when its low int is a system or large uid. Ids with both halves are
		// ignored only when special.
		return MessageUtils.isSpecialChatId(chatId)
		        || !ChatUtils.hasBothHalves(chatId)
		        && (UidRanges.isSystemUid(ChatUtils.getLowInt(chatId))
		        || UidRanges.isLargeUid(ChatUtils.getLowInt(chatId)));
	}

	public void recordSendCount(long chatId, int count) {
		// Filtering happens on the caller's thread, so ignored ids never cost a handler post; the
		// same pattern holds for every record method below.
		if (shouldIgnore(chatId)) {
			return;
		}
		// The count is applied later by MsgSuccessTask, under lock on the handler thread.
		handler.post(new MsgSuccessTask(this, chatId, count));
	}

	public void recordSendCost(long chatId, long cost) {
		if (shouldIgnore(chatId)) {
			return;
		}
		handler.post(new MsgSuccessCostTask(this, chatId, cost));
	}

	public void recordMissed(long chatId) {
		if (shouldIgnore(chatId)) {
			return;
		}
		handler.post(new MsgFailTask(this, chatId));
	}

	public void recordReceive(long chatId) {
		if (shouldIgnore(chatId)) {
			return;
		}
		handler.post(new PullHistoryTask(this, chatId));
	}

	public void recordPullCost(long chatId, long costTime) {
		if (shouldIgnore(chatId)) {
			return;
		}
		handler.post(new PullHistoryCostTask(this, chatId, costTime));
	}

	public void recordPullFailure(long chatId) {
		if (shouldIgnore(chatId)) {
			return;
		}
		handler.post(new PullHistoryFailTask(this, chatId));

	}

	public void recordResend(long chatId) {
		if (shouldIgnore(chatId)) {
			return;
		}
		handler.post(new PullMissedMsgTask(this, chatId));
	}

	public void recordFailure(long chatId, int count) {
		if (shouldIgnore(chatId)) {
			return;
		}
		handler.post(new RecordFailureTask(this, chatId, count));
	}

	/**
	 * Messages received in a group chat.
	 */
	public void reportGroupMsg(long chatId, int count) {
		// Goes through recordFailure, so these counts are applied by RecordFailureTask.
		recordFailure(chatId, count);
	}

	/**
	 * A history pull of a chat was sent.
	 */
	public void recordPullStart(long chatId) {
		// Counted through recordReceive and its PullHistoryTask.
		recordReceive(chatId);
	}

	/**
	 * A pull of a chat's missed messages was sent.
	 */
	public void recordMissedPullStart(long chatId) {
		// Counted through recordResend and its PullMissedMsgTask.
		recordResend(chatId);
	}

	public StatCounters takeGroupStats() {
		// Runs on the caller's thread; holding lock keeps handler tasks from changing the counters
		// between the copy and the reset. mGroupStats must already be loaded, since only
		// loadGroupStats creates it.
		synchronized (lock) {
			StatCounters sum = new StatCounters();
			sum.copyFrom(mGroupStats);
			mGroupStats.reset();

			SharedPreferences prefs = getGroupPrefs();
			SharedPreferences.Editor editor = prefs.edit();
			// The file is emptied and committed first, and then only the new report time is
			// written back. A reload after this therefore reads zero counters together with that
			// report time.
			editor.clear();
			editor.commit();

			// save report time now immediately
			mGroupStats.lastReportTime = System.currentTimeMillis();
			editor.putLong(KEY_REPORT_TIME,
			               mGroupStats.lastReportTime);
			editor.commit();

			sum.uid = mAppConfig.getUid();
			sum.appId = mAppConfig.getAppId();
			sum.type = StatCounters.netWifi;
			sum.appVersion = AppConfig.getAppVersion(mContext);

			return sum;
		}
	}

	public StatCounters takeOne2OneStats() {
		// Same sequence as takeGroupStats, applied to the one-to-one counters and file.
		synchronized (lock) {
			StatCounters sum = new StatCounters();
			sum.copyFrom(mOne2OneStats);
			mOne2OneStats.reset();

			SharedPreferences prefs = getOne2OnePrefs();
			SharedPreferences.Editor editor = prefs.edit();
			editor.clear();
			editor.commit();

			// save report time now immediately
			mOne2OneStats.lastReportTime = System.currentTimeMillis();
			editor.putLong(KEY_REPORT_TIME,
			               mOne2OneStats.lastReportTime);
			editor.commit();

			sum.uid = mAppConfig.getUid();
			sum.appId = mAppConfig.getAppId();
			sum.type = StatCounters.netMobile;
			sum.appVersion = AppConfig.getAppVersion(mContext);

			return sum;
		}
	}

	public void loadAllStats() {
		// Posted like the load in the constructor; it replaces both counter sets with what the
		// files hold, so counter changes not yet flushed are replaced by the stored values.
		handler.post(new LoadStatsTask(this));
	}

	public static interface StatCallback {
		public void onWifiState(boolean isWifi);
	}

	// can run everywhere
	public void requestWifiState(StatCallback callback) {
		handler.post(new RequestWifiStateTask(this, callback));
	}
}
