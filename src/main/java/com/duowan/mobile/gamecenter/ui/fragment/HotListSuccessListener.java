package com.duowan.mobile.gamecenter.ui.fragment;

import com.android.volley.Response;

/**
 * Hands the answer of the hot game list request to the fragment's parser.
 */
class HotListSuccessListener implements Response.Listener<String> {
	final GameCenterFragment fragment;

	HotListSuccessListener(GameCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		// The raw answer text goes to parseHotList as it is.
		fragment.parseHotList(response);
	}
}
