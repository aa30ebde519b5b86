package com.duowan.mobile.gamecenter.ui.fragment;

import com.android.volley.Response;

/**
 * Hands the answer of the fast game list request to the fragment's parser.
 */
class FastListSuccessListener implements Response.Listener<String> {
	final GameCenterFragment fragment;

	FastListSuccessListener(GameCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		// The raw answer text goes to parseFastList as it is.
		fragment.parseFastList(response);
	}
}
