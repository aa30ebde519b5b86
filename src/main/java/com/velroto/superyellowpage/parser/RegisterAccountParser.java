/*
 * Reads a registration response into a RegisterBean, recording the numeric status and, only when
 * the status is "0", the timestamp and sig fields.
 */
package com.velroto.superyellowpage.parser;

import android.text.TextUtils;

import com.pelnerix.android.common.parser.BaseParser;
import com.velroto.superyellowpage.modelbean.RegisterBean;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAccountParser extends BaseParser<RegisterBean>{

	@Override
	public RegisterBean parseJSON(String json) throws JSONException {
		if(TextUtils.isEmpty(json)) {
			return null;
		}
		
		JSONObject o = new JSONObject(json);
		
		String status = o.optString("status");
		
		RegisterBean bean = new RegisterBean();
		
		// A status that is not an integer, including a missing one that optString returns as "",
		// is stored as -1.
		if (status != null) {
			int statusCode = -1;
			try {
				statusCode = Integer.parseInt(status);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			bean.setStatus(statusCode);
		}
		
		// Fields absent from a successful response are left unset on the bean.
		if("0".equals(status)) {
			if(o.has("timestamp")) {
				bean.setTimeStamp(o.optLong("timestamp"));
			}
			
			if(o.has("sig")){
				bean.setSig(o.optString("sig"));
			}
			
		}
		
		return bean;
	}
}
