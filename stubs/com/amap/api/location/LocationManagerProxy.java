// Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves in this API: no location service can be reached, so no fix is ever reported.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests locations. No location service can be reached here: each request is answered once, on
 * the main thread, with a location that carries ERROR_CODE_CONNECTION and no fix.
 */
public class LocationManagerProxy {
    public static final String NETWORK_PROVIDER = "lbs";

    private static LocationManagerProxy instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private boolean gpsEnabled;

    private LocationManagerProxy() {
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy();
        }
        return instance;
    }

    /** Asks for locations from the provider; answered with no fix. */
    public void requestLocationData(final String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        synchronized (this) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (LocationManagerProxy.this) {
                    if (!listeners.contains(listener)) {
                        return;
                    }
                }
                AMapLocation location = new AMapLocation(provider);
                location.setAMapException(new AMapLocException(AMapLocException.ERROR_CODE_CONNECTION,
                        "location service unavailable"));
                listener.onLocationChanged(location);
            }
        });
    }

    /** Asks for locations from the provider every minTime ms; answered with no fix. */
    public void requestLocationUpdates(String provider, long minTime, float minDistance,
            AMapLocationListener listener) {
        // Answered only once, unlike AMap, which keeps sending updates until they are removed.
        requestLocationData(provider, minTime, minDistance, listener);
    }

    /** Whether GPS may be used too; no GPS fix is made either way. */
    public synchronized void setGpsEnable(boolean enabled) {
        gpsEnabled = enabled;
    }

    public synchronized void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    /** Drops every request. */
    public void destroy() {
        synchronized (this) {
            listeners.clear();
        }
        synchronized (LocationManagerProxy.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
