/*
 * Keeps daily totals of run time, UI foreground time, and time online and linked per network type,
 * each measured by both the elapsed clock and the wall clock. Public callbacks capture both clocks
 * on the caller's thread and post a task to the shared handler, where handleEvent applies the
 * event. handleEvent loads totals from SharedPreferences on a start, turns a finished day into a
 * queued ServiceStatReport, sends the queue after a random daily time once logged in, and saves
 * every total after each event. onServiceCreate must come first, because its start event loads
 * saved state and schedules the periodic check.
 */
package com.yy.sdk.stat;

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

import com.yy.sdk.config.AppConfig;
import com.yy.sdk.protocol.stats.ServiceStatReport;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.ShieldSyncListener;
import sg.bigo.svcapi.util.RomInfo;

public class ServiceStatManager implements ShieldSyncListener {
    /**
     * Five minutes in milliseconds. The periodic task re-posts itself at this interval, so time
     * keeps being credited and saved even when no other event arrives.
     */
    private static final long CHECK_PERIOD_TIME = 300000;
    /**
     * Keys in the PREF_NAME preferences file. Each total has its own key, and the _rtc keys hold
     * the wall-clock versions of the same totals.
     */
    private static final String EXTRA_RUN_TIME = "run_time";
    private static final String EXTRA_START_COUNT = "start_count";
    private static final String EXTRA_STAT_TIME = "time";
    private static final String EXTRA_UI_FIRST_START = "ui_first_start";
    private static final String EXTRA_CONNECTED_TIME_2G = "connected_time_2g";
    private static final String EXTRA_CONNECTED_TIME_3G = "connected_time_3g";
    private static final String EXTRA_CONNECTED_TIME_WIFI = "connected_time_wifi";
    private static final String EXTRA_CONNECTED_TIME_UNKNOWN = "connected_time_unknown";
    private static final String EXTRA_NETWORK_TIME_UNAVAILABLE = "network_time_unavailable";
    private static final String EXTRA_NETWORK_TIME_2G = "network_time_2g";
    private static final String EXTRA_NETWORK_TIME_3G = "network_time_3g";
    private static final String EXTRA_NETWORK_TIME_WIFI = "network_time_wifi";
    private static final String EXTRA_NETWORK_TIME_UNKNOWN = "network_time_unknown";
    private static final String EXTRA_UI_FOREGROUND_TIME = "ui_foreground_time";
    private static final String EXTRA_RUN_TIME_RTC = "run_time_rtc";
    private static final String EXTRA_CONNECTED_TIME_2G_RTC = "connected_time_2g_rtc";
    private static final String EXTRA_CONNECTED_TIME_3G_RTC = "connected_time_3g_rtc";
    private static final String EXTRA_CONNECTED_TIME_WIFI_RTC = "connected_time_wifi_rtc";
    private static final String EXTRA_CONNECTED_TIME_UNKNOWN_RTC = "connected_time_unknown_rtc";
    private static final String EXTRA_NETWORK_TIME_UNAVAILABLE_RTC = "network_time_unavailable_rtc";
    private static final String EXTRA_NETWORK_TIME_2G_RTC = "network_time_2g_rtc";
    private static final String EXTRA_NETWORK_TIME_3G_RTC = "network_time_3g_rtc";
    private static final String EXTRA_NETWORK_TIME_WIFI_RTC = "network_time_wifi_rtc";
    private static final String EXTRA_NETWORK_TIME_UNKNOWN_RTC = "network_time_unknown_rtc";
    private static final String EXTRA_UI_FOREGROUND_TIME_RTC = "ui_foreground_time_rtc";
    /**
     * Holds the chosen send threshold as an int, in seconds after local midnight.
     */
    private static final String EXTRA_REPORT_TIME = "report_time";
    /**
     * Holds the JSON written by saveHistory for reports not yet sent.
     */
    private static final String EXTRA_HISTORY_RECORD = "history_record";
    private static final String PREF_NAME = "service_stat";
    private static final String TAG = "ServiceStatManager";
    /**
     * Formats a wall-clock time as an eight-digit local day string. Two events fall on the same
     * day when their strings are equal, and the previous day's string is parsed as an int to label
     * its report.
     */
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Number of start events today. uiFirstStartCount counts the starts where the app process was
     * already running, and is set to Integer.MIN_VALUE when that could not be determined.
     */
    private int startCount;
    private int uiFirstStartCount;
    /**
     * Elapsed-clock totals in milliseconds for the current day. The Rtc fields below hold the same
     * totals measured by wall-clock differences.
     */
    private long totalRunTime;
    private long connectedTime2G;
    private long connectedTime3G;
    private long connectedTimeWifi;
    private long connectedTimeUnknown;
    private long networkTimeUnavailable;
    private long networkTime2G;
    private long networkTime3G;
    private long networkTimeWifi;
    private long networkTimeUnknown;
    private long uiForegroundTime;
    private long totalRunTimeRtc;
    private long connectedTime2GRtc;
    private long connectedTime3GRtc;
    private long connectedTimeWifiRtc;
    private long connectedTimeUnknownRtc;
    private long networkTimeUnavailableRtc;
    private long networkTime2GRtc;
    private long networkTime3GRtc;
    private long networkTimeWifiRtc;
    private long networkTimeUnknownRtc;
    private long uiForegroundTimeRtc;
    /**
     * Whether the UI is in the foreground, as last reported by a foreground-change event. While
     * true, each credited interval is also added to the foreground totals.
     */
    private boolean uiForeground = false;
    /**
     * Wall-clock time of the previous event, saved under EXTRA_STAT_TIME. A value of 0 means no
     * event has been recorded, which skips the day-change check.
     */
    private long lastTime;
    /**
     * Elapsed-clock time of the previous event. It is not saved, since the elapsed clock restarts
     * at boot. The start event credits nothing and then sets it.
     */
    private long lastClockTime = 0;
    /**
     * Elapsed-clock and wall-clock start of the current linked span. A value of 0 means not
     * linked. Each event that credits link time moves both forward to that event's time.
     */
    private long lastConnectedClockTime = 0;
    private long lastConnectedRtcTime = 0;
    /**
     * Network type used to bucket elapsed time, per addNetworkTime: 1 is wifi, 2 is 2G, 3 is 3G, 5
     * is unknown, and 0 or any other value is unavailable.
     */
    private int currentNetType;
    /**
     * Network type of the current link. It is 5 while not linked, which addConnectedTime buckets
     * as unknown.
     */
    private int connectedNetType = 5;
    /**
     * Seconds after local midnight, from 0 to 57599, from which queued reports may be sent. A
     * value of 0 means none has been chosen yet and triggers a new random pick.
     */
    private int reportTime;
    /**
     * Finished daily reports waiting to be sent. saveHistory mirrors them into
     * EXTRA_HISTORY_RECORD so they survive a restart.
     */
    private List<ServiceStatReport> records;
    /**
     * The callbacks and the periodic task post to this handler, so the handleEvent calls they make
     * run one after another on its thread.
     */
    Handler handler = ThreadUtil.getHandler();
    /**
     * Supplies the uid and sequence id that sendRecords requires before sending.
     */
    AppConfig config;

