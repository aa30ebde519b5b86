/*
 * Converts a JSON array of city records into City objects. Each known key is copied only when
 * present, so absent keys keep the City defaults. Empty input, an empty array, or any exception
 * during parsing gives null instead of a list.
 */
package com.velroto.superyellowpage.parser;

import android.text.TextUtils;

import com.pelnerix.android.common.parser.BaseParser;
import com.velroto.superyellowpage.modelbean.City;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityParser extends BaseParser<List<City>> {

	@Override
	public List<City> parseJSON(String json) throws JSONException {

		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return json2City(json);
	}

	/**
	 * json集合转为城市集合
	 * 
	 * @param json
	 */
	private List<City> json2City(String json) {
		try {
			// Errors are caught below, so bad array text yields null here rather than a
			// JSONException reaching the caller of parseJSON.
			JSONArray jsonArray = new JSONArray(json);
			if (jsonArray != null && jsonArray.length() > 0) {
				List<City> list = new ArrayList<City>();

				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject obj = jsonArray.optJSONObject(i);

					City city = new City();

					if (obj.has("id")) {
						city.setId(obj.optInt("id"));
					}
					if (obj.has("name")) {
						city.setName(obj.optString("name"));
					}
					if (obj.has("pid")) {
						city.setPid(obj.optInt("pid"));
					}
					if (obj.has("areacode")) {
						city.setAreaCode(obj.optString("areacode"));
					}
					if (obj.has("hot")) {
						city.setHot(obj.optInt("hot"));
					}
					if (obj.has("pys")) {
						city.setPys(obj.optString("pys"));
					}
					if (obj.has("pyf")) {
						city.setPyf(obj.optString("pyf"));
					}
					// The JSON names differ from the setter names: "pkg" supplies the package URL,
					// and "size" below supplies the package size.
					if (obj.has("pkg")) {
						city.setPkgUrl(obj.optString("pkg"));
					}
					if (obj.has("ver")) {
						city.setVer(obj.optInt("ver"));
					}
					if (obj.has("size")) {
						city.setPkgSize(obj.optInt("size"));
					}
					list.add(city);
				}

				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
