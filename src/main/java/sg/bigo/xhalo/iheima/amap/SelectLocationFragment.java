/*
 * Lets the user pick a location on an AMap 2D map and returns it to the host activity. Each device
 * fix and each finished camera pan sets the current and target points, then starts two async
 * searches: a reverse geocode and a paged nearby-POI search. Their callbacks fill the header row
 * and the list, and any result whose query is no longer the current one is dropped. The send
 * button takes a map screenshot, saves it to the cache, and finishes with an Address, the
 * thumbnail path, the point and extra_code 0. A location failure finishes with extra_code 1.
 * mapView must receive onCreate in onActivityCreated before initMap runs.
 */
package sg.bigo.xhalo.iheima.amap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.util.FileUtils;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

public class SelectLocationFragment extends BaseFragment implements View.OnClickListener, AMapLocationListener, AMap.OnMapLoadedListener, AMap.OnMapScreenShotListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, PullToRefreshBase.OnRefreshListener2 {
    static final String TAG = SelectLocationFragment.class.getSimpleName();
    private Button nextButton;
    private FitMarkerMapView mapParent;
    private MapView mapView;
    private AMap aMap;
    private LocationManagerProxy locationManager;
    /**
     * Latest device fix; it is compared with the next fix to decide whether a new search is
     * needed.
     */
    AMapLocation aMapLocation;
    /**
     * Center of the latest search; it is replaced on each device fix and updated in place by
     * moveToLatLng.
     */
    LatLonPoint currentPoint;
    /**
     * Point that will be returned on send; a selection is valid only when a selected POI or the
     * stored reverse-geocode result matches it.
     */
    private LatLonPoint targetPoint;
    /**
     * Zero-based page of the POI search currently shown; searchPoisAt resets it to 0 and
     * loadNextPage advances it.
     */
    private int pageIndex;
    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;
    private PoiResult poiResult;
    private List<PoiItem> poiItems;
    /**
     * When true, the next POI result replaces the list instead of appending; handlePoiResult
     * clears it after each accepted result, so later pages append.
     */
    private boolean resetPoiList;
    private GeocodeSearch geocodeSearch;
    /**
     * The query sent most recently; onRegeocodeSearched compares results against it, so replies to
     * older queries are ignored.
     */
    RegeocodeQuery regeocodeQuery;
    private RegeocodeResult regeocodeResult;
    private ListView poiListView;
    private View poiHeaderView;
    private PullToRefreshListView pullToRefreshList;
    PoiListAdapter poiAdapter;
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private MutilWidgetRightTopbar topBar;
    float cameraZoom;
    /**
     * CameraChangeListener skips camera stops while this is false; moveToPoint clears it around
     * its own camera animation.
     */
    boolean needHandleCameraChange = true;
    /**
     * Posted by moveToPoint 500 ms after it clears needHandleCameraChange.
     */
    private Runnable delayedUpdateTask = new FlagResetTask(this);
    private AMap.OnCameraChangeListener cameraChangeListener;
    private AMap.OnMyLocationChangeListener myLocationChangeListener;

    /**
     * Result payload for the caller. writeToParcel and the Parcel constructor must keep the same
     * field order: latitude, longitude, title, formatAddress, province, city.
     */
    public static class Address implements Parcelable {
        public String formatAddress = "";
        public String title = "";
        public String province = "";
        public String city = "";
        public double latitude;
        public double longitude;

        public static final Parcelable.Creator<Address> CREATOR = new AddressCreator();

        public Address(Parcel in) {
            latitude = in.readDouble();
            longitude = in.readDouble();
            title = in.readString();
            formatAddress = in.readString();
            province = in.readString();
            city = in.readString();
        }
        
