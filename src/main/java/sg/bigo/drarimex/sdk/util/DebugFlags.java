package sg.bigo.drarimex.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Build and debug switches of the module. The release flags are fixed for this build; the debug
 * mode is switched at run time (setDebugMode) and kept per user in preferences.
 */
public final class DebugFlags {
    private static final String PREFS = "xhalo_debug_flags";
    private static final String KEY_DEBUG_MODE = "debug_mode";
    private static final String KEY_CALL_TEST_MODE = "call_test_mode";

    /** This is a release build. */
    public static final boolean IS_RELEASE = true;
    public static final boolean RELEASE = IS_RELEASE;
    public static final boolean isRelease = IS_RELEASE;
    public static final boolean release = IS_RELEASE;
    public static final boolean releaseBuild = IS_RELEASE;
    /** Release-time switches: verbose traces and traffic accounting are off. */
    public static final boolean ENABLED = IS_RELEASE;
    public static final boolean DISABLED = IS_RELEASE;
    public static final boolean perfLogDisabled = IS_RELEASE;
    public static final boolean DISABLE_STATS = false;
    /** Version checks go through the link (LBS) rather than the web checker. */
    public static final boolean USE_LBS_CHECK = true;

    /** Debug build flags: off in a release build. */
    public static final boolean IS_DEBUG = !IS_RELEASE;
    public static final boolean isDebug = IS_DEBUG;
    public static final boolean DEBUG = IS_DEBUG;
    public static final boolean debug = IS_DEBUG;
    public static final boolean debugEnabled = IS_DEBUG;
    public static final boolean debugLogEnabled = IS_DEBUG;
    public static final boolean logEnabled = IS_DEBUG;
    public static final boolean debugShowCallType = IS_DEBUG;
    public static final boolean debugHideCallType = false;
    public static final boolean disableAckTimeout = false;

    /** Debug mode switched on by the user (about screen) for the signed-in account. */
    public static volatile boolean enabled = false;
    public static volatile boolean debugMode = false;

    private static volatile int callTestMode = 0;
    private static volatile int uid;

    private DebugFlags() {
    }

    /**
     * Loads the stored debug mode and call test mode of the user; called when the link state
     * changes and when debug mode is switched on.
     */
    public static void init(Context context, int userUid, boolean connected) {
        // Kept so that reset clears the keys of the user from the last init.
        uid = userUid;
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Keys end with the uid, so each account keeps its own switches. Example: uid 42 reads
        // "debug_mode42".
        boolean stored = sp.getBoolean(KEY_DEBUG_MODE + userUid, false);
        // A debug mode switched on before this call is written through to the user's preferences,
        // not overwritten by the stored false.
        if (enabled && !stored) {
            sp.edit().putBoolean(KEY_DEBUG_MODE + userUid, true).apply();
            stored = true;
        }
        enabled = stored;
        debugMode = stored;
        // Zero when the user has nothing stored.
        callTestMode = sp.getInt(KEY_CALL_TEST_MODE + userUid, 0);
        AppLog.i("xhalo-biz", "DebugFlags init uid:" + userUid + ", connected:" + connected
                + ", debugMode:" + stored);
    }

    /**
     * Leaves debug mode and forgets the stored switches of the current user.
     */
    public static void reset(Context context) {
        enabled = false;
        debugMode = false;
        callTestMode = 0;
        // Before any init the uid is 0, so the keys ending in "0" are the ones removed.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .remove(KEY_DEBUG_MODE + uid).remove(KEY_CALL_TEST_MODE + uid).apply();
    }

    public static int getCallTestMode() {
        return callTestMode;
    }

    /**
     * Logs a misuse found in a debug build, with the stack that led to it.
     */
    public static void report(String tag, String msg) {
        // The Throwable is made only for its stack trace; nothing is thrown.
        AppLog.e(tag, msg, new Throwable(msg));
    }
}
