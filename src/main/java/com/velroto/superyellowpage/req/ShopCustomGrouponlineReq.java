/*
 * Fetches a shop's custom service data straight from the yellow-page API created in the
 * constructor. Observers get 30 when the result holds a non-empty custom list, a non-empty groupon
 * list or comments, and 31 otherwise. getCustomService returns the raw result.
 */
package com.velroto.superyellowpage.req;

import android.content.Context;

import com.pelnerix.android.common.job.AsyncHttpRequest;
import com.pelnerix.android.common.utils.Logger;
import com.velroto.superyellowpage.YellowPageApi;
import com.velroto.superyellowpage.impl.VelrotoApiFactory;
import com.velroto.superyellowpage.modelbean.CustomService;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class ShopCustomGrouponlineReq extends AsyncHttpRequest {

	public static final int SHOP_CUSTOM_GROUPONLINE_REQ_SUCCESS = 30;// 特价活动和自定义服务项在线加载成功
	public static final int SHOP_CUSTOM_GROUPONLINE_REQ_FAILED = 31;// 特价活动和自定义服务项在线加载失败

	private String shopId;// 商家ID
	private CustomService customService;
	private YellowPageApi yellowPageApi;

	public ShopCustomGrouponlineReq(Context context, String shopId) {
		this.context = context;
		this.shopId = shopId;
		// Built at construction, so it exists before run uses it.
		yellowPageApi = VelrotoApiFactory.createYellowPageApi(context);
	}

	@Override
	public void run() {
		try {
			// The inner try keeps network and JSON failures from skipping the notification.
			// customService keeps its earlier value, null on a fresh instance, and the check below
			// then reports 31.
			try {
				customService = yellowPageApi.queryCustomService(shopId);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The null check comes first so the getters below are never called on a null result.
			if (customService != null && ((customService.getCustomList() != null &&
					customService.getCustomList().size() > 0)
					|| (customService.getGrouponList() != null &&
					customService.getGrouponList().size() > 0)
					|| customService.getComments() != null)) {
				Logger.d("online success");
				this.notifyObserver(SHOP_CUSTOM_GROUPONLINE_REQ_SUCCESS, this);
			} else {
				this.notifyObserver(SHOP_CUSTOM_GROUPONLINE_REQ_FAILED, this);
				Logger.d("online failed");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public CustomService getCustomService() {
		return customService;
	}

}
