package com.duowan.mobile.gamecenter.ui.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed game list request reaches the fragment's parser as no answer.
 */
class GameListErrorListener implements Response.ErrorListener {
	final GameMineFragment fragment;

	GameListErrorListener(GameMineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.w("GameMineFragment", "game list request failed: " + error);
		// Passing null sends a failure through parseGameList, the same path an answer takes.
		fragment.parseGameList(null);
	}
}
