package com.yy.iheima.calllog;

class CallLogRefreshCallback3 implements CallLogDialogHelper.DelayedCallback {
	final CallLogFragment fragment;

	CallLogRefreshCallback3(CallLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDelayed() {
		fragment.adapter.refresh();
	}
}
