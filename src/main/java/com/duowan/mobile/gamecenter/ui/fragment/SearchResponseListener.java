package com.duowan.mobile.gamecenter.ui.fragment;

import com.android.volley.Response;

/**
 * Hands the answer of the game search request to the fragment's parser.
 */
class SearchResponseListener implements Response.Listener<String> {
	final GameSearchFragment fragment;

	SearchResponseListener(GameSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		// Forwards the raw body unparsed; a failed request reaches the same parser with null.
		fragment.parseSearchResults(response);
	}
}
