package com.velroto.superyellowpage.impl;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.pelnerix.android.common.http.NetUtils;
import com.pelnerix.android.common.pool.ThreadManager;
import com.pelnerix.android.common.utils.Logger;
import com.pelnerix.android.common.utils.SharedPreferencesUtility;
import com.velroto.superyellowpage.LocationApi;
import com.velroto.superyellowpage.app.ApplicationMap;
import com.velroto.superyellowpage.biz.LogicBizFactory;
import com.velroto.superyellowpage.modelbean.City;
import com.velroto.superyellowpage.modelbean.VelrotoLocation;
import com.velroto.superyellowpage.utils.FileUtil;

/**
 * Location with the platform's network provider: one fix, whose address the yellow-page server
 * resolves (coordinates sent as wgs-84).
 */
public class LocationApiNativeImpl implements LocationApi {

    private static final String TAG = LocationApiNativeImpl.class.getSimpleName();

    private Context context;
    private LocationManager locationManager;
    private SharedPreferencesUtility sp;
    private LocationCallback callback;

    /**
     * Serves one single-update request. A fix ends the request before the lookup starts, so a
     * later fix cannot start a second lookup.
     */
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            stopLocation();
            resolve(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Ends the request and reports failure to the callback of the latest startLocation.
            stopLocation();
            callback.locationFailed();
        }
    };

    @Override
    public void initLocationParam(Context context) {
        // Holds the application context rather than the caller's, so a short-lived context is not
        // retained.
        this.context = context.getApplicationContext();
        this.sp = LogicBizFactory.createSharedPreferencesUtility(context);
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void startLocation(LocationCallback locationCallback) {
        // Rejected up front because every failure path below calls it.
        if (locationCallback == null) {
            throw new IllegalArgumentException("locationCallback cannot be null,please check your code!");
        }
        this.callback = locationCallback;
        // Until initLocationParam has run, locationManager is null. The short circuit then keeps
        // the null context away from hasNetwork.
        if (locationManager == null || !NetUtils.hasNetwork(context)) {
            callback.locationFailed();
            return;
        }
        try {
            // The main looper delivers the listener's callbacks on the main thread, whatever
            // thread calls this.
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            Logger.e(TAG, "no location permission");
            callback.locationFailed();
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "no network location provider");
            callback.locationFailed();
        }
    }

    @Override
    public void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }

    private void resolve(final Location location) {
        // Captured now so a later startLocation with another callback does not receive this
        // result.
        final LocationCallback cb = callback;
        ThreadManager.getInstance().getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread, so both outcomes of the lookup reach the callback off the
                // main thread.
                VelrotoLocation result = null;
                try {
                    result = VelrotoApiFactory.createYellowPageApi(context)
                            .queryAddressByGeo(location.getLongitude(), location.getLatitude(), 0);
                } catch (IllegalArgumentException e) {
                    Logger.e(TAG, "address not resolved: " + e.getMessage());
                }
                // A missing city name counts as failure. Only isLocationed is reset; the other
                // saved keys keep their old values.
                if (result == null || result.getCityName() == null) {
                    sp.putBoolean("isLocationed", false);
                    cb.locationFailed();
                    return;
                }
                // Loads the city list from file when it is empty, so the name lookup works before
                // any list has been fetched.
                if (ApplicationMap.getInstance().cityList.isEmpty()) {
                    ApplicationMap.getInstance().setCityJsonStr(FileUtil.readCityJsonStr());
                }
                City city = ApplicationMap.getInstance().findCityByName(result.getCityName());
                // An unknown city name still succeeds. The stored city ids keep their previous
                // values and the result gets no city id here.
                if (city != null) {
                    sp.putInt("LocationCityId", city.getId());
                    sp.putInt("currentCityId", city.getId());
                    result.setCityId(String.valueOf(city.getId()));
                }
                // Stored as floats, with roughly 24 bits of precision: a longitude near 116 keeps
                // about 1e-5 degree.
                sp.putFloat("lat", (float) location.getLatitude());
                sp.putFloat("lng", (float) location.getLongitude());
                sp.putString("currentCityName", result.getCityName());
                sp.putString("LocationCityName", result.getCityName());
                sp.putBoolean("isLocationed", true);
                sp.putString("addressJson", result.getResponseJson());
                cb.locationSuccess(result);
            }
        });
    }
}
