package com.duowan.mobile.gamecenter.ui.views;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;

/**
 * Message 1 turns the pager to its next page (after the last comes the first) and asks for the
 * next turn after the pager's interval.
 */
class AutoScrollHandler extends Handler {
	final SlideViewPager pager;

	AutoScrollHandler(SlideViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			return;
		}
		PagerAdapter adapter = pager.getAdapter();
		// With one page or none the pager stays put. The next turn is still asked for, so the loop
		// runs until stopAutoScroll removes message 1.
		if (adapter != null && adapter.getCount() > 1) {
			// Wraps to the first page: with 3 pages, page 2 goes to 0.
			pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount(), true);
		}
		sendEmptyMessageDelayed(1, pager.interval);
	}
}
