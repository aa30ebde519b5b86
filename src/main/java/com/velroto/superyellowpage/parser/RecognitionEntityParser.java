/*
 * Maps a number recognition response into a RecognitionTelephone, but only when its status is "0".
 * The whole response text, not a sub-object, is handed to JSONMappingUtil. Empty input or any
 * other status returns null.
 */
package com.velroto.superyellowpage.parser;

import android.text.TextUtils;

import com.pelnerix.android.common.parser.BaseParser;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.utils.JSONMappingUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RecognitionEntityParser extends BaseParser<RecognitionTelephone> {

	@Override
	public RecognitionTelephone parseJSON(String json) throws JSONException {

		RecognitionTelephone recognitionEntity = null;

		if (TextUtils.isEmpty(json)) {
			recognitionEntity = null;
		} else {
			JSONObject obj = new JSONObject(json);
			String status = obj.optString("status");

			// json有数据时
			if (null != status && status.equals("0")) {
				recognitionEntity = JSONMappingUtil.json2RecognitionTelephone(json);
			}
		}
		return recognitionEntity;

	}

}
