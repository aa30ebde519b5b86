package com.velroto.superyellowpage.impl;

import com.velroto.superyellowpage.modelbean.VelrotoLocation;

/**
 * Told of the outcome of a location request.
 */
public interface LocationCallback {

    /**
     * The shown implementation may call this from a pool thread.
     */
    void locationSuccess(VelrotoLocation location);

    void locationFailed();
}
