package com.duowan.mobile.gamecenter.ui.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed game search request reaches the fragment's parser as no answer.
 */
class SearchErrorListener implements Response.ErrorListener {
	final GameSearchFragment fragment;

	SearchErrorListener(GameSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.w("GameSearchFragment", "game search request failed: " + error);
		// Null stands for the failed request, so the parser must handle a null answer as well as a
		// body.
		fragment.parseSearchResults(null);
	}
}
