package com.yy.iheima.community.mediashare.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-user records of the video screens kept in preferences: whether the followed users (and so
 * the chat list split) must be loaded again, and which users and videos the user reported.
 */
public class FollowHelper {
    /**
     * Each key carries the user's uid as a suffix, so the records of several accounts live side by
     * side.
     */
    private static final String PREFS = "kk_follow_pref";
    /** Followed users are loaded again at least this often: 1 hour. */
    static final long RELOAD_INTERVAL = 60 * 60 * 1000L;

    /**
     * Reported uids per account, read from preferences on first use. Access goes through the
     * synchronized methods.
     */
    private static final Map<Integer, List<Integer>> reportedUids = new HashMap<Integer, List<Integer>>();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Marks the followed users of uid as changed (force), or as changed when they were loaded
     * longer ago than the reload interval.
     */
    public static void refresh(Context context, int uid, boolean force) {
        SharedPreferences p = prefs(context);
        // A user never loaded reads 0, so the interval check passes and the flag is set.
        long last = p.getLong("follow_loaded_" + uid, 0);
        if (force || System.currentTimeMillis() - last > RELOAD_INTERVAL) {
            p.edit().putBoolean("follow_dirty_" + uid, true).apply();
        }
    }

    /**
     * Whether the followed users of uid must be loaded again; answering true counts as loading
     * them, so the next call answers false until they change again.
     */
    public static boolean needReload(Context context, int uid) {
        SharedPreferences p = prefs(context);
        long now = System.currentTimeMillis();
        // The time check repeats the one in refresh, so an expired load reloads even without a
        // refresh call.
        boolean reload = p.getBoolean("follow_dirty_" + uid, false)
                || now - p.getLong("follow_loaded_" + uid, 0) > RELOAD_INTERVAL;
        if (reload) {
            // Flag and time are written in one edit, so a reload clears the flag and restarts the
            // hour.
            p.edit().putBoolean("follow_dirty_" + uid, false).putLong("follow_loaded_" + uid, now).apply();
        }
        return reload;
    }

    /** The users myUid reported; the returned list is shared, addReportedUid keeps it stored. */
    public static synchronized List<Integer> getReportedUids(Context context, int myUid) {
        List<Integer> list = reportedUids.get(myUid);
        if (list == null) {
            list = new ArrayList<Integer>();
            // Stored as a comma-joined list, e.g. "12,34". An empty string gives no entries.
            for (String id : split(prefs(context).getString("reported_uids_" + myUid, ""))) {
                try {
                    list.add(Integer.parseInt(id));
                } catch (NumberFormatException e) {
                    // skip a damaged entry
                }
            }
            reportedUids.put(myUid, list);
        }
        return list;
    }

    public static synchronized void addReportedUid(Context context, int myUid, int uid) {
        List<Integer> list = getReportedUids(context, myUid);
        if (!list.contains(uid)) {
            list.add(uid);
        }
        // The whole list is written again on every call, even when uid was already in it.
        prefs(context).edit().putString("reported_uids_" + myUid, TextUtils.join(",", list)).apply();
    }

    /**
     * Reads preferences on every call; reported posts are not cached the way reported uids are.
     */
    public static boolean isReported(Context context, int myUid, long postId) {
        for (String id : split(prefs(context).getString("reported_posts_" + myUid, ""))) {
            // Matched by exact string, so "12" does not match inside "123".
            if (id.equals(String.valueOf(postId))) {
                return true;
            }
        }
        return false;
    }

    public static void addReportedPost(Context context, int myUid, long postId) {
        if (isReported(context, myUid, postId)) {
            return;
        }
        String stored = prefs(context).getString("reported_posts_" + myUid, "");
        // e.g. stored "5,7" and postId 9 give "5,7,9".
        String value = TextUtils.isEmpty(stored) ? String.valueOf(postId) : stored + "," + postId;
        prefs(context).edit().putString("reported_posts_" + myUid, value).apply();
    }

    private static String[] split(String value) {
        return TextUtils.isEmpty(value) ? new String[0] : value.split(",");
    }
}
