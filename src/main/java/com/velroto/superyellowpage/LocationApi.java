package com.velroto.superyellowpage;

import android.content.Context;

import com.velroto.superyellowpage.impl.LocationCallback;

/**
 * Finds where the device is (city, coordinates, address) for the nearby lists.
 */
public interface LocationApi {

    void initLocationParam(Context context);

    void startLocation(LocationCallback locationCallback);

    void stopLocation();
}
