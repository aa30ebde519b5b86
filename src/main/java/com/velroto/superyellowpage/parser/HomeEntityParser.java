/*
 * Builds the home screen model from one response. Services, local services and promotions are
 * mapped by JSONMappingUtil, and the category list is mapped and then filtered into a hot subset.
 * Any non-empty input yields a HomeEntity, but when status is not "0" this parser assigns none of
 * its lists.
 */
package com.velroto.superyellowpage.parser;

import android.text.TextUtils;

import com.pelnerix.android.common.parser.BaseParser;
import com.velroto.superyellowpage.modelbean.Category;
import com.velroto.superyellowpage.modelbean.HomeEntity;
import com.velroto.superyellowpage.utils.JSONMappingUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeEntityParser extends BaseParser<HomeEntity> {

	@Override
	public HomeEntity parseJSON(String json) throws JSONException {

		HomeEntity homeEntity = null;

		if (TextUtils.isEmpty(json)) {

			homeEntity = null;

		} else {
			JSONObject obj = new JSONObject(json);

			String status = obj.optString("status");

			homeEntity = new HomeEntity();

			// json有数据时
			if (null != status && status.equals("0")) {
				if (obj.has("services")) {
					homeEntity.serviceList = JSONMappingUtil
							.json2ServiceItem(obj.optString("services"));
				}
				if (obj.has("category")) {
					String catStr = obj.optString("category");
					// Hot categories are derived only here, so hotCatList is not touched when
					// "category" is missing or empty.
					if (!TextUtils.isEmpty(catStr)) {
						homeEntity.allCatList = JSONMappingUtil
								.json2Category(catStr);
						homeEntity.hotCatList = getHotCatList(homeEntity.allCatList);
					}
				}
				if (obj.has("localsvcs")) {
					homeEntity.localsvcsList = JSONMappingUtil
							.json2ServiceItem(obj.optString("localsvcs"));
				}
				if (obj.has("promotions")) {
					String promotionStr = obj.optString("promotions");
					homeEntity.promotionList = JSONMappingUtil
							.json2Promotion(promotionStr);
				}
			}
		}
		return homeEntity;

	}

	/**
	 * Keeps the categories whose hot value equals 1, in their original order. When allCatList is
	 * null it returns an empty list, never null.
	 */
	private List<Category> getHotCatList(List<Category> allCatList) {
		List<Category> hotCatList = new ArrayList<Category>();
		if(allCatList!=null){
			for(Category cat :allCatList){
				if(cat.getHot() ==1){
					hotCatList.add(cat);
				}
			}
			return hotCatList;
		}else{
			return hotCatList;
		}
	}

}
