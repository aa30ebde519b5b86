/*
 * Adapts LocationHelper's location events into one CityLocationCallback result holding a city code
 * and a country type. A successful location and a failure both go through notifyCityResult, so the
 * callback is called in both cases if it is non-null.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.text.TextUtils;

import com.yy.iheima.amap.MapAppHelper;
import com.yy.iheima.util.location.LocationHelper;
import com.yy.iheima.util.location.LocationInfo;

final class LocationCityListener implements LocationHelper.LocationListener {
    private final CallUtils.CityLocationCallback callback;
    private final Context context;

    LocationCityListener(Context context, CallUtils.CityLocationCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(LocationInfo info) {
        notifyCityResult(info.country, info.province, info.city, info.longitude, info.latitude);
    }

    @Override
    public void onLocationFailed() {
        // A failure passes null names and 0,0 coordinates, which leads to the default city code
        // below.
        notifyCityResult(null, null, null, 0, 0);
    }

    private void notifyCityResult(String country, String province, String city, int longtitude, int latitude) {
        int countryType;
        String cityCode;
        // An empty city uses the default code and is not saved. A named city is saved before its
        // code is looked up.
        if (TextUtils.isEmpty(city)) {
            cityCode = CityCodeResolver.getDefaultCityCode(this.context);
        } else {
            CityCodeResolver.saveCity(this.context, city);
            cityCode = CityCodeResolver.getCityCode(this.context, city);
        }
        // The country type is computed even on failure, from the null names and zero coordinates.
        countryType = MapAppHelper.getCountryType(this.context, country, province, city, longtitude, latitude);
        if (this.callback != null) {
            this.callback.onLocationResult(cityCode, longtitude, latitude, countryType);
        }
    }
}
