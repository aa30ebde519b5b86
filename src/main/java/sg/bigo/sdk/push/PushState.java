package sg.bigo.sdk.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push token of the device and the channel it came from (1 GCM, 2 MiPush, 3 Huawei), kept in
 * preferences. While the user is signed in the token is kept over a failed registration.
 */
public final class PushState {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_GCM = 1;
    public static final int TYPE_MIPUSH = 2;
    public static final int TYPE_HWPUSH = 3;

    /**
     * There is one instance per process. Until init runs, the getters return empty or default
     * values and the setters do nothing.
     */
    private static final PushState INSTANCE = new PushState();

    private SharedPreferences prefs;

    private PushState() {
    }

    public static PushState getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (prefs == null) {
            // Only the first context is used, and later init calls change nothing.
            prefs = context.getSharedPreferences("bigo_push_state", Context.MODE_PRIVATE);
        }
    }

    public synchronized String getToken() {
        // The token is empty, never null, both before init and when none is stored.
        return prefs == null ? "" : prefs.getString("token", "");
    }

    /** Stores the token; the channel is the one enabled when it came. */
    public synchronized void setToken(String token) {
        if (prefs == null) {
            return;
        }
        // A null or empty token stores TYPE_NONE. Otherwise MiPush is used when available, else
        // GCM. TYPE_HWPUSH is set only through setPushType.
        int type = token == null || token.length() == 0 ? TYPE_NONE
                : PushConfig.isMiPushAvailable() ? TYPE_MIPUSH : TYPE_GCM;
        // A null token is stored as an empty string.
        prefs.edit().putString("token", token == null ? "" : token).putInt("type", type).apply();
    }

    public synchronized void setPushType(int type) {
        if (prefs != null) {
            prefs.edit().putInt("type", type).apply();
        }
    }

    public synchronized int getPushType() {
        return prefs == null ? TYPE_NONE : prefs.getInt("type", TYPE_NONE);
    }

    /** Whether a registration error should leave the stored token alone. */
    public synchronized boolean shouldKeepToken() {
        return prefs != null && prefs.getBoolean("keep_token", false);
    }

    public synchronized void setKeepToken(boolean keep) {
        if (prefs != null) {
            prefs.edit().putBoolean("keep_token", keep).apply();
        }
    }

    /** Forgets the token, as at logout. */
    public synchronized void clear() {
        if (prefs != null) {
            // This removes every key, including the type and keep_token.
            prefs.edit().clear().apply();
        }
    }
}
