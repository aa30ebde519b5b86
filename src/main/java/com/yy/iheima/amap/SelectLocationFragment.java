/*
 * Lets the user pick a location on an AMap 2D map and returns it to the hosting activity as the
 * result. Location fixes from LocationManagerProxy and finished camera moves from
 * CameraChangeListener both update lastLocationPoint and selectedPoint. Each update starts an
 * asynchronous reverse geocode and a paged nearby POI search, whose callbacks fill the header row
 * and PoiAdapter. The send button asks the map for a screenshot; onMapScreenShot saves it to
 * cache, and saveAddressResult packs an Address, the thumbnail path and the point into the result
 * intent. needHandleCameraChange is cleared around programmatic camera moves so that the resulting
 * camera callback does not start a second search.
 */
package com.yy.iheima.amap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.util.StorageUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectLocationFragment extends BaseFragment implements View.OnClickListener, AMapLocationListener, AMap.OnMapLoadedListener, AMap.OnMapScreenShotListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, PullToRefreshBase.OnRefreshListener2 {

    static final String TAG = SelectLocationFragment.class.getSimpleName();

    /**
     * Result value returned to the caller under the "regeocode_address" extra. The Parcel
     * constructor must read fields in exactly the order writeToParcel writes them (latitude,
     * longitude, POI, formatted address, province, city), or the strings land in the wrong fields.
     */
    public static class Address implements Parcelable {

        public double mLatitue;
        public double mLongitude;

        /**
         * The string fields start as empty text rather than null until they are assigned.
         */
        public String mFormatedAddress = "";
        public String mPoi = "";
        public String mProince = "";
        public String mCity = "";

        public static final Parcelable.Creator<Address> CREATOR = new AddressCreator();

        public Address() {

        }

        public Address(Parcel p) {
            mLatitue = p.readDouble();
            mLongitude = p.readDouble();
            mPoi = p.readString();
            mFormatedAddress = p.readString();
            mProince = p.readString();
            mCity = p.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(mLatitue);
            dest.writeDouble(mLongitude);
            dest.writeString(mPoi);
            dest.writeString(mFormatedAddress);
            dest.writeString(mProince);
            dest.writeString(mCity);
        }
    }

    private MapView mapView;

    private PullToRefreshListView pullToRefreshList;

    private FitMarkerMapView mapParent;

    private AMap aMap;

    private LocationManagerProxy locationManager;

    private OnLocationChangedListener locationChangedListener;

    /**
     * Most recent successful fix. searchPoiNearby reads its error code and city code, so it must
     * be assigned before any search starts.
     */
    AMapLocation aMapLocation;

    /**
     * Center of the current searches. It is set from each fix and from each finished user camera
     * move, then passed to searchAddress and searchPoiNearby. CameraChangeListener compares
     * against it to skip repeat searches.
     */
    LatLonPoint lastLocationPoint;

    /**
     * Point the user will send. hasValidSelection and updateSendButton require the selected POI or
     * the reverse geocode result to match it exactly.
     */
    private LatLonPoint selectedPoint;

    /**
     * Cleared before programmatic camera moves so CameraChangeListener returns early instead of
     * searching again for a move the fragment made itself.
     */
    boolean needHandleCameraChange = true;

    /**
     * Zero until the first fix sets it in updateCameraWhenLocationChanged2; after that, each
     * finished camera move updates it.
     */
    float zoomLevel;

    private PoiSearch.Query poiQuery;

    private PoiSearch poiSearch;

    private PoiResult poiResult;

    /**
     * Zero-based page of the current POI query. Each new search resets it to 0, and loadNextPage
     * advances it.
     */
    private int pageIndex;

    private List<PoiItem> poiItems;

    /**
     * When true, the next accepted POI result replaces the list instead of being appended to it.
     */
    private boolean poiListReset;

    /**
     * Latest reverse geocode request. Results for any other query do not update the header or the
     * send button.
     */
    RegeocodeQuery regeocodeQuery;

    private GeocodeSearch geocodeSearch;

    private RegeocodeResult regeocodeResult;

    PoiAdapter poiAdapter;

    private ListView poiListView;

    private AMap.OnCameraChangeListener cameraChangeListener;

    private AMap.OnMyLocationChangeListener myLocationChangeListener;

    private View headerView;

    private Button sendButton;

    private MutilWidgetRightTopbar topbar;

    /**
     * Posted 500 ms after each programmatic camera move. Any pending instance is removed first, so
     * only one is ever queued.
     */
    private Runnable delayedCameraTask = new ReadyFlagRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are created here because initMap, which runs later from onActivityCreated,
        // registers them with the map.
        initListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mapView was set by onCreateView, which the framework calls before this method.
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_select_location_main, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mapParent = (FitMarkerMapView) view.findViewById(R.id.slf_map_parent);
        mapView = mapParent.getMapView();
        initTopbar(view);
        initPoiList(view);
        updateSendButton();
    }

    private void initTopbar(View view) {
        topbar = (MutilWidgetRightTopbar) view.findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.location_select_location_title);
        sendButton = (Button) topbar.findViewById(R.id.btn_next);
        sendButton.setBackgroundResource(R.drawable.btn_common_blue);
        sendButton.setText(getString(R.string.location_send));
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setTextColor(Color.WHITE);
        sendButton.setOnClickListener(this);
    }

    private void initPoiList(View view) {
        pullToRefreshList = (PullToRefreshListView) view.findViewById(R.id.slf_poi_list);
        poiListView = pullToRefreshList.getRefreshableView();
        poiListView.setCacheColorHint(0);
        initHeaderView();
        // Only pulling from the end is enabled, so pull-up is the load-more gesture handled by
        // onPullUpToRefresh.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshList.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshList.setOnRefreshListener(this);
        pullToRefreshList.getFooterView().setPullLabel(getString(R.string.ptr_pull_to_refresh));
        // The adapter starts empty; handlePoiResult supplies items once a search returns.
        poiAdapter = new PoiAdapter(getActivity(), null);
        poiListView.setAdapter(poiAdapter);
        poiListView.setOnItemClickListener(new PoiItemClickListener(this));
    }

    /**
     * The header row stands for the reverse geocoded address itself; showRegeocodeAddress fills
     * its text and shows its flag.
     */
    private void initHeaderView() {
        headerView = View.inflate(getActivity(), R.layout.item_loation_poi, null);
        poiListView.addHeaderView(headerView);
        ((TextView) headerView.findViewById(R.id.poi_name)).setText(getString(R.string.location_str));
        ((TextView) headerView.findViewById(R.id.poi_address)).setText("");
        ((ImageView) headerView.findViewById(R.id.poi_select_flag)).setVisibility(View.INVISIBLE);
    }

    private void initListeners() {
        cameraChangeListener = new CameraChangeListener(this);
        myLocationChangeListener = new MyLocationChangeListener(this);
    }

    /**
     * Runs from both onActivityCreated and onResume. The null check makes the second call a no-op
     * until release clears aMap.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnCameraChangeListener(cameraChangeListener);
            aMap.setOnMyLocationChangeListener(myLocationChangeListener);
            // The map drives activate and deactivate through this LocationSource once my-location
            // is enabled on the next line.
            aMap.setLocationSource(this);
            aMap.setMyLocationEnabled(true);
            aMap.setOnMapLoadedListener(this);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setMyLocationStyle(MapAppHelper.createLocationStyle(R.drawable.icon_location));
            // Before the first fix arrives, the camera jumps to the last sent location at zoom 17,
            // if one was saved.
            LatLng point = getSavedLocation();
            if (point != null) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 17));
            }
        }
    }

    /**
     * Parses the "lat,lng" string written by saveAddressResult. A parse error or a missing second
     * part leaves a coordinate at 0, and a 0 in either coordinate yields null. For example,
     * "31.2,121.5" gives LatLng(31.2, 121.5), while "31.2" gives null because lng stays 0.
     */
    private LatLng getSavedLocation() {
        LatLng latlng = null;
        String location = AppPreferences.getLastLocation(getActivity());
        if (!TextUtils.isEmpty(location)) {
            String[] ss = location.split(",");
            double lat = 0;
            double lng = 0;
            try {
                lat = Double.valueOf(ss[0]);
                lng = Double.valueOf(ss[1]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (lat != 0 && lng != 0) {
                latlng = new LatLng(lat, lng);
            }
        }
        return latlng;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        initMap();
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

    /**
     * A null fix or a nonzero error code shows a toast and ends the activity with extra_code 1;
     * valid fixes go to handleLocationChanged2.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        BaseLogger.debug(TAG, "onLocationChanged() : aMapLocation = " + MapAppHelper.describeLocation(aMapLocation));
        if (isFragmentActive()) {
            if (aMapLocation == null || aMapLocation.getAMapException().getErrorCode() != 0) {
                if (isFragmentActive()) {
                    Toast.makeText(getActivity(), getString(R.string.location_faild_tips), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("extra_code", 1);
                    finishWithResult(intent, false);
                }
            } else {
                handleLocationChanged2(aMapLocation);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        BaseLogger.debug(TAG, "onLocationChanged() : location = " + location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        BaseLogger.debug(TAG, "onStatusChanged() : s = " + provider + ", i = " + status);
    }

    @Override
    public void onProviderEnabled(String s) {
        BaseLogger.debug(TAG, "onProviderEnabled() : provider = " + s);
    }

    @Override
    public void onProviderDisabled(String s) {
        BaseLogger.debug(TAG, "onProviderDisabled() : provider = " + s);
    }

    /**
     * The map calls this as its LocationSource. The listener is kept so each fix can be forwarded
     * to draw the my-location marker. The location manager is created only once, until
     * stopLocation clears it.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        BaseLogger.debug(TAG, "activate()");
        if (isFragmentActive()) {
            locationChangedListener = onLocationChangedListener;
            if (locationManager == null) {
                locationManager = LocationManagerProxy.getInstance(getActivity());
                locationManager.requestLocationData("lbs", -1, 15, this);
            }
        }
    }

    /**
     * release relies on this at destroy time to drop the listener and stop location updates.
     */
    @Override
    public void deactivate() {
        BaseLogger.debug(TAG, "deactivate()");
        locationChangedListener = null;
        stopLocation();
    }

    /**
     * Results with a nonzero code or a null body are ignored. The loading state and the
     * pull-to-refresh are still finished, so the list does not stay in a loading state.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int iCode) {
        BaseLogger.debug(TAG, "onPoiSearched() iCode = " + iCode + ", poiResult = " + MapAppHelper.describePoiResult(poiResult));
        if (isFragmentActive()) {
            if (poiResult != null && iCode == 0) {
                handlePoiResult(poiResult);
            }
            poiAdapter.setLoading(false);
            poiAdapter.notifyDataSetChanged();
            pullToRefreshList.onRefreshComplete();
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {
        BaseLogger.debug(TAG, "onPoiItemDetailSearched() ");
    }

    @Override
    public void onMapLoaded() {
        BaseLogger.debug(TAG, "onMapLoaded()");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // ignore , need do nothing
    }

    /**
     * If there is no result, no pages, or the current page is already the last one, the refresh
     * just ends; otherwise the next page is requested. For example, with 3 pages and pageIndex 2
     * nothing loads, while pageIndex 0 requests page 1. The refresh indicator closes right away in
     * every branch, not when the page arrives.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        BaseLogger.debug(TAG, "onPullUpToRefresh()");
        if (poiResult == null || poiResult.getPageCount() == 0 || poiResult.getPageCount() - 1 == pageIndex) {
            pullToRefreshList.onRefreshComplete();
            BaseLogger.debug(TAG, "onPullUpToRefresh() return, finish refresh");
        } else if (hasMorePages()) {
            BaseLogger.debug(TAG, "onPullUpToRefresh() load next page");
            loadNextPage();
            pullToRefreshList.onRefreshComplete();
        } else {
            BaseLogger.debug(TAG, "onPullUpToRefresh() but not need to load");
            pullToRefreshList.onRefreshComplete();
        }
    }

    /**
     * The result is stored even when it failed or is stale. The header and send button react only
     * to a successful reply for the current regeocodeQuery. The header text also requires that the
     * query point still equals lastLocationPoint.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int iCode) {
        BaseLogger.debug(TAG, "onRegeocodeSearched() : iCode = " + iCode + ", regeocodeResult = " + MapAppHelper.describeRegeocodeResult(result));
        if (isFragmentActive()) {
            regeocodeResult = result;
            if (result != null && iCode == 0) {
                if (result.getRegeocodeQuery().equals(regeocodeQuery)) {
                    if (result.getRegeocodeQuery().getPoint().equals(lastLocationPoint)) {
                        showRegeocodeAddress();
                    }
                    updateSendButton();
                }
            } else {
                // On failure, this clears a loading state the adapter may still be showing.
                if (poiAdapter.isLoading()) {
                    poiAdapter.setLoading(false);
                    poiAdapter.notifyDataSetChanged();
                }
                BaseLogger.debug(TAG, "onRegeocodeSearched : mRegeocodeResult = " + MapAppHelper.describeRegeocodeResult(regeocodeResult));
            }
        }
    }

    /**
     * Enabled only when the stored reverse geocode result was made for exactly the selected point.
     * With no selection or no result yet, sending stays disabled.
     */
    private void updateSendButton() {
        if (selectedPoint == null || regeocodeResult == null || !regeocodeResult.getRegeocodeQuery().getPoint().equals(selectedPoint)) {
            sendButton.setEnabled(false);
        } else {
            sendButton.setEnabled(true);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // ignore
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            requestScreenShot();
        }
    }

    /**
     * Reached after requestScreenShot. A null bitmap restores the my-location layer that was
     * hidden for the capture; a real bitmap is saved and sent.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        if (isFragmentActive()) {
            if (bitmap == null) {
                if (isFragmentActive()) {
                    Toast.makeText(getActivity(), getString(R.string.location_gen_snapshot_faild), Toast.LENGTH_SHORT).show();
                }
                setMyLocationEnabledState(true);
            } else {
                saveSnapshot(bitmap);
            }
        }
    }

    /**
     * Toggles both the my-location button and its layer, then redraws. requestScreenShot turns
     * them off before capturing, and the failure paths after it turn them back on.
     */
    private void setMyLocationEnabledState(boolean state) {
        aMap.getUiSettings().setMyLocationButtonEnabled(state);
        aMap.setMyLocationEnabled(state);
        aMap.invalidate();
    }

    /**
     * Writes the bitmap to a timestamp-named ".loc" file in the "loc" cache folder. The address
     * result is built only when the write succeeds.
     */
    private void saveSnapshot(Bitmap bitmap) {
        File file = StorageUtils.getCacheFile(getActivity(), "loc");
        File target = new File(file, StorageUtils.buildTimestampMsgName(".loc"));
        if (MapAppHelper.saveBitmap(bitmap, target.getAbsolutePath())) {
            saveAddressResult(target.getAbsolutePath());
        } else {
            if (isFragmentActive()) {
                Toast.makeText(getActivity(), getString(R.string.location_gen_snapshot_faild), Toast.LENGTH_SHORT).show();
            }
            setMyLocationEnabledState(true);
        }
    }

    /**
     * The selection is checked again here because it may have changed while the screenshot was
     * taken. The point is saved as "lat,lng" for getSavedLocation. Details come from the selected
     * POI when one is picked. Otherwise they come from regeocodeResult, which hasValidSelection
     * has then required to be non-null and made for selectedPoint.
     */
    private void saveAddressResult(String thumbnailPath) {
        if (!hasValidSelection()) {
            setMyLocationEnabledState(true);
            return;
        }

        String location = new StringBuilder().append(selectedPoint.getLatitude()).append(",").append(selectedPoint.getLongitude()).toString();
        AppPreferences.setLastLocation(getActivity(), location);
        Address address = new Address();
        address.mLatitue = selectedPoint.getLatitude();
        address.mLongitude = selectedPoint.getLongitude();
        PoiItem poiItem = null;
        int selectedIndex = poiAdapter.getSelectedIndex();
        if (selectedIndex != -1) {
            poiItem = FileUtil2.castTo(poiAdapter.getItem(selectedIndex), PoiItem.class);
        }

        if (poiItem != null) {
            address.mProince = poiItem.getProvinceName();
            address.mCity = poiItem.getCityName();
            address.mFormatedAddress = MapAppHelper.formatPoiAddress(poiItem);
            address.mPoi = poiItem.getTitle();
        } else {
            RegeocodeAddress ra = regeocodeResult.getRegeocodeAddress();
            address.mProince = ra.getProvince();
            address.mCity = ra.getCity();
            address.mFormatedAddress = ra.getFormatAddress();
            address.mPoi = ra.getBuilding();
        }
        Intent intent = new Intent();
        // The caller reads these extras: the Address, the snapshot path, the selected LatLonPoint,
        // and extra_code 0 for success (1 is used when locating fails).
        intent.putExtra("regeocode_address", address);
        intent.putExtra("thumbnail_path", thumbnailPath);
        intent.putExtra("location", selectedPoint);
        intent.putExtra("extra_code", 0);
        finishWithResult(intent, true);
    }

    private void finishWithResult(Intent intent, boolean isSucc) {
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Guards the asynchronous callbacks, which may arrive after the fragment has been detached or
     * while it is being removed, when getActivity can be null.
     */
    private boolean isFragmentActive() {
        return getActivity() != null && !isDetached() && !isRemoving();
    }

    private void requestScreenShot() {
        if (!hasValidSelection()) {
            Toast.makeText(getActivity(), getString(R.string.location_faild_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        setMyLocationEnabledState(false);
        aMap.getMapScreenShot(this);
        aMap.invalidate();
    }

    /**
     * True when the selected list item's coordinates equal selectedPoint, or when the reverse
     * geocode result was made for selectedPoint; with no selection at all it returns false.
     */
    private boolean hasValidSelection() {
        if (selectedPoint == null) {
            return false;
        }
        int selectedIndex = poiAdapter.getSelectedIndex();
        if (selectedIndex != -1) {
            PoiItem item = FileUtil2.castTo(poiAdapter.getItem(selectedIndex), PoiItem.class);
            if (item != null && item.getLatLonPoint().equals(selectedPoint)) {
                return true;
            }
        }
        if (regeocodeResult != null && regeocodeResult.getRegeocodeQuery().getPoint().equals(selectedPoint)) {
            return true;
        }
        return false;
    }

    /**
     * Updates selectedPoint in place when it already exists, then animates the camera there with
     * camera-change handling suspended. Unlike moveToLatLng, it starts no new search, so the POI
     * list stays as it is.
     */
    void moveToPoint(LatLonPoint point) {
        if (selectedPoint == null) {
            selectedPoint = new LatLonPoint(point.getLatitude(), point.getLongitude());
        } else {
            selectedPoint.setLatitude(point.getLatitude());
            selectedPoint.setLongitude(point.getLongitude());
        }
        // The flag is cleared and the delayed task re-posted before animating, so the
        // camera-finish callback from this animation sees the flag off.
        needHandleCameraChange = false;
        uiHandler.removeCallbacks(delayedCameraTask);
        uiHandler.postDelayed(delayedCameraTask, 500);
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(
                new LatLng(point.getLatitude(), point.getLongitude())));
    }

    /**
     * Forwards the fix to the map's listener so it draws the my-location marker, resets both the
     * search center and the selection to the fix, and moves the camera there. aMapLocation is
     * assigned before the searches because searchPoiNearby reads it. Searches run only when
     * isLocationChanged reports a difference from the previous fix, so repeated identical fixes do
     * not reload the list.
     */
    private void handleLocationChanged2(AMapLocation aMapLocation) {
        BaseLogger.debug(TAG, "handleLocationChanged()");
        if (locationChangedListener != null) {
            locationChangedListener.onLocationChanged(aMapLocation);
        }
        AMapLocation oldLocation = this.aMapLocation;
        this.aMapLocation = aMapLocation;
        lastLocationPoint = new LatLonPoint(this.aMapLocation.getLatitude(), this.aMapLocation.getLongitude());
        selectedPoint = new LatLonPoint(this.aMapLocation.getLatitude(), this.aMapLocation.getLongitude());
        updateCameraWhenLocationChanged2(aMapLocation);
        if (isLocationChanged(oldLocation, this.aMapLocation)) {
            poiListReset = true;
            clearPoiItems();
            searchAddress(lastLocationPoint);
            searchPoiNearby(lastLocationPoint);
        }
    }

    private void clearPoiItems() {
        if (poiItems != null) {
            poiItems.clear();
        }
    }

    /**
     * Shows the formatted address in the header row. Its check flag is visible only while no list
     * item is selected (index -1), which means the address itself is the choice.
     */
    final void showRegeocodeAddress() {
        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
            ((TextView) headerView.findViewById(R.id.poi_name)).setText(getString(R.string.location_str));
            ((TextView) headerView.findViewById(R.id.poi_address)).setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
            ImageView flagIv = ((ImageView) headerView.findViewById(R.id.poi_select_flag));
            if (poiAdapter.getSelectedIndex() == -1) {
                flagIv.setVisibility(View.VISIBLE);
            } else {
                flagIv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * On the first fix zoomLevel is 0, so any map maximum above 0 gives zoom 17 (for example, max
     * 19 gives 17); later fixes keep the zoom the user left. The same flag-and-delay step as in
     * moveToPoint stops the camera callback from searching again.
     */
    private void updateCameraWhenLocationChanged2(AMapLocation aMapLocation) {
        BaseLogger.debug(TAG, "updateCameraWhenLocationChanged()");
        if (zoomLevel == 0) {
            float zoom = aMap.getMaxZoomLevel();
            zoomLevel = zoom > zoomLevel ? 17 : zoom;
        }
        needHandleCameraChange = false;
        uiHandler.removeCallbacks(delayedCameraTask);
        uiHandler.postDelayed(delayedCameraTask, 500);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), zoomLevel));
    }

    /**
     * locationManager is nulled so that a later activate creates a fresh manager.
     */
    private void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }

    /**
     * Returns true for a null-to-non-null change, a non-null-to-null change, a differing error
     * code, or a differing position. Identical fixes return false.
     */
    private boolean isLocationChanged(AMapLocation loc1, AMapLocation loc2) {
        if (loc1 == null && loc2 == null) {
            return false;
        }
        if (!(loc1 == null && loc2 != null
                || loc1 != null && loc2 == null
                || loc1.getAMapException().getErrorCode() != loc2.getAMapException().getErrorCode()
                || loc1.getLatitude() != loc2.getLatitude() || loc1.getLongitude() != loc2.getLongitude())) {
            return false;
        }
        return true;
    }

    /**
     * The geocode search is created once. Each call replaces regeocodeQuery with a new query of
     * radius 2000, so replies to earlier queries fail the equals check in onRegeocodeSearched.
     */
    void searchAddress(LatLonPoint point) {
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(getActivity());
            geocodeSearch.setOnGeocodeSearchListener(this);
        }
        regeocodeQuery = new RegeocodeQuery(point, 2000, "autonavi");
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * Detaching the geocode listener leaves replies that arrive later with no listener. Clearing
     * aMap lets initMap set the map up again if it is called.
     */
    private void release() {
        if (geocodeSearch != null) {
            geocodeSearch.setOnGeocodeSearchListener(null);
            geocodeSearch = null;
            regeocodeQuery = null;
        }
        deactivate();
        mapView.onDestroy();
        aMap = null;
    }

    /**
     * A valid fix is needed because the query's city code comes from aMapLocation. The query is
     * built once, with the city code of the fix current at that time, and is then reused starting
     * from page 0. Each call binds it to a radius of 2000 around point and marks the list for
     * replacement.
     */
    private void searchPoiNearby(LatLonPoint point) {
        BaseLogger.debug(TAG, "updatePoiWhenLocationChange()");
        if (aMapLocation == null || aMapLocation.getAMapException().getErrorCode() != 0) {
            BaseLogger.debug(TAG, "updatePoiWhenLocationChange() but aMapLocation not valid, return");
            return;
        }
        pageIndex = 0;
        if (poiQuery == null) {
            // An empty keyword with a pipe-separated list of category names, 10 results per page.
            poiQuery = new PoiSearch.Query("", "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施", aMapLocation.getCityCode());
            poiQuery.setLimitDiscount(false);
            poiQuery.setLimitGroupbuy(false);
            poiQuery.setPageSize(10);
        }
        poiQuery.setPageNum(pageIndex);
        if (poiSearch == null) {
            poiSearch = new PoiSearch(getActivity(), poiQuery);
            poiSearch.setOnPoiSearchListener(this);
        } else {
            poiSearch.setQuery(poiQuery);
        }
        poiSearch.setBound(new PoiSearch.SearchBound(point, 2000));
        poiSearch.searchPOIAsyn();
        poiListReset = true;
    }

    /**
     * True only with a live query and search and a result whose page count shows pages after
     * pageIndex; for 3 pages this holds at pageIndex 0 and 1.
     */
    private boolean hasMorePages() {
        return poiQuery != null
                && poiSearch != null
                && poiResult != null
                && poiResult.getPageCount() != 0
                && poiResult.getPageCount() - 1 != pageIndex;
    }

    /**
     * Reuses the same query and search bound. poiListReset is false after the previous result, so
     * handlePoiResult appends this page.
     */
    private void loadNextPage() {
        pageIndex++;
        poiQuery.setPageNum(pageIndex);
        poiSearch.searchPOIAsyn();
    }

    /**
     * CameraChangeListener calls this when the user's camera move ends on a new target. Both
     * points are moved there in place, and a fresh address and POI search starts that will replace
     * the list.
     */
    void moveToLatLng(LatLng latLng) {
        if (lastLocationPoint == null) {
            lastLocationPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        } else {
            lastLocationPoint.setLatitude(latLng.latitude);
            lastLocationPoint.setLongitude(latLng.longitude);
        }
        if (selectedPoint == null) {
            selectedPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        } else {
            selectedPoint.setLatitude(latLng.latitude);
            selectedPoint.setLongitude(latLng.longitude);
        }
        poiListReset = true;
        searchAddress(lastLocationPoint);
        searchPoiNearby(lastLocationPoint);
    }

    /**
     * Drops results whose query does not equal the current poiQuery. For example, a first page of
     * 10 replaces the list, then a second page of 10 is appended for 20 items. poiListReset is
     * cleared at the end, so only the first page after a new search replaces the list.
     */
    private void handlePoiResult(PoiResult result) {
        BaseLogger.debug(TAG, "handlePoiSearch()");
        if (result == null) {
            return;
        }
        if (!result.getQuery().equals(poiQuery)) {
            return;
        }
        poiResult = result;
        List<PoiItem> newItems = result.getPois();
        if (poiItems == null) {
            poiItems = new ArrayList<PoiItem>();
        }
        if (poiListReset) {
            poiItems.clear();
        }

        if (newItems != null && newItems.size() > 0) {
            poiItems.addAll(newItems);
        }

        if (poiItems != null && poiItems.size() > 0) {
            BaseLogger.debug(TAG, "handlePoiSearch() : mPoiItems.size = " + poiItems.size());
            poiAdapter.setItems(poiItems);
        }

        poiListReset = false;
    }

}
