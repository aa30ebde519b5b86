package com.duowan.mobile.gamecenter.ui.fragment;

import com.android.volley.Response;

/**
 * Hands the answer of the search suggestion request to the fragment's parser.
 */
class SuggestResponseListener implements Response.Listener<String> {
	final GameSearchFragment fragment;

	SuggestResponseListener(GameSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		// Forwards the raw body; a failed request reaches the same parser with null.
		fragment.parseSuggestions(response);
	}
}
