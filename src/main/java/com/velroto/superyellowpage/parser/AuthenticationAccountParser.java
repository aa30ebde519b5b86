/*
 * Builds an AuthenticationBean from an authentication response. For non-empty input the numeric
 * status is always copied. auth_id, timestamp and sig are copied only when status is "0".
 */
package com.velroto.superyellowpage.parser;

import android.text.TextUtils;

import com.pelnerix.android.common.parser.BaseParser;
import com.velroto.superyellowpage.modelbean.AuthenticationBean;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationAccountParser extends BaseParser<AuthenticationBean> {

	@Override
	public AuthenticationBean parseJSON(String json) throws JSONException {
		AuthenticationBean authenticationBean = null;

		if (TextUtils.isEmpty(json)) {
			authenticationBean = null;
		} else {
			JSONObject obj = new JSONObject(json);

			String status = obj.optString("status");

			authenticationBean = new AuthenticationBean();

			// 把取出来的status 放到 authenticationBean里
			if (status != null) {
				// The value -1 stands for a status that cannot be parsed. A missing key gives ""
				// from optString, which fails parseInt, so input such as {} ends with status -1
				// and no other fields set.
				int s = -1;
				try {
					s = Integer.parseInt(status);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				authenticationBean.setStatus(s);
			}

			// json有数据时，会返回这些信息，并放到authenticationBean里
			if ("0".equals(status)) {
				if (obj.has("auth_id")) {
					authenticationBean.setAuthId(obj.optString("auth_id"));
				}
				if (obj.has("timestamp")) {
					authenticationBean.setTimeStamp(obj.optLong("timestamp"));
				}
				if (obj.has("sig")) {
					authenticationBean.setSig(obj.optString("sig"));
				}
			}
		}
		return authenticationBean;
	}

}
