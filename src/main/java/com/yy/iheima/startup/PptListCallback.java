package com.yy.iheima.startup;

import android.text.TextUtils;

import com.yy.iheima.util.CityCodeResolver;
import com.yy.iheima.util.location.LocationHelper;
import com.yy.iheima.util.location.LocationInfo;
import com.yy.sdk.util.BaseLogger;

/**
 * The location asked for at start: its city is kept for the city code of later calls.
 */
class PptListCallback implements LocationHelper.LocationListener {
    final SplashActivity activity;

    PptListCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(LocationInfo info) {
        // A null location or an empty city keeps whatever city was saved before.
        if (info != null && !TextUtils.isEmpty(info.city)) {
            CityCodeResolver.saveCity(activity.getApplicationContext(), info.city);
        }
    }

    @Override
    public void onLocationFail() {
        // A failure is only logged; the saved city stays.
        BaseLogger.info("mark", "splash location failed");
    }
}
