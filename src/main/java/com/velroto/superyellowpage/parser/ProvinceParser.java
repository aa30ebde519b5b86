/*
 * Turns a JSON array of provinces into Province objects holding id and name. Empty input, an empty
 * array or any parse exception yields null. Array elements that are not objects are skipped.
 */
package com.velroto.superyellowpage.parser;

import android.text.TextUtils;

import com.pelnerix.android.common.parser.BaseParser;
import com.velroto.superyellowpage.modelbean.Province;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceParser extends BaseParser<List<Province>> {

	@Override
	public List<Province> parseJSON(String json) throws JSONException {
		return json2City(json);
	}

	/**
	 * json集合转为省份集合
	 * 
	 * @param json
	 */
	private List<Province> json2City(String json) {
		if (!TextUtils.isEmpty(json)) {
			try {

				JSONArray jsonArray = new JSONArray(json);
				if (jsonArray != null && jsonArray.length() > 0) {
					List<Province> list = new ArrayList<Province>();

					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject obj = jsonArray.optJSONObject(i);
						if(obj ==null){
							continue;
						}
						// id and name are set only when present. A province missing them keeps its
						// default values but is still added to the list.
						Province province = new Province();
						if (obj.has("id")) {
							province.setId(obj.optInt("id"));
						}
						if (obj.has("name")) {
							province.setName(obj.optString("name"));
						}
						list.add(province);
					}
					return list;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
