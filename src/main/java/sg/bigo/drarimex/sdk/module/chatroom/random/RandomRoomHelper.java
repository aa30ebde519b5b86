package sg.bigo.drarimex.sdk.module.chatroom.random;

import android.content.Context;

/**
 * The random-room state the service keeps for a user in the shared random-room preferences.
 */
public final class RandomRoomHelper {
    static final String PREFS = "xhalo_shared_pref_random_room";
    static final String KEY_ENTRY_AVAILABLE = "entry_available_";

    private RandomRoomHelper() {
    }

    /**
     * Clears the user's random-room entry flag, as a new random room is set up for or with the
     * user.
     */
    public static void resetState(Context context, int uid) {
        // The key is the prefix plus the uid, e.g. uid 42 gives "entry_available_42". Removing an
        // absent key changes nothing, and apply writes to disk in the background.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .remove(KEY_ENTRY_AVAILABLE + uid).apply();
    }
}
