// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), whose map service cannot be reached here: the map keeps its camera and listeners but draws no tiles.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view that shows a map and owns its AMap; it follows the life of its activity or fragment.
 */
public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "com.amap.api.maps2d.camera";

    private final AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            double[] camera = savedInstanceState.getDoubleArray(KEY_CAMERA);
            if (camera != null && camera.length == 3) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new com.amap.api.maps2d.model.LatLng(camera[0], camera[1]), (float) camera[2]));
            }
        }
    }

    /** The map is shown: it counts as loaded once the view is laid out. */
    public void onResume() {
        // Counts as loaded with no tiles, unlike AMap, which waits for the map to load.
        post(new Runnable() {
            @Override
            public void run() {
                map.onLoaded();
            }
        });
    }

    /** Nothing runs while the map is hidden: no tiles are fetched. */
    public void onPause() {
        // no tile loading to stop
    }

    public void onSaveInstanceState(Bundle outState) {
        com.amap.api.maps2d.model.CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[] {camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    /** No tiles are cached, so there is nothing to free. */
    public void onLowMemory() {
        // no tile cache to trim
    }

    public void onDestroy() {
        map.onDestroy();
    }
}
