/*
 * Fetches search suggestions for a keyword in a city. run builds the suggestion URL and sends it
 * through NetUtils when a network is available. The reply is parsed with SuggestionParser, and a
 * non-null result is stored and reported to observers with code 73. No network, an empty reply, a
 * null parse or any caught exception ends without a code, so observers hear only of success.
 */
package com.velroto.superyellowpage.req;

import android.net.Uri;
import android.text.TextUtils;

import com.pelnerix.android.common.http.NetUtils;
import com.pelnerix.android.common.job.AsyncHttpRequest;
import com.velroto.superyellowpage.modelbean.Suggestion;
import com.velroto.superyellowpage.parser.SuggestionParser;
import com.velroto.superyellowpage.utils.Constant;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * 搜索联想
 * 
 */
public class SuggestionReq extends AsyncHttpRequest {

	private int currentCityId;// 当前城市ID
	private String keyword;// 关键词
	private Suggestion suggestion;

	/**
	 * 搜索联想
	 * 
	 * @param currentCityId
	 * @param keyword
	 */
	public SuggestionReq(int currentCityId, String keyword) {
		this.currentCityId = currentCityId;
		this.keyword = keyword;
	}

	public Suggestion getSuggestionInfo() {
		return suggestion;
	}

	public void setSuggetionInfo(Suggestion suggestion) {
		this.suggestion = suggestion;
	}

	@Override
	public void run() {
		try {
			requestSuggestions(currentCityId, keyword);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes its own arguments, so callers can ask for other values than the constructor's; run
	 * passes the fields.
	 */
	public void requestSuggestions(int currentCityId, String keyword) {
		String serUrl = "https://api.yellowpage.example/";
		StringBuffer url = new StringBuffer();
		url.append(serUrl);
		url.append("search/suggestion.php");
		// The keyword is encoded so spaces, & and non-ASCII text stay inside its parameter.
		url.append("?city_id=").append(String.valueOf(currentCityId))
				.append("&uid=").append(Constant.GLOBLE_DEVICE_ID)
				.append("&keyword=").append(Uri.encode(keyword))
				.append("&apikey=").append(Constant.API_KEY);

		// A second SuggestionReq only carries the URL and context into NetUtils.get. The parsed
		// result is stored on this instance, whose observers get the notification.
		SuggestionReq suggestionReq = new SuggestionReq(currentCityId, keyword);
		suggestionReq.setReqUrl(url.toString());
		// Uses this instance's context, the same one hasNetwork checks.
		suggestionReq.setContext(context);

		if (NetUtils.hasNetwork(context)) {
			try {
				String response = NetUtils.get(suggestionReq);

				if (TextUtils.isEmpty(response)) {
					return;
				}

				SuggestionParser parser = new SuggestionParser();
				Suggestion suggestion = parser.parseJSON(response);
				if (suggestion != null) {
					this.setSuggetionInfo(suggestion);
					this.notifyObserver(73, this);
				}
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
