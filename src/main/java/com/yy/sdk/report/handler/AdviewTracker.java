/*
 * Reports an app install to a remote tracker. run first reads the device's IMEI, Wi-Fi MAC address
 * and Android ID into fields, then sends them as query parameters of one HTTP POST.
 * httpPostRequest relies on initAdviewTrackerInfos having run first, because only that method
 * fills those fields. As a Runnable, it blocks on the network in whatever thread runs it.
 */
package com.yy.sdk.report.handler;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.yy.sdk.log.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 
 * @Description: 安装状态跟踪
 * 
 */
public class AdviewTracker implements Runnable {
	private Context mContext;
    private String imei;
    private String mac;
    private String androidId;
	public AdviewTracker(Context context) {
		mContext = context;
	}
	
	private void initAdviewTrackerInfos(){
		// Each identifier is read from a system service at call time; a null result ends up in the
		// URL as the text "null" through string concatenation.
		imei = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        mac = ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	@Override
	public void run() {
		initAdviewTrackerInfos();
		httpPostRequest();
	}
	
	private int httpPostRequest(){
		HttpParams httpParameters = new BasicHttpParams();
		// Only the connect timeout is set, to 20000 ms (20 s); no socket read timeout is set here.
		int timeoutConnection = 20000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		String url = "https://api.tracker.example/sdk/install.do?token=YOUR_API_TOKEN&" + "imei=" + imei + "&androidid=" + androidId + "&mac=" + mac;
		HttpPost httpPost = new HttpPost(url);
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpPost);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed request returns -1 instead of a status code and writes nothing through
			// Logger.
			return -1;
		}
		int code = httpResponse.getStatusLine().getStatusCode();
		// the query carries the token, so only the endpoint is logged
		Logger.log("adview tracker report url:%s", url.substring(0, url.indexOf('?')));
		Logger.log("adview tracker report code: %s", code);
		return code;
	}

}
