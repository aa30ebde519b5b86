package com.yy.iheima.calllog;

/**
 * Draws the call log rows again once the dialog's delay has passed.
 */
class ContactDialogRefreshCallback implements CallLogDialogHelper.DelayedCallback {
	final CallLogFragment fragment;

	ContactDialogRefreshCallback(CallLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDelayed() {
		fragment.adapter.refresh();
	}
}
