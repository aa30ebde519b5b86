package com.yy.iheima.chatroom.random.callbacks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.yy.iheima.MyApplication;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.util.BaseLogger;

/**
 * Keeps the number of users online in the random rooms: asks the server at most every 3 minutes
 * while a screen that shows it runs, stores the total and tells the screens by broadcast.
 */
public class RandomRoomMonitor {
    private static final String TAG = "RandomRoomMonitor";
    private static final String PREFS = "random_room_static";
    private static final String KEY_TOTAL = "key_room_online_total";
    private static final String KEY_TIME = "key_room_online_last_time";
    static final String ACTION_UPDATED = "com.yy.yymeet.action.NOTIFY_RANDOM_ROOM_ONLINE_TOTAL_UPDATED";
    /** Three minutes and five seconds: a new query is due 3 minutes after the last one. */
    private static final long REFRESH_INTERVAL = 3 * 60 * 1000 + 5000;

    static final Handler handler = new Handler(Looper.getMainLooper());
    static boolean running;
    static final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Any queued copy of this task is removed before it re-posts itself, so repeated start
            // calls leave at most one pending run.
            handler.removeCallbacks(this);
            if (running) {
                refreshOnlineTotal(MyApplication.getContext(), false);
                // The extra 5 s puts the next run past the 3-minute check in refreshOnlineTotal.
                // At exactly 180000 ms that check would skip the query.
                handler.postDelayed(this, REFRESH_INTERVAL);
            }
        }
    };

    /** Starts the periodic refresh; the first query is sent at once if due. */
    public static void start() {
        running = true;
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    public static void stop() {
        running = false;
        handler.removeCallbacks(refreshTask);
    }

    /** Asks for the total now, whatever the time of the last query. */
    public static void refresh() {
        refreshOnlineTotal(MyApplication.getContext(), true);
    }

    public static int getOnlineNum(Context context) {
        // Stays 0 until the first answer is stored.
        return prefs(context).getInt(KEY_TOTAL, 0);
    }

    static void saveOnlineTotal(Context context, int onlineTotal) {
        // The total is stored before the broadcast, so a receiver that reads getOnlineNum sees the
        // new value.
        prefs(context).edit().putInt(KEY_TOTAL, onlineTotal).putLong(KEY_TIME, System.currentTimeMillis()).commit();
        context.sendBroadcast(new Intent(ACTION_UPDATED));
    }

    static void saveLastUpdateTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_TIME, time).commit();
    }

    static long getLastUpdateTime(Context context) {
        // Returns 0 when no query was ever sent, so the first check always goes through.
        return prefs(context).getLong(KEY_TIME, 0);
    }

    /**
     * The time is stored before the request, so repeated calls within 3 minutes send nothing; a
     * failure puts the previous time back.
     */
    static void refreshOnlineTotal(Context context, boolean force) {
        long lastUpdateTime = getLastUpdateTime(context);
        long now = System.currentTimeMillis();
        // Math.abs makes a stored time up to 3 minutes in the future count as recent. A larger gap
        // in either direction sends a query. Exactly 180000 ms is still skipped.
        if (!force && Math.abs(now - lastUpdateTime) <= 3 * 60 * 1000) {
            return;
        }
        saveLastUpdateTime(context, now);
        try {
            GroupLet.getTopicUserCount(0, new RandomRoomCountCallback(context, lastUpdateTime));
        } catch (YYServiceUnboundException e) {
            // Putting the old time back lets the next periodic run try again instead of waiting 3
            // more minutes.
            saveLastUpdateTime(context, lastUpdateTime);
            BaseLogger.warn(TAG, "refreshOnlineTotal: service unbound");
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
