package com.velroto.superyellowpage.biz.icache;

import com.velroto.superyellowpage.modelbean.VelrotoLocation;

/**
 * Keeps the smart cache (the merchants around the user) for a location: asks the server for the
 * location's package and downloads it in the background.
 */
public interface IcacheBiz {

    /**
     * Longitude comes before latitude here, the reverse of NearlyListBiz.
     */
    void downloadIcacheFile(double lng, double lat);

    void downloadIcacheFile(VelrotoLocation location);
}
