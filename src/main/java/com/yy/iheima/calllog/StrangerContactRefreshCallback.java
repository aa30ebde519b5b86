package com.yy.iheima.calllog;

/**
 * Draws the call log rows again once the dialog's delay has passed.
 */
class StrangerContactRefreshCallback implements CallLogDialogHelper.DelayedCallback {
	final CallLogItemMenuListener owner;

	StrangerContactRefreshCallback(CallLogItemMenuListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDelayed() {
		owner.fragment.adapter.refresh();
	}
}
