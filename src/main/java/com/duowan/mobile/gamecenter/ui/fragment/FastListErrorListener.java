package com.duowan.mobile.gamecenter.ui.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed fast game list request reaches the fragment's parser as no answer.
 */
class FastListErrorListener implements Response.ErrorListener {
	final GameCenterFragment fragment;

	FastListErrorListener(GameCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.w("GameCenterFragment", "fast game list request failed: " + error);
		// Passing null sends a failure through parseFastList, the same path an answer takes.
		fragment.parseFastList(null);
	}
}
