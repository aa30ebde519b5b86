/*
 * Counts connection attempts, connect time, requests and responses for one app, and keeps the
 * counters in a SharedPreferences file named after the app id. The stats object stays null until
 * loadConnStats fills it, and onConnectStart and onTcpConnected skip counting while it is null.
 * Those two methods update the counters directly under lock and call scheduleSave, which delays
 * the write by 20 seconds. The other event callbacks only post a task object to the daemon
 * handler. Each save checks whether a day has passed since reportTime and, if so, posts a
 * ReportTask.
 */
package sg.bigo.sdk.network.connstat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.Calendar;

import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.callback.ConnectionListener;
import sg.bigo.svcapi.callback.PacketCallback;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.util.ThreadHandlers;

public class ConnStatManager implements ConnectionListener {
	private Context context;
	PacketCallback listener;
	private AppInfo config;
	Connection sender;
	ConnStats stats;
	/**
	 * Posted tasks and the delayed save all run on this one daemon handler, so they run one at a
	 * time, not on the caller's thread.
	 */
	private Handler handler = ThreadHandlers.getDaemonHandler();
	final Object lock = new Object();
	/**
	 * A single SaveTask instance, so scheduleSave can cancel the pending one with removeCallbacks
	 * before posting again.
	 */
	private Runnable saveTask = new SaveTask(this);
	/** Send times of the requests waiting for answers, by uri. */
	final java.util.HashMap<Integer, Long> requestTimes = new java.util.HashMap<Integer, Long>();
	/**
	 * Set from elapsedRealtime by onConnectStart; onTcpConnected adds a connect time only when
	 * this is above zero, that is after at least one onConnectStart.
	 */
	private long connectStartTime;

	public ConnStatManager(Context context, PacketCallback listener,
			AppInfo config, Connection sender) {
		this.context = context;
		this.listener = listener;
		this.config = config;
		this.sender = sender;
		handler.post(new LoadTask(this));
	}

	private SharedPreferences getPrefs() {
		int appId = config.getAppId();
		// The mask prints the id as unsigned, so an app id of -1 gives the file
		// conn_stat_4294967295 rather than a name with a minus sign.
		return context.getSharedPreferences("conn_stat_" + (appId & 0xFFFFFFFFL), Context.MODE_PRIVATE);
	}

	final void loadConnStats() {
		SharedPreferences sp = getPrefs();

		this.stats = new ConnStats();
		this.stats.connectTimes = sp.getInt("connect_times", 0);
		this.stats.connectSuccessTimes = sp.getInt("connect_success_times", 0);
		this.stats.connectUseTimeAvg = sp.getInt("connect_use_time_avg", 0);
		this.stats.requestTimes = sp.getInt("request_times", 0);
		this.stats.responseTimes = sp.getInt("response_times", 0);
		this.stats.responseUseTimeAvg = sp.getInt("response_use_time_avg", 0);
		this.stats.connectUseTimeTotal = sp.getLong("connect_use_time_total", 0L);
		this.stats.responseUseTimeTotal = sp.getLong("response_use_time_total", 0L);
		// A report_time stored under another type throws ClassCastException; the value from the
		// new ConnStats is then kept, and the zero check below may replace it.
		try
		{
			this.stats.reportTime = sp.getLong("report_time", 0L);
		}
		catch (ClassCastException e)
		{
			SvcLog.warn("ConnStatManager", "report_time:" + e.getMessage());
		}
		// Zero means no report time was stored, so a time today at the slot from computeReportTime
		// is used.
		if (this.stats.reportTime == 0L) {
			this.stats.reportTime = computeReportTime();
		}

		SvcLog.debug("ConnStatManager", "loadConnStats mConnectionStats["
				+ this.stats.toString() + "]");
	}

	final void saveConnStats() {
		SharedPreferences sp = getPrefs();

		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("connect_times", this.stats.connectTimes);
		editor.putInt("connect_success_times", this.stats.connectSuccessTimes);
		editor.putInt("connect_use_time_avg", this.stats.connectUseTimeAvg);
		editor.putInt("request_times", this.stats.requestTimes);
		editor.putInt("response_times", this.stats.responseTimes);
		editor.putInt("response_use_time_avg", this.stats.responseUseTimeAvg);
		editor.putLong("connect_use_time_total", this.stats.connectUseTimeTotal);
		editor.putLong("response_use_time_total", this.stats.responseUseTimeTotal);
		editor.putLong("report_time", this.stats.reportTime);
		// commit writes synchronously on the calling thread, unlike apply.
		editor.commit();

		SvcLog.debug("ConnStatManager", "doSaveConnStats mConnectionStats["
				+ this.stats.toString() + "]");

		// Every save also checks the daily report window, so stats are reported at the first save
		// a day or more after reportTime.
		if (isReportDue())
			reportStats();
	}

