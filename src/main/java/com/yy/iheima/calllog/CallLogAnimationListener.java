package com.yy.iheima.calllog;

import android.view.animation.Animation;

class CallLogAnimationListener implements Animation.AnimationListener {
	final CallLogFragment fragment;

	CallLogAnimationListener(CallLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		CallLogFragment.updateListState(fragment, false, 0);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.adapter.clearPendingRemoval();
		fragment.updateViews();
		fragment.pendingAnimation = null;
	}
}
