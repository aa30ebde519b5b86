/*
 * Deferred task that scrolls the fragment's list to a position and, when asked, plays the fade-in
 * animation on the row there.
 */
package com.yy.iheima.calllog;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

class ScrollToPositionTask implements Runnable {
	final CallLogFragment fragment;
	final int position;
	final boolean animate;

	ScrollToPositionTask(CallLogFragment fragment, int position, boolean animate) {
		this.fragment = fragment;
		this.position = position;
		this.animate = animate;
	}

	@Override
	public void run() {
		// A fragment with no activity only logs and skips the scroll.
		if (fragment.getActivity() == null) {
			BaseLogger.error("CallLog", "");
		} else {
			fragment.listView.setSelection(position);
			if (animate) {
				Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.calllog_enter_alpha);
				// The row is looked up at position + 1, one past the selected index; for example,
				// position 3 animates child 4.
				fragment.getChildView(position + 1, fragment.listView).setAnimation(animation);
			}
		}
	}
}
