package com.ss.android.sdk.common.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position for the feed's local news, refreshed at most every ten
 * minutes from the platform's providers (nothing without location permission).
 */
public class LocationHelper {

    /**
     * Ten minutes, i.e. 600000 ms.
     */
    private static final long REFRESH_INTERVAL = 10 * 60 * 1000L;
    private static LocationHelper instance;

    private final Context context;
    private Location location;
    /**
     * Starts at 0, so the first call always queries the providers.
     */
    private long refreshTime;

    private LocationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /** Takes the newest last-known fix of the providers, unless that was done lately. */
    public synchronized void tryRefreshLocation() {
        long now = System.currentTimeMillis();
        // If the clock is set back, the difference goes negative and refreshes wait until the
        // clock passes the old stamp by ten minutes.
        if (now - refreshTime < REFRESH_INTERVAL) {
            return;
        }
        // Stamped before querying, so a refresh that finds nothing or lacks permission still
        // counts.
        refreshTime = now;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        // Only enabled providers are asked.
        for (String provider : lm.getProviders(true)) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                // Only a strictly newer fix replaces the kept one. Once found, the position never
                // goes back to null.
                if (l != null && (location == null || l.getTime() > location.getTime())) {
                    location = l;
                }
            } catch (SecurityException e) {
                // no location permission: the position stays unknown
            }
        }
    }

    /** The last position found, or null. */
    public synchronized Location getLocation() {
        return location;
    }
}
