package com.yy.iheima.calllog;

class CallLogRefreshCallback2 implements CallLogDialogHelper.DelayedCallback {
	final CallLogFragment fragment;

	CallLogRefreshCallback2(CallLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDelayed() {
		fragment.adapter.refresh();
	}
}
