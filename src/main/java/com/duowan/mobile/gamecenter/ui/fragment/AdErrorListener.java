package com.duowan.mobile.gamecenter.ui.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed ad list request reaches the fragment's parser as no answer.
 */
class AdErrorListener implements Response.ErrorListener {
	final GameCenterFragment fragment;

	AdErrorListener(GameCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.w("GameCenterFragment", "ad list request failed: " + error);
		// Passing null sends a failure through parseAds, the same path an answer takes.
		fragment.parseAds(null);
	}
}
