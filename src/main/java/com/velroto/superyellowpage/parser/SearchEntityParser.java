/*
 * Builds a SearchEntity from a search response: the status is recorded, and only for status "0"
 * are the counts and the item, group, custom and promotion lists filled, each list's text parsed
 * by its own JSONMappingUtil method.
 */
package com.velroto.superyellowpage.parser;

import android.text.TextUtils;

import com.pelnerix.android.common.parser.BaseParser;
import com.velroto.superyellowpage.modelbean.SearchEntity;
import com.velroto.superyellowpage.utils.JSONMappingUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchEntityParser extends BaseParser<SearchEntity> {

	@Override
	public SearchEntity parseJSON(String json) throws JSONException {
		SearchEntity mSearchEntity = null; 
		// Empty input returns null, unlike a failed status, which still returns an entity carrying
		// that status.
		if(TextUtils.isEmpty(json)) {
			return mSearchEntity;
		}
		
		mSearchEntity = new SearchEntity();
		
		JSONObject o = new JSONObject(json);
		String status = o.optString("status");
		// A non-numeric or missing status becomes -1; for example "0" gives 0 and "ok" gives -1.
		int statusInt = -1;
		try {
			statusInt = Integer.parseInt(status);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		mSearchEntity.status = statusInt;
		
		if(status != null && status.equals("0")){
			// When "nums" is present it wins: its "shop" value becomes the merchant count and
			// "ent" the enterprise count; "numitms" is read only when "nums" is absent.
			if(o.has("nums")) {
				JSONObject objectNums = o.optJSONObject("nums");
				if(objectNums != null) {
					mSearchEntity.merchantTotalNum = objectNums.optInt("shop");
					mSearchEntity.enterpriseTotalNum = objectNums.optInt("ent");
				}
			}else if(o.has("numitms")){
				int num = 0;
				if(mSearchEntity.merchantTotalNum == 0) {
					num = o.optInt("numitms");
					mSearchEntity.merchantTotalNum = num;
				}
			}
			
			if(o.has("itms")) {
				String itemsJson = o.optString("itms");
				// A list field that is present but empty is skipped, leaving that list unset.
				if(! TextUtils.isEmpty(itemsJson)) {
					mSearchEntity.merchantList = JSONMappingUtil.json2ShopItem(itemsJson);
				}
			}

			if(o.has("dispgrp")) {
				String itemsJson = o.optString("dispgrp");
				if(! TextUtils.isEmpty(itemsJson)) {
					mSearchEntity.dispgrpList = JSONMappingUtil.json2Cat(itemsJson);
				}
			}
			
			if(o.has("customs")) {
				String itemsJson = o.optString("customs");
				if(! TextUtils.isEmpty(itemsJson)) {
					mSearchEntity.customList = JSONMappingUtil.json2Customs(itemsJson);
				}
			}
			
			if(o.has("promotions")) {
				String itemsJson = o.optString("promotions");
				if(!TextUtils.isEmpty(itemsJson)) {
					mSearchEntity.promotionList = JSONMappingUtil.json2Promotion(itemsJson);
				}
			}
		}
		return mSearchEntity;
	}
}
