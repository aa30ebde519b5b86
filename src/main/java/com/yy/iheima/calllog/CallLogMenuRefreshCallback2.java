package com.yy.iheima.calllog;

class CallLogMenuRefreshCallback2 implements CallLogDialogHelper.DelayedCallback {
	final CallLogItemMenuListener owner;

	CallLogMenuRefreshCallback2(CallLogItemMenuListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDelayed() {
		owner.fragment.adapter.refresh();
	}
}
