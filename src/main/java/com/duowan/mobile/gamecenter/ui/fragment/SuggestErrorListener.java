package com.duowan.mobile.gamecenter.ui.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed search suggestion request reaches the fragment's parser as no answer.
 */
class SuggestErrorListener implements Response.ErrorListener {
	final GameSearchFragment fragment;

	SuggestErrorListener(GameSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.w("GameSearchFragment", "search suggestion request failed: " + error);
		// Null stands for the failed request; the parser gets the same call as for an answer,
		// without a body.
		fragment.parseSuggestions(null);
	}
}
