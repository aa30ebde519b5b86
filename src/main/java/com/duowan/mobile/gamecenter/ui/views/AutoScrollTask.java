package com.duowan.mobile.gamecenter.ui.views;

/**
 * Turns the ad banner to its next page every interval, except while it is being touched.
 */
class AutoScrollTask implements Runnable {
	final AutoScrollViewPager view;

	AutoScrollTask(AutoScrollViewPager view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (!view.touching && view.pager != null && view.pageCount > 1) {
			view.pager.setCurrentItem(view.currentPage + 1, true);
		}
		// Reposts itself even when skipped, so turning resumes after a touch ends without a
		// restart.
		view.handler.postDelayed(this, view.interval);
	}
}
