package com.duowan.mobile.gamecenter.ui.fragment;

import com.android.volley.Response;

/**
 * Parses the game detail answer once the fragment accepts it as data.
 */
class DetailSuccessListener implements Response.Listener<String> {
	final GameDetailFragment fragment;

	DetailSuccessListener(GameDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		// parseGameDetail runs only for answers that checkResponse accepts; the others stop here.
		if (fragment.checkResponse(response)) {
			fragment.parseGameDetail(response);
		}
	}
}
