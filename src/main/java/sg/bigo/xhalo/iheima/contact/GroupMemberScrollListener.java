/*
 * Turns list scroll events into adapter state: a state change also schedules a sync 200 ms later
 * on the daemon handler, and each scroll reports the visible adapter rows.
 */
package sg.bigo.xhalo.iheima.contact;

import android.widget.AbsListView;

import sg.bigo.drarimex.sdk.util.ThreadHandlers;

class GroupMemberScrollListener implements AbsListView.OnScrollListener {
	final GroupMemberActivity activity;
	
	GroupMemberScrollListener(GroupMemberActivity activity) {
		this.activity = activity;
	}
	
	@Override public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.adapter.setScrollState(scrollState);
		activity.flag = !activity.adapter.isScrollIdle();
		ThreadHandlers.getDaemonHandler().postDelayed(new GroupMemberScrollSyncRunnable(this), 200L);
	}
	
	@Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		//如果存在Header等组件,要把它们算在count里面,否则下面的逻辑会有问题
		int offset = totalItemCount - activity.adapter.getCount();
		// Example: with one header, 21 total and 20 adapter rows give offset 1; at first item 0
		// with 8 visible, 7 adapter rows count, while first item 5 becomes adapter row 4.
		if (offset > 0) {
			if (firstVisibleItem == 0) {
				visibleItemCount -= offset;
			} else {
				firstVisibleItem -= offset;
			}
		}
		
		int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		// Clamped so an empty visible count never yields a last row of -1.
		if (lastVisibleItem < 0) {
			lastVisibleItem = 0;
		}
		activity.adapter.updateVisibleRange(firstVisibleItem, lastVisibleItem);
	}
}
