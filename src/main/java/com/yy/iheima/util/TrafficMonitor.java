/*
 * Keeps traffic byte counts in static fields and runs a poll chain on the handler from ThreadUtil.
 * loadTrafficLog reads the last line of the private file traffic_log, takes two saved counts from
 * it, and posts a TrafficPollTask. That task calls pollTraffic and reposts the current pollTask
 * every 30 minutes until stopped is set. resetMonitor sets stopped and replaces the queued task
 * with one final run.
 */
package com.yy.iheima.util;

import android.content.Context;

import com.yy.sdk.util.ThreadUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicBoolean;

public class TrafficMonitor {
    /**
     * Thirty minutes in milliseconds, the delay between polls.
     */
    private static final Long POLL_INTERVAL = 1000L * 60 * 30;
    private static final DateFormat LOG_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static int pendingCount = 0;

    private static long lastTxBytes = 0;
    private static long lastRxBytes = 0;
    private static long sessionTxBytes = 0;
    private static long sessionRxBytes = 0;
    private static TrafficLoadTask loadTask = null;
    private static TrafficPollTask pollTask = null;
    /**
     * Once true, the poll task stops reposting; nothing in this class sets it back to false.
     */
    private static AtomicBoolean stopped = new AtomicBoolean(false);

    public static void startMonitor(Context ctx) {

    }

    private static void pollTraffic(Context ctx) {

    }

    private static class TrafficLoadTask implements Runnable {
        Context context;

        @Override
        public void run() {
            loadTrafficLog(context);
        }
    }

    private static void loadTrafficLog(Context ctx) {
        InputStream is = null;
        // Session totals are zeroed on every load, before the file is read.
        sessionTxBytes = 0;
        sessionRxBytes = 0;
        String lastLine = "";
        try {
            is = ctx.openFileInput("traffic_log");
            if (is != null) {
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(isr);
                String line = null;
                // Only the last line is kept; a missing or empty file leaves lastLine empty, which
                // fails the five-part check below and sets both counts to 0.
                while ((line = reader.readLine()) != null) {
                    lastLine = line;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] linePart = lastLine.split(" ");
        // A usable line has five space-separated parts, with the counts in parts 1 and 3, each as
        // key:number.
        if ((linePart != null) && (linePart.length == 5)) {
            lastTxBytes = parseBytes(linePart[1]);
            lastRxBytes = parseBytes(linePart[3]);
        } else {
            lastTxBytes = 0;
            lastRxBytes = 0;
        }
        // Removes any pending run of the previous poll task so a reload does not leave two chains
        // queued.
        if (pollTask != null) {
            ThreadUtil.getHandler().removeCallbacks(pollTask);
        }
        pollTask = new TrafficPollTask(ctx);
        ThreadUtil.getHandler().postDelayed(pollTask, 0);
    }

    /**
     * Needs more than one non-space character and exactly one colon, then returns the number after
     * it, e.g. a:2048 gives 2048; a number part that does not parse throws NumberFormatException.
     */
    private static long parseBytes(String value) {
        if ((value != null) && (value.trim().length() > 1)) {
            String[] segment = value.split(":");
            if ((segment != null) && (segment.length == 2)) {
                return Long.valueOf(segment[1]).longValue();
            }
        }
        return 0;
    }

    private static class TrafficPollTask implements Runnable {
        Context context;

        public TrafficPollTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            if (loadTask != null) {
                loadTask = null;
            }
            pollTraffic(context);
            if (!stopped.get()) {
                // Reposts the static pollTask rather than this instance, so after a reload the
                // newest task carries the chain on.
                ThreadUtil.getHandler().postDelayed(pollTask, POLL_INTERVAL);
            }
        }
    }

    /**
     * Sets stopped, cancels the pending poll and posts a new task to run at once; since stopped is
     * set, that task calls pollTraffic one last time and does not repost.
     */
    public static void resetMonitor(Context ctx) {
        stopped.set(true);
        if (pollTask != null) {
            ThreadUtil.getHandler().removeCallbacks(pollTask);
        }
        pollTask = new TrafficPollTask(ctx);
        ThreadUtil.getHandler().postDelayed(pollTask, 0);
    }
}
