package sg.bigo.sdk.network.extra;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the linkd connection state and when it last changed, kept in preferences so another
 * process of the app can read it.
 */
public class LinkdStateTracker {
    private static final String PREFS = "bigo_linkd_state";

    private final SharedPreferences prefs;

    public LinkdStateTracker(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void onStateChanged(int state) {
        // State and time are written in one edit, so they change together; apply writes the file
        // in the background.
        prefs.edit().putInt("state", state).putLong("changed_at", System.currentTimeMillis()).apply();
    }

    public int getState() {
        // 0 until the first change is stored.
        return prefs.getInt("state", 0);
    }

    /** When the state last changed, in ms since the epoch; 0 before any change. */
    public long getLastChangeTime() {
        return prefs.getLong("changed_at", 0L);
    }
}
