/*
 * Parses a custom-service response that may carry a second payload after a ||| separator. The part
 * before the separator must be a JSON object with status "0" and a "customs" entry. That entry and
 * the trailing part are passed to JSONMappingUtil; in every other case the result is null.
 */
package com.velroto.superyellowpage.parser;

import android.text.TextUtils;

import com.pelnerix.android.common.parser.BaseParser;
import com.velroto.superyellowpage.modelbean.CustomService;
import com.velroto.superyellowpage.utils.JSONMappingUtil;

import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomServiceParser extends BaseParser<CustomService> {

	@Override
	public CustomService parseJSON(String json) throws JSONException {

		CustomService service = null;
		if (!TextUtils.isEmpty(json)) {
			
			String[] values = null;
			String mainJson = "";
			String subJson = "";
			
			// 主数据与附加数据以 ||| 分隔
			try {
				values = json.split("\\|\\|\\|");
			} catch (PatternSyntaxException e) {
				e.printStackTrace();
			}


			if (values != null && values.length != 0) {
				mainJson = values[0];
				// With no separator, the whole input is the main part and subJson stays "". Any
				// text after a second separator is ignored. Input made only of separators splits
				// into an empty array and yields null.
				if (values.length >= 2) {
					subJson = values[1];
				}
				JSONObject obj = new JSONObject(mainJson);

				String status = obj.optString("status");

				if (null != status && status.equals("0")
						&& obj.has("customs")) {
					service = JSONMappingUtil.json2CustomService(
							obj.optString("customs"), subJson);
				}
			}
		}
		return service;

	}

}