    /**
     * Sends the reports and supplies a fresh tag for each one.
     */
    StatCollector sender;

    Context context;

    /**
     * Counters start at zero here and are replaced by the saved values when the start event runs.
     */
    public ServiceStatManager(Context context, AppConfig config, StatCollector sender) {
        this.records = new ArrayList<ServiceStatReport>();
        this.reportTime = 0;
        this.startCount = 0;
        this.uiFirstStartCount = 0;
        this.lastTime = 0;
        this.totalRunTime = 0;
        this.connectedTime2G = 0;
        this.connectedTime3G = 0;
        this.connectedTimeWifi = 0;
        this.connectedTimeUnknown = 0;
        this.networkTimeUnavailable = 0;
        this.networkTime2G = 0;
        this.networkTime3G = 0;
        this.networkTimeWifi = 0;
        this.networkTimeUnknown = 0;
        this.uiForegroundTime = 0;
        this.totalRunTimeRtc = 0;
        this.connectedTime2GRtc = 0;
        this.connectedTime3GRtc = 0;
        this.connectedTimeWifiRtc = 0;
        this.connectedTimeUnknownRtc = 0;
        this.networkTimeUnavailableRtc = 0;
        this.networkTime2GRtc = 0;
        this.networkTime3GRtc = 0;
        this.networkTimeWifiRtc = 0;
        this.networkTimeUnknownRtc = 0;
        this.uiForegroundTimeRtc = 0;
        BaseLogger.i(TAG, "init");

        this.context = context;
        this.sender = sender;
        this.config = config;

        // Samples the network now, so time before the first network-change event lands in the
        // right bucket. A value of 0 selects the unavailable bucket.
        currentNetType = FileUtil2.isNetworkAvailable(this.context) ? FileUtil2.getNetworkType(this.context) : 0;
    }

    /**
     * Event codes for handleEvent. The data argument is the alive state (-1, 0 or 1) for a start,
     * the network type for a connect or a network change, and 1 or 0 for a foreground change.
     */
    static final int EVENT_SVC_START = 0;
    static final int EVENT_SVC_STOP = 1;
    static final int EVENT_CONNECT = 2;
    static final int EVENT_DISCONNECT = 3;
    static final int EVENT_PERIODIC_CHECK = 4;
    static final int EVENT_NETWORK_CHANGED = 5;
    static final int EVENT_FOREGROUND_CHANGED = 6;

    /**
     * Credits linked time to the bucket of the link's network type. There is no unavailable bucket
     * here, so 5 and every value other than 1, 2 and 3 go to unknown.
     */
    private void addConnectedTime(long time) {
        switch (connectedNetType) {
        case 1:
            connectedTimeWifi += time;
            break;
        case 2:
            connectedTime2G += time;
            break;
        case 3:
            connectedTime3G += time;
            break;
        default:
            connectedTimeUnknown += time;
            break;
        }
    }

    /**
     * Credits an interval to the bucket of the current network type. Unlike the link buckets, 5
     * goes to unknown, and everything else outside 1 to 3, including 0, goes to unavailable.
     */
    private void addNetworkTime(long time) {
        switch (currentNetType) {
        case 1:
            networkTimeWifi += time;
            break;
        case 2:
            networkTime2G += time;
            break;
        case 3:
            networkTime3G += time;
            break;
        case 5:
            networkTimeUnknown += time;
            break;
        default:
            networkTimeUnavailable += time;
            break;
        }
    }

