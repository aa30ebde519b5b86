package com.duowan.mobile.gamecenter.ui.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed game detail request reaches the fragment as no answer, which shows the error view.
 */
class DetailErrorListener implements Response.ErrorListener {
	final GameDetailFragment fragment;

	DetailErrorListener(GameDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.w("GameDetail", "detail request failed: " + error);
		// The failure goes through checkResponse, the same check an answer passes. Its result is
		// not needed here.
		fragment.checkResponse(null);
	}
}
