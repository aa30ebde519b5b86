/*
 * Handles the moment the map camera stops moving in SelectLocationFragment. It records the zoom
 * and then starts new address and POI searches through moveToLatLng, unless the new center matches
 * the point already shown or the point being reverse-geocoded. It reads the fragment's
 * package-private fields directly. It relies on the fragment clearing needHandleCameraChange while
 * the fragment animates the camera itself.
 */
package sg.bigo.xhalo.iheima.amap;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class CameraChangeListener implements AMap.OnCameraChangeListener {
    final SelectLocationFragment fragment;

    CameraChangeListener(SelectLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LevelLogUtil.debug(SelectLocationFragment.TAG,
                "onCameraChangeFinish() cameraPosition = " + MapHelper.cameraPositionToString(cameraPosition));
        // moveToPoint clears this flag before it animates the camera, so the camera stop caused by
        // that animation does not start a second search.
        if (!fragment.needHandleCameraChange) {
            LevelLogUtil.debug(SelectLocationFragment.TAG,
                    "onCameraChangeFinish , but mNeedHandleCameraChange false, return");
            return;
        }
        // The zoom is stored before the early returns below, so it stays current even when no
        // search follows.
        fragment.cameraZoom = cameraPosition.zoom;
        LatLng latlng = cameraPosition.target;
        // Both coordinates are compared with a tolerance of 0.00001 through
        // MapHelper.isWithinRange, so a center that has barely moved from currentPoint ends here.
        if (fragment.currentPoint != null
                && MapHelper.isWithinRange(fragment.currentPoint.getLatitude(), fragment.currentPoint.getLongitude(),
                        latlng.latitude, latlng.longitude, 0.00001F)) {
            LevelLogUtil.debug(SelectLocationFragment.TAG, "onCameraChangeFinish , but latlng same, return");
            return;
        }
        // The same check runs against the pending reverse-geocode point, so a camera stop on the
        // point just queried does not send that query again.
        if (fragment.regeocodeQuery != null
                && MapHelper.isWithinRange(fragment.regeocodeQuery.getPoint().getLatitude(), fragment.regeocodeQuery
                        .getPoint().getLongitude(), latlng.latitude, latlng.longitude, 0.00001F)) {
            LevelLogUtil.debug(SelectLocationFragment.TAG, "onCameraChangeFinish , but latlng same, return");
            return;
        }
        LevelLogUtil.debug(SelectLocationFragment.TAG, "onCameraChangeFinish , latlng change, requery poi");
        fragment.moveToLatLng(latlng);
    }
}
