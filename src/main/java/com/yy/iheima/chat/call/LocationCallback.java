/*
 * Receives the result of a location request and passes it to the call screen, unless that screen
 * has already been destroyed; a failure is only logged.
 */
package com.yy.iheima.chat.call;

import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.location.LocationHelper;
import com.yy.iheima.util.location.LocationInfo;

class LocationCallback implements LocationHelper.LocationListener {
    final P2pCallActivity activity;

    LocationCallback(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationReceived(LocationInfo info) {
        // Skipping after destruction keeps a late result from updating views that no longer exist.
        if (!activity.isActivityDestroyed()) {
            BaseLogger.debug("P2pCallActivity",
                    "LocationInfo:" + info.province
                            + info.city);
            activity.updateLocation(info);
        }
    }

    @Override
    public void onLocationFailed() {
        BaseLogger.debug("P2pCallActivity",
                "LocationInfo: failed");
    }
}