        /**
         * The string fields start out as empty strings until finishWithResult fills them.
         */
        public Address() {
            
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.latitude);
            dest.writeDouble(this.longitude);
            dest.writeString(this.title);
            dest.writeString(this.formatAddress);
            dest.writeString(this.province);
            dest.writeString(this.city);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners are built here so they already exist when initMap registers them in
        // onActivityCreated.
        initListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mapView comes from onCreateView, and it must receive onCreate before initMap calls
        // getMap.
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
        View rootView = inflater.inflate(R.layout.xhalo_activity_select_location_main, container, false);
        // Binds the views and sets the initial send-button state. The button starts disabled
        // because targetPoint is still null.
        initMapView(rootView);
        return rootView;
    }

    private void initMapView(View rootView) {
        mapParent = (FitMarkerMapView) rootView.findViewById(R.id.slf_map_parent);
        mapView = mapParent.getMapView();
        
        initTopBar(rootView);
        initPoiList(rootView);

        updateNextButtonState();
    }

    private void initTopBar(View rootView) {
        topBar = (MutilWidgetRightTopbar) rootView.findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.xhalo_location_select_location_title);
        nextButton = (Button) topBar.findViewById(R.id.btn_next);
        nextButton.setBackgroundResource(R.color.xhalo_transparent);
        nextButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        nextButton.setPadding(0, 0, 12, 0);
        nextButton.setTextSize(16.0F);
        nextButton.setText(getString(R.string.xhalo_location_send));
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setTextColor(0xFFFFFFFF);  
        nextButton.setOnClickListener(this);
    }

    private void initPoiList(View rootView) {
        pullToRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.slf_poi_list);
        poiListView = pullToRefreshList.getRefreshableView();
        poiListView.setCacheColorHint(Color.TRANSPARENT);
        initPoiHeader();
        // Only pulling from the list end is enabled; it loads the next POI page.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshList.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshList.setOnRefreshListener(this);
        pullToRefreshList.getFooterView().setPullLabel(getString(R.string.xhalo_ptr_pull_to_refresh));

        poiAdapter = new PoiListAdapter(getActivity(), null);
        poiListView.setAdapter(poiAdapter);
        poiListView.setOnItemClickListener(new PoiClickListener(this));
    }

    private void initPoiHeader() {
        // The header row stands for the reverse-geocoded point itself. Its check mark starts
        // hidden until updateHeaderView runs.
        poiHeaderView = View.inflate(getActivity(), R.layout.xhalo_item_loation_poi, null);
        poiListView.addHeaderView(poiHeaderView);
        ((TextView) poiHeaderView.findViewById(R.id.poi_name)).setText(getString(R.string.xhalo_location_str));
        ((TextView) poiHeaderView.findViewById(R.id.poi_address)).setText("");
        ((ImageView) poiHeaderView.findViewById(R.id.poi_select_flag)).setVisibility(View.INVISIBLE);
    }

    private void initListeners() {
        cameraChangeListener = new CameraChangeListener(this);
        myLocationChangeListener = new MyLocationListener(this);
    }

    // ////////////////////////// generic map method/////////
    private void initMap() {
        // Runs from both onActivityCreated and onResume. This null check makes setup happen once
        // per aMap, and releaseResources clears aMap afterwards.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnCameraChangeListener(cameraChangeListener);
            aMap.setOnMyLocationChangeListener(myLocationChangeListener);
            aMap.setLocationSource(this);// 设置定位监听
            // Turning on the location layer makes AMap call activate, which starts the location
            // requests.
            aMap.setMyLocationEnabled(true);// 可触发定位并显示定位层
            aMap.setOnMapLoadedListener(this);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setMyLocationStyle(MapHelper.createLocationStyle(R.drawable.xhalo_icon_location));
            LatLng latLng = loadSavedLatLng();
            // With no usable saved point, the camera stays at the map's default view until a fix
            // arrives.
            if (latLng != null) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
            }
        }
    }

    /**
     * Reads the last sent point, which finishWithResult saves as "latitude,longitude". For
     * example, "31.2,121.4" gives LatLng(31.2, 121.4). A value of "31.2" throws on arr[1], the
     * exception is caught, longitude stays 0, and the method returns null. Any coordinate that is
     * exactly 0 also gives null.
     */
    private LatLng loadSavedLatLng() {
        LatLng latLng = null;
        String savedLatLng = AppPrefs.getLastLocation(getActivity());
        if (!TextUtils.isEmpty(savedLatLng)) {
            String[] arr = savedLatLng.split(",");
            double latitude = 0d, longitude = 0d;
            try {
                latitude = Double.valueOf(arr[0]);
                longitude = Double.valueOf(arr[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (latitude != 0 && longitude != 0) {
                latLng = new LatLng(latitude, longitude);
            }
        }
        return latLng;
    }

    @Override
    public void onDestroy() {
        releaseResources();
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

    // //////////// LocationSource and AMapLocationListener callbacks////////
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LevelLogUtil.debug(TAG, "onLocationChanged() : aMapLocation = " + MapHelper.locationToString(aMapLocation));
        // Location callbacks can arrive after the fragment is detached or removing; such callbacks
        // are ignored.
        if (!isFragmentActive()) {
            return;
        }
        // The code treats error code 0 as success. Any other code, or a null location, shows a
        // toast and closes the screen with extra_code 1.
        if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
            handleLocationChanged3(aMapLocation);
        } else {
            if (isFragmentActive()) {
                Toast.makeText(getActivity(), getString(R.string.xhalo_location_faild_tips), Toast.LENGTH_SHORT)
                        .show();
                Intent resultData = new Intent();
                resultData.putExtra("extra_code", 1);
                setResultAndFinish(resultData, false);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        LevelLogUtil.debug(TAG, "onLocationChanged() : location = " + location);

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        LevelLogUtil.debug(TAG, "onStatusChanged() : s = " + provider + ", i = " + status);

    }

    @Override
    public void onProviderEnabled(String provider) {
        LevelLogUtil.debug(TAG, "onProviderEnabled() : provider = " + provider);

    }

    @Override
    public void onProviderDisabled(String provider) {
        LevelLogUtil.debug(TAG, "onProviderDisabled() : provider = " + provider);

    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        LevelLogUtil.debug(TAG, "activate()");
        if (!isFragmentActive()) {
            return;
        }
        locationChangedListener = onLocationChangedListener;
        // A null check keeps location requests from being registered twice. stopLocationUpdates
        // sets the manager back to null so a later activate can request updates again.
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(getActivity());
            locationManager.requestLocationData("lbs", -1, 15, this);
        }
    }

    @Override
    public void deactivate() {
        LevelLogUtil.debug(TAG, "deactivate()");
        locationChangedListener = null;
        stopLocationUpdates();
    }

    // //////////// PoiSearch callbacks////////////

    @Override
    public void onPoiSearched(PoiResult poiResult, int iCode) {
        LevelLogUtil.debug(TAG, "onPoiSearched() iCode = " + iCode + ", poiResult = "
                + MapHelper.poiResultToString(poiResult));
        if (!isFragmentActive()) {
            return;
        }
        // A failed or empty search leaves the list as it was, but the loading state and the
        // pull-up refresh are still cleared below.
        if (poiResult != null && iCode == 0) {
            handlePoiResult(poiResult);
        }
        poiAdapter.setShowLoading(false);
        poiAdapter.notifyDataSetChanged();
        pullToRefreshList.onRefreshComplete();
    }

    @Override
    public void onMapLoaded() {
        LevelLogUtil.debug(TAG, "onMapLoaded()");

    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
        LevelLogUtil.debug(TAG, "onPoiItemDetailSearched() ");
    }

    // ////////// ListView pull up callbacks////////////
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        LevelLogUtil.debug(TAG, "onPullUpToRefresh()");
        // pageIndex is zero-based, so with 3 pages the request stops once pageIndex is 2. The same
        // three conditions make up hasMorePages.
        if (poiResult == null || poiResult.getPageCount() == 0 || poiResult.getPageCount() - 1 == pageIndex) {
            pullToRefreshList.onRefreshComplete();
            LevelLogUtil.debug(TAG, "onPullUpToRefresh() return, finish refresh");
            return;
        }
        if (hasMorePages()) {
            LevelLogUtil.debug(TAG, "onPullUpToRefresh() load next page");
            loadNextPage();
            // Ends the refresh now, as the other branches do; onPoiSearched ends it again when the page is in.
            pullToRefreshList.onRefreshComplete();
        } else {
            LevelLogUtil.debug(TAG, "onPullUpToRefresh() but not need to load");
            pullToRefreshList.onRefreshComplete();
        }
    }

    // //////// Geocode search callbacks//////////
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int iCode) {
        LevelLogUtil.debug(TAG, "onRegeocodeSearched() : iCode = " + iCode + ", regeocodeResult = "
                + (regeocodeResult == null ? "null" : MapHelper.regeocodeResultToString(regeocodeResult)));
        if (!isFragmentActive()) {
            return;
        }

        // Stored for the current query even when the result is null or failed, which keeps the
        // send button disabled afterward.
        if (regeocodeResult == null || regeocodeResult.getRegeocodeQuery().equals(regeocodeQuery)) {
            this.regeocodeResult = regeocodeResult;
        }
        if (regeocodeResult != null && iCode == 0) {
            // Only a reply to the current query updates the UI. The header shows the address only
            // when the query point still equals currentPoint.
            if (regeocodeResult.getRegeocodeQuery().equals(regeocodeQuery)) {
                if (regeocodeResult.getRegeocodeQuery().getPoint().equals(currentPoint)) {
                    updateHeaderView();
                }
                updateNextButtonState();
            }
        } else {
            // On failure or an empty reply, any loading indicator is cleared so the list does not
            // keep spinning.
            if (poiAdapter.isShowLoading()) {
                poiAdapter.setShowLoading(false);
                poiAdapter.notifyDataSetChanged();
            }
            LevelLogUtil.debug(TAG, "onRegeocodeSearched : mRegeocodeResult = "
                    + MapHelper.regeocodeResultToString(this.regeocodeResult));
        }
    }

    /**
     * Enables send only when the stored reverse-geocode result is for targetPoint. While a newer
     * query is pending, the older result no longer matches and send stays disabled.
     */
    private void updateNextButtonState() {
        if (targetPoint != null && regeocodeResult != null
                && regeocodeResult.getRegeocodeQuery().getPoint().equals(targetPoint)) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            takeScreenshot();
        }
    }

    @Override
    public void onMapScreenShot(Bitmap snapshot) {
        if (!isFragmentActive()) {
            return;
        }
        // Every failure path turns the map controls back on, since takeScreenshot turned them off.
        // On success the activity finishes, so the controls are not restored.
        if (snapshot == null) {
            if (isFragmentActive()) {
                Toast.makeText(getActivity(), getString(R.string.xhalo_location_gen_snapshot_faild), Toast.LENGTH_SHORT)
                        .show();
            }
            setMapControlsEnabled(true);
        } else {
            saveSnapshot(snapshot);
        }
    }

    private void setMapControlsEnabled(boolean enabled) {
        aMap.getUiSettings().setMyLocationButtonEnabled(enabled);//设置定位按钮
        aMap.setMyLocationEnabled(enabled);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        aMap.invalidate();
    }

    private void saveSnapshot(Bitmap snapshot) {
        // The snapshot is written under the cache directory's "loc" folder with a name built by
        // FileUtils.buildMsgName(".loc").
        File dir = FileUtils.getCacheFile(getActivity(), "loc");
        File output = new File(dir, FileUtils.buildMsgName(".loc"));
        boolean saved = MapHelper.saveThumbnail(snapshot, output.getAbsolutePath());
        if (!saved) {
            if (isFragmentActive()) {
                Toast.makeText(getActivity(), getString(R.string.xhalo_location_gen_snapshot_faild), Toast.LENGTH_SHORT)
                        .show();
            }
            setMapControlsEnabled(true);
        } else {
            finishWithResult(output.getAbsolutePath());
        }
    }

    private void finishWithResult(String thumbnailPath) {
        // Checked again because the selection can change between the tap and the async screenshot
        // callback.
        if (!hasValidSelection()) {
            setMapControlsEnabled(true);
            return;
        }
        String savedLatLng = targetPoint.getLatitude() + "," + targetPoint.getLongitude();
        // Saved in the format that loadSavedLatLng reads, so the next visit opens at this point at
        // zoom 17.
        AppPrefs.setLastLocation(getActivity(), savedLatLng);

        Address address = new Address();
        address.latitude = targetPoint.getLatitude();
        address.longitude = targetPoint.getLongitude();

        PoiItem selectedPoiItem = null;
        int selectPosition = poiAdapter.getSelectedPosition();
        if (selectPosition != -1) {
            selectedPoiItem = NetworkUtil.castTo(poiAdapter.getItem(selectPosition), PoiItem.class);
        }
        // A selected POI supplies all four text fields. If no POI is selected, hasValidSelection
        // must have passed through the reverse-geocode match, so regeocodeResult is non-null in
        // the else branch.
        if (selectedPoiItem != null) {
            address.province = selectedPoiItem.getProvinceName();
            address.city = selectedPoiItem.getCityName();
            address.formatAddress = MapHelper.buildAddress(selectedPoiItem);
            address.title = selectedPoiItem.getTitle();
        } else {
            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
            address.province = regeocodeAddress.getProvince();
            address.city = regeocodeAddress.getCity();
            address.formatAddress = regeocodeAddress.getFormatAddress();
            address.title = regeocodeAddress.getBuilding();
        }

        Intent resultData = new Intent();
        resultData.putExtra("regeocode_address", address);
        resultData.putExtra("thumbnail_path", thumbnailPath);
        resultData.putExtra("location", targetPoint);
        // extra_code 0 marks a chosen location; the location-failure path sends 1.
        resultData.putExtra("extra_code", 0);
        setResultAndFinish(resultData, true);
    }
    
    /**
     * Sets the result on the host activity and closes it. Callers tell the outcomes apart through
     * the extra_code extra.
     */
    private void setResultAndFinish(Intent resultData, boolean ok) {
        getActivity().setResult(Activity.RESULT_OK, resultData);
        getActivity().finish();
    }

    private boolean isFragmentActive() {
        // Guards async map, search and location callbacks that can fire after the fragment has
        // left its activity.
        return !(getActivity() == null 
                || isDetached() 
                || isRemoving());
    }

    private void takeScreenshot() {
        if (!hasValidSelection()) {
            Toast.makeText(getActivity(), getString(R.string.xhalo_location_faild_tips), Toast.LENGTH_SHORT).show();
        } else {
            // The location button and layer are turned off before capture, and every failure path
            // turns them back on.
            setMapControlsEnabled(false);
            aMap.getMapScreenShot(this);
            aMap.invalidate();
        }
    }

    /**
     * Valid when targetPoint is set and matches either the selected POI's point or the stored
     * reverse-geocode point. With no selection (position -1), only the reverse-geocode match can
     * make it valid.
     */
    private boolean hasValidSelection() {
        if (targetPoint == null) {
            return false;
        }
        boolean valid = false;
        int selectPosition = poiAdapter.getSelectedPosition();
        if (selectPosition != -1) {
            PoiItem poiItem = NetworkUtil.castTo(poiAdapter.getItem(selectPosition), PoiItem.class);
            if (poiItem != null && poiItem.getLatLonPoint().equals(targetPoint)) {
                valid = true;
            }
        }
        if (!valid && regeocodeResult != null
                && regeocodeResult.getRegeocodeQuery().getPoint().equals(targetPoint)) {
            valid = true;
        }
        return valid;
    }

    /**
     * Updates targetPoint in place, then animates the camera there. needHandleCameraChange is
     * cleared first, so the camera stop caused by this animation is ignored by
     * CameraChangeListener. The pending task is removed before it is reposted, so only one copy
     * waits at a time.
     */
    protected void moveToPoint(LatLonPoint latLonPoint) {
        if (targetPoint == null) {
            targetPoint = new LatLonPoint(latLonPoint.getLatitude(), latLonPoint.getLongitude());
        } else {
            targetPoint.setLatitude(latLonPoint.getLatitude());
            targetPoint.setLongitude(latLonPoint.getLongitude());
        }
        needHandleCameraChange = false;
        uiHandler.removeCallbacks(delayedUpdateTask);
        uiHandler.postDelayed(delayedUpdateTask, 500);
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(latLonPoint.getLatitude(), latLonPoint
                .getLongitude())));
    }

    private void handleLocationChanged3(AMapLocation aMapLocation) {
        LevelLogUtil.debug(TAG, "handleLocationChanged()");
        // Passes the fix to the map's location layer before the fragment's own state changes.
        if (locationChangedListener != null) {
            locationChangedListener.onLocationChanged(aMapLocation);
        }
        AMapLocation lastestLocation = this.aMapLocation;
        this.aMapLocation = aMapLocation;
        // Both points are replaced on every fix, even an unchanged one, so a fix moves the
        // selection back to the device position. The searches run only when the fix differs.
        currentPoint = new LatLonPoint(this.aMapLocation.getLatitude(), this.aMapLocation.getLongitude());
        targetPoint = new LatLonPoint(this.aMapLocation.getLatitude(), this.aMapLocation.getLongitude());
        if (isLocationChanged(lastestLocation, this.aMapLocation)) {
            resetPoiList = true;
            clearPoiItems();
            searchAddress(currentPoint);
            searchPoisAt(currentPoint);
        }
    }

    private void clearPoiItems() {
        if (poiItems != null) {
            poiItems.clear();
        }
    }

    /**
     * Takes no action until a reverse-geocode result exists. The check mark shows the header row
     * as selected only when the adapter has no selected POI (position -1).
     */
    final void updateHeaderView() {
        if (regeocodeResult != null) {
            ((TextView) poiHeaderView.findViewById(R.id.poi_name)).setText(getString(R.string.xhalo_location_str));
            ((TextView) poiHeaderView.findViewById(R.id.poi_address)).setText(regeocodeResult.getRegeocodeAddress()
                    .getFormatAddress());
            ImageView gouIv = (ImageView) poiHeaderView.findViewById(R.id.poi_select_flag);
            if (poiAdapter.getSelectedPosition() == -1) {
                gouIv.setVisibility(View.VISIBLE);
            } else {
                gouIv.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void stopLocationUpdates() {
        if (locationManager != null) {
            // The manager is destroyed and then set to null, so the next activate builds a new
            // one.
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }

    // ////////// Business checkers/////////
    private boolean isLocationChanged(AMapLocation oldLocation, AMapLocation aMapLocation) {
        // Both null gives false and exactly one null gives true. When both exist, the fix counts
        // as unchanged only if the error codes match and latitude and longitude are exactly equal,
        // so any tiny coordinate difference triggers new searches.
        boolean changed = true;
        if (oldLocation == null && aMapLocation == null) {
            changed = false;
        } else if ((oldLocation != null && aMapLocation == null) || (oldLocation == null && aMapLocation != null)) {
            changed = true;
        } else if (oldLocation.getAMapException().getErrorCode() == aMapLocation.getAMapException().getErrorCode()
                && oldLocation.getLatitude() == aMapLocation.getLatitude()
                && oldLocation.getLongitude() == aMapLocation.getLongitude()) {
            changed = false;
        }
        return changed;
    }

    // ////////// Business loaders////////
    private void searchAddress(LatLonPoint llp) {
        // The GeocodeSearch is created once and reused. Each call builds a new query with a 2000
        // radius and the AMAP coordinate type, and replaces regeocodeQuery so older replies fail
        // the equality check.
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(getActivity());
            geocodeSearch.setOnGeocodeSearchListener(this);
        }
        regeocodeQuery = new RegeocodeQuery(llp, 2000, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    private void releaseResources() {
        // Removing the search listener and clearing the query keep late geocode replies from
        // reaching a destroyed fragment.
        if (geocodeSearch != null) {
            geocodeSearch.setOnGeocodeSearchListener(null);
            geocodeSearch = null;
            regeocodeQuery = null;
        }
        deactivate();
        mapView.onDestroy();
        aMap = null;
    }

    private void searchPoisAt(LatLonPoint llp) {
        LevelLogUtil.debug(TAG, "updatePoiWhenLocationChange()");
        // The POI search needs a successful device fix because the city code comes from
        // aMapLocation.
        if (aMapLocation == null || aMapLocation.getAMapException().getErrorCode() != 0) {
            LevelLogUtil.debug(TAG, "updatePoiWhenLocationChange() but aMapLocation not valid, return");
            return;
        }
        pageIndex = 0;
        String city = this.aMapLocation.getCityCode();
        // The query is built once, with the city code and the '|'-separated category list from the
        // first valid fix and a page size of 10. Later searches reuse it with only the page number
        // and the bound changed.
        if (poiQuery == null) {
            poiQuery = new PoiSearch.Query("", "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施", city);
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
        // Searches within 2000 of llp, which may be a panned center rather than the device
        // position.
        poiSearch.setBound(new PoiSearch.SearchBound(llp, 2000));
        poiSearch.searchPOIAsyn();
        // Marks the next accepted result as a fresh list, so stale pages are replaced rather than
        // appended.
        resetPoiList = true;
    }

    /**
     * With pageCount 3, pageIndex 0 or 1 returns true and pageIndex 2 returns false. A zero page
     * count or any missing search object also returns false.
     */
    private boolean hasMorePages() {
        return poiQuery != null && poiSearch != null && poiResult != null
                && poiResult.getPageCount() != 0 && poiResult.getPageCount() - 1 != pageIndex;
    }

    /**
     * Appends a page because handlePoiResult already cleared resetPoiList after the first page.
     * Callers must check hasMorePages first, since poiQuery and poiSearch are assumed to be
     * non-null.
     */
    private void loadNextPage() {
        pageIndex++;
        poiQuery.setPageNum(pageIndex);
        poiSearch.searchPOIAsyn();
    }

    // ////////////////////////// business parse responses /////////////

    void moveToLatLng(LatLng latLng) {
        // Called by CameraChangeListener when a pan finishes. Both points are updated in place to
        // the new center before the same two searches run as for a device fix.
        if (currentPoint == null) {
            currentPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        } else {
            currentPoint.setLatitude(latLng.latitude);
            currentPoint.setLongitude(latLng.longitude);
        }
        if (targetPoint == null) {
            targetPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        } else {
            targetPoint.setLatitude(latLng.latitude);
            targetPoint.setLongitude(latLng.longitude);
        }
        resetPoiList = true;
        searchAddress(currentPoint);
        searchPoisAt(currentPoint);
    }

    private void handlePoiResult(PoiResult poiResult) {
        LevelLogUtil.debug(TAG, "handlePoiSearch()");

        // Results for any query other than the current poiQuery are ignored.
        if (poiResult != null && poiResult.getQuery().equals(poiQuery)) {
            this.poiResult = poiResult;
            List<PoiItem> items = this.poiResult.getPois();

            if (poiItems == null) {
                poiItems = new ArrayList<PoiItem>();
            }
            // Either starts over (first page after a new search) or appends the next page to the
            // items already shown.
            if (resetPoiList) {
                poiItems.clear();
            }
            if (items != null && items.size() > 0) {
                poiItems.addAll(items);
            }

            LevelLogUtil.debug(TAG, "handlePoiSearch() : mPoiItems.toString() = " + poiItems.toString());

            for (PoiItem poiItem : poiItems) {
                LevelLogUtil.debug(TAG, "handlePoiSearch() : lat,lng = " + poiItem.getLatLonPoint().toString());
            }

            // The adapter gets the list only when it has items, and resetPoiList is then cleared
            // for each accepted result.
            if (poiItems != null && poiItems.size() > 0) {
                LevelLogUtil.debug(TAG, "handlePoiSearch() : mPoiItems.size = " + poiItems.size());
                poiAdapter.setItems(poiItems);
            }
            resetPoiList = false;
        }
    }

}
