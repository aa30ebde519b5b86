/*
 * Holds one static int in memory; resetCachedValue sets it back to 0 and ignores its context.
 */
package sg.bigo.xhalo.iheima.prefs;

import android.content.Context;

public class RuntimeState {


    private static int cachedValue = 0;

    public static void resetCachedValue(Context context) {
        cachedValue = 0;
    }
}
