/*
 * Keeps per-day totals of service run time, network time by network type, connected time by link
 * type and UI-foreground time, each measured twice, on elapsed realtime and on the wall clock.
 * Every public callback stamps both clocks on the caller's thread and posts a task to the daemon
 * handler. The create and destroy tasks call handleEvent there, which credits the time since the
 * previous event, applies the event's state change and writes every counter to SharedPreferences.
 * When the wall-clock day changes, the finished day becomes a ServiceStatReport kept in memory and
 * as JSON history. Pending reports are sent once the time of day passes a random per-install
 * offset and a uid and app id are set.
 */
package sg.bigo.drarimex.sdk.stat;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.ShieldSyncListener;
import sg.bigo.svcapi.util.RomInfo;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * Accumulates daily service run, network and connection times, persists them
 * and sends one record per finished day.
 */
public class StatManager implements ShieldSyncListener {
	/**
	 * Shared formatter that turns a wall-clock instant into a yyyyMMdd key in the default time
	 * zone. The key detects day changes and, parsed as an int, becomes the report's day.
	 */
	private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
	Context context;
	StatReporter sender;
	AppConfig config;
	/**
	 * Network type used for the network-time buckets. The constructor sets it to 0 when no network
	 * is available, and event 5 replaces it. Codes 1, 2, 3 and 5 have their own buckets; any other
	 * code counts as unavailable.
	 */
	private int currentNetType;
	/**
	 * Daemon handler that runs the queued event tasks and the periodic report task.
	 */
	Handler handler = ThreadHandlers.getDaemonHandler();

	/**
	 * Finished-day reports waiting to be sent. They are mirrored as JSON under history_record so a
	 * restarted service can reload them.
	 */
	private List<ServiceStatReport> records = new ArrayList<ServiceStatReport>();
	/**
	 * Second of the local day, in [0, 57600), from which pending reports may be sent; 0 means not
	 * yet chosen.
	 */
	private int reportTime = 0;

	/**
	 * Service starts counted today. uiFirstStartCount counts the starts whose foreground probe
	 * found the process, or is pinned to Integer.MIN_VALUE once a probe fails.
	 */
	private int startCount = 0;
	private int uiFirstStartCount = 0;

	/**
	 * Wall-clock time of the last handled event, persisted as time. It marks the day the counters
	 * belong to and the start of the next wall-clock interval.
	 */
	private long lastTime = 0L;
	/**
	 * These counters hold milliseconds from elapsed-realtime deltas. The Rtc set below mirrors
	 * them with wall-clock deltas and stands in when the elapsed total is out of range.
	 */
	private long totalRunTime = 0L;
	private long connectedTime2G = 0L;
	private long connectedTime3G = 0L;
	private long connectedTimeWifi = 0L;
	private long connectedTimeUnknown = 0L;

	private long networkTimeUnavailable = 0L;
	private long networkTime2G = 0L;
	private long networkTime3G = 0L;
	private long networkTimeWifi = 0L;
	private long networkTimeUnknown = 0L;

	private long uiForegroundTime = 0L;

	private long totalRunTimeRtc = 0L;
	private long connectedTime2GRtc = 0L;
	private long connectedTime3GRtc = 0L;
	private long connectedTimeWifiRtc = 0L;
	private long connectedTimeUnknownRtc = 0L;

	private long networkTimeUnavailableRtc = 0L;
	private long networkTime2GRtc = 0L;
	private long networkTime3GRtc = 0L;
	private long networkTimeWifiRtc = 0L;
	private long networkTimeUnknownRtc = 0L;

	private long uiForegroundTimeRtc = 0L;

	/**
	 * Set by event 6; while it is true, every credited interval also counts as foreground time.
	 */
	private boolean uiForeground = false;

	/**
	 * Elapsed and wall-clock instants from which the link counts as connected. A value of 0 means
	 * no link, so no connected time is credited.
	 */
	private long lastConnectedCheckTime = 0L;
	private long lastConnectedRtcTime = 0L;

	/**
	 * Elapsed realtime of the previous event; unlike lastTime it is held only in memory.
	 */
	private long lastClockTime = 0L;
	/**
	 * Link type for the connected-time buckets. 5, and any value other than 1, 2 or 3, lands in
	 * the unknown bucket.
	 */
	private int networkType = 5;

	/**
	 * The initial network type is 0 when no network is available, which addNetworkTime counts as
	 * unavailable.
	 */
	public StatManager(Context context, AppConfig config, StatReporter sender) {
		AppLog.i("ServiceStatManager", "init");
		this.context = context;
		this.sender = sender;
		this.config = config;
		this.currentNetType = NetworkUtil.isNetworkAvailable(this.context) ? NetworkUtil
				.getNetworkType(this.context) : 0;
	}

