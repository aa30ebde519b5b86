package com.ss.android.sdk.article.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.ss.android.sdk.common.location.LocationHelper;

/**
 * Keeps the position the feed asks local news for: loaded from preferences once, updated from
 * LocationHelper on each refresh (one at a time, in the background), saved when it changed.
 */
public class LocationRefresher {

    private static final String PREFS = "ss_location";
    private static LocationRefresher instance;

    private final Context context;
    /**
     * Package-private, set from outside this class.
     */
    boolean initialized;
    boolean needsSave;
    private boolean running;
    /**
     * With lng and time, read by other threads without locking.
     */
    private double lat;
    private double lng;
    private long time;

    private LocationRefresher(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationRefresher getInstance(Context context) {
        if (instance == null) {
            instance = new LocationRefresher(context);
        }
        return instance;
    }

    /** Refreshes the position for the activity's app. */
    public static void refreshLocation(Activity activity) {
        if (activity != null) {
            getInstance(activity).refresh();
        }
    }

    /** Starts a refresh unless one is running. */
    public void refresh() {
        synchronized (this) {
            if (running) {
                return;
            }
            // Claimed under the lock so two refresh calls can't both start a thread; finish clears
            // it.
            running = true;
        }
        new Thread(new SessionRunnable(this), "LocationRefresher").start();
    }

    void init() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Preferences have no double type, so the exact bits are stored as a long; nothing saved
        // yet reads as 0.0.
        lat = Double.longBitsToDouble(prefs.getLong("lat", 0));
        lng = Double.longBitsToDouble(prefs.getLong("lng", 0));
        time = prefs.getLong("time", 0);
    }

    void update() {
        LocationHelper helper = LocationHelper.getInstance(context);
        helper.tryRefreshLocation();
        Location l = helper.getLocation();
        // Only a newer fix replaces the position; time starts at 0, so the first fix with a
        // positive time is taken.
        if (l != null && l.getTime() > time) {
            lat = l.getLatitude();
            lng = l.getLongitude();
            time = l.getTime();
            // Tells save that there is something to write.
            needsSave = true;
        }
    }

    void save() {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong("lat", Double.doubleToLongBits(lat))
                .putLong("lng", Double.doubleToLongBits(lng))
                .putLong("time", time)
                .apply();
    }

    synchronized void finish() {
        running = false;
    }

    public double getLatitude() {
        return lat;
    }

    public double getLongitude() {
        return lng;
    }
}
