/*
 * Extracts the raw "status" string from a mark response. It returns null for empty input and ""
 * when the key is absent.
 */
package com.velroto.superyellowpage.parser;

import android.text.TextUtils;

import com.pelnerix.android.common.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据返回的status值,处理标记结果
 */
public class MarkResultParser extends BaseParser<String> {

	@Override
	public String parseJSON(String json) throws JSONException {
		if(TextUtils.isEmpty(json)){
			return null;
		}
		JSONObject obj = new JSONObject(json);
		return obj.optString("status");
	}
}