	/**
	 * Credits an interval to the connected bucket of the link type set by the last event 2.
	 */
	private void addConnectedTime(long duration) {
		switch (this.networkType) {
		case 1:
			this.connectedTimeWifi += duration;
			break;
		case 2:
			this.connectedTime2G += duration;
			break;
		case 3:
			this.connectedTime3G += duration;
			break;
		default:
			this.connectedTimeUnknown += duration;
		}
	}

	/**
	 * Credits an interval to the network bucket of currentNetType. 0 (no network) and any unlisted
	 * code fall into unavailable.
	 */
	private void addNetworkTime(long duration) {
		switch (this.currentNetType) {
		case 1:
			this.networkTimeWifi += duration;
			break;
		case 2:
			this.networkTime2G += duration;
			break;
		case 3:
			this.networkTime3G += duration;
			break;
		case 5:
			this.networkTimeUnknown += duration;
			break;
		default:
			this.networkTimeUnavailable += duration;
		}
	}

	/**
	 * Wall-clock twin of addConnectedTime, with the same type mapping.
	 */
	private void addConnectedTimeRtc(long duration) {
		switch (this.networkType) {
		case 1:
			this.connectedTimeWifiRtc += duration;
			break;
		case 2:
			this.connectedTime2GRtc += duration;
			break;
		case 3:
			this.connectedTime3GRtc += duration;
			break;
		default:
			this.connectedTimeUnknownRtc += duration;
		}
	}

	private void addNetworkTimeRtc(long duration) {
		switch (this.currentNetType) {
		case 1:
			this.networkTimeWifiRtc += duration;
			break;
		case 2:
			this.networkTime2GRtc += duration;
			break;
		case 3:
			this.networkTime3GRtc += duration;
			break;
		case 5:
			this.networkTimeUnknownRtc += duration;
			break;
		default:
			this.networkTimeUnavailableRtc += duration;
		}
	}

