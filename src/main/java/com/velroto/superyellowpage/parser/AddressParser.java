/*
 * Turns a location lookup response into a VelrotoLocation. Only a response whose "status" is "0"
 * is mapped. Empty input or any other status yields null, and malformed JSON throws JSONException
 * from the JSONObject constructor.
 */
package com.velroto.superyellowpage.parser;

import android.text.TextUtils;

import com.pelnerix.android.common.parser.BaseParser;
import com.velroto.superyellowpage.modelbean.VelrotoLocation;
import com.velroto.superyellowpage.utils.JSONMappingUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressParser extends BaseParser<VelrotoLocation> {

	@Override
	public VelrotoLocation parseJSON(String json) throws JSONException {

		VelrotoLocation velrotoLocation = null;

		if (!TextUtils.isEmpty(json)) {
			JSONObject obj = new JSONObject(json);
			String status = obj.optString("status");
			if (null != status && status.equals("0")) {
				velrotoLocation = JSONMappingUtil.json2Address(json);
				// 保存全部的原始返回json值
				velrotoLocation.setResponseJson(json);
			}
		}
		return velrotoLocation;
	}

}
