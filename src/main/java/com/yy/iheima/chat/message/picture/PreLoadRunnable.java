/*
 * Prepends earlier messages, refreshes the thumbnails and the pager, then moves the pager forward
 * by the number added so the same message stays in view.
 */
package com.yy.iheima.chat.message.picture;

import java.util.List;

class PreLoadRunnable implements Runnable {
	
	final PreLoadListener listener;
	final List msgs;
	
	PreLoadRunnable(final PreLoadListener listener, final List msgs) {
		this.listener = listener;
		this.msgs = msgs;
	}
	
	@Override
	public void run() {
		((PictureViewerActivityV2.MessageDataControl) listener.activity.dataControl).getMessages().addAll(0, this.msgs);
		listener.activity.refreshThumbs(listener.activity.viewPager);
		listener.activity.pagerAdapter.notifyDataSetChanged();
		int count = listener.activity.pagerAdapter.getSelectedPosition();
		// Example: selected position 3 with 5 messages added moves the pager to item 8.
		listener.activity.viewPager.setCurrentItem(count + this.msgs.size(), false);
	}
	
}