	/**
	 * Single state machine for all events. Event 0 is creation and reloads state, 1 is
	 * destruction, 2 and 3 set and clear a link with param as the link type, 5 sets the network
	 * type from param, 6 sets UI foreground from param, and 4 only credits time. The order is
	 * reload, day rollover, possible send, crediting under the old state, the state change, then
	 * persistence. That order makes each interval count under the state that held during it.
	 */
	final void handleEvent(int event, long rtcTime, long clockTime, int param) {
		Date date = new Date(rtcTime);
		String today = dayFormat.format(date);
		AppLog.v("ServiceStatManager", "before update event=" + event
				+ ",rtcTime=" + rtcTime + ",lastTime=" + this.lastTime
				+ ",clockTime=" + clockTime + ",lastClockTime="
				+ this.lastClockTime + ",startCount=" + this.startCount
				+ ",uiFirstStartCount=" + this.uiFirstStartCount
				+ ",totalRunTime=" + this.totalRunTime + ",connectedTime2G="
				+ this.connectedTime2G + ",connectedTime3G="
				+ this.connectedTime3G + ",connectedTimeWifi="
				+ this.connectedTimeWifi + ",connectedTimeUnknown="
				+ this.connectedTimeUnknown + ",networkTimeUnavailable="
				+ this.networkTimeUnavailable + ",networkTime2G="
				+ this.networkTime2G + ",networkTime3G=" + this.networkTime3G
				+ ",networkTimeWifi=" + this.networkTimeWifi
				+ ",networkTimeUnknown=" + this.networkTimeUnknown
				+ ",uiForegroundTime=" + this.uiForegroundTime
				+ ",totalRunTimeRtc=" + this.totalRunTimeRtc
				+ ",connectedTime2GRtc=" + this.connectedTime2GRtc
				+ ",connectedTime3GRtc=" + this.connectedTime3GRtc
				+ ",connectedTimeWifiRtc=" + this.connectedTimeWifiRtc
				+ ",connectedTimeUnknownRtc=" + this.connectedTimeUnknownRtc
				+ ",networkTimeUnavailableRtc="
				+ this.networkTimeUnavailableRtc + ",networkTime2GRtc="
				+ this.networkTime2GRtc + ",networkTime3GRtc="
				+ this.networkTime3GRtc + ",networkTimeWifiRtc="
				+ this.networkTimeWifiRtc + ",networkTimeUnknownRtc="
				+ this.networkTimeUnknownRtc + ",uiForegroundTimeRtc="
				+ this.uiForegroundTimeRtc);

		// This preference file is read on event 0 and rewritten at the end of every event.
		SharedPreferences mSharedPreferences = this.context
				.getSharedPreferences("xhalo_service_stat", Context.MODE_PRIVATE);
		// Persisted counters and history are reloaded only on creation; every other event works
		// from the in-memory fields.
		if (event == 0) {
			this.lastTime = mSharedPreferences.getLong("time", 0L);
			this.startCount = mSharedPreferences.getInt("start_count", 0);
			this.uiFirstStartCount = mSharedPreferences.getInt(
					"ui_first_start", 0);
			this.totalRunTime = mSharedPreferences.getLong("run_time", 0L);
			this.connectedTime2G = mSharedPreferences.getLong(
					"connected_time_2g", 0L);
			this.connectedTime3G = mSharedPreferences.getLong(
					"connected_time_3g", 0L);
			this.connectedTimeWifi = mSharedPreferences.getLong(
					"connected_time_wifi", 0L);
			this.connectedTimeUnknown = mSharedPreferences.getLong(
					"connected_time_unknown", 0L);
			this.networkTimeUnavailable = mSharedPreferences.getLong(
					"network_time_unavailable", 0L);
			this.networkTime2G = mSharedPreferences.getLong("network_time_2g",
					0L);
			this.networkTime3G = mSharedPreferences.getLong("network_time_3g",
					0L);
			this.networkTimeWifi = mSharedPreferences.getLong(
					"network_time_wifi", 0L);
			this.networkTimeUnknown = mSharedPreferences.getLong(
					"network_time_unknown", 0L);
			this.uiForegroundTime = mSharedPreferences.getLong(
					"ui_foreground_time", 0L);
			this.totalRunTimeRtc = mSharedPreferences.getLong("run_time_rtc", 0L);
			this.connectedTime2GRtc = mSharedPreferences.getLong(
					"connected_time_2g_rtc", 0L);
			this.connectedTime3GRtc = mSharedPreferences.getLong(
					"connected_time_3g_rtc", 0L);
			this.connectedTimeWifiRtc = mSharedPreferences.getLong(
					"connected_time_wifi_rtc", 0L);
			this.connectedTimeUnknownRtc = mSharedPreferences.getLong(
					"connected_time_unknown_rtc", 0L);
			this.networkTimeUnavailableRtc = mSharedPreferences.getLong(
					"network_time_unavailable_rtc", 0L);
			this.networkTime2GRtc = mSharedPreferences.getLong(
					"network_time_2g_rtc", 0L);
			this.networkTime3GRtc = mSharedPreferences.getLong(
					"network_time_3g_rtc", 0L);
			this.networkTimeWifiRtc = mSharedPreferences.getLong(
					"network_time_wifi_rtc", 0L);
			this.networkTimeUnknownRtc = mSharedPreferences.getLong(
					"network_time_unknown_rtc", 0L);
			this.uiForegroundTimeRtc = mSharedPreferences.getLong(
					"ui_foreground_time_rtc", 0L);
			this.reportTime = mSharedPreferences.getInt("report_time", 0);

			this.loadHistory(mSharedPreferences);
		}

		// The offset is drawn once per install and persisted. A draw of 0 looks the same as unset
		// and is drawn again on the next event. 57600 seconds is 16 hours, so sending can begin
		// anywhere from midnight to 16:00.
		if (this.reportTime == 0) {
			this.reportTime = new Random().nextInt(57600);
			mSharedPreferences.edit().putInt("report_time", this.reportTime)
					.apply();
		}

		// A zero lastTime means no event has ever been persisted, so there is no earlier day to
		// close.
		if (lastTime != 0L) {
			String lastDay = dayFormat.format(new Date(lastTime));
			if (!today.equals(lastDay)) {
				AppLog.i("ServiceStatManager", "report stat lastDay="
						+ lastDay + ",today=" + today);

				SharedPreferences.Editor editor = mSharedPreferences.edit();

				// The record is built from the finished day's counters before they are cleared
				// below, and its history JSON is staged in this same editor.
				addDailyRecord(editor, Integer.parseInt(lastDay));

				// Counters start over for the new day and are persisted at once, with time set to
				// now. The lastTime field still holds the old instant, so for events other than 0
				// the wall-clock interval credited below spans the day boundary and lands in the
				// new day's counters.
				this.startCount = 0;
				this.uiFirstStartCount = 0;
				this.totalRunTime = 0L;
				this.connectedTime2G = 0L;
				this.connectedTime3G = 0L;
				this.connectedTimeWifi = 0L;
				this.connectedTimeUnknown = 0L;
				this.networkTimeUnavailable = 0L;
				this.networkTime2G = 0L;
				this.networkTime3G = 0L;
				this.networkTimeWifi = 0L;
				this.networkTimeUnknown = 0L;
				this.uiForegroundTime = 0L;
				this.totalRunTimeRtc = 0L;
				this.connectedTime2GRtc = 0L;
				this.connectedTime3GRtc = 0L;
				this.connectedTimeWifiRtc = 0L;
				this.connectedTimeUnknownRtc = 0L;
				this.networkTimeUnavailableRtc = 0L;
				this.networkTime2GRtc = 0L;
				this.networkTime3GRtc = 0L;
				this.networkTimeWifiRtc = 0L;
				this.networkTimeUnknownRtc = 0L;
				this.uiForegroundTimeRtc = 0L;

				editor.putLong("time", rtcTime);
				editor.putInt("start_count", this.startCount);
				editor.putInt("ui_first_start", this.uiFirstStartCount);
				editor.putLong("run_time", this.totalRunTime);
				editor.putLong("connected_time_2g", this.connectedTime2G);
				editor.putLong("connected_time_3g", this.connectedTime3G);
				editor.putLong("connected_time_wifi", this.connectedTimeWifi);
				editor.putLong("connected_time_unknown",
						this.connectedTimeUnknown);
				editor.putLong("network_time_unavailable",
						this.networkTimeUnavailable);
				editor.putLong("network_time_2g", this.networkTime2G);
				editor.putLong("network_time_3g", this.networkTime3G);
				editor.putLong("network_time_wifi", this.networkTimeWifi);
				editor.putLong("network_time_unknown", this.networkTimeUnknown);
				editor.putLong("ui_foreground_time", this.uiForegroundTime);
				editor.putLong("run_time_rtc", this.totalRunTimeRtc);
				editor.putLong("connected_time_2g_rtc",
						this.connectedTime2GRtc);
				editor.putLong("connected_time_3g_rtc",
						this.connectedTime3GRtc);
				editor.putLong("connected_time_wifi_rtc",
						this.connectedTimeWifiRtc);
				editor.putLong("connected_time_unknown_rtc",
						this.connectedTimeUnknownRtc);
				editor.putLong("network_time_unavailable_rtc",
						this.networkTimeUnavailableRtc);
				editor.putLong("network_time_2g_rtc", this.networkTime2GRtc);
				editor.putLong("network_time_3g_rtc", this.networkTime3GRtc);
				editor.putLong("network_time_wifi_rtc", this.networkTimeWifiRtc);
				editor.putLong("network_time_unknown_rtc",
						this.networkTimeUnknownRtc);
				editor.putLong("ui_foreground_time_rtc", this.uiForegroundTimeRtc);
				editor.apply();
			}
		}

		// Seconds since local midnight, compared with reportTime. For example, 09:30:15 gives (9 ×
		// 60 + 30) × 60 + 15 = 34215.
		int dayTime = (date.getHours() * 60 + date.getMinutes()) * 60
				+ date.getSeconds();

		if (!records.isEmpty()) {
			// Sending waits until the time of day reaches this install's offset. Before login,
			// sendRecords keeps the reports for a later event.
			if (dayTime >= reportTime) {
				AppLog.i("ServiceStatManager", "send stat count="
						+ records.size() + ", report time=" + reportTime
						+ ", time now=" + dayTime);
				sendRecords(mSharedPreferences);
			}
		}

		// Creation credits no time, so the gap between the previous run's last event and this one
		// counts toward nothing.
		if (event == 0) {
			this.startCount += 1;
			// A failed probe (param -1) pins the count to Integer.MIN_VALUE. Later increments can
			// then never bring it back to 0 or to startCount, so addDailyRecord yields start type
			// 0 for that day.
			if (param == -1)
				this.uiFirstStartCount = -2147483648;
			else if (param == 1) {
				this.uiFirstStartCount += 1;
			}
			// Schedules the periodic report task 300000 ms (5 minutes) after creation; event 1
			// removes it.
			handler.postDelayed(periodicReportTask, 300000L);
		} else {
			// Elapsed-realtime delta since the previous event. A zero or negative delta is skipped
			// rather than credited.
			long time = clockTime - lastClockTime;
			if (time > 0L) {
				this.totalRunTime += time;
				addNetworkTime(time);
				if (uiForeground) {
					this.uiForegroundTime += time;
				}
				// Connected time runs from the checkpoint, which then moves to now so the next
				// event does not count the same span again.
				if (lastConnectedCheckTime != 0L) {
					if (clockTime > lastConnectedCheckTime) {
						addConnectedTime(clockTime - lastConnectedCheckTime);
					}
					lastConnectedCheckTime = clockTime;
				}
			}

			// The same crediting on the wall clock against lastTime. A backwards clock change
			// yields a negative delta, which is skipped.
			time = rtcTime - lastTime;
			if (time > 0L) {
				this.totalRunTimeRtc += time;
				addNetworkTimeRtc(time);
				if (uiForeground) {
					this.uiForegroundTimeRtc += time;
				}
				if (lastConnectedRtcTime != 0L) {
					if (rtcTime > lastConnectedRtcTime) {
						addConnectedTimeRtc(rtcTime - lastConnectedRtcTime);
					}
					lastConnectedRtcTime = rtcTime;
				}
			}
		}

		// Destruction ends any link and removes the periodic task; time up to now was already
		// credited above.
		if (event == 1) {
			this.networkType = 5;
			this.lastConnectedCheckTime = 0L;
			this.lastConnectedRtcTime = 0L;
			handler.removeCallbacks(periodicReportTask);
		} else if (event == 2) {
			// A second event 2 while a checkpoint is set is only logged. Connected time up to now
			// was already credited above under the previous link type, and the checkpoint restarts
			// here.
			if (lastConnectedCheckTime != 0L) {
				AppLog.w("ServiceStatManager",
						"EVENT_LINKD_CONNECTED invalid state lastConnectedCheckTime="
								+ lastConnectedCheckTime);
			}

			this.networkType = param;
			this.lastConnectedCheckTime = clockTime;
			this.lastConnectedRtcTime = rtcTime;
		} else if (event == 3) {
			// Event 3 ends the link as destruction does but leaves the periodic task scheduled.
			this.networkType = 5;
			this.lastConnectedCheckTime = 0L;
			this.lastConnectedRtcTime = 0L;
		} else if (event == 4) {
			// nothing to update
		} else if (event == 5) {
			// The new network type applies only to later intervals; the interval ending now was
			// already credited to the old type.
			this.currentNetType = param;
		} else if (event == 6) {
			this.uiForeground = (param == 1);
		}

		AppLog.v("ServiceStatManager", "after  update event=" + event
				+ ",rtcTime=" + rtcTime + ",lastTime=" + this.lastTime
				+ ",clockTime=" + clockTime + ",lastClockTime="
				+ this.lastClockTime + ",startCount=" + this.startCount
				+ ",uiFirstStartCount=" + this.uiFirstStartCount
				+ ",totalRunTime=" + this.totalRunTime + ",connectedTime2G="
				+ this.connectedTime2G + ",connectedTime3G="
				+ this.connectedTime3G + ",connectedTimeWifi="
				+ this.connectedTimeWifi + ",connectedTimeUnknown="
				+ this.connectedTimeUnknown + ",networkTimeUnavailable="
				+ this.networkTimeUnavailable + ",networkTime2G="
				+ this.networkTime2G + ",networkTime3G=" + this.networkTime3G
				+ ",networkTimeWifi=" + this.networkTimeWifi
				+ ",networkTimeUnknown=" + this.networkTimeUnknown
				+ ",uiForegroundTime=" + this.uiForegroundTime
				+ ",totalRunTimeRtc=" + this.totalRunTimeRtc
				+ ",connectedTime2GRtc=" + this.connectedTime2GRtc
				+ ",connectedTime3GRtc=" + this.connectedTime3GRtc
				+ ",connectedTimeWifiRtc=" + this.connectedTimeWifiRtc
				+ ",connectedTimeUnknownRtc=" + this.connectedTimeUnknownRtc
				+ ",networkTimeUnavailableRtc="
				+ this.networkTimeUnavailableRtc + ",networkTime2GRtc="
				+ this.networkTime2GRtc + ",networkTime3GRtc="
				+ this.networkTime3GRtc + ",networkTimeWifiRtc="
				+ this.networkTimeWifiRtc + ",networkTimeUnknownRtc="
				+ this.networkTimeUnknownRtc + ",uiForegroundTimeRtc="
				+ this.uiForegroundTimeRtc);
		// Both checkpoints move to this event so the next event measures from here.
		this.lastTime = rtcTime;
		this.lastClockTime = clockTime;

		// Every event persists the full counter set, so a killed process loses at most the
		// interval since its last event.
		SharedPreferences.Editor editor = mSharedPreferences.edit();

		editor.putLong("time", this.lastTime);
		editor.putInt("start_count", this.startCount);
		editor.putInt("ui_first_start", this.uiFirstStartCount);
		editor.putLong("run_time", this.totalRunTime);
		editor.putLong("connected_time_2g", this.connectedTime2G);
		editor.putLong("connected_time_3g", this.connectedTime3G);
		editor.putLong("connected_time_wifi", this.connectedTimeWifi);
		editor.putLong("connected_time_unknown", this.connectedTimeUnknown);
		editor.putLong("network_time_unavailable", this.networkTimeUnavailable);
		editor.putLong("network_time_2g", this.networkTime2G);
		editor.putLong("network_time_3g", this.networkTime3G);
		editor.putLong("network_time_wifi", this.networkTimeWifi);
		editor.putLong("network_time_unknown", this.networkTimeUnknown);
		editor.putLong("ui_foreground_time", this.uiForegroundTime);
		editor.putLong("run_time_rtc", this.totalRunTimeRtc);
		editor.putLong("connected_time_2g_rtc", this.connectedTime2GRtc);
		editor.putLong("connected_time_3g_rtc", this.connectedTime3GRtc);
		editor.putLong("connected_time_wifi_rtc", this.connectedTimeWifiRtc);
		editor.putLong("connected_time_unknown_rtc",
				this.connectedTimeUnknownRtc);
		editor.putLong("network_time_unavailable_rtc",
				this.networkTimeUnavailableRtc);
		editor.putLong("network_time_2g_rtc", this.networkTime2GRtc);
		editor.putLong("network_time_3g_rtc", this.networkTime3GRtc);
		editor.putLong("network_time_wifi_rtc", this.networkTimeWifiRtc);
		editor.putLong("network_time_unknown_rtc", this.networkTimeUnknownRtc);
		editor.putLong("ui_foreground_time_rtc", this.uiForegroundTimeRtc);
		editor.apply();
	}

