// Stand-in for the AMap search SDK (com.amap.api.services), whose search service cannot be reached here: every search ends with an error and no result.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The address found for a point.
 */
public class RegeocodeAddress {
    private String formatAddress;
    private String province;
    private String city;
    private String building;
    private final List<PoiItem> pois = new ArrayList<>();

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getBuilding() {
        return building;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
