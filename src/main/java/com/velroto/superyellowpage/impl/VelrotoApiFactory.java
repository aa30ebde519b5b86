/*
 * Builds the SDK's API objects from an Android Context or a location mode. Each Context-taking
 * method rejects null with IllegalArgumentException and hands the implementation the application
 * context rather than the caller's context. Location APIs are picked by LocationMode: two modes
 * reuse a shared instance, and the other makes a new object.
 */
package com.velroto.superyellowpage.impl;

import android.content.Context;

import com.velroto.superyellowpage.AuthenticationApi;
import com.velroto.superyellowpage.CacheManageApi;
import com.velroto.superyellowpage.LocationApi;
import com.velroto.superyellowpage.PkgDecoderApi;
import com.velroto.superyellowpage.YellowPageApi;
import com.velroto.superyellowpage.recognition.RecognitionTagApi;
import com.velroto.superyellowpage.recognition.impl.RecognitionTagApiImpl;

public class VelrotoApiFactory {
	public static enum PhoneRootDir{PHONE,SDCARD};
	/**
	 * Also read outside this class: YellowPageApiImpl checks Constant.locationmode against
	 * YULORELOCATION to choose the coordinate system it sends with geo lookups.
	 */
	public static enum LocationMode{BDLOCATION,AMAPLOCATION,YULORELOCATION};
	
	public static YellowPageApi createYellowPageApi(Context context) {
		if (context != null) {
			// The application context lives as long as the process, so the implementation can keep
			// it without holding on to a short-lived Activity.
			return new YellowPageApiImpl(context.getApplicationContext());
		} else {
			throw new IllegalArgumentException("The context can not be null");
		}
	}
	
	public static AuthenticationApi createAuthenticationApi(Context context) {
		if (context != null) {
			return new AuthenticationApiImpl(context.getApplicationContext());
		} else {
			throw new IllegalArgumentException("The context can not be null");
		}
	}

	public static PkgDecoderApi createFileDecoderApi(Context context) {
		if (context != null) {
			return new PkgDecoderApiImpl(context.getApplicationContext());
		} else {
			throw new IllegalArgumentException("The context can not be null");
		}
	}
	
	public static CacheManageApi createCacheManageApi(Context context) {
		if(context != null){
			return new CacheManageApiImpl(context.getApplicationContext());
		}else{
			throw new IllegalArgumentException("The context can not be null");
		}
	}
	
	/**
	 * A null locationMode throws NullPointerException at the switch. BDLOCATION and AMAPLOCATION
	 * return the same getInstance() object on each call, while YULORELOCATION and the default
	 * build a fresh LocationApiNativeImpl every time.
	 */
	public static LocationApi createLocationApi(LocationMode locationMode) {
		LocationApi api = null;
		switch (locationMode) {
		case BDLOCATION:
			api = LocationApiBDImpl.getInstance();
			break;
			
		case AMAPLOCATION:
			api = LocationApiAmapImpl.getInstance();
			break;

		case YULORELOCATION:
			api = new LocationApiNativeImpl();
			break;

		default:
			api = new LocationApiNativeImpl();
			break;
		}
		return api ;
	}
	
	
	/**
	 * 传递参数，初始化识别标签的API Context.getApplicationContext()
	 * 
	 * @param context
	 * @return
	 */
	public static RecognitionTagApi createRecognitionTagApi(Context context) {
		if (context != null) {
			return new RecognitionTagApiImpl(context.getApplicationContext());
		} else {
			throw new IllegalArgumentException("The context can not be null");
		}
	}
}