	/**
	 * Bound to this manager; posted 5 minutes after each creation event and removed on
	 * destruction.
	 */
	Runnable periodicReportTask = new ReportTask(StatManager.this);

	/**
	 * Both clocks are read on the caller's thread, so a backlog on the handler does not shift the
	 * recorded instant. The probe result becomes the event parameter: 1 when found, 0 when not
	 * found, and -1 when no process list was available.
	 */
	public void onServiceCreate() {
		long rtcTime = System.currentTimeMillis();
		long clockTime = SystemClock.elapsedRealtime();
		AppLog.i("ServiceStatManager", "onServiceCreate rtcTime=" + rtcTime
				+ ", clockTime=" + clockTime);
		int nwt = -1;
		Boolean isForeground = isAppProcessRunning(context);
		if (isForeground == null) {
			nwt = -1;
		} else if (isForeground) {
			nwt = 1;
		} else {
			nwt = 0;
		}
		handler.post(new ServiceCreateTask(this, rtcTime, clockTime, nwt));
		// The listener is registered after the create task is posted, so change tasks posted later
		// run after it on the handler.
		NetworkReceiver.getInstance().addListener(this);
	}

	public void onServiceDestroy() {
		long rtcTime = System.currentTimeMillis();
		long clockTime = SystemClock.elapsedRealtime();
		AppLog.i("ServiceStatManager", "onServiceDestroy rtcTime=" + rtcTime
				+ ", clockTime=" + clockTime);
		handler.post(new ServiceDestroyTask(this, rtcTime, clockTime));
	}

