/*
 * Tracks the fragment's keypad animation. At start it makes the keypad container visible. At end
 * it clears the adapter's pending removal, refreshes the input hint and drops the fragment's
 * pushUpAnimation reference.
 */
package com.yy.iheima.calllog;

import android.view.View;
import android.view.animation.Animation;

class CallLogAnimationListener implements Animation.AnimationListener {
	final CallLogFragment fragment;

	CallLogAnimationListener(CallLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		fragment.setKeypadContainerVisibility(false, View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.adapter.clearPendingRemoval();
		fragment.updateInputHint();
		fragment.pushUpAnimation = null;
	}
}
