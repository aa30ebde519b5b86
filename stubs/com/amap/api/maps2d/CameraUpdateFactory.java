// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), whose map service cannot be reached here: the map keeps its camera and listeners but draws no tiles.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

/**
 * Makes camera changes.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom);
    }

    public static CameraUpdate changeLatLng(LatLng target) {
        return new CameraUpdate(target, null);
    }
}
