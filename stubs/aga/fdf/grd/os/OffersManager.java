// Stand-in for the Youmi offer-wall ad SDK (bundled as aga.fdf.grd under shrunk names), which no registry serves: no ad server can be reached, so no offer is ever shown.
package aga.fdf.grd.os;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The offer wall: started with the app, given the user's id, shown on request. No offers can be
 * fetched, so showing it shows nothing. The user id is kept in the "youmi_offers" preferences.
 */
public final class y_2 {
    private static final String PREFS = "youmi_offers";
    private static final String KEY_USER_ID = "customUserId";
    private static y_2 instance;

    private final SharedPreferences prefs;
    private boolean started;
    private boolean usingServerCallback;

    private y_2(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized y_2 z(Context context) {
        if (instance == null) {
            instance = new y_2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The app started. */
    public synchronized void z() {
        started = true;
    }

    /** The app is closing. */
    public synchronized void y() {
        started = false;
    }

    /** Whether earned points are reported to the app's server. */
    public synchronized void z(boolean enabled) {
        usingServerCallback = enabled;
    }

    /** Sets the id of the user the offers are credited to. */
    public void z(String userId) {
        prefs.edit().putString(KEY_USER_ID, userId).apply();
    }

    /** The id set last, or "" when none was set. */
    public String x() {
        return prefs.getString(KEY_USER_ID, "");
    }

    /** Shows the offer wall; no offers can be fetched, so nothing is shown. */
    public void v() {
        // no ad server to fetch offers from
    }
}
