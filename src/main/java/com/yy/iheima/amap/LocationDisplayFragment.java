package com.yy.iheima.amap;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.datatypes.YYExpandMessageEntityLocation;
import com.yy.iheima.widget.dialog.ActionDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.util.HashMap;

/**
 * Shows the place of a location message on the map (under the centre marker) with its name and
 * address. The top bar button offers the installed map apps, which get a route from the user's
 * own position (located while the screen is open) to the place.
 */
public class LocationDisplayFragment extends BaseFragment implements View.OnClickListener, AMapLocationListener {
    static final String TAG = LocationDisplayFragment.class.getSimpleName();
    static final String EXTRA_LOCATION_ENTRY = "extra_location_entry";
    static final float ZOOM = 16f;

    YYExpandMessageEntityLocation locationEntity;
    /** The user's own position, once located; null until then (the map apps then start at theirs). */
    AMapLocation aMapLocation;
    private MapView mapView;
    private LocationManagerProxy locationManager;

    public static LocationDisplayFragment newInstance(YYExpandMessageEntityLocation entity) {
        LocationDisplayFragment fragment = new LocationDisplayFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_LOCATION_ENTRY, entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            locationEntity = getArguments().getParcelable(EXTRA_LOCATION_ENTRY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_display_location_main, container, false);
        FitMarkerMapView mapParent = (FitMarkerMapView) root.findViewById(R.id.slf_map_parent);
        mapView = mapParent.getMapView();
        MutilWidgetRightTopbar topBar = (MutilWidgetRightTopbar) root.findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.location_str);
        Button moreButton = (Button) topBar.findViewById(R.id.btn_next);
        moreButton.setText(R.string.location_str2);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);
        TextView poiView = (TextView) root.findViewById(R.id.poi_name);
        TextView addressView = (TextView) root.findViewById(R.id.poi_address);
        if (locationEntity != null) {
            // An empty POI name shows the city instead.
            poiView.setText(TextUtils.isEmpty(locationEntity.mPoi) ? locationEntity.mCity : locationEntity.mPoi);
            addressView.setText(MapAppHelper.stripPrefix(locationEntity.mFormatedAddress, locationEntity.mProvince));
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From here to onDestroy, each lifecycle call of this fragment is forwarded to the
        // MapView; it needs the saved state before getMap() is used.
        mapView.onCreate(savedInstanceState);
        AMap map = mapView.getMap();
        if (map != null) {
            map.getUiSettings().setZoomControlsEnabled(false);
            if (locationEntity != null) {
                // The camera centres on the place of the message, which sits under the centre
                // marker of the layout.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(locationEntity.mLatitue, locationEntity.mLongitude), ZOOM));
            }
        }
        locationManager = LocationManagerProxy.getInstance(getActivity());
        // Updates arrive at onLocationChanged(AMapLocation); the first fix without an error stops
        // them.
        locationManager.requestLocationData(LocationManagerProxy.NETWORK_PROVIDER, -1, 15, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onDestroy() {
        // Locating stops before the map is destroyed; stopLocating does nothing if it already ran
        // after a fix.
        stopLocating();
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    private void stopLocating() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
            // Clearing the field makes a second stopLocating call do nothing.
            locationManager = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            showMapChooser();
        }
    }

    /** The installed map apps by name; none installed is told by a toast. */
    final void showMapChooser() {
        // The dialog needs an attached activity and a place to route to.
        if (getActivity() == null || locationEntity == null) {
            return;
        }
        // The keys count only installed apps. For example, with only Baidu and Google installed,
        // item 0 is Baidu and item 1 is Google.
        HashMap<Integer, String> names = new HashMap<Integer, String>();
        ActionDialog dialog = new ActionDialog(getActivity());
        int index = 0;
        if (MapAppHelper.isAmapInstalled(getActivity())) {
            names.put(index++, "高德地图");
            dialog.addItem("高德地图");
        }
        if (MapAppHelper.isBaiduMapInstalled(getActivity())) {
            names.put(index++, "百度地图");
            dialog.addItem("百度地图");
        }
        if (MapAppHelper.isGoogleMapInstalled(getActivity())) {
            names.put(index++, "谷歌地图");
            dialog.addItem("谷歌地图");
        }
        // With no map app installed, no dialog is shown.
        if (index == 0) {
            Toast.makeText(getActivity(), R.string.location_faild_tips, Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.setItemClickCallback(new MapAppChooserListener(this, names, dialog));
        dialog.show();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A fix with a non-zero error code is ignored, and locating goes on.
        if (location != null && location.getAMapException().getErrorCode() == 0) {
            aMapLocation = location;
            BaseLogger.debug(TAG, "located: " + MapAppHelper.describeLocation(location));
            stopLocating();
        }
    }

    /**
     * Only the AMapLocation overload is used; the plain Location update is ignored.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
