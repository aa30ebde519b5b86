/*
 * Receives AMap's my-location change callbacks for SelectLocationFragment and only logs them,
 * since the fragment handles real fixes in its AMapLocationListener callback.
 */
package sg.bigo.xhalo.iheima.amap;

import android.location.Location;

import com.amap.api.maps2d.AMap;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class MyLocationListener implements AMap.OnMyLocationChangeListener {
    final SelectLocationFragment fragment;

    MyLocationListener(SelectLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMyLocationChange(Location location) {
        LevelLogUtil.debug(SelectLocationFragment.TAG, "onMyLocationChange() location = " + location);
    }
}
