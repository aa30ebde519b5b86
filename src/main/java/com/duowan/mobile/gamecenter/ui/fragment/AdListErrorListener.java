package com.duowan.mobile.gamecenter.ui.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed ad list request reaches the fragment's parser as no answer.
 */
class AdListErrorListener implements Response.ErrorListener {
	final GameMineFragment fragment;

	AdListErrorListener(GameMineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.w("GameMineFragment", "ad list request failed: " + error);
		// Passing null sends a failure through parseAds, the same path an answer takes.
		fragment.parseAds(null);
	}
}