	final void scheduleSave() {
		// Cancelling first makes this a debounce: a burst of events within 20 seconds leads to one
		// save, 20 seconds after the last of them.
		this.handler.removeCallbacks(this.saveTask);
		this.handler.postDelayed(this.saveTask, 20000L);
	}

	/** A connection attempt starts. */
	public void onConnectStart() {
		synchronized (this.lock) {
			this.connectStartTime = android.os.SystemClock.elapsedRealtime();
			if (this.stats != null) {
				this.stats.connectTimes++;
				scheduleSave();
			}
		}
	}

	/** The TCP connection came up after costMs. */
	public void onTcpConnected(int costMs) {
		synchronized (this.lock) {
			if (this.stats != null && this.connectStartTime > 0) {
				this.stats.connectUseTimeTotal += costMs;
				// max keeps the divisor at least 1 while connectTimes is 0; the average is over
				// attempts, not successes, e.g. a total of 900 ms over 3 attempts gives 300.
				int times = Math.max(1, this.stats.connectTimes);
				this.stats.connectUseTimeAvg = (int) (this.stats.connectUseTimeTotal / times);
				scheduleSave();
			}
		}
	}

	public void onConnected() {
		// Posting hands the work to the daemon handler, so the task runs there instead of on the
		// caller's thread.
		this.handler.post(new ConnectedTask(this));
	}

	public void onDisconnected() {
		this.handler.post(new DisconnectedTask(this));
	}

	public void onRequest(int uri) {
		this.handler.post(new RequestTask(this, uri));
	}

	public void onRequestDetail(int uri, int sendBytes, int recvBytes) {
		this.handler.post(new RequestDetailTask(this, uri, recvBytes, sendBytes));
	}

	public void onResponse(int uri) {
		this.handler.post(new ResponseTask(this, uri));
	}

	// spreads the daily report time over the day by app id
	private long computeReportTime() {
		int appId = config.getAppId();

		// Maps the id to a minute of the day, e.g. app id 100000 gives 100000 % 1440 = 640, so
		// hour 10 and minute 40.
		int reportTime = Math.abs(appId) % 1440;

		int hour = reportTime / 60;
		int min = reportTime % 60;

		// The result is today's date at that time, which may already be in the past.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, min);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		long time = calendar.getTimeInMillis();

		SvcLog.debug("ConnStatManager", "reportTime=" + time);
		return time;
	}

	public ConnStats getAndResetStats() {
		// Copying, resetting and wiping the file happen under the lock, so onConnectStart and
		// onTcpConnected cannot interleave; stats must already be loaded. The returned copy also
		// carries the app id and client version.
		synchronized (this.lock) {
			ConnStats copy = new ConnStats();
			copy.copyFrom(this.stats);

			this.stats.reset();
			SharedPreferences sp = getPrefs();

			SharedPreferences.Editor editor = sp.edit();
			// clear drops every key in the file; report_time is then written back alone, so the
			// next daily report is due a day from now.
			editor.clear();
			editor.commit();

			this.stats.reportTime = System.currentTimeMillis();

			editor.putLong("report_time", this.stats.reportTime);
			editor.commit();

			copy.appId = config.getAppId();
			copy.clientVersion = config.getClientVersion();
			return copy;
		}
	}

	public boolean isReportDue() {
		if (this.stats == null) {
			return false;
		}

		long delta = System.currentTimeMillis() - this.stats.reportTime;
		// abs makes a clock set back by a day or more also count as due; e.g. reportTime at 10:40
		// yesterday and now 10:41 gives 86,460,000 ms, which reaches the one-day limit of
		// 86,400,000 ms.
		if (Math.abs(delta) >= 86400000L) {
			return true;
		}

		return false;
	}

	public void reportStats() {
		this.handler.post(new ReportTask(this));
	}

	@Override
	public void onConnect() {
		// A new connection is another point at which a due report is sent.
		if (isReportDue())
			reportStats();
	}

	@Override
	public void onDisconnect() {
	}
}
