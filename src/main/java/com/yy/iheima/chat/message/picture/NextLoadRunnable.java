/*
 * Appends later messages to the message list and refreshes the pager. It then reselects the
 * adapter's selected position, so the page in view does not move.
 */
package com.yy.iheima.chat.message.picture;

import java.util.List;

class NextLoadRunnable implements Runnable {

	final NextLoadListener listener;
	final List msgs;

	NextLoadRunnable(final NextLoadListener listener, final List msgs) {
		this.listener = listener;
		this.msgs = msgs;
	}

	@Override
	public void run() {
		((PictureViewerActivityV2.MessageDataControl) listener.activity.dataControl).getMessages().addAll(this.msgs);
		listener.activity.pagerAdapter.notifyDataSetChanged();
		listener.activity.viewPager.setCurrentItem(listener.activity.pagerAdapter.getSelectedPosition(), false);
	}

}
