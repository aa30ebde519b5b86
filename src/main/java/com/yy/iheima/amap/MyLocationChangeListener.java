/*
 * Receives the map's own my-location updates and only logs them; the fragment's real location
 * handling runs through its AMapLocationListener callbacks.
 */
package com.yy.iheima.amap;

import android.location.Location;

import com.amap.api.maps2d.AMap;
import com.yy.sdk.util.BaseLogger;

class MyLocationChangeListener implements AMap.OnMyLocationChangeListener {

    final SelectLocationFragment fragment;

    MyLocationChangeListener(SelectLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMyLocationChange(Location location) {
        BaseLogger.debug(SelectLocationFragment.TAG, "onMyLocationChange() location = " + location);
    }

}
