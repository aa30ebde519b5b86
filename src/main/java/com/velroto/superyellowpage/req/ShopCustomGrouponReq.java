/*
 * Loads a shop's custom service items, special-offer list and comments through the shop-detail
 * business object and keeps each in a field for the getters. Observers get code 40 when either
 * list is non-empty or comments exist, and 41 when all of them are empty or missing. An exception
 * is printed and sends no code.
 */
package com.velroto.superyellowpage.req;

import android.content.Context;

import com.pelnerix.android.common.job.AsyncJob;
import com.pelnerix.android.common.utils.Logger;
import com.velroto.superyellowpage.biz.LogicBizFactory;
import com.velroto.superyellowpage.modelbean.Comments;
import com.velroto.superyellowpage.modelbean.CustomMenu;
import com.velroto.superyellowpage.modelbean.CustomService;
import com.velroto.superyellowpage.modelbean.Groupon;

import java.util.List;

public class ShopCustomGrouponReq extends AsyncJob {

	public static final int SHOP_CUSTOM_GROUPON_REQ_SUCCESS = 40;// 特价活动和自定义服务项加载成功
	public static final int SHOP_CUSTOM_GROUPON_REQ_FAILED = 41;// 特价活动和自定义服务项加载失败

	private String shopId;// 商家ID
	private List<CustomMenu> customList;// 自定义服务项
	private List<Groupon> grouponList; // 特价活动
	private Comments dianPingBean = null;// 点评bean
	private Context context;

	public ShopCustomGrouponReq(Context context, String shopId) {
		this.context = context;
		this.shopId = shopId;
	}

	@Override
	public void run() {
		try {
			CustomService customService = LogicBizFactory.createShopDetailBiz(context)
					.requestCustomService(shopId);
			// When no CustomService comes back, the fields keep their earlier values, which are
			// null on a fresh instance, and the check below yields 41.
			if (customService != null) {
				customList = customService.getCustomList();
				grouponList = customService.getGrouponList();
				dianPingBean = customService.getComments();
			}

			// For example, an empty custom list and an empty groupon list with non-null comments
			// still count as success.
			if ((customList != null && customList.size() > 0)
					|| (grouponList != null && grouponList.size() > 0)
					|| dianPingBean != null) {
				Logger.d("native success");
				this.notifyObserver(SHOP_CUSTOM_GROUPON_REQ_SUCCESS, this);
			} else {
				Logger.d("native failed");
				this.notifyObserver(SHOP_CUSTOM_GROUPON_REQ_FAILED, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<CustomMenu> getCustomList() {
		return customList;
	}

	public List<Groupon> getGrouponList() {
		return grouponList;
	}

	public Comments getDianPingBean() {
		return dianPingBean;
	}

}
