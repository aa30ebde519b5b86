/*
 * Reacts to connectivity broadcasts by starting IntelligentCacheService when Wi-Fi data is
 * available, and offers a helper that stores a boolean flag in shared preferences.
 */
package com.velroto.superyellowpage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelnerix.android.common.http.NetUtils;
import com.pelnerix.android.common.utils.Logger;
import com.velroto.superyellowpage.service.IntelligentCacheService;

public class NetworkReceiver extends BroadcastReceiver {

	private static final String TAG = NetworkReceiver.class.getSimpleName();
	private static final String NETWORK_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	public final static String SP_NAME = "screen_state_sp";
	private final static String key = "screen_state";

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.i(TAG, "IN NetworkReceiver");
		 
		 // No running check is needed: Android delivers a repeated start to an already running
		 // service instead of creating another.
		 if (intent.getAction().equals(NETWORK_CHANGE_ACTION) && NetUtils.isWifiDataEnable(context)) {
			// 如果连接wifi；如果没有在运行就重新启动服务
			Logger.i(TAG, "receiver start service: intelligentCaceServiceIntent");
			Intent intelligentCaceServiceIntent = new Intent(context,
					IntelligentCacheService.class);
			context.startService(intelligentCaceServiceIntent);
		} else {
			Logger.i(TAG, "no getNetworkAccess");
		}
		
	}
	
	/**
	 * Writes isDestroy under the "screen_state" key; commit writes synchronously and blocks until
	 * stored. The caller picks the preferences file, such as one opened with SP_NAME.
	 */
	public static void saveReceiverState(SharedPreferences sp, boolean isDestroy){
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, isDestroy);
		editor.commit();
	}
}