    /**
     * Wall-clock counterpart of addConnectedTime, using the same type mapping.
     */
    private void addConnectedTimeRtc(long time) {
        switch (connectedNetType) {
        case 1:
            connectedTimeWifiRtc += time;
            break;
        case 2:
            connectedTime2GRtc += time;
            break;
        case 3:
            connectedTime3GRtc += time;
            break;
        default:
            connectedTimeUnknownRtc += time;
            break;
        }
    }

    /**
     * Wall-clock counterpart of addNetworkTime, using the same type mapping.
     */
    private void addNetworkTimeRtc(long time) {
        switch (currentNetType) {
        case 1:
            networkTimeWifiRtc += time;
            break;
        case 2:
            networkTime2GRtc += time;
            break;
        case 3:
            networkTime3GRtc += time;
            break;
        case 5:
            networkTimeUnknownRtc += time;
            break;
        default:
            networkTimeUnavailableRtc += time;
            break;
        }
    }

    /**
     * Posted by the start event and removed by the stop event. Each run feeds a periodic event,
     * which credits elapsed time and runs the day-change and send checks, then schedules itself
     * again.
     */
    Runnable periodicTask = new Runnable() {
        public void run() {
            long currentTime = System.currentTimeMillis();
            long clockTime = SystemClock.elapsedRealtime();
            handleEvent(EVENT_PERIODIC_CHECK, currentTime, clockTime, 0);
            handler.postDelayed(this, CHECK_PERIOD_TIME);
        }
    };

