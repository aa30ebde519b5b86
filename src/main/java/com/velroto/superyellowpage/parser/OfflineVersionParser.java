/*
 * Extracts offline.pkg_ver from a version response as an Integer. It returns -1 for empty input, a
 * status other than "0", a missing "offline" object, or a missing pkg_ver.
 */
package com.velroto.superyellowpage.parser;

import android.text.TextUtils;

import com.pelnerix.android.common.parser.BaseParser;
import com.pelnerix.android.common.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineVersionParser extends BaseParser<Integer>{

	private static final String TAG = null;
	
	@Override
	public Integer parseJSON(String json) throws JSONException {
		if(TextUtils.isEmpty(json)){
			return -1;
		}
		
		JSONObject obj = new JSONObject(json);
		String status = obj.optString("status");
		if(!TextUtils.isEmpty(status) && "0".equals(status)){
			obj = obj.optJSONObject("offline");
			if(null != obj){
				int version = obj.optInt("pkg_ver", -1);
				Logger.i(TAG, "version = " + version);
				return version;
			}
		}
		
		return -1;
	}
}
