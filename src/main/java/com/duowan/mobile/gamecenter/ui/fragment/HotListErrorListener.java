package com.duowan.mobile.gamecenter.ui.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed hot game list request reaches the fragment's parser as no answer.
 */
class HotListErrorListener implements Response.ErrorListener {
	final GameCenterFragment fragment;

	HotListErrorListener(GameCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.w("GameCenterFragment", "hot game list request failed: " + error);
		// Passing null sends a failure through parseHotList, the same path an answer takes.
		fragment.parseHotList(null);
	}
}