	public void onLinkdConnected() {
		long rtcTime = System.currentTimeMillis();
		long clockTime = SystemClock.elapsedRealtime();
		// The link type is read at callback time and travels with the task.
		int networkType = NetworkUtil.getNetworkType(context);
		AppLog.i("ServiceStatManager", "onLinkdConnected rtcTime=" + rtcTime
				+ ", clockTime=" + clockTime + ", netType=" + networkType);
		handler.post(new LinkdConnectedTask(this, rtcTime, clockTime,
				networkType));

	}

	public void onLinkdDisconnected() {
		long rtcTime = System.currentTimeMillis();
		long clockTime = SystemClock.elapsedRealtime();
		AppLog.i("ServiceStatManager", "onLinkdDisconnected rtcTime=" + rtcTime
				+ ", clockTime=" + clockTime);
		handler.post(new LinkdDisconnectedTask(this, rtcTime, clockTime));
	}

	/**
	 * Builds the finished day's report from the current counters and appends it to records. It
	 * then stages the whole list as JSON in the caller's editor, which the caller applies.
	 */
	private void addDailyRecord(SharedPreferences.Editor mSharedPreferences,
			int finishedDay) {

		AppLog.i("ServiceStatManager", "report stat");
		ServiceStatReport record = new ServiceStatReport();
		record.day = finishedDay;
		record.versionCode = AppConfig.getVersionCode(context);

		// Start-type flags: no starts gives 0x1, every start finding the process gives 0x2, none
		// finding it gives 0x1, and a mix gives 0. For example, startCount 3 with
		// uiFirstStartCount 3 gives 0x2, and with 1 gives 0.
		byte failReason = 0;
		if (startCount == 0) {
			failReason = (byte) (failReason | 0x1);
		} else if (startCount == uiFirstStartCount) {
			failReason = (byte) (failReason | 0x2);
		} else if (uiFirstStartCount == 0) {
			failReason = (byte) (failReason | 0x1);
		}
		record.startType = failReason;

		// Narrowed to short, so counts above 32767 wrap.
		record.startCount = (short) startCount;

		// fall back to wall-clock times when the elapsed-clock total is out of range
		if (((totalRunTime > 88200000L) || (totalRunTime < 0L))
				&& ((totalRunTimeRtc >= 0L) && (totalRunTimeRtc <= 88200000L))) {
			// 88200000 ms is 24.5 hours. An elapsed total outside 0 to 24.5 hours is replaced by
			// the wall-clock set when that set is in range. Durations are rounded up to 10-second
			// units: 25001 ms gives (10000 + 25001 - 1) / 10000 = 3, and 0 stays 0.
			record.runTime = (short) ((10000L + totalRunTimeRtc - 1L) / 10000L);
			record.uiForegroundTime = (short) ((10000L + uiForegroundTimeRtc - 1L) / 10000L);

			// Six slots indexed by network type code: 0 unavailable, 1 Wi-Fi, 2 2G, 3 3G, 4 always
			// 0, and 5 unknown.
			record.networkTimes
					.add((short) ((10000L + networkTimeUnavailableRtc - 1L) / 10000L));
			record.networkTimes.add((short) ((10000L + networkTimeWifiRtc - 1L) / 10000L));
			record.networkTimes.add((short) ((10000L + networkTime2GRtc - 1L) / 10000L));
			record.networkTimes.add((short) ((10000L + networkTime3GRtc - 1L) / 10000L));
			record.networkTimes.add((short) 0);
			record.networkTimes
					.add((short) ((10000L + networkTimeUnknownRtc - 1L) / 10000L));

			// Connected slots use the same indexing, and slots 0 and 4 are always 0 because no
			// link bucket maps to them.
			record.connectedTimes.add((short) 0);
			record.connectedTimes.add((short) ((10000L + connectedTimeWifiRtc - 1L) / 10000L));
			record.connectedTimes.add((short) ((10000L + connectedTime2GRtc - 1L) / 10000L));
			record.connectedTimes.add((short) ((10000L + connectedTime3GRtc - 1L) / 10000L));
			record.connectedTimes.add((short) 0);
			record.connectedTimes
					.add((short) ((10000L + connectedTimeUnknownRtc - 1L) / 10000L));
		} else {
			// Elapsed-realtime set, also in rounded-up 10-second units; 24.5 hours is 8820 units,
			// well inside a short.
			record.runTime = (short) ((10000L + totalRunTime - 1L) / 10000L);
			record.uiForegroundTime = (short) ((10000L + uiForegroundTime - 1L) / 10000L);

			record.networkTimes
					.add((short) ((10000L + networkTimeUnavailable - 1L) / 10000L));
			record.networkTimes.add((short) ((10000L + networkTimeWifi - 1L) / 10000L));
			record.networkTimes.add((short) ((10000L + networkTime2G - 1L) / 10000L));
			record.networkTimes.add((short) ((10000L + networkTime3G - 1L) / 10000L));
			record.networkTimes.add((short) 0);
			record.networkTimes.add((short) ((10000L + networkTimeUnknown - 1L) / 10000L));

			record.connectedTimes.add((short) 0);
			record.connectedTimes.add((short) ((10000L + connectedTimeWifi - 1L) / 10000L));
			record.connectedTimes.add((short) ((10000L + connectedTime2G - 1L) / 10000L));
			record.connectedTimes.add((short) ((10000L + connectedTime3G - 1L) / 10000L));
			record.connectedTimes.add((short) 0);
			record.connectedTimes.add((short) ((10000L + connectedTimeUnknown - 1L) / 10000L));
		}
		// The report stays pending until a send pass finds a login, and its JSON copy lets a
		// restarted service reload it.
		this.records.add(record);
		saveHistory(mSharedPreferences);
	}

