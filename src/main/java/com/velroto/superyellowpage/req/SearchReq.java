/*
 * Queries merchants through the search business object with the URL, city, page start and size,
 * coordinates and cache settings given at construction. The SearchEntity is stored for
 * getSearchInfo and observers are notified. Code 91 means a non-null result, 93 a socket or
 * connect timeout, and 92 a null result or any other network or JSON exception.
 */
package com.velroto.superyellowpage.req;

import android.content.Context;

import com.pelnerix.android.common.job.AsyncHttpRequest;
import com.velroto.superyellowpage.biz.LogicBizFactory;
import com.velroto.superyellowpage.modelbean.SearchEntity;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class SearchReq extends AsyncHttpRequest {

	private SearchEntity searchEntity;
	private String url;
	private int cityId;// 城市Id
	private int start;// 启始页
	private int size;// 每页条数
	private double lat;// 纬度
	private double lng;// 经度
	/**
	 * isCache and dirPath are forwarded unchanged to queryMerchants.
	 */
	private boolean isCache;
	private String dirPath;// 缓存文件夹
	/**
	 * Declaring this field hides the inherited context, so requestData uses the value passed to
	 * this constructor.
	 */
	private Context context;

	public SearchReq(String url, int cityId, int start, int size, double lat,
			double lng, boolean isCache, String dirPath, Context context) {
		this.url = url;
		this.cityId = cityId;
		this.start = start;
		this.size = size;
		this.lat = lat;
		this.lng = lng;
		this.isCache = isCache;
		this.dirPath = dirPath;
		this.context = context;
	}

	public SearchEntity getSearchInfo() {
		return searchEntity;
	}

	public void setSearchInfo(SearchEntity searchEntity) {
		this.searchEntity = searchEntity;
	}

	@Override
	public void run() {
		try {
			requestData();
		} catch (Exception e) {
			e.printStackTrace();
			// Only exceptions that escape requestData's own catches land here; they are recorded
			// as a message and no observer code is sent.
			this.setExceptionMsg(e.toString());
		}
	}

	private void requestData() {
		try {
			searchEntity = LogicBizFactory.createSearchBiz(context)
					.queryMerchants(null, url, cityId, start, size, lat, lng,
							isCache, dirPath);
			if (searchEntity != null) {
				this.setSearchInfo(searchEntity);
				this.notifyObserver(91, this);
			} else {
				this.notifyObserver(92, this);
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			this.notifyObserver(93, this);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			this.notifyObserver(92, this);
		} catch (JSONException e) {
			e.printStackTrace();
			this.notifyObserver(92, this);
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			this.notifyObserver(93, this);
		} catch (IOException e) {
			e.printStackTrace();
			this.notifyObserver(92, this);
		}
	}
}
