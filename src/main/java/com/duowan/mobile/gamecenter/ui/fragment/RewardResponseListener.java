package com.duowan.mobile.gamecenter.ui.fragment;

import com.android.volley.Response;

/**
 * Hands the answer of the first-login reward request to the fragment's parser.
 */
class RewardResponseListener implements Response.Listener<String> {
	final GameMineFragment fragment;

	RewardResponseListener(GameMineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		// All parsing happens in the fragment; this only forwards the raw body.
		fragment.parseRewardResult(response);
	}
}
