package com.yy.iheima.community;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yy.iheima.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Small records the community keeps in preferences: when the user published anonymously (a daily
 * limit applies), and up to which post time each poster's avatar is known to be fresh.
 */
public class AnonymousRecordStore {
    private static final String PREFS = "community_records";
    private static final String KEY_PUBLISH_TIMES = "anonymous_publish_times";
    private static final String KEY_RECORD_PREFIX = "record_time_";
    /** Only the latest publish times are kept; the daily limit is far below this. */
    private static final int MAX_TIMES = 20;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The times of the user's anonymous posts, oldest first. */
    public static List<Long> getPublishTimes(Context context) {
        List<Long> times = new ArrayList<Long>();
        // Stored as comma-separated milliseconds, oldest first.
        String stored = prefs(context).getString(KEY_PUBLISH_TIMES, "");
        if (!TextUtils.isEmpty(stored)) {
            for (String part : stored.split(",")) {
                try {
                    // A damaged part is skipped, so the list may come back shorter; the next add
                    // rewrites it whole.
                    times.add(Long.parseLong(part));
                } catch (NumberFormatException e) {
                    // skip a damaged entry
                }
            }
        }
        return times;
    }

    public static void addPublishTime(Context context, long time) {
        List<Long> times = getPublishTimes(context);
        times.add(time);
        // Oldest first: with 20 stored, adding one drops the first and keeps 20.
        while (times.size() > MAX_TIMES) {
            times.remove(0);
        }
        prefs(context).edit().putString(KEY_PUBLISH_TIMES, TextUtils.join(",", times)).commit();
    }

    /** The post time up to which the uid's avatar and name are known to be fresh; 0 if never. */
    public static long getRecordTime(int uid) {
        Context context = MyApplication.getAppContext();
        // Without a context nothing is read, and 0 means never; setRecordTime likewise writes
        // nothing then.
        if (context == null) {
            return 0;
        }
        // One key per uid, e.g. "record_time_123"; nothing here removes these keys.
        return prefs(context).getLong(KEY_RECORD_PREFIX + uid, 0);
    }

    public static void setRecordTime(int uid, long time) {
        Context context = MyApplication.getAppContext();
        if (context != null) {
            prefs(context).edit().putLong(KEY_RECORD_PREFIX + uid, time).commit();
        }
    }
}
