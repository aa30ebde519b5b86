/*
 * Builds the home-category request URL from the device id, API key and app version code, then
 * fetches it with a cookie header through NetUtils. A non-empty reply is written to c0.json under
 * the app data path when it is longer than 100 characters. It is then parsed with
 * HomeEntityParser, stored for getHomeEntity and passed to the callback. Network and JSON
 * exceptions go to callback.requestFailed, while any other exception is only printed.
 */
package com.velroto.superyellowpage.req;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelnerix.android.common.http.NetUtils;
import com.pelnerix.android.common.job.AsyncHttpRequest;
import com.pelnerix.android.common.parser.BaseParser;
import com.velroto.superyellowpage.AsyncDataCallback;
import com.velroto.superyellowpage.modelbean.HomeEntity;
import com.velroto.superyellowpage.parser.HomeEntityParser;
import com.velroto.superyellowpage.utils.Constant;
import com.velroto.superyellowpage.utils.FileUtil;
import com.velroto.superyellowpage.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * 请求首页数据
 */
public class OnlineHomeDataReq extends AsyncHttpRequest {

	/**
	 * Stays null until run parses a reply; getHomeEntity reads it afterwards.
	 */
	private HomeEntity homeEntity;
	/**
	 * May be null; every use in run is guarded by a null check.
	 */
	private AsyncDataCallback<HomeEntity> callback;

	public OnlineHomeDataReq(Context context,
			AsyncDataCallback<HomeEntity> callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void run() {
		String serUrl = "https://api.yellowpage.example/";
		StringBuilder sb = new StringBuilder(serUrl);
		// city_id is fixed at 0 for this request.
		sb.append("category/").append("?city_id=").append(String.valueOf(0))
				.append("&uid=").append(Constant.GLOBLE_DEVICE_ID)
				.append("&apikey=").append(Constant.API_KEY)
				.append("&ver=").append(Utils.getAppVersionCode(context));
		String requestUrl = sb.toString();
		setReqUrl(requestUrl);
		Log.d("OnlineHomeDataReq", "requestUrl : " + requestUrl);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Cookie", Utils.setCookie(context));
		// Headers and URL must both be set before NetUtils.get(this), which takes them from this
		// request object.
		setHeaders(headers);
		try {
			String response = NetUtils.get(this);

			// An empty or null reply ends run with neither requestSuccess nor requestFailed
			// called.
			if (!TextUtils.isEmpty(response)) {
				this.setResponseContent(response);
				// 如果请求得到的首页数据有效,则保存为本地文件
				int len = response.length();
				// For example, an 80-character reply is still parsed and reported but is not
				// cached to disk.
				if (len > 100) {
					FileUtil.writeStrToDisk(response, Constant.APP_DB_PATH,
							"c0.json");
				}
				BaseParser<HomeEntity> parser = new HomeEntityParser();
				HomeEntity homeEntity = null;
				if (!TextUtils.isEmpty(response)) {
					homeEntity = parser.parseJSON(response);
				}
				// The local homeEntity hides the field of the same name, so the field is filled
				// only through this setter.
				this.setHomeEntity(homeEntity);
				if (callback != null)
					callback.requestSuccess(homeEntity);
			}
		} catch (ClientProtocolException e) {
			if (callback != null)
				callback.requestFailed(e);
		} catch (IOException e) {
			if (callback != null)
				callback.requestFailed(e);
		} catch (JSONException e) {
			if (callback != null)
				callback.requestFailed(e);
		} catch (Exception e) {
			// Exceptions reaching here are printed only; the callback is not told.
			e.printStackTrace();
		}
	}

	public HomeEntity getHomeEntity() {
		return homeEntity;
	}

	public void setHomeEntity(HomeEntity homeEntity) {
		this.homeEntity = homeEntity;
	}
}
