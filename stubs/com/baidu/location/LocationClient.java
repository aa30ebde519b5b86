// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: no location service can be reached, so no fix is ever reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests locations. No location service can be reached: each request of a started client is
 * answered, on the main thread, with a BDLocation of type TypeNetWorkException and no fix.
 */
public class LocationClient {
    private static final String VERSION = "stand-in";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private String accessKey;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setAK(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getVersion() {
        return VERSION;
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * This only sets a flag, unlike the Baidu SDK, whose start begins locating.
     */
    public synchronized void start() {
        started = true;
    }

    public synchronized void stop() {
        started = false;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    /** Asks for a location; returns 0 when the request was taken, 1 when the client is stopped. */
    public int requestLocation() {
        final List<BDLocationListener> told;
        synchronized (this) {
            if (!started) {
                return 1;
            }
            told = new ArrayList<>(listeners);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener l : told) {
                    l.onReceiveLocation(new BDLocation(BDLocation.TypeNetWorkException));
                }
            }
        });
        return 0;
    }
}
