/*
 * Scroll listener that loads the next page of the follow list as the user nears the end of the
 * contact list.
 */
package sg.bigo.xhalo.iheima.chat;

import android.widget.AbsListView;

import sg.bigo.drarimex.iheima.outlets.LinkdHelper;

class ContactChooseScrollListener implements AbsListView.OnScrollListener {
	final ContactChooseActivity activity;

	ContactChooseScrollListener(ContactChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		if (activity.mContactAdapter != null) {
			int pos = activity.mContactListView.getLastVisiblePosition();
			// Work runs only when the last visible position changes. With 50 items, position 41
			// triggers a load since 41 + 10 > 50, while position 40 does not. A load also needs no
			// follow request in flight and a connected link.
			if (activity.lastVisibleItem != pos) {
				activity.lastVisibleItem = pos;
				if (activity.useFollowList) {
					// load the next page when close to the end of the list
					if (pos + 10 > totalItemCount) {
						if (!activity.followRequested) {
							if (LinkdHelper.isLinkdConnected()) {
								activity.loadFollowList(false);
							}
						}
					}
				}
			}
		}
	}
}
