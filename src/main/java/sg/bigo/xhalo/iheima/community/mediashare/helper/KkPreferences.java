package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The video community's preferences, most of them per user: one-time flags, what the user has
 * reported (users, videos, comments), when the notice list was last cleared, whether new notices
 * wait, the camera last used and whether the follow channel was ever opened.
 */
public final class KkPreferences {
    private static final String NAME = "xhalo_kankan_prefs";

    private KkPreferences() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static String key(int uid, String name) {
        // The uid is read as unsigned, so a negative int gives a positive key. For example, uid -1
        // gives "4294967295_name".
        return (uid & 0xFFFFFFFFL) + "_" + name;
    }

    public static boolean getFlag(Context context, int uid, String name, boolean defValue) {
        return prefs(context).getBoolean(key(uid, name), defValue);
    }

    public static void putFlag(Context context, int uid, String name, boolean value) {
        prefs(context).edit().putBoolean(key(uid, name), value).apply();
    }

    // ---- reports, kept as comma-separated ids per user ----

    private static List<String> readIds(Context context, int uid, String name) {
        // An empty string is stored when nothing exists yet. Splitting it yields one empty piece,
        // which is skipped below.
        String stored = prefs(context).getString(key(uid, name), "");
        List<String> ids = new ArrayList<String>();
        for (String id : stored.split(",")) {
            if (id.length() > 0) {
                ids.add(id);
            }
        }
        return ids;
    }

    private static void addId(Context context, int uid, String name, String id) {
        List<String> ids = readIds(context, uid, name);
        // An id already present is not stored a second time.
        if (ids.contains(id)) {
            return;
        }
        ids.add(id);
        StringBuilder sb = new StringBuilder();
        for (String s : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(s);
        }
        // apply writes to disk later, but a read made right after already sees the new value.
        prefs(context).edit().putString(key(uid, name), sb.toString()).apply();
    }

    public static List<Integer> getImpeachUids(Context context, int myUid) {
        List<Integer> uids = new ArrayList<Integer>();
        for (String id : readIds(context, myUid, "impeach_uids")) {
            try {
                uids.add(Integer.parseInt(id));
            } catch (NumberFormatException ignored) {
                // A malformed entry is skipped.
            }
        }
        return uids;
    }

    public static void addImpeachUid(Context context, int myUid, int uid) {
        addId(context, myUid, "impeach_uids", String.valueOf(uid));
    }

    public static boolean isImpeachPost(Context context, int myUid, long postId) {
        // An exact string match, so the id must be written with String.valueOf as addImpeachPost
        // does.
        return readIds(context, myUid, "impeach_posts").contains(String.valueOf(postId));
    }

    public static void addImpeachPost(Context context, int myUid, long postId) {
        addId(context, myUid, "impeach_posts", String.valueOf(postId));
    }

    public static boolean isImpeachComment(Context context, int myUid, long commentId) {
        return readIds(context, myUid, "impeach_comments").contains(String.valueOf(commentId));
    }

    public static void addImpeachComment(Context context, int myUid, long commentId) {
        addId(context, myUid, "impeach_comments", String.valueOf(commentId));
    }

    // ---- notices ----

    /** The time of the newest notice when the user last cleared the list; 0 when never. */
    public static long getSnsClearTime(Context context, int uid) {
        // 0 when the list has never been cleared.
        return prefs(context).getLong(key(uid, "sns_clear_time"), 0L);
    }

    public static void setSnsClearTime(Context context, long time, int uid) {
        prefs(context).edit().putLong(key(uid, "sns_clear_time"), time).apply();
    }

    public static void setHasNewMsg(Context context, int uid, boolean hasNew) {
        prefs(context).edit().putBoolean(key(uid, "has_new_msg"), hasNew).apply();
    }

    public static boolean hasNewMsg(Context context, int uid) {
        return prefs(context).getBoolean(key(uid, "has_new_msg"), false);
    }

    // ---- device settings ----

    /** The camera the recorder used last: 0 back, 1 front. */
    public static int getCameraPref(Context context) {
        // Not keyed by user: one camera choice for the whole device.
        return prefs(context).getInt("camera_index", 0);
    }

    public static void setCameraPref(Context context, int cameraIndex) {
        prefs(context).edit().putInt("camera_index", cameraIndex).apply();
    }

    /** True the first time the follow channel is opened; from then on false. */
    public static boolean isFirstEnterFocus(Context context) {
        SharedPreferences p = prefs(context);
        // Also device-wide. The flag flips on the first read, so only the first caller ever gets
        // true.
        boolean first = p.getBoolean("first_enter_focus", true);
        if (first) {
            p.edit().putBoolean("first_enter_focus", false).apply();
        }
        return first;
    }
}
