package com.duowan.mobile.gamecenter.ui.fragment;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of the reward (install) request: {"code": 0 on success, else the error code,
 * "msg": optional text}. Success shows the server's text (or the success message); an error
 * shows the code's message and lets the reward be asked for again.
 */
class InstallSuccessListener implements Response.Listener<String> {
	final GameDetailFragment fragment;

	InstallSuccessListener(GameDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		// The dialog is dismissed before the activity check, so it closes even when no toast can
		// be shown.
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}
		if (fragment.getActivity() == null) {
			return;
		}
		int code;
		String message;
		try {
			JSONObject result = new JSONObject(response);
			// A missing or non-numeric "code" throws and is handled as an unreadable answer.
			code = result.getInt("code");
			message = result.optString("msg", null);
		} catch (JSONException | RuntimeException e) {
			fragment.tokenRequested = false;
			fragment.showToast(null);
			return;
		}
		if (code != 0) {
			fragment.tokenRequested = false;
			fragment.showRequestError(code);
			return;
		}
		// On success, tokenRequested stays as it was, so the reward is not asked for again.
		fragment.showToast(message != null ? message
				: com.duowan.mobile.gamecenter.util.RequestErrorTypeEnum.success.getMessage());
	}
}
