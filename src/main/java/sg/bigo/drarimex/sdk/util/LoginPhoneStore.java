package sg.bigo.drarimex.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which uid last signed in with which full phone number.
 */
public final class LoginPhoneStore {
    private static final String PREFS = "xhalo_login_phone";
    private static LoginPhoneStore instance;

    private final SharedPreferences prefs;

    private LoginPhoneStore(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The first instance is kept for the life of the process; the context of a later call is
     * ignored.
     */
    public static synchronized LoginPhoneStore getInstance(Context context) {
        if (instance == null) {
            // Prefers the application context, so an activity isn't held by the singleton.
            instance = new LoginPhoneStore(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void save(String phone, long uid) {
        // The phone number is the key, so a later uid for the same number replaces the earlier
        // one.
        prefs.edit().putLong(phone, uid).apply();
    }
}
