package com.duowan.mobile.gamecenter.ui.fragment;

import com.android.volley.Response;

/**
 * Hands the answer of the ad list request to the fragment's parser.
 */
class AdResponseListener implements Response.Listener<String> {
	final GameCenterFragment fragment;

	AdResponseListener(GameCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		// The raw answer text goes to parseAds as it is; parsing it is left to the fragment.
		fragment.parseAds(response);
	}
}
