/*
 * Animation listener for the host activity's top bar: when the slide-out started by
 * hideActivityTopBar ends, the bar is set INVISIBLE so it stays hidden.
 */
package com.yy.iheima.ppt;

import android.view.View;
import android.view.animation.Animation;

class TopBarHideListener implements Animation.AnimationListener {
	final PptPlayFragment fragment;

	TopBarHideListener(PptPlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.activityTopBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