    /**
     * Applies one event in a fixed order: load saved state on a start, choose a send threshold,
     * close out a finished day, send queued reports, credit the interval since the previous event,
     * apply the event's state change, then save. Crediting comes before the state change, so each
     * interval is charged to the network, link and foreground state that held during it.
     */
    final void handleEvent(int event, long rtcTime, long clockTime, int data) {
        // The day and the time of day below both come from the event's wall-clock time in the
        // default time zone, not from the moment this task runs.
        Date date = new Date(rtcTime);
        String today = dayFormat.format(date);
        BaseLogger.d(TAG, "before update event=" + event
                + ",rtcTime=" + rtcTime + ",lastTime=" + lastTime + ",clockTime=" + clockTime
                + ",lastClockTime=" + lastClockTime + ",startCount=" + startCount
                + ",uiFirstStartCount=" + uiFirstStartCount + ",totalRunTime=" + totalRunTime
                + ",connectedTime2G=" + connectedTime2G
                + ",connectedTime3G=" + connectedTime3G + ",connectedTimeWifi=" + connectedTimeWifi
                + ",connectedTimeUnknown=" + connectedTimeUnknown
                + ",networkTimeUnavailable=" + networkTimeUnavailable
                + ",networkTime2G=" + networkTime2G + ",networkTime3G=" + networkTime3G
                + ",networkTimeWifi=" + networkTimeWifi
                + ",networkTimeUnknown=" + networkTimeUnknown
                + ",uiForegroundTime=" + uiForegroundTime
                + ",totalRunTimeRtc=" + totalRunTimeRtc + ",connectedTime2GRtc=" + connectedTime2GRtc
                + ",connectedTime3GRtc=" + connectedTime3GRtc
                + ",connectedTimeWifiRtc=" + connectedTimeWifiRtc
                + ",connectedTimeUnknownRtc=" + connectedTimeUnknownRtc
                + ",networkTimeUnavailableRtc=" + networkTimeUnavailableRtc
                + ",networkTime2GRtc=" + networkTime2GRtc + ",networkTime3GRtc=" + networkTime3GRtc
                + ",networkTimeWifiRtc=" + networkTimeWifiRtc + ",networkTimeUnknownRtc="
                + networkTimeUnknownRtc + ",uiForegroundTimeRtc=" + uiForegroundTimeRtc);
        // Opened on every event, since both loading and saving go through this file.
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // On a start, the in-memory totals are replaced by the saved ones, so a service restarted
        // within the same day continues that day's totals.
        if (event == EVENT_SVC_START) {
            lastTime = preferences.getLong(EXTRA_STAT_TIME, 0);
            startCount = preferences.getInt(EXTRA_START_COUNT, 0);
            uiFirstStartCount = preferences.getInt(EXTRA_UI_FIRST_START, 0);
            totalRunTime = preferences.getLong(EXTRA_RUN_TIME, 0);

            connectedTime2G = preferences.getLong(EXTRA_CONNECTED_TIME_2G, 0);
            connectedTime3G = preferences.getLong(EXTRA_CONNECTED_TIME_3G, 0);
            connectedTimeWifi = preferences.getLong(EXTRA_CONNECTED_TIME_WIFI, 0);
            connectedTimeUnknown = preferences.getLong(EXTRA_CONNECTED_TIME_UNKNOWN, 0);
            networkTimeUnavailable = preferences.getLong(EXTRA_NETWORK_TIME_UNAVAILABLE, 0);
            networkTime2G = preferences.getLong(EXTRA_NETWORK_TIME_2G, 0);
            networkTime3G = preferences.getLong(EXTRA_NETWORK_TIME_3G, 0);
            networkTimeWifi = preferences.getLong(EXTRA_NETWORK_TIME_WIFI, 0);
            networkTimeUnknown = preferences.getLong(EXTRA_NETWORK_TIME_UNKNOWN, 0);
            uiForegroundTime = preferences.getLong(EXTRA_UI_FOREGROUND_TIME, 0);

            totalRunTimeRtc = preferences.getLong(EXTRA_RUN_TIME_RTC, 0);
            connectedTime2GRtc = preferences.getLong(EXTRA_CONNECTED_TIME_2G_RTC, 0);
            connectedTime3GRtc = preferences.getLong(EXTRA_CONNECTED_TIME_3G_RTC, 0);
            connectedTimeWifiRtc = preferences.getLong(EXTRA_CONNECTED_TIME_WIFI_RTC, 0);
            connectedTimeUnknownRtc = preferences.getLong(EXTRA_CONNECTED_TIME_UNKNOWN_RTC, 0);
            networkTimeUnavailableRtc = preferences.getLong(EXTRA_NETWORK_TIME_UNAVAILABLE_RTC, 0);
            networkTime2GRtc = preferences.getLong(EXTRA_NETWORK_TIME_2G_RTC, 0);
            networkTime3GRtc = preferences.getLong(EXTRA_NETWORK_TIME_3G_RTC, 0);
            networkTimeWifiRtc = preferences.getLong(EXTRA_NETWORK_TIME_WIFI_RTC, 0);
            networkTimeUnknownRtc = preferences.getLong(EXTRA_NETWORK_TIME_UNKNOWN_RTC, 0);
            uiForegroundTimeRtc = preferences.getLong(EXTRA_UI_FOREGROUND_TIME_RTC, 0);
            
            // A report time stored with another type raises ClassCastException. It is logged and
            // reportTime keeps its current value, so a 0 is replaced by a new random pick just
            // below.
            try {
                reportTime = preferences.getInt(EXTRA_REPORT_TIME, 0);
            } catch (ClassCastException e) {
                BaseLogger.e(TAG, "report_time:" + e.getMessage());
            }
            // Appends the saved unsent reports to records.
            loadHistory(preferences);
        }

        // For example, a pick of 36000 means reports go out at or after 10:00:00 local time. The
        // range 0 to 57599 ends at 15:59:59, and the value is saved so it stays the same across
        // restarts.
        if (reportTime == 0) {
            Random rand = new Random();
            reportTime = rand.nextInt(57600);
            preferences.edit().putInt(EXTRA_REPORT_TIME, reportTime).apply();
        }

        // If the previous event's day string differs from this event's, the totals so far belong
        // to that earlier day and are reported, then reset. The gap between the previous event and
        // this one is credited further down, after the reset, so it counts toward the new day.
        if (lastTime != 0) {
            String lastDay = dayFormat.format(new Date(lastTime));
            if (!today.equals(lastDay)) {
                BaseLogger.i(TAG, "report stat lastDay=" + lastDay + ",today=" + today);
                SharedPreferences.Editor editor = preferences.edit();
                // The report and the saved queue go into this editor, which is applied together
                // with the reset totals.
                reportStat(editor, Integer.parseInt(lastDay));
                startCount = 0;
                uiFirstStartCount = 0;
                totalRunTime = 0;

                connectedTime2G = 0;
                connectedTime3G = 0;
                connectedTimeWifi = 0;
                connectedTimeUnknown = 0;
                networkTimeUnavailable = 0;
                networkTime2G = 0;
                networkTime3G = 0;
                networkTimeWifi = 0;
                networkTimeUnknown = 0;
                uiForegroundTime = 0;

                totalRunTimeRtc = 0;
                connectedTime2GRtc = 0;
                connectedTime3GRtc = 0;
                connectedTimeWifiRtc = 0;
                connectedTimeUnknownRtc = 0;
                networkTimeUnavailableRtc = 0;
                networkTime2GRtc = 0;
                networkTime3GRtc = 0;
                networkTimeWifiRtc = 0;
                networkTimeUnknownRtc = 0;
                uiForegroundTimeRtc = 0;

                // Stores this event's time as the day start. The final save at the end of this
                // method writes the same keys again.
                editor.putLong(EXTRA_STAT_TIME, rtcTime);
                editor.putInt(EXTRA_START_COUNT, startCount);
                editor.putInt(EXTRA_UI_FIRST_START, uiFirstStartCount);
                editor.putLong(EXTRA_RUN_TIME, totalRunTime);
                editor.putLong(EXTRA_CONNECTED_TIME_2G, connectedTime2G);
                editor.putLong(EXTRA_CONNECTED_TIME_3G, connectedTime3G);
                editor.putLong(EXTRA_CONNECTED_TIME_WIFI, connectedTimeWifi);
                editor.putLong(EXTRA_CONNECTED_TIME_UNKNOWN, connectedTimeUnknown);
                editor.putLong(EXTRA_NETWORK_TIME_UNAVAILABLE, networkTimeUnavailable);
                editor.putLong(EXTRA_NETWORK_TIME_2G, networkTime2G);
                editor.putLong(EXTRA_NETWORK_TIME_3G, networkTime3G);
                editor.putLong(EXTRA_NETWORK_TIME_WIFI, networkTimeWifi);
                editor.putLong(EXTRA_NETWORK_TIME_UNKNOWN, networkTimeUnknown);
                editor.putLong(EXTRA_UI_FOREGROUND_TIME, uiForegroundTime);
                editor.putLong(EXTRA_RUN_TIME_RTC, totalRunTimeRtc);
                editor.putLong(EXTRA_CONNECTED_TIME_2G_RTC, connectedTime2GRtc);
                editor.putLong(EXTRA_CONNECTED_TIME_3G_RTC, connectedTime3GRtc);
                editor.putLong(EXTRA_CONNECTED_TIME_WIFI_RTC, connectedTimeWifiRtc);
                editor.putLong(EXTRA_CONNECTED_TIME_UNKNOWN_RTC, connectedTimeUnknownRtc);
                editor.putLong(EXTRA_NETWORK_TIME_UNAVAILABLE_RTC, networkTimeUnavailableRtc);
                editor.putLong(EXTRA_NETWORK_TIME_2G_RTC, networkTime2GRtc);
                editor.putLong(EXTRA_NETWORK_TIME_3G_RTC, networkTime3GRtc);
                editor.putLong(EXTRA_NETWORK_TIME_WIFI_RTC, networkTimeWifiRtc);
                editor.putLong(EXTRA_NETWORK_TIME_UNKNOWN_RTC, networkTimeUnknownRtc);
                editor.putLong(EXTRA_UI_FOREGROUND_TIME_RTC, uiForegroundTimeRtc);
                editor.apply();
            }
        }

        // Seconds since local midnight for the event, compared with reportTime. For example,
        // 10:30:15 gives (10 * 60 + 30) * 60 + 15 = 37815.
        int timeNow = ((date.getHours() * 60 + date.getMinutes()) * 60 + date.getSeconds());
        // Before the threshold, or when not logged in, reports stay queued and this check repeats
        // on later events. A report created by the rollover above can go out in the same call if
        // the time is already past the threshold.
        if (!records.isEmpty() && timeNow >= reportTime) {
            BaseLogger.i(TAG, "send stat count=" + records.size() + ", report time=" + reportTime
                        + ", time now=" + timeNow);
            sendRecords(preferences);
        }

        // A start only counts itself and schedules the periodic task. It credits no time, because
        // lastClockTime does not yet describe an event of this run.
        if (event == EVENT_SVC_START) {
            startCount += 1;
            // data is the alive state from onServiceCreate. A value of -1 (unknown) sets the
            // Integer.MIN_VALUE marker, 1 counts a start with the app process already running, and
            // 0 leaves the count as it is.
            if (data == -1) {
                uiFirstStartCount = 0x80000000;
            } else if (data == 1) {
                uiFirstStartCount += 1;
            }
            handler.postDelayed(periodicTask, CHECK_PERIOD_TIME);
        } else {
            // Elapsed-clock interval since the previous event, for example 300000 ms for a
            // periodic tick. A zero or negative difference is skipped and credits nothing.
            long timeDiff = clockTime - lastClockTime;
            if (timeDiff > 0) {
                totalRunTime += timeDiff;
                addNetworkTime(timeDiff);

                if (uiForeground) {
                    uiForegroundTime += timeDiff;
                }

                // The linked span runs from lastConnectedClockTime to now and then restarts at
                // now, so each event credits only the part not yet counted. When not linked (value
                // 0), nothing is credited.
                if (lastConnectedClockTime != 0) {
                    if (clockTime > lastConnectedClockTime) {
                        long connectedTime = clockTime - lastConnectedClockTime;
                        addConnectedTime(connectedTime);
                    }

                    lastConnectedClockTime = clockTime;
                }
            }

            // Same crediting by wall clock, measured from lastTime. A wall clock set backwards
            // gives a non-positive difference, and that interval is dropped.
            timeDiff = rtcTime - lastTime;
            if (timeDiff > 0) {
                totalRunTimeRtc += timeDiff;
                addNetworkTimeRtc(timeDiff);

                if (uiForeground) {
                    uiForegroundTimeRtc += timeDiff;
                }

                if (lastConnectedRtcTime != 0) {
                    if (rtcTime > lastConnectedRtcTime) {
                        long connectedTime = rtcTime - lastConnectedRtcTime;
                        addConnectedTimeRtc(connectedTime);
                    }

                    lastConnectedRtcTime = rtcTime;
                }
            }
        }

        // State changes come after crediting, so the interval just credited is charged to the old
        // state. For example, on a change from wifi (1) to 3G (3), the time up to the change goes
        // to the wifi bucket.
        if (event == EVENT_SVC_STOP) {
            // Stopping ends any linked span and cancels the periodic task.
            connectedNetType = 5;
            lastConnectedClockTime = 0;
            lastConnectedRtcTime = 0;
            handler.removeCallbacks(periodicTask);
        } else if (event == EVENT_CONNECT) {
            // A connect while a span is open is only logged. The open span was already credited up
            // to now above, so restarting it here loses no time.
            if (lastConnectedClockTime != 0) {
                BaseLogger.w(TAG, "EVENT_LINKD_CONNECTED invalid state lastConnectedCheckTime="
                        + lastConnectedClockTime);
            }
            connectedNetType = data;
            lastConnectedClockTime = clockTime;
            lastConnectedRtcTime = rtcTime;
        } else if (event == EVENT_DISCONNECT) {
            // Ends the linked span. Its time up to now was credited above.
            connectedNetType = 5;
            lastConnectedClockTime = 0;
            lastConnectedRtcTime = 0;
        } else if (event == EVENT_PERIODIC_CHECK) {
            // do nothing
        } else if (event == EVENT_NETWORK_CHANGED) {
            // The new network type applies to intervals from this event on.
            currentNetType = data;
        } else if (event == EVENT_FOREGROUND_CHANGED) {
            uiForeground = (data == 1);
        }

        BaseLogger.d(TAG, "after  update event=" + event
                + ",rtcTime=" + rtcTime + ",lastTime=" + lastTime + ",clockTime=" + clockTime
                + ",lastClockTime=" + lastClockTime + ",startCount=" + startCount
                + ",uiFirstStartCount=" + uiFirstStartCount + ",totalRunTime=" + totalRunTime
                + ",connectedTime2G=" + connectedTime2G
                + ",connectedTime3G=" + connectedTime3G + ",connectedTimeWifi=" + connectedTimeWifi
                + ",connectedTimeUnknown=" + connectedTimeUnknown
                + ",networkTimeUnavailable=" + networkTimeUnavailable
                + ",networkTime2G=" + networkTime2G + ",networkTime3G=" + networkTime3G
                + ",networkTimeWifi=" + networkTimeWifi
                + ",networkTimeUnknown=" + networkTimeUnknown
                + ",uiForegroundTime=" + uiForegroundTime
                + ",totalRunTimeRtc=" + totalRunTimeRtc + ",connectedTime2GRtc=" + connectedTime2GRtc
                + ",connectedTime3GRtc=" + connectedTime3GRtc
                + ",connectedTimeWifiRtc=" + connectedTimeWifiRtc
                + ",connectedTimeUnknownRtc=" + connectedTimeUnknownRtc
                + ",networkTimeUnavailableRtc=" + networkTimeUnavailableRtc
                + ",networkTime2GRtc=" + networkTime2GRtc + ",networkTime3GRtc=" + networkTime3GRtc
                + ",networkTimeWifiRtc=" + networkTimeWifiRtc + ",networkTimeUnknownRtc="
                + networkTimeUnknownRtc + ",uiForegroundTimeRtc=" + uiForegroundTimeRtc);

        // This event becomes the start of the next interval for both clocks.
        lastTime = rtcTime;
        lastClockTime = clockTime;

        // Every total is saved after every event, and apply writes asynchronously. lastClockTime
        // and the link span starts are not saved.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(EXTRA_STAT_TIME, lastTime);
        editor.putInt(EXTRA_START_COUNT, startCount);
        editor.putInt(EXTRA_UI_FIRST_START, uiFirstStartCount);
        editor.putLong(EXTRA_RUN_TIME, totalRunTime);
        editor.putLong(EXTRA_CONNECTED_TIME_2G, connectedTime2G);
        editor.putLong(EXTRA_CONNECTED_TIME_3G, connectedTime3G);
        editor.putLong(EXTRA_CONNECTED_TIME_WIFI, connectedTimeWifi);
        editor.putLong(EXTRA_CONNECTED_TIME_UNKNOWN, connectedTimeUnknown);
        editor.putLong(EXTRA_NETWORK_TIME_UNAVAILABLE, networkTimeUnavailable);
        editor.putLong(EXTRA_NETWORK_TIME_2G, networkTime2G);
        editor.putLong(EXTRA_NETWORK_TIME_3G, networkTime3G);
        editor.putLong(EXTRA_NETWORK_TIME_WIFI, networkTimeWifi);
        editor.putLong(EXTRA_NETWORK_TIME_UNKNOWN, networkTimeUnknown);
        editor.putLong(EXTRA_UI_FOREGROUND_TIME, uiForegroundTime);
        editor.putLong(EXTRA_RUN_TIME_RTC, totalRunTimeRtc);
        editor.putLong(EXTRA_CONNECTED_TIME_2G_RTC, connectedTime2GRtc);
        editor.putLong(EXTRA_CONNECTED_TIME_3G_RTC, connectedTime3GRtc);
        editor.putLong(EXTRA_CONNECTED_TIME_WIFI_RTC, connectedTimeWifiRtc);
        editor.putLong(EXTRA_CONNECTED_TIME_UNKNOWN_RTC, connectedTimeUnknownRtc);
        editor.putLong(EXTRA_NETWORK_TIME_UNAVAILABLE_RTC, networkTimeUnavailableRtc);
        editor.putLong(EXTRA_NETWORK_TIME_2G_RTC, networkTime2GRtc);
        editor.putLong(EXTRA_NETWORK_TIME_3G_RTC, networkTime3GRtc);
        editor.putLong(EXTRA_NETWORK_TIME_WIFI_RTC, networkTimeWifiRtc);
        editor.putLong(EXTRA_NETWORK_TIME_UNKNOWN_RTC, networkTimeUnknownRtc);
        editor.putLong(EXTRA_UI_FOREGROUND_TIME_RTC, uiForegroundTimeRtc);
        editor.apply();
    }

