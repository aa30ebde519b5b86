/*
 * Keeps one-time tip flags in the private file "xhalo_pref_LogoutClearSharedPreference". Each
 * consume method returns true on its first call and stores false, so later calls return false.
 * clearAll empties the file, after which both report true again.
 */
package sg.bigo.xhalo.iheima.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class LogoutClearPrefs {

    public static void clearAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_pref_LogoutClearSharedPreference", Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }

    public static boolean consumeNeedShowMusicPlayTips(Context context) {
        boolean result;
        SharedPreferences sp = context.getSharedPreferences("xhalo_pref_LogoutClearSharedPreference", Context.MODE_PRIVATE);

        // An absent key defaults to true. apply updates memory at once, so a second call right
        // after already reads false.
        result = sp.getBoolean("needShowMusicPlayTips", true);
        if (result) {
            sp.edit().putBoolean("needShowMusicPlayTips", false).apply();
        }
        return result;
    }

    public static boolean consumeFirstCreateMyRoom(Context context) {
        boolean result;
        SharedPreferences sp = context.getSharedPreferences("xhalo_pref_LogoutClearSharedPreference", Context.MODE_PRIVATE);

        // Same consume pattern: true once, then false until clearAll.
        result = sp.getBoolean("firstCreateMyRoom", true);
        if (result) {
            sp.edit().putBoolean("firstCreateMyRoom", false).apply();
        }
        return result;
    }

}
