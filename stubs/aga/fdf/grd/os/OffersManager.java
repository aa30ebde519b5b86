// Stand-in for the Youmi offer-wall ad SDK (bundled in the shrunk package aga.fdf.grd), which no registry serves: no ad server can be reached, so no offer is ever shown.
package aga.fdf.grd.os;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The offer wall: started with the app, given the user's id, shown on request. No offers can be
 * fetched, so showing it shows nothing. The user id is kept in the "youmi_offers" preferences.
 */
public final class OffersManager {
    private static final String PREFS = "youmi_offers";
    private static final String KEY_USER_ID = "customUserId";
    private static OffersManager instance;

    private final SharedPreferences prefs;
    private boolean started;
    private boolean usingServerCallback;

    private OffersManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized OffersManager getInstance(Context context) {
        if (instance == null) {
            instance = new OffersManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The app started. */
    public synchronized void onAppLaunch() {
        started = true;
    }

    /** The app is closing. */
    public synchronized void onAppExit() {
        started = false;
    }

    /** Whether earned points are reported to the app's server. */
    public synchronized void setUsingServerCallBack(boolean enabled) {
        usingServerCallback = enabled;
    }

    /** Sets the id of the user the offers are credited to. */
    public void setCustomUserId(String userId) {
        prefs.edit().putString(KEY_USER_ID, userId).apply();
    }

    /** The id set last, or "" when none was set. */
    public String getCustomUserId() {
        return prefs.getString(KEY_USER_ID, "");
    }

    /** Shows the offer wall; no offers can be fetched, so nothing is shown. */
    public void showOffersWall() {
        // no ad server to fetch offers from
    }
}
