/*
 * Obtains one device location through the AMap SDK, turns the first fix into a VelrotoLocation,
 * saves the city and coordinates to shared preferences and reports the result to a
 * LocationCallback. initLocationParam must run before startLocation, because startLocation and the
 * listener use the context and preferences it stores. startLocation registers the listener for
 * "lbs" updates and posts the instance itself on a Handler, so run checks ten seconds later
 * whether a fix arrived. The listener stops updates on the first non-null fix, which also leaves
 * aMapLocation set, so the pending run then does nothing.
 */
package com.velroto.superyellowpage.impl;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.pelnerix.android.common.http.NetUtils;
import com.pelnerix.android.common.utils.Logger;
import com.pelnerix.android.common.utils.SharedPreferencesUtility;
import com.velroto.superyellowpage.LocationApi;
import com.velroto.superyellowpage.app.ApplicationMap;
import com.velroto.superyellowpage.biz.LogicBizFactory;
import com.velroto.superyellowpage.modelbean.City;
import com.velroto.superyellowpage.modelbean.VelrotoLocation;
import com.velroto.superyellowpage.utils.FileUtil;

/**
 * 高德定位
 */
public class LocationApiAmapImpl implements LocationApi,Runnable{
	/**
	 * Set to null by stopLocation, and fetched again by startLocation when it is null.
	 */
	private LocationManagerProxy mAMapLocManager = null;
	private Context context;
	private static final String TAG = LocationApiAmapImpl.class.getSimpleName();
	LocationCallback mLocationCallback;
	/**
	 * Handler() binds to the Looper of the thread that first builds the singleton, and run
	 * executes on that thread.
	 */
	private Handler handler = new Handler();
	SharedPreferencesUtility sp;
	/**
	 * Created on the first getInstance call and returned unchanged afterwards.
	 */
	private static LocationApiAmapImpl locationApiAmapImpl;
	/**
	 * Holds the last fix for the current request; null means none has arrived yet.
	 */
	AMapLocation aMapLocation; 
	private LocationApiAmapImpl(){
		
	}
	public static LocationApiAmapImpl getInstance(){
		if(locationApiAmapImpl == null){
			locationApiAmapImpl = new LocationApiAmapImpl();
		}
		return locationApiAmapImpl;
	}
	@Override
	public void initLocationParam(Context context) {
		this.context = context;
		 sp = LogicBizFactory.createSharedPreferencesUtility(context);
		mAMapLocManager = LocationManagerProxy.getInstance(context);
		// GPS is enabled once here and is not reset by startLocation.
		mAMapLocManager.setGpsEnable(true);
	}

	@Override
	public void startLocation(LocationCallback mLocationCallback) {
		if(mLocationCallback == null){
			throw new IllegalArgumentException("locationCallback cannot be null,please check your code!");
		}
		this.mLocationCallback = mLocationCallback;
		aMapLocation = null;
		// Without a network the listener is never registered and failure is reported at once.
		if(NetUtils.hasNetwork(context)){
			if(mAMapLocManager == null){
				mAMapLocManager = LocationManagerProxy.getInstance(context);
			}
			// Requests fixes with thresholds of 2000 ms and 10 m; the listener stops them after
			// the first non-null fix.
			mAMapLocManager.requestLocationUpdates("lbs", 2000, 10, aMapLocationListener);
			// 10秒后检查是否定位成功
			handler.postDelayed(this,  10 * 1000);
		}else{
			this.mLocationCallback.locationFailed();
		}
	}

	@Override
	public void stopLocation() {
		Logger.d(TAG, "高德停止定位");
		if(mAMapLocManager!= null){
			mAMapLocManager.removeUpdates(aMapLocationListener);
		}

		// Dropping the proxy makes the next startLocation fetch a fresh one.
		mAMapLocManager = null;
	}

	private AMapLocationListener aMapLocationListener = new AMapLocationListener() {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		@Override
		public void onProviderEnabled(String provider) {
		}
		@Override
		public void onProviderDisabled(String provider) {
		}
		// The plain Location overload is ignored; only the AMapLocation overload below handles
		// fixes.
		@Override
		public void onLocationChanged(Location location) {
		}
		@Override
		public void onLocationChanged(AMapLocation location) {
			
			if(location != null){
				// Stopping before the callback limits each request to one reported fix.
				stopLocation();
				aMapLocation = location;
				VelrotoLocation mLocation = new VelrotoLocation();
				String city = location.getCity();
				if(city != null ){
					// Loads the city list from file when it is empty, so findCityByName has cities
					// to match against.
					if(ApplicationMap.getInstance().cityList == null || ApplicationMap.getInstance().cityList.size() < 1){//城市列表为空时从文件加载
						ApplicationMap.getInstance().setCityJsonStr(FileUtil.readCityJsonStr());
					}
					City c = ApplicationMap.getInstance().findCityByName(city);
					// An unmatched city leaves the city id unset, but the name and coordinates are
					// still reported and saved.
					if(c != null){
						sp.putInt("LocationCityId", c.getId());
						sp.putInt("currentCityId", c.getId());
						mLocation.setCityId(String.valueOf(c.getId()));
					}
					
					mLocation.setCityName(city);
					mLocation.setLatitude(location.getLatitude());
					mLocation.setLongitude(location.getLongitude());
					mLocation.setProvince(location.getProvince());
					mLocation.setDistrict(location.getDistrict());
					// The street address comes from the "desc" extra and stays unset when there
					// are no extras.
					Bundle locBundle = location.getExtras();
					if(locBundle != null){
						mLocation.setAddress(locBundle.getString("desc"));
					}
					
					// Coordinates are stored as floats, so they keep less precision than the
					// doubles sent to the callback.
					sp.putFloat("lat", (float)location.getLatitude());
					sp.putFloat("lng", (float)location.getLongitude());
					sp.putString("currentCityName", city);
					sp.putBoolean("isLocationed", true);
					sp.putString("LocationCityName", city);
					sp.putString("addressJson", mLocation.getResponseJson());
					mLocationCallback.locationSuccess(mLocation);
				}else{
					// The fix had no city, so it is reported as a failure even though updates are
					// already stopped.
					mLocationCallback.locationFailed();
				}
			}else{
				mLocationCallback.locationFailed();
			}
			
		} 
	};
	@Override
	public void run() {
		try {
			if(aMapLocation == null){
				Logger.i(TAG, "10秒内没有定位成功，停止定位");
				// aMapLocation is cleared by each startLocation, so this timeout reports failure
				// when no fix arrived for the current request.
				mLocationCallback.locationFailed();
				stopLocation();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
