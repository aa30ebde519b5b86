package com.duowan.mobile.gamecenter.ui.fragment;

import com.android.volley.Response;

/**
 * Hands the answer of the game list request to the fragment's parser.
 */
class GameListResponseListener implements Response.Listener<String> {
	final GameMineFragment fragment;

	GameListResponseListener(GameMineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		// The raw answer text goes to parseGameList as it is.
		fragment.parseGameList(response);
	}
}
