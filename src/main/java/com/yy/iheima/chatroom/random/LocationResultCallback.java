/*
 * Second-stage location listener used when AMap fails. A LocationHelper result fills the same
 * LocationResult that the AMap callback holds and is saved in LocationPrefs. A failure is only
 * logged and leaves that result unchanged.
 */
package com.yy.iheima.chatroom.random;

import com.yy.iheima.sharepreference.LocationPrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.location.LocationHelper;
import com.yy.iheima.util.location.LocationInfo;

class LocationResultCallback implements LocationHelper.LocationListener {
    final LocationRequestCallback requestCallback;

    LocationResultCallback(LocationRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void onReceiveLocation(LocationInfo info) {
        this.requestCallback.result.isLocated = true;
        this.requestCallback.result.province = info.province;
        this.requestCallback.result.city = info.city;
        // Saving uses the AMap callback's activity as the context.
        LocationPrefs.saveLocation(this.requestCallback.activity, info.province, info.city);
        BaseLogger.debug("RandomChatRoomAssignActivity", "LocationManager getLocation = " + info.province + "  " + info.city);
    }

    @Override
    public void onLocationFail() {
        BaseLogger.debug("RandomChatRoomAssignActivity", "getLocation fail");
    }
}