    /**
     * Captures both clocks on the caller's thread, so the queued task still records when the
     * service started. aliveState is -1 when the running-process list is unavailable, otherwise 1
     * or 0 from isAppProcessRunning, and it becomes the start event's data. This object is also
     * registered for network-state callbacks.
     */
    public void onServiceCreate() {
        long timeNow = System.currentTimeMillis();
        long clockTime = SystemClock.elapsedRealtime();
        BaseLogger.i(TAG, "onServiceCreate rtcTime=" + timeNow + ", clockTime=" + clockTime);

        Boolean alive = isAppProcessRunning(context);
        int aliveState = -1;
        if (alive != null) {
            aliveState = alive.booleanValue() ? 1 : 0;
        }
        handler.post(new StartTask(this, timeNow, clockTime, aliveState));
        NetworkReceiver.getInstance().addNetworkListener(this);
    }

    /**
     * Posts the stop event with the time of destruction. The periodic task is cancelled when that
     * event runs.
     */
    public void onServiceDestroy() {
        long timeNow = System.currentTimeMillis();
        long clockTime = SystemClock.elapsedRealtime();
        BaseLogger.i(TAG, "onServiceDestroy rtcTime=" + timeNow + ", clockTime=" + clockTime);
        handler.post(new StopTask(this, timeNow, clockTime));
    }