	/**
	 * Fills the identity and device fields into every pending report and hands each to the sender
	 * under its own sequence id.
	 */
	private void sendRecords(SharedPreferences mSharedPreferences) {
		// Without an app id and uid, nothing is sent or cleared, and the reports wait for a later
		// event past reportTime.
		if ((config.getAppId() <= 0) || (config.getUid() == 0)) {
			AppLog.i("ServiceStatManager", "not logined, delay send stat");
			return;
		}
		for (ServiceStatReport record : records){
			record.uid = config.getUid();
			record.appId = config.getAppId();
			record.seqId = this.sender.nextSeqId();
			record.channel = AppConfig.getChannel(context);
			
			record.model = Build.MODEL;
			record.rom = RomInfo.getRomName();
			this.sender.send(record, 712, record.seqId);
		}
		
		// Pending reports are dropped from memory and from preferences once all have been handed
		// to the sender.
		this.records.clear();
		mSharedPreferences.edit().remove("history_record").apply();
		AppLog.i("ServiceStatManager", "send stat finish");
	}

	@Override
	public void onNetworkStateChanged(boolean isConnected) {
		long rtcTime = System.currentTimeMillis();
		long clockTime = SystemClock.elapsedRealtime();
		// A lost connection is passed as network type 0, which addNetworkTime counts as
		// unavailable.
		int netType = isConnected ? NetworkUtil.getNetworkType(context) : 0;
		AppLog.i("ServiceStatManager", "onNetworkStateChanged rtcTime="
				+ rtcTime + ", clockTime=" + clockTime + ", netType=" + netType);
        handler.post(new NetworkChangedTask(this, rtcTime, clockTime, netType));
	}

