/*
 * Process-wide wrapper around the AMap location provider that shares each result with every
 * callback that asked meanwhile. getLocation either answers at once from a fix younger than ten
 * minutes, or starts a request and arms two main-thread timeouts. onLocationChanged turns the
 * reply into a LocationInfo and notifies. FailTask and DestroyTask report failure and tear the
 * provider down. Callbacks are one-shot: the set is emptied after each success, failure or
 * teardown, and state only changes under the instance monitor.
 */
package sg.bigo.xhalo.iheima.util.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.bigo.xhalo.iheima.amap.MapHelper;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public final class LocationManager implements AMapLocationListener {
    private static final String TAG = "LocationManager";
    private static final int LOCATING = 0;
    private static final int LOCATED = 1;
    private static final int LOCATE_FAIL = 2;
    private static final int IDLE = 3;

    private static LocationManager instance;

    private Context context;
    private LocationManagerProxy locationProxy;
    private Handler handler = new Handler(Looper.getMainLooper());

    private LocationInfo lastLocation;
    private int state = IDLE;
    /**
     * Callbacks waiting for the next result; being a set, the same callback added twice is
     * notified once.
     */
    private Set<LocationCallback> listeners = new HashSet<LocationCallback>();

    private Runnable failTask = new FailTask(this);
    private Runnable destroyTask = new DestroyTask(this);

    public static interface LocationCallback {
        void onLocationReceived(LocationInfo locationInfo);

        void onLocationFailed();
    }

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // After 3000 ms, a warm-up request runs with GPS enabled and no callback.
        handler.postDelayed(new LocateTask(this), 3000);
    }

    public synchronized LocationInfo getLastLocation() {
        return lastLocation;
    }

    public synchronized boolean hasLocation() {
        return lastLocation != null;
    }

    public synchronized LocationInfo getLocation(LocationCallback listener) {
        return getLocation(listener, false);
    }

    public synchronized LocationInfo getLocation(LocationCallback listener, boolean enableGPS) {
        LevelLogUtil.info(TAG, "getLocationInfo enableGPS:" + enableGPS);
        if (listener != null) {
            listeners.add(listener);
        }
        // While a request is marked in progress, the new callback just joins the set and the
        // current, possibly null, fix is returned.
        if (state == LOCATING) {
            return lastLocation;
        }

        // A new request is started when there is no fix yet, when GPS is asked for, or when the
        // fix is 600000 ms (10 × 60 × 1000) old or older; otherwise the cached fix is reported
        // synchronously.
        if (lastLocation == null || enableGPS || lastLocation.getAge() >= 10 * 60 * 1000) {
            try {
                // Pending timeouts of an earlier request are dropped so they cannot fire during
                // this one.
                handler.removeCallbacks(failTask);
                handler.removeCallbacks(destroyTask);

                if (locationProxy == null) {
                    // The GPS flag is applied only when the proxy is created; later requests reuse
                    // it with that first setting until destroy clears it.
                    locationProxy = LocationManagerProxy.getInstance(context);
                    locationProxy.setGpsEnable(enableGPS);
                }
                locationProxy.requestLocationData("lbs", -1, 10, this);
                // Failure is reported after 20000 ms with GPS or 10000 ms without, unless a
                // location arrives first. Teardown follows after 30000 ms either way, since a
                // reply cancels only the failure timeout.
                handler.postDelayed(failTask, enableGPS ? 20000 : 10000);
                handler.postDelayed(destroyTask, 30000);

                state = LOCATING;
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return lastLocation;
        }

        notifyLocation(lastLocation);
        return lastLocation;
    }

    final synchronized void destroy() {
        LevelLogUtil.info(TAG, "destroy");
        try {
            if (locationProxy != null) {
                locationProxy.removeUpdates(this);
                locationProxy.destroy();
                locationProxy = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Teardown clears waiting callbacks without calling them and returns to IDLE, so
        // getLocation is no longer held back by LOCATING.
        listeners.clear();
        state = IDLE;
    }

    private synchronized void notifyLocation(LocationInfo data) {
        LevelLogUtil.info(TAG, "notifyLocation");
        // The set is copied before the loop. An exception from a callback ends the loop early and
        // is printed, and the set is cleared either way.
        List<LocationCallback> list = new ArrayList<LocationCallback>(listeners);
        try {
            for (LocationCallback listener : list) {
                listener.onLocationReceived(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        listeners.clear();
    }

    final synchronized void notifyFail() {
        LevelLogUtil.info(TAG, "notifyFail");
        state = LOCATE_FAIL;
        List<LocationCallback> list = new ArrayList<LocationCallback>(listeners);
        try {
            for (LocationCallback listener : list) {
                listener.onLocationFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        listeners.clear();
    }

    @Override
    public synchronized void onLocationChanged(AMapLocation amapLocation) {
        LevelLogUtil.info(TAG, "onLocationChanged");
        // Any reply cancels the failure timeout; the teardown timeout stays armed.
        handler.removeCallbacks(failTask);
        // An error code of 0 from the provider's exception object marks success; any other code,
        // or a null location, takes the failure path.
        if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
            state = LOCATED;

            lastLocation = new LocationInfo();
            lastLocation.country = amapLocation.getCountry();
            lastLocation.address = amapLocation.getAddress();
            lastLocation.province = amapLocation.getProvince();
            lastLocation.city = amapLocation.getCity();
            lastLocation.district = amapLocation.getDistrict();
            lastLocation.latitude = (int) (amapLocation.getLatitude() * 1E6);
            lastLocation.longitude = (int) (amapLocation.getLongitude() * 1E6);
            try {
                // An ad code that does not parse leaves adCode at 0 and is only logged.
                lastLocation.adCode = Integer.parseInt(amapLocation.getAdCode());
            } catch (Exception e) {
                LevelLogUtil.errorWithThrowable(TAG, "error when get areaCode", e);
            }

            LevelLogUtil.info(TAG, "Get address: " + lastLocation.address);
            LevelLogUtil.info(TAG, "Get position: " + lastLocation.latitude + ":" + lastLocation.longitude);
            LevelLogUtil.info(TAG, "Get areaCode: " + lastLocation.adCode);
            LevelLogUtil.info(TAG, "Get all: " + MapHelper.locationToString(amapLocation));

            notifyLocation(lastLocation);
        } else {
            state = LOCATE_FAIL;
            notifyFail();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        LevelLogUtil.verbose(TAG, "onStatusChanged: " + provider + " status: " + status);
    }

    @Override
    public void onProviderEnabled(String provider) {
        LevelLogUtil.verbose(TAG, "onProviderEnabled: " + provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        LevelLogUtil.verbose(TAG, "onProviderDisabled: " + provider);
    }
}
