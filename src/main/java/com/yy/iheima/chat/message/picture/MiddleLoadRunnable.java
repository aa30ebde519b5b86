/*
 * Merges the result of the middle load around the anchor message on the UI thread. It then places
 * the pager at the index just past the messages inserted at the head, and does nothing if the
 * pager adapter is gone.
 */
package com.yy.iheima.chat.message.picture;

import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.sdk.util.BaseLogger;

import java.util.List;

class MiddleLoadRunnable implements Runnable {
	
	final MiddleLoadListener listener;
	final List msgs;
	
	MiddleLoadRunnable(final MiddleLoadListener listener, final List msgs) {
		this.listener = listener;
		this.msgs = msgs;
	}
	
	@Override
	public void run() {
		if (listener.activity.pagerAdapter == null) {
			return;
		}
		List<YYPictureMessage> willAdd = ((PictureViewerActivityV2.MessageDataControl) listener.activity.dataControl).getMessages();
		boolean includeEqual = false;// 是否有消息插入到头部
		// willIndex counts the messages put at the head, and both branches of the includeEqual
		// check increment it. Example: with anchor time 100 and messages at times 90, 80 and 120,
		// 90 and 80 go to the head (80 ends up first, since each goes in front), 120 goes to the
		// tail, and willIndex is 2.
		int willIndex = 0;
		for (YYPictureMessage msg : (List<YYPictureMessage>) msgs) {
			BaseLogger.debug(PictureViewerActivityV2.TAG, "loading middle callback msd id = " + msg.id);
			// 对于时间比较大的消息，添加到尾部
			if (msg.time > ((PictureViewerActivityV2.MessageDataControl) listener.activity.dataControl).getAnchorMessage().time) {
				willAdd.add(msg);
			} else {
				willAdd.add(0, msg);
				if (includeEqual) {
					willIndex++;
				} else {
					includeEqual = true;
					willIndex++;
				}
			}
		}

		// When nothing was inserted at the head, more adjacent pages are requested from index 0.
		if (!includeEqual) {
			listener.activity.loadAdjacentPages(0);
		}

		listener.activity.pageIndicator.setViewPager(listener.activity.viewPager);
		// Inserts at the head shift every position, so the adapter is set again and the indicator
		// is moved to willIndex. Without them, a data-change notice and a jump to item 0 are
		// enough.
		if (willIndex != 0) {
			listener.activity.viewPager.setAdapter(listener.activity.pagerAdapter);
			listener.activity.pageIndicator.setCurrentItem(willIndex);
		} else {
			listener.activity.pagerAdapter.notifyDataSetChanged();
			listener.activity.viewPager.setCurrentItem(willIndex, false);
			listener.activity.pageIndicator.onPageSelected(willIndex);
		}
	}
	
}
