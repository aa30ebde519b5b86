/*
 * Reads a logout response into a LogoutBean. Non-empty input always produces a bean with a parsed
 * status. timestamp and sig are copied only when status is "0".
 */
package com.velroto.superyellowpage.parser;

import android.text.TextUtils;

import com.pelnerix.android.common.parser.BaseParser;
import com.velroto.superyellowpage.modelbean.LogoutBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutParser extends BaseParser<LogoutBean> {

	@Override
	public LogoutBean parseJSON(String json) throws JSONException {
		LogoutBean logoutBean = null;
		if (TextUtils.isEmpty(json)) {
			logoutBean = null;
		} else {
			//获取json对象 {"status":"0","timestamp":<timestamp>,"sig":"<sig>"}
			JSONObject obj = new JSONObject(json);
			//获取 status 的值
			String status = obj.optString("status");
			//实例化 LogoutBean
			logoutBean = new LogoutBean();
			//判断 status 是否为空
			if (status != null) {
				// Stays -1 when status is missing or is not an integer, such as "" or "ok". A
				// value such as "2" is stored as 2.
				int s = -1;
				try {
					s = Integer.parseInt(status);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				logoutBean.setStatus(s);
			}
			//当 status = "0" 时，处理true
			if ("0".equals(status)) {
				//判断 有无 timestamp
				if (obj.has("timestamp")) {
					logoutBean.setTimestamp(obj.optLong("timestamp"));
				}
				//判断 有无 sig
				if (obj.has("sig")) {
					logoutBean.setSig(obj.optString("sig"));
				}
			}
		}
		return logoutBean;
	}

}
