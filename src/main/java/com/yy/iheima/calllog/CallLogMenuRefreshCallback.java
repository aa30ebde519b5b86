/*
 * Delayed callback for the uid-based create-contact dialog; it refreshes the adapter of the
 * fragment behind the owning menu listener.
 */
package com.yy.iheima.calllog;

class CallLogMenuRefreshCallback implements CallLogDialogHelper.DelayedCallback {
	final CallLogItemMenuListener owner;

	CallLogMenuRefreshCallback(CallLogItemMenuListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDelayed() {
		owner.fragment.adapter.refresh();
	}
}
