/*
 * Wraps a Baidu LocationClient to get the device location, fill a VelrotoLocation from the first
 * usable result, save it to shared preferences and report it to a LocationCallback.
 * initLocationParam builds the client, registers the listener and sets the options; startLocation
 * relies on that client and does nothing useful while it is null. Unlike the AMap variant there is
 * no timer of its own: failure is reported only when there is no network or when the SDK delivers
 * a null location or one with no city. The isLocationed flag is written true on success and false
 * on either failure inside the listener.
 */
package com.velroto.superyellowpage.impl;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelnerix.android.common.http.NetUtils;
import com.pelnerix.android.common.utils.Logger;
import com.pelnerix.android.common.utils.SharedPreferencesUtility;
import com.velroto.superyellowpage.LocationApi;
import com.velroto.superyellowpage.app.ApplicationMap;
import com.velroto.superyellowpage.biz.LogicBizFactory;
import com.velroto.superyellowpage.modelbean.City;
import com.velroto.superyellowpage.modelbean.VelrotoLocation;
import com.velroto.superyellowpage.utils.Constant;
import com.velroto.superyellowpage.utils.FileUtil;

/**
 * 百度定位
 */
public class LocationApiBDImpl implements LocationApi {
	private Context context;
	/**
	 * Replaced on each startLocation; the listener always calls the most recently supplied
	 * callback.
	 */
	private LocationCallback mLocationCallback;

	private SharedPreferencesUtility sp;

	/**
	 * One listener instance exists for the singleton and is registered with each client that
	 * initLocationParam builds.
	 */
	private MyLocationListener myLocationListener = new MyLocationListener();
	private LocationClient mLocationClient;

	private static LocationApiBDImpl locationApiBDImpl;
	private LocationApiBDImpl(){
		
	}
	
	public static LocationApiBDImpl getInstance(){
		if(locationApiBDImpl == null){
			locationApiBDImpl = new LocationApiBDImpl();
		}
		return locationApiBDImpl;
	}

	@Override
	public void initLocationParam(Context context) {
		this.context = context;
		 sp = LogicBizFactory.createSharedPreferencesUtility(context);


		// Built on the application context rather than on the context passed in.
		mLocationClient = new LocationClient(context.getApplicationContext());
		mLocationClient.setAK(Constant.locationKey);
		Logger.e("LocationVersion", "===>>" + mLocationClient.getVersion());
		mLocationClient.registerLocationListener(myLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Requests gcj02 coordinates and full address data, so getCity and getAddrStr can be
		// filled.
		option.setCoorType("gcj02");
		option.setAddrType("all");
		// A 3000 ms scan span repeats fixes while the client runs; the listener stops it after the
		// first non-null result.
		option.setScanSpan(3*1000);
		option.setPriority(2);
		// 10 * 1000 gives a 10000 ms timeout for the SDK request.
		option.setTimeOut(10 * 1000);
		option.disableCache(true);
		mLocationClient.setLocOption(option);
		
	}


	@Override
	public void startLocation(LocationCallback locationCallback) {
		if(locationCallback == null){
			throw new IllegalArgumentException("locationCallback cannot be null,please check your code!");
		}
		this.mLocationCallback = locationCallback;
		// Without a network the client is not started and failure is reported immediately.
		if(NetUtils.hasNetwork(context)){
			if (mLocationClient != null) {
				mLocationClient.start();
				// If the client does not report itself as started, the problem is only logged and
				// the callback is never called.
				if (mLocationClient.isStarted()) {
					mLocationClient.requestLocation();
				} else {
					Logger.e("LocationApi", "mLocationClient is not started");
				}
			} else {
				// This is reached when initLocationParam was not called first; no callback
				// follows.
				Logger.e("LocationApi", "mLocationClient cannot be null!");
			}
		}else{
			this.mLocationCallback.locationFailed();
		}
	

	}

	@Override
	public void stopLocation() {
		// Calling stop only while the client is started makes repeated stopLocation calls
		// harmless.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}

	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location leaves the client running, so later scans can still deliver a fix.
			if(location == null){
				sp.putBoolean("isLocationed", false);
				mLocationCallback.locationFailed();
			}else{
				// Stops the client on any non-null result, even one without a city, so at most one
				// such result is handled per start.
				mLocationClient.stop();

				Logger.e("Location", "===>>" + location.toString());
				VelrotoLocation mLocation = new VelrotoLocation();
				if(location.getCity() != null){
					Logger.e("Location", "city = " + location.getCity() + " lng=" + location.getLongitude() + " lat=" + location.getLatitude());

					String city = location.getCity();
					// Loads the city list from file when it is empty so the name lookup below can
					// succeed.
					if(ApplicationMap.getInstance().cityList == null || ApplicationMap.getInstance().cityList.size() < 1){//城市列表为空时从文件加载
						ApplicationMap.getInstance().setCityJsonStr(FileUtil.readCityJsonStr());
					}
					City c = ApplicationMap.getInstance().findCityByName(city);
					// An unmatched city leaves the id unset, while the name, coordinates and
					// address are still saved and reported.
					if(c != null){
						sp.putInt("LocationCityId", c.getId());
						sp.putInt("currentCityId", c.getId());
						mLocation.setCityId(String.valueOf(c.getId()));

					}

					mLocation.setCityName(city);
					mLocation.setLatitude(location.getLatitude());
					mLocation.setLongitude(location.getLongitude());
					mLocation.setAddress(location.getAddrStr());
					mLocation.setProvince(location.getProvince());
					mLocation.setDistrict(location.getDistrict());
					mLocation.setStreetName(location.getStreet());
					mLocation.setStreetNum(location.getStreetNumber());

					Logger.e("Location", "===>>" + mLocation.toString());

					// Coordinates are saved as floats, with less precision than the doubles passed
					// to the callback.
					sp.putFloat("lat", (float)location.getLatitude());
					sp.putFloat("lng", (float)location.getLongitude());
					sp.putString("currentCityName", city);
					sp.putBoolean("isLocationed", true);
					sp.putString("LocationCityName", city);
					sp.putString("addressJson", mLocation.getResponseJson());
					mLocationCallback.locationSuccess(mLocation);
				}else{
					// The client is already stopped here, so a result with no city ends the
					// request as a failure.
					sp.putBoolean("isLocationed", false);
					mLocationCallback.locationFailed();
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}
}
