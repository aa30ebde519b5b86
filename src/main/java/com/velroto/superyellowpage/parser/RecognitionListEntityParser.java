/*
 * Turns a recognition response into RecognitionTelephone objects: parseJSON checks the status,
 * then json2List maps each "results" element through JSONMappingUtil.
 */
package com.velroto.superyellowpage.parser;

import android.text.TextUtils;

import com.pelnerix.android.common.parser.BaseParser;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.utils.JSONMappingUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognitionListEntityParser extends BaseParser<List<RecognitionTelephone>> {

	@Override
	public List<RecognitionTelephone> parseJSON(String json) throws JSONException  {
		// Null or empty input yields null; malformed non-empty text throws JSONException to the
		// caller.
		if(TextUtils.isEmpty(json)) {
			return null;
		}

		JSONObject o = new JSONObject(json);
		
		String status = o.optString("status");
		
		List<RecognitionTelephone> recognitionList = null;
		
		// Any status other than "0" returns null rather than an empty list.
		if(status != null && status.equals("0")) {
			recognitionList = json2List(o.optString("results")); 
		}
		
		return recognitionList;
	}
	
	/**
	 * Empty text returns null; a JSONException is caught here, so bad array text yields an empty
	 * list instead of throwing.
	 */
	private List<RecognitionTelephone> json2List(String json) {
		if(json == null || "".equals(json)) {
			return null;
		}
		
		List<RecognitionTelephone> recognitionTelephoneList = new ArrayList<RecognitionTelephone>();
		
		try {
			JSONArray jsonArr = new JSONArray(json);
			
			for(int i = 0; i < jsonArr.length(); i++) {
				String recognitionResultString = jsonArr.optString(i);
				
				recognitionTelephoneList.add(JSONMappingUtil.json2RecognitionTelephone(recognitionResultString));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return recognitionTelephoneList;
	}
}