    /**
     * Reads the network type at connect time. It becomes connectedNetType and selects the link
     * bucket until the next disconnect or stop.
     */
    public void onLinkdConnected() {
        long timeNow = System.currentTimeMillis();
        long clockTime = SystemClock.elapsedRealtime();
        int netType = FileUtil2.getNetworkType(context);

        BaseLogger.i(TAG, "onLinkdConnected rtcTime=" + timeNow + ", clockTime=" + clockTime
                + ", netType=" + netType);
        handler.post(new LinkdConnectTask(this, timeNow, clockTime, netType));
    }

    /**
     * Posts the disconnect event. Link time up to this moment is credited before the span is
     * closed.
     */
    public void onLinkdDisconnected() {
        long timeNow = System.currentTimeMillis();
        long clockTime = SystemClock.elapsedRealtime();

        BaseLogger.i(TAG, "onLinkdDisconnected rtcTime=" + timeNow + ", clockTime=" + clockTime);
        handler.post(new LinkdDisconnectTask(this, timeNow, clockTime));
    }

    /**
     * Reports express durations in units of ten seconds.
     */
    private static final long PERIOD = 10000;

    /**
     * Rounds milliseconds up to whole ten-second units. For example, 25000 ms gives (25000 + 9999)
     * / 10000 = 3, 10000 gives 1, and 0 gives 0.
     */
    private long timeFormat(long time) {
        return ((time + PERIOD - 1) / PERIOD);
    }

