package com.yy.iheima.chat.call;

import com.yy.sdk.util.Logger2;
import com.yy.iheima.util.location.LocationHelper;
import com.yy.iheima.util.location.LocationInfo;

/**
 * Receives the result of a location lookup. A failure is only logged.
 */
class LocationCallback implements LocationHelper.LocationListener {
    final P2pCallActivity activity;

    LocationCallback(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationReceived(LocationInfo info) {
        // Views are updated only while the activity is alive, because the result may arrive after
        // the screen is destroyed.
        if (!activity.isActivityDestroyed()) {
            Logger2.debug("P2pCallActivity",
                    "LocationInfo:" + info.province
                            + info.city);
            activity.updateLocation(info);
        }
    }

    @Override
    public void onLocationFailed() {
        Logger2.debug("P2pCallActivity",
                "LocationInfo: failed");
    }
}
