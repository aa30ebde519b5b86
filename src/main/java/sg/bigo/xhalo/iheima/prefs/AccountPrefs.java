/*
 * Stores a few per-account values in the private preference file "xhalo_acc_status": the time
 * stamp of the last sync task and a saved friend-request string. Each call opens the file through
 * the given Context. clearAll wipes every key in it, so both getters then fall back to their
 * defaults.
 */
package sg.bigo.xhalo.iheima.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountPrefs {

    public static void clearAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_acc_status", Context.MODE_PRIVATE);
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after clearAll already sees the empty file.
        sp.edit().clear().apply();
    }

    public static void setLastSyncTaskTs(Context context, long ts) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_acc_status", Context.MODE_PRIVATE);
        sp.edit().putLong("last_sync_task_ts", ts).apply();
    }

    public static long getLastSyncTaskTs(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_acc_status", Context.MODE_PRIVATE);
        // Returns 0 both when no sync was ever recorded and after clearAll.
        return sp.getLong("last_sync_task_ts", 0l);
    }

    public static void setSavedFriendReq(Context context, String data) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_acc_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("saved_friend_req", data);
        editor.apply();
    }

    public static String getSavedFriendReq(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_acc_status", Context.MODE_PRIVATE);
        // An empty string, not null, means nothing is saved.
        return sp.getString("saved_friend_req", "");
    }
}