	public void onUIForegroundChange(boolean isForeground) {
		long rtcTime = System.currentTimeMillis();
		long clockTime = SystemClock.elapsedRealtime();
		// The foreground flag is passed as 1 or 0, together with both clocks stamped here.
		int isForegroundInt = isForeground ? 1:0;
		AppLog.i("ServiceStatManager", "onUIForegroundChange rtcTime="
				+ rtcTime + ", clockTime=" + clockTime + ", uiForeground="
				+ isForegroundInt);
        handler.post(new UiForegroundTask(this, rtcTime, clockTime, isForegroundInt));
	}

	/**
	 * Only stages the JSON in the given editor; nothing is written until the caller applies it.
	 * Reports whose toJson returns null are left out, and on any exception the key is not touched.
	 */
	private void saveHistory(SharedPreferences.Editor editor) {
		try {
			
			JSONArray array = new JSONArray();
			for (ServiceStatReport record: records) {
				JSONObject obj = record.toJson();
				if (obj != null)
					array.put(obj);
			}

			JSONObject object = new JSONObject();
			object.put("records", array);
			
			editor.putString("history_record", object.toString());
		} catch (Exception e) {
			AppLog.i("ServiceStatManager", "save history records fail",
					e);
		}
	}

	/**
	 * Appends each stored report that fromJson accepts; a missing or empty value adds nothing.
	 * Unparsable history is logged and removed, so it cannot fail every later creation.
	 */
	private void loadHistory(SharedPreferences mSharedPreferences) {
		try {
			String historyRecords = mSharedPreferences.getString(
					"history_record", null);
			if (!TextUtils.isEmpty(historyRecords)) {
				JSONObject object = new JSONObject(historyRecords);
				JSONArray array = object.getJSONArray("records");
				for (int i = 0; i < array.length(); ++i) {
					JSONObject recordObject = array.getJSONObject(i);
					ServiceStatReport record = new ServiceStatReport();
					if (record.fromJson(recordObject)) {
						this.records.add(record);
					}
				}
				AppLog.i("ServiceStatManager", "load history records count="
						+ records.size());
			}
		} catch (Exception e) {
			AppLog.i("ServiceStatManager", "load history records fail",
					e);
			mSharedPreferences.edit().remove("history_record").apply();
		}
	}

	/**
	 * Three-way probe: true when a process with the hard-coded name is running, false when the
	 * list lacks it, and null when the system returned no list.
	 */
	private static Boolean isAppProcessRunning(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// all running app processes
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();

		if (appProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

				if ("sg.bigo.xhalo.weihui".equals(appProcess.processName)) {
					return true;
				}
			}
			return false;
		} else {
			return null;
		}

	}
}
