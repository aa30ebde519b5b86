package com.duowan.mobile.gamecenter.ui.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The reward (install) request failed: the default failure text is shown and the reward may be
 * asked for again.
 */
class InstallErrorListener implements Response.ErrorListener {
	final GameDetailFragment fragment;

	InstallErrorListener(GameDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The dialog is dismissed before the activity check, so it closes even when the fragment
		// has left its activity.
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}
		// Clearing this lets the reward be asked for again.
		fragment.tokenRequested = false;
		if (fragment.getActivity() != null) {
			// null gives the default failure text.
			fragment.showToast(null);
		}
	}
}
