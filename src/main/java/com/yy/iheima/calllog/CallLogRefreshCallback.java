/*
 * Delayed callback that refreshes the fragment's adapter when CallLogDialogHelper runs it after a
 * dialog action.
 */
package com.yy.iheima.calllog;

class CallLogRefreshCallback implements CallLogDialogHelper.DelayedCallback {
	final CallLogFragment fragment;

	CallLogRefreshCallback(CallLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDelayed() {
		fragment.adapter.refresh();
	}
}
