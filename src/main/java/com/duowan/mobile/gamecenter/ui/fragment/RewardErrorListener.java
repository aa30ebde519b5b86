package com.duowan.mobile.gamecenter.ui.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed first-login reward request reaches the fragment's parser as no answer.
 */
class RewardErrorListener implements Response.ErrorListener {
	final GameMineFragment fragment;

	RewardErrorListener(GameMineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.w("GameMineFragment", "first-login reward request failed: " + error);
		// Passing null sends a failure through parseRewardResult, the same path an answer takes.
		fragment.parseRewardResult(null);
	}
}
