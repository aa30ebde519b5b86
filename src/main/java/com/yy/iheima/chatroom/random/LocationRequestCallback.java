/*
 * AMap location listener for the assigning screen. A good fix marks the shared LocationResult as
 * located, copies province and city into it and saves them in LocationPrefs. A null fix or a
 * nonzero error code hands off to LocationHelper through LocationResultCallback. The
 * provider-style callbacks are left empty.
 */
package com.yy.iheima.chatroom.random;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.yy.iheima.sharepreference.LocationPrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.location.LocationHelper;

class LocationRequestCallback implements AMapLocationListener {
    final RandomChatRoomAssigningActivity activity;
    final RandomChatRoomAssigningActivity.LocationResult result;

    LocationRequestCallback(RandomChatRoomAssigningActivity activity, RandomChatRoomAssigningActivity.LocationResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        BaseLogger.debug("RandomChatRoomAssignActivity", "onLocationChanged aMapLocation " + aMapLocation);
        // The null test comes first, so the error code is read only from a non-null location.
        if (aMapLocation == null || aMapLocation.getAMapException().getErrorCode() != 0) {
            // fall back to the app's own location lookup
            LocationHelper.getInstance().requestLocation(new LocationResultCallback(this));
            return;
        }
        // This result object is shared with LocationResultCallback, so either path fills the same
        // fields.
        this.result.isLocated = true;
        this.result.province = aMapLocation.getProvince();
        this.result.city = aMapLocation.getCity();
        LocationPrefs.saveLocation(this.activity, this.result.province, this.result.city);
        BaseLogger.debug("RandomChatRoomAssignActivity", "AMapLocation getLocation = " + this.result.province + "  " + this.result.city);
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

    @Override
    public void onLocationChanged(Location location) {
    }
}