    /**
     * Builds a report for the given day from the current totals, queues it in records, and writes
     * the whole queue into the editor. The caller applies the editor and resets the totals.
     */
    private void reportStat(SharedPreferences.Editor editor, int day) {
        BaseLogger.i(TAG, "report stat");
        ServiceStatReport report = new ServiceStatReport();
        report.dataArea = day;
        report.appVersion = AppConfig.getAppVersion(context);
        // abType is 1 with no starts, 2 when every start had the app process running, 1 when none
        // did, and 0 for a mix. The Integer.MIN_VALUE marker matches neither count, so it gives 0
        // once a start has happened.
        byte abType = 0;
        if (startCount == 0) {
            abType |= 1;
        } else if (startCount == uiFirstStartCount) {
            abType |= 2;
        } else if (uiFirstStartCount == 0) {
            abType |= 1;
        }
        report.abType = abType;
        // The start count is truncated to a short.
        report.scType = (short) startCount;
        // Wall-clock totals are used only when the elapsed-clock total is out of range and the wall-clock one is not
        if (((totalRunTime < 0 || totalRunTime > 88200000L) && 
                (totalRunTimeRtc >= 0 && totalRunTimeRtc <= 88200000L))) {
            // The bound 88200000 ms is 24.5 hours, or 8820 units after timeFormat, well inside
            // short range. The network list is filled at indexes 0 to 5 as unavailable, wifi, 2G,
            // 3G, a fixed 0, and unknown, so each index matches a type code from addNetworkTime.
            // The link list has a fixed 0 at index 0, since link time has no unavailable bucket.
            report.btType = (short) timeFormat(totalRunTimeRtc);
            report.ftType = (short) timeFormat(uiForegroundTimeRtc);
            report.networkTypes.add((short) timeFormat(networkTimeUnavailableRtc));
            report.networkTypes.add((short) timeFormat(networkTimeWifiRtc));
            report.networkTypes.add((short) timeFormat(networkTime2GRtc));
            report.networkTypes.add((short) timeFormat(networkTime3GRtc));
            report.networkTypes.add((short) 0);
            report.networkTypes.add((short) timeFormat(networkTimeUnknownRtc));
            report.linkTypes.add((short) 0);
            report.linkTypes.add((short) timeFormat(connectedTimeWifiRtc));
            report.linkTypes.add((short) timeFormat(connectedTime2GRtc));
            report.linkTypes.add((short) timeFormat(connectedTime3GRtc));
            report.linkTypes.add((short) 0);
            report.linkTypes.add((short) timeFormat(connectedTimeUnknownRtc));
        } else {
        	// Elapsed-clock totals, used in every other case, including when both totals are out
        	// of range.
        	report.btType = (short) timeFormat(totalRunTime);
            report.ftType = (short) timeFormat(uiForegroundTime);
            report.networkTypes.add((short) timeFormat(networkTimeUnavailable));
            report.networkTypes.add((short) timeFormat(networkTimeWifi));
            report.networkTypes.add((short) timeFormat(networkTime2G));
            report.networkTypes.add((short) timeFormat(networkTime3G));
            report.networkTypes.add((short) 0);
            report.networkTypes.add((short) timeFormat(networkTimeUnknown));
            report.linkTypes.add((short) 0);
            report.linkTypes.add((short) timeFormat(connectedTimeWifi));
            report.linkTypes.add((short) timeFormat(connectedTime2G));
            report.linkTypes.add((short) timeFormat(connectedTime3G));
            report.linkTypes.add((short) 0);
            report.linkTypes.add((short) timeFormat(connectedTimeUnknown));
        }
        // The new report joins any reports still waiting and is saved along with them.
        records.add(report);
        saveHistory(editor);
    }

