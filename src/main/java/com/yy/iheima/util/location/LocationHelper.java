package com.yy.iheima.util.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.yy.iheima.MyApplication;
import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's location source on top of the map SDK's location proxy. A request hands back the
 * last fix at once and reports the new one (or the failure) to the listener once; a fix younger
 * than ten minutes answers without asking the proxy again. A request that gets no fix in time
 * fails, and the proxy is released a while after each request.
 */
public final class LocationHelper implements AMapLocationListener {

    /**
     * Hears the result of a request. Implementers override the names they use; each default
     * passes the result on to the next name.
     */
    public interface LocationListener {
        default void onReceiveLocation(LocationInfo info) {
            onLocationChanged(info);
        }

        default void onLocationChanged(LocationInfo info) {
            onLocationReceived(info);
        }

        default void onLocationReceived(LocationInfo info) {
            onReceiveLocation2(info);
        }

        default void onReceiveLocation2(LocationInfo info) {
        }

        default void onLocationFail() {
            onLocationFailed();
        }

        default void onLocationFailed() {
            onLocationFail2();
        }

        default void onLocationFail2() {
        }
    }

    private static final String TAG = "LocationHelper";
    private static final long MAX_AGE = 10 * 60 * 1000;
    private static final long TIMEOUT = 10000;
    private static final long TIMEOUT_GPS = 20000;
    private static final long RELEASE_DELAY = 30000;

    private static LocationHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<LocationListener> listeners = new LinkedHashSet<LocationListener>();
    private LocationManagerProxy proxy;
    private LocationInfo lastLocation;
    private boolean locating;

    private final Runnable failTask = new Runnable() {
        @Override
        public void run() {
            onFail();
        }
    };

    private final Runnable releaseTask = new Runnable() {
        @Override
        public void run() {
            release();
        }
    };

    private LocationHelper() {
    }

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public static LocationHelper instance() {
        return getInstance();
    }

    /** The last fix, or null before the first. */
    public synchronized LocationInfo getLastLocation() {
        return lastLocation;
    }

    /** Asks for the location; the listener hears the result once. */
    public LocationInfo requestLocation(LocationListener listener) {
        return getLocation(listener, false);
    }

    /**
     * Returns the last fix at once (maybe null) and reports the result of this request to the
     * listener, which may be null. With GPS the request may take longer.
     */
    public synchronized LocationInfo getLocation(LocationListener listener, boolean enableGps) {
        if (listener != null) {
            listeners.add(listener);
        }
        if (locating) {
            return lastLocation;
        }
        if (lastLocation != null && !enableGps && lastLocation.getAge() < MAX_AGE) {
            notifyLocation(lastLocation);
            return lastLocation;
        }
        Context context = MyApplication.getContext();
        try {
            handler.removeCallbacks(failTask);
            handler.removeCallbacks(releaseTask);
            if (proxy == null) {
                proxy = LocationManagerProxy.getInstance(context);
                proxy.setGpsEnable(enableGps);
            }
            proxy.requestLocationData(LocationManagerProxy.NETWORK_PROVIDER, -1, 10, this);
            handler.postDelayed(failTask, enableGps ? TIMEOUT_GPS : TIMEOUT);
            handler.postDelayed(releaseTask, RELEASE_DELAY);
            locating = true;
        } catch (RuntimeException e) {
            BaseLogger.warn(TAG, "location request failed", e);
            onFail();
        }
        return lastLocation;
    }

    private synchronized void release() {
        if (proxy != null) {
            proxy.removeUpdates(this);
            proxy.destroy();
            proxy = null;
        }
        locating = false;
    }

    private synchronized void onFail() {
        handler.removeCallbacks(failTask);
        locating = false;
        List<LocationListener> list = new ArrayList<LocationListener>(listeners);
        listeners.clear();
        for (LocationListener l : list) {
            l.onLocationFail();
        }
    }

    private synchronized void notifyLocation(LocationInfo info) {
        List<LocationListener> list = new ArrayList<LocationListener>(listeners);
        listeners.clear();
        for (LocationListener l : list) {
            l.onReceiveLocation(info);
        }
    }

    @Override
    public synchronized void onLocationChanged(AMapLocation location) {
        handler.removeCallbacks(failTask);
        if (location == null || location.getAMapException() == null
                || location.getAMapException().getErrorCode() != 0) {
            BaseLogger.info(TAG, "no location fix");
            onFail();
            return;
        }
        locating = false;
        LocationInfo info = new LocationInfo();
        info.country = location.getCountry();
        info.province = location.getProvince();
        info.city = location.getCity();
        info.zone = location.getDistrict();
        info.address = location.getAddress();
        info.latitude = (int) (location.getLatitude() * 1E6);
        info.longitude = (int) (location.getLongitude() * 1E6);
        try {
            info.adCode = Integer.parseInt(location.getAdCode());
        } catch (NumberFormatException e) {
            info.adCode = 0;
        }
        lastLocation = info;
        notifyLocation(info);
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
