/*
 * Bridges JavaScript in a WebView to the analytics agent. Each @JavascriptInterface method
 * forwards its arguments to the matching IAnalyseAgent call, adding the stored context where that
 * call takes one. Extra parameters arrive as a JSON object string and become an ExtraInfo array
 * with one entry per key. When the string is empty or a sentinel, null is passed instead.
 */
package com.yy.sdk.report.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.yy.sdk.log.Logger;
import com.yy.sdk.report.entity.ExtraInfo;
import com.yy.sdk.report.interf.IAnalyseAgent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description: JS接口处理
 */
@SuppressLint("SetJavaScriptEnabled")
public class JSMethodHandler {

	private static final String UNDEFINED = "undefined";
	/**
	 * Matches the two-character text of a pair of double quotes; like "undefined" or an empty
	 * string, it means no extra parameters.
	 */
	private static final String EMPTY = "\"\"";
	private IAnalyseAgent mIProtocReport;
	private Context mContext;

	public JSMethodHandler(Context context, IAnalyseAgent handle) {
		mIProtocReport = handle;
		mContext = context;
	}

	@JavascriptInterface
	public void onEvent(String channel, String reference) {
		Logger.log("onEvent()");
		mIProtocReport.onEvent(mContext, channel, reference);
	}

	@JavascriptInterface
	public void onEvent(String channel, String reference, String params) {
		ExtraInfo[] mKeyValues = null;
		if (isParamLegal(params)) {
			List<ExtraInfo> list = convertJsonStringToHashMap(params);
			try {
				// If parsing fails part way, the entries read so far are kept. A wholly unparsable
				// string gives an empty array, not null.
				mKeyValues = list.toArray(new ExtraInfo[list.size()]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mIProtocReport.onEvent(mContext, channel, reference, mKeyValues);
	}

	@JavascriptInterface
	public void onError(String channel, String product, String eRmsg) {
		mIProtocReport.onError(channel, product, eRmsg);
	}

	@JavascriptInterface
	public void onEventValue(String channel, String reference, String params, int value) {
		ExtraInfo[] mKeyValues = null;
		if (isParamLegal(params)) {
			List<ExtraInfo> list = convertJsonStringToHashMap(params);
			try {
				mKeyValues = list.toArray(new ExtraInfo[list.size()]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mIProtocReport.onEventValue(mContext, channel, reference, value, mKeyValues);
	}

	private boolean isParamLegal(String params) {
		return !TextUtils.isEmpty(params) && !EMPTY.equals(params) && !UNDEFINED.equals(params);
	}

	private List<ExtraInfo> convertJsonStringToHashMap(String json) {
		List<ExtraInfo> list = new ArrayList<ExtraInfo>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			Iterator<?> keyIter = jsonObject.keys();
			while (keyIter.hasNext()) {
				String key = (String) keyIter.next();
				// getString turns non-string values into text, so {"n":3} yields key n with value
				// "3"; entry order follows JSONObject's key iteration.
				String value = jsonObject.getString(key);
				ExtraInfo extraInfo = new ExtraInfo();
				extraInfo.setKey(key);
				extraInfo.setValue(value);
				list.add(extraInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