    /**
     * Sends only when config has a positive uid and a nonzero sequence id; otherwise nothing
     * changes and the queue waits for a later event. Before each send, every report is stamped
     * with those ids, a fresh tag from sender, the extra app info, the device model and the ROM
     * name, and is sent under 712 with that tag.
     */
    private void sendRecords(SharedPreferences preferences) {
        if (config.getUid() > 0 && config.getSeqId() != 0) {
            for(ServiceStatReport report : records) {
                report.seqId = config.getSeqId();
                report.uid = config.getUid();
                report.wTag = sender.nextTag();
                report.param1 = AppConfig.getExtraInfo(context);
                report.param2 = Build.MODEL;
                report.param3 = RomInfo.getRomName();
                sender.send(report, 712, report.wTag);
            }
            // The queue and its saved copy are cleared right after the send calls, so a sent
            // report is not reloaded on the next start.
            records.clear();
            preferences.edit().remove(EXTRA_HISTORY_RECORD).apply();
            BaseLogger.i(TAG, "send stat finish");
        } else {
            BaseLogger.i(TAG, "not logined, delay send stat");
        }
    }

    /**
     * An unavailable network maps to type 0, which addNetworkTime buckets as unavailable. The type
     * is read at notification time.
     */
    @Override
    public void onNetworkStateChanged(boolean isAvailable) {
        final long rtcTime = System.currentTimeMillis();
        final long clockTime = SystemClock.elapsedRealtime();
        int netType = 0;
        if (isAvailable) {
            netType = FileUtil2.getNetworkType(context);
        }
        BaseLogger.i(TAG, "onNetworkStateChanged rtcTime=" + rtcTime + ", clockTime=" + clockTime
                + ", netType=" + netType);
        handler.post(new NetworkStateTask(this, rtcTime, clockTime, netType));
    }

    /**
     * Converts the foreground flag to 1 or 0 for the event's data, with both clocks captured now.
     */
    public void onUIForegroundChange(boolean foreground) {
        final long rtcTime = System.currentTimeMillis();
        final long clockTime = SystemClock.elapsedRealtime();
        int uiForeground = 0;
        if (foreground) {
            uiForeground = 1;
        }
        BaseLogger.i(TAG, "onUIForegroundChange rtcTime=" + rtcTime + ", clockTime=" + clockTime
                + ", uiForeground=" + uiForeground);
        handler.post(new UiForegroundTask(this, rtcTime, clockTime, uiForeground));
    }

    /**
     * Serialises the whole queue as {"records": [...]}, leaving out reports whose toJson returns
     * null. On an exception, the key is left unchanged in this editor and only a log line remains.
     */
    private void saveHistory(SharedPreferences.Editor editor) {
        try {
            JSONArray array = new JSONArray();
            for (ServiceStatReport r : records) {
                JSONObject json = r.toJson();
                if (json != null) {
                    array.put(json);
                }
            }

            JSONObject data = new JSONObject();
            data.put("records", array);
            editor.putString(EXTRA_HISTORY_RECORD, data.toString());
        } catch (Exception e) {
            BaseLogger.i(TAG, "save history records fail", e);
        }
    }

    /**
     * Reads the saved queue back. An empty or missing value adds nothing, and reports whose
     * fromJson returns false are dropped. A parse error removes the saved key so it does not fail
     * again on the next start, while reports added before the error stay in records.
     */
    private void loadHistory(SharedPreferences preferences) {
        try {
            String content = preferences.getString(EXTRA_HISTORY_RECORD, null);
            if (TextUtils.isEmpty(content)) {
                return;
            }

            JSONObject data = new JSONObject(content);
            JSONArray array = data.getJSONArray("records");
            for (int i = 0; i < array.length(); ++i) {
                JSONObject json = array.getJSONObject(i);
                ServiceStatReport report = new ServiceStatReport();
                if (report.fromJson(json)) {
                    records.add(report);
                }
            }
            BaseLogger.i(TAG, "load history records count=" + records.size());
        } catch (Exception e) {
            BaseLogger.i(TAG, "load history records fail", e);
            preferences.edit().remove(EXTRA_HISTORY_RECORD).apply();
        }
    }
    
    /**
     * Returns null when the system gives no running-process list, true when a process with the
     * name compared below is found, and false otherwise. onServiceCreate turns these into -1, 1
     * and 0.
     */
    private static Boolean isAppProcessRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos != null) {
            for(ActivityManager.RunningAppProcessInfo info : infos) {
                if ("com.yy.yymeet".equals(info.processName)) {
                    return true;
                }
            }
            return false;
        }
        
        return null;
    }
}
