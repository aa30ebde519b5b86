// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), whose map service cannot be reached here: the map keeps its camera and listeners but draws no tiles.
package com.amap.api.maps2d.model;

/**
 * How the user's own location is drawn: icon, accuracy circle colours and stroke width.
 */
public final class MyLocationStyle {
    private BitmapDescriptor icon;
    private int strokeColor;
    private int radiusFillColor;
    private float strokeWidth;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }
}
