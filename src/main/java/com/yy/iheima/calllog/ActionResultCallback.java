/*
 * Hands the stored delayed callback to CallLogDialogHelper to run later, but only when the
 * reported code is zero; any other code is ignored.
 */
package com.yy.iheima.calllog;

import com.yy.iheima.callback.ResultCallback;

final class ActionResultCallback implements ResultCallback {
	final CallLogDialogHelper.DelayedCallback callback;

	ActionResultCallback(CallLogDialogHelper.DelayedCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResult(String s, int code, String s1, boolean b1) {
		if (code == 0) {
			CallLogDialogHelper.runCallbackDelayed(callback);
		}
	}
}
