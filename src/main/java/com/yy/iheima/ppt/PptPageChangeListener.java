/*
 * Passes pager events to PptPlayFragment. Selecting a page refreshes the slide buttons and
 * preloads the pages ahead, and the start of a user drag lets the fragment drop out of following
 * mode.
 */
package com.yy.iheima.ppt;

import android.support.v4.view.ViewPager;

import com.yy.sdk.util.BaseLogger;

class PptPageChangeListener implements ViewPager.OnPageChangeListener {

	final PptPlayFragment fragment;

	PptPageChangeListener(PptPlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		BaseLogger.verbose(PptPlayFragment.TAG, "onPageSelected:" + position);
		fragment.updateSlideButtons(fragment.getActivity(), position);
		fragment.preloadPages(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		BaseLogger.verbose(PptPlayFragment.TAG, "onPageScrollStateChanged:" + state);
		// Only the dragging state acts; idle and settling states are just logged.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			fragment.onPageDragStart();
		}
	}
}
