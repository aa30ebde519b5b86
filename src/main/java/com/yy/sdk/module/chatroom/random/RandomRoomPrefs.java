/*
 * Keeps random-room bookkeeping in one SharedPreferences file: a comma-separated list of group
 * ids, plus per-group and per-friend counters that reset each calendar day. Each record call first
 * reads today's count through the matching get method, which returns 0 unless the stored timestamp
 * falls on today, and then writes count plus one together with the current time. Every method
 * except getPrefs treats a null Context as empty: nothing is written, and reads give an empty list
 * or 0.
 */
package com.yy.sdk.module.chatroom.random;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RandomRoomPrefs {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("random_room_prefs",
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /**
     * Replaces the stored list with groupIds joined by commas, dropping repeats and keeping
     * first-seen order; a null or empty list stores an empty string. For example, [3, 12, 3, 1] is
     * stored as "3,12,1".
     */
    public static void saveGroupIds(Context context, List<Integer> groupIds) {
        if (context == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (groupIds != null && !groupIds.isEmpty()) {
            for (Integer groupId : groupIds) {
                String gId = String.valueOf(groupId);
                // match whole entries only, so "1" is not taken as already stored inside "12"
                if (("," + sb + ",").indexOf("," + gId + ",") < 0) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(gId);
                }
            }
        }
        // apply writes to disk in the background, unlike the commit the other writers use.
        SharedPreferences.Editor prefs = getPrefs(context).edit();
        prefs.putString("key_group_id", sb.toString());
        prefs.apply();
    }

    /**
     * Appends groupId to the stored list; when it is already present, nothing is written.
     */
    public static void addGroupId(Context context, int groupId) {
        List<Integer> groupIds = getGroupIds(context);
        if (groupIds == null) {
            groupIds = new ArrayList<>();
        }
        if (!groupIds.contains(groupId)) {
            groupIds.add(groupId);
            saveGroupIds(context, groupIds);
        }
    }

    /**
     * Example: a stored count of 4 stamped yesterday reads as 0 here, so 1 is written; if it was
     * stamped earlier today, 5 is written.
     */
    public static void recordGroupTimes(Context context, int groupId) {
        if (context == null) {
            return;
        }
        long now = System.currentTimeMillis();
        int times = getGroupTimes(context, groupId);
        SharedPreferences.Editor prefs = getPrefs(context).edit();
        prefs.putInt(groupId + "_group_times", times + 1);
        prefs.putLong(groupId + "_group_ts", now);
        // commit blocks until the write finishes.
        prefs.commit();
    }

    public static void recordFriendTimes(Context context, int uid) {
        if (context == null) {
            return;
        }
        long now = System.currentTimeMillis();
        int times = getFriendTimes(context, uid);
        SharedPreferences.Editor prefs = getPrefs(context).edit();
        prefs.putInt(uid + "_friend_times", times + 1);
        // This key must stay identical to the one getFriendTimestamp reads, or every count would
        // read as 0.
        prefs.putLong(uid + "_riend_ts", now);
        prefs.commit();
    }

    /**
     * Compares calendar year and day-of-year in the device's default time zone, so the daily reset
     * happens at local midnight.
     */
    private static boolean isSameDay(long a, long b) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(a);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(b);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    private static long getGroupTimestamp(Context context, int groupId) {
        if (context != null) {
            SharedPreferences prefs = getPrefs(context);
            // Returns 0 when nothing was ever recorded; that epoch time is never today, so the
            // count then reads as 0.
            return prefs.getLong(groupId + "_group_ts", 0);
        }
        return 0;
    }

    private static long getFriendTimestamp(Context context, int uid) {
        if (context != null) {
            SharedPreferences prefs = getPrefs(context);
            return prefs.getLong(uid + "_riend_ts", 0);
        }
        return 0;
    }

    public static int getGroupTimes(Context context, int groupId) {
        int result = 0;
        if (context != null) {
            SharedPreferences prefs = getPrefs(context);
            long lastTime = getGroupTimestamp(context, groupId);
            long now = System.currentTimeMillis();
            // A count stamped on an earlier day is ignored rather than cleared, and the next
            // record call overwrites it.
            if (isSameDay(now, lastTime)) {
                result = prefs.getInt(groupId + "_group_times", 0);
            }
        }
        return result;
    }

    public static int getFriendTimes(Context context, int uid) {
        int result = 0;
        if (context != null) {
            SharedPreferences prefs = getPrefs(context);
            long lastTime = getFriendTimestamp(context, uid);
            long now = System.currentTimeMillis();
            if (isSameDay(now, lastTime)) {
                result = prefs.getInt(uid + "_friend_times", 0);
            }
        }
        return result;
    }

    public static List<Integer> getGroupIds(Context context) {
        List<Integer> groupIds = new ArrayList<>();
        if (context != null) {
            SharedPreferences prefs = getPrefs(context);
            String gId = prefs.getString("key_group_id", "");
            if (!TextUtils.isEmpty(gId)) {
                // Entries that fail to parse are skipped and repeats are dropped, so a stored
                // "3,x,3" yields [3].
                String[] gIds = gId.split(",");
                if (gIds != null && gIds.length > 0) {
                    for (String sId : gIds) {
                        try {
                            int groupId = Integer.valueOf(sId);
                            if (!groupIds.contains(groupId)) {
                                groupIds.add(groupId);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        // Never null; the list is empty when nothing is stored.
        return groupIds;
    }

    public static void clearGroupIds(Context context) {
        if (context != null) {
            SharedPreferences.Editor prefs = getPrefs(context).edit();
            // getGroupIds reads this empty string back as an empty list.
            prefs.putString("key_group_id", "");
            prefs.commit();
        }
    }
}
