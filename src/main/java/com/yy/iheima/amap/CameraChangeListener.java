/*
 * Reacts to the end of each map camera movement by moving SelectLocationFragment's searches to the
 * new camera target. It records the final zoom, then skips the search in three cases: the fragment
 * has cleared needHandleCameraChange for a move it made itself, the target is within the 0.00001
 * tolerance of the last located point, or it is that close to the pending reverse geocode point.
 * Otherwise moveToLatLng starts a fresh address and POI search.
 */
package com.yy.iheima.amap;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.yy.sdk.util.BaseLogger;

class CameraChangeListener implements AMap.OnCameraChangeListener {

    final SelectLocationFragment fragment;

    CameraChangeListener(SelectLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // ignore
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        BaseLogger.debug(SelectLocationFragment.TAG, "onCameraChangeFinish() cameraPosition = " + MapAppHelper.describeCameraPosition(cameraPosition));
        if (!fragment.needHandleCameraChange) {
            BaseLogger.debug(SelectLocationFragment.TAG, "onCameraChangeFinish , but mNeedHandleCameraChange false, return");
            return;
        }
        // Zoom is stored before the position checks, so a pinch zoom without panning still updates
        // the level that later location fixes reuse.
        fragment.zoomLevel = cameraPosition.zoom;
        LatLng latLng = cameraPosition.target;
        if (fragment.lastLocationPoint != null && MapAppHelper.isNear(
                fragment.lastLocationPoint.getLatitude(),
                fragment.lastLocationPoint.getLongitude(),
                latLng.latitude, latLng.longitude, 0.00001f)) {
            BaseLogger.debug(SelectLocationFragment.TAG, "onCameraChangeFinish , but latlng same, return");
            return;
        }
        if (fragment.regeocodeQuery != null && MapAppHelper.isNear(
                fragment.regeocodeQuery.getPoint().getLatitude(),
                fragment.regeocodeQuery.getPoint().getLongitude(),
                latLng.latitude, latLng.longitude, 0.00001f)) {
            BaseLogger.debug(SelectLocationFragment.TAG, "onCameraChangeFinish , but latlng same, return");
            return;
        }
        BaseLogger.debug(SelectLocationFragment.TAG, "onCameraChangeFinish , latlng change, requery poi");
        fragment.moveToLatLng(latLng);
    }

}
