package sg.bigo.drarimex.sdk.service;

import android.content.Context;

/**
 * Values the service keeps for the screens in shared preferences: the invite urls and the
 * random-room frozen length.
 */
public final class ServicePrefs {
    static final String PREFS_INVITE_URL = "xhalo_User_Private_Invite_Url";
    static final String PREFS_INVITE = "xhalo_SP_IVITE";

    private ServicePrefs() {
    }

    /**
     * apply updates the in-memory values at once and writes the file in the background. urlId is
     * widened to int, so readers must use getInt.
     */
    public static void saveUrls(Context context, String urls, String secUrls, byte urlId) {
        context.getSharedPreferences(PREFS_INVITE_URL, Context.MODE_PRIVATE).edit()
                .putString("url", urls)
                .putString("sec_url", secUrls)
                .putInt("url_id", urlId)
                .apply();
    }

    /**
     * The length (s) of the current random-room freeze, beside its expire time.
     */
    public static void saveFrozenLength(Context context, int frozenLength) {
        // commit blocks until the value is on disk, unlike the apply in saveUrls.
        context.getSharedPreferences(PREFS_INVITE, Context.MODE_PRIVATE).edit()
                .putInt("RDCHATROOM_FROZEN_LENGTH", frozenLength)
                .commit();
    }
}
